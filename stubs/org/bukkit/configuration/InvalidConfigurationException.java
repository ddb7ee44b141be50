// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
