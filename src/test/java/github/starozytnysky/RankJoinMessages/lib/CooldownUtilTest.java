/*
 * Tests CooldownUtil's cooldowns, kept per player name and cooldown name and measured in seconds.
 * It covers setting, checking and reading what remains, adding and removing time, and per-player
 * counts, lists and removals. Remaining times are checked against lower bounds, as time passes
 * between the calls.
 */
package github.starozytnysky.RankJoinMessages.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Each test uses players of its own, as the cooldowns are shared.
 */
class CooldownUtilTest {

    @Test
    void cooldownIsActiveWithItsRemainingSeconds() {
        CooldownUtil.setCooldown("Steve", "kit", 10);
        assertTrue(CooldownUtil.isOnCooldown("Steve", "kit"));
        assertFalse(CooldownUtil.isOnCooldown("Steve", "heal"));
        // The lower bound leaves room for time that passes after the set, and a cooldown never set
        // gives 0.
        assertTrue(CooldownUtil.getRemainingCooldown("Steve", "kit") >= 9);
        assertEquals(0, CooldownUtil.getRemainingCooldown("Steve", "heal"));
    }

    @Test
    void timeIsAddedAndRemovedAndAnEmptiedCooldownExpires() throws InterruptedException {
        CooldownUtil.setCooldown("Alex", "kit", 10);
        CooldownUtil.addTimeToCooldown("Alex", "kit", 5);
        // 10 + 5 = 15 seconds were set, so at least 13 must remain.
        assertTrue(CooldownUtil.getRemainingCooldown("Alex", "kit") >= 13);

        // Removing more time than is left empties the cooldown.
        CooldownUtil.removeTimeFromCooldown("Alex", "kit", 100);
        // Polls up to 100 times, 20 ms apart (about two seconds), until the emptied cooldown is no
        // longer reported.
        for (int i = 0; i < 100 && CooldownUtil.isOnCooldown("Alex", "kit"); i++)
            Thread.sleep(20);
        assertFalse(CooldownUtil.isOnCooldown("Alex", "kit"));
    }

    @Test
    void countsListsAndRemovalsPerPlayer() {
        CooldownUtil.setCooldown("Max", "kit", 30);
        CooldownUtil.setCooldown("Max", "heal", 60);
        assertEquals(2, CooldownUtil.getCurrentCooldownCount("Max"));
        assertEquals(Set.of("kit", "heal"), CooldownUtil.getPlayerCooldowns("Max").keySet());
        // The longest is the 60-second heal, read back as at least 59.
        assertTrue(CooldownUtil.getLongestCooldown("Max") >= 59);
        assertTrue(CooldownUtil.getPlayerList().contains("Max"));

        CooldownUtil.resetCooldown("Max", "heal");
        assertEquals(Set.of("kit"), CooldownUtil.getPlayerCooldowns("Max").keySet());
        CooldownUtil.removeAllCooldowns("Max");
        assertEquals(0, CooldownUtil.getCurrentCooldownCount("Max"));
        // With no cooldowns left the longest is 0.
        assertEquals(0, CooldownUtil.getLongestCooldown("Max"));
    }
}
