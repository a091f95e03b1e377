/*
 * Binds one YAML file in the plugin's data folder to a FileConfiguration. The constructor makes
 * sure the file exists, by copying the jar resource of the same name or else creating an empty
 * file, and then calls reload. reload reads the disk file and places the jar copy under it as
 * defaults, so a key missing on disk still reads the jar's value; save writes the values held in
 * memory back to disk. Getters read the most recently loaded config, so edits on disk take effect
 * only after reload.
 */
package me.evrerex.sdisguise.utils.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, written from the jar's copy on first use; the jar's
 * copy also gives the defaults of absent keys.
 */
public final class ConfigFile {

    private final JavaPlugin plugin;
    private final File file;
    private FileConfiguration config;

    public ConfigFile(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), name);

        if (!this.file.exists()) {
            if (plugin.getResource(name) != null) {
                // false tells saveResource not to overwrite; the exists check above already makes
                // that case impossible here.
                plugin.saveResource(name, false);
            } else {
                try {
                    // Creates the data folder when missing so that createNewFile can succeed; a
                    // failure is only printed, and loading goes on.
                    this.file.getParentFile().mkdirs();
                    this.file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.reload();
    }

    public void reload() {
        // Replaces the whole object, so values that were set in memory but not saved are lost.
        this.config = YamlConfiguration.loadConfiguration(this.file);

        // try-with-resources closes the jar stream once the defaults are read.
        try (InputStream defaults = this.plugin.getResource(this.file.getName())) {
            if (defaults != null) {
                this.config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            this.config.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setHeader(String... lines) {
        this.config.options().header(String.join("\n", lines));
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    public File getFile() {
        return this.file;
    }

    public String getString(String path) {
        return this.config.getString(path);
    }

    public String getString(String path, String def) {
        return this.config.getString(path, def);
    }

    public List<String> getStringList(String path) {
        return this.config.getStringList(path);
    }

    public List<String> getStringList(String path, List<String> def) {
        // contains also counts defaults from the jar copy, so def is returned only when neither
        // file has the path.
        return this.config.contains(path) ? this.config.getStringList(path) : def;
    }

    public boolean getBoolean(String path) {
        return this.config.getBoolean(path);
    }

    public int getInt(String path) {
        return this.config.getInt(path);
    }
}
