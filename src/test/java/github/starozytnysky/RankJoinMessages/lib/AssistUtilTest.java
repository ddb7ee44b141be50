/*
 * Tests the static bookkeeping of AssistUtil, where damage recorded per attacker and target is
 * summed. The sums become percentage shares of a target's health or of a reward, and are ranked
 * into top lists. They can be reset by player, by target or all at once, and assist counts are
 * checked to stay at zero or above, overall and per target. The records are static and shared
 * between tests, so every player and target is a fresh random UUID.
 */
package github.starozytnysky.RankJoinMessages.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class AssistUtilTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own random UUIDs and never
     * sees another test's records.
     */
    final UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID(), d = UUID.randomUUID();
    final UUID target = UUID.randomUUID(), other = UUID.randomUUID();

    @Test
    void damageAddsUpIntoSharesOfHealthAndRewards() {
        AssistUtil.recordDamage(a, target, 4.0);
        AssistUtil.recordDamage(a, target, 6.5);
        AssistUtil.recordDamage(b, target, 5.0);
        // Making an instance leaves the static records as they were: the sums below still include
        // all three calls.
        new AssistUtil();

        assertEquals(10.5, AssistUtil.getTotalDamageByPlayer(a, target));
        // Shares are of the health given: a dealt 4.0 + 6.5 = 10.5 of 20, which is 52.5, and b
        // dealt 5 of 20, which is 25.0.
        assertEquals(Map.of(a, 52.5, b, 25.0), AssistUtil.getTop3DamagePercentage(target, 20));
        // The reward is split by the same shares: 52.5% of 50 is 26.25 and 25% of 50 is 12.5.
        assertEquals(Map.of(a, 26.25, b, 12.5), AssistUtil.rewardPlayers(target, 20, 50));
    }

    @Test
    void topListsKeepOnlyTheLargestDamage() {
        AssistUtil.recordDamage(a, target, 40);
        AssistUtil.recordDamage(b, target, 30);
        AssistUtil.recordDamage(c, target, 20);
        AssistUtil.recordDamage(d, target, 10);

        // Of four attackers only the three largest (40, 30, 20) remain, and d's 10 is left out.
        assertEquals(Set.of(a, b, c), AssistUtil.getTop3DamagePercentage(target, 100).keySet());
        assertEquals(Set.of(a, b), AssistUtil.getTopNDamagePercentage(target, 100, 2).keySet());
        // A target nobody damaged gives an empty map.
        assertEquals(Map.of(), AssistUtil.getTop3DamagePercentage(other, 100));
        // Unlike the top lists, this set has every attacker in it, including d.
        assertEquals(Set.of(a, b, c, d), AssistUtil.getAllDamagingPlayers(target));
    }

    @Test
    void shareIsOfTheDamageDealtAndTotalsSpanTargets() {
        AssistUtil.recordDamage(a, target, 25);
        AssistUtil.recordDamage(b, target, 75);
        AssistUtil.recordDamage(a, other, 10);
        AssistUtil.recordDamage(b, other, 0);

        // Unlike the health shares, this is a share of all damage dealt to the target: 25 of 25 +
        // 75 is 25.0.
        assertEquals(25.0, AssistUtil.getDamageShare(a, target));
        // The total spans targets: 25 + 10 = 35.
        assertEquals(35.0, AssistUtil.getTotalDamageToAllTargets(a));

        AssistUtil.recordDamage(c, d, 0);
        // When all damage to a target is zero the share is 0, not NaN.
        assertEquals(0, AssistUtil.getDamageShare(c, d));
    }

    @Test
    void resetsDropDamageByPlayerTargetOrAll() {
        AssistUtil.recordDamage(a, target, 5);
        AssistUtil.recordDamage(b, target, 5);
        AssistUtil.recordDamage(a, other, 5);

        // Only a's records go, on both targets, and b's damage stays.
        AssistUtil.resetDamageForPlayer(a);
        assertEquals(0, AssistUtil.getTotalDamageToAllTargets(a));
        assertEquals(5, AssistUtil.getTotalDamageByPlayer(b, target));
        AssistUtil.reset(target);
        assertEquals(Set.of(), AssistUtil.getAllDamagingPlayers(target));

        AssistUtil.recordDamage(c, other, 5);
        AssistUtil.resetAllDamage();
        assertEquals(0, AssistUtil.getTotalDamageToAllTargets(c));
    }

    @Test
    void assistCountsNeverGoBelowZero() {
        AssistUtil.incrementAssistCount(a);
        AssistUtil.incrementAssistCount(a);
        AssistUtil.decrementAssistCount(a);
        // b has no count, so decrementing leaves it at 0.
        AssistUtil.decrementAssistCount(b);
        assertEquals(1, AssistUtil.getTotalAssists(a));
        assertTrue(AssistUtil.getPlayersWithAssists().contains(a));
        assertEquals(0, AssistUtil.getTotalAssists(b));

        // A negative count is ignored, so a keeps its count of 1.
        AssistUtil.setAssistCount(a, -3);
        assertEquals(1, AssistUtil.getTotalAssists(a));
        AssistUtil.resetAssistCount(a);
        assertTrue(!AssistUtil.getPlayersWithAssists().contains(a));
    }

    @Test
    void assistsPerTargetAreCountedAndKeptAtZero() {
        AssistUtil.incrementAssistCountForTarget(a, target);
        AssistUtil.incrementAssistCountForTarget(a, other);
        AssistUtil.decreaseAssistCountForTarget(a, other);
        AssistUtil.decreaseAssistCountForTarget(a, other);

        // Decrementing stops at 0 but keeps the entry, so other still maps to 0.
        assertEquals(Map.of(target, 1, other, 0), AssistUtil.getAssistsPerTarget(a));
        // Targets with a zero count are counted too, so a has 2.
        assertEquals(2, AssistUtil.getTotalTargetsAssisted(a));
        assertEquals(0, AssistUtil.getTotalTargetsAssisted(b));
    }
}
