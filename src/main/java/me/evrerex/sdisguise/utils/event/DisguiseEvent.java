/*
 * Base for the plugin's player events: it holds the player and the cancelled flag. call() hands
 * the event to the plugin manager, and once that returns, isCancelled tells the caller whether any
 * listener cancelled it.
 */
package me.evrerex.sdisguise.utils.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable event about one player; every subclass shares this handler list.
 */
public abstract class DisguiseEvent extends Event implements Cancellable {

    /**
     * Static and shared, so a listener registered for the base type receives the events of every
     * subclass.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private boolean cancelled;

    public DisguiseEvent(Player who, boolean async) {
        // Passing true marks an event that is fired off the main thread.
        super(async);

        this.player = who;
    }

    /**
     * Fires this event through the server's plugin manager.
     */
    public final void call() {
        Bukkit.getPluginManager().callEvent(this);
    }

    public final Player getPlayer() {
        return this.player;
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public final HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
