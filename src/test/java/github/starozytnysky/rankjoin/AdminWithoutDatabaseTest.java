package github.starozytnysky.rankjoin;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Apart from AdminTest, whose server runs through all its tests: a JVM holds one server at a time.
 */
class AdminWithoutDatabaseTest {

    @Test
    void messageCommandsNeedADatabase(@TempDir Path folder) {
        try (TestServer none = new TestServer(folder)) {
            // Without mysql.yml the default has no database.
            none.run("join Steve", "rankjoin admin setJoin Steve x", "rankjoin admin check Steve join")
                    .await("No database is enabled in mysql.yml.");
            // setJoin and check both answer the same line, so it must appear twice.
            if (none.lines.stream().filter("No database is enabled in mysql.yml."::equals).count() != 2)
                throw new AssertionError(none.lines);
        }
    }
}
