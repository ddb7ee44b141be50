// Stand-in for a Bukkit server (stubs/, never in the plugin jar): an online player driven from the console.
package consoleserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;

/**
 * Has exactly the given permissions; what it is sent is printed as "[to NAME] text", without colour codes.
 * Its id is the one an offline-mode server gives the name, so the same name has the same id across starts.
 */
public final class ConsolePlayer implements Player {

    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions;
    private final ConsoleWorld world;
    private final Consumer<String> output;
    private final ConsoleInventory inventory = new ConsoleInventory();
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();

    public ConsolePlayer(String name, Collection<String> permissions, ConsoleWorld world, Consumer<String> output) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = Set.copyOf(permissions);
        this.world = world;
        this.output = output;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only the listed names count here. Bukkit also grants a permission that is not set by its
        // default, such as one plugin.yml marks default: true.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        output.accept("[to " + name + "] " + ConsoleServer.stripColors(message));
    }

    @Override
    public ConsoleInventory getInventory() {
        return inventory;
    }

    @Override
    public ConsoleWorld getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    /**
     * Keeps one value a key (a real server keeps one for each plugin).
     */
    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        metadata.put(metadataKey, List.of(newMetadataValue));
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, List.of()));
    }
}
