// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.inventory;

/**
 * Slots 0 to 8 are the hotbar.
 */
public interface PlayerInventory extends Inventory {
}
