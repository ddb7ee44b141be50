/*
 * Announces a joining player to everyone online, using either a personal message stored per player
 * or the rank messages from config.yml. When a database type other than "none" is set and the
 * player's cached join message is neither null nor the literal text "null", that message is sent.
 * Otherwise the rank with the lowest priority number among those whose permission the player holds
 * supplies its lines. With vanish support on, a vanished player triggers neither path.
 * PlaceholderAPI resolves placeholders against the joining player, and then {player} is replaced
 * with their name.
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
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent extends SimpleListener<PlayerJoinEvent> {

    public JoinEvent() {
        super(PlayerJoinEvent.class);
    }

    @Override
    protected void execute(PlayerJoinEvent event) {
        // An empty join message suppresses the server's default announcement. This runs at once,
        // in the event itself, before the delayed task is scheduled.
        if (ConfigFile.instance.HIDE_JOIN_MESSAGE)
            event.setJoinMessage("");
        // Broadcast waits 20 ticks and runs off the main thread; every player online at that
        // moment receives it, including the joiner, unless the joiner has left by then.
        Common.runLaterAsync(20, () -> {
            if (!Remain.getOnlinePlayers().contains(event.getPlayer()))
                return;
            // The comparison with "none" ignores case. A cached value of null or "null" counts as
            // no personal message, so control falls through to the rank messages.
            if (!MysqlFile.getInstance().DATABASE_TYPE.equalsIgnoreCase("none") && PlayerCache.from(event.getPlayer()).getJoinMessage() != null && !PlayerCache.from(event.getPlayer()).getJoinMessage().equals("null")) {
                if (ConfigFile.getInstance().VANISH) {
                    if (!PlayerUtil.isVanished(event.getPlayer())) {
                        for (Player online : Remain.getOnlinePlayers()) {
                            Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), PlayerCache.from(event.getPlayer()).getJoinMessage()).replace("{player}", event.getPlayer().getName()));
                        }
                    }
                } else {
                    for (Player online : Remain.getOnlinePlayers()) {
                        Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), PlayerCache.from(event.getPlayer()).getJoinMessage()).replace("{player}", event.getPlayer().getName()));
                    }
                }
            } else {
                // DISABLE_JOIN_SECTION switches off only this rank fallback; a personal message in
                // the branch above is sent regardless.
                if (!ConfigFile.getInstance().DISABLE_JOIN_SECTION) {
                    if (ConfigFile.getInstance().VANISH) {
                        if (PlayerUtil.isVanished(event.getPlayer())) {
                            return;
                        }
                    }
                    Section.Rank selectedRank = null;
                    // The lowest priority number wins, and on a tie the rank met first in map
                    // order is kept. Example: if the player holds ranks with priority 2 and 1, the
                    // strict "<" makes priority 1 the result.
                    for(Section.Rank rank : Section.instance.ranks.values()) {
                        if (PlayerUtil.hasPerm(event.getPlayer(), rank.permission)) {
                            if (selectedRank == null || rank.priority < selectedRank.priority) {
                                selectedRank = rank;
                            }
                        }
                    }
                    if (selectedRank != null) {
                        // Each recipient gets every line of the chosen rank in order. Placeholders
                        // are resolved again for each recipient and line, always against the
                        // joining player.
                        for(Player online : Remain.getOnlinePlayers()) {
                            for(String message : selectedRank.joinMessages) {
                                Common.tellNoPrefix(online, PlaceholderAPI.setPlaceholders(event.getPlayer(), message).replace("{player}", event.getPlayer().getName()));
                            }
                        }
                    }
                }
            }
        });
    }
}
