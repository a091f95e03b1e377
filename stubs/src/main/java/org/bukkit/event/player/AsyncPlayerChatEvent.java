// Stand-in for the Bukkit API's org.bukkit.event.player.AsyncPlayerChatEvent: a player sends a chat line.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private boolean cancel;
    private String message;
    private String format = "<%1$s> %2$s";

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        // The players set is ignored here, unlike Bukkit, which keeps it as the recipients.
        super(who, async);
        this.message = message;
    }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getFormat() { return format; }

    /** The format gets the display name as %1$s and the message as %2$s; an unusable format is refused. */
    public void setFormat(String format) {
        String.format(format, "", "");
        this.format = format;
    }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
