package net.lannedor.ninshuorigins.client.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Static, process-wide cooldowns keyed by UUID, stored as wall-clock expiry times in milliseconds.
 * Entries are overwritten but never removed.
 */
public class CooldownManager {

	/**
	 * Map storing player UUIDs and their respective cooldown times (in
	 * milliseconds). The cooldown value represents the timestamp when the
	 * cooldown expires.
	 */
	private static final Map<UUID, Long> cooldowns = new HashMap<>();

	/**
	 * Sets the cooldown for a specific player.
	 * 
	 * @param playerUUID   The UUID of the player.
	 * @param cooldownTime The time (in milliseconds) when the cooldown expires.
	 */
	public static void setCooldown(UUID playerUUID, long cooldownTime) {
		// This replaces any earlier expiry, even a later one.
		cooldowns.put(playerUUID, cooldownTime);
	}

	/**
	 * Checks if a player is currently on cooldown.
	 * 
	 * @param playerUUID The UUID of the player.
	 * @return {@code true} if the player is on cooldown, {@code false} otherwise.
	 */
	public static boolean isOnCooldown(UUID playerUUID) {
		long currentTime = System.currentTimeMillis();
		Long cooldownEndTime = cooldowns.get(playerUUID);

		// If no cooldown is set, return false
		if (cooldownEndTime == null) {
			return false;
		}

		// Return true if the current time is less than the cooldown end time
		return currentTime < cooldownEndTime;
	}

	/**
	 * Gets the remaining cooldown time for a player in milliseconds.
	 * 
	 * @param playerUUID The UUID of the player.
	 * @return The remaining cooldown time in milliseconds, or 0 if no cooldown is
	 *         set.
	 */
	public static long getRemainingCooldown(UUID playerUUID) {
		Long cooldownEndTime = cooldowns.get(playerUUID);

		// If no cooldown is set, return 0
		if (cooldownEndTime == null) {
			return 0;
		}

		// Return the difference between the cooldown end time and the current time
		return Math.max(0L, cooldownEndTime - System.currentTimeMillis());
	}
}
