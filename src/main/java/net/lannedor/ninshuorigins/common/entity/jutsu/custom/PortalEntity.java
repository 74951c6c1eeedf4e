package net.lannedor.ninshuorigins.common.entity.jutsu.custom;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.world.paste.SpongeSchemPaster;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class PortalEntity extends Entity implements GeoEntity {
    private static final ResourceKey<Level> POCKET_KEY =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("ninshuorigins", "pocket"));
    private static final ResourceLocation POCKET_SCHEM = new ResourceLocation("ninshuorigins", "mono_island.schem");
    private static final BlockPos POCKET_BUILD_ORIGIN = new BlockPos(-272, 64, 240);
    private static final BlockPos POCKET_SPAWN_BLOCK = new BlockPos(-247, 94, 242);
    private static final boolean IGNORE_AIR = true;
    private static final int BLOCKS_PER_TICK = 1000;

    // Per-player enter cooldown (ticks)
    private static final String CD_KEY = "Monogon_Portal_CD";
    private static final int COOLDOWN_TICKS = 60;

    // Return data keys on player
    private static final String RET_DIM = "Monogon_ReturnDim";
    private static final String RET_X   = "Monogon_ReturnX";
    private static final String RET_Y   = "Monogon_ReturnY";
    private static final String RET_Z   = "Monogon_ReturnZ";

    private static final int DEFAULT_LIFETIME_TICKS = 60; // 3 sec
    private boolean consumed = false;

    /* ============================
     * Synced data (radius + life)
     * ============================ */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Integer> DATA_LIFETIME =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135028_);

    /* ============================
     * Animations
     * ============================ */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("portal.idle");

    private final AnimatableInstanceCache geoCache =
            new SingletonAnimatableInstanceCache(this);

    /* =========================================================
     * Constructor + quick factories
     * ========================================================= */
    public PortalEntity(EntityType<? extends PortalEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;       // make it noClip; server still runs logic
        setRadius(1.25f);           // default cube size
        setLifetime(DEFAULT_LIFETIME_TICKS);
        refreshPortalAABB();
    }

    /** 3-second portal factory with global defaults. */
    public static PortalEntity create3s(Level level, Vec3 pos, float radius) {
        PortalEntity e = new PortalEntity(ModEntities.PORTAL.get(), level);
        e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
        e.setRadius(radius);
        e.setLifetime(DEFAULT_LIFETIME_TICKS);
        e.refreshPortalAABB();
        return e;
    }

    /** Factory with custom lifetime. */
    public static PortalEntity create(Level level, Vec3 pos, float radius, int lifetimeTicks) {
        PortalEntity e = new PortalEntity(ModEntities.PORTAL.get(), level);
        e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
        e.setRadius(radius);
        e.setLifetime(lifetimeTicks);
        e.refreshPortalAABB();
        return e;
    }

    /* =========================================================
     * Entity data + NBT
     * ========================================================= */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 1.25f);
        this.f_19804_.m_135372_(DATA_LIFETIME, DEFAULT_LIFETIME_TICKS);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("radius")) setRadius(tag.m_128457_("radius"));
        if (tag.m_128441_("life"))   setLifetime(tag.m_128451_("life"));
        refreshPortalAABB();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("radius", getRadius());
        tag.m_128405_("life", getLifetime());
    }

    /* =========================================================
     * Tick (server-only logic)
     * ========================================================= */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:prestonbig"));
            if (fx != null) {
                new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
            }
        }
        // Everything below runs only on the server; the client half above only starts the visual
        // effect and never moves players.
        if (this.m_9236_().f_46443_) return; // server logic only
        // Set just before discard on exit, so players later in the same tick's list do not trigger
        // a second exit through a portal already being removed.
        if (consumed) return;                // if we already did the return, do nothing

        // Lifetime expiry
        int life = getLifetime();
        // A lifetime of zero or less never expires. The default 60 ticks is 3 seconds at 20 ticks
        // per second.
        if (life > 0 && this.f_19797_ >= life) {
            this.m_146870_();
            return;
        }

        // Detect players inside the cube
        List<ServerPlayer> players = this.m_9236_().m_6443_(
                ServerPlayer.class,
                this.m_20191_().m_82400_(0.05),
                p -> p.m_6084_() && !p.m_5833_()
        );

        // The cooldown is stamped after every touch, entering or leaving. This keeps a player
        // standing in the box from re-triggering each tick for 60 ticks.
        for (ServerPlayer sp : players) {
            if (isOnCooldown(sp, COOLDOWN_TICKS)) continue;
            handlePortalTouch(sp);
            setCooldown(sp);
        }
    }

    /* =========================================================
     * Core behavior
     * ========================================================= */
    private void handlePortalTouch(ServerPlayer sp) {
        ServerLevel here = sp.m_284548_();
        // The same portal enters the pocket from any other dimension and exits when it is itself
        // inside the pocket.
        boolean inPocket = here.m_46472_().equals(POCKET_KEY);

        if (!inPocket) {
            // --------- Enter pocket (paste, then immediately move the player) ----------
            CompoundTag tag = sp.getPersistentData();
            // The return point is written before the paste. A failed paste therefore leaves it
            // stored, and the next entry overwrites it.
            tag.m_128359_(RET_DIM, here.m_46472_().m_135782_().toString());
            BlockPos pos = sp.m_20183_();
            tag.m_128405_(RET_X, pos.m_123341_());
            // The stored Y is clamped so it is never below the world's minimum build height.
            tag.m_128405_(RET_Y, Math.max(here.m_141937_(), pos.m_123342_()));
            tag.m_128405_(RET_Z, pos.m_123343_());

            ServerLevel pocket = sp.f_8924_.m_129880_(POCKET_KEY);
            if (pocket == null) {
                sp.m_5661_(Component.m_237113_("§cPocket dimension missing."), true);
                return;
            }

            try {
                // This paste must finish before the player is moved, so the spawn area exists when
                // the safe-spot search runs.
                SpongeSchemPaster.pasteOnceFromAssets(
                        pocket, POCKET_SCHEM, POCKET_BUILD_ORIGIN,
                        true, BLOCKS_PER_TICK
                );
            } catch (Exception e) {
                sp.m_5661_(Component.m_237113_("§cSchematic paste failed: " + e.getMessage()), true);
                return;
            }

            pocket.m_8733_(POCKET_SPAWN_BLOCK, 0.0f);
            // A radius of 3 loads a 7x7 block of chunks (49) around the build origin, not around
            // the spawn block.
            preloadAround(pocket, POCKET_BUILD_ORIGIN, 3);

            // Move player first (no falling)
            BlockPos POCKET_VIEW_BLOCK = POCKET_SPAWN_BLOCK;
            // Centred on the block with +0.5. safeTeleport may still move the player up to 3
            // blocks sideways or 8 down if this spot is blocked.
            safeTeleport(sp, pocket, new Vec3(
                    POCKET_VIEW_BLOCK.m_123341_() + 0.5,
                    POCKET_VIEW_BLOCK.m_123342_(),
                    POCKET_VIEW_BLOCK.m_123343_() + 0.5
            ));

            // Re-paste after the move to catch any edge blocks
            try {
                // A second paste after the move. A failure here still returns early, but the
                // player is already in the pocket.
                SpongeSchemPaster.pasteOnceFromAssets(
                        pocket, POCKET_SCHEM, POCKET_BUILD_ORIGIN, true, BLOCKS_PER_TICK
                );
            } catch (Exception e) {
                sp.m_5661_(Component.m_237113_("§cSchematic paste failed: " + e.getMessage()), true);
                return;
            }

            sp.m_5661_(Component.m_237113_("§7Space folds… §bMonogon Pocket§7."), true);

        } else {
            // --------- Exit pocket (move first, then discard the cube) ----------
            CompoundTag tag = sp.getPersistentData();
            String dimStr = tag.m_128461_(RET_DIM);
            // An empty stored dimension, meaning the player never entered, falls back to a fixed
            // default level.
            ResourceKey<Level> backKey = dimStr.isEmpty()
                    ? Level.f_46428_
                    : ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimStr));
            ServerLevel target = sp.f_8924_.m_129880_(backKey);
            // If the stored dimension is no longer loaded, the player goes to another level on the
            // server instead of staying stuck.
            if (target == null) target = sp.f_8924_.m_129783_();

            int rx = tag.m_128451_(RET_X), ry = tag.m_128451_(RET_Y), rz = tag.m_128451_(RET_Z);
            // Coordinates of exactly 0,0,0 are treated as "no return point" and replaced by the
            // target level's default position.
            BlockPos back = (rx == 0 && ry == 0 && rz == 0) ? target.m_220360_() : new BlockPos(rx, ry, rz);

            // Only the one destination chunk is loaded here. The exit teleport skips the safe-spot
            // search and places the player at the stored point.
            preloadSingle(target, back);

            // Teleport first
            sp.m_8999_(target, back.m_123341_() + 0.5, back.m_123342_(), back.m_123343_() + 0.5,
                    sp.m_146908_(), sp.m_146909_());
            sp.m_5661_(Component.m_237113_("§7Space unwinds."), true);

            // Discard right away (guard against double-trigger from overlapping collisions)
            consumed = true;
            // Exiting consumes the portal. Entering does not, so one portal can carry several
            // players in before it expires.
            this.m_146870_();
        }
    }

    /* =========================================================
     * Helpers
     * ========================================================= */

    private static void preloadAround(ServerLevel level, BlockPos center, int radiusChunks) {
        // Chunks are loaded with the full status value, blocking until each chunk is ready. A
        // large radius can stall the tick.
        ServerChunkCache src = level.m_7726_();
        ChunkPos c = new ChunkPos(center);
        for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
            for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                src.m_7587_(c.f_45578_ + dx, c.f_45579_ + dz, ChunkStatus.f_62326_, true);
            }
        }
    }

    private static void preloadSingle(ServerLevel level, BlockPos pos) {
        ChunkPos cp = new ChunkPos(pos);
        level.m_7726_().m_7587_(cp.f_45578_, cp.f_45579_, ChunkStatus.f_62326_, true);
    }

    private static void placePadIfAir(ServerLevel level, BlockPos base) {
        if (level.m_46859_(base)) {
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    level.m_7731_(base.m_7918_(dx, 0, dz), Blocks.f_50080_.m_49966_(), 3);
        }
    }

    /** Returns true if this player has entered recently (per-player tick cooldown). */
    private static boolean isOnCooldown(ServerPlayer sp, int cooldownTicks) {
        long now = sp.m_9236_().m_46467_();
        long last = sp.getPersistentData().m_128454_(CD_KEY);
        // Compares the time of the player's current level with the stored stamp. The player is on
        // cooldown while fewer than cooldownTicks have passed.
        return (now - last) < cooldownTicks;
    }

    /** Sets the cooldown timestamp for this player. */
    private static void setCooldown(ServerPlayer sp) {
        long now = sp.m_9236_().m_46467_();
        sp.getPersistentData().m_128356_(CD_KEY, now);
    }

    /* =========================================================
     * API: radius/lifetime + AABB refresh
     * ========================================================= */
    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }
    public void setRadius(float r) {
        // The radius floor is 0.25, so the box is never narrower than 0.5 blocks. Example:
        // setRadius(0.1) stores 0.25.
        this.f_19804_.m_135381_(DATA_RADIUS, Math.max(0.25f, r));
        refreshPortalAABB();
    }

    public int getLifetime() { return this.f_19804_.m_135370_(DATA_LIFETIME); }
    public void setLifetime(int ticks) { this.f_19804_.m_135381_(DATA_LIFETIME, ticks); }

    /** Build the square AABB for collision. Keeping +/-1 in Y for simple ground fit. */
    private void refreshPortalAABB() {
        float r = getRadius();
        double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
        // The box is 2r wide on X and Z and 2 blocks tall, centred on the entity's Y. The default
        // radius of 1.25 gives 2.5 x 2 x 2.5.
        AABB box = new AABB(x - r, y - 1.0, z - r, x + r, y + 1.0, z + r);
        this.m_20011_(box);
    }

    /** Culling box: the portal box grown by half a block. */
    @Override
    public AABB m_6921_() {
        // Half a block of margin on every side, so the effect is not culled while its edge is
        // still on screen.
        return this.m_20191_().m_82400_(0.5);
    }

    /** Size also drives bounding box; set a square footprint; Y is 2 blocks tall. */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        float w = getRadius() * 2.0f; // side length
        // Kept in step with refreshPortalAABB: width 2r, height 2.
        return EntityDimensions.m_20395_(w, 2.0f);
    }

    /* =========================================================
     * Networking (spawn packet)
     * ========================================================= */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Use NetworkHooks for modded entities
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /* =========================================================
     * Geckolib (simple idle anim)
     * ========================================================= */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "ctrl", 0, state -> {
            state.setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /* =========================================================
     * Teleport + safe stand selection
     * ========================================================= */
    /**
     * Safe placement:
     * 1) Preload target area.
     * 2) Try to find a nearby spot with solid ground under and standing AABB clear.
     * 3) If none found, carve a 3x3x3 pocket and build a small pad under the player.
     * 4) Teleport directly; preserve yaw/pitch.
     */
    private static void safeTeleport(ServerPlayer sp, ServerLevel dest, Vec3 pos) {
        // The player is dismounted first, so a vehicle is not carried into the other dimension.
        if (sp.m_20159_()) sp.m_8127_(); // don't drag mounts/vehicles

        BlockPos target = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // 1) Pre-load the destination chunk fully
        preloadSingle(dest, target);

        // 2) Try to find an AIR spot in an expanding search
        BlockPos safe = findNearestSafeStandPos(dest, target, /*maxRadius*/ 3, /*vertical*/ 8);
        // A null result means no standable spot was found. Carving then always yields a position,
        // so the teleport below never gets null.
        if (safe == null) {
            // 3) Carve pocket + pad ground right at the target
            safe = carvePocketAndPad(dest, target);
        }

        // 4) Hard place the player (no safe-ground check of their own)
        sp.m_8999_(
                dest,
                safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5,
                sp.m_146908_(), sp.m_146909_()
        );
    }

    /**
     * Find the nearest spot (BlockPos = feet) within radius+vertical that:
     * - has solid ground under feet
     * - player-sized AABB is clear (no intersecting blocks)
     * Order: spiral outward horizontally; per column the start height, then downward offsets.
     */
    private static BlockPos findNearestSafeStandPos(ServerLevel level, BlockPos start, int maxRadius, int upDownRange) {
        // Ring offsets: center first, then outward
        List<BlockPos> ring = new ArrayList<>();
        ring.add(BlockPos.f_121853_); // center
        // Each ring r adds 8r columns, checked in this order. With maxRadius 3 that is 1+8+16+24 =
        // 49 columns in total.
        for (int r = 1; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                ring.add(new BlockPos(dx, 0, -r));
                ring.add(new BlockPos(dx, 0,  r));
            }
            for (int dz = -r + 1; dz <= r - 1; dz++) {
                ring.add(new BlockPos(-r, 0, dz));
                ring.add(new BlockPos( r, 0, dz));
            }
        }

        final EntityDimensions dims = Player.f_36088_; // width 0.6, height 1.8
        // A player 0.6 wide gives halfW 0.3, so the test box spans 0.6 x 1.8 x 0.6 around the
        // column centre.
        final double halfW = dims.f_20377_ / 2.0;

        for (BlockPos offXY : ring) {
            BlockPos baseAtXY = start.m_121955_(offXY);
            // scan small vertical band below start: y-1 ground must be solid; y..y+height must be free
            for (int dy = 0; dy <= upDownRange; dy++) {
                // Only the start height and heights below it are tried, never above. That gives 9
                // heights per column for a range of 8, at most 441 checks.
                int sign = dy == 0 ? 1 : -1;
                int y = start.m_123342_() + sign * dy;
                BlockPos feet = new BlockPos(baseAtXY.m_123341_(), y, baseAtXY.m_123343_());
                BlockPos head = feet.m_7494_();
                BlockPos below = feet.m_7495_();

                // Ground must be solid
                if (level.m_46859_(below)) continue;

                // AABB clear: no intersecting blocks (water is fine; change this if you ban fluids)
                double cx = feet.m_123341_() + 0.5;
                double cz = feet.m_123343_() + 0.5;
                double minX = cx - halfW, maxX = cx + halfW;
                double minY = feet.m_123342_(), maxY = feet.m_123342_() + dims.f_20378_;
                double minZ = cz - halfW, maxZ = cz + halfW;
                AABB playerBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ);

                // Keep it simple: require "no block shapes" at all.
                if (level.m_45772_(playerBox)) {
                    // The ring order makes the nearest column win. Within a column the highest
                    // passing height wins.
                    return feet; // free space, ground is solid
                }
            }
        }
        return null;
    }

    /**
     * Guaranteed pocket + pad:
     * - y = max(target.y, world min build height + 2).
     * - place a 3x3 pad under the spawn at (y-1).
     * - carve a 3x3, 3-high air pocket for the player.
     */
    private static BlockPos carvePocketAndPad(ServerLevel level, BlockPos around) {
        int x = around.m_123341_();
        int z = around.m_123343_();
        // Y is kept at least 2 above the minimum build height, so the pad at y-1 stays inside the
        // world.
        int y = Math.max(around.m_123342_(), level.m_141937_() + 2);
        BlockPos feet = new BlockPos(x, y, z);
        BlockPos below = feet.m_7495_();

        // Build 3x3 pad under spawn
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                level.m_7731_(below.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);

        // Carve 3-high, 3x3 pocket above for comfort
        for (int dy = 0; dy <= 2; dy++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    // This covers the feet level and the two blocks above it. Only blocks that are
                    // not already air are replaced.
                    BlockPos p = below.m_7918_(dx, dy + 1, dz);
                    if (!level.m_46859_(p))
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }

        return feet;
    }
}
