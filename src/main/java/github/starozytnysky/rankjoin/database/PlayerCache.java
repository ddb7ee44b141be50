/*
 * Holds one player's custom join and quit messages, kept in a shared map keyed by player name.
 * Each instance reads its messages from the data.db YAML section under the player's UUID when
 * created. Each change saves the file and, through onSave, queues a database write via
 * Database.saveCache. Database fills instances from stored JSON through loadFromMySQL and
 * fromDatabase.
 */
package github.starozytnysky.rankjoin.database;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.collection.SerializedMap;
import github.starozytnysky.RankJoinMessages.lib.settings.YamlConfig;
import github.starozytnysky.rankjoin.files.MysqlFile;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PlayerCache extends YamlConfig {

    /**
     * Keyed by player name, not UUID, so a renamed player maps to a new entry. Loads and join
     * broadcasts reach it from async tasks, so it is a concurrent map.
     */
    private static Map<String, PlayerCache> playerData = new ConcurrentHashMap<>();


    /**
     * Fixed at creation; names the section onLoad reads.
     */
    private final UUID uuid;

    private String playerName;
    /**
     * Only when true does saveToMap add the Name key.
     */
    private boolean loadedFromFile;
    private String joinMessage;
    private String quitMessage;

    /**
     * With loadFromFile true, data.db is loaded and saved right away, and through onSave that save
     * also queues a database write.
     */
    private PlayerCache(String playerName, UUID uuid, boolean loadFromFile) {
        this.playerName = playerName;
        this.uuid = uuid;

        if (loadFromFile) {
            setHeader("My\nHeader");
            // Every cache instance loads the same data.db file; onLoad reads this player's section.
            this.loadConfiguration(NO_DEFAULT, "data.db");
            save();
        }
    }

    @Override
    protected void onLoad() {
        // contains is case-sensitive, so the section is loaded unless the type text holds all of
        // mysql, hikari and sqlite; plain "sqlite" or "mysql" both load.
        if (!MysqlFile.getInstance().DATABASE_TYPE.contains("mysql")) {

            loadFromMap(this.getMap(uuid.toString()));
        } else if (!MysqlFile.getInstance().DATABASE_TYPE.contains("hikari")) {

            loadFromMap(this.getMap(uuid.toString()));
        } else if (!MysqlFile.getInstance().DATABASE_TYPE.contains("sqlite")) {

            loadFromMap(this.getMap(uuid.toString()));
        }
    }

    protected void loadFromMap(SerializedMap map) {
        // Player_Name is read only when no name was passed in, and both factories pass one.
        if (playerName == null) playerName = map.getString("Player_Name");

        // Missing messages default to the text "null", which the listeners and commands read as
        // "no custom message", as they do for a removed one.
        joinMessage = map.getString("JoinMessage", "null");
        quitMessage = map.getString("QuitMessage", "null");
    }


    @Override
    public SerializedMap saveToMap() {
        // Messages are always written, even when they hold the text null.
        SerializedMap map = new SerializedMap();
        if (loadedFromFile)
            map.put("Name", playerName);

        map.put("JoinMessage", joinMessage);
        map.put("QuitMessage", quitMessage);

        return map;
    }

    /**
     * Keys missing from the map keep the current messages; the result is saved at once.
     */
    public void loadFromMySQL(SerializedMap map) {

        joinMessage = map.getString("JoinMessage", joinMessage);
        quitMessage = map.getString("QuitMessage", quitMessage);

        save();
    }

    @Override
    protected void onSave() {
        // Hops to the main thread and then to an async task, so Database.saveCache(PlayerCache),
        // which requires an async caller, runs off the main thread.
        Common.runLater(() -> {
            Common.runAsync(() -> { Database.getInstance().saveCache(this); });
        });
    }

    /**
     * Each setter saves at once, so every change reaches data.db and queues a database write.
     */
    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
        save();
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
        save();
    }

    public String getJoinMessage() { return joinMessage; }

    public String getQuitMessage() { return quitMessage; }

    @Override
    public String toString() { return "PlayerCache{" + playerName + "}"; }

    /**
     * Identity is the player name alone, matching the map key; the UUID is ignored.
     */
    @Override
    public boolean equals(Object obj) { return (obj instanceof PlayerCache && ((PlayerCache) obj).getPlayerName().equals(playerName)); }

    @Override
    public int hashCode() { return Objects.hash(this.playerName); }

    /**
     * Returns the registered cache for this name, creating, loading and registering one on first
     * use.
     */
    public static PlayerCache from(Player player) {
        UUID uniqueId = player.getUniqueId();
        String playerName = player.getName();
        PlayerCache cache = playerData.get(playerName);

        if (cache == null) {
            cache = new PlayerCache(playerName, uniqueId, true);
            playerData.put(playerName, cache);
        }

        return cache;
    }

    /**
     * Unlike from, a newly built cache is not put in the shared map, and keys missing from dataRaw
     * reset the messages to the text null.
     */
    public static PlayerCache fromDatabase(UUID uuid, String playerName, SerializedMap dataRaw) {

        PlayerCache data = playerData.get(playerName);
        if (data == null) {
            data = new PlayerCache(playerName, uuid, true);
        }

        data.loadFromMap(dataRaw);
        return data;
    }

    /**
     * Called after the quit save completes, so a rejoin builds a fresh cache from data.db.
     */
    public static void remove(Player player) { playerData.remove(player.getName()); }

    public UUID getUuid() { return uuid; }

    public String getPlayerName() { return playerName; }

    public boolean isLoadedFromFile() { return loadedFromFile; }

    /**
     * Returns the live shared map, so changes through it affect every later lookup.
     */
    public static Map<String, PlayerCache> getPlayerData() { return playerData; }
}
