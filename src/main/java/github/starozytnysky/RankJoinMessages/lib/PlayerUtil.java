package github.starozytnysky.RankJoinMessages.lib;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;

public final class PlayerUtil {

    private PlayerUtil() {
    }

    /**
     * A null permission needs no check.
     */
    public static boolean hasPerm(CommandSender sender, String permission) {
        // Only null skips the check; any other string, even an empty one, goes to hasPermission.
        return permission == null || sender.hasPermission(permission);
    }

    /**
     * Vanish plugins mark a vanished player with the "vanished" metadata set to true.
     */
    public static boolean isVanished(Player player) {
        // Several plugins may each set a value, and one true value is enough; no metadata counts
        // as visible.
        for (MetadataValue meta : player.getMetadata("vanished"))
            if (meta.asBoolean())
                return true;
        return false;
    }
}
