/*
 * Builds the wind-release item and the nine wind jutsu it carries. Each jutsu runs the same gate
 * before acting: a cooldown read from the caster's persistent data, then, for players, an
 * unlock-on-first-use step that spends JP and records the jutsu id in the player capability. After
 * the gate comes the effect: a knockback burst or dash, spawned projectiles, or a sustained
 * channel. Cooldowns are stored as remaining ticks under a per-jutsu tag and are mirrored to a
 * server player's client by packet. Great Breakthrough only sets capability flags when cast; its
 * pushing, chakra drain and visuals happen in tickActive, which reads those flags on each call.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.BeastTearingPalm;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.GreatWindMaskProjectile;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.SpiralWindBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.VacuumGreatSphere;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindBlade;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Item that carries the wind jutsu set; casting itself is done by the nested NinshuJutsu
 * subclasses, not by the item.
 */
public class WindReleaseItem extends Release_Base {

    /**
     * Hands the base class the WIND type and one instance of each jutsu, in the order listed here.
     */
    public WindReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.WIND,
                new GalePalmJutsu(),
                new GreatBreakthroughJutsu(),
                new RotatingShuriken(),
                new GreatWindMask(),
                new SpiralingWindBall(),
                new BeastTearingGalePalm(),
                new BladeOfWind(),
                new AirBullets(),
                new GreatVacuumSphere());
    }

    /**
     * Adds one unlock line per jutsu beneath the base tooltip. Each line pairs a jutsu's getId
     * value with its unlockCost, so a change to either in a jutsu class has to be mirrored here.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);


        // Arguments are the capability field, jutsu id, JP cost and display name. Gale Palm is id
        // 1 with cost 5, matching GalePalmJutsu.
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 1, 5, "Gale Palm");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 2, 13, "Great Breakthrough");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 3, 40, "Rotating Shuriken");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 4, 25, "Great Wind Mask");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 5, 30, "Spiral Wind Ball");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 7, 40, "Beast Tearing Gale Palm");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 8, 30, "Blade of Wind");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 9, 40, "Air Bullets");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Wind_Jutsu", 10, 60, "Great Vacuum Sphere");
    }

    // helpers
    private static boolean isOnCooldown(LivingEntity e, String tag) {
        // A tag that has never been written reads back as 0, so an entity that never cast the
        // jutsu is not on cooldown; any positive remaining count blocks the cast.
        return e.getPersistentData().m_128451_(tag) > 0;
    }

    private static void tellCooldown(Player p) {
        p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
    }

    private static void tell(Player p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }

    /**
     * Writes the cooldown into persistent data on whichever side runs this. Only a ServerPlayer
     * also gets a sync packet, so cooldowns set on non-player casters stay on the server.
     */
    private static void setCooldownAndSync(LivingEntity caster, String tag, int ticks) {
        caster.getPersistentData().m_128405_(tag, ticks);
        // The packet targets this one player alone, carrying the same tag and tick count just
        // written, so the client's copy matches the server's.
        if (caster instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(tag, ticks));
        }
    }

    /**
     * Shared base for every wind jutsu here: it fixes the type to WIND and supplies the unlock
     * logic keyed by getId and unlockCost.
     */
    public abstract static class UnlockableWindJutsu extends NinshuJutsu {
        /**
         * Capability entry that holds the set of unlocked wind jutsu ids; both the unlock check
         * and the unlock write go through it.
         */
        protected static final String CAP_FIELD = "Unlocked_Wind_Jutsu";

        /**
         * The same id must appear in the item tooltip, otherwise the shown unlock line and the
         * stored unlock refer to different jutsu.
         */
        protected abstract int getId(); // 1..10

        protected abstract int unlockCost(); // JP cost

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.WIND;
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Only players have to unlock; every other living entity is treated as already knowing
            // the jutsu.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return true;
        }

        /**
         * Spends JP to unlock. The nature check comes first, so a player without Wind Release is
         * refused before JP is looked at and keeps all of it.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (!EntityUtils.hasNature(
                    (String) vars.getData("Nature_Proficiencies", String.class.getName()),
                    Natures.Enum.WIND_RELEASE)) {
                tell(player, "§cYou lack the Wind Release proficiency.");
                return false;
            }

            // Example: with 20 JP and a cost of 13, the check passes and 7 JP remain; with 12 JP
            // the player is told the cost and nothing changes.
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            if (jp < cost) {
                tell(player, "§cNot enough JP to unlock " + jutsuName + ". Need " + cost + ".");
                return false;
            }

            // JP is deducted before the unlock is recorded, and both changes are made to the same
            // capability object before the single sync below.
            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            tell(player, "§aYou have unlocked " + jutsuName + "!");
            // Pushes the new JP and unlock state to the player's client in one sync after both
            // writes.
            vars.sync(player);
            return true;
        }

        /**
         * Unlock on first use: a locked player who can pay unlocks the jutsu, and the same call
         * then goes on to cast it.
         */
        protected boolean checkPlayerUnlockedOrUnlock(Player player, Level world, String name) {
            if (isUnlocked(player, world))
                return true;
            boolean unlockedNow = tryUnlock(player, name);
            // Checks the unlock state again after a successful unlock, so the cast only proceeds
            // if the capability really shows the id as unlocked.
            return unlockedNow && isUnlocked(player, world);
        }
    }

    /**
     * Player-only jutsu with two modes: a sneaking cast pushes nearby mobs and speeds up nearby
     * projectiles, an ordinary cast dashes along the look direction.
     */
    public static class GalePalmJutsu extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "GalePalmCooldown";
        private static final int COOLDOWN_TICKS = 20;

        @Override
        public int getCost() {
            return 10;
        }

        @Override
        protected int getId() {
            return 1;
        }

        @Override
        protected int unlockCost() {
            return 5;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu1.png");
        }

        /**
         * Runs on both sides: the particle effect is started only on the client, while the pushes,
         * sound, cooldown and message happen on whichever side calls it.
         */
        @Override
        public void executeJutsu(LivingEntity user, Level level, float strength) {
            // Non-player casters are ignored entirely, so they never get a cooldown from this
            // jutsu.
            if (!(user instanceof Player player)) {
                return;
            }
            if (onCooldown(player, level)) {
                tellCooldown(player);
                return;
            }
            if (!checkPlayerUnlockedOrUnlock(player, level, "Gale Palm"))
                return;

            BlockPos pos = player.m_20183_();

            // Sneaking chooses the area blow; any other state gives the dash.
            if (player.m_6047_()) {
                // Gale Palm: massive horizontal AoE blow (shift+jutsu)
                if (level.f_46443_) {
                    // A missing effect definition makes getFX return null, and the visual is then
                    // skipped without stopping the push.
                    FX fx = FXHelper.getFX(new ResourceLocation("photon:gale_palm_punch"));
                    if (fx != null) {
                        var effect = new EntityEffect(fx, player.m_9236_(), player, EntityEffect.AutoRotate.LOOK);
                        effect.start();
                    }
                }
                double radius = 5.0;
                // The search box is the player's bounding box grown by 5 blocks on every side, so
                // it also reaches 5 blocks above and below.
                var area = player.m_20191_().m_82400_(radius);

                // push living mobs away horizontally
                var mobs = level.m_6443_(LivingEntity.class, area, e -> e != player);
                // Pushes each mob outward along the flat line from player to mob, with a fixed
                // lift of 0.5. Example: a mob 3 blocks east and 4 north is 5 away, giving a
                // horizontal impulse of 1.2 and 1.6, so the strength is 2 whatever the distance.
                for (var mob : mobs) {
                    double dx = mob.m_20185_() - player.m_20185_();
                    double dz = mob.m_20189_() - player.m_20189_();
                    // The 0.1 floor keeps the division finite when a mob stands exactly on the
                    // player's x and z; such a mob gets almost no sideways push and only the
                    // upward 0.5.
                    double dist = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
                    mob.m_5997_((dx / dist) * 2.0, 0.5, (dz / dist) * 2.0);
                }

                // also accelerate projectiles in the area
                var projs = level.m_6443_(Entity.class, area, e -> {
                    if (e instanceof AbstractHurtingProjectile)
                        return true;
                    if (e instanceof net.minecraft.world.entity.projectile.ThrowableProjectile)
                        return true;
                    String type = e.m_6095_().toString().toLowerCase();
                    return type.contains("kunai") || type.contains("shuriken");
                });

                for (var proj : projs) {
                    var v = proj.m_20184_();
                    // Nearly still projectiles are skipped because normalising an almost-zero
                    // velocity would give no usable direction.
                    if (v.m_82556_() < 1e-6)
                        continue;
                    // Keeps the direction and multiplies the speed by 1.5. Example: a projectile
                    // at 2 blocks per tick leaves at 3.
                    var nv = v.m_82541_().m_82490_(v.m_82553_() * 1.5);
                    proj.m_20256_(nv);
                    // Marks the velocity as changed so the new motion is sent out instead of being
                    // overwritten.
                    proj.f_19864_ = true;
                    if (level instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123796_, proj.m_20185_(), proj.m_20186_(),
                                proj.m_20189_(), 5, 0.1, 0.1, 0.1, 0.02);
                    }
                }

                level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11892_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.5F, 1.2F);

            } else {
                // Basic dash along the look direction
                Vec3 dash = player.m_20154_().m_82541_().m_82490_(2.0);
                player.m_20334_(dash.f_82479_, 0.1, dash.f_82481_); // maintain slight upward
                player.f_19864_ = true;

            }
            // The 20-tick cooldown is set after either mode, and only once the cooldown and unlock
            // checks have both passed.
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            tell(player, "§aWind Release: Gale Palm!");
        }
    }

    /**
     * Channelled jutsu. Casting only pays 30 chakra and raises an active flag; while the flag
     * stays set, tickActive drains 2 chakra every 10 ticks and pushes targets along a 16-block
     * path in front of the player, putting out fire on the way.
     */
    public static class GreatBreakthroughJutsu extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "WindBreakthroughCooldown";
        private static final int COOLDOWN_TICKS = 50;

        /**
         * Capability keys: the active flag and a tick counter that sets the drain and sync timing
         * in tickActive.
         */
        private static final String GB_ACTIVE = "GreatBreakthroughActive";
        private static final String GB_TICKS = "GreatBreakthroughTicks";

        /**
         * Sample points are spaced 1.25 apart up to 16 along the look line, and each point checks
         * a box 2.2 blocks out horizontally.
         */
        private static final double RANGE = 16.0;
        private static final double STEP = 1.25;
        private static final double RADIUS = 2.2;
        private static final double PUSH_PER_TICK = 0.12;
        private static final double UP_PER_TICK = 0.02;

        /**
         * The drain runs when the counter is a multiple of 10, counter 0 included, so 2 chakra is
         * taken on the first active tick right after the 30 paid on cast.
         */
        private static final int DRAIN_INTERVAL = 10;
        private static final int DRAIN_AMOUNT = 2;

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        protected int getId() {
            return 2;
        }

        @Override
        protected int unlockCost() {
            return 13;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu2.png");
        }

        /**
         * Runs only on the server. It checks, in order, the cooldown, the unlock, whether the
         * channel is already active, then the chakra; a failure at any step leaves the state
         * unchanged.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player))
                return;
            if (world.f_46443_)
                return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (onCooldown(player, world)) {
                tellCooldown(player);
                return;
            }
            if (!checkPlayerUnlockedOrUnlock(player, world, "Great Breakthrough"))
                return;

            // Casting while already active does nothing at all: no message and no charge, so a
            // repeat press cannot double the cost.
            boolean active = Boolean.TRUE.equals(vars.getData(GB_ACTIVE, Boolean.class.getName()));
            if (active)
                return;

            // Example: with 35 chakra the cast leaves 5; with 29 the player is told there is not
            // enough and the flag stays off.
            int chakra = (int) vars.getData("Chakra", Integer.class.getName());
            int activationCost = getCost();
            if (chakra < activationCost) {
                tell(player, "§cNot enough chakra.");
                return;
            }

            // Chakra, the active flag and a counter reset to 0 are all written before one sync, so
            // the client sees the channel start from tick 0.
            vars.setData("Chakra", Integer.class.getName(), chakra - activationCost);
            vars.setData(GB_ACTIVE, Boolean.class.getName(), true); // store Boolean
            vars.setData(GB_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            tell(player, "§aWind Release: Great Breakthrough!");
        }

        // —— Per-entity tick logic ——

        public static void tickActive(Player player) {
            // Takes one step of the channel for one player. On the client it only starts or stops
            // the visual to match the flag; on the server it handles drain, push and the counter.
            // When the flag is off, the server side returns at once.
            var level = player.m_9236_();
            var vars = CapabilityUtils.getPlayerVariables(player);

            boolean active = Boolean.TRUE.equals(vars.getData(GB_ACTIVE, Boolean.class.getName()));
            if (!active) {
                if (level.f_46443_)
                    ClientFx.stop(player);
                return;
            }

            // The client returns right after making sure the visual runs, so drain and push are
            // computed on the server only.
            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            // The counter is read before it is incremented, so the drain and sync checks below see
            // 0, 1, 2 and so on.
            int ticks = (int) vars.getData(GB_TICKS, Integer.class.getName());
            // Example: at counter 10 with 1 chakra the channel stops and starts the cooldown; with
            // 5 chakra it drops to 3 and goes on.
            if ((ticks % DRAIN_INTERVAL) == 0) {
                int chakra = (int) vars.getData("Chakra", Integer.class.getName());
                if (chakra < DRAIN_AMOUNT) {
                    stop(player);
                    tell(player, "§cGreat Breakthrough ended (out of chakra).");
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - DRAIN_AMOUNT);
            }

            // The push runs on every server tick while active, not only on the drain ticks.
            applyWindPush((ServerLevel) level, player);

            vars.setData(GB_TICKS, Integer.class.getName(), ticks + 1);
            // Syncs on every fifth counter value to cut packet traffic, so the client's chakra and
            // counter may trail the server by up to four ticks.
            if ((ticks % 5) == 0)
                vars.sync(player);
        }

        /**
         * Ends the channel on either side. The server syncs the cleared state and starts the
         * 50-tick cooldown; the client only tears down the visual.
         */
        public static void stop(Player player) {
            var level = player.m_9236_();
            var vars = CapabilityUtils.getPlayerVariables(player);

            // The earlier state is read before it is cleared, so the cooldown starts only when a
            // channel was really running and a second stop call does not restart it.
            boolean active = Boolean.TRUE.equals(vars.getData(GB_ACTIVE, Boolean.class.getName()));
            vars.setData(GB_ACTIVE, Boolean.class.getName(), false);
            vars.setData(GB_TICKS, Integer.class.getName(), 0);

            if (!level.f_46443_) {
                vars.sync(player);
                if (active) {
                    setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                }
            } else {
                ClientFx.stop(player);
            }

        }

        /**
         * Puts out at most one fire source at a position. Plain fire blocks are removed; a lit
         * campfire, candle or candle cake is turned unlit with flag 3, which updates neighbours
         * and clients. Each case emits a few particles and returns.
         */
        private static void extinguishAt(ServerLevel level, BlockPos pos) {
            var state = level.m_8055_(pos);

            // Plain fire blocks
            if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
                level.m_7471_(pos, false);
                level.m_8767_(ParticleTypes.f_123762_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, 2, 0.1, 0.05, 0.1, 0.0);
                return;
            }

            // Lit campfire/soul campfire
            if (state.m_60734_() instanceof CampfireBlock && state.m_61138_(CampfireBlock.f_51227_)) {
                if (state.m_61143_(CampfireBlock.f_51227_)) {
                    // Rewrites the same block state with only the lit property set to false, so
                    // the campfire's other properties stay as they were.
                    level.m_7731_(pos, state.m_61124_(CampfireBlock.f_51227_, false), 3);
                    level.m_8767_(ParticleTypes.f_123762_,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                            3, 0.1, 0.05, 0.1, 0.0);
                }
                return;
            }

            // Lit candle
            if (state.m_60734_() instanceof CandleBlock && state.m_61138_(BlockStateProperties.f_61443_)) {
                if (state.m_61143_(BlockStateProperties.f_61443_)) {
                    level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
                    level.m_8767_(ParticleTypes.f_123762_,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                            1, 0.05, 0.02, 0.05, 0.0);
                }
                return;
            }

            // Candle on cake
            if (state.m_60734_() instanceof CandleCakeBlock && state.m_61138_(BlockStateProperties.f_61443_)) {
                if (state.m_61143_(BlockStateProperties.f_61443_)) {
                    level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
                    level.m_8767_(ParticleTypes.f_123762_,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                            1, 0.05, 0.02, 0.05, 0.0);
                }
                return;
            }

        }

        /**
         * Visits every block in the cube of side 2r+1 around the centre; with r = 2 that is 125
         * positions per call.
         */
        private static void extinguishFireAround(ServerLevel level, BlockPos center, int r) {
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        extinguishAt(level, center.m_7918_(dx, dy, dz));
                    }
        }

        // Sweep a forward tube to extinguish flames, apply forward push, and put out
        // burning targets the player can actually hit
        private static void applyWindPush(ServerLevel level, Player caster) {
            // The path starts 1 block ahead of the eyes and follows the full look vector, so
            // looking up or down tilts the whole swept tube.
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 start = caster.m_20299_(1.0F).m_82549_(look.m_82490_(1.0));

            // d takes 13 values, 0 to 15 in steps of 1.25 (16.25 fails the bound), so one tick
            // runs about 1625 block checks and 13 entity searches.
            for (double d = 0; d <= RANGE; d += STEP) {
                Vec3 p = start.m_82549_(look.m_82490_(d));

                // Each point is turned into the block position that contains it before the 5x5x5
                // fire sweep around it.
                extinguishFireAround(level, BlockPos.m_274446_(p), 2);

                // The box spans 4.4 blocks horizontally and runs from 1 below to 2 above the
                // sample point. Because neighbouring boxes overlap, an entity can be found at
                // several points in one tick.
                AABB box = new AABB(
                        p.f_82479_ - RADIUS, p.f_82480_ - 1.0, p.f_82481_ - RADIUS,
                        p.f_82479_ + RADIUS, p.f_82480_ + 2.0, p.f_82481_ + RADIUS);

                // Targets must be alive, not the caster, and allowed by the squad damage rules,
                // and the m_7307_ call with the caster must be false.
                var targets = level.m_6443_(LivingEntity.class, box,
                        e -> e.m_6084_()
                                && e != caster
                                && SquadCombatRules.canDamage(caster, e)
                                && !e.m_7307_(caster));

                // An entity caught in several overlapping boxes receives this push once per box,
                // so its speed in one tick grows with the number of boxes it sits in.
                for (LivingEntity t : targets) {
                    // Only the x and z parts of the look vector are scaled, so looking steeply up
                    // or down weakens the forward shove. The upward 0.02 is fixed.
                    Vec3 push = new Vec3(look.f_82479_ * PUSH_PER_TICK, UP_PER_TICK, look.f_82481_ * PUSH_PER_TICK);
                    t.m_20256_(t.m_20184_().m_82549_(push));
                    t.f_19864_ = true;
                    // Also clears the target's burning state, so a caught burning mob stops
                    // burning.
                    t.m_7311_(0); // extinguish
                }
            }
        }

        /**
         * Client-side wrapper that owns/manages the EntityEffect instance for the
         * Great Breakthrough FX.
         * This keeps all client-only imports/APIs out of server logic.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {

            /**
             * The id used both to start the visual and to find it again in the effect cache when
             * it is checked or removed.
             */
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:great_breach");

            /**
             * Called on each client step while the channel is active, so it first scans the
             * player's cached effects and returns if this effect is already there. Without that
             * scan a new copy would start every tick.
             */
            static void ensureRunning(Player p) {
                // Check whether an effect for this player+FX is already tracked by the client
                // CACHE
                var list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (var eff : list) {
                        ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                        if (FX_ID.equals(loc)) {
                            return; // already running
                        }
                    }
                }

                // If the effect cannot be loaded, nothing starts and the next call tries again.
                var fx = FXHelper.getFX(FX_ID);
                if (fx == null)
                    return;
                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                // Raises the effect 1.5 blocks above the player's position.
                eff.setOffset(0, 1.5, 0);
                eff.start();
            }

            /**
             * Removes every cached copy of this effect for the player; effects with other ids in
             * the same list are left alone.
             */
            static void stop(Player p) {
                // Attempt to find and destroy tracked EntityEffect instances for this player on
                // the client
                var list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty())
                    return;

                // Uses the iterator so entries can be removed while the list is being walked.
                var iter = list.iterator();
                while (iter.hasNext()) {
                    var eff = iter.next();
                    ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                    if (!FX_ID.equals(loc))
                        continue;

                    // Reaches the effect's private runtime field by reflection and destroys it. If
                    // any step throws, the fallback marks the effect for forced death instead, and
                    // that fallback's own failure is swallowed as well.
                    try {
                        // Access private "runtime" field from FXEffect
                        var field = FXEffect.class.getDeclaredField("runtime");
                        field.setAccessible(true);
                        Object runtime = field.get(eff);
                        if (runtime != null) {
                            // call runtime.destroy(true)
                            var destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }
                        // clear the runtime field
                        field.set(eff, null);
                    } catch (Throwable ignored) {
                        try {
                            eff.setForcedDeath(true);
                        } catch (Throwable ignore2) {
                        }
                    }

                    // remove from the cached list
                    iter.remove();
                }

                // Drops the player's cache entry once no effects are left, so a later lookup finds
                // null rather than an empty list.
                if (list.isEmpty())
                    EntityEffect.CACHE.remove(p);
            }
        }
    }

    /**
     * Jutsu that NinjaEntity casters can also use. Players choose burst or dash by sneaking, while
     * ninjas switch between the two on every cast.
     */
    public static class RotatingShuriken extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "RotatingShurikenCooldown";
        /**
         * A ninja's stored mode value: 0 means burst, 1 means dash. Unset reads as 0, so a ninja's
         * first cast is a burst.
         */
        private static final String MODE_TAG = "RotatingShurikenMode";
        private static final int COOLDOWN_TICKS = 20;

        @Override
        public int getCost() {
            return 10;
        }

        @Override
        protected int getId() {
            return 3;
        } // Wind jutsu #3

        @Override
        protected int unlockCost() {
            return 40;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu3.png");
        }

        /**
         * Ninjas count as unlocked, as any non-player already does in the base check, so this
         * override changes no result.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            if (entity instanceof NinjaEntity)
                return true;

            return super.isUnlocked(entity, level);
        }

        /**
         * The cooldown check is shared by both caster kinds; after it, players and ninjas take
         * separate branches, and any other entity does nothing.
         */
        @Override
        public void executeJutsu(LivingEntity user, Level level, float strength) {
            if (onCooldown(user, level)) {
                if (user instanceof Player p)
                    tellCooldown(p);
                return;
            }

            // The player branch spends no chakra here and sets the cooldown with a sync to the
            // client.
            if (user instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, level, "Rotating Shuriken"))
                    return;

                if (player.m_6047_()) {
                    doBurst(player, level);
                } else {
                    doDash(player, level);
                }
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                return;
            }

            // A ninja pays getCost, which is 10, from its own chakra. Without enough it returns
            // before any effect or cooldown.
            if (user instanceof NinjaEntity ninja) {
                CompoundTag data = ninja.getPersistentData();
                if (ninja.getChakra() < getCost()) {
                    return;
                }
                ninja.consumeChakra(getCost());

                int mode = data.m_128451_(MODE_TAG); // 0 = burst, 1 = dash

                if (mode == 0) {
                    doBurst(ninja, level);
                } else {
                    doDash(ninja, level);
                }

                // Flips the mode between 0 and 1, so ninja casts go burst, dash, burst and so on.
                data.m_128405_(MODE_TAG, 1 - mode);
                // Writes the ninja's cooldown straight into persistent data, since a non-player
                // has no client to sync with.
                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            }
        }

        /**
         * Same outward shove as Gale Palm's sneaking blow, but only live mobs are pushed,
         * ShurikenEntity counts as a projectile, and projectiles coming toward the user are sent
         * back.
         */
        private void doBurst(LivingEntity user, Level level) {
            BlockPos pos = user.m_20183_();
            double radius = 5.0;
            var area = user.m_20191_().m_82400_(radius);

            var mobs = level.m_6443_(LivingEntity.class, area, e -> e != user && e.m_6084_());
            for (var mob : mobs) {
                double dx = mob.m_20185_() - user.m_20185_();
                double dz = mob.m_20189_() - user.m_20189_();
                // The same 0.1 floor as in Gale Palm: a mob on the user's exact x and z gets
                // almost no sideways push and keeps the 0.5 lift.
                double dist = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
                mob.m_5997_((dx / dist) * 2.0, 0.5, (dz / dist) * 2.0);
            }

            var projs = level.m_6443_(Entity.class, area, e -> e instanceof AbstractHurtingProjectile
                    || e instanceof net.minecraft.world.entity.projectile.ThrowableProjectile
                    || e instanceof ShurikenEntity
                    || e.m_6095_().toString().toLowerCase().contains("kunai")
                    || e.m_6095_().toString().toLowerCase().contains("shuriken"));

            for (var proj : projs) {
                var v = proj.m_20184_();
                // Projectiles at almost zero speed are skipped, since both the dot test and the
                // boost need a usable direction.
                if (v.m_82556_() <= 1e-6)
                    continue;

                // Detect whether projectile is moving toward the user
                var fromUserToProj = proj.m_20182_().m_82546_(user.m_20182_());
                // Dot product of the unit velocity with the unit vector from user to projectile:
                // near 1 when it flies away from the user, near -1 when it heads straight in.
                double dot = v.m_82541_().m_82526_(fromUserToProj.m_82541_());

                // Below -0.2 means the projectile heads toward the user at an angle greater than
                // about 101.5 degrees from the outward line; such a projectile is turned back.
                if (dot < -0.2) {
                    // incoming projectile → reflect outward
                    Vec3 reflect = fromUserToProj.m_82541_().m_82490_(1.5 * v.m_82553_());
                    // The reflected speed is 1.5 times the incoming speed, aimed straight away
                    // from the user with an extra 0.1 upward. Example: speed 2 inbound becomes 3
                    // outbound.
                    proj.m_20334_(reflect.f_82479_, reflect.f_82480_ + 0.1, reflect.f_82481_);
                } else {
                    // outgoing projectile → normal boost
                    Vec3 boost = v.m_82541_().m_82490_(v.m_82553_() * 1.5);
                    proj.m_20256_(boost);
                }

                proj.f_19864_ = true;

                if (level instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123796_, proj.m_20185_(), proj.m_20186_(),
                            proj.m_20189_(), 5, 0.1, 0.1, 0.1, 0.02);
                }
            }

            level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11892_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.5F, 1.2F);
        }

        /**
         * Sets the user's velocity outright, not added, to 1.5 along the look direction with a
         * small fixed rise, then plays particles on the server and a sound.
         */
        private void doDash(LivingEntity user, Level level) {
            Vec3 dash = user.m_20154_().m_82541_().m_82490_(1.5);
            user.m_20334_(dash.f_82479_, 0.1, dash.f_82481_);
            user.f_19864_ = true;

            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123796_, user.m_20185_(), user.m_20186_() + 0.1, user.m_20189_(),
                        15, 0.2, 0.2, 0.2, 0.05);
            }
            level.m_5594_(null, user.m_20183_(), net.minecraft.sounds.SoundEvents.f_12317_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.4F);
        }
    }

    /**
     * Fires one GreatWindMaskProjectile along the caster's aim. It works for any living caster,
     * and only players go through the unlock step.
     */
    public static class GreatWindMask extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "GreatWindMaskCooldown";
        private static final int COOLDOWN_TICKS = 60;

        @Override
        public int getCost() {
            return 25;
        }

        @Override
        protected int getId() {
            return 4;
        }

        @Override
        protected int unlockCost() {
            return 25;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu4.png");
        }

        /**
         * Server only. The client check and the ServerLevel check both have to pass, and the
         * second also provides the level used to spawn the projectile.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_)
                return;
            if (!(world instanceof ServerLevel sl))
                return;

            if (onCooldown(entity, world)) {
                if (entity instanceof Player p)
                    tellCooldown(p);
                return;
            }

            // Only players get the unlock step and the message; other casters go straight to the
            // projectile.
            if (entity instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, world, "Great Wind Mask"))
                    return;
                tell(player, "§aWind Release: Great Wind Mask!");
            }

            // Fire projectile
            GreatWindMaskProjectile proj = new GreatWindMaskProjectile(
                    ModEntities.GREAT_WIND_MASK.get(),
                    sl, entity);

            Vec3 eye = entity.m_20299_(1.0F);
            // Starts the projectile 0.1 below eye height.
            proj.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
            // Aims using the caster's two rotation angles, with power 1.8 and no random spread.
            proj.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 1.8F, 0f);

            sl.m_7967_(proj);

            // The cooldown is set after spawning, only on the path that reached the spawn.
            setCooldownAndSync(entity, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }

    /**
     * Fires five bullets in a loose cone, all aimed at one homing target found by a single
     * 40-block trace along the caster's look.
     */
    public static class AirBullets extends UnlockableWindJutsu {

        private static final String COOLDOWN_TAG = "AirBulletsCooldown";
        private static final int COOLDOWN_TICKS = 20;

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        protected int getId() {
            return 9;
        }

        @Override
        protected int unlockCost() {
            return 40;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/nature/wind/windjutsu9.png");
        }

        /**
         * Server only; the guard order is cooldown, then player unlock, then message.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_ || !(world instanceof ServerLevel sl))
                return;

            // Cooldown check
            if (onCooldown(caster, world)) {
                if (caster instanceof Player p)
                    tellCooldown(p);
                return;
            }

            // Player unlock check
            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, world, "Air Bullets"))
                    return;
                tell(player, "§aWind Style: Air Bullets");
            }

            // The cooldown is set before the trace and spawns, unlike the jutsu that set it after
            // spawning.
            setCooldownAndSync(caster, COOLDOWN_TAG, COOLDOWN_TICKS);

            Vec3 eyePos = caster.m_20299_(1.0F);
            Vec3 lookVec = caster.m_20154_().m_82541_();

            double maxTraceDist = 40.0;
            // Searches along the 40-block look segment for living entities other than the caster,
            // inside the caster's box stretched along the segment and grown by 0.5. The final
            // argument is the squared limit, 1600.
            EntityHitResult entityHit = net.minecraft.world.entity.projectile.ProjectileUtil.m_37287_(
                    caster,
                    eyePos,
                    eyePos.m_82549_(lookVec.m_82490_(maxTraceDist)),
                    caster.m_20191_().m_82369_(lookVec.m_82490_(maxTraceDist)).m_82400_(0.5),
                    e -> e instanceof LivingEntity && e != caster,
                    maxTraceDist * maxTraceDist);

            // Stays null when nothing is hit, and null is then passed to every bullet.
            LivingEntity homingTarget = null;
            if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
                homingTarget = target;
            }

            // Count, spawn distance and speed are the same for all five bullets; only the random
            // offset changes from one bullet to the next.
            final int projectileCount = 5;
            final double forwardDistance = 1.0;
            final double speed = 3.0;
            RandomSource random = world.m_213780_();

            for (int i = 0; i < projectileCount; i++) {
                // Offsets lie in [-0.15, 0.15) for x and z and [-0.1, 0.1) for y, before
                // renormalising. Example: look (0,0,1) with offsets 0.1, 0, -0.05 becomes
                // (0.1,0,0.95), then about (0.105,0,0.995).
                double spreadX = (random.m_188500_() - 0.5) * 0.3;
                double spreadY = (random.m_188500_() - 0.5) * 0.2;
                double spreadZ = (random.m_188500_() - 0.5) * 0.3;

                // Renormalising keeps every bullet at the same speed of 3 despite the random
                // offset.
                Vec3 spreadVec = new Vec3(lookVec.f_82479_ + spreadX, lookVec.f_82480_ + spreadY,
                        lookVec.f_82481_ + spreadZ)
                        .m_82541_();
                // Each bullet starts 1 block out along its own direction, so the five start points
                // spread slightly apart.
                Vec3 spawnPos = eyePos.m_82549_(spreadVec.m_82490_(forwardDistance));

                net.lannedor.ninshuorigins.common.entity.jutsu.wind.AirBullets bullet = new net.lannedor.ninshuorigins.common.entity.jutsu.wind.AirBullets(
                        sl, caster, homingTarget, speed);

                // Set motion vector for initial direction
                bullet.m_20256_(spreadVec.m_82490_(speed));

                // Compute initial yaw and pitch for rendering
                float yaw = (float) Math.toDegrees(Math.atan2(spreadVec.f_82481_, spreadVec.f_82479_)) - 90F;
                float pitch = (float) -Math.toDegrees(Math.atan2(spreadVec.f_82480_,
                        Math.sqrt(spreadVec.f_82479_ * spreadVec.f_82479_ + spreadVec.f_82481_ * spreadVec.f_82481_)));

                // Yaw is atan2(z, x) in degrees minus 90, so (0,0,1) gives 0. Pitch is the negated
                // elevation, so aiming 45 degrees up gives -45. Both are also stored in the plain
                // fields so the first frame uses this orientation.
                bullet.m_146922_(yaw);
                bullet.m_146926_(pitch);
                bullet.f_19859_ = yaw;
                bullet.f_19860_ = pitch;

                bullet.m_5602_(caster);
                bullet.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

                sl.m_7967_(bullet);
            }
        }
    }

    /**
     * Player-only jutsu that spawns one BeastTearingPalm ahead of the player on the server, with a
     * sound on each side.
     */
    public static class BeastTearingGalePalm extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "BeastTearingGalePalmCooldown";
        private static final int COOLDOWN_TICKS = 60;

        @Override
        public int getCost() {
            return 45;
        }

        @Override
        protected int getId() {
            return 7;
        }

        @Override
        protected int unlockCost() {
            return 40;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu7.png");
        }

        /**
         * Runs on both sides. Both sides pass the gate, the client only plays a sound, and the
         * cooldown and message come from the server branch alone.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level level, float strength) {
            if (!(caster instanceof Player player))
                return;
            if (onCooldown(player, level)) {
                tellCooldown(player);
                return;
            }
            if (!checkPlayerUnlockedOrUnlock(player, level, "Beast Tearing Gale Palm"))
                return;

            if (level.f_46443_)
                level.m_5594_(player, player.m_20183_(),
                        net.minecraft.sounds.SoundEvents.f_12317_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.8F, 1.1F);

            if (level instanceof ServerLevel sl) {
                Vec3 look = player.m_20154_().m_82541_();
                // The spawn point is 1.8 blocks ahead of the eyes along the look direction, then
                // lowered 0.05 when placed.
                Vec3 spawnPos = player.m_20299_(1.0F).m_82549_(look.m_82490_(1.8));
                BeastTearingPalm ent = new BeastTearingPalm(ModEntities.BEAST_TEARINGPALM.get(), sl, player);
                ent.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 0.05, spawnPos.f_82481_);
                // The launch direction is the look vector at cast time; turning afterwards does
                // not steer it from here.
                ent.setLaunchDir(look);
                ent.m_5602_(player);
                sl.m_7967_(ent);
                sl.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12317_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 0.9F);

                // The cooldown is written only on the server, so a client-side run leaves no
                // cooldown of its own.
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                tell(player, "§aWind Release: Beast Tearing Gale Palm!");
            }
        }
    }

    /**
     * Fires three WindBlade projectiles, one at once and two more queued 5 and 10 ticks later.
     */
    public static class BladeOfWind extends UnlockableWindJutsu {

        private static final String COOLDOWN_TAG = "WindBladeCooldown";
        private static final int COOLDOWN_TICKS = 10;

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        protected int getId() {
            return 8;
        }

        @Override
        protected int unlockCost() {
            return 30;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/nature/wind/windjutsu8.png");
        }

        /**
         * Server only; the cooldown and unlock are checked once for all three blades.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_ || !(world instanceof ServerLevel sl))
                return;

            // Cooldown check
            if (onCooldown(caster, world)) {
                if (caster instanceof Player p)
                    tellCooldown(p);
                return;
            }

            // Player unlock check
            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, world, "Blade of Wind"))
                    return;
                tell(player, "§aWind Style: Blade of Wind");
            }

            // The 10-tick cooldown is set once, before any blade is fired.
            setCooldownAndSync(caster, COOLDOWN_TAG, COOLDOWN_TICKS);

            // Fire the first blade immediately
            fireWindBlade(sl, caster);

            // Fire two additional blades with small delay using helper queue
            NinshuOrigins.queueServerWork(5, () -> fireWindBlade(sl, caster));
            // Each queued blade reads the caster's eye position and look again when it fires, so
            // later blades follow where the caster is aiming by then.
            NinshuOrigins.queueServerWork(10, () -> fireWindBlade(sl, caster));
        }

        /**
         * Spawns a WindBlade forward from the caster
         */
        private static void fireWindBlade(ServerLevel level, LivingEntity caster) {
            // Sets both position and motion here, with speed 3 along the look and no target
            // passed.
            Vec3 eyePos = caster.m_20299_(1.0F);
            Vec3 lookVec = caster.m_20154_().m_82541_();
            double speed = 3.0;

            // Starts the blade 1 block ahead of the eyes.
            Vec3 spawnPos = eyePos.m_82549_(lookVec.m_82490_(1.0)); // spawn slightly ahead

            WindBlade windBlade = new WindBlade(level, caster, null, speed);

            // Set motion vector
            windBlade.m_20256_(lookVec.m_82490_(speed));

            // Compute yaw and pitch for rendering
            float yaw = (float) Math.toDegrees(Math.atan2(lookVec.f_82481_, lookVec.f_82479_)) - 90F;
            // Same yaw and pitch formulas as Air Bullets, worked from the look vector. Example:
            // looking straight along +X gives yaw -90 and pitch 0.
            float pitch = (float) -Math.toDegrees(Math.atan2(lookVec.f_82480_,
                    Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_)));

            windBlade.m_146922_(yaw);
            windBlade.m_146926_(pitch);
            windBlade.f_19859_ = yaw;
            windBlade.f_19860_ = pitch;

            windBlade.m_5602_(caster);
            windBlade.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

            level.m_7967_(windBlade);
        }
    }

    /**
     * Launches one SpiralWindBall after the usual server-side cooldown and unlock checks.
     */
    public static class SpiralingWindBall extends UnlockableWindJutsu {

        private static final String COOLDOWN_TAG = "SpiralingWindBallCooldown";
        private static final int COOLDOWN_TICKS = 30;

        @Override
        public int getCost() {
            return 40;
        }

        @Override
        protected int getId() {
            return 5;
        }

        @Override
        protected int unlockCost() {
            return 30;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/nature/wind/windjutsu5.png");
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_ || !(world instanceof ServerLevel sl))
                return;

            if (onCooldown(caster, world)) {
                if (caster instanceof Player p)
                    tellCooldown(p);
                return;
            }

            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, world, "Spiraling Wind Ball"))
                    return;
                tell(player, "§aWind Style: Spiraling Wind Ball");
            }

            // The cooldown is set before the ball is created.
            setCooldownAndSync(caster, COOLDOWN_TAG, COOLDOWN_TICKS);

            // Launch one ball
            SpiralWindBall proj = new SpiralWindBall(sl, caster);
            // This method sets no position or velocity, so placement and motion come only from the
            // constructor, which receives the caster.
            sl.m_7967_(proj);
        }
    }

    /**
     * Launches one VacuumGreatSphere; it has the longest cooldown here, 100 ticks.
     */
    public static class GreatVacuumSphere extends UnlockableWindJutsu {
        private static final String COOLDOWN_TAG = "GreatVacuumSphereCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override
        public int getCost() {
            return 80;
        }

        @Override
        protected int getId() {
            return 10;
        }

        @Override
        protected int unlockCost() {
            return 60;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return WindReleaseItem.isOnCooldown(entity, COOLDOWN_TAG);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/wind/windjutsu10.png");
        }

        /**
         * Server only; non-player casters skip the unlock and message but still spawn the sphere.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_ || !(world instanceof ServerLevel sl))
                return;

            // Cooldown check
            if (onCooldown(caster, world)) {
                if (caster instanceof Player p)
                    tellCooldown(p);
                return;
            }

            // Player unlock check
            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, world, "Great Vacuum Sphere"))
                    return;
                tell(player, "§aWind Release: Vacuum Great Sphere!");
            }

            // Summon projectile
            VacuumGreatSphere proj = new VacuumGreatSphere(sl, caster);

            sl.m_7967_(proj);
            // The cooldown is written after the entity is added to the level.
            setCooldownAndSync(caster, COOLDOWN_TAG, COOLDOWN_TICKS);
        }
    }
}
