/*
 * Handles chat for disguised players in two passes. formatChat runs at LOWEST priority, so it goes
 * first, and builds the chat format from the settings file when formatting is enabled. It colours
 * the template, fills in the player's name and PlaceholderAPI placeholders, then inserts the
 * message text. handleDisguisedChat runs later at HIGHEST priority. It cancels the message while
 * the player's DisguiseData is waiting for chat input and clears that waiting state.
 */
package me.evrerex.sdisguise.listener;

import me.clip.placeholderapi.PlaceholderAPI;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.config.ConfigFile;
import me.evrerex.sdisguise.utils.ColorFormatter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public final class ChatListener implements Listener {

    private final ConfigFile configFile;

    public ChatListener() {
        this.configFile = sDisguise.instance.getSettingsConfig();
    }

    /**
     * With ignoreCancelled set, a message that an earlier handler cancelled never reaches this
     * check.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private static void handleDisguisedChat(AsyncPlayerChatEvent e) {
        final Player player = e.getPlayer();
        DisguiseData data = DisguiseData.getByUuid(player.getUniqueId());

        // Swallow the message while chat input is awaited and clear the pending state
        if (data.isPendingChat()) {
            e.setCancelled(true);
            // Clearing the flag here means only the first message after the request is swallowed.
            data.setPendingChat(false);

            if (data.pendingMessage != null) {
                data.pendingMessage = null;
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    private void formatChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        if (!configFile.getBoolean("CHAT.CHAT-FORMAT-ENABLED")) return;

        String format = configFile.getString("CHAT.CHAT-FORMAT");

        DisguiseData.getByUuid(p.getUniqueId());
        format = ColorFormatter.colorize(format);
        String message = e.getMessage();

        // The player's own colour codes count only with the permission.
        if (p.hasPermission("sDisguise.chatcolor"))
            message = ColorFormatter.colorize(message);

        // The message is inserted after PlaceholderAPI runs, so placeholder text a player types
        // stays literal; for example "50%" becomes "50%%" below and is shown as "50%".
        format = PlaceholderAPI.setPlaceholders(p, format.replace("<disguise_player>", p.getName()));
        // Escape '%' so the chat message is not read as a format specifier
        format = format.replace("<disguise_chat_message>", message.replace("%", "%%"));

        e.setFormat(format);
    }

    /**
     * The colour step formatChat gives the chat message, then its placeholder steps.
     */
    private static String formatMessage(final Player p, String message) {
        DisguiseData.getByUuid(p.getUniqueId());

        if (p.hasPermission("sDisguise.chatcolor"))
            message = ColorFormatter.colorize(message);

        // Unlike formatChat, this expands placeholders inside the message text itself.
        message = PlaceholderAPI.setPlaceholders(p, message.replace("<disguise_player>", p.getName()));
        return message;
    }

}
