// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    /**
     * Public here so that the console host can create the commands of plugin.yml.
     */
    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    /**
     * False when the plugin is disabled or no executor is set: the host then reports an unknown command.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return owningPlugin.isEnabled() && executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Empty without a completer; Bukkit tries the executor, then player names.
        return owningPlugin.isEnabled() && completer != null ? completer.onTabComplete(sender, this, alias, args) : new ArrayList<>();
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
