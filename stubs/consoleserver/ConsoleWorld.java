// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the one world, which records the items dropped in it.
package consoleserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class ConsoleWorld implements World {

    private final List<ItemStack> drops = new CopyOnWriteArrayList<>();

    /**
     * Records a copy of the stack, as the dropped item holds its own stack.
     */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        ItemStack drop = item.clone();
        drops.add(drop);
        return () -> drop;
    }

    /**
     * The dropped stacks, oldest first.
     */
    public List<ItemStack> getDrops() {
        return drops;
    }
}
