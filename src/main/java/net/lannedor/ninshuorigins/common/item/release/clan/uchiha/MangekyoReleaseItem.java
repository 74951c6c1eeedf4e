/*
 * Gives a Mangekyo release two eye-slot jutsu, one per eye, and each picks its effect from the
 * player's stored eye data. For a right eye whose type id matches the Kamui id, a cast toggles an
 * intangibility state and its phasing sub-mode. That state is kept as player capability data plus
 * the entity's noPhysics flag, and static helpers let other code query or end it. Otherwise a cast
 * traces a ray up to 32 blocks and applies Kagutsuchi (extinguish or spread black flames),
 * Amaterasu (ignite an entity or place a flame block), or both. Two cooldown values exist, an
 * entity persistent-data counter and a capability value, and onCooldown reports true when either
 * is positive.
 */
package net.lannedor.ninshuorigins.common.item.release.clan.uchiha;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.AmaterasuBlockEntity;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

public class MangekyoReleaseItem extends Release_Base {

    /**
     * Slot order puts the left eye first and the right eye second; only the right-eye instance can
     * reach the Kamui path.
     */
    public MangekyoReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new EyeSlotJutsu(false),
                new EyeSlotJutsu(true));
    }

    /**
     * There is one instance per eye, and every eye lookup goes through getEye, so the same code
     * serves both eyes with different stored data.
     */
    public static class EyeSlotJutsu extends NinshuJutsu {

        /**
         * Entity persistent-data key holding the flame cooldown; it is written as 80 at the end of
         * a flame cast and counts as active while positive.
         */
        private static final String COOLDOWN_TAG = "MangekyoEyeCooldown";
        private static final int COOLDOWN_TICKS = 80;
        /**
         * Ray length in blocks from the caster's eye position; the entity search in getTargetHit
         * is bounded by the same ray.
         */
        private static final double RANGE = 32.0D;
        public static final String KAMUI_INTANGIBLE_TAG = "Kamui_Intangible";
        public static final String KAMUI_TICKS_TAG = "Kamui_Intangible_Ticks";
        public static final String KAMUI_PEEK_TAG = "Kamui_Peek";
        public static final String KAMUI_LOCKED_TAG = "Kamui_Locked";
        public static final String KAMUI_COOLDOWN_TAG = "Kamui_Cooldown";
        /**
         * Five minutes in ticks at the standard 20 ticks per second: 20 × 60 × 5 = 6000.
         */
        public static final int KAMUI_MAX_TICKS = 20 * 60 * 5;
        public static final int KAMUI_CHAKRA_DRAIN_INTERVAL = 20;
        public static final int KAMUI_CHAKRA_DRAIN_AMOUNT = 4;
        /**
         * Eye type id compared in canUseKamuiIntangibility; the type comes from the eye tag's
         * TYPE_ID or, when that key is absent, the Mangekyo_Type player value.
         */
        private static final int OBITO_MS_TYPE_ID = 5;

        /**
         * Selects Right_Eye or Left_Eye data and gates Kamui, which requires true.
         */
        private final boolean rightEye;

        public EyeSlotJutsu(boolean rightEye) {
            this.rightEye = rightEye;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            if (player == null) {
                return fallback();
            }

            CompoundTag eye = this.getEye(player);
            ResourceLocation direct = DojutsuUtils.getMangekyoJutsuIcon(eye, this.rightEye);
            if (direct != null) {
                return direct;
            }

            // Same type resolution as canUseKamuiIntangibility, except that a null eye tag here
            // also falls back to the stored Mangekyo_Type.
            int type = eye != null && eye.m_128441_("TYPE_ID")
                    ? eye.m_128451_("TYPE_ID")
                    : (int) player.getData("Mangekyo_Type", Integer.class.getName());
            ResourceLocation fallback = DojutsuUtils.firstAvailableDojutsuIcon(eye, null, type);
            return fallback != null ? fallback : fallback();
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            if (player == null) {
                return false;
            }
            return this.canUseKamuiIntangibility(player)
                    || DojutsuUtils.canUseAmaterasu(player, this.rightEye)
                    || DojutsuUtils.canUseKagutsuchi(player, this.rightEye);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            if (player != null) {
                int kamuiCooldown = (int) player.getData(KAMUI_COOLDOWN_TAG, Integer.class.getName());
                if (kamuiCooldown > 0) {
                    return true;
                }
            }
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public int getCost() {
            return 35;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level level, float power) {
            if (level.f_46443_) {
                return;
            }

            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(caster);
            if (player == null) {
                return;
            }

            // Kamui is tried before the cooldown check because executeKamuiIntangibility does its
            // own check, and that check still lets an active Kamui be released while the cooldown
            // runs.
            if (this.canUseKamuiIntangibility(player)) {
                this.executeKamuiIntangibility(caster, level, player);
                return;
            }

            boolean canKagutsuchi = DojutsuUtils.canUseKagutsuchi(player, this.rightEye);
            boolean canAmaterasu = DojutsuUtils.canUseAmaterasu(player, this.rightEye);
            if (!canKagutsuchi && !canAmaterasu) {
                return;
            }

            if (onCooldown(caster, level)) {
                return;
            }

            // The ray runs from the eye position along the look vector for RANGE blocks; end is
            // also the fallback Amaterasu spot when nothing is hit.
            Vec3 start = caster.m_146892_();
            Vec3 look = caster.m_20154_();
            Vec3 end = start.m_82549_(look.m_82490_(RANGE));
            HitResult hit = getTargetHit(caster, level, start, end);
            boolean shift = caster.m_6144_();

            // Kagutsuchi and Amaterasu are not exclusive: with both available, one cast can
            // spread and then still ignite below; a sneaking extinguish skips the ignition.
            if (canKagutsuchi) {
                if (shift) {
                    // A pitch above 60 degrees means looking steeply down, so sneaking with the
                    // head lowered also clears the caster's own Amaterasu tags and fire.
                    if (caster.m_146909_() > 60.0F) {
                        caster.getPersistentData().m_128473_("AmaterasuBurning");
                        caster.getPersistentData().m_128473_("AmaterasuBurningOwner");
                        caster.m_20095_();
                        caster.m_213846_(Component.m_237113_("§7Kagutsuchi extinguished your flames."));
                    }

                    // Only an Amaterasu block at the exact hit position is removed; other blocks
                    // and misses are ignored.
                    if (hit instanceof BlockHitResult bhr) {
                        BlockPos pos = bhr.m_82425_();
                        if (level.m_8055_(pos).m_60713_(ModBlocks.AMATERASU.get())) {
                            level.m_7471_(pos, false);
                            caster.m_213846_(Component.m_237113_("§8You extinguished Amaterasu."));
                        }
                    } else if (hit instanceof EntityHitResult ehr && ehr.m_82443_() instanceof LivingEntity target) {
                        target.getPersistentData().m_128473_("AmaterasuBurning");
                        target.getPersistentData().m_128473_("AmaterasuBurningOwner");
                        target.m_20095_();
                        caster.m_213846_(Component.m_237113_("§7You extinguished their Amaterasu."));
                        target.m_213846_(Component.m_237113_("§8Your Amaterasu flames were extinguished."));
                    }
                } else if (hit instanceof BlockHitResult bhr) {
                    BlockPos center = bhr.m_82425_();
                    boolean expanded = false;
                    // Scans the 3×3×3 cube around the hit block, and each Amaterasu block found
                    // spreads to every replaceable position in the 3×3 square on its own layer.
                    // Example: one flame with air on all sides of its layer gets flames in the
                    // eight surrounding cells. The message is sent only if at least one flame was
                    // placed.
                    for (BlockPos pos : BlockPos.m_121940_(
                            center.m_7918_(-1, -1, -1),
                            center.m_7918_(1, 1, 1))) {
                        if (!level.m_8055_(pos).m_60713_(ModBlocks.AMATERASU.get())) {
                            continue;
                        }
                        for (BlockPos around : BlockPos.m_121940_(
                                pos.m_7918_(-1, 0, -1),
                                pos.m_7918_(1, 0, 1))) {
                            if (level.m_8055_(around).m_247087_()) {
                                placeAmaterasu(level, around, caster);
                                expanded = true;
                            }
                        }
                    }
                    if (expanded) {
                        caster.m_213846_(Component.m_237113_("§5Kagutsuchi expands the black flames."));
                    }
                }
            }

            // Amaterasu also runs after a Kagutsuchi spread. Only a sneaking cast with Kagutsuchi
            // available skips it, so without Kagutsuchi, sneaking does not change ignition.
            if (canAmaterasu && !(canKagutsuchi && shift)) {
                BlockPos spawnPos;
                // For an entity target the flame block goes at the target's block position. The
                // burning tags, the owner UUID and the fire are applied only when SquadCombatRules
                // allows damage.
                if (hit instanceof EntityHitResult ehr && ehr.m_82443_() instanceof LivingEntity target) {
                    spawnPos = target.m_20183_();
                    if (SquadCombatRules.canDamage(caster, target)) {
                        target.getPersistentData().m_128379_("AmaterasuBurning", true);
                        UUID casterUuid = SquadCombatRules.controllerUuid(caster);
                        // When controllerUuid yields null the owner tag is skipped, leaving
                        // AmaterasuBurning set without an owner.
                        if (casterUuid != null) {
                            target.getPersistentData().m_128362_("AmaterasuBurningOwner", casterUuid);
                        }
                        // setSecondsOnFire takes seconds, so 999999 keeps the target burning until
                        // something clears it, such as the Kagutsuchi extinguish above.
                        target.m_20254_(999999);
                        caster.m_213846_(Component.m_237113_("§4Amaterasu ignites your target."));
                        target.m_213846_(Component.m_237113_("§0You are engulfed in Amaterasu flames!"));
                    }
                } else if (hit instanceof BlockHitResult bhr && bhr.m_6662_() == HitResult.Type.BLOCK) {
                    // Places the flame in the cell in front of the struck face; a hit on the top
                    // face of the block at (10, 63, 5) gives (10, 64, 5).
                    spawnPos = bhr.m_82425_().m_121945_(bhr.m_82434_());
                    caster.m_213846_(Component.m_237113_("§4Amaterasu ignites the ground."));
                } else {
                    // A miss puts spawnPos at the block containing the ray's end point, 32 blocks
                    // ahead.
                    spawnPos = BlockPos.m_274446_(end);
                }

                // Nothing is placed when the chosen position holds a non-replaceable block, but
                // the cooldown below is still set.
                if (level.m_8055_(spawnPos).m_247087_()) {
                    placeAmaterasu(level, spawnPos, caster);
                }
            }

            // Reached after every flame cast that passed the checks above, even one that changed
            // nothing in the world.
            caster.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
        }

        private static void placeAmaterasu(Level level, BlockPos pos, LivingEntity caster) {
            // Flag 3 notifies neighbours and sends the change to clients. The block entity then
            // gets the caster's controller UUID when it is an AmaterasuBlockEntity.
            level.m_7731_(pos, ModBlocks.AMATERASU.get().m_49966_(), 3);
            if (level.m_7702_(pos) instanceof AmaterasuBlockEntity amaterasu) {
                amaterasu.setCasterUuid(SquadCombatRules.controllerUuid(caster));
            }
        }

        /**
         * Three outcomes depending on state. Sneaking while active toggles phasing, and casting
         * while active releases Kamui and starts the 80-tick capability cooldown. Casting while
         * inactive activates Kamui if it is not locked and chakra is above zero; chakra is only
         * checked here, not spent.
         */
        private void executeKamuiIntangibility(LivingEntity caster, Level level, Player_Capability.PlayerVariables player) {
            if (!this.rightEye) {
                return;
            }

            // The cooldown only blocks activation; an active Kamui can always be released or
            // toggled.
            boolean active = isKamuiIntangible(caster, player);
            if (!active && onCooldown(caster, level)) {
                return;
            }

            if (caster.m_6144_()) {
                if (!active) {
                    caster.m_213846_(Component.m_237113_("§7Activate Kamui before phasing through blocks."));
                    return;
                }
                // Flips the stored peek flag and mirrors it into noPhysics so the caster can pass
                // through blocks. Fall distance is reset so the toggle does not carry over
                // accumulated falling.
                boolean phaseMode = !isKamuiPeek(caster, player);
                player.setData(KAMUI_PEEK_TAG, Boolean.class.getName(), phaseMode);
                player.sync(caster);
                caster.f_19794_ = phaseMode;
                caster.f_19789_ = 0.0F;
                caster.m_213846_(Component.m_237113_(phaseMode
                        ? "§5Kamui phasing enabled. Walk into blocks, sneak to sink, look up to rise."
                        : "§7Kamui phasing disabled. You can stand on blocks again."));
                return;
            }

            if (active) {
                disableKamui(caster, player);
                player.setData(KAMUI_COOLDOWN_TAG, Integer.class.getName(), COOLDOWN_TICKS);
                player.sync(caster);
                caster.m_213846_(Component.m_237113_("§8Kamui intangibility released."));
                return;
            }

            // KAMUI_LOCKED_TAG is set by forceDisableKamuiLimit; a missing value counts as
            // unlocked because of the Boolean.TRUE.equals comparison.
            boolean locked = Boolean.TRUE.equals(player.getData(KAMUI_LOCKED_TAG, Boolean.class.getName()));
            if (locked) {
                caster.m_213846_(Component.m_237113_("§cYour right eye cannot use Kamui again yet."));
                return;
            }

            int chakra = (int) player.getData("Chakra", Integer.class.getName());
            if (chakra <= 0) {
                caster.m_213846_(Component.m_237113_("§cYou do not have enough chakra to use Kamui."));
                return;
            }

            // Activation always starts in non-phasing mode with the tick counter at zero, and it
            // clears noPhysics to match.
            player.setData(KAMUI_INTANGIBLE_TAG, Boolean.class.getName(), true);
            player.setData(KAMUI_PEEK_TAG, Boolean.class.getName(), false);
            player.setData(KAMUI_TICKS_TAG, Integer.class.getName(), 0);
            player.sync(caster);
            caster.f_19794_ = false;
            caster.f_19789_ = 0.0F;
            caster.m_213846_(Component.m_237113_("§5Kamui passive intangibility activated."));
        }

        /**
         * Only the right eye with stored eye data of the Kamui type qualifies; a null eye tag
         * rules it out here, unlike in getIconLocation.
         */
        private boolean canUseKamuiIntangibility(Player_Capability.PlayerVariables player) {
            if (!this.rightEye) {
                return false;
            }
            CompoundTag eye = this.getEye(player);
            if (eye == null) {
                return false;
            }
            int type = eye.m_128441_("TYPE_ID")
                    ? eye.m_128451_("TYPE_ID")
                    : (int) player.getData("Mangekyo_Type", Integer.class.getName());
            return type == OBITO_MS_TYPE_ID;
        }

        private CompoundTag getEye(Player_Capability.PlayerVariables player) {
            // Casts whatever the capability stores under Right_Eye or Left_Eye to CompoundTag
            // without a check.
            return (CompoundTag) player.getData(this.rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
        }

        public static boolean isKamuiIntangible(LivingEntity entity) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            return isKamuiIntangible(entity, player);
        }

        /**
         * A null or dead entity, or a missing capability, reads as not intangible whatever the
         * stored flag says.
         */
        public static boolean isKamuiIntangible(LivingEntity entity, Player_Capability.PlayerVariables player) {
            return entity != null && entity.m_6084_() && player != null
                    && Boolean.TRUE.equals(player.getData(KAMUI_INTANGIBLE_TAG, Boolean.class.getName()));
        }

        public static boolean isKamuiPeek(LivingEntity entity) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            return isKamuiPeek(entity, player);
        }

        /**
         * Same rules as isKamuiIntangible, applied to the phasing flag.
         */
        public static boolean isKamuiPeek(LivingEntity entity, Player_Capability.PlayerVariables player) {
            return entity != null && entity.m_6084_() && player != null
                    && Boolean.TRUE.equals(player.getData(KAMUI_PEEK_TAG, Boolean.class.getName()));
        }

        public static void disableKamui(LivingEntity entity) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            disableKamui(entity, player);
        }

        /**
         * Resets the three Kamui values along with the entity's noPhysics and fall distance; it
         * sets no cooldown and no lock.
         */
        public static void disableKamui(LivingEntity entity, Player_Capability.PlayerVariables player) {
            if (entity == null || player == null) {
                return;
            }

            player.setData(KAMUI_INTANGIBLE_TAG, Boolean.class.getName(), false);
            player.setData(KAMUI_PEEK_TAG, Boolean.class.getName(), false);
            player.setData(KAMUI_TICKS_TAG, Integer.class.getName(), 0);
            player.sync(entity);
            entity.f_19794_ = false;
            entity.f_19789_ = 0.0F;
        }

        public static void forceDisableKamuiLimit(LivingEntity entity) {
            Player_Capability.PlayerVariables player = CapabilityUtils.getPlayerVariables(entity);
            forceDisableKamuiLimit(entity, player);
        }

        /**
         * Same reset as disableKamui plus KAMUI_LOCKED_TAG = true, which stops later activation
         * attempts at the locked check in executeKamuiIntangibility.
         */
        public static void forceDisableKamuiLimit(LivingEntity entity, Player_Capability.PlayerVariables player) {
            if (entity == null || player == null) {
                return;
            }

            player.setData(KAMUI_INTANGIBLE_TAG, Boolean.class.getName(), false);
            player.setData(KAMUI_PEEK_TAG, Boolean.class.getName(), false);
            player.setData(KAMUI_LOCKED_TAG, Boolean.class.getName(), true);
            player.setData(KAMUI_TICKS_TAG, Integer.class.getName(), 0);
            player.sync(entity);
            entity.f_19794_ = false;
            entity.f_19789_ = 0.0F;
        }

        // Nearest living entity along the ray that is not behind the first block hit, else the block hit.
        private static HitResult getTargetHit(LivingEntity caster, Level level, Vec3 start, Vec3 end) {
            BlockHitResult blockHit = level.m_45547_(new ClipContext(
                    start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
            // maxDistance is squared to match the distanceToSqr comparisons below; with no block
            // hit it covers the full ray, 32² = 1024.
            double maxDistance = blockHit.m_6662_() == HitResult.Type.BLOCK
                    ? start.m_82557_(blockHit.m_82450_())
                    : start.m_82557_(end);

            // Candidates must have the ray pass through their bounding box, and are then filtered
            // by the squared distance to their eye position.
            AABB searchBox = new AABB(start, end).m_82400_(1.0D);
            // The box spans the ray's start and end, grown by one block on every side; the caster,
            // dead entities and spectators are excluded.
            List<LivingEntity> candidates = level.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    e -> e != caster && e.m_6084_() && !e.m_5833_());

            // Distances are measured to each target's eye position, not to where the ray enters
            // its box. Example: a wall hit 10 blocks away gives maxDistance 100, so an entity
            // whose eye is 12 blocks away (144) is dropped and the wall hit is returned. The final
            // map widens Optional<EntityHitResult> to Optional<HitResult> so orElse can return the
            // block hit.
            return candidates.stream()
                    .filter(target -> target.m_20191_().m_82371_(start, end).isPresent())
                    .map(target -> new EntityHitResult(target, target.m_146892_()))
                    .filter(hit -> start.m_82557_(hit.m_82450_()) <= maxDistance)
                    .min(Comparator.comparingDouble(hit -> start.m_82557_(hit.m_82450_())))
                    .<HitResult>map(hit -> hit)
                    .orElse(blockHit);
        }

        /**
         * Empty icon texture used when no eye-specific or type icon resolves.
         */
        private ResourceLocation fallback() {
            return new ResourceLocation("ninshuorigins", "textures/gui/transformation/icons/empty.png");
        }
    }
}
