// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion: answers the placeholders of one identifier.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean canRegister() { return true; }

    public String getPlugin() { return null; }

    public String onPlaceholderRequest(Player player, String params) { return null; }

    /** Registers this expansion when canRegister() allows it and the placeholder plugin is running. */
    public boolean register() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        return canRegister() && plugin != null && plugin.isEnabled() && plugin.register(this);
    }
}
