package me.evrerex.sdisguise.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Per-player cooldown end times in epoch milliseconds, keyed by type name; entries are never
 * removed here.
 */
public final class CooldownManager {
    private static final Map<UUID, HashMap<String, Long>> cooldowns = new HashMap<>();

    /**
     * Checks if the specified type of the player is on cooldown
     *
     * @param p    The player to verify
     * @param type The type of the cooldown
     * @return True if the player is on cooldown
     */

    public static boolean isOnCooldown(Player p, String type) {
        // The default map is not stored, so a check never creates an entry.
        HashMap<String, Long> playerCooldowns = cooldowns.getOrDefault(p.getUniqueId(), new HashMap<>());
        if (playerCooldowns.containsKey(type)) {
            return playerCooldowns.get(type) > System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Get the time when the cooldown of the specified type for the player ends
     *
     * @param p    The player to check
     * @param type The type of the cooldown
     * @return The time when the cooldown ends, if no cooldown was set for the type, return 0
     */
    public static long getCooldownEnd(Player p, String type) {
        HashMap<String, Long> playerCooldowns = cooldowns.getOrDefault(p.getUniqueId(), new HashMap<>());
        if (playerCooldowns.containsKey(type))
            return playerCooldowns.get(type);

        return 0;
    }

    /**
     * Sets a new cooldown for the type
     *
     * @param p    The player to apply cooldown
     * @param type The type of the cooldown
     * @param time Cooldown to apply (seconds)
     */
    public static void setCooldown(Player p, String type, int time) {
        HashMap<String, Long> playerCooldowns = cooldowns.getOrDefault(p.getUniqueId(), new HashMap<>());
        // Seconds become milliseconds, e.g. 30 gives now plus 30000; a zero or negative time ends
        // at or before now, so it is not active.
        playerCooldowns.put(type, System.currentTimeMillis() + (time * 1000L));
        cooldowns.put(p.getUniqueId(), playerCooldowns);
    }
}
