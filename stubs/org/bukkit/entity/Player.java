// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.Metadatable;

public interface Player extends CommandSender, OfflinePlayer, Metadatable {

    PlayerInventory getInventory();

    World getWorld();

    Location getLocation();
}
