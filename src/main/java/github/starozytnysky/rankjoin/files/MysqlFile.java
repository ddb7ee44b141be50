/*
 * Loads mysql.yml into public fields of one eagerly created instance, which both the static field
 * and getInstance() return. DATABASE_TYPE is the value the event handlers compare with "none" to
 * decide whether per-player messages are used.
 */
package github.starozytnysky.rankjoin.files;

import github.starozytnysky.RankJoinMessages.lib.settings.YamlConfig;

public final class MysqlFile extends YamlConfig {
    public static final MysqlFile instance = new MysqlFile();
    public String DATABASE_TYPE;
    public String USERNAME;
    public String HOST;
    public Integer PORT;
    public String DATABASE;
    public String PASSWORD;
    public String TABLE;
    public boolean AUTO_RECONNECT;
    public boolean AUTOPURGE_ENABLED;
    public int AUTOPURGE_TIME;

    @Override
    protected boolean saveComments() {
        return true;
    }

    public MysqlFile() {
        loadConfiguration(getSettingsFileName());
    }

    public String getSettingsFileName() {
        return "mysql.yml";
    }

    @Override
    protected void onLoad() {
        // DatabaseType is read before any prefix is set, so it is a top-level key. The prefix set
        // next applies to the connection settings that follow.
        DATABASE_TYPE = getString("DatabaseType");
        setPathPrefix("MySQL");
        USERNAME = getString("Username");
        HOST = getString("Host");
        PORT = getInteger("Port");
        DATABASE = getString("Database");
        PASSWORD = getString("Password");
        TABLE = getString("Table");
        AUTO_RECONNECT = getBoolean("AutoReconnect");

        // Changing the prefix moves the remaining reads to the AutoPurge section, such as
        // AutoPurge.Enabled.
        setPathPrefix("AutoPurge");
        AUTOPURGE_ENABLED = getBoolean("Enabled");
        AUTOPURGE_TIME = getInteger("Time");
    }

    public static MysqlFile getInstance() {
        return instance;
    }
}
