// Stand-in for the PlaceholderAPI plugin (stubs/, never in the plugin jar): only the members this project uses.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

/**
 * Fills %player_name% with the player's name and leaves the rest as it is; a null player (the console) fills nothing.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        return player == null || text == null ? text : text.replace("%player_name%", player.getName());
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        List<String> filled = new ArrayList<>();
        for (String line : text)
            filled.add(setPlaceholders(player, line));
        return filled;
    }
}
