/*
 * Registers a command group, picked up through the AutoRegister annotation, whose only subcommand
 * is Admin, and which shows help when run without arguments.
 */
package github.starozytnysky.rankjoin.commands;

import github.starozytnysky.RankJoinMessages.lib.annotation.AutoRegister;
import github.starozytnysky.RankJoinMessages.lib.command.SimpleCommandGroup;

@AutoRegister
public final class CommandGroup extends SimpleCommandGroup {

    @Override
    protected void registerSubcommands() {

        registerSubcommand(new Admin(this));
    }

    @Override
    protected boolean sendHelpIfNoArgs() {
        return true;
    }
}
