/*
 * Lets a subclass handle one event type through a typed execute(T). register() hands this object
 * to Bukkit as both listener and executor at normal priority. The untyped execute then casts each
 * event before passing it on.
 */
package github.starozytnysky.RankJoinMessages.lib.event;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;

/**
 * A listener of one event type that is its own executor.
 */
public abstract class SimpleListener<T extends Event> implements Listener, EventExecutor {

    private final Class<T> eventClass;

    protected SimpleListener(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    protected abstract void execute(T event);

    @Override
    public final void execute(Listener listener, Event event) {
        // An event that is not an instance of the class is ignored rather than cast.
        if (eventClass.isInstance(event))
            execute(eventClass.cast(event));
    }

    public final void register(Plugin plugin) {
        Bukkit.getPluginManager().registerEvent(eventClass, this, EventPriority.NORMAL, this, plugin);
    }
}
