// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Only some of Bukkit's Plugin methods are declared.
 */
public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    Server getServer();

    String getName();

    Logger getLogger();

    boolean isEnabled();

    InputStream getResource(String filename);

    void saveResource(String resourcePath, boolean replace);

    void onLoad();

    void onEnable();

    void onDisable();
}
