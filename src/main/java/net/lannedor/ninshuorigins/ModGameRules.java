/*
 * Holds keys for two boolean game rules, resetCapOnDeath and squadFriendlyFire. Both are in the
 * PLAYER category and start at false. The fields stay null until register() runs, so any lookup
 * through them must come after that call.
 */
package net.lannedor.ninshuorigins;

import net.minecraft.world.level.GameRules;

public final class ModGameRules {

    public static GameRules.Key<GameRules.BooleanValue> RESET_CAP_ON_DEATH;
    public static GameRules.Key<GameRules.BooleanValue> SQUAD_FRIENDLY_FIRE;

    public static void register() {

        RESET_CAP_ON_DEATH = GameRules.m_46189_(
                "resetCapOnDeath",
                GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false)
        );

        SQUAD_FRIENDLY_FIRE = GameRules.m_46189_(
                "squadFriendlyFire",
                GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false)
        );

    }
}
