/*
 * Tests the /rankjoin admin subcommands end to end by typing lines into one shared server and
 * waiting for the printed replies. The subcommands covered are help, setJoin, setQuit, check,
 * remove, reload and tab completion, along with permission and argument errors. A line such as
 * "Helper: /..." runs as that player, and replies to a player print as "[to Name] ...". The server
 * starts once for the class, so database rows and online players carry from test to test.
 */
package github.starozytnysky.rankjoin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /rankjoin admin on one server with an sqlite database, where Steve, Alex, Max, Nobody and Helper
 * have joined. Each command that reads the database is awaited before the next, and a stored
 * message is given time to be saved, as Admin answers from fields of the last command.
 */
class AdminTest {

    @TempDir
    static Path folder;

    static TestServer server;

    @BeforeAll
    static void start() {
        // An sqlite database whose table name no other run uses.
        server = new TestServer(folder, "mysql.yml", TestServer.mysql("sqlite"));
        // Waiting for Alex to see Steve's delayed rank line makes sure every join was handled
        // before the first test.
        server.run("join Steve rankjoin.rank.vip", "join Alex", "join Max", "join Nobody", "join Helper rankjoin.admin.join")
                .await("[to Alex] [VIP] Steve joined the server");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @BeforeEach
    void clear() {
        // Clearing the lines before each test keeps await and the line searches to that test's own
        // output.
        server.lines.clear();
    }

    @Test
    void helpListsTheAdminCommands() {
        server.run("rankjoin admin").await("RankJoinMessages admin commands:", "/rankjoin admin reload - reload the configuration");
    }

    @Test
    void setJoinStoresTheMessage() {
        // Helper holds only rankjoin.admin.join, which is enough for setJoin, and settle gives the
        // save time before check reads it.
        server.run("Helper: /rankjoin admin setJoin Steve Hi there").await("[to Helper] Join message of Steve set to: Hi there").settle()
                .run("rankjoin admin check Steve join").await("Hi there");
        // Storing a message must not broadcast it.
        if (server.lines.stream().anyMatch(line -> line.contains("Message:")))
            throw new AssertionError("The new message was broadcast: " + server.lines);
    }

    @Test
    void setQuitStoresTheMessageThatQuitBroadcasts() {
        // {player} is filled in for the reply, and the quit that follows broadcasts the stored
        // text.
        server.run("rankjoin admin setQuit Alex Bye {player}").await("Quit message of Alex set to: Bye Alex")
                .run("quit Alex").await("[to Steve] Bye Alex");
    }

    @Test
    void checkShowsTheStoredMessageOrSaysThereIsNone() {
        // Max has a row but no messages, unlike a player with no row at all.
        server.run("rankjoin admin check Max join").await("Max has no custom join message.")
                .run("rankjoin admin check Max quit").await("Max has no custom quit message.");
    }

    @Test
    void removeDeletesTheMessageOnce() {
        // The second remove finds nothing left.
        server.run("rankjoin admin setJoin Max Hey").await("Join message of Max set to: Hey").settle()
                .run("rankjoin admin remove Max join").await("Removed the join message of Max.").settle()
                .run("rankjoin admin remove Max join").await("Max has no custom join message.");
    }

    @Test
    void reloadRereadsTheRanks() throws Exception {
        Path config = server.data.resolve("config.yml");
        // Swaps the VIP join line in the config on disk, so the new text only shows if reload
        // reads the file again.
        Files.writeString(config, Files.readString(config).replace("&6[VIP] &f{player} &ajoined the server", "VIP {player} is back"));
        server.run("rankjoin admin reload").await("Reloading the configuration...", "Configuration reloaded.")
                .run("join Vip rankjoin.rank.vip").await("[to Steve] VIP Vip is back");
    }

    @Test
    void tabCompletesSubcommandsThenOnlinePlayers() {
        // "tab <sender> <line>" prints the completions as a list: subcommands first, then online
        // player names after check.
        server.run("tab console rankjoin a", "tab Helper rankjoin admin s", "tab console rankjoin admin check St")
                .await("[admin]", "[setJoin, setQuit]", "[Steve]");
    }

    @Test
    void permissionsAreChecked() {
        // Nobody is refused the admin menu itself, and Helper is refused every subcommand besides
        // setJoin.
        server.run("Nobody: /rankjoin admin", "Helper: /rankjoin admin setQuit Steve x", "Helper: /rankjoin admin check Steve join",
                "Helper: /rankjoin admin remove Steve join", "Helper: /rankjoin admin reload");
        server.await("[to Nobody] You don't have permission to do that.");
        // Exactly four refusals, one for each of Helper's commands after setJoin.
        if (server.lines.stream().filter("[to Helper] You don't have permission to do that."::equals).count() != 4)
            throw new AssertionError(server.lines);
    }

    @Test
    void missingArgumentsAreReported() {
        // Both check and remove lack the type, so that reply must appear twice.
        server.run("rankjoin admin setJoin", "rankjoin admin setQuit Steve", "rankjoin admin check Steve", "rankjoin admin remove Steve")
                .await("Please provide a player name.", "Please provide a message.", "Please provide a type: join or quit.");
        if (server.lines.stream().filter("Please provide a type: join or quit."::equals).count() != 2)
            throw new AssertionError(server.lines);
    }

    @Test
    void wrongTypeUnknownPlayerAndUnknownArgumentAreReported() {
        // In turn: a type that is neither join nor quit, a player with no row, and an unknown
        // subcommand.
        server.run("rankjoin admin check Steve both").await("Wrong type. Use join or quit.")
                .run("rankjoin admin check Ghost join").await("That player doesn't exist in the database.")
                .run("rankjoin admin fly").await("Unknown argument. Use /rankjoin admin for help.");
    }

    @Test
    void reloadStopsOnABrokenYmlFile() throws Exception {
        Path broken = server.data.resolve("broken.yml");
        // An unclosed list is a YAML syntax error.
        Files.writeString(broken, "Settings: [unclosed\n");
        try {
            server.run("rankjoin admin reload").await("Reload failed: a .yml file has a syntax error, see the console.");
        } finally {
            // Deleted in finally, so a failed await doesn't leave later reloads in this shared
            // server breaking too.
            Files.delete(broken);
        }
    }
}
