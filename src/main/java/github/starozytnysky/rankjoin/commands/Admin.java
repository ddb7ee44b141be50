/*
 * Handles the admin sub-command, which sets, shows or clears a player's stored join and quit
 * messages and reloads the plugin's YAML settings. onCommand first checks for at least one admin
 * permission, prints help when no arguments are given, then turns the first argument into a Param
 * through Param.find and runs the matching branch. The message branches look up the named player
 * through Database.pollCache and work on the returned cache object inside the callback. Reload
 * parses every YAML file found by collectYamlFiles before reloading the config and sections, so a
 * file with broken syntax stops the reload. tabComplete offers Param labels, then online player
 * names.
 */
package github.starozytnysky.rankjoin.commands;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.Messenger;
import github.starozytnysky.RankJoinMessages.lib.PlayerUtil;
import github.starozytnysky.RankJoinMessages.lib.TabUtil;
import github.starozytnysky.RankJoinMessages.lib.command.SimpleSubCommand;
import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;
import github.starozytnysky.RankJoinMessages.lib.settings.YamlConfig;
import github.starozytnysky.rankjoin.database.Database;
import github.starozytnysky.rankjoin.files.ConfigFile;
import github.starozytnysky.rankjoin.files.Language;
import github.starozytnysky.rankjoin.files.MysqlFile;
import github.starozytnysky.rankjoin.files.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.jetbrains.annotations.Nullable;

public class Admin extends SimpleSubCommand {

    /**
     * Help text of the last no-argument call, rebuilt from Language.Help.HELP with null lines
     * dropped each time.
     */
    List<String> helpLines;

    /**
     * Registers this as the "admin" child of the given command group; no permission is set on the
     * command itself, so each action's permission node is checked in onCommand.
     */
    protected Admin(CommandGroup parent) {
        super(parent, "admin");

        setDescription("Admin commands");
        setPermission(null);
    }

