// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.inventory;

/**
 * Slots 0 to 8 are the hotbar, 0 to 35 the storage, 36 to 39 the armor and 40 the off-hand.
 */
public interface PlayerInventory extends Inventory {
}
