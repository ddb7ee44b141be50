package github.starozytnysky.rankjoin;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import consoleserver.ConsoleServer;

/**
 * The console host with the plugin, as the README starts it, recording every line it prints.
 */
final class TestServer implements AutoCloseable {

    /**
     * Server threads add lines while the test thread reads them.
     */
    final List<String> lines = new CopyOnWriteArrayList<>();
    final ConsoleServer server;
    final Path data;

    /**
     * Starts a server in the folder; files are pairs of a name in the data folder and its contents, written first.
     */
    TestServer(Path folder, boolean placeholderAPI, String... files) {
        data = folder.resolve("plugins/RankJoinMessages");
        try {
            // An odd count of strings throws ArrayIndexOutOfBoundsException on the missing
            // contents.
            for (int i = 0; i < files.length; i += 2) {
                // The parent folder is created first so a name such as
                // localization/messages_en.yml can be written.
                Files.createDirectories(data.resolve(files[i]).getParent());
                Files.writeString(data.resolve(files[i]), files[i + 1]);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        // Files are written before start, so the plugin reads them in place of its defaults.
        server = new ConsoleServer(folder.toFile(), placeholderAPI, lines::add);
        server.start();
    }

    TestServer(Path folder, String... files) {
        this(folder, true, files);
    }

    /**
     * A default file of the plugin with each pair of texts replaced.
     */
    static String resource(String name, String... replacements) {
        try (InputStream in = TestServer.class.getClassLoader().getResourceAsStream(name)) {
            // A missing resource makes getResourceAsStream return null, and this line then throws
            // NullPointerException.
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Pairs apply in order, and each replaces every occurrence.
            for (int i = 0; i < replacements.length; i += 2)
                text = text.replace(replacements[i], replacements[i + 1]);
            return text;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * mysql.yml for the database type, with a table of its own.
     */
    static String mysql(String type) {
        // A nanoTime table name keeps runs sharing one database file from seeing each other's
        // rows.
        return resource("mysql.yml", "DatabaseType: none", "DatabaseType: " + type, "rankjoin_players", "t" + System.nanoTime());
    }

    TestServer run(String... consoleLines) {
        for (String line : consoleLines)
            server.run(line);
        return this;
    }

    /**
     * Waits until each line has been printed, at most ten seconds.
     */
    TestServer await(String... expected) {
        // One deadline covers all expected lines: ten seconds in total, not per line.
        long end = System.currentTimeMillis() + 10_000;
        for (String line : expected)
            while (!lines.contains(line)) {
                if (System.currentTimeMillis() > end)
                    fail("No line \"" + line + "\" in " + lines);
                sleep(20);
            }
        return this;
    }

    /**
     * Waits past the join broadcast delay of 20 ticks.
     */
    TestServer settle() {
        // 20 ticks are 1 second at 20 ticks per second, and 1500 ms leaves a margin.
        sleep(1500);
        return this;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // This turns an interruption into an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
