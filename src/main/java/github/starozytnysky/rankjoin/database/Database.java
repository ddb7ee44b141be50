/*
 * Stores each player's cached join and quit messages in one database table. Each row is keyed by
 * UUID and holds the player's Name, a JSON Data column and an Updated time, for the MySQL, Hikari
 * or SQLite type named in MysqlFile. Loads and polls run their query on an async task and hand the
 * PlayerCache back on the main thread through a callback. Saves serialize a PlayerCache off the
 * main thread, using the library insert for MySQL and Hikari and a hand-built INSERT OR REPLACE
 * for SQLite. Connect and load times feed pingTicks, and purgeData deletes rows by their Updated
 * time.
 */
package github.starozytnysky.rankjoin.database;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.MathUtil;
import github.starozytnysky.RankJoinMessages.lib.Valid;
import github.starozytnysky.RankJoinMessages.lib.collection.SerializedMap;
import github.starozytnysky.RankJoinMessages.lib.database.SimpleDatabase;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;
import github.starozytnysky.rankjoin.files.MysqlFile;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class Database extends SimpleDatabase {

    /**
     * Built when the class loads, so the constructor reads the table name from MysqlFile once, at
     * that moment.
     */
    private static final Database instance = new Database();
    /**
     * Last measured delay in ticks, 0 until the first connect or load.
     */
    private int pingTicks = 0;

    public int getPingTicks() {
        return this.pingTicks;
    }

    private Database() {
        // Binds the configured table name to the {table} placeholder used in onConnected; the
        // other queries build the name into the SQL directly.
        addVariable("table", MysqlFile.getInstance().TABLE);
    }

    private void updatePing(long oldTime) {

        // Elapsed seconds are turned into ticks (20 a second) and padded by 1.3, so a 2000 ms round
        // trip gives 52 ticks; above 200 ticks a warning reports ticks divided by 20 as seconds.
        this.pingTicks = (int)MathUtil.ceiling((System.currentTimeMillis() - oldTime) / 1000.0D * 20.0D * 1.3D);
        if (this.pingTicks > 200)
            Common.warning("&cDatabase connection is slow (&6" + MathUtil.formatTwoDigits(this.pingTicks / 20.0D) + " seconds&c), game will not lag, but data will be delayed.");
    }

    @Override
    protected void onConnected() {

        // Taken before table creation, so updatePing measures how long that step took.
        long now = System.currentTimeMillis();

        // The type is compared ignoring case; a type other than these three creates no table here.
        if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("mysql") || MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("hikari")) {

            createTable(TableCreator.of("{table}").addNotNull("UUID", "VARCHAR(64)").add("Name", "TEXT").add("Data", "LONGTEXT").add("Updated", "BIGINT(20)").setPrimaryColumn("UUID"));
        } else if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("sqlite")) {
            update("CREATE TABLE IF NOT EXISTS `{table}` (`UUID` VARCHAR(64) NOT NULL, `Name` TEXT, `Data` LONGTEXT, `Updated` BIGINT(20), PRIMARY KEY (`UUID`));");
        }

        updatePing(now);
    }

    public void loadCache(Player player, Consumer<PlayerCache> callThisWithDataLoaded) {

        // Must start on the main thread; the query itself runs on the async task below.
        Valid.checkSync("&cPlease call loadCache on the main thread");

        Common.runAsync(() -> {

            long now = System.currentTimeMillis();

            try {

                // Locks on the instance, the same lock the SQLite branch of saveCache(PlayerCache)
                // takes, so this query and that write do not overlap.
                synchronized (this) {

                    ResultSet resultSet = query("SELECT * FROM `" + MysqlFile.getInstance().TABLE + "` WHERE UUID='" + player.getUniqueId() + "'");

                    updatePing(now);

                    // With no row the player keeps the registered cache, which from creates if
                    // needed, and the statement is closed here because createData will not run.
                    if (!resultSet.next()) {
                        resultSet.getStatement().close();
                        Common.runLater(() -> callThisWithDataLoaded.accept(PlayerCache.from(player)));
                        return;
                    }

                    // A found row's Data fills the registered cache's messages, and loadFromMySQL
                    // saves them; createData later rereads the same row on the main thread and
                    // closes its statement.
                    PlayerCache.from(player).loadFromMySQL(SerializedMap.fromJson(resultSet.getString("Data")));

                    Common.runLater(() -> callThisWithDataLoaded.accept(createData(resultSet)));
                }
            } catch (Throwable t) {
                // Failures are only logged, and the callback is then never called.
                Common.error(t, "&cUnable to load player data for &6" + player.getName());
            }

        });
    }


    /**
     * Must be called on the main thread; the callback gets the cache on the main thread even when
     * the type matches neither branch and nothing is written.
     */
    public void saveCache(Player player, Consumer<PlayerCache> callThisWithDataSaved) {

        Valid.checkSync("Please call loadCache on the main thread");

        // Fetched on the main thread before the async hop; from creates and registers a cache if
        // the player has none.
        PlayerCache cache = PlayerCache.from(player);
        Common.runAsync(() -> {

            try {

                // The type is matched ignoring case, as in the table setup.
                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("mysql") || MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("hikari"))
                    insert(SerializedMap.ofArray("UUID", player.getUniqueId(), "Name", player.getName(), "Updated", System.currentTimeMillis(), "Data", cache.saveToMap().toJson()));

                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("sqlite")) {
                    SerializedMap map = SerializedMap.ofArray("UUID", player.getUniqueId(), "Name", player.getName(), "Updated", System.currentTimeMillis(), "Data", cache.saveToMap().toJson());

                    // Columns and values are taken from the same map in the same order, so each
                    // value lines up with its column.
                    String columns = Common.join(map.keySet());
                    // Single quotes are doubled so values cannot break out of the SQL string literal
                    String values = Common.join(map.values(), ", ", value -> value != null && !value.equals("NULL") ? "'" + value.toString().replace("'", "''") + "'" : "NULL");
                    update("INSERT OR REPLACE INTO `" + MysqlFile.getInstance().TABLE + "` (" + columns + ") VALUES (" + values + ");");
                }

                Common.runLater(() -> {
                    callThisWithDataSaved.accept(cache);
                });
            } catch (Throwable t) {
                Common.error(t, "&cUnable to load player data for &6" + player.getName());
            }

        });
    }

    public void saveCache(PlayerCache cache) {
        saveCache(cache, () -> {
        });
    }

    /**
     * Must be called from an async thread, as PlayerCache.onSave arranges; runAfterSave may be
     * null and runs on the async task, not the main thread.
     */
    public void saveCache(PlayerCache cache, @Nullable Runnable runAfterSave) {

        Valid.checkAsync("&cPlease call loadCache on the main thread");

        Common.runAsync(() -> {

            try {
                // Holds UUID, Name, Data and Updated, the table's four columns.
                SerializedMap map = serializeUserData(cache);
                map.put("Updated", System.currentTimeMillis());

                // Any type other than sqlite, compared ignoring case, goes to the library insert.
                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("sqlite")) {
                    String columns = Common.join(map.keySet());
                    // Single quotes are doubled so values cannot break out of the SQL string literal
                    String values = Common.join(map.values(), ", ", value -> value != null && !value.equals("NULL") ? "'" + value.toString().replace("'", "''") + "'" : "NULL");

                    synchronized (this) {
                        update("INSERT OR REPLACE INTO `" + MysqlFile.getInstance().TABLE + "` (" + columns + ") VALUES (" + values + ");");
                    }
                } else {
                    insert(map);
                }

                if (runAfterSave != null)
                    runAfterSave.run();
            } catch (Throwable t) {
                Common.error(t, "&cUnable to save MySQL data for &6" + cache.getPlayerName());
            }
        });
    }

    private SerializedMap serializeUserData(PlayerCache cache) {

        SerializedMap map = serializeUserData(cache.getPlayerName(), cache.getUuid());
        SerializedMap userMap = cache.saveToMap();
        // Name and Updated are dropped from the Data JSON because they have their own columns.
        userMap.removeWeak("Name");
        userMap.removeWeak("Updated");

        // The JSON is stored as it is: insert passes it as a parameter, and SQLite string literals
        // do not escape backslashes.
        map.put("Data", userMap.toJson());

        return map;
    }


    private SerializedMap serializeUserData(String name, UUID uniqueId) {

        // Must run off the main thread, which holds here because saveCache(PlayerCache) calls it
        // from an async task.
        Valid.checkAsync("&cCannot connect to database on the main thread!");
        return SerializedMap.ofArray("UUID", uniqueId.toString(), "Name", name);
    }

    /**
     * Looks a player up by stored Name, not UUID; the callback gets null on the main thread when
     * no row matches, and is not called if the query fails.
     */
    public void pollCache(String playerName, Consumer<PlayerCache> callback) {
        Valid.checkSync("Please call pollCache on the main thread");

        Common.runAsync(() -> {

            try {

                PreparedStatement statement = prepareStatement("SELECT * FROM `" + MysqlFile.getInstance().TABLE + "` WHERE Name=?");
                statement.setString(1, playerName);
                ResultSet resultSet = statement.executeQuery();
                if (!resultSet.next()) {
                    statement.close();
                    Common.runLater(() -> callback.accept(null));
                    return;
                }

                Common.runLater(() -> callback.accept(createData(resultSet)));
            } catch (Throwable t) {
                Common.error(t, "&cUnable to load player data for &6" + playerName);
            }

        });
    }

    /**
     * Reads the current row, so it must only be called after next() returned true; any failure is
     * handed to Remain.sneaky.
     */
    private PlayerCache createData(ResultSet resultSet) {

        try {
            UUID playerUid = UUID.fromString(resultSet.getString("UUID"));
            String playerName = resultSet.getString("Name");
            SerializedMap dataRaw = SerializedMap.fromJson(resultSet.getString("Data"));
            // The row is read, so its statement, and with it the result set, is closed.
            resultSet.getStatement().close();
            // fromDatabase reuses a registered cache of the same name or builds one that is not
            // registered.
            return PlayerCache.fromDatabase(playerUid, playerName, dataRaw);
        } catch (Throwable t) {
            Remain.sneaky(t);
            return null;
        }
    }

    public void purgeData() {
        Common.runAsync(() -> {

            try {
                // With AUTOPURGE_TIME at 30, the threshold is now minus 2,592,000,000 ms, and rows
                // last updated before that are deleted.
                long threshold = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(getExpirationDays());
                update("DELETE FROM `" + MysqlFile.getInstance().TABLE + "` WHERE `Updated` < " + threshold);
            } catch (Throwable t) {
                Common.error(t, "&cUnable to purge old player data from the database.");
            }

        });
    }

    /**
     * Read from AUTOPURGE_TIME on each purge, so a changed setting applies to the next purge.
     */
    protected int getExpirationDays() {
        return MysqlFile.getInstance().AUTOPURGE_TIME;
    }

    public static Database getInstance() {
        return instance;
    }
}
