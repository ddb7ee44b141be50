/*
 * Announces a leaving player to everyone online with the same choice between a personal message
 * and rank messages as the join handler, but it uses the quit fields and quit lists. It runs at
 * once inside the quit event, with no delay and no check of who is still online. A cached value of
 * null or "null", or a database type of "none", sends control to the rank fallback. With vanish
 * support on, a vanished player gets no broadcast on either path.
 */
package github.starozytnysky.rankjoin.events;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.PlayerUtil;
import github.starozytnysky.RankJoinMessages.lib.event.SimpleListener;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;
import github.starozytnysky.rankjoin.database.PlayerCache;
import github.starozytnysky.rankjoin.files.ConfigFile;
import github.starozytnysky.rankjoin.files.MysqlFile;
import github.starozytnysky.rankjoin.files.Section;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitEvent extends SimpleListener<PlayerQuitEvent> {

    public QuitEvent() {
        super(PlayerQuitEvent.class);
    }

    @Override
    protected void execute(PlayerQuitEvent event) {
        // An empty quit message suppresses the server's default announcement before any custom
        // lines are sent.
        if (ConfigFile.instance.HIDE_QUIT_MESSAGE)
            event.setQuitMessage("");
        // The database type is compared with "none" ignoring case, so "NONE" also disables
        // personal quit messages.
        if (!MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("none") && PlayerCache.from(event.getPlayer()).getQuitMessage() != null && !PlayerCache.from(event.getPlayer()).getQuitMessage().equals("null")) {
            if (ConfigFile.getInstance().VANISH) {
                if (!PlayerUtil.isVanished(event.getPlayer())) {
                    for(Player online : Remain.getOnlinePlayers()) {
                        Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), PlayerCache.from(event.getPlayer()).getQuitMessage()).replace("{player}", event.getPlayer().getName()));
                    }
                }
            } else {
                for(Player online : Remain.getOnlinePlayers()) {
                    Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), PlayerCache.from(event.getPlayer()).getQuitMessage()).replace("{player}", event.getPlayer().getName()));
                }
            }
        } else {
            // DISABLE_QUIT_SECTION turns off only the rank lines; personal quit messages above are
            // unaffected.
            if (!ConfigFile.getInstance().DISABLE_QUIT_SECTION) {
                if (ConfigFile.getInstance().VANISH) {
                    if (PlayerUtil.isVanished(event.getPlayer())) {
                        return;
                    }
                }
                Section.Rank selectedRank = null;
                // The smallest priority number among held permissions wins, and ties keep the
                // earlier rank in map order. Example: held ranks with priorities 5 and 3 select 3.
                for(Section.Rank rank : Section.instance.ranks.values()) {
                    if (PlayerUtil.hasPerm(event.getPlayer(), rank.permission)) {
                        if (selectedRank == null || rank.priority < selectedRank.priority) {
                            selectedRank = rank;
                        }
                    }
                }
                if (selectedRank != null) {
                    for(Player online : Remain.getOnlinePlayers()) {
                        for(String message : selectedRank.quitMessages) {
                            // Placeholders are filled from the quitting player for every line and
                            // every recipient.
                            Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), message).replace("{player}", event.getPlayer().getName()));
                        }
                    }
                }
            }
        }
    }
}
