/*
 * Holds localized message texts as static fields grouped into nested classes. Each group has a
 * private static init that sets a path prefix and then reads its keys relative to that prefix. The
 * prefixes are Messages.Error, Messages.Usage, Messages.Information and Messages.Reload. Help
 * instead uses Messages and reads a list of lines. A group's fields stay null until its init has
 * run.
 */
package github.starozytnysky.rankjoin.files;

import github.starozytnysky.RankJoinMessages.lib.settings.SimpleLocalization;

import java.util.List;

public class Language extends SimpleLocalization {
    /**
     * Reports version 1 of the localization file to the base class.
     */
    @Override
    protected int getConfigVersion() {
        return 1;
    }

    public static class Error {
        public static String NO_PERMISSION;
        public static String PLAYER_NO_EXIST;
        public static String PROVIDE_MESSAGE;
        public static String MISSING_PLAYER;
        public static String WRONG_ARGUMENT;
        public static String MISSING_TYPE;
        public static String WRONG_ARGUMENT_TYPE;
        public static String NO_DATABASE;

        private static void init() {
            // Keys are read relative to this prefix, so NO_PERMISSION comes from
            // Messages.Error.NO_PERMISSION.
            setPathPrefix("Messages.Error");
            NO_PERMISSION = getString("NO_PERMISSION");
            PLAYER_NO_EXIST = getString("PLAYER_NO_EXIST");
            PROVIDE_MESSAGE = getString("PROVIDE_MESSAGE");
            MISSING_PLAYER = getString("MISSING_PLAYER");
            WRONG_ARGUMENT = getString("WRONG_ARGUMENT");
            MISSING_TYPE = getString("MISSING_TYPE");
            WRONG_ARGUMENT_TYPE = getString("WRONG_ARGUMENT_TYPE");
            NO_DATABASE = getString("NO_DATABASE");
        }
    }

    public static class Usage {
        public static String JOIN;
        public static String QUIT;
        public static String CHECK;
        public static String REMOVE;

        private static void init() {
            // Usage texts, for example JOIN, are read from Messages.Usage.JOIN.
            setPathPrefix("Messages.Usage");
            JOIN = getString("JOIN");
            QUIT = getString("QUIT");
            CHECK = getString("CHECK");
            REMOVE = getString("REMOVE");
        }
    }

    public static class Information {
        public static String SUCCESS_SET_JOIN;
        public static String SUCCESS_SET_QUIT;
        public static String NO_CUSTOM_JOIN;
        public static String NO_CUSTOM_QUIT;
        public static String REMOVED_JOIN_MESSAGE;
        public static String REMOVED_QUIT_MESSAGE;

        private static void init() {
            // Confirmation and status texts come from the Messages.Information section.
            setPathPrefix("Messages.Information");
            SUCCESS_SET_JOIN = getString("SUCCESS_SET_JOIN");
            SUCCESS_SET_QUIT = getString("SUCCESS_SET_QUIT");
            NO_CUSTOM_JOIN = getString("NO_CUSTOM_JOIN");
            NO_CUSTOM_QUIT = getString("NO_CUSTOM_QUIT");
            REMOVED_JOIN_MESSAGE = getString("REMOVED_JOIN_MESSAGE");
            REMOVED_QUIT_MESSAGE = getString("REMOVED_QUIT_MESSAGE");
        }
    }

    public static class Reload {
        public static String STARTED;
        public static String SUCCESS;
        public static String FAILED_SYNTAX;
        public static String ERROR;

        private static void init() {
            // The reload texts come from Messages.Reload, covering a start, a success, a syntax
            // failure and a general error.
            setPathPrefix("Messages.Reload");
            STARTED = getString("STARTED");
            SUCCESS = getString("SUCCESS");
            FAILED_SYNTAX = getString("FAILED_SYNTAX");
            ERROR = getString("ERROR");
        }
    }

    public static class Help {
        public static List<String> HELP;

        /**
         * The prefix is Messages alone, so Help resolves to Messages.Help. It is read as a list of
         * lines rather than a single string.
         */
        private static void init() {
            setPathPrefix("Messages");
            HELP = getStringList("Help");
        }
    }
}
