/*
 * Base of one subcommand. The group calls run() or tabComplete(sender, args), which store the
 * sender and the arguments after the sublabel in fields. It then checks the permission before
 * calling the subclass's onCommand() or tabComplete(). The helper methods read those fields, so
 * they hold data only during or after such a call.
 */
package github.starozytnysky.RankJoinMessages.lib.command;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.PlayerUtil;
import github.starozytnysky.RankJoinMessages.lib.TabUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One subcommand of a command group; args and sender are those of the current run.
 */
public abstract class SimpleSubCommand {

    protected static final List<String> NO_COMPLETE = Collections.emptyList();

    private final String sublabel;
    private String description = "";
    private String permission;

    protected String[] args;
    protected CommandSender sender;

    protected SimpleSubCommand(SimpleCommandGroup parent, String sublabel) {
        this.sublabel = sublabel;
    }

    protected abstract void onCommand();

    protected List<String> tabComplete() {
        return NO_COMPLETE;
    }

    final void run(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
        // Without the permission the sender gets a message instead; permission is never null
        // there, because hasPerm lets a null permission through.
        if (PlayerUtil.hasPerm(sender, permission))
            onCommand();
        else
            Common.tell(sender, "&cYou don't have the permission " + permission + ".");
    }

    final List<String> tabComplete(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
        // A sender lacking the permission gets no suggestions, and the subclass's tabComplete() is
        // not called.
        return PlayerUtil.hasPerm(sender, permission) ? tabComplete() : NO_COMPLETE;
    }

    public final String getSublabel() {
        return sublabel;
    }

    public final String getDescription() {
        return description;
    }

    protected final void setDescription(String description) {
        this.description = description;
    }

    /**
     * A null permission lets every sender run the subcommand.
     */
    protected final void setPermission(String permission) {
        this.permission = permission;
    }

    protected final CommandSender getSender() {
        return sender;
    }

    /**
     * The sender as a player, or null for the console.
     */
    protected final Player getPlayer() {
        return sender instanceof Player player ? player : null;
    }

    /**
     * Example: with args ["a", "b", "c"], rangeArgs(1) gives ["b", "c"]; a start equal to the
     * length gives an empty array, and a larger one throws.
     */
    protected final String[] rangeArgs(int from) {
        return Arrays.copyOfRange(args, from, args.length);
    }

    protected final String getLastArg() {
        // With no arguments the last word is "", so completeLastWord then completes from an empty
        // prefix.
        return args.length > 0 ? args[args.length - 1] : "";
    }

    @SafeVarargs
    protected final <T> List<String> completeLastWord(T... suggestions) {
        return TabUtil.complete(getLastArg(), suggestions);
    }
}
