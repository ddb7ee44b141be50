package github.starozytnysky.rankjoin;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.FileUtil;
import github.starozytnysky.RankJoinMessages.lib.debug.LagCatcher;
import github.starozytnysky.RankJoinMessages.lib.metrics.Metrics;
import github.starozytnysky.RankJoinMessages.lib.model.HookManager;
import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.rankjoin.database.Database;
import github.starozytnysky.rankjoin.database.DatabaseListener;
import github.starozytnysky.rankjoin.events.JoinEvent;
import github.starozytnysky.rankjoin.events.QuitEvent;
import github.starozytnysky.rankjoin.files.ConfigFile;
import github.starozytnysky.rankjoin.files.MysqlFile;
import github.starozytnysky.rankjoin.utils.Utils;

import org.bukkit.Bukkit;

/**
 * Main class for plugin. Loads plugin: files, database etc.
 */
public class RankJoinMessages extends SimplePlugin {

    /**
     * Static flag with a getter and setter; read and written only through those accessors, it
     * starts false at each class load.
     */
    private static boolean printingMessages = false;
    
    private static RankJoinMessages instance;

    @Override
    public boolean suggestPaper() {
        return false;
    }

    public static RankJoinMessages getInstance(){
        return instance;
    }

    /**
     * Called when plugin starts.
     */
    @Override
    protected void onPluginStart() {
        //Make sure that someone doesn't change plugin authors.
        if (getDescription().getAuthors().contains("ExampleAuthor")) {
            Common.warning("&cYou can't change authors of this plugin!!");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Set before the PlaceholderAPI check, so getInstance() returns this plugin even when that
        // check disables it.
        instance = this;
        //Make sure that PlaceholderAPI is loaded.
        if (!HookManager.isPlaceholderAPILoaded()) {
            Common.warning("&cPlaceholderAPI not detected!");
            Common.warning("&cDisabling plugin...");
            // disablePlugin does not end this method, so the return stops startup here.
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        //Load metrics
        int pluginId = 16675;
        // The metrics id is fixed here and is not read from any config file.
        new Metrics(pluginId);

        //Check for updates
        if (ConfigFile.instance.CHECK_UPDATE) {
            Utils.updateChecker();
        }

        Common.setTellPrefix("");
        Common.setLogPrefix("");

        //Load files and connect to database.
        ConfigFile.getInstance();
        MysqlFile.getInstance();
        // DATABASE_TYPE is matched case-insensitively against "none", "mysql", "hikari" and
        // "sqlite"; any other value registers the listener but opens no connection.
        if (!MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("none")) {
            registerEvents(new DatabaseListener());
            try {
                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("mysql")) {
                    LagCatcher.start("mysql");
                    Database.getInstance().connect(MysqlFile.getInstance().HOST, MysqlFile.getInstance().PORT, MysqlFile.getInstance().DATABASE, MysqlFile.getInstance().USERNAME, MysqlFile.getInstance().PASSWORD, MysqlFile.getInstance().TABLE, MysqlFile.getInstance().AUTO_RECONNECT);
                    LagCatcher.end("mysql", 0, "Connection to database took {time} ms");
                }
                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("hikari")) {
                    LagCatcher.start("hikari");
                    Database.getInstance().connect("jdbc:mariadb://" + MysqlFile.getInstance().HOST + ":" + MysqlFile.getInstance().PORT + "/" + MysqlFile.getInstance().DATABASE, MysqlFile.getInstance().USERNAME, MysqlFile.getInstance().PASSWORD, MysqlFile.getInstance().TABLE);
                    LagCatcher.end("hikari", 0, "Connection to hikari database took {time} ms");
                }
                if (MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("sqlite")) {
                    LagCatcher.start("sqlite");
                    // SQLite stores its data in database.sqlite inside the plugin data folder,
                    // creating the file if it is absent.
                    Database.getInstance().connect("jdbc:sqlite:" + FileUtil.getOrMakeFile("database.sqlite").getAbsolutePath());
                    LagCatcher.end("sqlite", 0, "Connection to sqlite took {time} ms");
                }
            } catch (Exception ex) {
                // The original exception is kept as the cause, so the reason for the failure is
                // reported with the message.
                throw new RuntimeException("&cConnection to database failed! Check if you enter correct data in mysql.yml", ex);
            }

            //Clear old users data from database.
            if (MysqlFile.getInstance().AUTOPURGE_ENABLED) {
                // Purging runs once at startup and only when a database type other than "none" is
                // configured.
                Database.getInstance().purgeData();
                Common.warning("&aPlayers data inactive from &6" + MysqlFile.getInstance().AUTOPURGE_TIME + "&a days ago has beem cleared");
            }

        }

        //Register listeners
        registerEvents(new JoinEvent());
        registerEvents(new QuitEvent());

    }

    public static void setPrintingMessages(boolean printingMessages) {
        RankJoinMessages.printingMessages = printingMessages;
    }

    public static boolean isPrintingMessages() {
        return printingMessages;
    }
}
