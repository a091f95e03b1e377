// Stand-in for PlaceholderAPI's plugin class me.clip.placeholderapi.PlaceholderAPIPlugin: holds the registered expansions.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPIPlugin extends JavaPlugin {
    private static PlaceholderAPIPlugin instance;

    private final Map<String, PlaceholderExpansion> expansions = new LinkedHashMap<String, PlaceholderExpansion>();

    public PlaceholderAPIPlugin() { instance = this; }

    public static PlaceholderAPIPlugin getInstance() { return instance; }

    /** Registers (or replaces) the expansion under its identifier, any case. */
    public synchronized boolean register(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion);
        getLogger().info("Successfully registered expansion: " + expansion.getIdentifier());
        return true;
    }

    public synchronized PlaceholderExpansion getExpansion(String identifier) {
        return expansions.get(identifier.toLowerCase(Locale.ROOT));
    }
}
