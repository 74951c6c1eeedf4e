// Stand-in for Minecraft 1.20.1's Level, written from this mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A level keeps block states by position (air where nothing was set), the block entities of blocks
 * that have one, and its entities by id; ticking advances time and ticks every entity.
 */
public abstract class Level extends net.minecraftforge.common.capabilities.CapabilityProvider<Level> implements LevelAccessor {
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")), new Biome());

    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** isClientSide (both names are read) */
    public final boolean f_46443_;
    public final boolean isClientSide;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private int shapeUpdateDepth;
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.isClientSide = isClientSide;
    }

    public boolean m_5776_() { return f_46443_; }

    public boolean isClientSide() { return m_5776_(); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    /** registryAccess */
    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.BUILTIN; }

    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    public long m_46468_() { return dayTime; }

    /** getLevelData: a plain, non-hardcore world. */
    public net.minecraft.world.level.storage.LevelData m_6106_() { return () -> false; }

    public RandomSource m_213780_() { return f_46441_; }

    public GameRules m_46469_() { return gameRules; }

    /** getRecipeManager (a server level uses its server's) */
    public RecipeManager m_7465_() { return recipeManager; }

    /** The server of a server level; null on the client. */
    @Nullable
    public MinecraftServer m_7654_() { return null; }

    public int m_151558_() { return 320; }

    private final net.minecraft.world.level.lighting.LevelLightEngine lightEngine = new net.minecraft.world.level.lighting.LevelLightEngine();

    /** getLightEngine: light is not rebuilt. */
    public net.minecraft.world.level.lighting.LevelLightEngine m_5518_() { return lightEngine; }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        synchronized (blocks) {
            BlockState state = blocks.get(pos);
            return state != null ? state : Blocks.f_50016_.m_49966_();
        }
    }

    /**
     * Stores the state. On a change the old state's onRemove runs on the server's side; a new block that is an
     * EntityBlock gets a fresh block entity. Unless flag 16 is set, the six neighbours then get
     * updateShape and take the state it returns (at most 512 deep).
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old;
        synchronized (blocks) {
            old = getBlockState(key);
            if (old == state) return false;
            if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        }
        if (!f_46443_) old.m_60734_().m_6810_(old, this, key, state, (flags & 64) != 0);
        if (old.m_60734_() != state.m_60734_()) {
            m_46747_(key);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(key, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(key, be);
                }
            }
        } else {
            BlockEntity be = blockEntities.get(key);
            if (be != null) be.m_155250_(state);
        }
        if ((flags & 16) == 0 && shapeUpdateDepth < 512) {
            shapeUpdateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos next = key.m_121945_(d);
                    BlockState there = getBlockState(next);
                    if (there.isAir()) continue;
                    BlockState updated = there.m_60734_().m_7417_(there, d.m_122424_(), state, this, next, key);
                    if (updated != there) m_7731_(next, updated, flags & ~32);
                }
            } finally {
                shapeUpdateDepth--;
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** The 16x16x16 sections (by their lowest corner) that hold a block that ticks randomly. */
    protected java.util.Set<BlockPos> randomlyTickingSections() {
        java.util.Set<BlockPos> sections = new java.util.LinkedHashSet<>();
        synchronized (blocks) {
            blocks.forEach((pos, state) -> { if (state.m_60734_().m_6724_(state)) sections.add(new BlockPos(pos.getX() & ~15, pos.getY() & ~15, pos.getZ() & ~15)); });
        }
        return sections;
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity gone = blockEntities.remove(pos);
        if (gone != null) gone.m_7651_();
    }

    /** gameEvent: heard by nothing here. */
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {
    }

    /** The lowest and highest block heights. */
    public int m_141937_() { return -64; }

    /** isLoaded: every position is loaded. */
    public boolean m_46805_(BlockPos pos) { return true; }

    /** destroyBlock: the block gives way to air, its drops falling first if asked (what its getDrops gives: loot tables are not rebuilt). */
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }

    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) net.minecraft.world.level.block.Block.m_49881_(state, this, pos, m_7702_(pos), breaker, net.minecraft.world.item.ItemStack.f_41583_);
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getHeight: one above the highest non-air block of the column, else the lowest height. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = m_141937_();
        synchronized (blocks) {
            for (BlockPos p : blocks.keySet()) {
                if (p.getX() == x && p.getZ() == z && p.getY() + 1 > top) top = p.getY() + 1;
            }
        }
        return top;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), m_6924_(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public WorldBorder m_6857_() { return worldBorder; }

    /**
     * clip: walks the ray block by block and stops at the first block whose collision shape
     * (COLLIDER) or outline (OUTLINE) it enters.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0.0D;
        while (t <= 1.0D) {
            BlockHitResult hit = clipShape(ctx, new BlockPos(x, y, z), from, to, nearest(-dx, -dy, -dz));
            if (hit != null) return hit;
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; }
            else { t = tz; tz += tdz; z += sz; }
        }
        return BlockHitResult.m_82426_(to, nearest(-dx, -dy, -dz), BlockPos.m_274446_(to));
    }

    public BlockHitResult clip(ClipContext ctx) { return m_45547_(ctx); }

    /** The ray against the block's shape there: where it first enters one of the shape's boxes, or its start inside one. */
    @Nullable
    private BlockHitResult clipShape(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to, Direction back) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return null;
        net.minecraft.world.phys.shapes.VoxelShape shape = ctx.blockMode() == ClipContext.Block.COLLIDER
                ? state.m_60812_(this, pos) : state.m_60734_().m_5940_(state, this, pos, new CollisionContext() { });
        BlockHitResult[] nearest = {null};
        shape.m_83286_((x0, y0, z0, x1, y1, z1) -> {
            AABB box = new AABB(x0, y0, z0, x1, y1, z1).m_82386_(pos.getX(), pos.getY(), pos.getZ());
            BlockHitResult hit = box.m_82390_(from) ? new BlockHitResult(from, back, pos, true)
                    : box.m_82371_(from, to).map(at -> new BlockHitResult(at, faceAt(box, at), pos, false)).orElse(null);
            if (hit != null && (nearest[0] == null || from.m_82557_(hit.m_82450_()) < from.m_82557_(nearest[0].m_82450_()))) nearest[0] = hit;
        });
        return nearest[0];
    }

    private static Direction faceAt(AABB box, Vec3 at) {
        if (Math.abs(at.f_82479_ - box.f_82288_) < 1.0E-7) return Direction.WEST;
        if (Math.abs(at.f_82479_ - box.f_82291_) < 1.0E-7) return Direction.EAST;
        if (Math.abs(at.f_82480_ - box.f_82289_) < 1.0E-7) return Direction.DOWN;
        if (Math.abs(at.f_82480_ - box.f_82292_) < 1.0E-7) return Direction.UP;
        return Math.abs(at.f_82481_ - box.f_82290_) < 1.0E-7 ? Direction.NORTH : Direction.SOUTH;
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** noCollision: no block with a collision shape inside the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        return blocksIn(box).noneMatch(pos -> !getBlockState(pos).isAir() && !getBlockState(pos).m_60812_(this, pos).m_83281_());
    }

    /** The positions of the blocks the box reaches into (blocks it only touches on its upper faces left out). */
    private static java.util.stream.Stream<BlockPos> blocksIn(AABB box) {
        return BlockPos.m_121886_((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_),
                (int) Math.ceil(box.f_82291_) - 1, (int) Math.ceil(box.f_82292_) - 1, (int) Math.ceil(box.f_82293_) - 1);
    }

    /** explode: an Explosion at that place goes off (it hurts who is near; no block breaks here). */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return m_255278_(source, null, null, x, y, z, radius, fire, interaction, true);
    }

    /** explode with damage source, calculator and particle flag: the explosion explodes, then is finalized. */
    public Explosion m_255278_(@Nullable Entity source, @Nullable net.minecraft.world.damagesource.DamageSource damage, @Nullable ExplosionDamageCalculator calculator,
                               double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction, boolean particles) {
        Explosion explosion = new Explosion(this, source, damage, calculator, x, y, z, radius, fire,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.m_46061_();
        explosion.m_46075_(particles);
        return explosion;
    }

    public enum ExplosionInteraction { NONE, TNT }

    /** getBiome: every place is plains (no world generation). */
    public Holder<Biome> m_204166_(BlockPos pos) { return PLAINS; }

    /** containsAnyLiquid: a block in the box holds a fluid. */
    public boolean m_45772_(AABB box) {
        return blocksIn(box).anyMatch(pos -> !m_6425_(pos).m_76178_());
    }

    /** mayInteract: everyone may build everywhere (no spawn protection). */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    /** hasNearbyAlivePlayer: a living player within that distance (negative: any). */
    public boolean m_45914_(double x, double y, double z, double distance) {
        for (Player p : m_6907_()) {
            if (p.m_6084_() && (distance < 0 || p.m_20275_(x, y, z) < distance * distance)) return true;
        }
        return false;
    }

    /** Sounds and particles are for the client to show: nothing to do. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** getBlockCollisions: the collision shapes (moved to their positions) of the blocks that meet the box */
    public Iterable<net.minecraft.world.phys.shapes.VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<net.minecraft.world.phys.shapes.VoxelShape> out = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            net.minecraft.world.phys.shapes.VoxelShape s = m_8055_(p).m_60812_(this, p);
            if (!s.m_83281_()) {
                s = s.m_83216_(p.getX(), p.getY(), p.getZ());
                if (s.m_83215_().m_82381_(box)) out.add(s);
            }
        }
        return out;
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_46796_(int type, BlockPos pos, int data) {
    }

    /** broadcastEntityEvent: for clients; nothing to do. */
    public void m_7605_(Entity entity, byte event) {
    }

    /** getChunkAt / getChunk: one chunk object per column of 16x16. */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.getX() >> 4, pos.getZ() >> 4); }

    public LevelChunk getChunkAt(BlockPos pos) { return m_46745_(pos); }

    public LevelChunk m_6325_(int x, int z) {
        synchronized (chunks) {
            return chunks.computeIfAbsent(new ChunkPos(x, z), c -> new LevelChunk(this, c));
        }
    }

    /** Forge's isAreaLoaded: everything is loaded. */
    public boolean isAreaLoaded(BlockPos center, int range) { return true; }

    /** hasChunkAt: every chunk is there. */
    public boolean m_46749_(BlockPos pos) { return true; }

    /** sendBlockUpdated / updateNeighborsAt / scheduleTick: for clients and block ticks, not rebuilt. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_46672_(BlockPos pos, net.minecraft.world.level.block.Block block) {
    }

    public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
    }

    /** getMaxLocalRawBrightness: full daylight everywhere. */
    public int m_45524_(BlockPos pos, int skyDarken) { return 15; }

    /** isDay: the first 13000 ticks of each 24000-tick day. */
    public boolean m_46461_() { return m_46468_() % 24000L < 13000L; }

    /** canSeeSky: nothing but air above. */
    public boolean m_45527_(BlockPos pos) { return pos.getY() >= m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()); }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    /** isUnobstructed: entities do not block each other here. */
    public boolean m_45786_(Entity entity) { return true; }

    /** getNearestPlayer within distance (negative: any distance); creative players only when asked. */
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean creativeToo) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (!creativeToo && p.m_150110_().f_35937_) continue;
            double sq = p.m_20275_(x, y, z);
            if ((distance < 0 || sq < distance * distance) && sq < bestSq) {
                best = p;
                bestSq = sq;
            }
        }
        return best;
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_5594_(player, pos, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, x, y, z, sound, source, volume, pitch);
    }

    public void m_6269_(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Level event (sound/particles for the client): nothing to do here. */
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    // ---- entities

    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();

    /** damageSources */
    public net.minecraft.world.damagesource.DamageSources m_269111_() { return damageSources; }
    public net.minecraft.world.damagesource.DamageSources damageSources() { return m_269111_(); }

    /** Adds the entity unless one with the same id is already here. */
    @Override
    public boolean m_7967_(Entity entity) {
        synchronized (entities) {
            Entity present = entities.get(entity.m_19879_());
            if (present != null && !present.m_213877_()) return false; // a removed entity no longer holds its id
        }
        entity.f_19853_ = this;
        // Forge: a handler of EntityJoinLevelEvent may keep the entity out.
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this))) return false;
        synchronized (entities) {
            entities.put(entity.m_19879_(), entity);
            return true;
        }
    }

    @Nullable
    public Entity m_6815_(int id) {
        synchronized (entities) {
            Entity e = entities.get(id);
            return e == null || e.m_213877_() ? null : e;
        }
    }

    /** The entities present now (removed ones left out). */
    public List<Entity> allEntities() {
        synchronized (entities) {
            List<Entity> list = new ArrayList<>();
            for (Entity e : entities.values()) if (!e.m_213877_()) list.add(e);
            return list;
        }
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e)) {
                T t = type.cast(e);
                if (t.m_20191_().m_82381_(box) && filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** One tick: time advances, every entity present counts tickCount up and ticks, removed entities leave (and are told), block entities with a ticker tick. */
    public void tickLevel() {
        gameTime++;
        dayTime++;
        for (Entity e : allEntities()) {
            if (e.m_213877_()) continue;
            e.f_19797_++;
            e.tick();
        }
        List<Entity> left = new ArrayList<>();
        synchronized (entities) {
            entities.values().removeIf(e -> e.m_213877_() && left.add(e));
        }
        for (Entity e : left) { // Forge: the level's entity callbacks end tracking
            e.onRemovedFromWorld();
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityLeaveLevelEvent(e, this));
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (!be.m_58901_() && be.m_58900_().m_60734_() instanceof EntityBlock eb) tickBlockEntity(eb, be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, be.m_58900_(), (BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
    }
}
