/*
 * Base plugin class whose onEnable runs a fixed sequence. It stores the instance, scans the
 * plugin's own classes, builds every SimpleLocalization subclass so the messages load, and prints
 * a Paper tip. It then calls onPluginStart() and, if the plugin is still enabled, attaches each
 * @AutoRegister command group to the first command of plugin.yml. The static getters read the
 * stored instance, so they work only once onEnable has begun.
 */
package github.starozytnysky.RankJoinMessages.lib.plugin;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.annotation.AutoRegister;
import github.starozytnysky.RankJoinMessages.lib.command.SimpleCommandGroup;
import github.starozytnysky.RankJoinMessages.lib.event.SimpleListener;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;
import github.starozytnysky.RankJoinMessages.lib.settings.SimpleLocalization;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base of the plugin: loads its messages, starts it, then registers its @AutoRegister command groups.
 */
public abstract class SimplePlugin extends JavaPlugin {

    private static SimplePlugin instance;

    public static SimplePlugin getInstance() {
        return instance;
    }

    /**
     * The plugin's data folder.
     */
    public static File getData() {
        return instance.getDataFolder();
    }

    /**
     * The plugin's name from plugin.yml.
     */
    public static String getNamed() {
        return instance.getDescription().getName();
    }

    @Override
    public final void onEnable() {
        // Set first, because the localization classes and onPluginStart() reach the plugin through
        // getInstance() and getData().
        instance = this;
        List<Class<?>> classes = findClasses();

        try {
            // Each subclass needs a no-argument constructor; creating it loads the messages file
            // and runs its nested init() methods.
            for (Class<?> clazz : classes)
                if (SimpleLocalization.class.isAssignableFrom(clazz) && clazz != SimpleLocalization.class)
                    clazz.getDeclaredConstructor().newInstance();

            if (suggestPaper())
                Common.log("&7Tip: this plugin runs best on a Paper server.");

            onPluginStart();
            // A plugin that disabled itself while starting registers nothing more.
            if (!isEnabled())
                return;

            // plugin.yml must declare at least one command, or next() throws
            // NoSuchElementException; only the first key the map returns is used.
            PluginCommand command = getCommand(getDescription().getCommands().keySet().iterator().next());
            for (Class<?> clazz : classes)
                if (clazz.isAnnotationPresent(AutoRegister.class) && SimpleCommandGroup.class.isAssignableFrom(clazz)) {
                    SimpleCommandGroup group = (SimpleCommandGroup) clazz.getDeclaredConstructor().newInstance();
                    group.register();
                    // With several groups, each replaces the previous executor, so the last group
                    // found handles the command.
                    command.setExecutor(group);
                    command.setTabCompleter(group);
                }
        } catch (ReflectiveOperationException ex) {
            // A reflection error is rethrown unchecked, which stops the rest of onEnable.
            Remain.sneaky(ex);
        }
    }

    protected abstract void onPluginStart();

    /**
     * Whether to suggest a Paper server when the plugin starts.
     */
    public boolean suggestPaper() {
        return true;
    }

    /**
     * Registers the listener; a SimpleListener handles its one event type itself.
     */
    protected final void registerEvents(Listener listener) {
        if (listener instanceof SimpleListener<?> simpleListener)
            simpleListener.register(this);
        else
            Bukkit.getPluginManager().registerEvents(listener, this);
    }

    /**
     * The plugin's own classes, from its jar or class folder, loaded without being initialised.
     */
    private List<Class<?>> findClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            URI source = getClass().getProtectionDomain().getCodeSource().getLocation().toURI();
            Path root = Path.of(source);
            // A directory of classes is walked as it is, while a jar is opened as a zip file
            // system and walked from its root.
            try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
                 Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
                Path base = jar == null ? root : jar.getPath("/");
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Backslashes become slashes so that names from a directory on Windows match
                    // too.
                    String name = base.relativize(file).toString().replace('\\', '/');
                    // Example: "a/b/Foo.class" becomes class a.b.Foo; passing false keeps static
                    // initialisers from running during the scan.
                    if (name.endsWith(".class") && !name.equals("module-info.class"))
                        classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, getClass().getClassLoader()));
                }
            }
        } catch (Exception ex) {
            // Any error here is rethrown unchecked, so a failed scan never returns a partial list.
            Remain.sneaky(ex);
        }
        return classes;
    }
}
