/*
 * Tests the join and quit broadcasts built from the rank lines in config.yml. It covers who sees
 * them and which rank wins when a player holds several. It also checks that vanished or rankless
 * players get nothing, and how config switches hide the default line or turn sections off. Each
 * test starts its own server, some with a config edited through TestServer.resource.
 */
package github.starozytnysky.rankjoin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinQuitTest {

    @TempDir
    Path folder;

    /**
     * Matches any part of a line, whereas await needs whole lines.
     */
    private static boolean mentions(TestServer server, String text) {
        return server.lines.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void joinBroadcastsTheRankLinesToEveryoneInsteadOfTheDefaultLine() {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Alex", "join Steve rankjoin.rank.vip")
                    .await("[to Alex] [VIP] Steve joined the server", "[to Alex] Welcome back, Steve!", "[to Steve] [VIP] Steve joined the server");
            // The default "joined the game" line is hidden.
            assertFalse(mentions(server, "Steve joined the game"));
        }
    }

    @Test
    void quitBroadcastsTheRankLinesAtOnce() {
        try (TestServer server = new TestServer(folder)) {
            // No await is needed, as the quit lines are already there once run returns.
            server.run("join Alex", "join Steve rankjoin.rank.admin", "quit Steve");
            assertTrue(server.lines.containsAll(List.of("[to Alex] [Admin] Steve left the server", "[to Steve] [Admin] Steve left the server")));
        }
    }

    @Test
    void lowestPriorityAmongHeldRanksWinsAndNoRankGetsNothing() {
        // Admin's priority goes from 1 to 3, so VIP, with the lower number, wins for a player
        // holding both.
        String config = TestServer.resource("config.yml", "Priority: 1", "Priority: 3");
        try (TestServer server = new TestServer(folder, "config.yml", config)) {
            server.run("join Alex", "join Steve rankjoin.rank.admin rankjoin.rank.vip", "join Bob", "quit Bob")
                    .await("[to Alex] [VIP] Steve joined the server").settle();
            assertFalse(mentions(server, "[Admin]"));
            // Bob holds no rank, so neither his join nor his quit prints anything.
            assertFalse(mentions(server, "Bob"));
        }
    }

    @Test
    void vanishedPlayerGetsNoBroadcast() {
        try (TestServer server = new TestServer(folder)) {
            // settle waits past the delayed join broadcast before quitting, so neither the join
            // line nor the quit line appears.
            server.run("join Alex", "join Ghost rankjoin.rank.vip vanished").settle().run("quit Ghost");
            assertFalse(mentions(server, "Ghost"));
        }
    }

    @Test
    void defaultLineStaysWhenNotHiddenAndDisabledSectionsSendNoRankLines() {
        // Pairs of texts: the default join line is shown again and both rank sections are turned
        // off.
        String config = TestServer.resource("config.yml", "Hide_Join_Message: true", "Hide_Join_Message: false",
                "Disable_Join_Section: false", "Disable_Join_Section: true", "Disable_Quit_Section: false", "Disable_Quit_Section: true");
        try (TestServer server = new TestServer(folder, "config.yml", config)) {
            server.run("join Alex", "join Steve rankjoin.rank.vip").await("[to Alex] Steve joined the game").settle().run("quit Steve");
            assertFalse(mentions(server, "[VIP]"));
            // The default quit line stays hidden, as only the join setting changed.
            assertFalse(mentions(server, "Steve left the game"));
        }
    }
}
