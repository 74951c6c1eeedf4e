/*
 * Reads and writes a player's stamina and its regeneration delay, stored in the player's variables
 * under fixed keys. A missing or non-numeric entry reads as zero, and negatives are clamped to
 * zero. consumeRequired charges a cost and pushes the regen delay up to the post-exertion period.
 * holdRegeneration lets training callers keep the delay above zero each tick.
 */
package net.lannedor.ninshuorigins.common.block.training;

import net.lannedor.ninshuorigins.common.capability.Player_Capability;

public final class TrainingStamina {
    private static final String STAMINA_KEY = "Stamina";
    private static final String MAX_STAMINA_KEY = "MaxStamina";
    private static final String REGEN_DELAY_KEY = "StaminaRegenDelay";
    /**
     * Both delays count ticks and only ever raise the stored delay, never lower it.
     */
    private static final int POST_EXERTION_REGEN_DELAY_TICKS = 40;
    private static final int ACTIVE_TRAINING_REGEN_HOLD_TICKS = 2;

    private TrainingStamina() {
    }

    public static int get(Player_Capability.PlayerVariables vars) {
        return Math.max(0, getInt(vars, STAMINA_KEY));
    }

    public static int getMaximum(Player_Capability.PlayerVariables vars) {
        return Math.max(0, getInt(vars, MAX_STAMINA_KEY));
    }

    /**
     * Because get clamps, a stored negative value also counts as fully fatigued.
     */
    public static boolean isFullyFatigued(Player_Capability.PlayerVariables vars) {
        return get(vars) == 0;
    }

    /**
     * An unaffordable cost still drains stamina to zero and returns false, e.g. current 5 and
     * request 8 leave 0 and return false, while current 10 and request 3 leave 7 and return true.
     * A negative request counts as 0, which writes the current value back and returns true without
     * touching the delay.
     */
    public static boolean consumeRequired(Player_Capability.PlayerVariables vars, int requestedAmount) {
        if (vars == null) return false;
        int current = get(vars);
        int cost = Math.max(0, requestedAmount);
        boolean paid = current >= cost;
        int remaining = paid ? current - cost : 0;
        vars.setData(STAMINA_KEY, Integer.class.getName(), remaining);

        // Spending stamina raises the regen delay to at least the post-exertion period;
        // a longer delay already in place is kept.
        if (cost > 0 && current > 0) {
            int currentDelay = Math.max(0, getInt(vars, REGEN_DELAY_KEY));
            if (currentDelay < POST_EXERTION_REGEN_DELAY_TICKS) {
                vars.setData(REGEN_DELAY_KEY, Integer.class.getName(), POST_EXERTION_REGEN_DELAY_TICKS);
            }
        }
        return paid;
    }

    /**
     * Keeps stamina from regenerating while training is in progress by raising the regen delay
     * to a short minimum; callers refresh it every tick.
     */
    public static void holdRegeneration(Player_Capability.PlayerVariables vars) {
        if (vars == null) return;
        int currentDelay = Math.max(0, getInt(vars, REGEN_DELAY_KEY));
        if (currentDelay < ACTIVE_TRAINING_REGEN_HOLD_TICKS) {
            vars.setData(REGEN_DELAY_KEY, Integer.class.getName(), ACTIVE_TRAINING_REGEN_HOLD_TICKS);
        }
    }

    /**
     * Any stored Number is truncated to int, so a long or double entry still reads; null vars or
     * any other type yields 0.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) return 0;
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }
}
