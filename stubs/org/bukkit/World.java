// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    Item dropItemNaturally(Location location, ItemStack item);
}
