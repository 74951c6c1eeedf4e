/*
 * Works out a render scale factor for a living entity, where 1 means unscaled, from a player's
 * stored clan and two mode flags; shouldScale only asks whether that factor differs from 1.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;

public final class AkimichiScaleUtil {
    private AkimichiScaleUtil() {}

    public static float getVisualScale(LivingEntity entity) {
        if (!(entity instanceof Player player)) return 1f;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return 1f;

        // The clan is stored as an ordinal and compared with AKIMICHI's. Non-players, missing
        // variables and other clans all return 1 before any flag is read.
        int clanOrdinal = (int) vars.getData(Integer.class.getName(), "Clan");
        if (clanOrdinal != Clan.Enum.AKIMICHI.ordinal()) return 1f;

        boolean expanded = (boolean) vars.getData(Boolean.class.getName(), "AkimichiExpanded");
        boolean butterfly = (boolean) vars.getData(Boolean.class.getName(), "ButterflyMode");

        // ButterflyMode is checked first, so it wins when both flags are set: 1.80 × 1.25 = 2.25,
        // against 1.40 × 1.25 = 1.75 for expanded alone.
        if (butterfly) return 1.80f * 1.25f;
        if (expanded) return 1.40f * 1.25f;
        return 1f;
    }

    public static boolean shouldScale(LivingEntity entity) {
        return getVisualScale(entity) != 1f;
    }
}
