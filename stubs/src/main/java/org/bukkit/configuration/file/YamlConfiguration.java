// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration: a file configuration in YAML (SnakeYAML).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** The header as "# " lines, a blank line, then the values in block style (defaults included when copyDefaults is on). */
    @Override
    public String saveToString() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The indent is fixed at 2, where Bukkit takes it from options().indent(), which also
        // defaults to 2.
        dumper.setIndent(2);
        dumper.setWidth(Integer.MAX_VALUE);
        Map<String, Object> values = toMap(this);
        String body = values.isEmpty() ? "" : new Yaml(dumper).dump(values);
        StringBuilder out = new StringBuilder();
        String header = options().header();
        if (header != null && !header.isEmpty()) {
            for (String line : header.split("\n", -1)) {
                out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
            out.append('\n');
        }
        return out.append(body).toString();
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            out.put(key, value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
        }
        return out;
    }

    /** Replaces the values with the YAML's; leading '#' lines become the header. */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            // With SafeConstructor, a map that carries Bukkit's '==' type key stays a plain
            // section here, where Bukkit's own constructor deserializes it into a
            // ConfigurationSerializable object.
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        synchronized (this) {
            map.clear();
        }
        if (loaded != null) {
            fill(this, (Map<?, ?>) loaded);
        }
        StringBuilder header = new StringBuilder();
        for (String line : contents.split("\n")) {
            if (!line.startsWith("#")) {
                break;
            }
            header.append(header.length() > 0 ? "\n" : "").append(line.startsWith("# ") ? line.substring(2) : line.substring(1));
        }
        if (header.length() > 0) {
            options().header(header.toString());
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) {
                fill(section.createSection(key), (Map<?, ?>) e.getValue());
            } else {
                section.set(key, e.getValue());
            }
        }
    }

    /** The file's configuration; a missing file gives an empty one, an unreadable one is logged and gives what was read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            // no file: empty configuration
        } catch (IOException e) {
            log("Cannot load " + file, e);
        } catch (InvalidConfigurationException e) {
            log("Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException e) {
            log("Cannot load configuration from stream", e);
        } catch (InvalidConfigurationException e) {
            log("Cannot load configuration from stream", e);
        }
        return config;
    }

    private static void log(String message, Exception e) {
        if (Bukkit.getServer() != null) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, message, e);
        }
    }
}
