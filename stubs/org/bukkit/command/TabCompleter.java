// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
