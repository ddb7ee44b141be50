// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the console host, which loads the plugin and plays console lines on its main thread.
package consoleserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A server without a network. Console lines, run on the main thread (see {@link #run(String)}):
 * <pre>
 * join NAME [PERMISSION...]   NAME joins with those permissions; the word "vanished" marks them vanished instead
 * quit NAME                   NAME quits
 * NAME: /COMMAND ARGS         NAME types a command
 * tab NAME|console LINE       prints what the command completes for LINE, e.g. "tab Steve rankjoin admin "
 * stop                        stops the server
 * anything else               a console command
 * </pre>
 * Every line the host prints goes to the output consumer: what a player receives as "[to NAME] text", what the
 * console receives as the text itself, both without colour codes.
 */
public final class ConsoleServer implements Server {

    private static final Pattern PLAYER_COMMAND = Pattern.compile("^(\\S+): /(.*)$");
    private static final Pattern COLOR_CODE = Pattern.compile("§.");
    private static final long TICK_MILLIS = 50;

    private final File serverDir;
    private final boolean placeholderAPI;
    private final Consumer<String> output;
    private final ConsoleSender console;
    private final ConsolePluginManager pluginManager = new ConsolePluginManager();
    private final ConsoleScheduler scheduler = new ConsoleScheduler();
    private final ConsoleWorld world = new ConsoleWorld();
    private final List<ConsolePlayer> onlinePlayers = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Deque<FutureTask<Void>> lines = new ArrayDeque<>();
    private final AtomicBoolean shutDown = new AtomicBoolean();
    private boolean linesClosed;
    private volatile boolean running;
    private volatile Thread mainThread;
    private PlaceholderAPIPlugin placeholderAPIPlugin;
    private JavaPlugin plugin;
    private PluginClassLoader classLoader;

    /**
     * @param serverDir the server folder; the plugin's data folder is plugins/NAME in it
     * @param placeholderAPI whether the PlaceholderAPI stand-in is installed
     * @param output receives every printed line, one call at a time
     */
    public ConsoleServer(File serverDir, boolean placeholderAPI, Consumer<String> output) {
        this.serverDir = serverDir;
        this.placeholderAPI = placeholderAPI;
        Object lock = new Object();
        this.output = line -> {
            synchronized (lock) {
                output.accept(line);
            }
        };
        this.console = new ConsoleSender(this.output);
    }

    /**
     * Loads the plugin that plugin.yml on the class path names, starts the main thread and returns once the plugin
     * has been enabled on it.
     */
    public void start() {
        URL pluginYml = ConsoleServer.class.getClassLoader().getResource("plugin.yml");
        if (pluginYml == null)
            throw new IllegalStateException("plugin.yml is not on the class path");
        PluginDescriptionFile description = readDescription(pluginYml);
        File dataFolder = new File(serverDir, "plugins/" + description.getName());
        dataFolder.mkdirs();
        Bukkit.setServer(this);

        if (placeholderAPI) {
            placeholderAPIPlugin = new PlaceholderAPIPlugin();
            placeholderAPIPlugin.init(new PluginDescriptionFile("PlaceholderAPI", "stand-in", PlaceholderAPIPlugin.class.getName()), new File(serverDir, "plugins/PlaceholderAPI"));
            pluginManager.addPlugin(placeholderAPIPlugin);
            pluginManager.enablePlugin(placeholderAPIPlugin);
        }

        try {
            classLoader = new PluginClassLoader(pluginYml, description.getMain(), ConsoleServer.class.getClassLoader());
            plugin = Class.forName(description.getMain(), true, classLoader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | IOException ex) {
            throw new IllegalStateException("Cannot load " + description.getMain(), ex);
        }
        plugin.init(description, dataFolder);
        // Only the labels are registered. Bukkit also maps the plugin.yml aliases and the
        // "plugin:label" form to the command.
        for (String label : description.getCommands().keySet())
            commands.put(label.toLowerCase(Locale.ROOT), new PluginCommand(label, plugin));
        pluginManager.addPlugin(plugin);

        running = true;
        mainThread = new Thread(this::tickLoop, "Server thread");
        mainThread.start();
        callOnMainThread(() -> {
            print("Enabling " + description.getName() + " v" + description.getVersion());
            pluginManager.enablePlugin(plugin);
        });
    }

    /**
     * Runs a console line on the main thread and returns once it has run. An exception it throws is printed.
     */
    public void run(String line) {
        callOnMainThread(() -> {
            try {
                runLine(line);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The sender runs a command line (without the slash); an unknown command, or one that returns false, is
     * answered with the server's "Unknown command" message.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = Arrays.stream(commandLine.split(" ")).filter(word -> !word.isEmpty()).toArray(String[]::new);
        PluginCommand command = words.length > 0 ? getPluginCommand(words[0]) : null;
        // A command that returns false gets "Unknown command" and false here. Bukkit sends the
        // plugin.yml usage instead, and dispatchCommand still returns true.
        if (command == null || !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return true;
    }

    /**
     * Disables the plugins, ends the main thread, stops the scheduler and closes the plugin's class loader.
     * Safe to call twice, and from the main thread (a "stop" line).
     */
    public void stop() {
        running = false;
        Thread thread = mainThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        shutdown();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * The online player of that name, whatever its case, or null.
     */
    public ConsolePlayer getPlayer(String name) {
        // This matches the exact name only. Bukkit's getPlayer also accepts a name prefix and
        // picks the closest match, which only getPlayerExact does not.
        for (ConsolePlayer player : onlinePlayers)
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    @Override
    public ConsolePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleScheduler getScheduler() {
        return scheduler;
    }

    /**
     * A read-only view that async tasks may iterate while players join and quit.
     */
    @Override
    public Collection<ConsolePlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(onlinePlayers);
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public ConsoleSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs the host on the folder args[0] (default "server") with PlaceholderAPI, reading console lines from
     * standard input until "stop" or the end of input.
     */
    public static void main(String[] args) throws IOException {
        ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), true, System.out::println);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
            if (line.trim().equals("stop"))
                break;
        }
        server.stop();
        System.exit(0);
    }

    static String stripColors(String text) {
        return COLOR_CODE.matcher(String.valueOf(text)).replaceAll("");
    }

    private static PluginDescriptionFile readDescription(URL pluginYml) {
        try (InputStream in = pluginYml.openStream()) {
            return new PluginDescriptionFile(in);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Runs the action on the main thread and waits for it; from the main thread itself, runs it at once.
     */
    private void callOnMainThread(Runnable action) {
        if (isPrimaryThread()) {
            action.run();
            return;
        }
        FutureTask<Void> task = new FutureTask<>(action, null);
        synchronized (lines) {
            if (mainThread == null || linesClosed)
                throw new IllegalStateException("The server is not running");
            lines.add(task);
        }
        try {
            task.get();
        } catch (CancellationException ignored) {
            // The server stopped before the line ran.
        } catch (ExecutionException ex) {
            throw new IllegalStateException(ex.getCause());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The main thread: each tick runs the queued lines, then the scheduler, then sleeps the rest of 50 ms.
     */
    private void tickLoop() {
        try {
            while (running) {
                long start = System.nanoTime();
                for (FutureTask<Void> line = nextLine(); line != null; line = nextLine())
                    line.run();
                if (!running)
                    break;
                scheduler.tick();
                long rest = TICK_MILLIS - (System.nanoTime() - start) / 1_000_000;
                if (rest > 0)
                    Thread.sleep(rest);
            }
        } catch (InterruptedException ex) {
            running = false;
        } finally {
            List<FutureTask<Void>> pending;
            synchronized (lines) {
                linesClosed = true;
                pending = new ArrayList<>(lines);
                lines.clear();
            }
            pending.forEach(line -> line.cancel(false));
            shutdown();
        }
    }

    private FutureTask<Void> nextLine() {
        synchronized (lines) {
            return running ? lines.poll() : null;
        }
    }

    private void shutdown() {
        if (!shutDown.compareAndSet(false, true))
            return;
        if (plugin != null)
            pluginManager.disablePlugin(plugin);
        if (placeholderAPIPlugin != null)
            pluginManager.disablePlugin(placeholderAPIPlugin);
        scheduler.shutdown();
        if (classLoader != null) {
            try {
                classLoader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void runLine(String line) {
        String text = line.stripLeading();
        if (text.isBlank())
            return;
        String[] words = text.trim().split("\\s+");
        Matcher playerCommand = PLAYER_COMMAND.matcher(text);
        if (words[0].equals("join") && words.length > 1)
            join(words[1], Arrays.asList(words).subList(2, words.length));
        else if (words[0].equals("quit") && words.length > 1)
            quit(words[1]);
        else if (text.startsWith("tab "))
            tabComplete(text.substring("tab ".length()));
        else if (playerCommand.matches())
            playerCommand(playerCommand.group(1), playerCommand.group(2));
        else if (words[0].equals("stop") && words.length == 1)
            stop();
        else
            dispatchCommand(console, text.trim());
    }

    private void join(String name, List<String> permissions) {
        if (getPlayer(name) != null) {
            print(name + " is already online");
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        boolean vanished = granted.removeIf("vanished"::equals);
        ConsolePlayer player = new ConsolePlayer(name, granted, world, output);
        if (vanished)
            player.setMetadata("vanished", new FixedMetadataValue(plugin, true));
        onlinePlayers.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
    }

    private void quit(String name) {
        ConsolePlayer player = getPlayer(name);
        if (player == null) {
            print(name + " is not online");
            return;
        }
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        pluginManager.callEvent(event);
        onlinePlayers.remove(player);
        broadcast(event.getQuitMessage());
    }

    private void playerCommand(String name, String commandLine) {
        ConsolePlayer player = getPlayer(name);
        if (player == null)
            print(name + " is not online");
        else
            dispatchCommand(player, commandLine);
    }

    /**
     * "WHO LABEL ARGS": the arguments are split on single spaces, so a trailing space gives a last empty argument.
     */
    private void tabComplete(String whoAndLine) {
        int space = whoAndLine.indexOf(' ');
        String who = space < 0 ? whoAndLine : whoAndLine.substring(0, space);
        String commandLine = space < 0 ? "" : whoAndLine.substring(space + 1);
        CommandSender sender = who.equals("console") ? console : getPlayer(who);
        if (sender == null) {
            print(who + " is not online");
            return;
        }
        int labelEnd = commandLine.indexOf(' ');
        String label = labelEnd < 0 ? commandLine : commandLine.substring(0, labelEnd);
        String[] args = labelEnd < 0 ? new String[0] : commandLine.substring(labelEnd + 1).split(" ", -1);
        PluginCommand command = getPluginCommand(label);
        print(command == null ? "[]" : String.valueOf(command.tabComplete(sender, label, args)));
    }

    private void broadcast(String message) {
        if (message == null || message.isEmpty())
            return;
        for (ConsolePlayer player : onlinePlayers)
            player.sendMessage(message);
        console.sendMessage(message);
    }

    private void print(String line) {
        output.accept(line);
    }
}
