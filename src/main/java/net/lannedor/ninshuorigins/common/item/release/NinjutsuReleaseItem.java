/*
 * Defines the ninjutsu release item and registers seven jutsu with its base class, each a
 * NinshuJutsu subclass. Summoning goes through tryRegularSummon, which finds a Summoning Scroll in
 * the hands or inventory and hands the spawn to SummoningSealHelper; the two clone jutsu spawn
 * NinjaEntity copies whose stats, gear and unlocked-jutsu strings come from the caster through
 * copyCloneJutsuData. Rasengan and Chidori are charge-then-hit: activation stores an active flag,
 * a power and an end tick in the entity's persistent NBT, and the public hit methods consume that
 * state on an entity or block hit. The two charges cancel each other, expire when queried after
 * their end tick, and every start or stop sends an effect packet to tracking clients. Cooldowns
 * are integer tags in the player's persistent data, written by setCooldownAndSync and mirrored to
 * that player's client.
 */
package net.lannedor.ninshuorigins.common.item.release;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SCRasenganEffectPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummoningSealHelper;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Holds only static helpers and nested jutsu classes; the item itself adds nothing beyond the
 * jutsu list it gives to Release_Base.
 */
public class NinjutsuReleaseItem extends Release_Base {

    /**
     * Persistent-data key on the player; tryRegularSummon treats any value above zero as an active
     * cooldown.
     */
    private static final String SUMMON_COOLDOWN_TAG = "SummoningJutsuCooldown";
    private static final String REVERSE_SUMMON_COOLDOWN_TAG = "ReverseSummoningCooldown";
    /**
     * Maximum reach, in blocks, of the look ray in resolveSummonCastPosition.
     */
    private static final double SUMMON_TARGET_RANGE = 8.0D;
    /**
     * Written by setCooldownAndSync after a successful summon; at 20 ticks per second this is 20
     * seconds.
     */
    private static final int SUMMON_COOLDOWN_TICKS = 400;
    /**
     * At 20 ticks per second this is 30 seconds; tryReverseSummon only reads the tag.
     */
    private static final int REVERSE_SUMMON_COOLDOWN_TICKS = 600;
    /**
     * Also returned as the Reverse Summoning chakra cost from ReverseSummoningJutsu.getCost.
     */
    private static final int MIN_REVERSE_SUMMONING_CHAKRA = 160;
    private static final int MIN_REVERSE_SUMMONING_STAT = 25;
    /**
     * Compared against the registry key of each biome holder in findMountMyobokuBiomePos.
     */
    private static final ResourceLocation MOUNT_MYOBOKU_BIOME =
            new ResourceLocation("ninshuorigins", "mount_myoboku");

