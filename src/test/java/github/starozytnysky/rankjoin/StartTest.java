/*
 * Tests the plugin's start on a server with and without PlaceholderAPI. With it, the plugin is
 * enabled, writes its default files and answers /rankjoin. Without it, the plugin is disabled,
 * registers nothing and its command is unknown.
 */
package github.starozytnysky.rankjoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path folder;

    @Test
    void startsEnabledWithItsFilesAndAnswersItsCommand() {
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.server.getPlugin().isEnabled());
            // The default files are written into the data folder at start.
            assertTrue(Files.isRegularFile(server.data.resolve("config.yml")));
            assertTrue(Files.isRegularFile(server.data.resolve("mysql.yml")));
            assertTrue(Files.isRegularFile(server.data.resolve("localization/messages_en.yml")));

            server.run("rankjoin").await("/rankjoin admin - Admin commands");
        }
    }

    @Test
    void withoutPlaceholderAPIDisablesItselfAndRegistersNothing() {
        try (TestServer server = new TestServer(folder, false)) {
            assertFalse(server.server.getPlugin().isEnabled());
            // A disabled plugin has nothing registered, including no command.
            assertEquals(0, server.server.getPluginManager().getRegistrationCount(server.server.getPlugin()));

            // Without registration the server gives its usual unknown-command reply.
            server.run("rankjoin").await("Unknown command. Type \"/help\" for help.");
        }
    }
}
