/*
 * Declares a Forge config spec for natural ninja spawning. It holds an on/off switch, how often
 * the check runs, the per-player chance and a local ninja cap. It also holds the number of
 * position attempts and a minimum and maximum horizontal distance from the player. The static
 * initializer defines each value with its default and bounds inside one section and builds SPEC
 * last. The static fields are the handles through which the loaded values are read.
 */
package net.lannedor.ninshuorigins.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NinjaSpawnConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue CHECK_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue MAX_WILD_NINJAS_NEAR_PLAYER;
    public static final ForgeConfigSpec.IntValue ATTEMPTS_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue MIN_SPAWN_DISTANCE;
    public static final ForgeConfigSpec.IntValue MAX_SPAWN_DISTANCE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every value defined between push and pop sits in this section, so the config file groups
        // them under natural_ninja_spawning rather than at the top level.
        builder.push("natural_ninja_spawning");

        ENABLED = builder
                .comment("Whether wild ninjas may spawn naturally.")
                .define("enabled", true);

        // The default of 100 ticks is five seconds, and the allowed range runs from one second up
        // to 12000 ticks, ten minutes.
        CHECK_INTERVAL_TICKS = builder
                .comment("How often each dimension checks for ninja spawning.",
                        "20 ticks = 1 second. Lower values increase spawn frequency.")
                .defineInRange("checkIntervalTicks", 100, 20, 12000);

        SPAWN_CHANCE_PER_PLAYER = builder
                .comment("Chance per eligible player during each spawn check.",
                        "This can be increased without reducing vanilla hostile spawns.")
                .defineInRange("spawnChancePerPlayer", 0.50D, 0.0D, 1.0D);

        MAX_WILD_NINJAS_NEAR_PLAYER = builder
                .comment("Independent ninja cap inside maxSpawnDistance of a player.",
                        "These ninjas do not count against any vanilla mob category.")
                .defineInRange("maxWildNinjasNearPlayer", 6, 0, 100);

        ATTEMPTS_PER_PLAYER = builder
                .comment("Position attempts made after a player passes the chance roll.")
                .defineInRange("attemptsPerPlayer", 12, 1, 32);

        MIN_SPAWN_DISTANCE = builder
                .comment("Minimum horizontal distance from the selected player.")
                .defineInRange("minSpawnDistance", 32, 24, 120);

        MAX_SPAWN_DISTANCE = builder
                .comment("Maximum horizontal distance from the selected player.")
                .defineInRange("maxSpawnDistance", 96, 32, 128);

        builder.pop();
        // Built only after pop() closes the section, so the spec holds every value defined above
        // in its finished form.
        SPEC = builder.build();
    }

    /**
     * Private, so the class only serves as a holder for its static fields.
     */
    private NinjaSpawnConfig() {
    }
}
