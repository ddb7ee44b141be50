package github.starozytnysky.RankJoinMessages.lib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Holds damage and assist tallies in static maps, so every caller shares one set of records no
 * matter how many instances exist.
 */
public class AssistUtil {

    // Map: target UUID -> (attacker UUID -> total damage dealt to the target)
    private static Map<UUID, Map<UUID, Double>> playerDamageMap = new HashMap<>();

    private static Map<UUID, Integer> assistCountMap = new HashMap<>();

    public AssistUtil() {
        // The damage map is made once with the class, so a construction keeps the damage recorded
        // for every target.
    }

    // Record the damage dealt by a player (attacker) to a target
    public static void recordDamage(UUID attackerUUID, UUID targetUUID, double damage) {
        // The inner map is created once per target, and later hits add to the attacker's running
        // total; for example 4.0 then 6.5 gives 10.5.
        playerDamageMap.putIfAbsent(targetUUID, new HashMap<>());
        Map<UUID, Double> targetDamageMap = playerDamageMap.get(targetUUID);
        targetDamageMap.put(attackerUUID, targetDamageMap.getOrDefault(attackerUUID, 0.0) + damage);
    }

    // Method to get top 3 players' total damage percentage from a target's total health
    public static Map<UUID, Double> getTop3DamagePercentage(UUID targetUUID, double totalHealth) {
        // If there is no recorded damage for the target, return an empty map
        if (!playerDamageMap.containsKey(targetUUID)) {
            return new HashMap<>();
        }

        // Get the player damage map for the target
        Map<UUID, Double> targetDamageMap = playerDamageMap.get(targetUUID);

        // Use a max heap (PriorityQueue with reverse order) to find the top 3 players
        PriorityQueue<Map.Entry<UUID, Double>> maxHeap = new PriorityQueue<>(
                (entry1, entry2) -> Double.compare(entry2.getValue(), entry1.getValue())
        );

        // Add all players and their damage to the heap
        maxHeap.addAll(targetDamageMap.entrySet());

        // Get top 3 players and calculate their percentage of total health
        Map<UUID, Double> top3DamagePercentage = new HashMap<>();
        // When fewer than three players hit the target, the map holds only that many entries.
        for (int i = 0; i < 3 && !maxHeap.isEmpty(); i++) {
            Map.Entry<UUID, Double> entry = maxHeap.poll();
            // The percentage is taken against totalHealth, not against the damage dealt, so it can
            // pass 100; for example 30 damage on 20 health gives 150.0. The result is a HashMap,
            // so it does not keep the ranking order, and tied damage may pick either player.
            top3DamagePercentage.put(entry.getKey(), (entry.getValue() / totalHealth) * 100);
        }

        // Return the map of top 3 players and their total damage percentage
        return top3DamagePercentage;
    }

    // Method to calculate rewards for the top 3 players based on their damage percentage
    public static Map<UUID, Double> rewardPlayers(UUID targetUUID, double totalHealth, double reward) {
        // Only the top three damage dealers are paid, so anyone ranked lower gets no entry in the
        // result.
        Map<UUID, Double> top3DamagePercentage = getTop3DamagePercentage(targetUUID, totalHealth);

        // Create a map to store the player UUID and their reward
        Map<UUID, Double> playerRewards = new HashMap<>();

        // Calculate rewards based on percentage
        for (Map.Entry<UUID, Double> entry : top3DamagePercentage.entrySet()) {
            // For example, a reward of 50 and a share of 40.0 gives 20.0.
            double playerReward = reward * (entry.getValue() / 100); // Calculate based on percentage

            // Round the reward to two decimal places
            playerReward = Math.round(playerReward * 100.0) / 100.0;

            playerRewards.put(entry.getKey(), playerReward); // Add to rewards map
        }

        return playerRewards;
    }

    // Get the total damage dealt by a player to a target
    public static double getTotalDamageByPlayer(UUID attackerUUID, UUID targetUUID) {
        if (playerDamageMap.containsKey(targetUUID)) {
            Map<UUID, Double> targetDamageMap = playerDamageMap.get(targetUUID);
            return targetDamageMap.getOrDefault(attackerUUID, 0.0);
        }
        return 0;
    }

    // Get a set of all players who have damaged a target
    public static Set<UUID> getAllDamagingPlayers(UUID targetUUID) {
        if (playerDamageMap.containsKey(targetUUID)) {
            // A copy is returned, so changes made by the caller do not touch the recorded
            // attackers.
            return new HashSet<>(playerDamageMap.get(targetUUID).keySet());
        }
        return new HashSet<>();
    }

    // Method to get the top N players with the most damage percentage (allowing for customizable number of top players)
    public static Map<UUID, Double> getTopNDamagePercentage(UUID targetUUID, double totalHealth, int n) {
        // If there is no recorded damage for the target, return an empty map
        if (!playerDamageMap.containsKey(targetUUID)) {
            return new HashMap<>();
        }

        // Get the player damage map for the target
        Map<UUID, Double> targetDamageMap = playerDamageMap.get(targetUUID);

        // Use a max heap (PriorityQueue with reverse order) to find the top N players
        PriorityQueue<Map.Entry<UUID, Double>> maxHeap = new PriorityQueue<>(
                (entry1, entry2) -> Double.compare(entry2.getValue(), entry1.getValue())
        );

        // Add all players and their damage to the heap
        maxHeap.addAll(targetDamageMap.entrySet());

        // Get top N players and calculate their percentage of total health
        Map<UUID, Double> topNDamagePercentage = new HashMap<>();
        // An n of zero or below returns an empty map.
        for (int i = 0; i < n && !maxHeap.isEmpty(); i++) {
            Map.Entry<UUID, Double> entry = maxHeap.poll();
            topNDamagePercentage.put(entry.getKey(), (entry.getValue() / totalHealth) * 100);
        }

        // Return the map of top N players and their total damage percentage
        return topNDamagePercentage;
    }

