/*
 * Tells whether the PlaceholderAPI plugin is enabled, asked afresh on each call.
 */
package github.starozytnysky.RankJoinMessages.lib.model;

import org.bukkit.Bukkit;

public final class HookManager {

    private HookManager() {
    }

    public static boolean isPlaceholderAPILoaded() {
        return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }
}
