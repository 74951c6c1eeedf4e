/*
 * Defines the water release item and its ten water jutsu as nested classes. Each jutsu has an
 * executeJutsu entry point and keeps its state either in the player capability variables or in the
 * entity's persistent data. Most casts follow the same steps: check a cooldown counter, unlock on
 * demand by spending JP through UnlockableWaterJutsu, set the cooldown, push it to the caster's
 * client with SCJutsuSyncPacket, then spawn entities or effects. Water Bullet, Water Formation
 * Pillar and Water Replacement only raise capability flags in executeJutsu, and their public
 * static tick and stop methods do the per-tick work, so something must call them each tick. Rising
 * Water Slicer instead keeps its own static list of fields, which a Forge level-tick subscriber
 * advances.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CSpawnPosFxPacket;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.HidingMistEntity;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.FeedingSharkEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.GreatSharkEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterDragonEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterSenbon;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import org.joml.Vector3f;

public class WaterReleaseItem extends Release_Base {

    /**
     * The argument order fixes each jutsu's slot: HidingInMistJutsu comes first, followed by the
     * unlockable jutsu whose getId values run from 2 to 10 in the same order as listed.
     */
    public WaterReleaseItem() {
        super(
            new Item.Properties(), 
            Jutsu.Enum.WATER, 
            new HidingInMistJutsu(),
            new WaterCloneJutsu(), // ID 2
            new WaterBullet(), // ID 3
            new WaterReplacement(), // ID 4
            new RisingWaterSlicer(), // ID 5
            new FiveFeedingSharks(), // ID 6
            new WaterDragonBullet(), // ID 7
            new HeavenlyWeeping(), // ID 8
			new WaterFormationPillarJutsu(), // ID 9
            new GreatSharkBullet() // ID 10
			
		);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // After the base tooltip, one unlock line is added per unlockable jutsu. Each call passes
        // the capability field, the jutsu id and a JP figure that matches that class's unlockCost,
        // so a changed price has to be edited both here and in the class.
        super.m_7373_(stack, world, tooltip, flag);
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 2, 10, "Water Clone");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 3, 15, "Water Bullet Technique");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 4, 20, "Water Replacement");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 5, 25, "Rising Water Slicer");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 6, 35, "Five Feeding Sharks");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 7, 50, "Water Dragon Bullet");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 8, 40, "Heavenly Weeping");
		TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 9, 50, "Water Formation Pillar");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Water_Jutsu", 10, 60, "Great Shark Bullet");
		
		
    }

    /**
     * These three private helpers are called only by WaterFormationPillarJutsu; the other jutsu
     * inline the same persistent-data check and message.
     */
    private static void tellCooldown(Player p) {
        p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
    }

    /**
     * Any positive value stored under the tag counts as an active cooldown.
     */
    private static boolean isOnCooldown(LivingEntity e, String tag) {
        return e.getPersistentData().m_128451_(tag) > 0;
    }

    private static void tell(Player p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }
	
    /**
     * Base for the jutsu bought with JP. Subclasses supply the id stored in the
     * Unlocked_Water_Jutsu capability field and a JP price, and inherit the WATER type, the unlock
     * test and the purchase flow.
     */
    public static abstract class UnlockableWaterJutsu extends NinshuJutsu {
        /**
         * The same field name is used by the tooltip lines and is copied onto water clones as a
         * persistent string.
         */
        protected static final String CAP_FIELD = "Unlocked_Water_Jutsu";

        protected abstract int getId();
        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.WATER;
        }

        /**
         * Non-player casters skip the capability lookup and are gated only by this flag.
         * FiveFeedingSharks, WaterDragonBullet, HeavenlyWeeping and GreatSharkBullet return true;
         * the other unlockable jutsu stay player-only.
         */
        protected boolean allowMobs() { return false; }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return allowMobs(); 
        }

        /**
         * Purchase path: the player's Nature_Proficiencies string must include WATER_RELEASE, and
         * JP must cover the cost; the cost is then deducted, the id recorded and the variables
         * synced. With 40 JP and a cost of 25 the player keeps 15; with 20 JP nothing changes and
         * the message names the required 25.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (!EntityUtils.hasNature((String) vars.getData("Nature_Proficiencies", String.class.getName()), Natures.Enum.WATER_RELEASE)) {
                player.m_5661_(Component.m_237113_("§cYou lack the Water Release proficiency."), true);
                return false;
            }
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            if (jp >= cost) {
                vars.setData("JP", Integer.class.getName(), jp - cost);
                EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
                player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
                // Syncing happens only on success; both failure branches leave the variables
                // untouched.
                vars.sync(player);
                return true;
            } else {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }
        }

        /**
         * Lets a locked cast buy the jutsu and continue in the same call, with the second
         * isUnlocked confirming the stored id. WaterCloneJutsu, HeavenlyWeeping and
         * GreatSharkBullet call tryUnlock directly and return instead, so for them the buying cast
         * does not fire the jutsu.
         */
        protected boolean ensureUnlocked(Player player, Level world, String jutsuName) {
            if (isUnlocked(player, world)) return true;
            boolean unlockedNow = tryUnlock(player, jutsuName);
            return unlockedNow && isUnlocked(player, world);
        }
    }

    /**
     * The one jutsu here that is not an UnlockableWaterJutsu: isUnlocked is always true, so it
     * needs no JP purchase and executeJutsu accepts any LivingEntity caster.
     */
    public static class HidingInMistJutsu extends NinshuJutsu {
        public HidingInMistJutsu() { 
			super(); 
		}

        private static final String COOLDOWN_TAG = "HidingInMistCooldown";
        /**
         * The 300-tick cooldown is longer than the 240 ticks passed to configureHidingMist, so one
         * caster's casts are at least 300 ticks apart.
         */
        private static final int COOLDOWN_TICKS = 300;
        private static final int MIST_DURATION_TICKS = 240;

        @Override
        public int getCost() {
            return 25; 
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(world instanceof ServerLevel level)) return;
            // Null casters and casters failing m_6084_ are turned away before any state changes.
            if (caster == null || !caster.m_6084_()) return;

            if (onCooldown(caster, world)) {
                if (caster instanceof Player player) {
                    player.m_5661_(Component.m_237113_("§cHiding in Mist Jutsu is on cooldown."), true);
                }
                return;
            }

            HidingMistEntity mist = new HidingMistEntity((EntityType) ModEntities.SMOKE_BOMB_CLOUD.get(), level);
            mist.m_6034_(caster.m_20185_(), caster.m_20186_() + 0.05, caster.m_20189_());
            mist.setFace(Direction.UP);
            mist.configureHidingMist(caster.m_20148_(), MIST_DURATION_TICKS);

            // The cooldown is written only after the spawn call reports success, so a mist that
            // could not form costs no cooldown.
            if (!level.m_7967_(mist)) {
                if (caster instanceof Player player) {
                    player.m_5661_(Component.m_237113_("§cThe mist could not form."), true);
                }
                return;
            }

            // The cooldown lives in persistent data on the server and is mirrored to the caster's
            // client; non-player casters get only the persistent value.
            caster.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp2) {
                NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp2),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );
            }

            caster.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 0.75f);

            if (caster instanceof Player player) {
                player.m_5661_(Component.m_237113_("§bWater Release: Hiding in Mist Jutsu!"), true);
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Unlike most onCooldown overrides in this file, this one tolerates a null entity and
            // reports no cooldown.
            if (entity == null) return false;
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }
    }

    /**
     * Spawns a NinjaEntity flagged as a clone that copies the player's appearance values, unlocked
     * jutsu strings, equipment and several attribute values. Its 10-tick cooldown is the shortest
     * here.
     */
    public static class WaterCloneJutsu extends UnlockableWaterJutsu {
    	public WaterCloneJutsu() { super(); }

        private static final String COOLDOWN_TAG = "WaterCloneCooldown";
        private static final int COOLDOWN_TICKS = 10;

        @Override public int getId() { return 2; }
        @Override public int unlockCost() { return 10; }
        @Override public int getCost() { return 30; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!(world instanceof ServerLevel serverLevel)) return;

            CompoundTag data = player.getPersistentData();

            // Cooldown is checked before unlocking, and a locked cast only attempts the purchase,
            // so the first clone appears on a later cast.
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (!isUnlocked(player, world)) {
                tryUnlock(player, "Water Clone Jutsu");
                return;
            }

            // The cooldown is committed before the clone is built, so it stays set even if a later
            // step returns early.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
            );

            NinjaEntity clone = new NinjaEntity((EntityType) ModEntities.NINJA.get(), serverLevel);
            if (clone == null) return;

            clone.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // Appearance values are read from the capability by key and written into the clone's
            // synced data; IS_CLONE, CLONETYPE and FIRSTSPAWN are fixed values rather than copied
            // ones.
            clone.m_20088_().m_135381_(NinjaEntity.VILLAGE, (Integer) vars.getData("Village", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.CLAN, (Integer) vars.getData("Clan", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.GENDER, (Integer) vars.getData("Gender", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.HAIR, (Integer) vars.getData("Hair_Type_1", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.HAIRCOLOR, (Integer) vars.getData("Hair_Type_1_Color", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.SKINCOLOR, (Integer) vars.getData("Skin", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.EYECOLOR, (Integer) vars.getData("Eye_Color", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.EYEBROWS, (Integer) vars.getData("EyeBrows", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.EYELIDS, (Integer) vars.getData("EyeLids", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.IS_CLONE, true);
            clone.m_20088_().m_135381_(NinjaEntity.CLONETYPE, 3);
            clone.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false);
            clone.m_20088_().m_135381_(NinjaEntity.LEFT_EYE, (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.RIGHT_EYE, (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName()));

            // The nature and per-element unlock strings go into the clone's persistent NBT rather
            // than its synced data, and each one is skipped when the capability holds null for it.
            CompoundTag cloneNBT = clone.getPersistentData();
            String natureProfs = (String) vars.getData("Nature_Proficiencies", String.class.getName());
            if (natureProfs != null) cloneNBT.m_128359_("Nature_Proficiencies", natureProfs);
            String fireUnlocked = (String) vars.getData("Unlocked_Fire_Jutsu", String.class.getName());
            if (fireUnlocked != null) cloneNBT.m_128359_("Unlocked_Fire_Jutsu", fireUnlocked);
            String earthUnlocked = (String) vars.getData("Unlocked_Earth_Jutsu", String.class.getName());
            if (earthUnlocked != null) cloneNBT.m_128359_("Unlocked_Earth_Jutsu", earthUnlocked);
            String waterUnlocked = (String) vars.getData("Unlocked_Water_Jutsu", String.class.getName());
            if (waterUnlocked != null) cloneNBT.m_128359_("Unlocked_Water_Jutsu", waterUnlocked);
            String lightningUnlocked = (String) vars.getData("Unlocked_Lightning_Jutsu", String.class.getName());
            if (lightningUnlocked != null) cloneNBT.m_128359_("Unlocked_Lightning_Jutsu", lightningUnlocked);
            String windUnlocked = (String) vars.getData("Unlocked_Wind_Jutsu", String.class.getName());
            if (windUnlocked != null) cloneNBT.m_128359_("Unlocked_Wind_Jutsu", windUnlocked);

            clone.m_20088_().m_135381_(NinjaEntity.NOSE, (Integer) vars.getData("Nose", Integer.class.getName()));
            clone.m_20088_().m_135381_(NinjaEntity.MOUTH, (Integer) vars.getData("Mouth", Integer.class.getName()));

            clone.m_6593_(Component.m_237113_(player.m_7755_().getString()));
            clone.m_20340_(true);

            // Each equipment slot that holds something on the player is mirrored onto the clone
            // through m_41777_, and the main hand is then set again from the player's held item.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack original = player.m_6844_(slot);
                if (!original.m_41619_()) {
                    clone.m_8061_(slot, original.m_41777_());
                }
            }
            clone.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41777_());
            // Three attribute base values are copied as they are. The f_22279_ attribute is
            // tripled only when the clone has it, so a player value of 0.1 becomes 0.3. The
            // clone's health is then set from the player's f_22276_ value.
            clone.m_21051_(Attributes.f_22276_).m_22100_(player.m_21133_(Attributes.f_22276_));
            clone.m_21051_(Attributes.f_22281_).m_22100_(player.m_21133_(Attributes.f_22281_));
            if (clone.m_21051_(Attributes.f_22279_) != null) {
                clone.m_21051_(Attributes.f_22279_).m_22100_(player.m_21133_(Attributes.f_22279_) * 3.0);
            }
            clone.m_21051_(Attributes.f_22283_).m_22100_(player.m_21133_(Attributes.f_22283_));
            clone.m_21153_((float) player.m_21133_(Attributes.f_22276_));
            clone.m_21816_(player.m_20148_());

            // The position is set again just before the spawn call, once all the data above is in
            // place.
            clone.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            serverLevel.m_7967_(clone);

            System.out.println("Spawned water clone at: " + clone.m_20183_());
            player.m_5661_(Component.m_237113_("§bWater Style: Clone Jutsu!"), true);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu2.png");
        }
    }

    /**
     * A channelled stream. executeJutsu only raises WaterBulletActive in the capability;
     * tickActive does the per-tick work on both sides; stop ends the stream and starts the 45-tick
     * cooldown.
     */
    public static class WaterBullet extends UnlockableWaterJutsu {
        private static final String COOLDOWN_TAG = "WaterBulletCooldown";
        private static final String WB_ACTIVE = "WaterBulletActive";
        private static final String WB_TICKS = "WaterBulletTicks";
        private static final String WB_LAST_END = "WaterBulletLastEnd";
        private static final int COOLDOWN_TICKS = 45;
        private static final int EFFECT_PERIOD_TICK = 1;
        /**
         * Each of the stream's sample boxes is a cube two blocks across (TUBE_RADIUS either side),
         * placed along at most ten blocks from the eye.
         */
        private static final float RANGE_BLOCKS = 10.0F;
        private static final float TUBE_RADIUS = 1.0F;
        private static final float DAMAGE_PER_TICK = 0.6F;
        private static final double PUSH_H = 1.0;
        private static final double PUSH_Y = 0.1;

        /**
         * Public persistent-data key holding the level time of this player's latest cast.
         * hasRecentCollaborator reads it from other players to detect a joint attack within
         * COLLAB_WINDOW ticks and COLLAB_RADIUS blocks.
         */
        public static final String LAST_CAST_TS = "WaterBulletLastCast";
        private static final double COLLAB_RADIUS = 8.0;
        private static final long COLLAB_WINDOW = 40;
        /**
         * During a collaboration, damage and push are both scaled by 1.35, so 0.6 damage per tick
         * becomes 0.81.
         */
        private static final float COLLAB_DMG_MULT = 1.35F;
        private static final double COLLAB_PUSH_MULT = 1.35;

        private static final int CHAKRA_DRAIN_INTERVAL = 10;// Every 0.5 sec
        private static final int CHAKRA_DRAIN_AMOUNT = 5; // amount drained each interval

        @Override public ResourceLocation getIconLocation(LivingEntity e) {
            return new ResourceLocation("ninshuorigins","textures/release/nature/water/waterjutsu3.png");
        }

        @Override protected int getId() { return 3; }
        @Override protected int unlockCost() { return 15; }
        @Override public int getCost() { return 10; }

        private static final ResourceLocation WATER_BULLET_HIT_FX = new ResourceLocation("photon", "water_bullet_hit");
        private static final ResourceLocation WATER_BULLET_HIT_BIG = new ResourceLocation("photon", "water_bullet_hit_big");

        @Override public boolean onCooldown(LivingEntity e, Level w) { return e.getPersistentData().m_128451_(COOLDOWN_TAG) > 0; }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            if (!(entity instanceof Player player)) return;
            if (level.m_5776_()) return;
            
            if (onCooldown(player, level)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // ensureUnlocked lets a first-time cast buy the jutsu and start streaming at once.
            if (!ensureUnlocked(player, level, "Water Bullet Technique")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(WB_ACTIVE, Boolean.class.getName());
            // A second cast while the stream runs does nothing; the cooldown is applied only by
            // stop, not here.
            if (Boolean.TRUE.equals(active)) return;

            vars.setData(WB_ACTIVE, Boolean.class.getName(), true);
            vars.setData(WB_TICKS, Integer.class.getName(), 0);
            vars.setData(WB_LAST_END, Long.class.getName(), 0L);
            vars.sync(player);

            // The timestamp goes into persistent data, where hasRecentCollaborator on nearby
            // players' casts reads it.
            player.getPersistentData().m_128356_(LAST_CAST_TS, level.m_46467_());
            player.m_5661_(Component.m_237113_("§bWater Release: Water Bullet!"), true);
        }

        /**
         * Ends the stream on whichever side it is called. If the flag is already off, only a
         * client effect is cleared, so repeated calls neither reset the cooldown nor resync.
         * Otherwise the flag and tick count are cleared and the end time stored. On the server the
         * 45-tick cooldown is then set and sent; on the client the effect is torn down.
         */
        public static void stop(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(WB_ACTIVE, Boolean.class.getName());

            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            vars.setData(WB_ACTIVE, Boolean.class.getName(), false);
            vars.setData(WB_TICKS, Integer.class.getName(), 0);
            vars.setData(WB_LAST_END, Long.class.getName(), level.m_46467_());
            vars.sync(player);

            if (!level.f_46443_) {
                player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
                if (player instanceof ServerPlayer sp) {
                    NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                    );
                }
            } else {
                ClientFx.stop(player);
            }
        }

        /**
         * Per-tick driver. On the client it only keeps the attached effect in step with the synced
         * flag. On the server, while active, it drains chakra, fires applyStream and advances the
         * tick count.
         */
        public static void tickActive(Level level, Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(WB_ACTIVE, Boolean.class.getName());

            if (level.f_46443_) {
                if (Boolean.TRUE.equals(active)) {
                    ClientFx.ensureRunning(player);
                } else {
                    ClientFx.stop(player);
                }
                return;
            }

            if (!Boolean.TRUE.equals(active)) return;

            Integer ticksObj = (Integer) vars.getData(WB_TICKS, Integer.class.getName());
            int ticks = ticksObj == null ? 0 : ticksObj;

            // The drain fires at ticks 0, 10, 20 and so on, so the first 5 chakra go on the very
            // first tick. If fewer than 5 remain, the stream stops before any hit that tick.
            if (ticks % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    stop(player);
                    player.m_5661_(Component.m_237113_("§cWater Bullet ended (out of chakra)."), true);
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            // EFFECT_PERIOD_TICK is 1, so this test passes every tick; a larger value would thin
            // out the hits.
            if (ticks % EFFECT_PERIOD_TICK == 0) {
                applyStream((ServerLevel) level, player);
            }

            vars.setData(WB_TICKS, Integer.class.getName(), ticks + 1);
            // The capability is synced every fifth tick only, so the client's chakra and tick
            // count can trail the server by up to four ticks.
            if (ticks % 5 == 0) vars.sync(player);
        }

        /**
         * Scans the caster's bounding box grown by 8 blocks for other players whose LAST_CAST_TS
         * is at most 40 ticks old; a stamp of 0 is skipped as no recorded cast. For example, a
         * player who cast at time 1000 counts as a collaborator until time 1040.
         */
        public static boolean hasRecentCollaborator(Player caster) {
            Level level = caster.m_9236_();
            long now = level.m_46467_();
            AABB box = caster.m_20191_().m_82400_(COLLAB_RADIUS);

            for (Player other : level.m_6443_(Player.class, box, p -> p != caster)) {
                long ts = other.getPersistentData().m_128454_(LAST_CAST_TS);
                if (ts == 0L) continue;

                if (now - ts <= COLLAB_WINDOW) {
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings("removal")
        private static void applyStream(ServerLevel level, Player player) {
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 origin = player.m_146892_();
            Vec3 maxEnd = origin.m_82549_(look.m_82490_(RANGE_BLOCKS));

            BlockHitResult blockHit = level.m_45547_(
                new ClipContext(origin, maxEnd,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player)
            );
            // Pulling the end back 0.15 along the look keeps the last samples just in front of the
            // struck block's surface instead of on it.
            Vec3 end = (blockHit.m_6662_() == HitResult.Type.BLOCK)
                ? blockHit.m_82450_().m_82546_(look.m_82490_(0.15))
                : maxEnd;

            double dist = origin.m_82554_(end);
            // At least 8 samples, otherwise six times the path length converted by the Mth helper:
            // a clear ten-block path gives 60, and a wall one block away still gives 8.
            int samples = Math.max(8, Mth.m_14165_(dist * 6.0));
            double radius = TUBE_RADIUS;

            boolean collab = hasRecentCollaborator(player);
            float dmgMul = collab ? COLLAB_DMG_MULT : 1.0F;
            double pushMul = collab ? COLLAB_PUSH_MULT : 1.0;

            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                spawnWaterBulletBlockHitFx(level, blockHit.m_82425_(), end);
            }

            // Neighbouring sample cubes overlap heavily, so this set stops an entity standing in
            // several of them from being hurt or pushed more than once per tick.
            Set<LivingEntity> hitThisTick = new HashSet<>();

            for (int i = 0; i < samples; i++) {
                // Midpoint spacing: with 8 samples, t runs 0.0625, 0.1875 and so on up to 0.9375,
                // so neither the eye nor the end point itself is sampled.
                double t = (i + 0.5) / samples;
                Vec3 p = origin.m_165921_(end, t);

                AABB tube = new AABB(
                    p.f_82479_ - radius, p.f_82480_ - radius, p.f_82481_ - radius,
                    p.f_82479_ + radius, p.f_82480_ + radius, p.f_82481_ + radius
                );

                // Targets must pass m_6084_, must not be the caster, must be allowed by
                // SquadCombatRules.canDamage and must not be m_7307_ with the caster.
                List<LivingEntity> hits = level.m_6443_(LivingEntity.class, tube, e -> e.m_6084_() && 
				e != player && SquadCombatRules.canDamage(player, e) && !e.m_7307_(player));

                for (LivingEntity target : hits) {
                    if (!hitThisTick.add(target)) continue;

                    target.f_20916_ = 0;
                    target.f_19802_ = 0;

                    boolean hurt = target.m_6469_(level.m_269111_().m_269075_(player), DAMAGE_PER_TICK * dmgMul);

                    // The push uses only the horizontal look components plus a fixed 0.1 lift, so
                    // aiming straight down moves targets mostly upward.
                    Vec3 push = new Vec3(look.f_82479_ * PUSH_H * pushMul, PUSH_Y, look.f_82481_ * PUSH_H * pushMul);
                    target.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
                    target.f_19864_ = true;
                    target.m_7311_(0);

                    double centerDist = target.m_20182_().m_82554_(origin);
                    // The large hit effect plays when the target is within 3 blocks of the eye
                    // (30% of the range), during a collaboration, or whenever the damage call
                    // returned true; otherwise the small one plays.
                    boolean bigHit = centerDist <= (RANGE_BLOCKS * 0.30) || collab || hurt;
                    spawnWaterBulletEntityHitFx(level, target, bigHit);
                }
            }
        }

        /**
         * Entity hit effects are sent to the target and everyone tracking it, positioned at 55% of
         * the target's height.
         */
        private static void spawnWaterBulletEntityHitFx(ServerLevel level, LivingEntity target, boolean big) {
            NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                new SCPacketSpawnFX(
                    big ? WATER_BULLET_HIT_BIG : WATER_BULLET_HIT_FX,
                    target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0),
                    target.m_20148_()
                )
            );
        }

        /**
         * Block hit effects go to the players tracking the chunk that holds the struck block.
         */
        private static void spawnWaterBulletBlockHitFx(ServerLevel level, BlockPos pos, Vec3 hitPos) {
            NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)),
                new SCPacketSpawnFX(WATER_BULLET_HIT_FX, hitPos, new UUID(0L, 0L))
            );
        }

        /**
         * Client-only manager for the looped water_bullet photon effect attached to a player; it
         * reads and edits that player's list in the shared EntityEffect.CACHE.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon", "water_bullet");

            /**
             * Returns early when an effect with FX_ID is already cached for the player, so calling
             * this every tick starts at most one. If FXHelper has no such effect, nothing happens.
             */
            static void ensureRunning(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (var eff : list) {
                        ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }
                var fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;
                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                eff.setOffset(new Vector3f(0, 1.5f, 0));
                eff.start();
            }

            /**
             * Removes every cached FX_ID effect for the player. Each runtime is destroyed through
             * reflection on FXEffect's runtime field; if any step throws, setForcedDeath is tried
             * instead. The entry is removed either way, and the player's cache key is dropped once
             * its list is empty.
             */
            static void stop(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty()) return;

                var it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                    if (!FX_ID.equals(loc)) continue;

                    try {
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);
                        Object runtime = runtimeField.get(eff);
                        if (runtime != null) {
                            Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }
                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        try { eff.setForcedDeath(true); } catch (Throwable ignore) {}
                    }
                    it.remove();
                }

                if (list.isEmpty()) EntityEffect.CACHE.remove(p);
            }
        }
    }

	/**
	 * One cast covers two behaviours. Without the m_6144_ state it toggles the isWaterReplaced
	 * flag. With that state and on the ground it starts a puddle state machine: entering for 44
	 * ticks, puddled until cast again, then exiting for 10 ticks. The flags and timer live in the
	 * capability variables, and tickPuddleState advances them on the server.
	 */
	public static class WaterReplacement extends UnlockableWaterJutsu {
		public WaterReplacement() { super(); }

		public static final String WATER_PUDDLE = "isWaterPuddle";
		public static final String WATER_PUDDLE_ENTERING = "isWaterPuddleEntering";
		public static final String WATER_PUDDLE_EXITING = "isWaterPuddleExiting";
		public static final String WATER_PUDDLE_TIMER = "waterPuddleTimer";
		public static final String WATER_PUDDLE_HELD = "isWaterPuddleHeld";
		public static final String WATER_PUDDLE_CARRIER_UUID = "waterPuddleCarrierUUID";

		/**
		 * Entry lasts HANDSIGN_TICKS + GO_IN_TICKS = 44 ticks; the dive animation starts when the
		 * countdown reaches GO_IN_TICKS, that is after 30 hand-sign ticks.
		 */
		public static final int HANDSIGN_TICKS = 30;
		public static final int GO_IN_TICKS = 14;
		public static final int EXIT_TICKS = 10;
        /**
         * Cost per drain is CHAKRA_DRAIN_BASE plus CHAKRA_DRAIN_PER_HELD_PLAYER for each carried
         * player; getPuddleChakraCostPerDrain computes it and drainPuddleChakra applies it.
         */
        public static final int CHAKRA_DRAIN_INTERVAL = 10;
		public static final int CHAKRA_DRAIN_BASE = 2;
        public static final int CHAKRA_DRAIN_PER_HELD_PLAYER = 2;

		@Override protected int getId() { return 4; }
		@Override protected int unlockCost() { return 20; }
		@Override public int getCost() { return 20; }

		@Override public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu4.png");
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float strength) {
			if (!(entity instanceof Player player)) return;

			// The unlock check runs only on the server, so on the client a locked player still
			// continues into the state branches below.
			if (!player.m_9236_().f_46443_ && !ensureUnlocked(player, world, "Water Replacement")) return;

			// A player carried inside someone else's puddle cannot use this jutsu at all.
			if (isHeld(player)) return;

			// Casting while puddled starts the exit rather than a new entry.
			if (isPuddled(player)) {
				beginExitPuddle(player);
				player.m_5661_(Component.m_237113_("§bWater Release: Hiding In Water"), true);
				return;
			}

			// Casts during either timed transition are ignored, so the countdown cannot be
			// restarted midway.
			if (isEnteringPuddle(player) || isExitingPuddle(player)) return;

			// Without the m_6144_ state, the cast only flips isWaterReplaced, reports which way it
			// went, syncs and stops there.
			if (!player.m_6144_()) {
				Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
				player.getPersistentData();
				Boolean replaced = (Boolean) vars.getData("isWaterReplaced", Boolean.class.getName());
				if (replaced) {
					player.m_5661_(Component.m_237113_("§eReturned"), true);
					vars.setData("isWaterReplaced", Boolean.class.getName(), false);
				} else {
					player.m_5661_(Component.m_237113_("§eWater Replacement Jutsu"), true);
					vars.setData("isWaterReplaced", Boolean.class.getName(), true);
				}
				vars.sync(player);
				return;
			}

			// Ground contact, judged by m_20096_, is demanded only for entering; the exit path
			// above has no such check.
			if (!player.m_20096_()) {
				player.m_5661_(Component.m_237113_("§cYou must be on the ground to use Water Replacement."), true);
				return;
			}

			beginEnterPuddle(player);
			player.m_5661_(Component.m_237113_("§bWater Release: Hiding In Water"), true);
		}

		/**
		 * No cooldown: re-entry is limited only by the state flags and, where drainPuddleChakra is
		 * used, by chakra.
		 */
		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			return false;
		}

		/**
		 * Clears velocity, the two input fields and f_19789_, calls m_6858_ with false and flags
		 * f_19864_. The tick methods call it every tick while entering, exiting or puddled, so the
		 * player is held in place throughout rather than stopped once.
		 */
		private static void freezePlayer(Player player) {
			player.m_20256_(Vec3.f_82478_);
			player.f_20902_ = 0;
			player.f_20900_ = 0;
			player.m_6858_(false);
			player.f_19789_ = 0;
			player.f_19864_ = true;
		}

		/**
		 * True during either transition or while carried; the plain puddled state is not included.
		 */
		private static boolean shouldLockMovement(Player player) {
			return isEnteringPuddle(player) || isExitingPuddle(player) || isHeld(player);
		}

		/**
		 * Animations go to the player and all trackers; the Player overload below ignores anything
		 * that is not a ServerPlayer, which makes client-side calls do nothing.
		 */
		private static void playAnim(ServerPlayer player, String key) {
			NinshuOrigins.PACKET_HANDLER.send(
				PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
				new SCAnimationPacket(key, player.m_19879_())
			);
		}

		private static void playAnim(Player player, String key) {
			if (player instanceof ServerPlayer sp) playAnim(sp, key);
		}

		/**
		 * Each flag getter treats a missing or null value as false through Boolean.TRUE.equals.
		 */
		public static boolean isPuddled(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Boolean v = (Boolean) vars.getData(WATER_PUDDLE, Boolean.class.getName());
			return Boolean.TRUE.equals(v);
		}

		public static boolean isEnteringPuddle(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Boolean v = (Boolean) vars.getData(WATER_PUDDLE_ENTERING, Boolean.class.getName());
			return Boolean.TRUE.equals(v);
		}

		public static boolean isExitingPuddle(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Boolean v = (Boolean) vars.getData(WATER_PUDDLE_EXITING, Boolean.class.getName());
			return Boolean.TRUE.equals(v);
		}

		public static boolean isHeld(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Boolean v = (Boolean) vars.getData(WATER_PUDDLE_HELD, Boolean.class.getName());
			return Boolean.TRUE.equals(v);
		}

		/**
		 * Null stored values are replaced by defaults here and in getTimer, so callers compare and
		 * subtract without null checks.
		 */
		public static String getCarrierUUID(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			String v = (String) vars.getData(WATER_PUDDLE_CARRIER_UUID, String.class.getName());
			return v == null ? "" : v;
		}

		public static int getTimer(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Integer v = (Integer) vars.getData(WATER_PUDDLE_TIMER, Integer.class.getName());
			return v == null ? 0 : v;
		}

		public static void setTimer(Player player, int ticks) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), ticks);
		}

		/**
		 * Starts the entry by setting the timer to 44 and undoing the three hidden-state settings
		 * that enterPuddleNow applies, then freezes the player and, on the server, plays the
		 * hand-sign animation. There is no sync here; enterPuddleNow syncs when the state changes.
		 */
		public static void beginEnterPuddle(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_ENTERING, Boolean.class.getName(), true);
			vars.setData(WATER_PUDDLE_EXITING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), HANDSIGN_TICKS + GO_IN_TICKS);

			player.m_6842_(false);
			player.m_20331_(false);
			player.f_19794_ = false;
			player.m_6210_();
			freezePlayer(player);

			if (!player.m_9236_().f_46443_) playAnim(player, "waterhidinginwaterhandsign");
		}

		/**
		 * Switches to puddled: it clears both transition flags and the timer, syncs, sets m_6842_,
		 * m_20331_ and f_19794_ to true, calls m_20095_, and sends the water_replacement_puddle
		 * effect at the player's position to trackers.
		 */
		public static void enterPuddleNow(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE, Boolean.class.getName(), true);
			vars.setData(WATER_PUDDLE_ENTERING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_EXITING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), 0);
			vars.sync(player);

			player.m_6842_(true);
			player.m_20331_(true);
			player.f_19794_ = true;
			player.m_20095_();
			freezePlayer(player);
			player.m_6210_();

			NinshuOrigins.PACKET_HANDLER.send(
				PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
				new SCPacketSpawnFX(new ResourceLocation("photon", "water_replacement_puddle"), player.m_20182_(), player.m_20148_())
			);
		}

		/**
		 * Runs only from the puddled state and only once per exit. It sets a 10-tick timer and
		 * lifts the hidden-state settings from the owner and, on the server, from every held
		 * player, playing the exit animation on all of them. WATER_PUDDLE stays true until
		 * finishExitPuddle, so the isPuddled block of tickPuddleState keeps running during these
		 * ticks.
		 */
		public static void beginExitPuddle(Player player) {
			if (!isPuddled(player) || isExitingPuddle(player)) return;

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE_EXITING, Boolean.class.getName(), true);
			vars.setData(WATER_PUDDLE_ENTERING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), EXIT_TICKS);

			player.m_6842_(false);
			player.m_20331_(false);
			player.f_19794_ = false;
			freezePlayer(player);
			player.m_6210_();

			if (!player.m_9236_().f_46443_) {
				playAnim(player, "waterhidinginwaterout");
				for (Player held : getHeldPlayers(player)) {
					held.m_6842_(false);
					held.m_20331_(false);
					held.f_19794_ = false;
					freezePlayer(held);
					held.m_6210_();
					playAnim(held, "waterhidinginwaterout");
				}
			}
		}

		/**
		 * Clears every puddle flag and the timer, restores the player's flags, syncs, then
		 * releases held players beside the owner.
		 */
		public static void finishExitPuddle(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_ENTERING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_EXITING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), 0);

			player.m_6842_(false);
			player.m_20331_(false);
			player.f_19794_ = false;
			player.f_19789_ = 0;
			player.m_6210_();
			vars.sync(player);

			releaseHeldPlayers(player);
		}

		/**
		 * Performs the same reset as finishExitPuddle from any state, with no animation or timer,
		 * and also releases held players; unlike that method, it leaves f_19789_ alone.
		 */
		public static void forceCancel(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData(WATER_PUDDLE, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_ENTERING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_EXITING, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_TIMER, Integer.class.getName(), 0);
			player.m_6842_(false);
			player.m_20331_(false);
			player.f_19794_ = false;
			player.m_6210_();
			vars.sync(player);

			releaseHeldPlayers(player);
		}

		/**
		 * Marks the target as carried by storing the carrier's UUID as a string; getHeldPlayers
		 * finds carried players by comparing against this exact string form.
		 */
		public static void setHeldBy(Player target, Player carrier) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(target);
			vars.setData(WATER_PUDDLE_HELD, Boolean.class.getName(), true);
			vars.setData(WATER_PUDDLE_CARRIER_UUID, String.class.getName(), carrier.m_20148_().toString());
			vars.sync(target);
			target.m_6842_(true);
			target.m_20331_(true);
			target.f_19794_ = true;
			target.m_20334_(0, 0, 0);
			target.f_19789_ = 0.0F;
			target.m_6210_();
		}

		public static void clearHeld(Player target) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(target);
			vars.setData(WATER_PUDDLE_HELD, Boolean.class.getName(), false);
			vars.setData(WATER_PUDDLE_CARRIER_UUID, String.class.getName(), "");
			vars.sync(target);
			target.m_6842_(false);
			target.m_20331_(false);
			target.f_19794_ = false;
			target.f_19789_ = 0.0F;
			target.m_6210_();
		}

		/**
		 * Candidates are other players that pass m_6084_ and m_6144_, are inside the owner's box
		 * grown by 1.5 blocks, and are in no puddle state of their own. On the client the list is
		 * always empty.
		 */
		private static List<Player> getNearbyAbsorbTargets(Player owner) {
			if (owner.m_9236_() instanceof ServerLevel serverLevel) {
				return serverLevel.m_6443_(
					Player.class,
					owner.m_20191_().m_82400_(1.5D),
					p -> p != owner
						&& p.m_6084_()
						&& p.m_6144_()
						&& !isHeld(p)
						&& !isPuddled(p)
						&& !isEnteringPuddle(p)
						&& !isExitingPuddle(p)
				);
			}
			return Collections.emptyList();
		}

		/**
		 * Marks every current candidate as carried by the owner, each one synced separately in
		 * setHeldBy.
		 */
		public static void absorbNearbyPlayers(Player owner) {
			List<Player> nearby = getNearbyAbsorbTargets(owner);
			for (Player target : nearby) {
				setHeldBy(target, owner);
			}
		}

		/**
		 * Searches a box grown by 64 blocks around the owner for players passing m_6084_ whose
		 * stored carrier UUID matches the owner. A carried player outside that box is not
		 * returned, so the owner's methods neither move nor release it.
		 */
		public static List<Player> getHeldPlayers(Player owner) {
			if (owner.m_9236_() instanceof ServerLevel serverLevel) {
				String ownerId = owner.m_20148_().toString();
				return serverLevel.m_6443_(
					Player.class,
					owner.m_20191_().m_82400_(64.0D),
					p -> p != owner
						&& p.m_6084_()
						&& ownerId.equals(getCarrierUUID(p))
						&& isHeld(p)
				);
			}
			return Collections.emptyList();
		}

		public static int getHeldPlayerCount(Player owner) {
			return getHeldPlayers(owner).size();
		}

		/**
		 * Each tick this moves every held player to the owner's position and reapplies the hidden
		 * settings. If the owner fails m_6084_ or has left the puddled state, the held player is
		 * cleared where it stands instead.
		 */
		public static void tickHeldPlayers(Player owner) {
			List<Player> heldPlayers = getHeldPlayers(owner);

			for (Player held : heldPlayers) {
				if (!owner.m_6084_() || !isPuddled(owner)) {
					clearHeld(held);
					continue;
				}

				held.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
				held.m_6842_(true);
				held.m_20331_(true);
				held.f_19794_ = true;
				held.m_20334_(0, 0, 0);
				held.f_19789_ = 0.0F;
			}
		}

		/**
		 * Each held player is cleared and then placed 0.8 blocks off the owner on both x and z.
		 */
		public static void releaseHeldPlayers(Player owner) {
			List<Player> heldPlayers = getHeldPlayers(owner);

			for (Player held : heldPlayers) {
				clearHeld(held);
				held.m_6021_(owner.m_20185_() + 0.8, owner.m_20186_(), owner.m_20189_() + 0.8);
			}
		}

		/**
		 * Example: with three held players the drain is 2 + 3 * 2 = 8 chakra.
		 */
		public static int getPuddleChakraCostPerDrain(Player owner) {
			int held = getHeldPlayerCount(owner);
			return CHAKRA_DRAIN_BASE + (held * CHAKRA_DRAIN_PER_HELD_PLAYER);
		}

		public static int getCurrentChakra(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			Integer chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
			return chakra == null ? 0 : chakra;
		}

		/**
		 * Negative values are stored as 0.
		 */
		public static void setCurrentChakra(Player player, int value) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			vars.setData("Chakra", Integer.class.getName(), Math.max(0, value));
		}

		/**
		 * Deducts only when the whole cost is available; otherwise it returns false with chakra
		 * untouched and leaves the response to the caller.
		 */
		public static boolean drainPuddleChakra(Player owner) {
			int cost = getPuddleChakraCostPerDrain(owner);
			int current = getCurrentChakra(owner);
			if (current < cost) return false;
			setCurrentChakra(owner, current - cost);
			return true;
		}

		/**
		 * Server-side state step. Entering counts down from 44: at 14 the dive animation plays for
		 * the owner and the current absorb candidates, and at 0 enterPuddleNow runs. Exiting
		 * counts down from 10 while freezing the owner and held players, then finishExitPuddle
		 * runs. While puddled, held players are carried along and the owner stays frozen.
		 */
		public static void tickPuddleState(Player player) {
			if (player.m_9236_().f_46443_) return;

			if (isEnteringPuddle(player)) {
				freezePlayer(player);
				int timer = getTimer(player) - 1;
				setTimer(player, timer);

				if (timer == GO_IN_TICKS) {
					playAnim(player, "waterhidinginwaterin");
					for (Player target : getNearbyAbsorbTargets(player)) {
						freezePlayer(target);
						playAnim(target, "waterhidinginwaterin");
					}
				}

				// The early return skips the puddled block on the switching tick, so carrying
				// starts on the next tick.
				if (timer <= 0) {
					enterPuddleNow(player);
					return;
				}
			} else if (isExitingPuddle(player)) {
				freezePlayer(player);

				for (Player held : getHeldPlayers(player)) {
					freezePlayer(held);
				}

				int timer = getTimer(player) - 1;
				setTimer(player, timer);
				if (timer <= 0) {
					finishExitPuddle(player);
					return;
				}
			}

			if (isPuddled(player)) {
				tickHeldPlayers(player);
				freezePlayer(player);
			}
		}
	}

    /**
     * Lays a line of ground positions ahead of the caster that pulse damage for 100 ticks and,
     * when the field ends, may break soft ground blocks. Fields live in the static ACTIVE_FIELDS
     * list, which RisingWaterSlicerTicker advances at the end of each server level tick.
     */
    public static class RisingWaterSlicer extends UnlockableWaterJutsu {
        private static final String COOLDOWN_TAG = "RisingWaterSlicerCooldown";
        private static final int COOLDOWN_TICKS = 40;
        private static final ResourceLocation RISING_WATER_SLICER_FX =
            new ResourceLocation("photon", "rising_water_slicer");

        private static final float SLICE_RANGE = 20.0F;
        private static final float STEP_DISTANCE = 1.0F;

        private static final float FIELD_HALF_WIDTH = 1.0F;
        private static final float FIELD_HEIGHT = 2.5F;
        private static final float DOT_DAMAGE = 2.0F;
        private static final float DOT_KNOCKBACK = 0.18F;
        /**
         * Pulses fire every DAMAGE_PERIOD ticks of age, so FIELD_DURATION_TICKS of 100 yields ten
         * pulses; the same duration is sent to clients with the field's effect.
         */
        private static final int FIELD_DURATION_TICKS = 100;
        private static final int DAMAGE_PERIOD = 10;

        private static final int GROUND_SEARCH_DOWN = 3;
        private static final int GROUND_SEARCH_UP = 2;

        /**
         * Shared by every level and every caster; each entry records its dimension so the ticker
         * advances it only in the matching level.
         */
        private static final List<ActiveRisingWaterField> ACTIVE_FIELDS = new ArrayList<>();

        @Override public int getId() { return 5; }
        @Override public int unlockCost() { return 25; }
        @Override public int getCost() { return 25; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu5.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(entity instanceof Player player)) return;
            if (!(world instanceof ServerLevel level)) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cRising Water Slicer is on cooldown."), true);
                return;
            }

            if (!ensureUnlocked(player, world, "Rising Water Slicer")) return;

            // The cooldown below is set even when createField adds nothing, either because the
            // look is vertical or because no ground was found.
            createField(level, player);

            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );
            }

            player.m_5661_(Component.m_237113_("§bWater Style: Rising Water Slicer!"), true);
        }

        /**
         * Flattens the look to the horizontal plane, returning silently when looking straight up
         * or down, and starts 1.5 blocks ahead. For each step it finds ground under the line plus
         * two samples 0.8 blocks to either side. The LinkedHashSet drops positions shared by
         * neighbouring samples while keeping their order along the line.
         */
        private static void createField(ServerLevel level, Player player) {
            Vec3 lookFlat = new Vec3(player.m_20154_().f_82479_, 0.0, player.m_20154_().f_82481_);
            if (lookFlat.m_82556_() < 0.000001) return;
            lookFlat = lookFlat.m_82541_();

            // right is the flat look turned a quarter turn about the vertical: looking along +z,
            // that is (0,0,1), gives (-1,0,0).
            Vec3 right = new Vec3(-lookFlat.f_82481_, 0.0, lookFlat.f_82479_).m_82541_();
            Vec3 start = player.m_20182_().m_82549_(lookFlat.m_82490_(1.5));

            // SLICE_RANGE 20.0 gives 20 steps, one per STEP_DISTANCE, so centre samples run from
            // 1.5 to 20.5 blocks ahead of the caster.
            int steps = Mth.m_14167_(SLICE_RANGE);
            LinkedHashSet<BlockPos> positions = new LinkedHashSet<>();

            for (int i = 0; i < steps; i++) {
                double dist = i * STEP_DISTANCE;
                Vec3 center = start.m_82549_(lookFlat.m_82490_(dist));

                BlockPos groundPos = findGroundForSlice(level, BlockPos.m_274446_(center));
                if (groundPos != null) {
                    positions.add(groundPos);

                    // Side samples are taken around the ground block just found, not around the
                    // line, so they follow the terrain height.
                    BlockPos leftSample = BlockPos.m_274446_(
                        Vec3.m_82512_(groundPos).m_82549_(right.m_82490_(0.8))
                    );
                    BlockPos rightSample = BlockPos.m_274446_(
                        Vec3.m_82512_(groundPos).m_82549_(right.m_82490_(-0.8))
                    );

                    BlockPos leftGround = findGroundForSlice(level, leftSample);
                    BlockPos rightGround = findGroundForSlice(level, rightSample);

                    if (leftGround != null) positions.add(leftGround);
                    if (rightGround != null) positions.add(rightGround);
                }
            }

            if (positions.isEmpty()) {
                player.m_5661_(Component.m_237113_("§cNo ground found for Rising Water Slicer."), true);
                return;
            }

            ActiveRisingWaterField field = new ActiveRisingWaterField(
                level.m_46472_(),
                player.m_20148_(),
                lookFlat,
                new ArrayList<>(positions),
                FIELD_DURATION_TICKS
            );
            ACTIVE_FIELDS.add(field);

            for (BlockPos pos : positions) {
                playRisingWaterSlicerFx(level, pos);
                spawnWaterBurst(level, pos);
            }
        }

        /**
         * Age is advanced first, so pulses land at ages 10, 20 and so on up to 100, the last on
         * the same tick the field finishes. A field whose owner is not found in this level, or
         * fails m_6084_, finishes at once with a null owner.
         */
        private static void tickField(ServerLevel level, ActiveRisingWaterField field) {
            field.age++;

            Player owner = level.m_46003_(field.owner);
            if (owner == null || !owner.m_6084_()) {
                finishField(level, field, null);
                return;
            }

            if (field.age % DAMAGE_PERIOD == 0) {
                damageField(level, field, owner);
            }

            if (field.age >= field.maxAge) {
                finishField(level, field, owner);
            }
        }

        /**
         * Each position gets a box FIELD_HALF_WIDTH to either side horizontally, reaching from 0.3
         * below to 2.5 above the point raised one block from the ground position. The shared set
         * makes an entity that overlaps several boxes take DOT_DAMAGE once per pulse. It is added
         * before the owner and squad checks, so skipped entities are skipped for the whole pulse.
         */
        private static void damageField(ServerLevel level, ActiveRisingWaterField field, Player owner) {
            Set<LivingEntity> hit = new HashSet<>();

            for (BlockPos pos : field.positions) {
                Vec3 center = Vec3.m_82512_(pos).m_82520_(0.0, 1.0, 0.0);

                AABB box = new AABB(
                    center.f_82479_ - FIELD_HALF_WIDTH,
                    center.f_82480_ - 0.3,
                    center.f_82481_ - FIELD_HALF_WIDTH,
                    center.f_82479_ + FIELD_HALF_WIDTH,
                    center.f_82480_ + FIELD_HEIGHT,
                    center.f_82481_ + FIELD_HALF_WIDTH
                );

                List<LivingEntity> targets = level.m_45976_(LivingEntity.class, box);
                for (LivingEntity target : targets) {
                    if (!hit.add(target)) continue;
                    if (target == owner || target.m_7307_(owner)) continue;
                    if (!SquadCombatRules.canDamage(owner, target)) continue;

                    target.f_20916_ = 0;
                    target.f_19802_ = 0;

                    // Knockback along the field's stored forward direction, with a fixed 0.08
                    // lift, is applied only when the damage call returns true.
                    if (target.m_6469_(level.m_269111_().m_269075_(owner), DOT_DAMAGE)) {
                        Vec3 kb = field.forward.m_82490_(DOT_KNOCKBACK);
                        target.m_5997_(kb.f_82479_, 0.08, kb.f_82481_);
                        target.f_19864_ = true;
                    }
                }
            }
        }

        /**
         * Plays end particles at every position and, if the game rule read here is on, tries to
         * break each ground block; setting finished lets the ticker remove the field afterwards.
         */
        private static void finishField(ServerLevel level, ActiveRisingWaterField field, Player owner) {
            boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);

            for (BlockPos pos : field.positions) {
                spawnEndBurst(level, pos);

                if (canGrief) {
                    breakGroundBlock(level, pos, owner);
                }
            }

            field.finished = true;
        }

        /**
         * Scans from two blocks above to three below the sample, top first, and returns the first
         * position that passes isSolidGround, so the highest qualifying block wins. Returns null
         * when none of the six positions qualifies.
         */
        private static BlockPos findGroundForSlice(Level level, BlockPos origin) {
            for (int y = GROUND_SEARCH_UP; y >= -GROUND_SEARCH_DOWN; y--) {
                BlockPos check = origin.m_7918_(0, y, 0);
                if (isSolidGround(level, check)) {
                    return check;
                }
            }
            return null;
        }

        /**
         * Ground means a state failing m_60795_ whose m_60783_ check passes for the UP face.
         */
        private static boolean isSolidGround(Level level, BlockPos pos) {
            BlockState state = level.m_8055_(pos);
            return !state.m_60795_() && state.m_60783_(level, pos, Direction.UP);
        }

        private static void playRisingWaterSlicerFx(ServerLevel level, BlockPos pos) {
            NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)),
                new S2CSpawnPosFxPacket(
                    RISING_WATER_SLICER_FX,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 1.0,
                    pos.m_123343_() + 0.5,
                    true,
                    FIELD_DURATION_TICKS
                )
            );
        }

        private static void spawnWaterBurst(ServerLevel level, BlockPos pos) {
            Vec3 v = Vec3.m_82512_(pos).m_82520_(0.0, 1.0, 0.0);
            level.m_8767_(ParticleTypes.f_123769_, v.f_82479_, v.f_82480_, v.f_82481_, 1, 0.0, 0.0, 0.0, 0.02);
        }

        private static void spawnEndBurst(ServerLevel level, BlockPos pos) {
            Vec3 v = Vec3.m_82512_(pos).m_82520_(0.0, 1.0, 0.0);
            level.m_8767_(ParticleTypes.f_123796_, v.f_82479_, v.f_82480_, v.f_82481_, 1, 0.0, 0.0, 0.0, 0.01);
        }

        /**
         * Skips states passing m_60795_, positions holding a fluid, states with m_155947_ true,
         * and hardness outside 0 to 3.5, so blocks reporting negative hardness are never touched.
         * Otherwise it plays level event 2001 with the state's id and calls m_46953_ with false
         * and the owner, who may be null.
         */
        private static void breakGroundBlock(ServerLevel level, BlockPos pos, Player player) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) return;
            if (!level.m_6425_(pos).m_76178_()) return;
            if (state.m_155947_()) return;
            float hardness = state.m_60800_(level, pos);
            if (hardness < 0.0F || hardness > 3.5F) return;

            level.m_46796_(2001, pos, Block.m_49956_(state));
            level.m_46953_(pos, false, player);
        }

        /**
         * One active field. age and finished change as it ticks; everything else is fixed at
         * creation, with positions being the ordered list copied from the LinkedHashSet.
         */
        private static class ActiveRisingWaterField {
            final ResourceKey<Level> dimension;
            final UUID owner;
            final Vec3 forward;
            final List<BlockPos> positions;
            final int maxAge;
            int age = 0;
            boolean finished = false;

            ActiveRisingWaterField(ResourceKey<Level> dimension, UUID owner, Vec3 forward, List<BlockPos> positions, int maxAge) {
                this.dimension = dimension;
                this.owner = owner;
                this.forward = forward;
                this.positions = positions;
                this.maxAge = maxAge;
            }
        }

        /**
         * Runs in the END phase of each server level tick. Entries belonging to other dimensions
         * are skipped, and finished ones are removed through the iterator so the list can shrink
         * during the loop.
         */
        @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
        public static class RisingWaterSlicerTicker {
            @SubscribeEvent
            public static void onTick(TickEvent.LevelTickEvent event) {
                if (event.phase != TickEvent.Phase.END) return;
                if (!(event.level instanceof ServerLevel level)) return;
                if (ACTIVE_FIELDS.isEmpty()) return;

                Iterator<ActiveRisingWaterField> iterator = ACTIVE_FIELDS.iterator();
                while (iterator.hasNext()) {
                    ActiveRisingWaterField field = iterator.next();
                    if (field.dimension != level.m_46472_()) continue;

                    tickField(level, field);
                    if (field.finished) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Channelled water spray built like WaterBullet. executeJutsu raises
     * WaterFormationPillarActive; tickActive drains chakra, pushes and periodically hurts targets
     * along a 14-block line and douses fires; stop ends the spray with a 60-tick cooldown.
     */
    public static class WaterFormationPillarJutsu extends UnlockableWaterJutsu {
    	public WaterFormationPillarJutsu() { super(); }

        private static final String COOLDOWN_TAG = "WaterFormationPillarCooldown";
        private static final int COOLDOWN_TICKS = 60;

        private static final String WFP_ACTIVE = "WaterFormationPillarActive";
        private static final String WFP_TICKS  = "WaterFormationPillarTicks";

        private static final double RANGE = 14.0;
        private static final double STEP   = 1.0;
        private static final double RADIUS = 2;
        private static final double BOX_Y_MIN = 1.0;
        private static final double BOX_Y_MAX = 2.2;

        /**
         * Push and lift are added to the target's existing velocity every tick, so they build up
         * while a target stays in the spray: ten ticks add 2.2 horizontally and 0.6 upward, before
         * other velocity changes.
         */
        private static final double PUSH_PER_TICK = 0.22; 
        private static final double UP_PER_TICK   = 0.06;

        private static final int CHAKRA_DRAIN_INTERVAL = 10;
        private static final int CHAKRA_DRAIN_AMOUNT = 5;
        /**
         * Damage lands on ticks whose count is a multiple of 4 (0, 4, 8 and so on), giving 2.5 per
         * hit to every target in range.
         */
        private static final float DAMAGE_PER_HIT = 2.50f;
        private static final int DAMAGE_PERIOD    = 4;

        @Override public int getCost() { return 60; }
        @Override protected int getId() { return 9; }
        @Override protected int unlockCost() { return 50; }
        @Override public boolean onCooldown(LivingEntity entity, Level world) { return WaterReleaseItem.isOnCooldown(entity, COOLDOWN_TAG); }
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu9.png");
        }

        /**
         * Thin wrapper over ensureUnlocked for subclasses; executeJutsu calls ensureUnlocked
         * directly.
         */
        protected boolean checkPlayerUnlockedOrUnlock(Player player, Level world, String name) {
            return ensureUnlocked(player, world, name);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;

            if (onCooldown(player, world)) {
                WaterReleaseItem.tellCooldown(player);
                return;
            }

            if (!ensureUnlocked(player, world, "Water Formation Pillar")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(WFP_ACTIVE, Boolean.class.getName());
            // A repeat cast while spraying does nothing; the cooldown comes only from stop.
            if (Boolean.TRUE.equals(active)) return;

            vars.setData(WFP_ACTIVE, Boolean.class.getName(), true);
            vars.setData(WFP_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            WaterReleaseItem.tell(player, "§bWater Release: Water Formation Pillar!");
        }

        /**
         * Per-tick driver that checks the flag before the side. An inactive client stops the
         * effect and an active client keeps it running. Only the server drains 5 chakra on every
         * tenth tick (stopping when fewer than 5 remain), sprays, advances the count, syncs every
         * fifth tick and plays a sound every tenth tick.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(WFP_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            // The count is unboxed directly, which depends on executeJutsu having stored 0 before
            // the first active tick.
            int t = (Integer) vars.getData(WFP_TICKS, Integer.class.getName());

            if (t % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    stop(player);
                    WaterReleaseItem.tell(player, "§cWater Formation Pillar ended (out of chakra).");
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            applyWaterSpray((ServerLevel) level, player, t);

            vars.setData(WFP_TICKS, Integer.class.getName(), t + 1);
            if (t % 5 == 0) vars.sync(player);

            if (t % 10 == 0) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11917_, SoundSource.PLAYERS, 0.9f, 0.95f);
            }
        }

        /**
         * Clears the flag and count and syncs without checking them first, so on the server even a
         * call while inactive applies the 60-tick cooldown.
         */
        public static void stop(Player player) {
            Level level = player.m_9236_();

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            vars.setData(WFP_ACTIVE, Boolean.class.getName(), false);
            vars.setData(WFP_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            } else {
                ClientFx.stop(player);
            }
        }

        /**
         * The same store-then-send pattern the other jutsu write inline: persistent value first,
         * then the packet to a ServerPlayer.
         */
        protected static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
            player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(cooldownTag, cooldownTicks)
                );
            }
        }

        /**
         * Tests four cases in order and stops at the first match. The two specific blocks in the
         * first test are removed. Campfires, candles and candle cakes with the checked boolean
         * property true have it set to false. Each case emits its own particle burst, and states
         * lacking the property or with it already false are left alone.
         */
        private static void extinguishAt(ServerLevel level, BlockPos pos) {
            BlockState state = level.m_8055_(pos);

            if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
                level.m_7471_(pos, false);
                level.m_8767_(ParticleTypes.f_123769_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5,
                    6, 0.2, 0.1, 0.2, 0.02
                );
                level.m_8767_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5,
                    2, 0.1, 0.05, 0.1, 0.0
                );
                return;
            }

            if ((Object)state.m_60734_() instanceof CampfireBlock && state.m_61138_(CampfireBlock.f_51227_) && state.m_61143_(CampfireBlock.f_51227_)) {
                level.m_7731_(pos, state.m_61124_(CampfireBlock.f_51227_, false), 3);
                level.m_8767_(ParticleTypes.f_123769_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    8, 0.15, 0.08, 0.15, 0.02
                );
                return;
            }

            if ((Object)state.m_60734_() instanceof CandleBlock && state.m_61138_(BlockStateProperties.f_61443_) && state.m_61143_(BlockStateProperties.f_61443_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
                level.m_8767_(ParticleTypes.f_123769_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    4, 0.05, 0.02, 0.05, 0.01
                );
                return;
            }

            if ((Object)state.m_60734_() instanceof CandleCakeBlock && state.m_61138_(BlockStateProperties.f_61443_) && state.m_61143_(BlockStateProperties.f_61443_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
                level.m_8767_(ParticleTypes.f_123769_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    4, 0.05, 0.02, 0.05, 0.01
                );
            }
        }

        /**
         * Visits every block in a cube of side 2 * radius + 1; with radius 2 that is 125 positions
         * per call.
         */
        private static void extinguishFireAround(ServerLevel level, BlockPos center, int radius) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        extinguishAt(level, center.m_7918_(dx, dy, dz));
                    }
                }
            }
        }

        /**
         * Starts 1 block in front of the eye and samples at each block along the look out to 14,
         * which gives 15 points. Each point douses fires in a 5x5x5 cube (1875 block checks per
         * tick in total) and searches a box 4 blocks wide reaching from 1 below to 2.2 above the
         * point. The per-call set keeps an entity found by several overlapping boxes from being
         * pushed or hurt twice in one tick.
         */
        private static void applyWaterSpray(ServerLevel level, Player caster, int tickCount) {
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 start = caster.m_20299_(1.0F).m_82549_(look.m_82490_(1.0));

            Set<LivingEntity> hitThisTick = new HashSet<>();

            for (double d = 0.0; d <= RANGE; d += STEP) {
                Vec3 p = start.m_82549_(look.m_82490_(d));
                extinguishFireAround(level, BlockPos.m_274446_(p), 2);

                AABB box = new AABB(
                    p.f_82479_ - RADIUS, p.f_82480_ - BOX_Y_MIN, p.f_82481_ - RADIUS,
                    p.f_82479_ + RADIUS, p.f_82480_ + BOX_Y_MAX, p.f_82481_ + RADIUS
                );

                List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    box,
                    e -> e.m_6084_() && e != caster && SquadCombatRules.canDamage(caster, e) && !e.m_7307_(caster)
                );

                for (LivingEntity t : targets) {
                    if (!hitThisTick.add(t)) continue;

                    Vec3 push = new Vec3(look.f_82479_ * PUSH_PER_TICK, UP_PER_TICK, look.f_82481_ * PUSH_PER_TICK);
                    t.m_20256_(t.m_20184_().m_82549_(push));
                    t.f_19864_ = true;
                    t.f_19812_ = true;
                    t.f_19789_ = 0.0f;
                    t.m_7311_(0);

                    if (tickCount % DAMAGE_PERIOD == 0) {
                        t.f_20916_ = 0;
                        t.f_19802_ = 0;
                        t.m_6469_(level.m_269111_().m_269075_(caster), DAMAGE_PER_HIT);
                    }

                    level.m_8767_(ParticleTypes.f_123769_,
                        t.m_20185_(), t.m_20186_() + 1.0, t.m_20189_(),
                        8, 0.25, 0.35, 0.25, 0.08
                    );
                    level.m_8767_(ParticleTypes.f_123795_,
                        t.m_20185_(), t.m_20186_() + 0.9, t.m_20189_(),
                        5, 0.15, 0.20, 0.15, 0.02
                    );
                }
            }
        }

        /**
         * Same cache handling as WaterBullet's ClientFx, but for the water_formation_pillar
         * effect, which is also scaled by 2 on each axis.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon", "water_formation_pillar");

            static void ensureRunning(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (EntityEffect eff : list) {
                        ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }
                var fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                eff.setOffset(new Vector3f(0, 1.5f, 0));
				eff.setScale(2,2,2);
                eff.start();
            }

            static void stop(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty()) return;

                Iterator<EntityEffect> it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = eff.fx != null ? eff.fx.getFxLocation() : null;
                    if (!FX_ID.equals(loc)) continue;

                    try {
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);
                        Object runtime = runtimeField.get(eff);
                        if (runtime != null) {
                            Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }
                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        try { eff.setForcedDeath(true); } catch (Throwable ignore) {}
                    }
                    it.remove();
                }

                if (list.isEmpty()) EntityEffect.CACHE.remove(p);
            }
        }
    }
	
    /**
     * Sets a 160-tick cooldown, then asks FeedingSharkEntity for five sharks, passing each its
     * index and a delay of index * 5 ticks (0, 5, 10, 15, 20); a null result is skipped.
     * isUnlocked reports true for non-player casters.
     */
    public static class FiveFeedingSharks extends UnlockableWaterJutsu {
        private static final String COOLDOWN_TAG = "FiveFeedingSharksCooldown";
        private static final int COOLDOWN_TICKS = 160;
        private static final int SHARK_COUNT = 5;

        private static final int SPAWN_STAGGER_TICKS = 5;

        @Override public int getId() { return 6; }
        @Override public int unlockCost() { return 35; }
        @Override public int getCost() { return 35; }
        @Override protected boolean allowMobs() { return true; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu6.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel sl)) return;
            if (caster == null || !caster.m_6084_()) return;

            if (onCooldown(caster, world)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cFive Feeding Sharks is on cooldown."), true);
                return;
            }

            // For players, a cast that buys the jutsu continues straight into the spawn because
            // ensureUnlocked checks again after the purchase.
            if (caster instanceof Player player) {
                if (!ensureUnlocked(player, world, "Water Jutsu: Five Feeding Sharks")) return;
                player.m_5661_(Component.m_237113_("§bWater Style: Five Feeding Sharks!"), true);
            }

            caster.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp)
                NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );

            spawnFeedingSharks(sl, caster);
        }

        private static void spawnFeedingSharks(ServerLevel sl, LivingEntity caster) {
            EntityType<FeedingSharkEntity> type =
                ModEntities.FEEDING_SHARK.get();

            for (int i = 0; i < SHARK_COUNT; i++) {
                var shark = FeedingSharkEntity
                        .createForCasterSpread(type, sl, caster, i, i * SPAWN_STAGGER_TICKS);
                if (shark != null) sl.m_7967_(shark);
            }
        }
    }

    /**
     * Spawns one WaterDragonEntity at the caster's position, facing the look direction, with a
     * target chosen in advance when one lies in the aim path.
     */
    public static class WaterDragonBullet extends UnlockableWaterJutsu {
    	public WaterDragonBullet() { super(); }

        private static final String COOLDOWN_TAG = "WaterDragonCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override public ResourceLocation getIconLocation(LivingEntity entity) { return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu7.png"); }
        @Override public Jutsu.Enum getJutsuType() { 
		return Jutsu.Enum.WATER; }

        @Override protected int getId() { 
		return 7; }
        @Override protected int unlockCost() { return 50; }
        @Override public int getCost() { 
		return 50; }
        @Override protected boolean allowMobs() { 
		return true; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @SuppressWarnings({ "removal", "unchecked" })
		@Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_) return;
            CompoundTag data = caster.getPersistentData();

            // Here the unlock check comes before the cooldown check, the reverse of the other
            // jutsu, so the purchase attempt happens whatever the cooldown tag holds.
            if (caster instanceof Player player) {
				if (!ensureUnlocked(player, world, "Water Dragon Bullet")) return;
			}

            if (onCooldown(caster, world)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cWater Dragon Bullet is on cooldown."), true);
                return;
            }

            Vec3 lookVec = caster.m_20154_();
            if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§bWater Release: Water Dragon Bullet"), true);

            WaterDragonEntity dragon = createWithShooter(ModEntities.WATER_DRAGON.get(), world , caster);
            dragon.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());

            // Yaw comes from the Mth helper over (-x, z) and pitch from it over (y, horizontal
            // length), both converted to degrees. The same values are written to every rotation
            // field, including head and body, so the dragon starts out facing the aim.
            float yaw = (float) (Mth.m_14136_(-lookVec.f_82479_, lookVec.f_82481_) * (180.0 / Math.PI));
            float pitch = (float) (Mth.m_14136_(lookVec.f_82480_, lookVec.m_165924_()) * (180.0 / Math.PI));
            dragon.m_146922_(yaw);
            dragon.m_146926_(pitch);
            dragon.f_19859_ = yaw;
            dragon.f_19860_ = pitch;
            dragon.m_5616_(yaw);
            dragon.m_5618_(yaw);

            dragon.setAnimationType(WaterDragonEntity.WaterDragonAnimationType.ATTACK_SPIN);

            world.m_7967_(dragon);

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }
        }

        /**
         * Builds the dragon and targets the living entity nearest the shooter, by m_20280_, among
         * those canDamageTarget accepts inside the box spanning the eye and a point 16 blocks
         * along the look, grown by 1.5. The box is axis-aligned, so a diagonal aim also covers
         * space well off the line. With no candidates, no target is set.
         */
        public static WaterDragonEntity createWithShooter(EntityType<WaterDragonEntity> type, Level level, LivingEntity shooter) {
            WaterDragonEntity entity = new WaterDragonEntity(type, level, shooter);
            Vec3 look = shooter.m_20154_();
            Vec3 start = shooter.m_146892_();
            Vec3 end   = start.m_82549_(look.m_82490_(16));
            AABB box   = new AABB(start, end).m_82400_(1.5);

            LivingEntity nearest = level
                    .m_6443_(LivingEntity.class, box, entity::canDamageTarget).stream()
                    .min(Comparator.comparingDouble((LivingEntity e) -> e.m_20280_(shooter)))
                    .orElse(null);

            if (nearest != null) entity.setTarget(nearest);
            return entity;
        }
    }

    /**
     * Fires four WaterSenbon from just in front of the eye, all homing on the living entity under
     * the aim if the trace finds one; isUnlocked reports true for non-player casters.
     */
    public static class HeavenlyWeeping extends UnlockableWaterJutsu {
    	public HeavenlyWeeping() { super(); }

		private static final String COOLDOWN_TAG = "HeavenlyWeepingCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override public int getId() { return 8; }
        @Override public int unlockCost() { return 40; }
        @Override public int getCost() { return 40; }
        @Override protected boolean allowMobs() { return true; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;

            CompoundTag data = caster.getPersistentData();

            if (onCooldown(caster, world)) {
                if (caster instanceof Player p) {
                    p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                }
                return;
            }

            if (caster instanceof Player player) {
                // A locked player's cast only attempts the purchase and ends; the senbon fire on a
                // later cast.
                if (!isUnlocked(player, world)) {
                    tryUnlock(player, "Water Jutsu: Heavenly Weeping");
                    return;
                }
                player.m_5661_(Component.m_237113_("§bWater Style: Heavenly Weeping!"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp)
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));

            Vec3 eyePos = caster.m_20299_(1.0f);
            Vec3 lookVec = caster.m_20154_().m_82541_();

            final double maxTraceDist = 40.0;
            final float hitboxRadius = 0.5f;
            Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxTraceDist));

            // The search box is the caster's bounding box swept 40 blocks along the look and grown
            // by 0.5. The ProjectileUtil helper then gets the eye-to-end segment, this box, a
            // filter for other living entities and a squared limit of 40 * 40 = 1600.
            AABB reachBox = caster.m_20191_().m_82369_(lookVec.m_82490_(maxTraceDist)).m_82400_(hitboxRadius);

            EntityHitResult entityHit = ProjectileUtil.m_37287_(
                caster,
                eyePos,
                endVec,
                reachBox,
                e -> e instanceof LivingEntity && e != caster,
                maxTraceDist * maxTraceDist
            );

            LivingEntity homingTarget = null;
            if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity l) {
                homingTarget = l;
            }

            int numberOfSenbon = 4;
            // Each senbon gets its own random yaw and pitch offsets: the random value minus 0.5,
            // scaled by the 10° spread, so the offsets are centred on the aim.
            double spreadAngle = Math.toRadians(10);

            // The same speed is passed to the senbon's constructor and used to scale its starting
            // velocity, 4.5 blocks per tick along its direction.
            double diskSpeed = 4.5;

            RandomSource rnd = world.m_213780_();

            for (int i = 0; i < numberOfSenbon; i++) {
                double yawOffset = (rnd.m_188500_() - 0.5) * spreadAngle;
                double pitchOffset = (rnd.m_188500_() - 0.5) * spreadAngle;

                Vec3 dir = lookVec.m_82524_((float) yawOffset).m_82496_((float) pitchOffset).m_82541_();

                WaterSenbon senbon = new WaterSenbon(serverLevel, caster, homingTarget, diskSpeed);
                senbon.m_20256_(dir.m_82490_(diskSpeed));

                // Yaw is atan2(z, x) minus 90 and pitch is negated, a different convention from
                // WaterDragonBullet's: for dir (0,0,1) yaw is 0, and for (1,0,0) it is -90.
                float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90f;
                float pitch = (float) -Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
                senbon.m_146922_(yaw);
                senbon.m_146926_(pitch);
                senbon.f_19859_ = yaw;
                senbon.f_19860_ = pitch;

                // Each senbon starts 0.3 blocks from the eye along its own direction and 0.1
                // lower, so the four start slightly apart.
                double px = eyePos.f_82479_ + dir.f_82479_ * 0.3;
                double py = eyePos.f_82480_ - 0.1 + dir.f_82480_ * 0.3;
                double pz = eyePos.f_82481_ + dir.f_82481_ * 0.3;
                senbon.m_6034_(px, py, pz);

                serverLevel.m_7967_(senbon);
            }
        }


        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu8.png");
        }
    }

    /**
     * Has the longest cooldown here, 400 ticks. It creates the shark with
     * GreatSharkEntity.createForCaster, sets the caster as owner and spawns it. A locked player's
     * cast only attempts the purchase, and non-player casters pass isUnlocked.
     */
    public static class GreatSharkBullet extends UnlockableWaterJutsu {
        private static final String COOLDOWN_TAG = "GreatSharkBulletCooldown";
        private static final int COOLDOWN_TICKS = 400;

        @Override public int getId() { return 10; }
        @Override public int unlockCost() { return 60; }
        @Override public int getCost() { return 60; }
        @Override protected boolean allowMobs() { return true; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/water/waterjutsu10.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (world.f_46443_) return;

            CompoundTag data = caster.getPersistentData();

            if (onCooldown(caster, world)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cGreat Shark Bullet is on cooldown."), true);
                return;
            }

            if (caster instanceof Player player) {
                if (!isUnlocked(player, world)) {
                    tryUnlock(player, "Water Jutsu: Great Shark Bullet");
                    return;
                }
                player.m_5661_(Component.m_237113_("§bWater Style: Great Shark Bullet!"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp)
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));

            GreatSharkEntity shark = GreatSharkEntity.createForCaster(ModEntities.GREAT_SHARK.get(), world, caster);
            shark.setOwner(caster);
            world.m_7967_(shark);
        }
    }
	
}
