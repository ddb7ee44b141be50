package github.starozytnysky.RankJoinMessages.lib;

import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Messaging, logging and task scheduling shared by the plugin. Every message has its "&" colour
 * codes translated before it is sent.
 */
public final class Common {

    /**
     * Never null: both setters map null to "", so the text "null" never appears before a message.
     */
    private static String tellPrefix = "";
    private static String logPrefix = "";

    private Common() {
    }

    public static void setTellPrefix(String prefix) {
        tellPrefix = prefix == null ? "" : prefix;
    }

    public static void setLogPrefix(String prefix) {
        logPrefix = prefix == null ? "" : prefix;
    }

    /**
     * Sends each message with the tell prefix; null messages are skipped.
     */
    public static void tell(CommandSender sender, String... messages) {
        for (String message : messages)
            if (message != null)
                sender.sendMessage(colorize(tellPrefix + message));
    }

    public static void tellNoPrefix(CommandSender sender, String... messages) {
        for (String message : messages)
            if (message != null)
                sender.sendMessage(colorize(message));
    }

    public static void tellNoPrefix(CommandSender sender, Collection<String> messages) {
        tellNoPrefix(sender, messages.toArray(new String[0]));
    }

    /**
     * Sends the messages to every online player and to the console.
     */
    public static void broadcast(String... messages) {
        // Iterates a copy, so players joining or leaving during the loop cannot disturb it.
        for (Player online : Remain.getOnlinePlayers())
            tellNoPrefix(online, messages);
        // Players get the messages without a prefix, while the console copy carries the log
        // prefix.
        log(messages);
    }

    public static void log(String... messages) {
        for (String message : messages)
            if (message != null)
                Bukkit.getConsoleSender().sendMessage(colorize(logPrefix + message));
    }

    public static void warning(String message) {
        log("[WARN] " + message);
    }

    public static void error(Throwable throwable, String... messages) {
        log(messages);
        // The throwable's text shows red in the console, and its stack trace goes to standard
        // error uncoloured.
        log("&c" + throwable);
        throwable.printStackTrace();
    }

    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(SimplePlugin.getInstance(), task);
    }

    /**
     * Runs the task on the main thread on the next tick.
     */
    public static void runLater(Runnable task) {
        // A delay of 1 tick means the task never runs within the current tick.
        Bukkit.getScheduler().runTaskLater(SimplePlugin.getInstance(), task, 1);
    }

    public static void runLaterAsync(int delayTicks, Runnable task) {
        Bukkit.getScheduler().runTaskLaterAsynchronously(SimplePlugin.getInstance(), task, delayTicks);
    }

    public static <T> String join(Iterable<T> array) {
        return join(array, ", ", String::valueOf);
    }

    public static <T> String join(Iterable<T> array, String delimiter, Stringer<T> stringer) {
        StringBuilder joined = new StringBuilder();
        for (T element : array) {
            // The delimiter goes only between elements: 1, 2, 3 gives "1, 2, 3", and an empty
            // iterable gives "".
            if (joined.length() > 0)
                joined.append(delimiter);
            joined.append(stringer.toString(element));
        }
        return joined.toString();
    }

    /**
     * Turns "&" followed by a colour or format code into the section sign the server uses.
     */
    private static String colorize(String message) {
        // Only listed codes change: "&aHi" becomes "§aHi", while "&zHi" and a trailing "&" stay as
        // they are.
        return message.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00A7$1");
    }

    /**
     * Turns an element into its text for {@link #join(Iterable, String, Stringer)}.
     */
    public interface Stringer<T> {
        String toString(T object);
    }
}
