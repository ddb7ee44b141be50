// Stand-in for the PlaceholderAPI plugin (stubs/, never in the plugin jar): only the members this project uses.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin that the console host registers under the name PlaceholderAPI.
 */
public final class PlaceholderAPIPlugin extends JavaPlugin {
}
