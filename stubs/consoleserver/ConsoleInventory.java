// Stand-in for a Bukkit server (stubs/, never in the plugin jar): a player's inventory: 36 storage slots, then the armor and the off-hand.
package consoleserver;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class ConsoleInventory implements PlayerInventory {

    private final ItemStack[] slots = new ItemStack[41];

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

    @Override
    public void clear(int index) {
        slots[index] = null;
    }
}
