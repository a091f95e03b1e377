// Stand-in for the Bukkit API's org.bukkit.configuration.MemoryConfiguration: a configuration held in memory.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;

    public MemoryConfiguration() {
    }

    public MemoryConfiguration(Configuration defaults) { this.defaults = defaults; }

    /**
     * Accepts null, unlike Bukkit, which rejects null defaults.
     */
    @Override
    public void setDefaults(Configuration defaults) { this.defaults = defaults; }

    @Override
    public Configuration getDefaults() { return defaults; }
}
