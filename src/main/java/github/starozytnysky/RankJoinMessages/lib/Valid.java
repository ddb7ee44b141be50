package github.starozytnysky.RankJoinMessages.lib;

import org.bukkit.Bukkit;

public final class Valid {

    private Valid() {
    }

    /**
     * Throws unless called on the server's main thread.
     */
    public static void checkSync(String message) {
        // True only on the server thread, so a task started through runAsync fails this check.
        if (!Bukkit.isPrimaryThread())
            throw new IllegalStateException(message);
    }

    /**
     * Throws when called on the server's main thread.
     */
    public static void checkAsync(String message) {
        // A task from runLater fails this check, while one from runAsync or runLaterAsync passes.
        if (Bukkit.isPrimaryThread())
            throw new IllegalStateException(message);
    }
}
