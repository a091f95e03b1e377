// Stand-in for the Bukkit API's org.bukkit.configuration.InvalidConfigurationException: text that is no valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg) { super(msg); }

    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