    public NinjutsuReleaseItem() {
        // Hands the release type and one instance of each jutsu, in this order, to the base class.
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new SexyNoJutsu(),
                new CloneJutsu(),
                new MultiShadowCloneJutsu(),
                new SummoningJutsu(),
                new ReverseSummoningJutsu(),
                new RasenganJutsu(),
                new ChidoriJutsu());
    }

    /**
     * Toggles a boolean flag in the player's capability data and syncs it; it has no cooldown and
     * costs 20.
     */
    public static class SexyNoJutsu extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return 20;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            // Returns on the client level (f_46443_) and for non-player casters, so the flag is
            // only flipped once, on the server.
            if (level.f_46443_ || !(entity instanceof Player player))
                return;

            // A player without capability data leaves the jutsu with nothing to do.
            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);

            if (vars == null)
                return;

            // The stored value is read as an Object; anything that is not a Boolean counts as
            // false, so the first cast on a fresh player sets the flag to true.
            Object val = vars.getData(
                    "SexyNoJutsuActive",
                    Boolean.class.getName());

            boolean current =
                    val instanceof Boolean b && b;

            // Writes the inverse, so each cast alternates on, off, on.
            vars.setData(
                    "SexyNoJutsuActive",
                    Boolean.class.getName(),
                    !current);

            // Without this sync the client would keep showing the previous state of the flag.
            vars.sync(player);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }

    /**
     * Normal summon: it costs nothing here and reports no cooldown, because tryRegularSummon keeps
     * its own cooldown tag.
     */
    public static class SummoningJutsu extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return 0;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Needs a server player and server level because the summon spawns entities and sends
            // packets.
            if (!(entity instanceof ServerPlayer player) || !(world instanceof ServerLevel level)) {
                return;
            }

            // Crouching is reserved for Reverse Summoning, so this jutsu stops with a hint instead
            // of summoning.
            if (player.m_6144_()) {
                player.m_5661_(Component.m_237113_("§eUse the Reverse Summoning jutsu while crouching for Mount Myoboku."), true);
                return;
            }

            // The target is the block face the player looks at within eight blocks, or the
            // player's own position if nothing is hit.
            Vec3 summonPos = resolveSummonCastPosition(player, level);
            tryRegularSummon(player, level, summonPos);
        }
    }

    /**
     * Reverse Summoning: runs only while crouching and reports its cost as
     * MIN_REVERSE_SUMMONING_CHAKRA, i.e. 160.
     */
    public static class ReverseSummoningJutsu extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return MIN_REVERSE_SUMMONING_CHAKRA;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof ServerPlayer player) || !(world instanceof ServerLevel level)) {
                return;
            }

            // The inverse of SummoningJutsu's check, so a single crouch state picks exactly one of
            // the two summons.
            if (!player.m_6144_()) {
                player.m_5661_(Component.m_237113_("§eCrouch while activating this to Reverse Summon."), true);
                return;
            }

            tryReverseSummon(player, level);
        }
    }

    /**
     * Runs the checks in order: cooldown, then scroll, then the seal helper; returns true only
     * when the helper reports a spawn, and only then starts the cooldown and swings the main hand.
     */
    public static boolean tryRegularSummon(ServerPlayer player, ServerLevel serverLevel, Vec3 wantedPos) {
        // A missing tag reads as 0, so a player who has never summoned passes this check.
        if (player.getPersistentData().m_128451_(SUMMON_COOLDOWN_TAG) > 0) {
            player.m_5661_(Component.m_237113_("§cSummoning Jutsu is on cooldown."), true);
            return false;
        }

        // Search order is main hand, off hand, then inventory slots; the empty stack means no
        // scroll was found.
        ItemStack scroll = findSummoningScroll(player);
        if (scroll.m_41619_()) {
            player.m_5661_(Component.m_237113_("§cYou need a Summoning Scroll with at least one seal."), true);
            return false;
        }

        // Callers may pass null to summon at the player's own block position.
        Vec3 summonPos = wantedPos == null ? Vec3.m_82539_(player.m_20183_()) : wantedPos;
        // A false result leaves the cooldown unset, so a failed summon can be retried at once.
        boolean summoned = SummoningSealHelper.trySummonFromScrollItem(player, serverLevel, summonPos, scroll);
        if (!summoned) {
            return false;
        }

        setCooldownAndSync(player, SUMMON_COOLDOWN_TAG, SUMMON_COOLDOWN_TICKS);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        return true;
    }

    /**
     * Ray-casts from the eyes along the look vector and returns the block next to the face that
     * was hit; for example, hitting the top face of the block at (10, 64, 5) yields a position
     * built from (10, 65, 5).
     */
    private static Vec3 resolveSummonCastPosition(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        // A near-zero look vector cannot be normalised into a direction, so the player's position
        // is used.
        if (look.m_82556_() < 0.001D) {
            return Vec3.m_82539_(player.m_20183_());
        }

        // Normalising before scaling makes the ray exactly SUMMON_TARGET_RANGE long whatever the
        // length of the look vector.
        Vec3 end = eye.m_82549_(look.m_82541_().m_82490_(SUMMON_TARGET_RANGE));
        // Uses block collision shapes and ignores fluids, so water or lava does not stop the ray.
        BlockHitResult hit = level.m_45547_(new ClipContext(
            eye,
            end,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        ));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hitBlock = hit.m_82425_();
            Direction face = hit.m_82434_();
            // Stepping out along the hit face puts the summon in the space in front of the surface
            // instead of inside the block that was hit.
            BlockPos spawnBlock = hitBlock.m_121945_(face);
            return Vec3.m_82539_(spawnBlock);
        }

        // A miss, i.e. nothing solid within eight blocks, falls back to the player's own block
        // position.
        return Vec3.m_82539_(player.m_20183_());
    }

    /**
     * Searches around origin for the nearest biome whose key equals MOUNT_MYOBOKU_BIOME, then
     * returns a surface position in it, or null when the search finds nothing.
     */
    private static BlockPos findMountMyobokuBiomePos(ServerLevel level, BlockPos origin) {
        // The predicate resolves each holder's key and maps a holder with no key to false; 6400,
        // 32 and 64 go to the level's biome search unchanged.
        Pair<BlockPos, Holder<Biome>> found = level.m_215069_(
            biomeHolder -> biomeHolder.m_203543_().map(key -> key.m_135782_().equals(MOUNT_MYOBOKU_BIOME)).orElse(false),
            origin,
            6400,
            32,
            64
        );

        if (found == null) {
            return null;
        }

        BlockPos biomePos = found.getFirst();
        // The heightmap ignores leaves, so the position lands on top of the ground and not on a
        // tree canopy.
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, biomePos);
        // If the heightmap block is air it is used directly; otherwise the position one block up
        // is returned.
        if (level.m_8055_(surface).m_60795_()) {
            return surface;
        }
        return surface.m_7494_();
    }

    /**
     * Only the cooldown is checked here; every path returns false and none of them sets the
     * cooldown tag.
     */
    public static boolean tryReverseSummon(ServerPlayer player, ServerLevel currentLevel) {
        if (player.getPersistentData().m_128451_(REVERSE_SUMMON_COOLDOWN_TAG) > 0) {
            player.m_5661_(Component.m_237113_("§cReverse Summoning is on cooldown."), true);
            return false;
        }

        // Reverse Summoning is not implemented; only the cooldown check runs.
        player.m_5661_(Component.m_237113_("§eReverse Summoning is not set up yet."), true);
        return false;
    }

    /**
     * Returns the first stack whose item is a SummoningScrollItem, or the empty stack for a null
     * player or when none exists; the stack is the player's own, not a copy.
     */
    public static ItemStack findSummoningScroll(Player player) {
        if (player == null) return ItemStack.f_41583_;

        ItemStack mainHand = player.m_21205_();
        // Hands are checked before the inventory so that a scroll being held wins over others in
        // the bag.
        if (mainHand.m_41720_() instanceof SummoningScrollItem) return mainHand;

        ItemStack offHand = player.m_21206_();
        if (offHand.m_41720_() instanceof SummoningScrollItem) return offHand;

        // Scans every slot the inventory reports, in index order, so the lowest-index scroll wins.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof SummoningScrollItem) return stack;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Changes which seal on the found scroll is selected; without a scroll it only shows an error
     * message.
     */
    public static void cycleSelectedSummon(Player player) {
        ItemStack scroll = findSummoningScroll(player);
        if (scroll.m_41619_()) {
            player.m_5661_(Component.m_237113_("§cYou need a Summoning Scroll."), true);
            return;
        }

        SummoningSealHelper.cycleSelectedSeal(scroll, player);
    }

    /**
     * Builds a clone-based entity marked as a summon, stores its scale, lifetime and power in NBT,
     * and derives health, damage and speed from summonPower and the Summoning stat; returns null
     * when no clone could be made.
     */
    private static NinjaEntity createSummoningEntity(ServerPlayer player,
                                                     ServerLevel serverLevel,
                                                     Vec3 spawnPos,
                                                     Player_Capability.PlayerVariables vars,
                                                     float summonScale,
                                                     int summonLifeTicks,
                                                     double summonPower) {
        // The same clone factory and argument 6 as the Shadow Clone jutsu, so a null return is
        // passed straight up.
        NinjaEntity summon = NinjaEntity.makeClone(player, serverLevel, 6);
        if (summon == null) {
            return null;
        }

        // Places the entity at spawnPos facing the player's yaw with zero pitch.
        summon.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, player.m_146908_(), 0.0F);
        // Runs before the summon-specific attributes below, which therefore overwrite the health,
        // damage and speed copied from the player.
        copyCloneJutsuData(player, vars, summon);

        // These keys identify the entity as a summon and record its owner, scale, lifetime and
        // power for whatever later reads them.
        CompoundTag tag = summon.getPersistentData();
        tag.m_128379_("IsSummoning", true);
        tag.m_128362_("SummonerUUID", player.m_20148_());
        tag.m_128350_("SummonScale", summonScale);
        tag.m_128405_("SummonLifeTicks", summonLifeTicks);
        tag.m_128347_("SummonPower", summonPower);

        summon.m_6593_(Component.m_237113_("Summoning"));
        summon.m_20340_(false);
        summon.m_21816_(player.m_20148_());

        // Each attribute is set only if the entity has it, because the lookup can return null.
        if (summon.m_21051_(Attributes.f_22276_) != null) {
            // Health is 20 plus 0.12 per power point, clamped to 20..300; power 500 gives 20 + 60
            // = 80.
            double maxHealth = Mth.m_14008_(20.0D + (summonPower * 0.12D), 20.0D, 300.0D);
            summon.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
            // Refills health after raising the maximum so the summon starts at full health.
            summon.m_21153_(summon.m_21233_());
        }
        if (summon.m_21051_(Attributes.f_22281_) != null) {
            // Damage is 2 plus 0.018 per power point, clamped to 2..40; power 500 gives 2 + 9 =
            // 11.
            double damage = Mth.m_14008_(2.0D + (summonPower * 0.018D), 2.0D, 40.0D);
            summon.m_21051_(Attributes.f_22281_).m_22100_(damage);
        }
        if (summon.m_21051_(Attributes.f_22279_) != null) {
            // Speed rises 0.0015 per Summoning stat point from 0.22 up to a cap of 0.42; a stat of
            // 100 gives 0.37, and stats of about 134 and above hit the cap.
            double speed = Mth.m_14008_(0.22D + (getIntData(vars, "Summoning") * 0.0015D), 0.22D, 0.42D);
            summon.m_21051_(Attributes.f_22279_).m_22100_(speed);
        }

        return summon;
    }

    /**
     * Linear chance clamped to 0.25..0.98; a stat of 30 with 200 chakra gives 0.25 + 0.25 + 0.2 =
     * 0.70.
     */
    private static float getSummonSuccessChance(int summoningStat, int chakra) {
        return Mth.m_14036_(0.25F + (summoningStat / 120.0F) + (chakra / 1000.0F), 0.25F, 0.98F);
    }

    /**
     * Searches square rings of radius 0 to 4 around wantedPos for a column whose heightmap top and
     * the block above are both air; returns the first match or wantedPos unchanged.
     */
    private static Vec3 findOpenSpawn(ServerLevel level, Vec3 wantedPos) {
        BlockPos base = BlockPos.m_274446_(wantedPos);
        for (int radius = 0; radius <= 4; radius++) {
            // Each radius scans the whole square again, so inner cells are checked once more
            // before the outer ring is reached.
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos check = base.m_7918_(dx, 0, dz);
                    BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, check);
                    // Two air blocks give room for an entity about two blocks tall.
                    if (level.m_8055_(top).m_60795_() && level.m_8055_(top.m_7494_()).m_60795_()) {
                        return Vec3.m_82539_(top);
                    }
                }
            }
        }
        return wantedPos;
    }

    /**
     * Returns the surface above the target level's spawn position, stepping up one block when the
     * heightmap block itself is not air.
     */
    private static BlockPos getMountMyobokuTeleportPos(ServerLevel targetLevel) {
        BlockPos spawn = targetLevel.m_220360_();
        BlockPos surface = targetLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn);
        if (targetLevel.m_8055_(surface).m_60795_()) {
            return surface;
        }
        return surface.m_7494_();
    }

    /**
     * Single Shadow Clone: costs 45 chakra and uses its own 40-tick cooldown tag, read through
     * onCooldown.
     */
    public static class CloneJutsu extends NinshuJutsu {

        private static final String COOLDOWN_TAG = "ShadowCloneCooldown";
        private static final int COOLDOWN_TICKS = 40;
        private static final int CHAKRA_COST = 45;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Non-player casters are never on cooldown, because the tag lives on the player's
            // persistent data.
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) {
                return;
            }

            // Checked here as well, since executeJutsu can be reached without the caller
            // consulting onCooldown.
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cShadow Clone Jutsu is on cooldown."), true);
                return;
            }

            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return;
            }

            int chakra = getChakra(vars);
            // Only compares chakra with the cost; the amount itself is not reduced in this method.
            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra. Need " + CHAKRA_COST + "."), true);
                return;
            }

            // A null clone means no space was found, and nothing has been changed yet, so
            // returning here leaves no half-built state.
            NinjaEntity clone = NinjaEntity.makeClone(player, serverLevel, 6);
            if (clone == null) {
                player.m_5661_(Component.m_237113_("§cNo open space to create a Shadow Clone."), true);
                return;
            }

            copyCloneJutsuData(player, vars, clone);
            // Gives the clone a copy of the main-hand item so the clone never shares the player's
            // stack.
            clone.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41777_());

            vars.sync(player);

            // The cooldown is set only after the clone exists, so a failed cast can be retried at
            // once.
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§6Shadow Clone Jutsu!"), true);
        }
    }

    /**
     * Spawns five clones at once for 45 chakra each, i.e. 225, with a 120-tick cooldown; it is all
     * or nothing.
     */
    public static class MultiShadowCloneJutsu extends NinshuJutsu {

        private static final String COOLDOWN_TAG = "MultiShadowCloneCooldown";
        private static final int COOLDOWN_TICKS = 120;
        private static final int BASE_CLONE_COST = 45;
        private static final int CLONE_COUNT = 5;
        private static final int CHAKRA_COST = BASE_CLONE_COST * CLONE_COUNT;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player && player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) {
                return;
            }

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cMulti Shadow Clone Jutsu is on cooldown."), true);
                return;
            }

            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return;
            }

            int chakra = getChakra(vars);
            if (chakra < CHAKRA_COST) {
                player.m_5661_(Component.m_237113_("§cNot enough Chakra. Need " + CHAKRA_COST + "."), true);
                return;
            }

            List<NinjaEntity> clones = new ArrayList<>();
            // Clones are collected as they spawn so they can be removed together if a later one
            // fails.
            for (int i = 0; i < CLONE_COUNT; i++) {
                NinjaEntity clone = NinjaEntity.makeClone(player, serverLevel, 6);
                // If the fourth clone fails, say, the three already in the world are discarded, so
                // a failed cast never leaves a partial set.
                if (clone == null) {
                    for (NinjaEntity spawned : clones) {
                        spawned.m_146870_();
                    }
                    player.m_5661_(Component.m_237113_("§cNot enough open space to create all Shadow Clones."), true);
                    return;
                }

                copyCloneJutsuData(player, vars, clone);
                clone.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41777_());
                clones.add(clone);
            }

            // Syncs only after all five exist, so a rolled-back cast sends nothing.
            vars.sync(player);

            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§6Multi Shadow Clone Jutsu!"), true);
        }
    }

    /**
     * Chakra is read as an integer capability value; a missing or non-numeric value counts as 0.
     */
    private static int getChakra(Player_Capability.PlayerVariables vars) {
        return getIntData(vars, "Chakra");
    }

    /**
     * Accepts any Number and truncates it with intValue, so a stored 12.7 reads as 12.
     */
    private static int getIntData(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }

    /**
     * Gives a clone the player's unlocked-jutsu strings, clone flags, equipment copies and
     * attribute values, and sets the same owner UUID call as createSummoningEntity.
     */
    private static void copyCloneJutsuData(Player player,
                                            Player_Capability.PlayerVariables vars,
                                            NinjaEntity clone) {
        CompoundTag cloneNBT = clone.getPersistentData();

        // Each copyString call skips empty or missing values, so a clone may lack some of these
        // keys entirely.
        copyString(vars, cloneNBT,
                "Nature_Proficiencies");
        copyString(vars, cloneNBT,
                "Unlocked_Fire_Jutsu");
        copyString(vars, cloneNBT,
                "Unlocked_Earth_Jutsu");
        copyString(vars, cloneNBT,
                "Unlocked_Water_Jutsu");
        copyString(vars, cloneNBT,
                "Unlocked_Lightning_Jutsu");
        copyString(vars, cloneNBT,
                "Unlocked_Wind_Jutsu");
        copyString(vars, cloneNBT,
                "Unlocked_Aburame_Jutsu");

        // These data-accessor flags mark the entity as a clone that gives no quests and has
        // already had its first-spawn handling.
        clone.m_20088_().m_135381_(NinjaEntity.DOES_QUESTS, false);
        clone.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false);
        clone.m_20088_().m_135381_(NinjaEntity.IS_CLONE, true);

        // Copy the player's current equipment into the clone.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack original = player.m_6844_(slot);
            if (!original.m_41619_()) {
                // Empty slots are skipped, and filled ones get copies so the clone's gear is
                // independent of the player's.
                clone.m_8061_(slot, original.m_41777_());
            }
        }

        if (clone.m_21051_(Attributes.f_22279_) != null) {
            // Clones move at three times the player's current speed value; a player at 0.1 gets
            // 0.3.
            clone.m_21051_(Attributes.f_22279_)
                    .m_22100_(player.m_21133_(Attributes.f_22279_) * 3.0D);
        }

        if (clone.m_21051_(Attributes.f_22276_) != null) {
            // Health, attack damage and the f_22283_ attribute copy the player's current values,
            // modifiers included, as base values.
            clone.m_21051_(Attributes.f_22276_).m_22100_(player.m_21133_(Attributes.f_22276_));
        }
        if (clone.m_21051_(Attributes.f_22281_) != null) {
            clone.m_21051_(Attributes.f_22281_).m_22100_(player.m_21133_(Attributes.f_22281_));
        }
        if (clone.m_21051_(Attributes.f_22283_) != null) {
            clone.m_21051_(Attributes.f_22283_).m_22100_(player.m_21133_(Attributes.f_22283_));
        }

        // Done after max health is copied so the clone spawns at full health under the new
        // maximum.
        clone.m_21153_(clone.m_21233_());
        clone.m_21816_(player.m_20148_());
    }

    /**
     * Copies one string key from capability data into the NBT tag, skipping null, non-string and
     * empty values so an existing tag entry is left alone.
     */
    private static void copyString(Player_Capability.PlayerVariables vars,
                                    CompoundTag tag,
                                    String key) {
        Object value = vars.getData(key, String.class.getName());
        if (value instanceof String s && !s.isEmpty()) {
            tag.m_128359_(key, s);
        }
    }

    /**
     * Writes cooldownTicks under cooldownTag on the player's persistent data; a server player is
     * also sent a packet carrying the tag name and tick count.
     */
    private static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
        player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);

        if (player instanceof ServerPlayer serverPlayer) {
            // The packet goes to this player only, since the cooldown belongs to them alone.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SCJutsuSyncPacket(cooldownTag, cooldownTicks));
        }
    }

    /**
     * Charges the caster's hand for ACTIVE_TICKS; the next entity or block hit through the public
     * hit methods spends the charge for damage, knockback, terrain shockwave and, when crouching
     * with fire nature, fire.
     */
    public static class RasenganJutsu extends NinshuJutsu {

        /**
         * These four keys live on the caster's persistent NBT and make up the whole charge state;
         * stopRasengan removes all of them.
         */
        public static final String RASENGAN_ACTIVE_TAG = "NinshuRasenganActive";
        public static final String FLAME_RASENGAN_ACTIVE_TAG = "NinshuFlameRasenganActive";
        public static final String RASENGAN_POWER_TAG = "NinshuRasenganPower";
        public static final String RASENGAN_END_TICK_TAG = "NinshuRasenganEndTick";

        private static final int CHAKRA_COST = 75;
        /**
         * 160 ticks, i.e. 8 seconds at 20 ticks per second, from activation to expiry.
         */
        private static final int ACTIVE_TICKS = 8 * 20;
        private static final float BASE_DAMAGE = 28.0F;
        private static final float BONUS_DAMAGE_PER_STRENGTH = 6.0F;
        /**
         * Applied to every living entity near a flame impact, separately from the main hit damage.
         */
        private static final float FLAME_RASENGAN_IMPACT_DAMAGE = 4.0F;
        private static final int FLAME_RASENGAN_FIRE_SECONDS = 8;
        private static final int FLAME_RASENGAN_FIRE_RADIUS = 2;
        private static final double HORIZONTAL_KNOCKBACK = 3.25D;
        private static final double VERTICAL_KNOCKBACK = 0.75D;
        /**
         * Number of block layers the shockwave reaches into the terrain behind the struck face.
         */
        private static final int SHOCKWAVE_DEPTH = 6;
        private static final int SHOCKWAVE_MAX_RADIUS = 4;
        /**
         * Hard cap on blocks removed by one block impact, including the impact block.
         */
        private static final int SHOCKWAVE_MAX_BLOCKS = 160;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/ninjutsu/rasengan.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Rasengan keeps no cooldown tag; the charge state alone limits its use.
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) {
                return;
            }

            activateRasengan(entity, strength);
        }

        /**
         * Starts or restarts the charge: a running Chidori is stopped first, then flag, flame
         * variant, power and end tick are written and clients are told to show the effect.
         */
        public static void activateRasengan(LivingEntity entity, float strength) {
            if (entity == null || entity.m_9236_().f_46443_) {
                return;
            }

            // Only one hand charge may run at a time, so Chidori is cleared before the Rasengan
            // tags are set.
            if (ChidoriJutsu.isChidoriActive(entity)) {
                ChidoriJutsu.stopChidori(entity);
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(entity);
            // The flame variant needs both the crouch state and Fire Release in the caster's
            // Nature_Proficiencies string.
            boolean flameRasengan = entity.m_6144_()
                    && EntityUtils.hasNature((String) vars.getData("Nature_Proficiencies",
                    String.class.getName()), Natures.Enum.FIRE_RELEASE);

            CompoundTag tag = entity.getPersistentData();
            tag.m_128379_(RASENGAN_ACTIVE_TAG, true);
            tag.m_128379_(FLAME_RASENGAN_ACTIVE_TAG, flameRasengan);
            // Power has a floor of 1, so a strength of 0 still charges at power 1.
            tag.m_128350_(RASENGAN_POWER_TAG, Math.max(1.0F, strength));
            // The end tick is absolute game time, so a charge started at tick 1000 ends after tick
            // 1160.
            tag.m_128356_(RASENGAN_END_TICK_TAG, entity.m_9236_().m_46467_() + ACTIVE_TICKS);

            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            syncRasenganEffect(entity, true, flameRasengan);
        }

        /**
         * Clears all Rasengan tags and tells clients to hide the effect, reading the flame flag
         * first so the stop packet names the right effect type.
         */
        public static void stopRasengan(LivingEntity entity) {
            if (entity == null || entity.m_9236_().f_46443_) {
                return;
            }

            CompoundTag tag = entity.getPersistentData();
            boolean flameRasengan = tag.m_128471_(FLAME_RASENGAN_ACTIVE_TAG);
            tag.m_128473_(RASENGAN_ACTIVE_TAG);
            tag.m_128473_(FLAME_RASENGAN_ACTIVE_TAG);
            tag.m_128473_(RASENGAN_POWER_TAG);
            tag.m_128473_(RASENGAN_END_TICK_TAG);

            syncRasenganEffect(entity, false, flameRasengan);
        }

        /**
         * Answers from the active flag, and on the server also expires the charge: once game time
         * passes the end tick, the tags are cleared and the stop packet is sent here.
         */
        public static boolean isRasenganActive(LivingEntity entity) {
            if (entity == null) {
                return false;
            }

            CompoundTag tag = entity.getPersistentData();
            if (!tag.m_128471_(RASENGAN_ACTIVE_TAG)) {
                return false;
            }

            // A charge without an end tick never expires through this check; the client side never
            // expires it either and only trusts the flag.
            if (!entity.m_9236_().f_46443_ && tag.m_128441_(RASENGAN_END_TICK_TAG)) {
                long endTick = tag.m_128454_(RASENGAN_END_TICK_TAG);
                if (entity.m_9236_().m_46467_() > endTick) {
                    stopRasengan(entity);
                    return false;
                }
            }

            return true;
        }

        public static float getRasenganPower(LivingEntity entity) {
            if (entity == null) {
                return 1.0F;
            }

            // A missing tag reads as 0, which the floor raises to 1.
            return Math.max(1.0F, entity.getPersistentData().m_128457_(RASENGAN_POWER_TAG));
        }

        /**
         * Goes through isRasenganActive first, so an expired charge never reports the flame
         * variant.
         */
        public static boolean isFlameRasenganActive(LivingEntity entity) {
            return isRasenganActive(entity) && entity.getPersistentData().m_128471_(FLAME_RASENGAN_ACTIVE_TAG);
        }

        /**
         * Needs an active charge and permission from SquadCombatRules; it then damages, knocks
         * back and shows effects, and returns true even if the damage call itself was refused.
         */
        public static boolean tryHitWithRasengan(LivingEntity attacker, LivingEntity target) {
            if (attacker == null || target == null) {
                return false;
            }

            if (attacker.m_9236_().f_46443_) {
                return false;
            }

            if (!isRasenganActive(attacker)) {
                return false;
            }

            if (!SquadCombatRules.canDamage(attacker, target)) {
                return false;
            }

            boolean flameRasengan = isFlameRasenganActive(attacker);
            float power = getRasenganPower(attacker);
            // Damage is 28 plus 6 per power point; power 1 gives 34 and power 3 gives 46.
            float damage = BASE_DAMAGE + power * BONUS_DAMAGE_PER_STRENGTH;

            // Knockback is horizontal only: the y difference is dropped, so a target above or
            // below is still pushed outward.
            Vec3 knock = target.m_20182_().m_82546_(attacker.m_20182_());
            knock = new Vec3(knock.f_82479_, 0.0D, knock.f_82481_);
            // When attacker and target overlap, the attacker's horizontal look direction is used;
            // looking straight up or down leaves that zero too, so +Z is the last fallback.
            if (knock.m_82556_() < 0.001D) {
                Vec3 look = attacker.m_20154_();
                knock = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            }

            if (knock.m_82556_() < 0.001D) {
                knock = new Vec3(0.0D, 0.0D, 1.0D);
            }

            // Normalising makes knockback strength independent of distance; a (3, 0, 4) offset
            // becomes (0.6, 0, 0.8) and then a velocity of (1.95, 0.75, 2.6).
            knock = knock.m_82541_();

            // Player attackers use the player damage source, others the mob source, so the kill
            // credit goes to the right kind of attacker.
            if (attacker instanceof Player player) {
                target.m_6469_(attacker.m_269291_().m_269075_(player), damage);
            } else {
                target.m_6469_(attacker.m_269291_().m_269333_(attacker), damage);
            }

            // Sets the velocity outright rather than adding to it, so the target's previous motion
            // is discarded.
            target.m_20334_(knock.f_82479_ * HORIZONTAL_KNOCKBACK, VERTICAL_KNOCKBACK, knock.f_82481_ * HORIZONTAL_KNOCKBACK);
            // Flags the motion change so the new velocity reaches clients.
            target.f_19812_ = true;
            target.f_19864_ = true;

            // When the target touches the ground, m_6853_ is called with false before the push
            // takes effect.
            if (target.m_20096_()) {
                target.m_6853_(false);
            }

            if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_,
                        SoundSource.PLAYERS, 0.85F, 1.55F);
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        35, 0.45D, 0.35D, 0.45D, 0.08D);
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        24, 0.35D, 0.30D, 0.35D, 0.08D);

                // The fire burst is centred at the target's mid-height, not at its feet.
                if (flameRasengan) {
                    applyFlameRasenganImpact(serverLevel, attacker,
                            new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_()));
                }
            }

            // Every successful hit spends the charge, so one activation gives exactly one hit.
            stopRasengan(attacker);
            return true;
        }

        /**
         * Spends the charge on a block: the struck block plus up to six growing layers behind it
         * are broken, capped at 160; returns false and keeps the charge when nothing breaks.
         */
        public static boolean tryHitBlockWithRasengan(ServerPlayer attacker, BlockHitResult hit) {
            if (attacker == null || hit == null) {
                return false;
            }

            if (!(attacker.m_9236_() instanceof ServerLevel serverLevel)) {
                return false;
            }

            if (!isRasenganActive(attacker) || hit.m_6662_() != HitResult.Type.BLOCK) {
                return false;
            }

            boolean flameRasengan = isFlameRasenganActive(attacker);
            BlockPos impactPos = hit.m_82425_();
            // The opposite of the hit face points into the terrain, so layers go away from the
            // attacker.
            Direction intoTerrain = hit.m_82434_().m_122424_();
            int broken = 0;

            if (tryDeleteRasenganBlock(serverLevel, attacker, impactPos)) {
                broken++;
            }

            // Layer radius is min(4, 1 + depth / 2): depths 1 to 6 give radii 1, 2, 2, 3, 3, 4.
            for (int depth = 1; depth <= SHOCKWAVE_DEPTH && broken < SHOCKWAVE_MAX_BLOCKS; depth++) {
                BlockPos layerCenter = impactPos.m_5484_(intoTerrain, depth);
                int radius = Math.min(SHOCKWAVE_MAX_RADIUS, 1 + depth / 2);

                for (int first = -radius; first <= radius && broken < SHOCKWAVE_MAX_BLOCKS; first++) {
                    for (int second = -radius; second <= radius && broken < SHOCKWAVE_MAX_BLOCKS; second++) {
                        // Keeps a rounded disk: with radius 2 the limit is 5, which drops the four
                        // corners of the 5x5 square and keeps 21 offsets; with radius 1 all 9 of
                        // the 3x3 stay.
                        if (first * first + second * second > radius * radius + 1) {
                            continue;
                        }

                        // The two loop offsets are mapped onto the plane at right angles to the
                        // impact axis.
                        BlockPos pos = offsetAcrossImpactPlane(layerCenter, intoTerrain.m_122434_(), first, second);
                        if (tryDeleteRasenganBlock(serverLevel, attacker, pos)) {
                            broken++;
                        }
                    }
                }
            }

            // A hit on only unbreakable or protected blocks leaves the Rasengan charged.
            if (broken <= 0) {
                return false;
            }

            // Effects use the exact hit point rather than the block corner.
            Vec3 impact = hit.m_82450_();
            serverLevel.m_5594_(null, impactPos, SoundEvents.f_11913_, SoundSource.PLAYERS,
                    1.65F, 0.70F);
            serverLevel.m_8767_(ParticleTypes.f_123813_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    8, 1.0D, 0.8D, 1.0D, 0.08D);
            serverLevel.m_8767_(ParticleTypes.f_123796_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    55, 1.6D, 1.2D, 1.6D, 0.16D);

            if (flameRasengan) {
                applyFlameRasenganImpact(serverLevel, attacker, impact);
            }

            stopRasengan(attacker);
            return true;
        }

        /**
         * Sets fire to and damages living entities other than the attacker in a box 6 wide and 4
         * tall around the impact, then places fire in a disk of radius 2 around it.
         */
        private static void applyFlameRasenganImpact(ServerLevel level, LivingEntity attacker, Vec3 impact) {
            List<LivingEntity> burning = level.m_6443_(
                    LivingEntity.class,
                    new AABB(impact.f_82479_ - 3.0D, impact.f_82480_ - 2.0D, impact.f_82481_ - 3.0D,
                            impact.f_82479_ + 3.0D, impact.f_82480_ + 2.0D, impact.f_82481_ + 3.0D),
                    living -> living != attacker && living.m_6084_()
            );

            for (LivingEntity living : burning) {
                living.m_20254_(FLAME_RASENGAN_FIRE_SECONDS);
                // Damage uses a fire-type source from the level, so it has no attacker credit.
                living.m_6469_(level.m_269111_().m_269387_(), FLAME_RASENGAN_IMPACT_DAMAGE);
            }

            BlockPos center = BlockPos.m_274446_(impact);
            BlockState fireState = Blocks.f_50083_.m_49966_();
            for (int x = -FLAME_RASENGAN_FIRE_RADIUS; x <= FLAME_RASENGAN_FIRE_RADIUS; x++) {
                for (int z = -FLAME_RASENGAN_FIRE_RADIUS; z <= FLAME_RASENGAN_FIRE_RADIUS; z++) {
                    // With radius 2 this keeps offsets where x² + z² ≤ 4, i.e. 13 columns.
                    if (x * x + z * z > FLAME_RASENGAN_FIRE_RADIUS * FLAME_RASENGAN_FIRE_RADIUS) {
                        continue;
                    }

                    // Checks from one block above down to one below and stops at the first air
                    // block where fire can survive, so each column gets at most one fire block.
                    for (int y = 1; y >= -1; y--) {
                        BlockPos firePos = center.m_7918_(x, y, z);
                        if (level.m_8055_(firePos).m_60795_() && fireState.m_60710_(level, firePos)) {
                            level.m_46597_(firePos, fireState);
                            break;
                        }
                    }
                }
            }

            level.m_8767_(ParticleTypes.f_123744_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    95, 1.8D, 1.1D, 1.8D, 0.12D);
            level.m_8767_(ParticleTypes.f_123756_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    24, 1.3D, 0.8D, 1.3D, 0.06D);
            level.m_5594_(null, BlockPos.m_274446_(impact), SoundEvents.f_11874_,
                    SoundSource.PLAYERS, 0.8F, 0.75F);
        }

        /**
         * Maps two in-plane offsets onto the plane at right angles to the axis; for the Y axis,
         * first moves along x and second along z.
         */
        private static BlockPos offsetAcrossImpactPlane(BlockPos center, Direction.Axis impactAxis, int first, int second) {
            return switch (impactAxis) {
                case X -> center.m_7918_(0, first, second);
                case Y -> center.m_7918_(first, 0, second);
                case Z -> center.m_7918_(first, second, 0);
            };
        }

        /**
         * Breaks the block at pos unless it is outside the world border, air, has a negative
         * destroy speed (unbreakable), or m_155947_ is true; the boolean from the level's destroy
         * call decides whether it counts toward the cap.
         */
        private static boolean tryDeleteRasenganBlock(ServerLevel level, ServerPlayer attacker, BlockPos pos) {
            if (!level.m_6857_().m_61937_(pos)) {
                return false;
            }

            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()
                    || state.m_60800_(level, pos) < 0.0F
                    || state.m_155947_()) {
                return false;
            }

            return level.m_46953_(pos, false, attacker);
        }

        /**
         * Reports fire-type release from any of four sources, checked in order: two boolean flags,
         * a case-insensitive search of the proficiency string, then a non-blank
         * unlocked-fire-jutsu list.
         */
        private static boolean hasFlameRelease(LivingEntity entity) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars =
                        CapabilityUtils.getPlayerVariables(player);
                if (vars == null) {
                    return false;
                }

                if (getCapabilityBoolean(vars, "Flame_Release")) {
                    return true;
                }
                if (getCapabilityBoolean(vars, "Fire_Release")) {
                    return true;
                }

                Object proficiencyValue = vars.getData("Nature_Proficiencies", String.class.getName());
                if (proficiencyValue instanceof String proficiencies) {
                    // Locale.ROOT keeps lower-casing stable whatever the server's default locale.
                    String normalized = proficiencies.toLowerCase(Locale.ROOT);
                    if (normalized.contains("flame")
                            || normalized.contains("fire")
                            || normalized.contains("katon")) {
                        return true;
                    }
                }

                Object unlockedValue = vars.getData("Unlocked_Fire_Jutsu", String.class.getName());
                if (unlockedValue instanceof String unlocked) {
                    String normalized = unlocked.trim().toLowerCase(Locale.ROOT);
                    // An unlocked list counts only if it is not blank, "[]" or "none" after
                    // trimming; other content, even with spaces around it, counts.
                    return !normalized.isEmpty() && !normalized.equals("[]") && !normalized.equals("none");
                }
            }

            return false;
        }

        /**
         * Missing or non-Boolean values count as false.
         */
        private static boolean getCapabilityBoolean(Player_Capability.PlayerVariables vars, String key) {
            Object value = vars.getData(key, Boolean.class.getName());
            return value instanceof Boolean bool && bool;
        }

        /**
         * Sends the start or stop state to every client tracking the entity and to the entity
         * itself, if it is a player; on a non-server level nothing is sent.
         */
        private static void syncRasenganEffect(LivingEntity entity, boolean active, boolean flameRasengan) {
            if (!(entity.m_9236_() instanceof ServerLevel)) {
                return;
            }

            // The flame flag picks the packet's effect type so clients show the matching visuals.
            SCRasenganEffectPacket.EffectType effectType =
                    flameRasengan ? SCRasenganEffectPacket.EffectType.FLAME_RASENGAN
                            : SCRasenganEffectPacket.EffectType.RASENGAN;

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                    new SCRasenganEffectPacket(
                            entity.m_19879_(),
                            effectType,
                            active));
        }
    }

    /**
     * Lightning counterpart of RasenganJutsu with the same charge-then-hit tag pattern but lower
     * damage, lighter knockback and a small block break with no shockwave or fire.
     */
    public static class ChidoriJutsu extends NinshuJutsu {

        public static final String CHIDORI_ACTIVE_TAG = "NinshuChidoriActive";
        public static final String CHIDORI_POWER_TAG = "NinshuChidoriPower";
        public static final String CHIDORI_END_TICK_TAG = "NinshuChidoriEndTick";

        private static final int CHAKRA_COST = 65;
        /**
         * 160 ticks, the same 8-second window as Rasengan.
         */
        private static final int ACTIVE_TICKS = 8 * 20;
        private static final float BASE_DAMAGE = 24.0F;
        private static final float BONUS_DAMAGE_PER_STRENGTH = 5.0F;
        private static final double HORIZONTAL_KNOCKBACK = 1.35D;
        private static final double VERTICAL_KNOCKBACK = 0.15D;
        /**
         * With radius 1 the squared-distance test keeps the centre and its six face neighbours, so
         * at most 7 blocks, matching MAX_BROKEN_BLOCKS.
         */
        private static final int BLOCK_BREAK_RADIUS = 1;
        private static final int MAX_BROKEN_BLOCKS = 7;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/ninjutsu/chidori.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) {
                return;
            }

            activateChidori(entity, strength);
        }

        /**
         * Mirrors activateRasengan: stops a running Rasengan, writes flag, power (minimum 1) and
         * end tick, swings the hand and tells clients.
         */
        public static void activateChidori(LivingEntity entity, float strength) {
            if (entity == null || entity.m_9236_().f_46443_) {
                return;
            }

            if (RasenganJutsu.isRasenganActive(entity)) {
                RasenganJutsu.stopRasengan(entity);
            }

            CompoundTag tag = entity.getPersistentData();
            tag.m_128379_(CHIDORI_ACTIVE_TAG, true);
            tag.m_128350_(CHIDORI_POWER_TAG, Math.max(1.0F, strength));
            tag.m_128356_(CHIDORI_END_TICK_TAG, entity.m_9236_().m_46467_() + ACTIVE_TICKS);

            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            syncChidoriEffect(entity, true);
        }

        /**
         * Clears all three Chidori tags and sends the stop packet; it has no variant to read
         * first.
         */
        public static void stopChidori(LivingEntity entity) {
            if (entity == null || entity.m_9236_().f_46443_) {
                return;
            }

            CompoundTag tag = entity.getPersistentData();
            tag.m_128473_(CHIDORI_ACTIVE_TAG);
            tag.m_128473_(CHIDORI_POWER_TAG);
            tag.m_128473_(CHIDORI_END_TICK_TAG);

            syncChidoriEffect(entity, false);
        }

        /**
         * Same lazy expiry as isRasenganActive: the server clears the charge once game time passes
         * the end tick.
         */
        public static boolean isChidoriActive(LivingEntity entity) {
            if (entity == null) {
                return false;
            }

            CompoundTag tag = entity.getPersistentData();
            if (!tag.m_128471_(CHIDORI_ACTIVE_TAG)) {
                return false;
            }

            if (!entity.m_9236_().f_46443_ && tag.m_128441_(CHIDORI_END_TICK_TAG)) {
                long endTick = tag.m_128454_(CHIDORI_END_TICK_TAG);
                if (entity.m_9236_().m_46467_() > endTick) {
                    stopChidori(entity);
                    return false;
                }
            }

            return true;
        }

        public static float getChidoriPower(LivingEntity entity) {
            if (entity == null) {
                return 1.0F;
            }

            return Math.max(1.0F, entity.getPersistentData().m_128457_(CHIDORI_POWER_TAG));
        }

        /**
         * Unlike Rasengan, knockback, effects and spending the charge all depend on the damage
         * call succeeding; a refused hit returns false and keeps Chidori charged.
         */
        public static boolean tryHitWithChidori(LivingEntity attacker, LivingEntity target) {
            if (attacker == null || target == null || attacker.m_9236_().f_46443_) {
                return false;
            }

            if (!isChidoriActive(attacker)) {
                return false;
            }

            if (!SquadCombatRules.canDamage(attacker, target)) {
                return false;
            }

            float power = getChidoriPower(attacker);
            // Damage is 24 plus 5 per power point; power 1 gives 29.
            float damage = BASE_DAMAGE + power * BONUS_DAMAGE_PER_STRENGTH;
            boolean damaged;

            if (attacker instanceof Player player) {
                damaged = target.m_6469_(attacker.m_269291_().m_269075_(player), damage);
            } else {
                damaged = target.m_6469_(attacker.m_269291_().m_269333_(attacker), damage);
            }

            if (!damaged) {
                return false;
            }

            Vec3 knock = target.m_20182_().m_82546_(attacker.m_20182_());
            knock = new Vec3(knock.f_82479_, 0.0D, knock.f_82481_);
            if (knock.m_82556_() < 0.001D) {
                Vec3 look = attacker.m_20154_();
                knock = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            }

            // No +Z fallback here; a fully vertical case simply applies no knockback.
            if (knock.m_82556_() > 0.001D) {
                knock = knock.m_82541_();
                // Sets velocity with a small upward part; a (0.6, 0, 0.8) direction gives (0.81,
                // 0.15, 1.08).
                target.m_20334_(knock.f_82479_ * HORIZONTAL_KNOCKBACK,
                        VERTICAL_KNOCKBACK,
                        knock.f_82481_ * HORIZONTAL_KNOCKBACK);
                target.f_19812_ = true;
                target.f_19864_ = true;
            }

            if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                double effectY = target.m_20186_() + target.m_20206_() * 0.5D;
                serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12089_,
                        SoundSource.PLAYERS, 1.15F, 1.35F);
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        target.m_20185_(), effectY, target.m_20189_(),
                        48, 0.40D, 0.45D, 0.40D, 0.18D);
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), effectY, target.m_20189_(),
                        20, 0.30D, 0.35D, 0.30D, 0.12D);
            }

            stopChidori(attacker);
            return true;
        }

        /**
         * Breaks the struck block and its six face neighbours, with no shockwave layers; returns
         * false and keeps the charge when nothing breaks.
         */
        public static boolean tryHitBlockWithChidori(ServerPlayer attacker, BlockHitResult hit) {
            if (attacker == null || hit == null) {
                return false;
            }

            if (!(attacker.m_9236_() instanceof ServerLevel serverLevel)) {
                return false;
            }

            if (!isChidoriActive(attacker) || hit.m_6662_() != HitResult.Type.BLOCK) {
                return false;
            }

            BlockPos impactPos = hit.m_82425_();
            int broken = 0;

            for (int x = -BLOCK_BREAK_RADIUS; x <= BLOCK_BREAK_RADIUS && broken < MAX_BROKEN_BLOCKS; x++) {
                for (int y = -BLOCK_BREAK_RADIUS; y <= BLOCK_BREAK_RADIUS && broken < MAX_BROKEN_BLOCKS; y++) {
                    for (int z = -BLOCK_BREAK_RADIUS; z <= BLOCK_BREAK_RADIUS && broken < MAX_BROKEN_BLOCKS; z++) {
                        int distanceSquared = x * x + y * y + z * z;
                        // Compares squared distance with the radius itself, which for radius 1
                        // keeps only offsets with at most one non-zero coordinate.
                        if (distanceSquared > BLOCK_BREAK_RADIUS) {
                            continue;
                        }

                        BlockPos current = impactPos.m_7918_(x, y, z);
                        if (tryDeleteChidoriBlock(serverLevel, attacker, current)) {
                            broken++;
                        }
                    }
                }
            }

            if (broken <= 0) {
                return false;
            }

            Vec3 impact = hit.m_82450_();
            serverLevel.m_5594_(null, impactPos, SoundEvents.f_12089_,
                    SoundSource.PLAYERS, 1.35F, 1.20F);
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    60, 0.65D, 0.65D, 0.65D, 0.22D);
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    impact.f_82479_, impact.f_82480_, impact.f_82481_,
                    24, 0.50D, 0.50D, 0.50D, 0.14D);

            stopChidori(attacker);
            return true;
        }

        /**
         * Same rules as tryDeleteRasenganBlock: skips positions outside the world border, air,
         * unbreakable blocks and m_155947_ blocks, and counts only destroys that report success.
         */
        private static boolean tryDeleteChidoriBlock(ServerLevel level, ServerPlayer attacker, BlockPos pos) {
            if (!level.m_6857_().m_61937_(pos)) {
                return false;
            }

            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()
                    || state.m_60800_(level, pos) < 0.0F
                    || state.m_155947_()) {
                return false;
            }

            return level.m_46953_(pos, false, attacker);
        }

        /**
         * Reuses the Rasengan effect packet with the CHIDORI type, sent to tracking clients and
         * the entity itself.
         */
        private static void syncChidoriEffect(LivingEntity entity, boolean active) {
            if (!(entity.m_9236_() instanceof ServerLevel)) {
                return;
            }

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                    new SCRasenganEffectPacket(
                            entity.m_19879_(),
                            SCRasenganEffectPacket.EffectType.CHIDORI,
                            active));
        }
    }
}
