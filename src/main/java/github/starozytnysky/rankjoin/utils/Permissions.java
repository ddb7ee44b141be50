/*
 * Defines the plugin's permission node strings as constants in one annotated nested class. The
 * library's Permission annotation pairs each node with a readable description, and the group
 * annotation describes the main command through a {label} placeholder.
 */
package github.starozytnysky.rankjoin.utils;

import github.starozytnysky.RankJoinMessages.lib.command.annotation.Permission;
import github.starozytnysky.RankJoinMessages.lib.command.annotation.PermissionGroup;

/**
 * Permissions for the main plugin command.
 */
public final class Permissions {

    /**
     * Each admin action has its own node under rankjoin.admin, so they can be granted one by one,
     * while reload sits directly under rankjoin.
     */
    @PermissionGroup("Execute main plugin command for /{label}.")
    public static final class Command {

        @Permission("Set message for player after join")
        public static final String ADMIN_JOIN = "rankjoin.admin.join";

        @Permission("Set message for player when quit")
        public static final String ADMIN_QUIT = "rankjoin.admin.quit";

        @Permission("Remove custom message for player")
        public static final String ADMIN_REMOVE = "rankjoin.admin.remove";

        @Permission("Check what message player have set")
        public static final String ADMIN_CHECK = "rankjoin.admin.check";

        @Permission("Reload configuration")
        public static final String RELOAD = "rankjoin.reload";

    }

}
