/*
 * Dispatches one Bukkit command to subcommands chosen by its first argument, matched without
 * regard to case. register() fills the list through the subclass's registerSubcommands().
 * onCommand and onTabComplete then look up the first argument and pass the remaining arguments on.
 * When no subcommand matches, onCommand falls back to a help list and onTabComplete to completing
 * the sublabels.
 */
package github.starozytnysky.RankJoinMessages.lib.command;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.TabUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * A command whose first argument names one of its subcommands.
 */
public abstract class SimpleCommandGroup implements CommandExecutor, TabCompleter {

    /**
     * Registration order is the order of the help list, and with two equal sublabels find()
     * returns the earlier one.
     */
    private final List<SimpleSubCommand> subcommands = new ArrayList<>();

    protected abstract void registerSubcommands();

    protected final void registerSubcommand(SimpleSubCommand subcommand) {
        subcommands.add(subcommand);
    }

    /**
     * Whether the command without arguments lists its subcommands.
     */
    protected boolean sendHelpIfNoArgs() {
        return false;
    }

    /**
     * Each call registers the subcommands again, so calling it twice lists every subcommand twice.
     */
    public final void register() {
        registerSubcommands();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Example: "/label Reload x" finds the subcommand "reload" and runs it with ["x"]; with no
        // arguments nothing is looked up.
        SimpleSubCommand subcommand = args.length == 0 ? null : find(args[0]);

        if (subcommand != null)
            subcommand.run(sender, Arrays.copyOfRange(args, 1, args.length));
        else if (args.length > 0 || sendHelpIfNoArgs())
            for (SimpleSubCommand listed : subcommands)
                Common.tellNoPrefix(sender, "&6/" + label + " " + listed.getSublabel() + " &7- " + listed.getDescription());
        // Returning true keeps Bukkit from printing the usage text from plugin.yml.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length <= 1) {
            List<String> sublabels = new ArrayList<>();
            for (SimpleSubCommand subcommand : subcommands)
                sublabels.add(subcommand.getSublabel());
            return TabUtil.complete(args.length == 0 ? "" : args[0], sublabels);
        }
        SimpleSubCommand subcommand = find(args[0]);
        return subcommand == null ? new ArrayList<>() : subcommand.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
    }

    private SimpleSubCommand find(String sublabel) {
        for (SimpleSubCommand subcommand : subcommands)
            if (subcommand.getSublabel().equalsIgnoreCase(sublabel))
                return subcommand;
        return null;
    }
}
