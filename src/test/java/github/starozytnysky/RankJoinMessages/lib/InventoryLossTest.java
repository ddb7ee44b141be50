/*
 * Tests InventoryLoss.removePercentageOfInventory on a player whose world records every dropped
 * stack. The loss types differ in what the percentage is taken of: the items in each stack, or the
 * occupied slots. They also differ in which slots they cover (hotbar 0–8, slots 9–35, or all) and
 * in whether stacks of one are spared. An optional item list narrows the loss further. Each test
 * fills slots with give, runs the loss and checks slot amounts and drops, and JUnit gives each
 * test a fresh world and player.
 */
package github.starozytnysky.RankJoinMessages.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import consoleserver.ConsolePlayer;
import consoleserver.ConsoleWorld;

import github.starozytnysky.RankJoinMessages.lib.InventoryLoss.LossType;

class InventoryLossTest {

    final ConsoleWorld world = new ConsoleWorld();
    final ConsolePlayer player = new ConsolePlayer("Steve", List.of(), world, line -> { });

    /**
     * Fills slots with stacks given as slot, material, amount.
     */
    private void give(Object... stacks) {
        // Arguments come in threes, so a count that isn't a multiple of three or a value of the
        // wrong type throws.
        for (int i = 0; i < stacks.length; i += 3)
            player.getInventory().setItem((int) stacks[i], new ItemStack((Material) stacks[i + 1], (int) stacks[i + 2]));
    }

    private int amount(int slot) {
        ItemStack item = player.getInventory().getItem(slot);
        // An emptied slot reads as 0, like one that was never filled.
        return item == null ? 0 : item.getAmount();
    }

    private long occupied() {
        // Counts the non-null slots among all that getContents returns.
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).count();
    }

    @Test
    void amountItemsDropsThatShareOfEveryStackRoundedUp() {
        give(0, Material.STONE, 10, 20, Material.DIRT, 3, 36, Material.IRON_INGOT, 1);

        // A share of 0 removes and drops nothing.
        InventoryLoss.removePercentageOfInventory(player, 0, LossType.AMOUNT_ITEMS);
        assertEquals(List.of(), world.getDrops());

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.AMOUNT_ITEMS);
        // Half of 10 is 5 dropped, leaving 5.
        assertEquals(5, amount(0));
        // Half of 3 is 1.5, rounded up to 2 dropped, leaving 1.
        assertEquals(1, amount(20));
        // Half of 1 is 0.5, rounded up to 1, so the slot is emptied, and slot 36 is covered too.
        assertEquals(0, amount(36));
        // Drops come in slot order, each with the amount removed.
        assertEquals(List.of(new ItemStack(Material.STONE, 5), new ItemStack(Material.DIRT, 2), new ItemStack(Material.IRON_INGOT, 1)), world.getDrops());
    }

    @Test
    void occupiedSlotsDropsThatShareOfWholeStacks() {
        give(0, Material.STONE, 10, 1, Material.DIRT, 5, 9, Material.APPLE, 2, 30, Material.DIAMOND, 7);

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.OCCUPIED_SLOTS);
        // Half of the 4 occupied slots means 2 whole stacks go and 2 remain.
        assertEquals(2, occupied());
        assertEquals(2, world.getDrops().size());
        // Which stacks go is not fixed, so each drop is checked against the amount first given for
        // its material.
        for (ItemStack drop : world.getDrops())
            assertEquals(List.of(10, 5, 2, 7).get(List.of(Material.STONE, Material.DIRT, Material.APPLE, Material.DIAMOND).indexOf(drop.getType())), drop.getAmount());
    }

    @Test
    void withoutSingleVariantsLeaveStacksOfOne() {
        give(0, Material.STONE, 1, 1, Material.DIRT, 4);
        // At 100% the stack of one stone is spared and all 4 dirt go.
        InventoryLoss.removePercentageOfInventory(player, 100, LossType.AMOUNT_ITEMS_WITHOUT_SINGLE);
        assertEquals(1, amount(0));
        assertEquals(0, amount(1));

        give(2, Material.APPLE, 6);
        // The apple stack goes while the single stone is still spared.
        InventoryLoss.removePercentageOfInventory(player, 100, LossType.OCCUPIED_SLOTS_WITHOUT_SINGLE);
        assertEquals(1, amount(0));
        assertEquals(0, amount(2));

        give(3, Material.DIAMOND, 16);
        // At 50% of the hotbar, the single stone stays and 16 diamonds become 8.
        InventoryLoss.removePercentageOfInventory(player, 50, LossType.HOTBAR_OCCUPIED_SLOTS_WITHOUT_SINGLE);
        assertEquals(1, amount(0));
        assertEquals(8, amount(3));
    }

    @Test
    void hotbarCoversSlotsZeroToEightAndInventoryTheRest() {
        give(0, Material.STONE, 8, 8, Material.APPLE, 4, 9, Material.STONE, 8, 35, Material.DIAMOND, 2);

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.HOTBAR_AMOUNT_ITEMS);
        // Only hotbar slots change: 8 becomes 4 and 4 becomes 2, while slots 9 and 35 keep theirs.
        assertEquals(List.of(4, 2, 8, 2), List.of(amount(0), amount(8), amount(9), amount(35)));

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.INVENTORY_AMOUNT_ITEMS);
        // Now only slots 9 and 35 change: 8 becomes 4 and 2 becomes 1.
        assertEquals(List.of(4, 2, 4, 1), List.of(amount(0), amount(8), amount(9), amount(35)));

        InventoryLoss.removePercentageOfInventory(player, 100, LossType.INVENTORY_OCCUPIED_SLOTS);
        // All occupied inventory slots are emptied and the hotbar is untouched.
        assertEquals(List.of(4, 2, 0, 0), List.of(amount(0), amount(8), amount(9), amount(35)));
    }

    @Test
    void specificItemListLimitsTheLossToThoseItems() {
        give(0, Material.DIAMOND, 6, 1, Material.DIAMOND, 20, 2, Material.STONE, 10);
        // The list matches diamonds whatever their amount, so both diamond stacks count and the
        // stone is left out.
        List<ItemStack> diamonds = List.of(new ItemStack(Material.DIAMOND, 1));

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.OCCUPIED_SLOTS, diamonds);
        assertNull(player.getInventory().getItem(0));
        assertEquals(13, amount(1));
        assertEquals(10, amount(2));
        // Slot 0 loses its whole 6 and slot 1 loses 7 of 20, while the stone stays at 10.
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 6), new ItemStack(Material.DIAMOND, 7)), world.getDrops());

        InventoryLoss.removePercentageOfInventory(player, 50, LossType.AMOUNT_ITEMS, diamonds);
        // Half of 13 is 6.5, rounded up to 7 dropped, leaving 6 diamonds, and the stone is still
        // untouched.
        assertEquals(6, amount(1));
        assertEquals(10, amount(2));
    }
}
