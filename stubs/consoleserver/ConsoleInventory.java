// Stand-in for a Bukkit server (stubs/, never in the plugin jar): a player's inventory of 36 slots.
package consoleserver;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class ConsoleInventory implements PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    /**
     * The amount to remove is read before any slot changes, since the item may be the very stack of a slot.
     */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int toDelete = item.getAmount();
            for (int slot = 0; slot < slots.length && toDelete > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack == null || !stack.isSimilar(item))
                    continue;
                if (stack.getAmount() <= toDelete) {
                    toDelete -= stack.getAmount();
                    slots[slot] = null;
                } else {
                    stack.setAmount(stack.getAmount() - toDelete);
                    toDelete = 0;
                }
            }
            if (toDelete > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toDelete);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void clear(int index) {
        slots[index] = null;
    }
}
