// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private final StandInServer server;
    private final PluginDescriptionFile description;
    private final ClassLoader classLoader;
    private final File dataFolder;
    private final Logger logger;

    /** Only the stand-in server creates plugins: it hands over the description and the class loader. */
    public JavaPlugin() {
        // Throws when StandInServer.loading() gives null, where Bukkit throws unless its
        // PluginClassLoader loaded the class.
        server = StandInServer.loading();
        if (server == null) {
            throw new IllegalStateException("JavaPlugin requires the stand-in server to load it");
        }
        description = server.loadingDescription();
        classLoader = server.loadingClassLoader();
        dataFolder = new File(server.getPluginsFolder(), description.getName());
        logger = new PluginLogger(this);
    }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final Server getServer() { return server; }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public Logger getLogger() { return logger; }

    /**
     * Asks the plugin manager each time, where Bukkit reads a flag that is set when the plugin is
     * enabled or disabled.
     */
    @Override
    public final boolean isEnabled() { return server.getPluginManager().isPluginEnabled(this); }

    /** A file of the plugin's own jar (or class path, for a plugin loaded from a class loader), or null. */
    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader instanceof URLClassLoader
                    ? ((URLClassLoader) classLoader).findResource(filename) : classLoader.getResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource into the data folder; an existing file is kept, with a warning, unless replace is set. */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, resourcePath);
        String shown = "plugins/" + getName() + "/" + resourcePath;
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            } else if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + shown + " because " + out.getName() + " already exists.");
            } else {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + shown, e);
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() { return description.getFullName(); }
}
