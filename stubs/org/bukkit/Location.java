// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit;

/**
 * A place in a world; the console host's world does not look at it.
 */
public class Location {

    /**
     * Keeps no coordinates, unlike Bukkit's Location.
     */
    public Location(World world, double x, double y, double z) {
    }
}
