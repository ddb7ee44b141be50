package github.starozytnysky.RankJoinMessages.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stores each cooldown as an absolute expiry time in epoch milliseconds, and a scheduled task
 * removes the entry when it runs out.
 */
public final class CooldownUtil {
    private static Map<String, Map<String, Long>> cooldown = new ConcurrentHashMap<>(); // Thread-safe.
    private static Map<String, Map<String, ScheduledFuture<?>>> tasks = new ConcurrentHashMap<>(); // Holds ScheduledFuture.
    private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(4); // For scheduling tasks.

    // Check if a player has a cooldown on a specific action.
    public static boolean isOnCooldown(String player, String action) {
        // Only checks whether an entry exists, so a cooldown counts as active until its removal
        // task runs.
        return cooldown.getOrDefault(player, Collections.emptyMap()).containsKey(action);
    }

    // Get the remaining cooldown time in seconds for a player's action.
    public static long getRemainingCooldown(String player, String action) {
        long remainingTime = cooldown.getOrDefault(player, Collections.emptyMap()).getOrDefault(action, 0L) - System.currentTimeMillis();
        // toSeconds truncates, so 1999 ms left reads as 1.
        return TimeUnit.MILLISECONDS.toSeconds(Math.max(remainingTime, 0L)); // Return 0 if no cooldown exists.
    }

    // Set a cooldown for a player's action.
    public static void setCooldown(String player, String action, long seconds) {
        // Cancelling first stops an older task from deleting this new cooldown early.
        cancelTask(player, action); // Cancel any earlier removal task for this action.
        cooldown.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).put(action, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
        ScheduledFuture<?> task = executorService.schedule(() -> {
            removeCooldown(player, action); // Automatically removes cooldown after the time expires.
        }, seconds, TimeUnit.SECONDS);
        tasks.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).put(action, task); // Store the task for cancellation.
    }

    // Remove all cooldowns for a player.
    public static void removeAllCooldowns(String player) {
        // Leaves the player's scheduled tasks in place; when they run, removeCooldown finds
        // nothing to remove.
        cooldown.remove(player);
    }

    // Remove a specific cooldown.
    public static void removeCooldown(String player, String action) {
        cooldown.getOrDefault(player, Collections.emptyMap()).remove(action);
        cancelTask(player, action); // Cancel the scheduled task.
    }

    // Reset a player's cooldown for an action (same as removeCooldown).
    public static void resetCooldown(String player, String action) {
        removeCooldown(player, action);
    }

    // Clear all cooldowns for all players.
    public static void clearAllCooldowns() {
        cooldown.clear();
    }

    // Get the longest cooldown remaining for any action for a player.
    public static long getLongestCooldown(String player) {
        if (!cooldown.containsKey(player)) return 0;
        return cooldown.get(player).values().stream()
                .mapToLong(value -> TimeUnit.MILLISECONDS.toSeconds(Math.max(value - System.currentTimeMillis(), 0L)))
                .max()
                .orElse(0L); // Return 0 if no cooldowns exist.
    }

    // Adds time to a player's cooldown for a specific action.
    public static void addTimeToCooldown(String player, String action, long seconds) {
        // Works in truncated whole seconds, so the fraction is lost; 2.8 s left plus 5 gives 7 s.
        long remainingCooldown = getRemainingCooldown(player, action);
        long newCooldown = remainingCooldown + seconds;
        cancelTask(player, action); // Cancel the existing cooldown task.
        setCooldown(player, action, newCooldown); // Set the new cooldown time.
    }

    // Removes time from a player's cooldown for a specific action.
    public static void removeTimeFromCooldown(String player, String action, long seconds) {
        long remainingCooldown = getRemainingCooldown(player, action);
        long newCooldown = remainingCooldown - seconds;
        // A result of 0 makes setCooldown schedule the removal right away.
        if (newCooldown < 0) newCooldown = 0; // Ensure cooldown doesn't go negative.
        cancelTask(player, action); // Cancel the existing cooldown task.
        setCooldown(player, action, newCooldown); // Set the reduced cooldown time.
    }

    // Get the current number of cooldowns a player has.
    public static int getCurrentCooldownCount(String player) {
        if (!cooldown.containsKey(player)) return 0;
        return cooldown.get(player).size();
    }

    // Get the remaining time in seconds of every cooldown of a player.
    public static Map<String, Long> getPlayerCooldowns(String player) {
        Map<String, Long> playerCooldowns = new HashMap<>();
        if (!cooldown.containsKey(player)) return playerCooldowns;

        for (Map.Entry<String, Long> entry : cooldown.get(player).entrySet()) {
            // An entry that has expired but is not yet removed reports 0.
            playerCooldowns.put(entry.getKey(), TimeUnit.MILLISECONDS.toSeconds(Math.max(entry.getValue() - System.currentTimeMillis(), 0L)));
        }
        return playerCooldowns;
    }

    // Show the current player count.
    public static int getCurrentPlayerCount() {
        return cooldown.size();
    }

    // Show the list of players.
    public static List<String> getPlayerList() {
        return new ArrayList<>(cooldown.keySet());
    }

    // Clear all cooldowns and shut down the scheduler.
    public static void shutdownCooldowns() {
        clearAllCooldowns();
        // After shutdown the executor rejects new tasks, so a later setCooldown throws
        // RejectedExecutionException.
        executorService.shutdown(); // Shut down the scheduler.
    }

    // Cancel the scheduled task for a specific player's action.
    private static synchronized void cancelTask(String player, String action) {
        // Synchronized so the check, the cancel and the remove are not interleaved with another
        // call here; cancel(false) does not interrupt a removal that is already running.
        if (tasks.containsKey(player) && tasks.get(player).containsKey(action)) {
            tasks.get(player).get(action).cancel(false); // Cancel the task.
            tasks.get(player).remove(action); // Remove the task.
        }
    }
}
