/*
 * Wraps one JDBC connection, opened by one of three connect methods that each tell the private
 * connect how to open it. After opening, the table name becomes the {table} variable and
 * onConnected() runs, so a subclass can create its tables there. update, query, prepareStatement,
 * createTable and insert all use that connection with variables replaced. update and insert
 * rethrow an SQLException unchecked, while query and prepareStatement declare it.
 */
package github.starozytnysky.RankJoinMessages.lib.database;

import github.starozytnysky.RankJoinMessages.lib.collection.SerializedMap;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * One connection to a SQL database, shared by all queries, so that a returned ResultSet stays
 * open. Variables such as {table} are replaced in every statement.
 */
public class SimpleDatabase {

    /**
     * A concurrent map, so variables may be added from any thread; keys are names without braces.
     */
    private final Map<String, String> variables = new ConcurrentHashMap<>();
    private Connection connection;

    /**
     * Plain JDBC to jdbc:mysql://host:port/database.
     */
    public final void connect(String host, Integer port, String database, String user, String password, String table, boolean autoReconnect) {
        connect(() -> DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=" + autoReconnect, user, password), table);
    }

    /**
     * A HikariCP pool with the MariaDB driver; one of its connections serves every query.
     */
    public final void connect(String url, String user, String password, String table) {
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl(url);
        config.setUsername(user);
        config.setPassword(password);
        config.setDriverClassName("org.mariadb.jdbc.Driver");
        connect(() -> new HikariDataSource(config).getConnection(), table);
    }

    /**
     * Plain JDBC to the url, such as jdbc:sqlite:file.
     */
    public final void connect(String url) {
        // No table is given here, so {table} stays in the SQL unless a subclass adds that
        // variable.
        connect(() -> DriverManager.getConnection(url), null);
    }

    private void connect(Opener opener, String table) {
        try {
            // If opening fails, the exception is rethrown unchecked, so neither the variable nor
            // onConnected() is reached.
            connection = opener.open();
        } catch (SQLException ex) {
            Remain.sneaky(ex);
        }
        if (table != null)
            addVariable("table", table);
        onConnected();
    }

    protected void onConnected() {
    }

    protected final void addVariable(String name, String value) {
        variables.put(name, value);
    }

    private String replaceVariables(String sql) {
        for (Map.Entry<String, String> variable : variables.entrySet())
            sql = sql.replace("{" + variable.getKey() + "}", variable.getValue());
        return sql;
    }

    protected final void update(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(replaceVariables(sql));
        } catch (SQLException ex) {
            Remain.sneaky(ex);
        }
    }

    /**
     * The statement stays open with its ResultSet.
     */
    protected final ResultSet query(String sql) throws SQLException {
        return connection.createStatement().executeQuery(replaceVariables(sql));
    }

    protected final PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(replaceVariables(sql));
    }

    protected final void createTable(TableCreator creator) {
        List<String> columns = new ArrayList<>(creator.columns);
        if (creator.primaryColumn != null)
            columns.add("PRIMARY KEY (`" + creator.primaryColumn + "`)");
        // Example: of("{table}").addNotNull("UUID", "varchar(64)").setPrimaryColumn("UUID") gives
        // CREATE TABLE IF NOT EXISTS `{table}` (`UUID` varchar(64) NOT NULL, PRIMARY KEY
        // (`UUID`)), and update() then replaces {table}.
        update("CREATE TABLE IF NOT EXISTS `" + creator.name + "` (" + String.join(", ", columns) + ")");
    }

    /**
     * Inserts the row into {table}, or updates the row with the same key. Values are passed as
     * parameters, a UUID as its text.
     */
    protected final void insert(SerializedMap map) {
        List<String> columns = new ArrayList<>();
        List<String> updates = new ArrayList<>();
        for (String column : map.keySet()) {
            columns.add("`" + column + "`");
            updates.add("`" + column + "` = VALUES(`" + column + "`)");
        }
        // Example: keys Name and Updated give INSERT INTO `{table}` (`Name`, `Updated`) VALUES (?,
        // ?) ON DUPLICATE KEY UPDATE `Name` = VALUES(`Name`), `Updated` = VALUES(`Updated`). The
        // map needs at least one key, since repeat(-1) throws.
        String sql = "INSERT INTO `{table}` (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?) ON DUPLICATE KEY UPDATE " + String.join(", ", updates);

        try (PreparedStatement statement = prepareStatement(sql)) {
            int index = 1;
            // Parameters are bound in values() order, which matches the keySet() order of the same
            // LinkedHashMap, so each value lands on its own column.
            for (Object value : map.values())
                statement.setObject(index++, value instanceof UUID ? value.toString() : value);
            statement.executeUpdate();
        } catch (SQLException ex) {
            Remain.sneaky(ex);
        }
    }

    /**
     * Lets each connect variant supply how its connection opens, while the private connect handles
     * errors, variables and onConnected().
     */
    private interface Opener {
        Connection open() throws SQLException;
    }

    /**
     * Builds a CREATE TABLE IF NOT EXISTS statement.
     */
    public static final class TableCreator {

        private final String name;
        private final List<String> columns = new ArrayList<>();
        /**
         * Null means no PRIMARY KEY clause is added.
         */
        private String primaryColumn;

        private TableCreator(String name) {
            this.name = name;
        }

        public static TableCreator of(String name) {
            return new TableCreator(name);
        }

        public TableCreator addNotNull(String column, String type) {
            // Columns keep the order they are added in, and the type is written as given, such as
            // varchar(64).
            columns.add("`" + column + "` " + type + " NOT NULL");
            return this;
        }

        public TableCreator add(String column, String type) {
            columns.add("`" + column + "` " + type);
            return this;
        }

        public TableCreator setPrimaryColumn(String column) {
            this.primaryColumn = column;
            return this;
        }
    }
}
