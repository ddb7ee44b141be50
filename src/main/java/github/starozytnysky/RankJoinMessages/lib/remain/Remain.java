package github.starozytnysky.RankJoinMessages.lib.remain;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class Remain {

    private Remain() {
    }

    /**
     * A copy of the online players, safe to iterate from any thread.
     */
    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(Bukkit.getOnlinePlayers());
    }

    /**
     * Rethrows the throwable as it is, checked or not.
     */
    public static void sneaky(Throwable throwable) {
        // T is inferred as RuntimeException, so callers need no throws clause. The method never
        // returns normally.
        Remain.<RuntimeException>sneakyThrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so a checked exception passes through unchanged.
        throw (T) throwable;
    }
}
