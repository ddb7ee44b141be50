/*
 * Builds the map of rank definitions from Settings.Ranks in the plugin's config.yml, which it
 * reads directly with Bukkit's YamlConfiguration. The constructor and reloadSection parse the file
 * the same way. reloadSection empties the map first, so ranks deleted from the file disappear. The
 * join and quit handlers go through the map's values to pick the rank whose messages are sent.
 */
package github.starozytnysky.rankjoin.files;

import github.starozytnysky.RankJoinMessages.lib.settings.YamlConfig;
import github.starozytnysky.rankjoin.RankJoinMessages;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Section extends YamlConfig {
    /**
     * The instance is built when the class is first used, so the plugin returned by
     * RankJoinMessages.getInstance() must already exist at that point.
     */
    public static Section instance = new Section();
    /**
     * The map is keyed by the Permission value, not by the section name. Two ranks with the same
     * permission collapse into one entry: the later one wins, but the entry keeps the first one's
     * position in iteration order.
     */
    public Map<String, Rank> ranks = new LinkedHashMap<>();

    public Section() {
        File file = new File(RankJoinMessages.getInstance().getDataFolder() + "/config.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // getKeys(false) returns only the direct children, and each child is one rank. A rank
        // without Message_Join or Message_Quit gets an empty list, and one without Priority gets
        // 0.
        config.getConfigurationSection("Settings.Ranks").getKeys(false).forEach(key -> {
            String permission = config.getString("Settings.Ranks." + key + ".Permission");
            List<String> joinMessages = config.getStringList("Settings.Ranks." + key + ".Message_Join");
            List<String> quitMessages = config.getStringList("Settings.Ranks." + key + ".Message_Quit");
            int priority = config.getInt("Settings.Ranks." + key + ".Priority");
            ranks.put(permission, new Rank(permission, joinMessages, quitMessages, priority));
        });
    }

    public void reloadSection() {
        // The map is cleared first so that the rebuild reflects only the current file.
        ranks.clear();
        File file = new File(RankJoinMessages.getInstance().getDataFolder() + "/config.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.getConfigurationSection("Settings.Ranks").getKeys(false).forEach(key -> {
            String permission = config.getString("Settings.Ranks." + key + ".Permission");
            List<String> joinMessages = config.getStringList("Settings.Ranks." + key + ".Message_Join");
            List<String> quitMessages = config.getStringList("Settings.Ranks." + key + ".Message_Quit");
            int priority = config.getInt("Settings.Ranks." + key + ".Priority");
            ranks.put(permission, new Rank(permission, joinMessages, quitMessages, priority));
        });
    }

    public static Section getInstance() {
        return instance;
    }

    /**
     * Holds one rank's permission, its join and quit lines, and its priority; in the event
     * handlers, a lower priority number wins.
     */
    public static class Rank {
        public String permission;
        public List<String> joinMessages;
        public List<String> quitMessages;
        public int priority;

        public Rank(String permission, List<String> joinMessages, List<String> quitMessages, int priority) {
            this.permission = permission;
            this.joinMessages = joinMessages;
            this.quitMessages = quitMessages;
            this.priority = priority;
        }
    }
}
