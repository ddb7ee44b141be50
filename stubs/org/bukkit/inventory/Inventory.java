// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * The stacks themselves in a new array: changing one changes the inventory.
     */
    ItemStack[] getContents();

    /**
     * Takes each given amount from the similar stacks, first slot first; returns what could not be removed.
     */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    void clear(int index);
}
