// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * The stacks themselves in a new array: changing one changes the inventory.
     */
    ItemStack[] getContents();

    void clear(int index);
}