    @Override
    protected void onCommand() {
        // A sender needs rankjoin.admin.join or rankjoin.admin.quit just to reach any action,
        // including help; each action below then checks its own node as well.
        if (!PlayerUtil.hasPerm(getSender(), "rankjoin.admin.join") && !PlayerUtil.hasPerm(getSender(), "rankjoin.admin.quit")) {
            Common.tell(getSender(), Language.Error.NO_PERMISSION);
            return;
        }

        if (args.length == 0) {
            //Return help
            helpLines = Language.Help.HELP.stream().filter(Objects::nonNull).collect(Collectors.toList());
            Common.tellNoPrefix(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), helpLines));
            return;
        }

        // Matching ignores case, so "SETJOIN", "setjoin" and "setJoin" all give JOIN; an unknown
        // word gives null.
        Param param = Param.find(args[0]);

        //Check if database is on.
        if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("none") && (param == Param.JOIN || param == Param.QUIT || param == Param.REMOVE || param == Param.CHECK)) {
            Common.tell(getSender(), Language.Error.NO_DATABASE);
            return;
        }

        // There is no return here, but a null param matches none of the branches below, so nothing
        // else runs after this message.
        if (param == null) {
            Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.WRONG_ARGUMENT));
        }

        if (param == Param.JOIN) {
            //admin setJoin [name] [message]
            if (!PlayerUtil.hasPerm(getSender(), "rankjoin.admin.join")) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.NO_PERMISSION));
                return;
            }

            // args[0] was already read above, so from here args holds at least the action word;
            // the checks that follow split on how many words come after it.
            if (args.length == 0) {
                //Return message usage.
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Usage.JOIN));
                return;
            } else if (args.length == 1) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_PLAYER));
            } else if (args.length == 2) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PROVIDE_MESSAGE));
            } else if (args.length > 2) {
                //Set joinMessage assigned to player (args[1])
                StringBuilder message = new StringBuilder();
                // Joins every word from index 2 on with single spaces, so "setJoin Steve Hello
                // there" stores "Hello there" for Steve.
                for (String part : rangeArgs(2)) {
                    if (message.length() > 0) {
                        message.append(" ");
                    }
                    message.append(part);
                }
                // The message is only set and confirmed inside the callback, after the player's
                // cache entry has been looked up; a null entry means the database has no record
                // for that name.
                Database.getInstance().pollCache(args[1], cache -> {
                    if (cache == null) {
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PLAYER_NO_EXIST));
                    } else {
                        //Setting joinMessage assigned to player (args[1])
                        cache.setJoinMessage(message.toString());
                        // Placeholders are filled first, then {message} and {player} are replaced
                        // with the new text and the typed name.
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Information.SUCCESS_SET_JOIN).replace("{message}", message).replace("{player}", args[1]));
                    }
                });
            }
        }

        if (param == Param.QUIT) {
            //Admin quit Message
            //admin setQuit [name] [message]

            if (!PlayerUtil.hasPerm(getSender(), "rankjoin.admin.quit")) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.NO_PERMISSION));
                return;
            }

            if (args.length == 0) {
                //Return message usage.
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Usage.QUIT));
                return;
            } else if (args.length == 1) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_PLAYER));
            } else if (args.length == 2) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PROVIDE_MESSAGE));
            } else if (args.length > 2) {
                //Set quitMessage assigned to player (args[1])
                StringBuilder message = new StringBuilder();
                for (String part : rangeArgs(2)) {
                    if (message.length() > 0) {
                        message.append(" ");
                    }
                    message.append(part);
                }
                Database.getInstance().pollCache(args[1], cache -> {
                    if (cache == null) {
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PLAYER_NO_EXIST));
                    } else {
                        //Setting quitMessage.
                        cache.setQuitMessage(message.toString());
                        // Here {message} and {player} are replaced before placeholders are filled,
                        // so a placeholder typed into the message itself is also expanded in the
                        // confirmation.
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Information.SUCCESS_SET_QUIT.replace("{message}", message).replace("{player}", args[1])));
                    }
                });
            }
        }

        // Needs rankjoin.admin.check as well as the join or quit node checked at the top of the
        // method.
        if (param == Param.CHECK) {
            //Admin check
            //admin check [name] [join/quit]
            if (!PlayerUtil.hasPerm(getSender(), "rankjoin.admin.check")) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.NO_PERMISSION));
                return;
            }

            if (args.length == 0) {
                //Return message usage.
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Usage.CHECK));
                return;
            } else if (args.length == 1) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_PLAYER));
            } else if (args.length == 2) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_TYPE));
            } else if (args.length > 2) {
                Database.getInstance().pollCache(args[1], cache -> {
                    if (cache == null) {
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PLAYER_NO_EXIST));
                    } else if (args[2].equalsIgnoreCase("join") || args[2].equalsIgnoreCase("quit")) {
                        if (args[2].equalsIgnoreCase("join")) {
                            // A join message of a single space or the text "null" counts as no
                            // custom message; "null" is what remove writes.
                            if (cache.getJoinMessage().equalsIgnoreCase(" ") || cache.getJoinMessage().equalsIgnoreCase("null")) {
                                Common.tell(getSender(), Language.Information.NO_CUSTOM_JOIN.replace("{player}", args[1]));
                            } else {
                                // The stored message is shown raw without the prefix, with
                                // {player} replaced by the name as typed in the command.
                                Common.tellNoPrefix(getSender(), cache.getJoinMessage().replace("{player}", args[1]));
                            }
                        } else {
                            // For quit messages the empty string, not a single space, counts as
                            // unset, along with "null".
                            if (cache.getQuitMessage().equalsIgnoreCase("") || cache.getQuitMessage().equalsIgnoreCase("null")) {
                                Common.tell(getSender(), Language.Information.NO_CUSTOM_QUIT.replace("{player}", args[1]));
                            } else {
                                Common.tellNoPrefix(getSender(), cache.getQuitMessage().replace("{player}", args[1]));
                            }
                        }
                    } else {
                        Common.tellNoPrefix(getSender(), Language.Error.WRONG_ARGUMENT_TYPE);
                    }
                });
            }
        }

        if (param == Param.REMOVE) {
            //Admin Removing quit/join message.
            //admin remove [name] [join/quit]
            if (!PlayerUtil.hasPerm(getSender(), "rankjoin.admin.remove")) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.NO_PERMISSION));
                return;
            }

            if (args.length == 0) {
                //Return message usage.
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Usage.REMOVE));
                return;
            } else if (args.length == 1) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_PLAYER));
            } else if (args.length == 2) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.MISSING_TYPE));
            } else if (args.length > 2) {
                // Lookup works as in setJoin; all replies are sent from the callback once the
                // cache entry is known.
                Database.getInstance().pollCache(args[1], cache -> {
                    if (cache == null) {
                        Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.PLAYER_NO_EXIST));
                    } else {
                        // As in check, a type other than "join" or "quit" is reported as wrong.
                        if (args[2].equalsIgnoreCase("join")) {
                            if (cache.getJoinMessage().equalsIgnoreCase(" ") || cache.getJoinMessage().equalsIgnoreCase("null")) {
                                Common.tell(getSender(), Language.Information.NO_CUSTOM_JOIN.replace("{player}", args[1]));
                            } else {
                                Common.tellNoPrefix(getSender(), Language.Information.REMOVED_JOIN_MESSAGE.replace("{player}", args[1]));
                                // Clearing writes the text "null" rather than an empty value,
                                // which check and this branch then read as no custom message.
                                cache.setJoinMessage("null");
                            }
                        } else if (args[2].equalsIgnoreCase("quit")) {
                            if (cache.getQuitMessage().equalsIgnoreCase("") || cache.getQuitMessage().equalsIgnoreCase("null")) {
                                Common.tell(getSender(), Language.Information.NO_CUSTOM_QUIT.replace("{player}", args[1]));
                            } else {
                                Common.tellNoPrefix(getSender(), Language.Information.REMOVED_QUIT_MESSAGE.replace("{player}", args[1]));
                                cache.setQuitMessage("null");
                            }
                        } else {
                            Common.tellNoPrefix(getSender(), Language.Error.WRONG_ARGUMENT_TYPE);
                        }
                    }
                });
            }
        }

        // Reload has its own node, rankjoin.reload, but the sender still needs one of the two
        // admin nodes from the top check.
        if (param == Param.RELOAD) {
            if (!PlayerUtil.hasPerm(getSender(), "rankjoin.reload")) {
                Common.tell(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Error.NO_PERMISSION));
                return;
            }
            //admin reload
            try {
                Messenger.info(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Reload.STARTED));

                // Verify configs syntax
                boolean syntaxParsed = true;

                final List<File> yamlFiles = new ArrayList<>();

                // Walks the whole plugin data folder, subfolders included, so every YAML file
                // there is checked, not only the two settings files.
                collectYamlFiles(SimplePlugin.getData(), yamlFiles);

                // A failing file only clears the flag, so every file is still parsed and each
                // broken one prints its own stack trace.
                for (final File file : yamlFiles)
                    try {
                        YamlConfig.fromFile(file);

                    } catch (final Throwable t) {
                        t.printStackTrace();

                        syntaxParsed = false;
                    }

                // Config and sections are reloaded only when all files parsed; one bad file leaves
                // the current settings in place.
                if (syntaxParsed) {
                    ConfigFile.getInstance().reload();
                    Section.getInstance().reloadSection();
                    Common.tellNoPrefix(sender, PlaceholderAPI.setPlaceholders(getPlayer(), Language.Reload.SUCCESS));
                } else
                    Messenger.error(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Reload.FAILED_SYNTAX));

            } catch (final Throwable t) {
                // Any other failure during reload is reported with its message, or "unknown" when
                // the throwable has none.
                Messenger.error(getSender(), PlaceholderAPI.setPlaceholders(getPlayer(), Language.Reload.ERROR.replace("{error}", t.getMessage() != null ? t.getMessage() : "unknown")));
                t.printStackTrace();
            }
        }
    }

    @Override
    public List<String> tabComplete() {
        // args.length counts the word being typed, so 1 completes the action word and 2 completes
        // the player name.
        switch (args.length) {
            case 1:
                // Completion uses each Param's toString, which gives the label such as "setJoin"
                // instead of the constant name.
                return completeLastWord(Param.values());
            case 2:
                return TabUtil.complete(getLastArg(), Remain.getOnlinePlayers());
            default:
                return NO_COMPLETE;
        }
    }


    /**
     * Maps the first argument to an action by a label and optional aliases.
     */
    private enum Param {

        JOIN("setJoin"),
        QUIT("setQuit"),
        CHECK("check"),
        REMOVE("remove"),
        RELOAD("reload");
        private final String label;
        private final String[] aliases;

        /**
         * With no aliases passed, the varargs array is empty rather than null.
         */
        Param(String label, String... aliases) {
            this.label = label;
            this.aliases = aliases;
        }

        @Nullable
        private static Param find(String argument) {
            // Only the argument is lowercased, so labels are compared in lowercase but aliases
            // must be written in lowercase to match.
            argument = argument.toLowerCase();

            // Checks constants in declaration order and returns the first whose label or alias
            // matches.
            for (final Param p : values()) {
                if (p.label.toLowerCase().equals(argument))
                    return p;

                if (p.aliases != null && Arrays.asList(p.aliases).contains(argument))
                    return p;
            }

            return null;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Adds to the given list every entry whose name ends in "yml", descending into subdirectories,
     * and returns that same list; a directory that does not exist adds nothing.
     */
    private List<File> collectYamlFiles(File directory, List<File> list) {
        if (directory.exists())
            for (final File file : directory.listFiles()) {
                // The check is on the name suffix only, so a folder named that way is both added
                // and searched.
                if (file.getName().endsWith("yml"))
                    list.add(file);
                if (file.isDirectory())
                    collectYamlFiles(file, list);
            }
        return list;
    }
}
