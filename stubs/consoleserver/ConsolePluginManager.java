// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the plugin manager, which enables plugins and passes events to their listeners.
package consoleserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * As on a real server, an exception from a plugin or a handler is printed and the server carries on.
 */
public final class ConsolePluginManager implements PluginManager {

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    /**
     * Makes the plugin known by its name; the host calls it before enabling.
     */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Runs the handlers of enabled plugins whose event class the event is an instance of, LOWEST first;
     * handlers of the same priority run in the order they were registered.
     */
    @Override
    public void callEvent(Event event) {
        // There is no thread check here. Bukkit throws IllegalStateException when a synchronous
        // event is called off the main thread, or an asynchronous one on it.
        List<Registration> handlers = new ArrayList<>();
        for (Registration registration : registrations)
            if (registration.eventClass().isInstance(event) && registration.plugin().isEnabled())
                handlers.add(registration);
        handlers.sort(Comparator.comparing(Registration::priority));
        for (Registration registration : handlers) {
            try {
                registration.executor().execute(registration.listener(), event);
            } catch (Throwable t) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + registration.plugin().getName());
                (t instanceof EventException && t.getCause() != null ? t.getCause() : t).printStackTrace();
            }
        }
    }

    /**
     * Registers every method of the listener, public or declared, that has @EventHandler and one Event parameter.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                continue;
            method.setAccessible(true);
            // The handler's ignoreCancelled is not read, so it runs even for a cancelled event,
            // unlike on Bukkit.
            registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, handler.priority(), (target, event) -> {
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            }, plugin);
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registrations.add(new Registration(event, listener, priority, executor, plugin));
    }

    /**
     * A plugin that fails to enable is reported and disabled.
     */
    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && !javaPlugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(true);
            } catch (Throwable t) {
                System.err.println("Error occurred while enabling " + plugin.getName() + ": " + t);
                t.printStackTrace();
                disablePlugin(plugin);
            }
        }
    }

    /**
     * Runs onDisable, then drops the plugin's event handlers.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(false);
            } catch (Throwable t) {
                System.err.println("Error occurred while disabling " + plugin.getName() + ": " + t);
                t.printStackTrace();
            }
            registrations.removeIf(registration -> registration.plugin() == plugin);
        }
    }

    /**
     * How many event handlers the plugin has registered.
     */
    public int getRegistrationCount(Plugin plugin) {
        int count = 0;
        for (Registration registration : registrations)
            if (registration.plugin() == plugin)
                count++;
        return count;
    }

    private record Registration(Class<? extends Event> eventClass, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
    }
}
