package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

/**
 * Central cleanup hook for Genjutsu state.
 *
 * Clears every known illusion state key on a player's capability and syncs the result.
 */
public final class GenjutsuReleaseUtil {

    private GenjutsuReleaseUtil() {}

    /**
     * Clears all known Genjutsu state keys for the player capability.
     */
    public static void releaseAllGenjutsu(LivingEntity entity) {
        // Only server-side players are handled; any other entity, including a client-side player,
        // returns with nothing changed.
        if (!(entity instanceof ServerPlayer player)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Without player variables there is nothing to clear or sync.
        if (vars == null) return;

        // Clear all numeric state tags.
        setIntSafe(vars, "Genjutsu", 0);
        setIntSafe(vars, "Genjutsu_ID", 0);
        setIntSafe(vars, "Active_Genjutsu", 0);
        setIntSafe(vars, "Genjutsu_Timer", 0);

        setIntSafe(vars, "ShacklingStakes", 0);
        setIntSafe(vars, "MirageCrow", 0);
        setIntSafe(vars, "TempleOfNirvana", 0);
        setIntSafe(vars, "BringerOfDarkness", 0);

        // Clear all boolean state tags.
        setBoolSafe(vars, "In_Genjutsu", false);

        setBoolSafe(vars, "ShacklingStakes_Active", false);
        setBoolSafe(vars, "MirageCrow_Active", false);
        setBoolSafe(vars, "TempleOfNirvana_Active", false);
        setBoolSafe(vars, "BringerOfDarkness_Active", false);

        // One sync after all writes, so the client gets the cleared state in a single update, even
        // if some setters failed.
        vars.sync(player);
    }

    /**
     * Safe int setter.
     *
     * setData uses Class#getName as a type token.
     */
    private static void setIntSafe(Player_Capability.PlayerVariables vars, String key, int value) {
        try {
            // The type token must match the one readers pass to getData, as KenjutsuUtils does
            // with Integer.class.getName().
            vars.setData(key, Integer.class.getName(), value);
        } catch (Throwable ignored) {
            // Ignore failures so the remaining keys are still cleared.
        }
    }

    /**
     * Safe boolean setter.
     */
    private static void setBoolSafe(Player_Capability.PlayerVariables vars, String key, boolean value) {
        try {
            vars.setData(key, Boolean.class.getName(), value);
        } catch (Throwable ignored) {
            // Ignore failures so the remaining keys are still cleared.
        }
    }
}
