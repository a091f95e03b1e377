// Stand-in for the Bukkit API's org.bukkit.configuration.MemorySection: a section whose values live in a map.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Paths use '.' to reach nested sections. A value absent here falls back to the root's defaults (same full path)
 * in get(path) and the typed getters without a default argument; the getters with a default argument use it instead.
 * contains(path) counts defaults, isSet(path) does not (unless copyDefaults is on). set(path, null) removes.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String fullPath;

    protected MemorySection() {
        // A subclass that is not a Configuration fails on this cast with a ClassCastException,
        // where Bukkit throws an IllegalStateException.
        root = (Configuration) this;
        fullPath = "";
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        root = ((MemorySection) parent).root;
        fullPath = ((MemorySection) parent).fullPath.isEmpty() ? path : ((MemorySection) parent).fullPath + "." + path;
    }

    /**
     * Only a FileConfiguration root can turn copyDefaults on here; in Bukkit a plain
     * MemoryConfiguration has this option too, through its own options().
     */
    private boolean copyDefaults() {
        return root instanceof FileConfiguration && ((FileConfiguration) root).options().copyDefaults();
    }

    private Object defaultValue(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(fullPath.isEmpty() || path.isEmpty() ? fullPath + path : fullPath + "." + path);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        synchronized (root) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                keys.add(e.getKey());
                if (deep && e.getValue() instanceof ConfigurationSection) {
                    for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true)) {
                        keys.add(e.getKey() + "." + sub);
                    }
                }
            }
        }
        Object defaults = copyDefaults() ? defaultValue("") : null;
        if (defaults instanceof ConfigurationSection) {
            keys.addAll(((ConfigurationSection) defaults).getKeys(deep));
        }
        return keys;
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    @Override
    public boolean isSet(String path) { return copyDefaults() ? contains(path) : get(path, null) != null; }

    @Override
    public Object get(String path) { return get(path, defaultValue(path)); }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // The path separator is fixed to '.', where Bukkit reads it from the root's options().
        int dot = path.indexOf('.');
        synchronized (root) {
            Object value = map.get(dot < 0 ? path : path.substring(0, dot));
            if (dot < 0) {
                return value != null ? value : def;
            }
            return value instanceof ConfigurationSection ? ((ConfigurationSection) value).get(path.substring(dot + 1), def) : def;
        }
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        synchronized (root) {
            if (dot < 0 && value == null) {
                map.remove(path);
            } else if (dot < 0) {
                map.put(path, value);
            } else {
                Object child = map.get(path.substring(0, dot));
                if (!(child instanceof ConfigurationSection) && value != null) {
                    child = createSection(path.substring(0, dot));
                }
                if (child instanceof ConfigurationSection) {
                    ((ConfigurationSection) child).set(path.substring(dot + 1), value);
                }
            }
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        synchronized (root) {
            if (dot < 0) {
                MemorySection section = new MemorySection(this, path);
                map.put(path, section);
                return section;
            }
            Object child = map.get(path.substring(0, dot));
            if (!(child instanceof ConfigurationSection)) {
                child = createSection(path.substring(0, dot));
            }
            return ((ConfigurationSection) child).createSection(path.substring(dot + 1));
        }
    }

    @Override
    public String getString(String path) {
        Object def = defaultValue(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        Object def = defaultValue(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) { return getBoolean(path, Boolean.TRUE.equals(defaultValue(path))); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<?> getList(String path) {
        Object def = defaultValue(path);
        return getList(path, def instanceof List ? (List<?>) def : null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object value = get(path, def);
        return value instanceof List ? (List<?>) value : def;
    }

    /** The list's strings, numbers, booleans and characters as strings; empty (never null) when there is no list. */
    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> list = getList(path);
        for (Object o : list == null ? out : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                out.add(o.toString());
            }
        }
        return out;
    }

    /** The section at path, else the defaults' section there, else null. */
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value == null) {
            value = defaultValue(path);
        }
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
