// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit;

public enum Material {
    STONE,
    DIRT,
    APPLE,
    DIAMOND,
    IRON_INGOT,
    GOLD_INGOT
}
