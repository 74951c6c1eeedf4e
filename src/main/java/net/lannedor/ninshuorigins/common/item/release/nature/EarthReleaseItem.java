/*
 * Defines the Earth release item and the ten earth jutsu it carries. Each jutsu is a nested
 * subclass of UnlockableEarthJutsu, which gives all of them one way to check and buy unlocks with
 * JP. A typical executeJutsu runs on the server and checks a cooldown value kept in the caster's
 * persistent data. A player who has not yet unlocked the jutsu pays for it on first use. The jutsu
 * then spends its resources and either spawns an entity or registers a helper task that carries
 * the effect over later ticks. Toggle and channelled jutsu keep their on/off state in the player
 * capability variables and push it to the client with vars.sync, while most cooldowns are also
 * sent to the caster with SCJutsuSyncPacket.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthDragonEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthGolemEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMausoleumDumplingEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthVolcanoEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.helpers.EarthPalmScatterTask;
import net.lannedor.ninshuorigins.common.item.release.helpers.EarthRampartTask;
import net.lannedor.ninshuorigins.common.item.release.helpers.EarthRampartTaskRegistry;
import net.lannedor.ninshuorigins.common.item.release.helpers.EarthThrowingStonesTask;
import net.lannedor.ninshuorigins.common.item.release.helpers.EarthThrowingStonesTaskRegistry;
import net.lannedor.ninshuorigins.common.item.release.helpers.MovingEarthTask;
import net.lannedor.ninshuorigins.common.item.release.helpers.MovingEarthTaskRegistry;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class EarthReleaseItem extends Release_Base {

    /**
     * The order of jutsu passed here does not follow their getId values. The third entry,
     * EarthMausoleumDumpling, has id 6, and RockFistJutsu has id 4, so ids cannot be read from
     * positions in this list.
     */
    public EarthReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.EARTH,
            new EarthTearingPalm(),
            new EarthDragonJutsu(),
            new EarthMausoleumDumpling(),
            new EarthRampartJutsu(),
            new RockFistJutsu(),
            new EarthThrowingStonesJutsu(),
            new MovingEarthCore(),
            new EarthGolem(),
            new EarthRisingExcavation(),
            new WeightRockTechnique()
        );
    }

    /**
     * After the lines from super, six unlock entries are added, all keyed on
     * "Unlocked_Earth_Jutsu". Each pairs an id with the JP price that jutsu's getId and unlockCost
     * return, for example id 2 with 18 for Earth Dragon Bullet. The entries cover ids 1, 2, 3, 8,
     * 9 and 10. Changing an unlockCost below without changing the matching number here makes the
     * tooltip show the wrong price.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 1, 5, "Tearing Earth Turning Palm");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 2, 18, "Earth Dragon Bullet");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 3, 24, "Moving Earth Core");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 8, 75, "Earth Golem");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 9, 85, "Rising Excavation");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Earth_Jutsu", 10, 85, "Added Weight Rock Technique");
    }
    /**
     * Base of every earth jutsu in this file. It fixes the jutsu type to EARTH and stores unlock
     * state under the one capability field CAP_FIELD, with each jutsu told apart only by its
     * getId. Subclasses supply that id and the JP price through unlockCost, so two jutsu returning
     * the same id would share one unlock.
     */
    public abstract static class UnlockableEarthJutsu extends NinshuJutsu {
        protected static final String CAP_FIELD = "Unlocked_Earth_Jutsu";

        protected abstract int getId();
        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.EARTH;
        }

        /**
         * Only players are checked against the capability. Any other LivingEntity counts as
         * unlocked, so non-player casters never go through tryUnlock, the proficiency check or JP
         * spending.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return true;
        }

        /**
         * Returns true only after JP has been deducted and the unlock recorded. The steps run in
         * order: proficiency check, JP comparison, then the writes and a single sync. Example:
         * with 20 JP and unlockCost 18, JP becomes 2 and the id is unlocked. With 10 JP nothing is
         * written, and the message names the needed cost of 18.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // The proficiency string is read from "Nature_Proficiencies". A player without Earth
            // Release is turned away here, before any JP is read or spent.
            if (!EntityUtils.hasNature((String)vars.getData("Nature_Proficiencies", String.class.getName()), Natures.Enum.EARTH_RELEASE)) {
                player.m_5661_(Component.m_237113_("§cYou lack the Earth Release proficiency."), true);
                return false;
            }

            // The cast assumes the "JP" entry holds an Integer. Equal JP and cost is enough, since
            // the comparison below uses >=.
            int jp = (int)vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();

            if (jp >= cost) {
                vars.setData("JP", Integer.class.getName(), jp - cost);
                EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
                player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
                // The sync comes after both writes, so the client receives the lowered JP and the
                // new unlock together.
                vars.sync(player);
                return true;
            }

            player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
            return false;
        }
    }

    /**
     * Tearing Earth Turning Palm casts a ray from the eyes. Around the block it hits, it scatters
     * the nearby blocks through EarthPalmScatterTask and damages and knocks back the living
     * entities inside the same box.
     */
    public static class EarthTearingPalm extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthTearingPalmCooldown";
        private static final int COOLDOWN_TICKS = 80;

        @Override public int getCost() { return 8; }
        @Override public int getId() { return 1; }
        @Override public int unlockCost() { return 5; }

        /**
         * Any positive value under COOLDOWN_TAG counts as cooldown. executeJutsu writes
         * COOLDOWN_TICKS there, and no method in this file lowers it.
         */
        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            CompoundTag data = entity.getPersistentData();
            return data.m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Both guards must pass. serverLevel is needed below for the ray cast, the block scan,
            // the scatter task and the entity search.
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            CompoundTag data = entity.getPersistentData();
            if (onCooldown(entity, world)) {
                if (entity instanceof Player player) player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            // The unlock is bought before the hand check below. A first cast made while holding
            // the item in hand can therefore spend JP and still be refused.
            if (entity instanceof Player player) {
                if (!isUnlocked(player, world)) {
                    if (!tryUnlock(player, "Tearing Earth Turning Palm")) return;
                }
            }
            if (entity instanceof Player player) {
                // The cast is refused when EarthReleaseItem is in either hand. The check only
                // applies when the caster is a player.
                if (player.m_21205_().m_41720_() instanceof EarthReleaseItem || player.m_21206_().m_41720_() instanceof EarthReleaseItem) {
                    player.m_5661_(Component.m_237113_("§cYou cannot activate this jutsu directly from hand."), true);
                    return;
                }
                player.m_5661_(Component.m_237113_("§6Earth Style: Tearing Earth Turning Palm"), true);
                // Sync cooldown set by server to client for visual feedback
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }
            // The cooldown is written before the ray cast. A cast that hits no block within reach
            // still costs the full 80 ticks.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);

            Vec3 eye = entity.m_20299_(1.0F);
            Vec3 look = entity.m_20154_().m_82541_();
            // Reach is 6 + 2 × strength blocks, so strength 2 gives 10. OUTLINE shapes are used
            // and fluids are ignored, so the ray passes through water.
            Vec3 end = eye.m_82549_(look.m_82490_(6.0F + strength * 2.0F));
            BlockHitResult hit = serverLevel.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
            if (hit.m_6662_() != HitResult.Type.BLOCK) return;

            BlockPos center = hit.m_82425_();
            // Worked example at strength 2: radius is 5.0. The box around center is passed 5.0 for
            // x and z and 3.33 for y, so the affected area is wider than it is tall.
            double radius = 2.5 + strength * 1.25;
            AABB box = new AABB(center).m_82377_(radius, radius / 1.5, radius);

            // Every position between the floored box corners is visited. A block is kept only if
            // m_60795_ is false and m_60800_ is not negative. The list is built even when the
            // scatter below is skipped.
            List<BlockPos> toMove = BlockPos.m_121886_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                    Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_), Mth.m_14107_(box.f_82293_))
                    .map(BlockPos::m_7949_)
                    .filter(pos -> { BlockState state = serverLevel.m_8055_(pos); return !state.m_60795_() && state.m_60800_(serverLevel, pos) >= 0.0F; })
                    .toList();

            // Blocks are only scattered when the game rule f_46132_ is on. The entity damage after
            // this runs either way.
            if (serverLevel.m_46469_().m_46207_(GameRules.f_46132_)) {
                EarthPalmScatterTask scatterTask = new EarthPalmScatterTask(serverLevel, toMove, center, strength);
                MovingEarthTaskRegistry.registerScatterTask(scatterTask);
            }

            // The caster, anything for which m_6084_ is false, armor stands, and anyone
            // SquadCombatRules.canDamage rejects are all left out of the hit list.
            List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, box,
                    e -> e != entity && e.m_6084_() && !(e instanceof ArmorStand) && SquadCombatRules.canDamage(entity, e));
            for (LivingEntity target : targets) {
                // Damage is 5 + 1.5 × strength, which is 8 at strength 2. A player caster uses a
                // different damage-source factory from other casters.
                float dmg = 5.0F + strength * 1.5F;
                if (entity instanceof Player player) target.m_6469_(serverLevel.m_269111_().m_269075_(player), dmg);
                else target.m_6469_(serverLevel.m_269111_().m_269333_(entity), dmg);
                // The push points from the block's center to the target and is normalised. It is
                // then scaled by 0.8 + 0.2 × strength (1.2 at strength 2), and 0.3 is added on y
                // so targets are lifted as well as pushed back.
                Vec3 pushVec = target.m_20182_().m_82546_(Vec3.m_82512_(center)).m_82541_().m_82490_(0.8 + strength * 0.2).m_82520_(0, 0.3, 0);
                target.m_20256_(pushVec);
            }
        }
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu1.png");
        }
    }

    /**
     * Earth Dragon Bullet spawns one EarthDragonEntity on the aimed block, or in front of the
     * caster if nothing is hit. The dragon is turned to the caster's look direction and tagged
     * with the caster's UUID.
     */
    public static class EarthDragonJutsu extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthDragonCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override public int getCost() { return 10; }
        @Override public int getId() { return 2; }
        @Override public int unlockCost() { return 18; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            CompoundTag data = entity.getPersistentData();
            if (onCooldown(entity, world)) {
                if (entity instanceof Player player) player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (entity instanceof Player player) {
                if (!isUnlocked(player, world)) {
                    if (!tryUnlock(player, "Earth Dragon Bullet")) return;
                }
                player.m_5661_(Component.m_237113_("§6Earth Style: Earth Dragon Bullet"), true);
            }
            // Every caster gets the persistent cooldown value. Only a ServerPlayer is also sent
            // the sync packet.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (entity instanceof net.minecraft.server.level.ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp), new net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            Vec3 eyePos = entity.m_20299_(1.0F);
            Vec3 lookVec = entity.m_20154_().m_82541_();
            // Reach is 5 + 1.5 × strength, so strength 2 gives 8 blocks. COLLIDER shapes are used,
            // unlike the palm.
            double range = 5.0 + (strength * 1.5);
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(range));
            BlockHitResult hitResult = serverLevel.m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            Vec3 spawnPos;
            // On a block hit, the dragon spawns centred on the block above the hit. Otherwise it
            // spawns 2 blocks along the look vector from the eyes, which can leave it in mid-air.
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos hitPos = hitResult.m_82425_().m_7494_();
                spawnPos = new Vec3(hitPos.m_123341_() + 0.5, hitPos.m_123342_(), hitPos.m_123343_() + 0.5);
            } else {
                spawnPos = eyePos.m_82549_(lookVec.m_82490_(2.0));
            }
            EarthDragonEntity dragon = new EarthDragonEntity(ModEntities.EARTH_DRAGON.get(), serverLevel);
            // Yaw and pitch are derived from the look vector. The constant 57.2957763671875 is
            // 180/π, which turns the radian result into degrees.
            float yaw = (float) (Mth.m_14136_(-lookVec.f_82479_, lookVec.f_82481_) * 57.2957763671875);
            float pitch = (float) -(Mth.m_14136_(lookVec.f_82480_, lookVec.m_165924_()) * 57.2957763671875);
            dragon.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, pitch);
            // The same two angles go into every rotation setter and field listed here and on the
            // next line, so all of them agree before the entity joins the level.
            dragon.m_146922_(yaw); dragon.m_146926_(pitch); dragon.f_19859_ = yaw; dragon.f_19860_ = pitch;
            dragon.m_5616_(yaw); dragon.f_20886_ = yaw; dragon.m_5618_(yaw); dragon.f_20884_ = yaw;
            // CasterUUID is stored in the dragon's own persistent data. The sound plays at the
            // caster's position and the particles at the spawn point, raised by 0.5.
            dragon.getPersistentData().m_128362_("CasterUUID", entity.m_20148_());
            serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0f, 0.9f);
            serverLevel.m_8767_(ParticleTypes.f_123796_, spawnPos.f_82479_, spawnPos.f_82480_ + 0.5, spawnPos.f_82481_, 12, 0.25, 0.25, 0.25, 0.02);
            // The spawn animation is triggered before m_7967_ adds the dragon to the level.
            dragon.triggerAnim("controller", "spawn");
            serverLevel.m_7967_(dragon);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu2.png");
        }
    }

    /**
     * Moving Earth Core only runs for a ServerPlayer caster. After its checks, all of its work is
     * handed to a MovingEarthTask registered with MovingEarthTaskRegistry.
     */
    public static class MovingEarthCore extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "MovingEarthCoreCooldown";
        private static final int COOLDOWN_TICKS = 60;

        @Override public int getCost() { return 20; }
        @Override public int getId() { return 3; }
        @Override public int unlockCost() { return 24; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            CompoundTag data = entity.getPersistentData();
            return data.m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof ServerPlayer player)) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            CompoundTag data = player.getPersistentData();
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Moving Earth Core")) return;
            }
            player.m_5661_(Component.m_237113_("§6Earth Style: Moving Earth Core!"), true);
            // The cooldown is set and synced before the game-rule check. A cast refused because
            // the rule is off still starts the 60-tick cooldown.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            
            boolean mobGriefing = serverLevel.m_46469_().m_46207_(GameRules.f_46132_);
            if (!mobGriefing) {
                player.m_5661_(Component.m_237113_("§cThis jutsu requires mob griefing to be enabled."), true);
                return;
            }

            // radius 2, depth 10, holdTicks 40 and removeAfterTicks 100 are passed unchanged to
            // MovingEarthTask. The mobGriefing value it receives is always true, because false has
            // already returned.
            int radius = 2;
            int depth = 10;
            
            // The direction comes from player.m_6047_(). When it is false the code goes up and
            // plays "earthreleasemovingearthcoreup"; when it is true it plays the "down" form. The
            // animation is sent to all clients with the player's entity id.
            boolean goingUp = !player.m_6047_();
            String MovingEarthCoreAnim = "earthreleasemovingearthcore" + (goingUp ? "up" : "down");
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SCAnimationPacket(MovingEarthCoreAnim, player.m_19879_()));
            
            int holdTicks = 40;
            int removeAfterTicks = 100;
            
            MovingEarthTask task = new MovingEarthTask(serverLevel, player, radius, depth, goingUp, mobGriefing, holdTicks, removeAfterTicks);
            MovingEarthTaskRegistry.registerTask(task);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu3.png");
        }
    }

    /**
     * Earth Rampart is channelled. executeJutsu pays START_COST, sets the active flag and fires a
     * first pulse. tickActive then charges CHAKRA_DRAIN_AMOUNT for each pulse that places blocks,
     * every PULSE_INTERVAL counted ticks. stop clears the state and starts the cooldown.
     */
    public static class EarthRampartJutsu extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthRampartCooldown";
        private static final int COOLDOWN_TICKS = 80;

        /**
         * RAMPART_ACTIVE and RAMPART_TICKS live in the synced capability variables.
         * RAMPART_STRENGTH is kept in persistent data so that tickActive can reuse the strength of
         * the original cast.
         */
        private static final String RAMPART_ACTIVE = "EarthRampartActive";
        private static final String RAMPART_TICKS  = "EarthRampartTicks";
        private static final String RAMPART_STRENGTH = "EarthRampartStrength";

        private static final int PULSE_INTERVAL = 5;
        private static final int CHAKRA_DRAIN_AMOUNT = 8;
        private static final int START_COST = 20;

        private static final double RANGE = 24.0D;

        private static final ResourceLocation RAMPART_POS_FX = new ResourceLocation("photon:doton_doryuheki");

        /**
         * Returns 0 because this class charges chakra itself through START_COST and the per-pulse
         * drain.
         */
        @Override public int getCost() { return 0; }
        @Override public int getId() { return 5; }
        @Override public int unlockCost() { return 115; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            // The checks run in this order: cooldown, unlock, standing on the ground, server
            // level, already active, then chakra. Chakra is only spent after all of them pass.
            if (onCooldown(player, world)) { player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true); return; }
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Earth Rampart")) return;
            }
            if (!player.m_20096_()) { player.m_5661_(Component.m_237113_("§cYou must be standing on the ground."), true); return; }
            if (!(world instanceof ServerLevel serverLevel)) return;
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(RAMPART_ACTIVE, Boolean.class.getName());
            // A second cast while the rampart is active does nothing. It neither stops the rampart
            // nor restarts it.
            if (Boolean.TRUE.equals(active)) return;
            int chakra = (int) vars.getData("Chakra", Integer.class.getName());
            if (chakra < START_COST) { player.m_5661_(Component.m_237113_("§cNot enough chakra."), true); return; }
            // Worked example: 50 chakra becomes 30 on start. Pulses that place blocks then take it
            // to 22, 14 and 6. At the next pulse tick, 6 is below 8, so the rampart stops.
            vars.setData("Chakra", Integer.class.getName(), chakra - START_COST);
            vars.setData(RAMPART_ACTIVE, Boolean.class.getName(), true);
            vars.setData(RAMPART_TICKS, Integer.class.getName(), 0);
            vars.sync(player);
            player.getPersistentData().m_128350_(RAMPART_STRENGTH, strength);
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SCAnimationPacket("earthrampart", player.m_19879_()));
            player.m_5661_(Component.m_237113_("§6Earth Style: Earth Rampart!"), true);
            // The first pulse passes tickCount 0, so it costs no chakra and plays the sound, since
            // 0 % 10 is 0.
            applyRampartPulse(serverLevel, (ServerPlayer) player, strength, 0);
        }

        /**
         * Each call does nothing unless the active flag is set and the code is on the server. It
         * stops the rampart when the player is not alive, m_5833_ is true, or the player leaves
         * the ground. Otherwise it advances RAMPART_TICKS by one. It pulses and syncs only when
         * the count before the increment is a multiple of PULSE_INTERVAL, for example at 0, 5 and
         * 10.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(RAMPART_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) return;
            if (level.f_46443_) return;
            if (!(player instanceof ServerPlayer sp)) return;
            if (!(level instanceof ServerLevel serverLevel)) return;
            if (!player.m_6084_() || player.m_5833_() || !player.m_20096_()) { stop(player); return; }
            int t = (int) vars.getData(RAMPART_TICKS, Integer.class.getName());
            float strength = player.getPersistentData().m_128457_(RAMPART_STRENGTH);
            if (t % PULSE_INTERVAL == 0) {
                int chakra = (int) vars.getData("Chakra", Integer.class.getName());
                // The chakra check comes before the pulse. Running dry ends the rampart through
                // stop, which also starts the cooldown.
                if (chakra < CHAKRA_DRAIN_AMOUNT) { stop(player); player.m_5661_(Component.m_237113_("§cEarth Rampart ended (out of chakra)."), true); return; }
                boolean didPulse = applyRampartPulse(serverLevel, sp, strength, t);
                // Chakra is only drained when the pulse registered a task. A pulse with no valid
                // ground or no blocks costs nothing, but the counter still advances.
                if (didPulse) vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }
            vars.setData(RAMPART_TICKS, Integer.class.getName(), t + 1);
            if (t % PULSE_INTERVAL == 0) vars.sync(player);
        }

        /**
         * Resets both capability entries, syncs them, and removes the stored strength. The
         * cooldown is set only on the server side, so calling stop again sets the cooldown again.
         */
        public static void stop(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            vars.setData(RAMPART_ACTIVE, Boolean.class.getName(), false);
            vars.setData(RAMPART_TICKS, Integer.class.getName(), 0);
            vars.sync(player);
            player.getPersistentData().m_128473_(RAMPART_STRENGTH);
            if (!level.f_46443_) setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        /**
         * Writes the cooldown into persistent data for any player. The packet goes only to a
         * ServerPlayer.
         */
        private static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
            player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket(cooldownTag, cooldownTicks));
            }
        }

        /**
         * width is 3 + floor(0.75 × strength) kept within 3 to 7, depth is 1 + floor(0.25 ×
         * strength) kept within 1 to 3, and height is fixed at 2. At strength 4 this gives width 6
         * and depth 2. holdTicks is 40 with the game rule on and 400 with it off. The method
         * returns false without registering anything when no ground is found or the task has no
         * blocks.
         */
        private static boolean applyRampartPulse(ServerLevel serverLevel, ServerPlayer player, float strength, int tickCount) {
            BlockPos target = findLookedGround(serverLevel, player, RANGE);
            if (target == null) return false;
            boolean mobGriefing = serverLevel.m_46469_().m_46207_(GameRules.f_46132_);
            int width = Mth.m_14045_(3 + Mth.m_14143_(strength * 0.75F), 3, 7);
            int height = 2;
            int depth = Mth.m_14045_(1 + Mth.m_14143_(strength * 0.25F), 1, 3);
            int holdTicks = mobGriefing ? 40 : 400;
            int riseEveryTicks = 1;
            Vec3 look = player.m_20154_();
            EarthRampartTask task = new EarthRampartTask(serverLevel, player, target, look, width, height, depth, holdTicks, riseEveryTicks, RAMPART_POS_FX, mobGriefing);
            if (!task.hasBlocks()) return false;
            EarthRampartTaskRegistry.registerTask(task);
            // Pulses come every 5 counted ticks but the sound only every 10, so it plays on every
            // other pulse: at 0, 10, 20 and so on.
            if (tickCount % 10 == 0) serverLevel.m_5594_(null, target, SoundEvents.f_12447_, SoundSource.PLAYERS, 0.9f, 0.7f);
            return true;
        }

        /**
         * Casts a RANGE-long COLLIDER ray, 24 blocks. If the hit block satisfies m_60795_, the
         * block below is tried once. The result is null when both satisfy it or when nothing is
         * hit.
         */
        private static BlockPos findLookedGround(ServerLevel level, ServerPlayer player, double range) {
            Vec3 eye = player.m_20299_(1.0F);
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 end = eye.m_82549_(look.m_82490_(range));
            BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.m_6662_() != HitResult.Type.BLOCK) return null;
            BlockPos pos = hit.m_82425_();
            if (level.m_8055_(pos).m_60795_()) pos = pos.m_7495_();
            if (level.m_8055_(pos).m_60795_()) return null;
            return pos;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu4.png");
        }
    }

    /**
     * Earth Mausoleum Dumpling works with two presses. The first lifts a stone and remembers its
     * UUID in persistent data. The second queues that stone's throw. The tick handler below keeps
     * the synced HOLDING_TAG flag in step with whether that stone still exists and is unthrown.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static class EarthMausoleumDumpling extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthMausoleumDumpCooldown";
        private static final int COOLDOWN_TICKS = 70;
        private static final String HOLDING_TAG = "HoldingEarthMausoleumDump";
        private static final String STONE_UUID_TAG = "HoldingEarthMausoleumDumpUUID";
        /**
         * Passed to queueThrow as the delay between the second press and the throw.
         */
        private static final int THROW_DELAY_TICKS = 10;

        @Override public int getCost() { return 16; }
        @Override public int getId() { return 6; }
        @Override public int unlockCost() { return 36; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            if (!(entity instanceof ServerPlayer player)) return;
            CompoundTag data = player.getPersistentData();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Earth Mausoleum Dumpling")) return;
            }
            // The throw path runs before the cooldown and ground checks, so a held stone can be
            // thrown in mid-air. onCooldown only stops a new stone from being lifted.
            EarthMausoleumDumplingEntity existingStone = getHeldStone(serverLevel, data);
            if (existingStone != null && existingStone.m_6084_() && existingStone.getStoneState() != EarthMausoleumDumplingEntity.StoneState.THROWN) {
                // Further presses while a throw is already queued do nothing, so the velocity is
                // fixed by the press that queued it.
                if (!existingStone.isThrowQueued()) {
                    Vec3 look = player.m_20154_().m_82541_();
                    // Speed along the look is 1.65 + 0.20 × strength, which is 2.05 at strength 2.
                    // Another 0.15 is then added upward.
                    Vec3 velocity = look.m_82490_(1.65D + strength * 0.20D).m_82520_(0.0D, 0.15D, 0.0D);
                    existingStone.queueThrow(velocity, THROW_DELAY_TICKS);
                    NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SCAnimationPacket("earthmausoleumdumpthrow", player.m_19879_()));
                }
                return;
            }
            if (onCooldown(player, world)) { player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true); return; }
            if (!player.m_20096_()) { player.m_5661_(Component.m_237113_("§cYou must be standing on the ground."), true); return; }
            Vec3 eyePos = player.m_20299_(1.0F);
            Vec3 lookVec = player.m_20154_().m_82541_();
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(8.0D));
            BlockHitResult hitResult = serverLevel.m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hitResult.m_6662_() != HitResult.Type.BLOCK) { player.m_5661_(Component.m_237113_("§cAim at the ground in front of you."), true); return; }
            BlockPos targetBlock = hitResult.m_82425_();
            if (serverLevel.m_8055_(targetBlock).m_60795_()) targetBlock = targetBlock.m_7495_();
            if (serverLevel.m_8055_(targetBlock).m_60795_()) { player.m_5661_(Component.m_237113_("§cNo solid ground found."), true); return; }
            // The spawn column is 1.4 blocks ahead, using only the look's x and z. The search
            // starts 0.2 below the feet, so it normally begins in the block the player stands on.
            Vec3 front = player.m_20182_().m_82520_(lookVec.f_82479_ * 1.4D, 0.0D, lookVec.f_82481_ * 1.4D);
            BlockPos spawnBlock = BlockPos.m_274561_(front.f_82479_, player.m_20186_() - 0.2D, front.f_82481_);
            while (spawnBlock.m_123342_() > serverLevel.m_141937_() && serverLevel.m_8055_(spawnBlock).m_60795_()) spawnBlock = spawnBlock.m_7495_();
            if (serverLevel.m_8055_(spawnBlock).m_60795_()) spawnBlock = targetBlock;
            // The stone is centred on the block in x and z and placed 1.15 above the block's y.
            Vec3 spawnPos = new Vec3(spawnBlock.m_123341_() + 0.5D, spawnBlock.m_123342_() + 1.15D, spawnBlock.m_123343_() + 0.5D);
            EarthMausoleumDumplingEntity stone = new EarthMausoleumDumplingEntity(ModEntities.EARTH_MAUSOLEUMDUMPLING.get(), serverLevel, player);
            stone.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            // m_36781_ is given 8 + 2.5 × strength, which is 13 at strength 2. m_36735_ is given
            // 2.
            stone.m_36781_(8.0D + strength * 2.5D);
            stone.m_36735_(2);
            stone.startLiftFromGround(spawnPos, strength);
            serverLevel.m_7967_(stone);
            // The holding flag and the UUID are written after the stone is added to the level.
            // Together they are what turns the next press into a throw.
            vars.setData(HOLDING_TAG, Boolean.class.getName(), true);
            vars.sync(player);
            data.m_128362_(STONE_UUID_TAG, stone.m_20148_());
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SCAnimationPacket("earthmausoleumdumplift", player.m_19879_()));
            player.m_5661_(Component.m_237113_("§6Earth Style: Earth Mausoleum Dumpling"), true);
        }

        /**
         * Resolves the stored UUID to a live dumpling stone. If the entity is missing, of another
         * type, or not alive, the stale UUID is removed so the next press lifts a new stone.
         */
        private EarthMausoleumDumplingEntity getHeldStone(ServerLevel serverLevel, CompoundTag data) {
            if (!data.m_128403_(STONE_UUID_TAG)) return null;
            Entity entity = serverLevel.m_8791_(data.m_128342_(STONE_UUID_TAG));
            if (entity instanceof EarthMausoleumDumplingEntity stone && stone.m_6084_()) return stone;
            data.m_128473_(STONE_UUID_TAG);
            return null;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu6.png");
        }

        /**
         * Runs at END phase on the server for each player. It clears the UUID once the stone is
         * gone or THROWN, and sets HOLDING_TAG to match. vars.sync only runs when the flag
         * actually changes, so no packet goes out on the ticks where nothing changed.
         */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            if (!(event.player instanceof ServerPlayer player)) return;
            if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            CompoundTag data = player.getPersistentData();
            // The cast assumes HOLDING_TAG is present as a Boolean for every player.
            boolean currentHolding = (boolean) vars.getData(HOLDING_TAG, Boolean.class.getName());
            if (!data.m_128403_(STONE_UUID_TAG)) {
                if (currentHolding) { vars.setData(HOLDING_TAG, Boolean.class.getName(), false); vars.sync(player); }
                return;
            }
            Entity entity = serverLevel.m_8791_(data.m_128342_(STONE_UUID_TAG));
            if (entity instanceof EarthMausoleumDumplingEntity stone && stone.m_6084_()) {
                if (stone.getStoneState() == EarthMausoleumDumplingEntity.StoneState.THROWN) {
                    data.m_128473_(STONE_UUID_TAG);
                    if (currentHolding) { vars.setData(HOLDING_TAG, Boolean.class.getName(), false); vars.sync(player); }
                    return;
                }
                if (!currentHolding) { vars.setData(HOLDING_TAG, Boolean.class.getName(), true); vars.sync(player); }
                return;
            }
            data.m_128473_(STONE_UUID_TAG);
            if (currentHolding) { vars.setData(HOLDING_TAG, Boolean.class.getName(), false); vars.sync(player); }
        }
    }

    /**
     * Rock Fist is a toggle held in the capability entry "RockFistActive". The unlock check comes
     * first, so a first use may spend JP before the toggle is read.
     */
    public static class RockFistJutsu extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "RockFistCooldown";
        private static final int COOLDOWN_TICKS = 40;

        @Override public int getCost() { return 12; }
        @Override public int getId() { return 4; }
        @Override public int unlockCost() { return 30; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) { return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof ServerPlayer player)) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            CompoundTag data = player.getPersistentData();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Rock Fist")) return;
            }
            boolean active = (boolean) vars.getData("RockFistActive", Boolean.class.getName());
            // Turning the fist off ignores the cooldown, writes none, and plays the activation
            // sound at a lower volume and pitch. The 40-tick cooldown therefore only limits how
            // soon it can be turned on again.
            if (active) { vars.setData("RockFistActive", Boolean.class.getName(), false); vars.sync(player); player.m_5661_(Component.m_237113_("§7Earth Style: Rock Fist deactivated."), true); serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 0.8f, 0.8f); return; }
            if (onCooldown(player, world)) { player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true); return; }
            // The cooldown starts at activation and is synced to the caster. The active flag is
            // then set and synced separately.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            vars.setData("RockFistActive", Boolean.class.getName(), true);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§6Earth Style: Rock Fist!"), true);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12447_, SoundSource.PLAYERS, 1.0f, 0.85f);
            serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123814_, Blocks.f_50069_.m_49966_()), player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 18, 0.35D, 0.45D, 0.35D, 0.03D);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu5.png");
        }
    }

    /**
     * Earth Golem spawns an EarthGolemEntity one block above the block aimed at within 5 blocks.
     * Players go through performEarthJutsu, and every other caster through
     * performEarthJutsuForEntity.
     */
    public static class EarthGolem extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthGolemCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override public int getCost() { return 80; }
        @Override public int getId() { return 8; }
        @Override public int unlockCost() { return 75; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            CompoundTag data = entity.getPersistentData();
            return data.m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            CompoundTag data = entity.getPersistentData();
            if (onCooldown(entity, world)) {
                if (entity instanceof Player player) player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (entity instanceof Player player) {
                if (!isUnlocked(player, world)) {
                    if (!tryUnlock(player, "Earth Golem")) return;
                }
                player.m_5661_(Component.m_237113_("§6Earth Style: Earth Golem"), true);
                performEarthJutsu(player);
            } else {
                performEarthJutsuForEntity(entity);
            }
            // The cooldown is set even when the ray hit no block and no golem was spawned.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (entity instanceof ServerPlayer sp) NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
        }
        
        /**
         * The cast to ServerLevel relies on the f_46443_ check just before it. Unlike the entity
         * version, the player's golem is given the player through m_21828_, the player's UUID
         * through m_21816_, and m_7105_(true).
         */
        public static void performEarthJutsu(Player player) {
            if (player.m_9236_().f_46443_) return;
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
            EarthGolemEntity golem = new EarthGolemEntity(ModEntities.EARTH_GOLEM.get(), serverLevel);
            Vec3 eyePos = player.m_146892_();
            Vec3 lookVec = player.m_20154_();
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(5.0D));
            BlockHitResult hitResult = player.m_9236_().m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos hitPos = hitResult.m_82425_().m_7494_();
                Vec3 spawnPos = new Vec3(hitPos.m_123341_() + 0.5D, hitPos.m_123342_(), hitPos.m_123343_() + 0.5D);
                float yaw = player.m_146908_();
                golem.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, 0.0F);
                golem.m_21828_(player);
                golem.m_21816_(player.m_20148_());
                golem.m_7105_(true); 
                serverLevel.m_7967_(golem);
            }
        }
        
        /**
         * Places the golem the same way as performEarthJutsu but makes none of the player-specific
         * calls, so the caster is not passed to the golem.
         */
        public static void performEarthJutsuForEntity(LivingEntity caster) {
            if (caster.m_9236_().f_46443_) return;
            ServerLevel serverLevel = (ServerLevel) caster.m_9236_();
            EarthGolemEntity golem = new EarthGolemEntity(ModEntities.EARTH_GOLEM.get(), serverLevel);
            Vec3 eyePos = caster.m_146892_();
            Vec3 lookVec = caster.m_20154_();
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(5.0D));
            BlockHitResult hitResult = caster.m_9236_().m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos hitPos = hitResult.m_82425_().m_7494_();
                Vec3 spawnPos = new Vec3(hitPos.m_123341_() + 0.5D, hitPos.m_123342_(), hitPos.m_123343_() + 0.5D);
                float yaw = caster.m_146908_();
                golem.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, 0.0F);
                serverLevel.m_7967_(golem);
            }
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu8.png");
        }
    }

    /**
     * Earth Throwing Stones aims at the ground up to 28 blocks away and hands the stones to an
     * EarthThrowingStonesTask. isSafeEarthBlock, defined in this class, decides which block states
     * count as usable earth.
     */
    public static class EarthThrowingStonesJutsu extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "EarthThrowingStonesCooldown";
        private static final int COOLDOWN_TICKS = 70;
        private static final int THROW_DELAY_TICKS = 80;

        @Override public int getCost() { return 16; }
        @Override public int getId() { return 7; }
        @Override public int unlockCost() { return 36; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            if (!(entity instanceof ServerPlayer player)) return;
            CompoundTag data = entity.getPersistentData();
            if (onCooldown(entity, world)) { player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true); return; }
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Earth Throwing Stones")) return;
            }
            if (!player.m_20096_()) { player.m_5661_(Component.m_237113_("§cYou must be standing on the ground."), true); return; }
            
            Vec3 eyePos = entity.m_20299_(1.0F);
            Vec3 lookVec = entity.m_20154_().m_82541_();
            // Reach is 28 blocks, far longer than the other jutsu here. Every failure up to the
            // target check returns without setting the cooldown.
            Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(28.0D));
            BlockHitResult hitResult = serverLevel.m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            if (hitResult.m_6662_() != HitResult.Type.BLOCK) { player.m_5661_(Component.m_237113_("§cYou need to aim at ground in front of you."), true); return; }
            BlockPos targetBlock = hitResult.m_82425_();
            // If the hit block satisfies m_60795_, the block below is tried once. If that also
            // does, the cast fails with a message.
            if (serverLevel.m_8055_(targetBlock).m_60795_()) {
                BlockPos below = targetBlock.m_7495_();
                if (serverLevel.m_8055_(below).m_60795_()) { player.m_5661_(Component.m_237113_("§cNo solid ground was found."), true); return; }
                targetBlock = below;
            }
            
            // The cooldown starts only once a valid target exists, and is synced to the caster.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));

            // The animation goes to all clients. The task receives the target block, strength,
            // look vector and THROW_DELAY_TICKS of 80.
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SCAnimationPacket("earthreleaseflyingthrownstones", player.m_19879_()));
            EarthThrowingStonesTaskRegistry.registerTask(new EarthThrowingStonesTask(serverLevel, player, targetBlock, strength, lookVec, THROW_DELAY_TICKS));
            
            player.m_5661_(Component.m_237113_("§6Earth Style: Earth Throwing Stones"), true);
        }
        
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu7.png");
        }

        /**
         * Returns false for states that satisfy m_60795_ or m_155947_, or that have a negative
         * m_60800_. It then checks an exclusion list, an explicit allow list, and finally three
         * block tags. Any block that matches none of these returns false.
         */
        public static boolean isSafeEarthBlock(ServerLevel level, BlockPos pos, BlockState state) {
            if (state.m_60795_()) return false;
            if (state.m_155947_()) return false;
            if (state.m_60800_(level, pos) < 0.0F) return false;
            Block block = state.m_60734_();
            // Excluded blocks
            if (block == Blocks.f_50089_) return false;
            if (block == Blocks.f_152474_) return false;
            if (block == Blocks.f_50264_) return false;
            if (block == Blocks.f_152479_) return false;
            if (block == Blocks.f_49995_) return false;
            if (block == Blocks.f_152467_) return false;
            if (block == Blocks.f_49996_) return false;
            if (block == Blocks.f_152468_) return false;
            if (block == Blocks.f_152505_) return false;
            if (block == Blocks.f_152506_) return false;
            if (block == Blocks.f_49997_) return false;
            if (block == Blocks.f_152469_) return false;
            if (block == Blocks.f_50173_) return false;
            if (block == Blocks.f_152473_) return false;
            if (block == Blocks.f_50059_) return false;
            if (block == Blocks.f_152472_) return false;
            if (block == Blocks.f_50722_) return false;
            if (block == Blocks.f_50085_) return false;
            if (block == Blocks.f_50087_) return false;
            if (block == Blocks.f_50325_) return false;
            if (block == Blocks.f_50618_) return false;
            if (block == Blocks.f_50094_) return false;
            if (block == Blocks.f_50620_) return false;
            if (block == Blocks.f_50619_) return false;
            if (block == Blocks.f_50332_) return false;
            if (block == Blocks.f_50061_) return false;
            if (block == Blocks.f_50286_) return false;
            if (block == Blocks.f_50456_) return false;
            // From here on the explicit checks return true. Because every exclusion above returns
            // first, a block listed there stays excluded even if it is also in a tag below.
            if (block == Blocks.f_50493_) return true;
            if (block == Blocks.f_50440_) return true;
            if (block == Blocks.f_50546_) return true;
            if (block == Blocks.f_152549_) return true;
            if (block == Blocks.f_50599_) return true;
            if (block == Blocks.f_50195_) return true;
            if (block == Blocks.f_220864_) return true;
            if (block == Blocks.f_50129_) return true;
            if (block == Blocks.f_49994_) return true;
            if (block == Blocks.f_49992_) return true;
            if (block == Blocks.f_49993_) return true;
            if (block == Blocks.f_50069_) return true;
            if (block == Blocks.f_50652_) return true;
            if (block == Blocks.f_50079_) return true;
            if (block == Blocks.f_50334_) return true;
            if (block == Blocks.f_50228_) return true;
            if (block == Blocks.f_50122_) return true;
            if (block == Blocks.f_152496_) return true;
            if (block == Blocks.f_152497_) return true;
            if (block == Blocks.f_152550_) return true;
            if (block == Blocks.f_152551_) return true;
            if (block == Blocks.f_50134_) return true;
            if (block == Blocks.f_50137_) return true;
            if (block == Blocks.f_152597_) return true;
            // The tags are tested last, so they only add blocks that no explicit check above has
            // already decided.
            if (state.m_204336_(BlockTags.f_13061_)) return true;
            if (state.m_204336_(BlockTags.f_144274_)) return true;
            return state.m_204336_(BlockTags.f_13029_);
        }
    }

    /**
     * Rising Excavation spawns an EarthVolcanoEntity one block above the block aimed at within 5
     * blocks. Nothing is spawned and no cooldown is set if the ray misses.
     */
    public static class EarthRisingExcavation extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "RisingExcavationCooldown";
        private static final int COOLDOWN_TICKS = 90;

        @Override public int getCost() { return 100; }
        @Override public int getId() { return 9; }
        @Override public int unlockCost() { return 85; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            CompoundTag data = entity.getPersistentData();
            return data.m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            CompoundTag data = entity.getPersistentData();
            if (onCooldown(entity, world)) {
                if (entity instanceof Player player) player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (entity instanceof Player player) {
                if (!isUnlocked(player, world)) {
                    if (!tryUnlock(player, "Rising Excavation")) return;
                }
                player.m_5661_(Component.m_237113_("§6Earth Style: Rising Excavation!"), true);
            }
            Vec3 eyePos = entity.m_146892_(); Vec3 lookVec = entity.m_20154_(); Vec3 reachEnd = eyePos.m_82549_(lookVec.m_82490_(5.0D));
            BlockHitResult hitResult = world.m_45547_(new ClipContext(eyePos, reachEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos hitPos = hitResult.m_82425_().m_7494_(); Vec3 spawnPos = new Vec3(hitPos.m_123341_() + 0.5D, hitPos.m_123342_(), hitPos.m_123343_() + 0.5D);
                // m_20615_ may return null. In that case no volcano spawns, but the cooldown below
                // is still set because it sits outside the null check.
                EarthVolcanoEntity volcano = ModEntities.EARTH_VOLCANO.get().m_20615_(serverLevel);
                if (volcano != null) { float yaw = entity.m_146908_(); volcano.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, 0.0F); serverLevel.m_7967_(volcano); }
                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS); 
                if (entity instanceof net.minecraft.server.level.ServerPlayer sp) {
                    NinshuOrigins.PACKET_HANDLER.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp), new net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
                }
            }
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu9.png");
        }
    }

    /**
     * Added-Weight Rock is a toggle held in the capability entry "AddedWeightActive". Activation
     * costs ACTIVATION_COST chakra. The cooldown only starts when the technique is turned off.
     */
    public static class WeightRockTechnique extends UnlockableEarthJutsu {
        private static final String COOLDOWN_TAG = "AddedWeightRockTechniqueCooldown";
        private static final int COOLDOWN_TICKS = 90;
        private static final int ACTIVATION_COST = 100;

        @Override public int getId() { return 10; }
        @Override public int unlockCost() { return 85; }
        /**
         * Returns 0 because activation charges ACTIVATION_COST itself.
         */
        @Override public int getCost() { return 0; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            CompoundTag data = entity.getPersistentData();
            return data.m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof ServerPlayer player)) return;
            if (!(world instanceof ServerLevel serverLevel)) return;
            var vars = CapabilityUtils.getPlayerVariables(player);
            CompoundTag data = player.getPersistentData();

            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Added-Weight Rock Technique")) return;
            }

            // Toggle Deactivation
            boolean isActive = Boolean.TRUE.equals(vars.getData("AddedWeightActive", Boolean.class.getName()));
            // A missing or null flag reads as inactive because Boolean.TRUE.equals is used.
            // Turning the technique off writes COOLDOWN_TICKS only into persistent data.
            if (isActive) {
                vars.setData("AddedWeightActive", Boolean.class.getName(), false);
                vars.sync(player);
                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
                player.m_5661_(Component.m_237113_("§cAdded-Weight Rock Technique deactivated."), true);
                return;
            }

            // The cooldown only blocks activation. Deactivation above is always allowed.
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // Worked example: with 150 chakra, activation leaves 50. With 99 chakra it is refused
            // and nothing changes.
            int chakra = (int) vars.getData("Chakra", Integer.class.getName());
            if (chakra < ACTIVATION_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra. Requires " + ACTIVATION_COST + " chakra."), true);
                return;
            }

            // Activation
            vars.setData("Chakra", Integer.class.getName(), chakra - ACTIVATION_COST);
            vars.setData("AddedWeightActive", Boolean.class.getName(), true);
            vars.sync(player);
            
            player.m_5661_(Component.m_237113_("§6Earth Style: Added-Weight Rock Technique activated!"), true);
            // The sound plays at the player's position with pitch 0.8. No cooldown is set on
            // activation, so a deactivation can follow at any time.
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0f, 0.8f);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/earth/earthjutsu10.png");
        }
    }
}