    // Check a player's share of total damage done to a target
    public static double getDamageShare(UUID attackerUUID, UUID targetUUID) {
        if (!playerDamageMap.containsKey(targetUUID)) {
            return 0;
        }

        Map<UUID, Double> targetDamageMap = playerDamageMap.get(targetUUID);
        double playerDamage = targetDamageMap.getOrDefault(attackerUUID, 0.0);
        // This share is against the damage actually dealt, while the top-N methods divide by
        // totalHealth; for example 25 of 100 total damage gives 25.0.
        double totalDamage = targetDamageMap.values().stream().mapToDouble(Double::doubleValue).sum();

        // Guards the division when every recorded hit was zero damage.
        if (totalDamage == 0) {
            return 0;
        }

        return (playerDamage / totalDamage) * 100;  // Return player's damage share as a percentage
    }

    // Get the total damage dealt by a player to all targets
    public static double getTotalDamageToAllTargets(UUID attackerUUID) {
        double totalDamage = 0;
        for (Map<UUID, Double> targetDamageMap : playerDamageMap.values()) {
            totalDamage += targetDamageMap.getOrDefault(attackerUUID, 0.0);
        }
        return totalDamage;
    }

    // Method to get the total number of assists for a player
    public static int getTotalAssists(UUID attackerUUID) {
        return assistCountMap.getOrDefault(attackerUUID, 0);
    }

    // Get a set of all players who have at least one assist
    public static Set<UUID> getPlayersWithAssists() {
        return assistCountMap.entrySet().stream()
                .filter(entry -> entry.getValue() > 0)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    // Increment the assist count for a player
    public static void incrementAssistCount(UUID attackerUUID) {
        assistCountMap.put(attackerUUID, assistCountMap.getOrDefault(attackerUUID, 0) + 1);
    }

    // Decrement the assist count for a player (ensure it doesn't go below 0)
    public static void decrementAssistCount(UUID attackerUUID) {
        int currentAssistCount = assistCountMap.getOrDefault(attackerUUID, 0);
        // Keeps counts from going negative; a missing player stays missing.
        if (currentAssistCount > 0) {
            assistCountMap.put(attackerUUID, currentAssistCount - 1);
        }
    }

    // Set the assist count for a player to a specific value
    public static void setAssistCount(UUID attackerUUID, int count) {
        // A negative count is ignored and the old value stays.
        if (count >= 0) {
            assistCountMap.put(attackerUUID, count);
        }
    }

    // Reset the assist count for a player
    public static void resetAssistCount(UUID attackerUUID) {
        // Removing the entry makes getTotalAssists return 0 and drops the player from
        // getPlayersWithAssists.
        assistCountMap.remove(attackerUUID);
    }

    // Store the number of assists each player has on each target
    private static Map<UUID, Map<UUID, Integer>> playerAssistPerTargetMap = new HashMap<>();

    // Method to get the number of assists a player has on each target
    public static Map<UUID, Integer> getAssistsPerTarget(UUID attackerUUID) {
        // A stored map is returned as is, so edits to it write through; for an unknown player a
        // new empty map is returned and not stored.
        return playerAssistPerTargetMap.getOrDefault(attackerUUID, new HashMap<>());
    }

    // Method to increase assist count for a player on a specific target
    public static void incrementAssistCountForTarget(UUID attackerUUID, UUID targetUUID) {
        playerAssistPerTargetMap.putIfAbsent(attackerUUID, new HashMap<>());
        Map<UUID, Integer> targetAssistMap = playerAssistPerTargetMap.get(attackerUUID);
        targetAssistMap.put(targetUUID, targetAssistMap.getOrDefault(targetUUID, 0) + 1);
    }

    // Method to decrease assist count for a player on a specific target
    public static void decreaseAssistCountForTarget(UUID attackerUUID, UUID targetUUID) {
        if (playerAssistPerTargetMap.containsKey(attackerUUID)) {
            Map<UUID, Integer> targetAssistMap = playerAssistPerTargetMap.get(attackerUUID);
            int currentAssistCount = targetAssistMap.getOrDefault(targetUUID, 0);
            if (currentAssistCount > 0) {
                // An entry that reaches 0 stays in the map.
                targetAssistMap.put(targetUUID, currentAssistCount - 1);
            }
        }
    }

    // Get the total number of targets a player has assisted
    public static int getTotalTargetsAssisted(UUID attackerUUID) {
        if (playerAssistPerTargetMap.containsKey(attackerUUID)) {
            // Counts every target with an entry, including targets whose count was lowered to 0.
            return playerAssistPerTargetMap.get(attackerUUID).size();
        }
        return 0;
    }

    // Reset the damage to all targets for a player
    public static void resetDamageForPlayer(UUID attackerUUID) {
        // Loop through all target damage maps
        for (Map<UUID, Double> targetDamageMap : playerDamageMap.values()) {
            // Remove the player's entry from each target damage map
            targetDamageMap.remove(attackerUUID);
        }
    }

    // Reset all recorded damage to a specific target
    public static void reset(UUID targetUUID) {
        playerDamageMap.remove(targetUUID);
    }

    // Reset all damage for all targets and all players
    public static void resetAllDamage() {
        playerDamageMap.clear();
    }
}
