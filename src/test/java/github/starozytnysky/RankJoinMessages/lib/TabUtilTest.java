/*
 * Tests TabUtil.complete, which keeps the candidates that start with the typed prefix whatever
 * their case and returns them sorted.
 */
package github.starozytnysky.RankJoinMessages.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import consoleserver.ConsolePlayer;

class TabUtilTest {

    @Test
    void keepsWhatStartsWithThePrefixIgnoringCaseSorted() {
        // "Alex" and "s" don't start with "st", and the sort puts "Steve" before "stone" because
        // capitals sort first.
        assertEquals(List.of("Steve", "stone"), TabUtil.complete("st", "stone", "Alex", "Steve", "s"));
    }

    @Test
    void expandsPlayersIterablesAndEnumArraysAndSkipsEmptyElements() {
        ConsolePlayer steve = new ConsolePlayer("Steve", List.of(), null, line -> { });
        // A player becomes its name, and an enum array stands for every constant of its type, not
        // just the one in it. Empty strings are skipped.
        assertEquals(List.of("APPLE", "DIAMOND", "DIRT", "GOLD_INGOT", "IRON_INGOT", "STONE", "Steve"),
                TabUtil.complete("", List.of(steve), new Material[] {Material.DIRT}, ""));
        // A single enum constant gives its name, and a null candidate is skipped.
        assertEquals(List.of("DIRT"), TabUtil.complete("d", Material.DIRT, null));
    }
}
