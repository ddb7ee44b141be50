/*
 * Tests stored join messages against each database type, and the purge of old rows at start. Each
 * run starts its own server with a mysql.yml from TestServer.mysql. The purge test reads that yml
 * for the table name, ages a row straight through JDBC between two server runs, and then checks
 * which players remain.
 */
package github.starozytnysky.rankjoin;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DatabaseTest {

    @TempDir
    Path folder;

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql", "hikari", "SQLite"})
    void customJoinMessageIsBroadcastOnRejoinAndKeptAfterQuit(String type) {
        try (TestServer server = new TestServer(folder, "mysql.yml", TestServer.mysql(type))) {
            // No stored message yet: the rank lines, not a blank line.
            server.run("join Alex", "join Steve rankjoin.rank.vip").await("[to Alex] [VIP] Steve joined the server")
                    .run("rankjoin admin setJoin Steve &eHello {player}!").await("Join message of Steve set to: Hello Steve!")
                    .run("quit Steve").await("[to Alex] [VIP] Steve left the server").settle();

            // Two rounds show the stored message survives a quit and is broadcast on each join.
            for (int rejoin = 0; rejoin < 2; rejoin++) {
                // Cleared so each round's await can only match its own broadcast.
                server.lines.clear();
                server.run("join Steve rankjoin.rank.vip").await("[to Alex] Hello Steve!").run("quit Steve").settle();
            }
        }
    }

    @Test
    void autoPurgeDeletesOldRowsAndKeepsFreshOnes() throws Exception {
        String mysql = TestServer.mysql("sqlite");
        try (TestServer server = new TestServer(folder, "mysql.yml", mysql)) {
            // The first server only records the two players, then closes so the file can be
            // edited.
            server.run("join Old", "join Fresh").settle();
        }
        // Takes the word after "Table: " in the yml, which is the unique table name.
        String table = mysql.replaceAll("(?s).*Table: (\\w+).*", "$1");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/RankJoinMessages/database.sqlite"));
             PreparedStatement age = connection.prepareStatement("UPDATE " + table + " SET Updated = ? WHERE Name = ?")) {
            // Marks Old as last updated 31 days ago, in milliseconds.
            age.setLong(1, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
            age.setString(2, "Old");
            age.executeUpdate();
        }

        // String.replace turns every "Enabled: false" in the yml into true.
        String purging = mysql.replace("Enabled: false", "Enabled: true");
        try (TestServer server = new TestServer(folder, "mysql.yml", purging)) {
            // settle gives the purge at start time to run, after which Old has no row and Fresh
            // still has one.
            server.settle().run("rankjoin admin check Old join", "rankjoin admin check Fresh join")
                    .await("That player doesn't exist in the database.", "Fresh has no custom join message.");
        }
    }
}
