// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
