/*
 * Describes six bug kinds, each with a display name, the key under which its count is stored in
 * the player's variables, and a base capacity. get reads the stored count and getMax adds a
 * Ninjutsu bonus to the base. add and consume write the count back under the same key: add clamps
 * it to the capacity, and consume refuses to go below zero.
 */
package net.lannedor.ninshuorigins.common.helper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

public enum AburameBugType {
    KIKAICHU("Kikaichu", "AburameBug_Kikaichu", 500),
    SHOKAICHU("Shokaichu", "AburameBug_Shokaichu", 50),
    BIKOCHU("Bikochu", "AburameBug_Bikochu", 1),
    KIDAICHU("Kidaichu", "AburameBug_Kidaichu", 5),
    KOCHU("Kochu", "AburameBug_Kochu", 75),
    RINKAICHU("Rinkaichu", "AburameBug_Rinkaichu", 500);

    public final String displayName;
    public final String key;
    public final int baseMax;

    AburameBugType(String displayName, String key, int baseMax) {
        this.displayName = displayName;
        this.key = key;
        this.baseMax = baseMax;
    }

    /**
     * Matches either the constant name or the display name, ignoring case. A null or unknown name
     * falls back to KIKAICHU rather than failing.
     */
    public static AburameBugType byName(String name) {
        if (name == null) return KIKAICHU;
        for (AburameBugType t : values()) {
            if (t.name().equalsIgnoreCase(name) || t.displayName.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return KIKAICHU;
    }

    public int get(Player_Capability.PlayerVariables vars) {
        Object v = vars.getData(key, Integer.class.getName());
        // A missing or non-Integer stored value reads as 0.
        return v instanceof Integer i ? i : 0;
    }

    /**
     * Adds one slot per full 10 Ninjutsu, so Ninjutsu 37 on SHOKAICHU gives 50 + 3 = 53. A
     * negative Ninjutsu adds nothing rather than lowering the base.
     */
    public int getMax(Player_Capability.PlayerVariables vars) {
        int ninjutsu = getInt(vars, "Ninjutsu"); // Ninjutsu helps hold more bugs
        int bonus = Math.max(0, ninjutsu / 10);
        return baseMax + bonus;
    }

    public boolean consume(Player player, Player_Capability.PlayerVariables vars, int amount) {
        int current = get(vars);
        // A zero or negative amount succeeds without changing the stored count.
        if (amount <= 0) return true;
        if (current < amount) {
            player.m_5661_(Component.m_237113_("§cNot enough " + displayName + ". Need " + amount + ", have " + current + "."), true);
            return false;
        }
        vars.setData(key, Integer.class.getName(), current - amount);
        return true;
    }

    public int add(Player_Capability.PlayerVariables vars, int amount) {
        if (amount <= 0) return get(vars);
        int current = get(vars);
        int max = getMax(vars);
        // The sum is clamped to the current maximum, so 490 of 500 plus 20 stores 500. A count
        // already above the maximum, for example after Ninjutsu drops, is pulled down to the
        // maximum by any positive add.
        int next = Math.min(max, current + amount);
        vars.setData(key, Integer.class.getName(), next);
        return next;
    }

    public boolean isFull(Player_Capability.PlayerVariables vars) {
        return get(vars) >= getMax(vars);
    }

    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, Integer.class.getName());
        return v instanceof Integer i ? i : 0;
    }
}
