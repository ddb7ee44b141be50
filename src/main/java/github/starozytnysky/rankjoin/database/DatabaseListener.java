/*
 * Bukkit listener that loads a player's cached messages from the database on join. On quit it
 * saves them, then drops the player's cache entry once the save callback runs on the main thread.
 */
package github.starozytnysky.rankjoin.database;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class DatabaseListener implements Listener {

    private static final DatabaseListener instance = new DatabaseListener();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // The empty callback means joining only fills the shared cache.
        Database.getInstance().loadCache(player, data -> {
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {

        Player player = event.getPlayer();

        Database.getInstance().saveCache(player, cache -> {

            PlayerCache.remove(event.getPlayer());
        });
    }

    public static DatabaseListener getInstance() {
        return instance;
    }
}
