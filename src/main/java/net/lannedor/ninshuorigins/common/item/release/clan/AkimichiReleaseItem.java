/*
 * Holds a clan release item made of ten unlockable techniques that spend chakra and calories kept
 * in the player's capability variables, together with a Forge player-tick handler that runs their
 * timed modes. Each technique's executeJutsu returns early when the level flag is set, unlocks
 * itself on first use by spending JP, checks a cooldown tag in persistent data, consumes
 * resources, and then either acts at once or sets size, roll or butterfly flags. At the end of
 * every player tick the handler reads those flags back, moves their tick counters, drains upkeep
 * every 20 ticks, applies damage and movement, and clears the flags when time or resources run
 * out. Torso scale and body level follow the calorie ratio whenever no size or butterfly mode
 * overrides them, and changes reach clients through vars.sync and network packets.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Subscribing the class to the Forge bus is what lets the static onPlayerTick receive player tick
 * events without any instance of this item.
 */
@Mod.EventBusSubscriber(
        modid = "ninshuorigins",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class AkimichiReleaseItem extends Release_Base {

    /**
     * Keys into the player variable store; calories are read and written as Integer, torso scale
     * as Float, and max calories is only read here.
     */
    private static final String AKIMICHI_CALORIES = "AkimichiCalories";
    private static final String MAX_AKIMICHI_CALORIES = "MaxAkimichiCalories";
    private static final String AKIMICHI_TORSO_SCALE = "AkimichiTorsoScale";
    private static final String AKIMICHI_FOOD_BODY_LEVEL = "AkimichiFoodBodyLevel";

    /**
     * SIZE_LEVEL is written as 0 when no size mode runs, 1 for partial, 2 for multi and 5 for
     * super; SIZE_TICKS counts down for partial but counts up for multi and super.
     */
    private static final String SIZE_LEVEL = "AkimichiSizeLevel";
    private static final String SIZE_TICKS = "AkimichiSizeTicks";
    /**
     * Each size activation sets its own flag true and the other two false, so at most one of these
     * three is true after any activation.
     */
    private static final String PARTIAL_ACTIVE = "AkimichiPartialMultiActive";
    private static final String MULTI_ACTIVE = "AkimichiMultiSizeActive";
    private static final String SUPER_ACTIVE = "AkimichiSuperMultiSizeActive";

    /**
     * Closing stays a separate flag because BUTTERFLY_ACTIVE remains true for the whole close
     * countdown; the wing anim key carries one of the three anim strings below.
     */
    private static final String BUTTERFLY_ACTIVE = "AkimichiButterflyModeActive";
    private static final String BUTTERFLY_CLOSING = "AkimichiButterflyClosing";
    private static final String BUTTERFLY_CLOSE_TICKS = "AkimichiButterflyCloseTicks";
    private static final String BUTTERFLY_OPEN_TICKS = "AkimichiButterflyOpenTicks";
    private static final String BUTTERFLY_WING_ANIM = "AkimichiButterflyWingAnim";
    /**
     * Open and close phases each last 20 ticks, counted down by tickButterfly.
     */
    private static final int BUTTERFLY_OPEN_TIME = 20;
    private static final int BUTTERFLY_CLOSE_TIME = 20;
    private static final String BUTTERFLY_ANIM_OPEN = "open";
    private static final String BUTTERFLY_ANIM_IDLE = "idle";
    private static final String BUTTERFLY_ANIM_CLOSE = "close";


    /**
     * Roll state shared by the four rolling techniques; tickRoll also uses the stored damage and
     * spiked values to work out which cooldown to apply when a roll ends.
     */
    private static final String ROLL_ACTIVE = "AkimichiRollActive";
    private static final String ROLL_TICKS = "AkimichiRollTicks";
    private static final String ROLL_DAMAGE = "AkimichiRollDamage";
    private static final String ROLL_SPEED = "AkimichiRollSpeed";
    private static final String ROLL_SPIKED = "AkimichiRollSpiked";


    /**
     * Kept in player persistent data rather than capability variables, so the countdown is not
     * part of vars.sync.
     */
    private static final String PARTIAL_GROUND_IMPACT_TICKS_TAG = "AkimichiPartialGroundImpactTicks";
    /**
     * Marks falling-block entities spawned purely as visuals, with an age counter that
     * tickAkimichiFakeJumpBlocks uses to remove them.
     */
    private static final String AKIMICHI_FAKE_JUMP_BLOCK_TAG = "AkimichiFakeJumpBlock";
    private static final String AKIMICHI_FAKE_JUMP_BLOCK_AGE = "AkimichiFakeJumpBlockAge";

    /**
     * Animation names sent by playPlayerAnimation; large ones pair with multi and super size, arm
     * ones with partial size.
     */
    private static final String AKIMICHI_LARGE_TRANSFORM_ANIM = "akimichilargetransform";
    private static final String AKIMICHI_LARGE_DEFORM_ANIM = "akimichilargedeform";
    private static final String AKIMICHI_ARM_TRANSFORM_ANIM = "akimichiarmtransform";
    private static final String AKIMICHI_ARM_DEFORM_ANIM = "akimichiarmdeform";

    /**
     * The ten techniques are passed in the same order as their getId values, 1 through 10.
     */
    public AkimichiReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,

                new PartialMultiSize(),
                new MultiSize(),
                new HumanBulletTank(),
                new HumanBulletYoYo(),
                new SpikedHumanBulletTank(),
                new DoubleHumanBulletTank(),
                new SuperOpenHandSlap(),
                new BallisticWaterwheel(),
                new SuperMultiSize(),
                new ButterflyMode()
        );
    }

    /**
     * Shared base for all ten techniques: unlocking with JP, resource checks, typed reads from the
     * variable store, and cooldown helpers backed by persistent data.
     */
    public abstract static class UnlockableAkimichiJutsu extends NinshuJutsu {
        /**
         * One capability field holds the unlock record for every technique here; getId tells them
         * apart inside it.
         */
        protected static final String CAP_FIELD = "Unlocked_Akimichi_Jutsu";

        /**
         * Must differ between subclasses, or two techniques would share one unlock entry.
         */
        protected abstract int getId();

        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.NINJUTSU;
        }

        /**
         * Non-player entities are never counted as unlocked, so executeJutsu paths end for them
         * before doing anything.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return vars != null && EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }

        /**
         * Returns true at once for an already unlocked technique without charging JP. Otherwise it
         * subtracts the cost, records the unlock and syncs; for example 40 JP with a cost of 30
         * leaves 10 JP.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            if (EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId())) {
                return true;
            }

            int jp = getInt(vars, "JP");
            int cost = unlockCost();

            // With too little JP nothing is written and the player only gets the message.
            if (jp < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
            return true;
        }

        /**
         * Returns false even when tryUnlock succeeds, so the cast that performs the unlock does
         * not also fire the technique; it fires on the next cast.
         */
        protected boolean checkPlayerUnlockedOrUnlock(Player player, Level world, String jutsuName) {
            if (isUnlocked(player, world)) return true;
            tryUnlock(player, jutsuName);
            return false;
        }

        /**
         * Checks before writing, so a short balance leaves chakra unchanged; it does not sync,
         * leaving that to the caller.
         */
        protected boolean consumeChakra(Player player, Player_Capability.PlayerVariables vars, int amount) {
            int chakra = getInt(vars, "Chakra");
            if (chakra < amount) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return false;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - amount);
            return true;
        }

        /**
         * A zero or negative amount succeeds without reading or writing calories.
         */
        protected boolean consumeCalories(Player player, Player_Capability.PlayerVariables vars, int amount) {
            if (amount <= 0) return true;

            int calories = getInt(vars, AKIMICHI_CALORIES);
            if (calories < amount) {
                player.m_5661_(Component.m_237113_("§cNot enough calories. Need " + amount + ", have " + calories + "."), true);
                return false;
            }

            vars.setData(AKIMICHI_CALORIES, Integer.class.getName(), calories - amount);
            return true;
        }

        /**
         * Both balances are checked before either is written, so a failure leaves both unchanged;
         * a chakra shortfall is reported first. Example: 50 chakra and 100 calories against costs
         * of 35 and 150 fails on calories and chakra stays 50. No sync is done here.
         */
        protected boolean consumeAkimichiResources(Player player, Player_Capability.PlayerVariables vars, int chakraCost, int calorieCost) {
            int chakra = getInt(vars, "Chakra");
            int calories = getInt(vars, AKIMICHI_CALORIES);

            if (chakra < chakraCost) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra."), true);
                return false;
            }

            if (calories < calorieCost) {
                player.m_5661_(Component.m_237113_("§cNot enough calories. Need " + calorieCost + ", have " + calories + "."), true);
                return false;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - chakraCost);
            vars.setData(AKIMICHI_CALORIES, Integer.class.getName(), calories - calorieCost);
            return true;
        }

        /**
         * A missing key or a non-Integer value reads as 0, so unset balances and cooldowns count
         * as empty.
         */
        protected static int getInt(Player_Capability.PlayerVariables vars, String key) {
            Object value = vars.getData(key, Integer.class.getName());
            return value instanceof Integer i ? i : 0;
        }

        /**
         * Accepts Float, Double or Integer so values stored under any of these types still read
         * back; anything else gives 0.
         */
        protected static float getFloat(Player_Capability.PlayerVariables vars, String key) {
            Object value = vars.getData(key, Float.class.getName());
            if (value instanceof Float f) return f;
            if (value instanceof Double d) return d.floatValue();
            if (value instanceof Integer i) return i.floatValue();
            return 0f;
        }

        /**
         * Missing or non-Boolean values read as false, which is how every mode flag starts out.
         */
        protected static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
            Object value = vars.getData(key, Boolean.class.getName());
            return value instanceof Boolean b && b;
        }

        /**
         * Writes the starting tick count into persistent data and, for a server player, sends the
         * same tag and value to that player's client alone.
         */
        protected static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
            player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(cooldownTag, cooldownTicks));
            }
        }

        /**
         * An absent tag reads as 0 here, so a technique that has never been used is off cooldown.
         */
        protected static boolean onCd(Player player, String tag) {
            return player.getPersistentData().m_128451_(tag) > 0;
        }

        protected static void tellCd(Player player) {
            player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
        }

        /**
         * Builds the icon path under the mod namespace from a file name such as
         * akimichijutsu1.png.
         */
        protected static ResourceLocation icon(String file) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/akimichi/" + file);
        }
    }

    /**
     * The 0.01 tolerance stops a sync every tick for float noise; for example a stored 1.425
     * against a new 1.43 differs by 0.005 and nothing is written or sent.
     */
    private static void setFloatIfChanged(Player player, Player_Capability.PlayerVariables vars, String key, float value) {
        float current = UnlockableAkimichiJutsu.getFloat(vars, key);
        if (Math.abs(current - value) > 0.01f) {
            vars.setData(key, Float.class.getName(), value);
            vars.sync(player);
        }
    }

    /**
     * Writes and syncs only on a real change, which keeps the per-tick torso update from sending
     * packets when nothing moved.
     */
    private static void setIntIfChanged(Player player, Player_Capability.PlayerVariables vars, String key, int value) {
        int current = UnlockableAkimichiJutsu.getInt(vars, key);
        if (current != value) {
            vars.setData(key, Integer.class.getName(), value);
            vars.sync(player);
        }
    }

    /**
     * Decides body shape in priority order: butterfly (active or closing) forces the lean values,
     * a running size mode keeps whatever its activation wrote, and otherwise scale and level
     * follow the calorie ratio.
     */
    private static void syncAkimichiTorsoFromCalories(Player player, Player_Capability.PlayerVariables vars) {
        boolean butterfly = UnlockableAkimichiJutsu.getBool(vars, BUTTERFLY_ACTIVE) || UnlockableAkimichiJutsu.getBool(vars, BUTTERFLY_CLOSING);
        
        if (butterfly) {
            setFloatIfChanged(player, vars, AKIMICHI_TORSO_SCALE, 1.0f);
            setIntIfChanged(player, vars, AKIMICHI_FOOD_BODY_LEVEL, 0);
            return;
        }

        // Returning here keeps the activation values, 1.25 for partial and 1.0 for multi and
        // super, from being replaced by the calorie-based scale.
        boolean sizeMode = UnlockableAkimichiJutsu.getBool(vars, MULTI_ACTIVE) || UnlockableAkimichiJutsu.getBool(vars, SUPER_ACTIVE) || UnlockableAkimichiJutsu.getBool(vars, PARTIAL_ACTIVE);
        if (sizeMode) return;

        // Negative calories clamp to 0 and a missing or zero max becomes 1, so the division never
        // hits zero; with max at 1 any positive calories give a full ratio.
        int calories = Math.max(0, UnlockableAkimichiJutsu.getInt(vars, AKIMICHI_CALORIES));
        int maxCalories = Math.max(1, UnlockableAkimichiJutsu.getInt(vars, MAX_AKIMICHI_CALORIES));
        float pct = Math.min(1.0f, (float) calories / (float) maxCalories);

        // Example: 600 of 1000 calories gives a ratio of 0.6, torso scale 1.0 + 0.6 * 0.85 = 1.51
        // and body level floor(3.0) = 3; at full calories the scale tops out at 1.85.
        float torsoScale = 1.0f + pct * 0.85f;
        // Level 5 needs a full ratio; 999 of 1000 gives floor(4.995) = 4.
        int foodBodyLevel = Math.min(5, (int) Math.floor(pct * 5.0f));

        setFloatIfChanged(player, vars, AKIMICHI_TORSO_SCALE, torsoScale);
        setIntIfChanged(player, vars, AKIMICHI_FOOD_BODY_LEVEL, foodBodyLevel);
    }

    /**
     * Writes the lean values without syncing; each caller syncs afterwards.
     */
    private static void forceLeanBody(Player player, Player_Capability.PlayerVariables vars) {
        vars.setData(AKIMICHI_TORSO_SCALE, Float.class.getName(), 1.0f);
        vars.setData(AKIMICHI_FOOD_BODY_LEVEL, Integer.class.getName(), 0);
    }

    /**
     * Upkeep check for sustained modes: both balances are checked before either is written, and on
     * a shortfall nothing is deducted and false tells the caller to end the mode.
     */
    private static boolean drainSustainedAkimichiMode(Player player, Player_Capability.PlayerVariables vars, int chakraDrain, int calorieDrain, String modeName) {
        int chakra = UnlockableAkimichiJutsu.getInt(vars, "Chakra");
        int calories = UnlockableAkimichiJutsu.getInt(vars, AKIMICHI_CALORIES);

        if (chakra < chakraDrain) {
            player.m_5661_(Component.m_237113_("§c" + modeName + " ended. Not enough Chakra."), true);
            return false;
        }
        if (calories < calorieDrain) {
            player.m_5661_(Component.m_237113_("§c" + modeName + " ended. Not enough calories."), true);
            return false;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - chakraDrain);
        vars.setData(AKIMICHI_CALORIES, Integer.class.getName(), calories - calorieDrain);
        return true;
    }

    /**
     * Leaves BUTTERFLY_ACTIVE true and starts the 20-tick close countdown that tickButterfly
     * finishes. The 400-tick cooldown starts at the beginning of closing and matches
     * ButterflyMode's own value. A null or empty reason shows no message.
     */
    private static void startButterflyClosing(Player player, Player_Capability.PlayerVariables vars, String reason) {
        vars.setData(BUTTERFLY_CLOSING, Boolean.class.getName(), true);
        vars.setData(BUTTERFLY_CLOSE_TICKS, Integer.class.getName(), BUTTERFLY_CLOSE_TIME);
        vars.setData(BUTTERFLY_WING_ANIM, String.class.getName(), BUTTERFLY_ANIM_CLOSE);
        forceLeanBody(player, vars);
        vars.sync(player);
        UnlockableAkimichiJutsu.setCooldownAndSync(player, "ButterflyModeCooldown", 400);

        if (reason != null && !reason.isEmpty()) {
            player.m_5661_(Component.m_237113_(reason), true);
        }
    }

    /**
     * The old flags are read before clearing so the matching deform animation can be chosen; multi
     * or super wins over partial. No cooldown is set here; callers that need one set it
     * themselves.
     */
    private static void stopSizeModes(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        boolean wasPartial = UnlockableAkimichiJutsu.getBool(vars, PARTIAL_ACTIVE);
        boolean wasLarge = UnlockableAkimichiJutsu.getBool(vars, MULTI_ACTIVE) || UnlockableAkimichiJutsu.getBool(vars, SUPER_ACTIVE);

        vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), false);
        vars.setData(MULTI_ACTIVE, Boolean.class.getName(), false);
        vars.setData(SUPER_ACTIVE, Boolean.class.getName(), false);
        vars.setData(SIZE_LEVEL, Integer.class.getName(), 0);
        vars.setData(SIZE_TICKS, Integer.class.getName(), 0);
        // Has to run after the flags are cleared, otherwise the size-mode check inside it would
        // return early and leave the activation scale in place.
        syncAkimichiTorsoFromCalories(player, vars);
        vars.sync(player);

        // Removing the tag cancels a ground impact still pending from a partial activation.
        player.getPersistentData().m_128473_(PARTIAL_GROUND_IMPACT_TICKS_TAG);

        if (wasLarge) {
            playPlayerAnimation(player, AKIMICHI_LARGE_DEFORM_ANIM);
        } else if (wasPartial) {
            playPlayerAnimation(player, AKIMICHI_ARM_DEFORM_ANIM);
        }
    }

    /**
     * Zeroes every roll key so the next startRoll begins from a clean state; the cooldown is
     * optional so the caller picks the tag and length.
     */
    private static void stopRoll(Player player, boolean cooldown, String cooldownTag, int cooldownTicks) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        vars.setData(ROLL_ACTIVE, Boolean.class.getName(), false);
        vars.setData(ROLL_TICKS, Integer.class.getName(), 0);
        vars.setData(ROLL_DAMAGE, Integer.class.getName(), 0);
        vars.setData(ROLL_SPEED, Integer.class.getName(), 0);
        vars.setData(ROLL_SPIKED, Boolean.class.getName(), false);
        vars.sync(player);

        if (cooldown) {
            UnlockableAkimichiJutsu.setCooldownAndSync(player, cooldownTag, cooldownTicks);
        }
    }

    /**
     * maxTicks is the countdown tickRoll decrements, and speed feeds its move speed 0.45 + speed *
     * 0.12.
     */
    private static void startRoll(Player player, int damage, int speed, boolean spiked, int maxTicks) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        vars.setData(ROLL_ACTIVE, Boolean.class.getName(), true);
        vars.setData(ROLL_TICKS, Integer.class.getName(), maxTicks);
        vars.setData(ROLL_DAMAGE, Integer.class.getName(), damage);
        vars.setData(ROLL_SPEED, Integer.class.getName(), speed);
        vars.setData(ROLL_SPIKED, Boolean.class.getName(), spiked);
        vars.sync(player);
    }

    /**
     * Sweeps the player's bounding box along the look vector for range blocks, widens it by
     * inflate, and keeps only living, non-self entities the squad rules allow damaging; range
     * squared is passed as the distance limit. Returns null when nothing qualifies.
     */
    private static LivingEntity findLookTarget(Player player, double range, double inflate) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(inflate);

        EntityHitResult result = ProjectileUtil.m_37287_(
                player,
                eye,
                end,
                box,
                e -> e instanceof LivingEntity living
                        && living.m_6084_()
                        && living != player
                        && SquadCombatRules.canDamage(player, living),
                range * range
        );

        if (result != null && result.m_82443_() instanceof LivingEntity target) return target;
        return null;
    }

    /**
     * The search box is the player's box grown by radius on every axis, so it is a cuboid;
     * entities in its corners, further than radius away, are still returned.
     */
    private static List<LivingEntity> getNearbyEnemies(Player player, double radius) {
        return player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e != player && SquadCombatRules.canDamage(player, e)
        );
    }

    /**
     * Particles spread around the player's feet with a horizontal spread of 0.6 times the player's
     * width.
     */
    private static void spawnAkimichiParticles(ServerLevel level, Player player, int amount) {
        level.m_8767_(
                ParticleTypes.f_123796_,
                player.m_20185_(),
                player.m_20186_() + 0.25,
                player.m_20189_(),
                amount,
                player.m_20205_() * 0.6,
                0.25,
                player.m_20205_() * 0.6,
                0.05
        );
    }

    /**
     * Sends the animation to every client tracking the player plus the player; for a non-server
     * player nothing is sent.
     */
    private static void playPlayerAnimation(Player player, String animationName) {
        if (player instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                    new SCAnimationPacket(animationName, sp.m_19879_())
            );
        }
    }

    /**
     * Toggle technique: the first cast enlarges the arms for 160 ticks and queues a ground slam; a
     * cast while active ends it and starts the cooldown.
     */
    public static class PartialMultiSize extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "PartialMultiSizeCooldown";
        private static final int COOLDOWN_TICKS = 80;
        private static final int CALORIE_COST = 150;

        @Override protected int getId() { return 1; }
        @Override protected int unlockCost() { return 30; }
        @Override public int getCost() { return 20; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu1.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Partial Multi-Size")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // The switch-off branch comes before the cooldown check, so an active partial mode can
            // be ended at any time; its 80-tick cooldown starts only when it ends.
            if (getBool(vars, PARTIAL_ACTIVE)) {
                vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), false);
                vars.setData(SIZE_LEVEL, Integer.class.getName(), 0);
                vars.setData(SIZE_TICKS, Integer.class.getName(), 0);
                syncAkimichiTorsoFromCalories(player, vars);
                vars.sync(player);
                player.getPersistentData().m_128473_(PARTIAL_GROUND_IMPACT_TICKS_TAG);
                playPlayerAnimation(player, AKIMICHI_ARM_DEFORM_ANIM);

                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                player.m_5661_(Component.m_237113_("§7Partial Multi-Size ended."), true);
                return;
            }

            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            // Costs 20 chakra and 150 calories, both taken only if both are available.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), true);
            vars.setData(MULTI_ACTIVE, Boolean.class.getName(), false);
            vars.setData(SUPER_ACTIVE, Boolean.class.getName(), false);
            vars.setData(SIZE_LEVEL, Integer.class.getName(), 1);
            // tickPartialSize counts this down one per tick and ends the mode when it reads 0.
            vars.setData(SIZE_TICKS, Integer.class.getName(), 160);
            // Set directly because syncAkimichiTorsoFromCalories leaves the scale alone while
            // PARTIAL_ACTIVE is true.
            vars.setData(AKIMICHI_TORSO_SCALE, Float.class.getName(), 1.25f);
            vars.sync(player);
            // The slam waits 18 ticks; tickPartialGroundImpact fires it on the tick after the
            // counter reaches 0.
            player.getPersistentData().m_128405_(PARTIAL_GROUND_IMPACT_TICKS_TAG, 18);

            playPlayerAnimation(player, AKIMICHI_ARM_TRANSFORM_ANIM);
            // This first effect lasts the full 160 ticks; tickPartialSize also refreshes a 30-tick
            // one every 20 ticks.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 160, 1, false, false));
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 0.75f);

            if (world instanceof ServerLevel server) {
                spawnAkimichiParticles(server, player, 25);
            }

            player.m_5661_(Component.m_237113_("§6Partial Multi-Size Technique!"), true);
        }
    }

    /**
     * Counts the persistent tag down one per tick; when it reads 0 the tag is removed before the
     * impact spawns, so each activation fires at most one slam. Example: a value of 18 is
     * decremented 18 times and the slam happens on the 19th tick.
     */
    private static void tickPartialGroundImpact(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel server)) return;
        if (!player.getPersistentData().m_128441_(PARTIAL_GROUND_IMPACT_TICKS_TAG)) return;

        int ticks = player.getPersistentData().m_128451_(PARTIAL_GROUND_IMPACT_TICKS_TAG);
        if (ticks > 0) {
            player.getPersistentData().m_128405_(PARTIAL_GROUND_IMPACT_TICKS_TAG, ticks - 1);
            return;
        }

        player.getPersistentData().m_128473_(PARTIAL_GROUND_IMPACT_TICKS_TAG);
        spawnAkimichiGroundImpact(server, player);
    }

    /**
     * Damages first, then walks three rings around the player's block: ring 1 has radius 1.25 and
     * 17 points, ring 2 radius 2.5 and 24 points, ring 3 radius 3.75 and 31 points, 72 points in
     * all.
     */
    private static void spawnAkimichiGroundImpact(ServerLevel server, Player player) {
        BlockPos center = player.m_20183_();
        server.m_5594_(null, center, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9f, 0.65f);
        server.m_5594_(null, center, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.2f, 0.75f);
        damageAndLaunchGroundImpact(server, player);

        for (int ring = 1; ring <= 3; ring++) {
            double radius = ring * 1.25D;
            int points = 10 + ring * 7;

            for (int i = 0; i < points; i++) {
                // Points are spaced evenly, 2 * PI * i / points radians apart.
                double angle = (Math.PI * 2.0D * i) / points;
                double x = center.m_123341_() + 0.5D + Math.cos(angle) * radius;
                double z = center.m_123343_() + 0.5D + Math.sin(angle) * radius;

                // The ground search starts from the player's block height, so on a steep slope
                // some points find no ground and are skipped.
                BlockPos groundPos = findGround(server, x, center.m_123342_(), z);
                if (groundPos == null) continue;

                BlockState state = server.m_8055_(groundPos);
                if (state.m_60795_()) continue;

                server.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, state),
                        x,
                        groundPos.m_123342_() + 1.05D,
                        z,
                        5,
                        0.16D,
                        0.07D,
                        0.16D,
                        0.1D
                );

                server.m_8767_(
                        ParticleTypes.f_123796_,
                        x,
                        groundPos.m_123342_() + 1.02D,
                        z,
                        1,
                        0.08D,
                        0.02D,
                        0.08D,
                        0.02D
                );

                // Each point with ground under it also launches one decorative block copy.
                spawnJumpingGroundBlock(server, groundPos, state, x, z, ring);
            }
        }

        // A final flat burst of particles around the player's feet closes the effect.
        server.m_8767_(
                ParticleTypes.f_123759_,
                player.m_20185_(),
                player.m_20186_() + 0.1D,
                player.m_20189_(),
                30,
                1.2D,
                0.08D,
                1.2D,
                0.13D
        );
    }

    /**
     * The box reaches 5 blocks horizontally and 2 vertically, and the distance check then drops
     * targets in its corners. Example: a target 3 blocks away takes 5 damage, gets horizontal push
     * 0.55 + (2 / 5) * 0.35 = 0.69 and upward speed at least 0.65 + 0.14 = 0.79.
     */
    private static void damageAndLaunchGroundImpact(ServerLevel server, Player player) {
        double radius = 5.0D;

        List<LivingEntity> targets = server.m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82377_(radius, 2.0D, radius),
                candidate -> candidate.m_6084_()
                        && candidate != player
                        && SquadCombatRules.canDamage(player, candidate)
        );

        for (LivingEntity target : targets) {
            double dist = target.m_20270_(player);
            if (dist > radius) continue;

            // Targets within 2 blocks take 8 damage, those further out 5.
            float damage = dist <= 2.0D ? 8.0f : 5.0f;
            // Two timers on the target are zeroed just before the hit.
            target.f_20916_ = 0;
            target.f_19802_ = 0;
            target.m_6469_(server.m_269111_().m_269075_(player), damage);

            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            // A target standing on the player's position has no usable direction, so the player's
            // look is used instead.
            if (away.m_82556_() < 0.001D) {
                away = player.m_20154_();
            }

            // Flattened to the horizontal plane before normalising, so the push is sideways and
            // the lift comes only from the vertical term below.
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_).m_82541_();

            double strength = 0.55D + ((radius - dist) / radius) * 0.35D;
            // Taking the maximum means a target already moving up faster keeps its own upward
            // speed.
            target.m_20334_(
                    target.m_20184_().f_82479_ + away.f_82479_ * strength,
                    Math.max(target.m_20184_().f_82480_, 0.65D + ((radius - dist) / radius) * 0.35D),
                    target.m_20184_().f_82481_ + away.f_82481_ * strength
            );
            target.f_19864_ = true;
            target.f_19789_ = 0.0f;
        }
    }

    /**
     * Launches a block copy from the ring point outward and upward, with more force on outer
     * rings; ring 3 gives upward 0.28 + 3 * 0.035 = 0.385 and outward 0.04 + 3 * 0.012 = 0.076.
     */
    private static void spawnJumpingGroundBlock(ServerLevel server, BlockPos groundPos, BlockState state, double x, double z, int ring) {
        if (state.m_60795_()) return;

        // Creating the falling block removes the original, so it is put back and only the copy jumps.
        FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(server, groundPos, state);
        server.m_7731_(groundPos, state, 3);

        // The copy is moved from the block center to the exact ring point, slightly above the
        // ground.
        fallingBlock.m_6034_(x, groundPos.m_123342_() + 1.05D, z);
        fallingBlock.f_31942_ = 1;
        fallingBlock.f_31943_ = false;
        fallingBlock.m_20242_(false);

        // The tag and a starting age of 0 are what tickAkimichiFakeJumpBlocks looks for to age and
        // remove the copy.
        fallingBlock.getPersistentData().m_128379_(AKIMICHI_FAKE_JUMP_BLOCK_TAG, true);
        fallingBlock.getPersistentData().m_128405_(AKIMICHI_FAKE_JUMP_BLOCK_AGE, 0);

        double outwardX = x - (groundPos.m_123341_() + 0.5D);
        double outwardZ = z - (groundPos.m_123343_() + 0.5D);
        // When the ring point sits on the block center the length is near zero, the direction
        // stays zero, and the copy only rises.
        double len = Math.sqrt(outwardX * outwardX + outwardZ * outwardZ);
        if (len > 0.001D) {
            outwardX /= len;
            outwardZ /= len;
        }

        double upPower = 0.28D + ring * 0.035D;
        double outPower = 0.04D + ring * 0.012D;

        fallingBlock.m_20334_(outwardX * outPower, upPower, outwardZ * outPower);
        fallingBlock.f_19864_ = true;
    }

    /**
     * Runs for every player each tick and scans 12 blocks around them; a tagged block inside two
     * players' boxes is aged once per player per tick, and one outside every box is not aged here.
     */
    private static void tickAkimichiFakeJumpBlocks(ServerLevel server, Player player) {
        List<FallingBlockEntity> blocks = server.m_6443_(
                FallingBlockEntity.class,
                player.m_20191_().m_82400_(12.0D),
                e -> e.getPersistentData().m_128471_(AKIMICHI_FAKE_JUMP_BLOCK_TAG)
        );

        for (FallingBlockEntity block : blocks) {
            // Copies are removed at age 10 or when on the ground, whichever comes first.
            int age = block.getPersistentData().m_128451_(AKIMICHI_FAKE_JUMP_BLOCK_AGE) + 1;
            block.getPersistentData().m_128405_(AKIMICHI_FAKE_JUMP_BLOCK_AGE, age);

            // Removed before landing so the visual copies never get placed as blocks.
            if (age >= 10 || block.m_20096_()) {
                block.m_146870_();
            }
        }
    }

    /**
     * Scans seven heights, from two above startY down to four below, and returns the first non-air
     * block topped by air as an immutable position; returns null if none is found, which the ring
     * loop treats as a skipped point.
     */
    private static BlockPos findGround(ServerLevel server, double x, int startY, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                (int) Math.floor(x),
                startY + 2,
                (int) Math.floor(z)
        );

        for (int y = startY + 2; y >= startY - 4; y--) {
            pos.m_142448_(y);
            if (!server.m_8055_(pos).m_60795_() && server.m_8055_(pos.m_7494_()).m_60795_()) {
                return pos.m_7949_();
            }
        }

        return null;
    }

    /**
     * Toggle technique with no time limit: it stays on until cast again or until the 20-tick
     * upkeep of 8 chakra and 60 calories cannot be paid.
     */
    public static class MultiSize extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "MultiSizeCooldown";
        private static final int COOLDOWN_TICKS = 160;
        private static final int CALORIE_COST = 300;

        @Override protected int getId() { return 2; }
        @Override protected int unlockCost() { return 45; }
        @Override public int getCost() { return 35; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu2.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Multi-Size")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // Ending is checked before the cooldown, so an active Multi-Size can always be
            // switched off; stopSizeModes plays the deform animation and the cooldown starts then.
            if (getBool(vars, MULTI_ACTIVE)) {
                stopSizeModes(player);
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                player.m_5661_(Component.m_237113_("§7Multi-Size ended."), true);
                return;
            }

            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            // Costs 35 chakra and 300 calories up front, on top of the upkeep.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), false);
            vars.setData(MULTI_ACTIVE, Boolean.class.getName(), true);
            vars.setData(SUPER_ACTIVE, Boolean.class.getName(), false);
            vars.setData(SIZE_LEVEL, Integer.class.getName(), 2);
            // Scale is reset to 1.0, and it stays there while MULTI_ACTIVE is set because the
            // calorie-based update skips size modes.
            vars.setData(AKIMICHI_TORSO_SCALE, Float.class.getName(), 1.0f);
            // Starts at 0 because tickMultiSize counts up and drains on multiples of 20.
            vars.setData(SIZE_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            playPlayerAnimation(player, AKIMICHI_LARGE_TRANSFORM_ANIM);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8f, 0.6f);

            if (world instanceof ServerLevel server) {
                spawnAkimichiParticles(server, player, 45);
            }

            player.m_5661_(Component.m_237113_("§6Multi-Size Technique!"), true);
        }
    }

    /**
     * Starts a roll of 6 damage at speed 2 for 80 ticks; no cooldown is set here, because tickRoll
     * applies 140 ticks under this tag when the roll ends.
     */
    public static class HumanBulletTank extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "HumanBulletTankCooldown";
        private static final int COOLDOWN_TICKS = 140;
        private static final int CALORIE_COST = 250;

        @Override protected int getId() { return 3; }
        @Override protected int unlockCost() { return 55; }
        @Override public int getCost() { return 35; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu3.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Human Bullet Tank")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // Costs 35 chakra and 250 calories; nothing is spent if either is short.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            startRoll(player, 6, 2, false, 80);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12070_, SoundSource.PLAYERS, 1.2f, 0.65f);
            player.m_5661_(Component.m_237113_("§6Human Bullet Tank!"), true);
        }
    }

    /**
     * Instant dash at a target: the look search up to 18 blocks runs before any resources are
     * taken, so a cast with no target costs nothing.
     */
    public static class HumanBulletYoYo extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "HumanBulletYoYoCooldown";
        private static final int COOLDOWN_TICKS = 160;
        private static final int CALORIE_COST = 300;

        @Override protected int getId() { return 4; }
        @Override protected int unlockCost() { return 65; }
        @Override public int getCost() { return 40; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu4.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Human Bullet Yo-Yo")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            LivingEntity target = findLookTarget(player, 18.0, 2.0);
            if (target == null) {
                player.m_5661_(Component.m_237113_("§cNo target in sight."), true);
                return;
            }

            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            // Direction is taken from foot positions and normalised, then scaled to 1.8 with 0.15
            // added upward.
            Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            player.m_20256_(toTarget.m_82490_(1.8).m_82520_(0.0, 0.15, 0.0));
            player.f_19864_ = true;

            // The 7 damage and 1.2 knockback land at once, on the same cast as the dash.
            target.m_6469_(world.m_269111_().m_269075_(player), 7.0f);
            target.m_147240_(1.2, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11941_, SoundSource.PLAYERS, 1.0f, 0.5f);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§6Human Bullet Yo-Yo!"), true);
        }
    }

    /**
     * Starts a spiked roll of 10 damage at speed 3 for 100 ticks; the spiked flag makes tickRoll
     * widen its hit box, add a slowing effect and apply this technique's 200-tick cooldown at the
     * end.
     */
    public static class SpikedHumanBulletTank extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "SpikedHumanBulletTankCooldown";
        private static final int COOLDOWN_TICKS = 200;
        private static final int CALORIE_COST = 450;

        @Override protected int getId() { return 5; }
        @Override protected int unlockCost() { return 80; }
        @Override public int getCost() { return 55; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu5.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Spiked Human Bullet Tank")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // Costs 55 chakra and 450 calories.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            startRoll(player, 10, 3, true, 100);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.8f, 1.25f);
            player.m_5661_(Component.m_237113_("§6Spiked Human Bullet Tank!"), true);
        }
    }

    /**
     * Starts a roll of 12 damage at speed 3 for 100 ticks and also hits every enemy within 4
     * blocks once for 8 at the moment of casting.
     */
    public static class DoubleHumanBulletTank extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "DoubleHumanBulletTankCooldown";
        private static final int COOLDOWN_TICKS = 240;
        private static final int CALORIE_COST = 550;

        @Override protected int getId() { return 6; }
        @Override protected int unlockCost() { return 90; }
        @Override public int getCost() { return 65; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu6.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Double Human Bullet Tank")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            // Damage 12 is what tickRoll uses to pick this technique's 240-tick cooldown.
            startRoll(player, 12, 3, false, 100);

            for (LivingEntity target : getNearbyEnemies(player, 4.0)) {
                target.m_6469_(world.m_269111_().m_269075_(player), 8.0f);
                target.m_147240_(1.4, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
            }

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 0.8f);
            player.m_5661_(Component.m_237113_("§6Double Human Bullet Tank!"), true);
        }
    }

    /**
     * Instant frontal strike: enemies within 7 blocks inside a cone in front of the look direction
     * take 14 damage, strong knockback and an extra upward push.
     */
    public static class SuperOpenHandSlap extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "SuperOpenHandSlapCooldown";
        private static final int COOLDOWN_TICKS = 160;
        private static final int CALORIE_COST = 700;

        @Override protected int getId() { return 7; }
        @Override protected int unlockCost() { return 100; }
        @Override public int getCost() { return 70; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu7.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Super Open Hand Slap")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            Vec3 look = player.m_20154_().m_82541_();
            for (LivingEntity target : getNearbyEnemies(player, 7.0)) {
                Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                // Both vectors are unit length, so the dot product is the cosine of the angle
                // between them; below 0.25, roughly 75.5 degrees off the look, the target is
                // skipped, and a target directly to the side scores 0.
                if (look.m_82526_(toTarget) < 0.25) continue;

                target.m_6469_(world.m_269111_().m_269075_(player), 14.0f);
                target.m_147240_(2.5, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
                // Added after the knockback so the 0.45 lift stacks on whatever vertical speed the
                // knockback left.
                target.m_20256_(target.m_20184_().m_82520_(0.0, 0.45, 0.0));
                target.f_19864_ = true;
            }

            if (world instanceof ServerLevel server) {
                // The burst is centered 2.5 blocks ahead of the player at chest height.
                server.m_8767_(
                        ParticleTypes.f_123759_,
                        player.m_20185_() + look.f_82479_ * 2.5,
                        player.m_20186_() + 1.2,
                        player.m_20189_() + look.f_82481_ * 2.5,
                        60,
                        2.0,
                        0.8,
                        2.0,
                        0.15
                );
            }

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2f, 0.55f);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§6Super Open Hand Slap!"), true);
        }
    }

    /**
     * Launches the player along the look with 2.4 speed and 0.35 lift, then rolls for 60 ticks at
     * 14 damage and speed 4.
     */
    public static class BallisticWaterwheel extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "BallisticWaterwheelCooldown";
        private static final int COOLDOWN_TICKS = 240;
        private static final int CALORIE_COST = 650;

        @Override protected int getId() { return 8; }
        @Override protected int unlockCost() { return 115; }
        @Override public int getCost() { return 75; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu8.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Ballistic Waterwheel")) return;
            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            Vec3 look = player.m_20154_().m_82541_();

            // From the next tick on, tickRoll sets horizontal speed to look times 0.45 + 4 * 0.12
            // = 0.93, so only the vertical part of this launch carries over.
            player.m_20256_(look.m_82490_(2.4).m_82520_(0.0, 0.35, 0.0));
            player.f_19864_ = true;

            // Damage 14 is what tickRoll uses to pick this technique's 240-tick cooldown.
            startRoll(player, 14, 4, false, 60);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12519_, SoundSource.PLAYERS, 1.0f, 0.65f);
            player.m_5661_(Component.m_237113_("§6Ballistic Waterwheel!"), true);
        }
    }

    /**
     * Toggle technique like Multi-Size but with size level 5, stronger effects and an upkeep of 15
     * chakra and 150 calories every 20 ticks.
     */
    public static class SuperMultiSize extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "SuperMultiSizeCooldown";
        private static final int COOLDOWN_TICKS = 360;
        private static final int CALORIE_COST = 1000;

        @Override protected int getId() { return 9; }
        @Override protected int unlockCost() { return 140; }
        @Override public int getCost() { return 100; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu9.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Super Multi-Size")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // As with Multi-Size, switching off is checked before the cooldown so it always works.
            if (getBool(vars, SUPER_ACTIVE)) {
                stopSizeModes(player);
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                player.m_5661_(Component.m_237113_("§7Super Multi-Size ended."), true);
                return;
            }

            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            // Costs 100 chakra and 1000 calories up front.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), false);
            vars.setData(MULTI_ACTIVE, Boolean.class.getName(), false);
            vars.setData(SUPER_ACTIVE, Boolean.class.getName(), true);
            vars.setData(SIZE_LEVEL, Integer.class.getName(), 5);
            vars.setData(AKIMICHI_TORSO_SCALE, Float.class.getName(), 1.0f);
            vars.setData(SIZE_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            playPlayerAnimation(player, AKIMICHI_LARGE_TRANSFORM_ANIM);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 1, false, false));
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f, 0.45f);

            if (world instanceof ServerLevel server) {
                spawnAkimichiParticles(server, player, 100);
            }

            player.m_5661_(Component.m_237113_("§6Super Multi-Size Technique!"), true);
        }
    }

    /**
     * Toggle with a closing phase: the first cast opens the wings for 20 ticks, a second cast
     * starts a 20-tick close, and casts during closing do nothing.
     */
    public static class ButterflyMode extends UnlockableAkimichiJutsu {
        private static final String COOLDOWN_TAG = "ButterflyModeCooldown";
        private static final int COOLDOWN_TICKS = 400;
        private static final int CALORIE_COST = 1200;

        @Override protected int getId() { return 10; }
        @Override protected int unlockCost() { return 160; }
        @Override public int getCost() { return 90; }
        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return icon("akimichijutsu10.png"); }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && onCd(player, COOLDOWN_TAG);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || world.f_46443_) return;
            if (!checkPlayerUnlockedOrUnlock(player, world, "Butterfly Mode")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // BUTTERFLY_ACTIVE stays true through closing, so this branch also catches casts made
            // while closing and they return without reaching the cooldown check.
            if (getBool(vars, BUTTERFLY_ACTIVE)) {
                if (!getBool(vars, BUTTERFLY_CLOSING)) {
                    startButterflyClosing(player, vars, "§7Butterfly Mode ending.");
                }
                return;
            }

            if (onCd(player, COOLDOWN_TAG)) {
                tellCd(player);
                return;
            }

            // Resources are taken before any size mode is stopped, so a failed cast leaves a
            // running size mode untouched.
            if (!consumeAkimichiResources(player, vars, getCost(), CALORIE_COST)) return;

            // Size modes end first so butterfly and size flags are not both set; the torso values
            // stopSizeModes recomputes are overwritten by forceLeanBody just below.
            stopSizeModes(player);

            vars.setData(BUTTERFLY_ACTIVE, Boolean.class.getName(), true);
            vars.setData(BUTTERFLY_CLOSING, Boolean.class.getName(), false);
            vars.setData(BUTTERFLY_CLOSE_TICKS, Integer.class.getName(), 0);
            // Opening counts down from 20 in tickButterfly, which switches the wing anim to idle
            // when it finishes.
            vars.setData(BUTTERFLY_OPEN_TICKS, Integer.class.getName(), BUTTERFLY_OPEN_TIME);
            vars.setData(BUTTERFLY_WING_ANIM, String.class.getName(), BUTTERFLY_ANIM_OPEN);
            forceLeanBody(player, vars);
            vars.sync(player);

            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 80, 2, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 80, 1, false, false));
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.35f);

            player.m_5661_(Component.m_237113_("§dButterfly Mode!"), true);
        }
    }

    /**
     * Server-side driver for all timed state. The order matters: mode ticks run first, then the
     * torso update, so the body shape it computes already reflects any mode that ended this tick;
     * visual block copies are aged last.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events arrive once per phase, so filtering to END runs this logic once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level level = player.m_9236_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        // All mode logic runs only when the level flag is false; with it set, nothing here changes
        // state.
        if (!level.f_46443_) {
            tickPartialSize(player, vars);
            tickPartialGroundImpact(player);
            tickMultiSize(player, vars);
            tickSuperSize(player, vars);
            tickButterfly(player, vars);
            tickRoll(player, vars);
            syncAkimichiTorsoFromCalories(player, vars);
            if (level instanceof ServerLevel server) {
                tickAkimichiFakeJumpBlocks(server, player);
            }
        }
    }

    /**
     * Counts the partial timer down from 160; when it reads 0 the mode ends with its 80-tick
     * cooldown, so it ends on the 161st tick after activation.
     */
    private static void tickPartialSize(Player player, Player_Capability.PlayerVariables vars) {
        if (!UnlockableAkimichiJutsu.getBool(vars, PARTIAL_ACTIVE)) return;

        int ticks = UnlockableAkimichiJutsu.getInt(vars, SIZE_TICKS);
        if (ticks <= 0) {
            vars.setData(PARTIAL_ACTIVE, Boolean.class.getName(), false);
            vars.setData(SIZE_LEVEL, Integer.class.getName(), 0);
            vars.setData(SIZE_TICKS, Integer.class.getName(), 0);
            syncAkimichiTorsoFromCalories(player, vars);
            vars.sync(player);
            player.getPersistentData().m_128473_(PARTIAL_GROUND_IMPACT_TICKS_TAG);
            playPlayerAnimation(player, AKIMICHI_ARM_DEFORM_ANIM);
            UnlockableAkimichiJutsu.setCooldownAndSync(player, "PartialMultiSizeCooldown", 80);
            return;
        }

        // Between the 20-tick marks this decrement is not synced; the client only sees the counter
        // at each multiple of 20.
        vars.setData(SIZE_TICKS, Integer.class.getName(), ticks - 1);

        // On counter values 160, 140 and so on down to 20, a 30-tick effect is refreshed so it
        // overlaps until the next refresh.
        if (ticks % 20 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 1, false, false));
            vars.sync(player);
        }
    }

    /**
     * Counts up with no limit, refreshes two 30-tick effects every tick, and every 20th tick takes
     * 8 chakra and 60 calories. When that fails the mode stops through stopSizeModes without
     * setting a cooldown.
     */
    private static void tickMultiSize(Player player, Player_Capability.PlayerVariables vars) {
        if (!UnlockableAkimichiJutsu.getBool(vars, MULTI_ACTIVE)) return;

        // The counter counts upward, so the first drain comes on the 20th tick after activation,
        // since activation stores 0.
        int ticks = UnlockableAkimichiJutsu.getInt(vars, SIZE_TICKS) + 1;
        vars.setData(SIZE_TICKS, Integer.class.getName(), ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 0, false, false));

        if (ticks % 20 == 0) {
            if (!drainSustainedAkimichiMode(player, vars, 8, 60, "Multi-Size")) {
                stopSizeModes(player);
                return;
            }
            vars.sync(player);
        }
    }

    /**
     * Same pattern as Multi-Size with three stronger effects, an upkeep of 15 chakra and 150
     * calories, and particles on each drain tick; a failed drain stops the mode without a
     * cooldown.
     */
    private static void tickSuperSize(Player player, Player_Capability.PlayerVariables vars) {
        if (!UnlockableAkimichiJutsu.getBool(vars, SUPER_ACTIVE)) return;

        int ticks = UnlockableAkimichiJutsu.getInt(vars, SIZE_TICKS) + 1;
        vars.setData(SIZE_TICKS, Integer.class.getName(), ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, false));

        if (ticks % 20 == 0) {
            if (!drainSustainedAkimichiMode(player, vars, 15, 150, "Super Multi-Size")) {
                stopSizeModes(player);
                return;
            }
            vars.sync(player);
            if (player.m_9236_() instanceof ServerLevel server) {
                spawnAkimichiParticles(server, player, 12);
            }
        }
    }

    /**
     * Runs while active or closing and forces the lean body every tick. Closing counts the close
     * timer down from 20 and finishes when it reads 0, clearing both flags and setting idle.
     */
    private static void tickButterfly(Player player, Player_Capability.PlayerVariables vars) {
        boolean active = UnlockableAkimichiJutsu.getBool(vars, BUTTERFLY_ACTIVE);
        boolean closing = UnlockableAkimichiJutsu.getBool(vars, BUTTERFLY_CLOSING);
        if (!active && !closing) return;

        forceLeanBody(player, vars);

        if (closing) {
            int closeTicks = UnlockableAkimichiJutsu.getInt(vars, BUTTERFLY_CLOSE_TICKS);
            if (closeTicks <= 0) {
                vars.setData(BUTTERFLY_ACTIVE, Boolean.class.getName(), false);
                vars.setData(BUTTERFLY_CLOSING, Boolean.class.getName(), false);
                vars.setData(BUTTERFLY_CLOSE_TICKS, Integer.class.getName(), 0);
                vars.setData(BUTTERFLY_OPEN_TICKS, Integer.class.getName(), 0);
                vars.setData(BUTTERFLY_WING_ANIM, String.class.getName(), BUTTERFLY_ANIM_IDLE);
                forceLeanBody(player, vars);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§7Butterfly Mode ended."), true);
                return;
            }

            vars.setData(BUTTERFLY_CLOSE_TICKS, Integer.class.getName(), closeTicks - 1);
            // During closing the client is synced only when the close counter is a multiple of 5,
            // plus once at the end.
            if (closeTicks % 5 == 0) vars.sync(player);
            return;
        }

        // While the open timer runs, the counter is synced every tick; when it moves from 1 to 0
        // the wing anim changes from open to idle.
        int openTicks = UnlockableAkimichiJutsu.getInt(vars, BUTTERFLY_OPEN_TICKS);
        if (openTicks > 0) {
            vars.setData(BUTTERFLY_OPEN_TICKS, Integer.class.getName(), openTicks - 1);
            if (openTicks == 1) vars.setData(BUTTERFLY_WING_ANIM, String.class.getName(), BUTTERFLY_ANIM_IDLE);
            vars.sync(player);
        }

        // Three 40-tick effects are refreshed every tick while the wings are open, so they outlast
        // a tick without refresh.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, false, false));

        // Particle and drain timing follows the player's tick count, not a mode counter, so the
        // first drain falls 1 to 20 ticks after activation depending on when it was cast.
        int tick = player.f_19797_;
        if (tick % 5 == 0 && player.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(
                    ParticleTypes.f_123810_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    6,
                    0.45,
                    0.7,
                    0.45,
                    0.025
            );
        }

        if (tick % 20 == 0) {
            // A failed drain does not end the mode outright; it starts the normal closing phase,
            // with its cooldown and a red message.
            if (!drainSustainedAkimichiMode(player, vars, 14, 120, "Butterfly Mode")) {
                startButterflyClosing(player, vars, "§cButterfly Mode ending.");
                return;
            }
            forceLeanBody(player, vars);
            vars.sync(player);
        }
    }

    /**
     * Moves the rolling player along their look every tick and hits nearby enemies. The roll ends
     * when ROLL_TICKS reads 0 or the player's f_19862_ flag is set.
     */
    private static void tickRoll(Player player, Player_Capability.PlayerVariables vars) {
        if (!UnlockableAkimichiJutsu.getBool(vars, ROLL_ACTIVE)) return;

        int ticks = UnlockableAkimichiJutsu.getInt(vars, ROLL_TICKS);
        int damage = UnlockableAkimichiJutsu.getInt(vars, ROLL_DAMAGE);
        int speed = UnlockableAkimichiJutsu.getInt(vars, ROLL_SPEED);
        boolean spiked = UnlockableAkimichiJutsu.getBool(vars, ROLL_SPIKED);

        // The cooldown is inferred from stored state: spiked maps to the spiked tag with 200,
        // damage 12 to the double tag and damage 14 to the waterwheel tag, both 240, and any other
        // damage to the tank tag with 140. A roll damage changed in one technique would also need
        // changing here.
        if (ticks <= 0 || player.f_19862_) {
            stopRoll(
                    player,
                    true,
                    spiked ? "SpikedHumanBulletTankCooldown"
                            : damage == 12 ? "DoubleHumanBulletTankCooldown"
                            : damage == 14 ? "BallisticWaterwheelCooldown"
                            : "HumanBulletTankCooldown",
                    spiked ? 200 : (damage == 12 || damage == 14) ? 240 : 140
            );
            return;
        }

        Vec3 look = player.m_20154_().m_82541_();
        // Speed 2 gives 0.69, speed 3 gives 0.81 and speed 4 gives 0.93 blocks per tick.
        double moveSpeed = 0.45 + speed * 0.12;

        // Horizontal motion is replaced from the look each tick, while vertical motion is kept so
        // gravity and jumps still apply.
        player.m_20334_(
                look.f_82479_ * moveSpeed,
                player.m_20184_().f_82480_,
                look.f_82481_ * moveSpeed
        );
        player.f_19864_ = true;
        player.f_19789_ = 0.0f;

        // Enemies within 2 blocks, or 2.3 when spiked, are hurt on every tick they stay in range,
        // with the same two timers zeroed first as in the ground impact.
        for (LivingEntity target : getNearbyEnemies(player, spiked ? 2.3 : 2.0)) {
            target.f_20916_ = 0;
            target.f_19802_ = 0;
            target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), damage);
            target.m_147240_(spiked ? 1.8 : 1.2, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());

            // Spiked rolls also apply a 40-tick effect at amplifier 1 to each target hit.
            if (spiked) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
            }
        }

        // Particles appear every third player tick, with 10 instead of 6 when spiked.
        if (player.m_9236_() instanceof ServerLevel server && player.f_19797_ % 3 == 0) {
            server.m_8767_(
                    spiked ? ParticleTypes.f_123797_ : ParticleTypes.f_123796_,
                    player.m_20185_(),
                    player.m_20186_() + 0.4,
                    player.m_20189_(),
                    spiked ? 10 : 6,
                    0.5,
                    0.2,
                    0.5,
                    0.05
            );
        }

        // The countdown goes down after the hits, and the client is synced only when the value
        // before the decrement is a multiple of 10.
        vars.setData(ROLL_TICKS, Integer.class.getName(), ticks - 1);
        if (ticks % 10 == 0) vars.sync(player);
    }
}
