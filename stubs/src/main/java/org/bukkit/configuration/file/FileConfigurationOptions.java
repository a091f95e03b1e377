// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfigurationOptions: header and copyDefaults of a file configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    /**
     * Ignores configuration, which Bukkit keeps for configuration().
     */
    protected FileConfigurationOptions(FileConfiguration configuration) {
    }

    public String header() { return header; }

    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public boolean copyDefaults() { return copyDefaults; }

    /** When on, saving writes the defaults for every path the configuration lacks. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
