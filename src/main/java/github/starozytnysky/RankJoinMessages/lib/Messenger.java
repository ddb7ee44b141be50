/*
 * Each status message goes through Common.tell, so it gets the tell prefix before its colour code,
 * and its & codes are translated.
 */
package github.starozytnysky.RankJoinMessages.lib;

import org.bukkit.command.CommandSender;

/**
 * Status messages: information in grey, errors in red.
 */
public final class Messenger {

    private Messenger() {
    }

    public static void info(CommandSender sender, String message) {
        Common.tell(sender, "&7" + message);
    }

    public static void error(CommandSender sender, String message) {
        Common.tell(sender, "&c" + message);
    }
}
