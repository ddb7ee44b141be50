// Stand-in for the Bukkit API (stubs/, never in the plugin jar): only the members this project uses.
package org.bukkit.metadata;

public interface MetadataValue {

    boolean asBoolean();
}
