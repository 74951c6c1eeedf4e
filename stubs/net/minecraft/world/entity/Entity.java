// Stand-in for Minecraft 1.20.1's Entity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

/**
 * Keeps plain state: position, rotation, motion, size, id, UUID, removal, flags, fire, riding, name,
 * persistent data. No physics: move() just adds the vector. Where the mod uses both the readable and
 * the SRG name of a member, the readable one delegates to the SRG one (which holds the body), and the
 * stand-in itself calls the readable one.
 */
public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider<Entity> {
    /** ENTITY_COUNTER */
    protected static final AtomicInteger f_19843_ = new AtomicInteger();

    private final EntityType<?> type;
    /** level */
    public Level f_19853_;
    private int id = f_19843_.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private boolean onGround, noGravity, shiftKeyDown, sprinting, swimming, invisible, glowing, invulnerable, silent;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private float maxUpStep = 0.6F;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Component customName;
    private boolean customNameVisible;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    /** entityData (both names hold the same object) */
    protected final SynchedEntityData f_19804_;
    protected final SynchedEntityData entityData;
    /*
     * Fields the mod uses under both names are two plain fields: the stand-in writes both and reads the
     * SRG one; what the mod writes under one name only shows under that name.
     */
    /** noPhysics */
    public boolean f_19794_, noPhysics;
    /** blocksBuilding */
    public boolean f_19850_, blocksBuilding;
    /** horizontalCollision, verticalCollision */
    public boolean f_19862_, horizontalCollision, f_19863_;
    /** fallDistance */
    public float f_19789_, fallDistance;
    /** hasImpulse, hurtMarked */
    public boolean f_19812_, hasImpulse, f_19864_, hurtMarked;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime: the mod clears it under either name, so the stand-in reads the lesser of the two */
    public int f_19802_, invulnerableTime;
    /** xo, yo, zo: the position at the start of this tick; xOld, yOld, zOld likewise */
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    /** yRotO, xRotO: the rotation at the start of this tick */
    public float f_19859_, yRotO, f_19860_, xRotO;
    /** noCulling */
    public boolean f_19811_;
    /** random (both names hold the same object) */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final RandomSource random = f_19796_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
        this.bb = dimensions.m_20384_(0, 0, 0);
        this.f_19804_ = this.entityData = new SynchedEntityData(this);
        this.defineSynchedData();
    }

    // ---- level, identity, type ----
    public Level m_9236_() { return f_19853_; }
    public Level level() { return m_9236_(); }

    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> m_6095_() { return type; }
    public EntityType<?> getType() { return m_6095_(); }

    public RandomSource m_217043_() { return f_19796_; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    /** Called when a synced value changes. */
    public void m_7350_(EntityDataAccessor<?> key) {}

    // ---- name ----
    public void m_6593_(Component name) { this.customName = name; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    /** isCustomNameVisible */
    public boolean m_20151_() { return customNameVisible; }
    public boolean m_6052_() { return customNameVisible && m_8077_(); }

    public Component m_7755_() { return m_8077_() ? m_7770_() : (type == null ? Component.m_237113_("entity") : type.m_20676_()); }
    public Component m_5446_() { return m_7755_(); }

    // ---- position, rotation, motion ----
    public double m_20185_() { return x; }
    public double getX() { return m_20185_(); }
    public double m_20186_() { return y; }
    public double getY() { return m_20186_(); }
    public double m_20189_() { return z; }
    public double getZ() { return m_20189_(); }

    /** Moves the entity (and its box) there. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        m_20011_(dimensions.m_20384_(x, y, z));
    }
    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_146884_(Vec3 pos) { setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    /** setOldPosAndRot: the position and rotation now are those the tick starts from. */
    private void setOldPosAndRot() {
        this.f_19854_ = this.f_19790_ = getX();
        this.f_19855_ = this.f_19791_ = getY();
        this.f_19856_ = this.f_19792_ = getZ();
        this.f_19859_ = this.yRotO = getYRot();
        this.f_19860_ = this.xRotO = getXRot();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) { m_7678_(x, y, z, yRot, xRot); }

    /** moveTo(BlockPos, yaw, pitch): stands on the block's centre. */
    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        moveTo(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) { m_6021_(x, y, z); }
    public void m_6021_(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }

    public void m_6027_(double x, double y, double z) { m_6021_(x, y, z); }

    /** Adds the vector to the position (no collision). */
    public void m_6478_(MoverType type, Vec3 movement) {
        setPos(getX() + movement.f_82479_, getY() + movement.f_82480_, getZ() + movement.f_82481_);
    }
    public void move(MoverType type, Vec3 movement) { m_6478_(type, movement); }

    public Vec3 m_20182_() { return new Vec3(getX(), getY(), getZ()); }
    public Vec3 position() { return m_20182_(); }

    /** The position between the start of this tick and now. */
    public Vec3 m_20318_(float partialTicks) {
        return new Vec3(f_19854_ + (getX() - f_19854_) * partialTicks, f_19855_ + (getY() - f_19855_) * partialTicks,
                f_19856_ + (getZ() - f_19856_) * partialTicks);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }
    public BlockPos blockPosition() { return m_20183_(); }

    public float m_146908_() { return yRot; }
    public float getYRot() { return m_146908_(); }
    /** getDirection: the horizontal direction of the yaw. */
    public net.minecraft.core.Direction m_6350_() {
        return new net.minecraft.core.Direction[]{net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.WEST, net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.EAST}[(int) Math.floor(getYRot() / 90.0D + 0.5D) & 3];
    }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void setYRot(float yRot) { m_146922_(yRot); }
    public float m_146909_() { return xRot; }
    public float getXRot() { return m_146909_(); }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void setXRot(float xRot) { m_146926_(xRot); }
    public float m_213816_() { return getYRot(); }

    protected void m_19915_(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float m_6080_() { return 0.0F; }
    public void m_5616_(float yHeadRot) {}
    public void m_5618_(float yBodyRot) {}

    /** The unit vector the entity faces, from its pitch and yaw. */
    public Vec3 m_20154_() { return Vec3.m_82498_(getXRot(), getYRot()); }
    public Vec3 getLookAngle() { return m_20154_(); }
    public Vec3 m_20156_() { return Vec3.m_82498_(getXRot(), getYRot()); }

    public Vec3 m_20184_() { return deltaMovement; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(Vec3 motion) { m_20256_(motion); }
    public void m_20334_(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().m_82520_(x, y, z));
        this.f_19812_ = this.hasImpulse = true;
    }
    public void push(double x, double y, double z) { m_5997_(x, y, z); }

    public void m_274367_(float maxUpStep) { this.maxUpStep = maxUpStep; }

    public boolean m_20096_() { return onGround(); }
    public boolean onGround() { return onGround; } // the name the mod's OnGroundMixin targets
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void setNoGravity(boolean noGravity) { m_20242_(noGravity); }
    public boolean m_20068_() { return noGravity; }

    public void m_183634_() { this.f_19789_ = this.fallDistance = 0.0F; }

    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    /** checkInsideBlocks: each block the bounding box is inside is told so (entityInside). */
    protected void m_20101_() {
        AABB box = m_20191_().m_82406_(1.0E-7D);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            BlockState state = level().m_8055_(p);
            if (!state.isAir()) state.m_60734_().m_7892_(state, level(), p.m_7949_(), this);
        }
    }

    public double m_20280_(Entity other) { return m_20238_(other.position()); }
    public double distanceToSqr(Entity other) { return m_20280_(other); }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20275_(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public int m_146904_() { return (int) Math.floor(getY()); }

    public String m_20149_() { return getUUID().toString(); }

    public BlockState m_146900_() { return level().m_8055_(blockPosition()); }

    public float m_5686_(float partialTicks) { return getXRot(); }
    public Vec3 m_20252_(float partialTicks) { return Vec3.m_82498_(m_5686_(partialTicks), getYRot()); }
    /** The unit vector pointing up from the entity's view. */
    public Vec3 m_20289_(float partialTicks) { return Vec3.m_82498_(m_5686_(partialTicks) - 90.0F, getYRot()); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- size ----
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }

    public EntityDimensions m_6972_(Pose pose) { return type == null ? dimensions : type.m_20680_(); }

    /** Takes the size m_6972_ gives for the current pose, as Forge's EntityEvent.Size handlers leave it. */
    public void m_6210_() {
        net.minecraftforge.event.entity.EntityEvent.Size size = new net.minecraftforge.event.entity.EntityEvent.Size(this, m_20089_(), m_6972_(m_20089_()));
        MinecraftForge.EVENT_BUS.post(size);
        this.dimensions = size.getNewSize();
        m_20011_(dimensions.m_20384_(getX(), getY(), getZ()));
    }

    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public float getBbHeight() { return m_20206_(); }

    public AABB m_20191_() { return bb; }
    public AABB getBoundingBox() { return m_20191_(); }
    public AABB m_6921_() { return getBoundingBox(); }
    public void m_20011_(AABB bb) { this.bb = bb; }

    public float m_20192_() { return getBbHeight() * 0.85F; }
    public double m_20188_() { return getY() + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(getX(), m_20188_(), getZ()); }

    public Vec3 getEyePosition(float partialTicks) { return m_20299_(partialTicks); }

    /** What the entity looks at within the distance: the first block on the line of sight, or a miss. */
    public net.minecraft.world.phys.HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = getEyePosition(partialTicks);
        Vec3 end = eye.m_82549_(m_20252_(partialTicks).m_82490_(distance));
        return level().m_45547_(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    public Vec3 m_20299_(float partialTicks) {
        Vec3 pos = m_20318_(partialTicks);
        return new Vec3(pos.f_82479_, pos.f_82480_ + m_20192_(), pos.f_82481_);
    }

    public float m_6143_() { return 0.0F; }

    // ---- flags ----
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean m_6047_() { return m_6144_(); }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6069_() { return swimming; }
    public void m_20282_(boolean swimming) { this.swimming = swimming; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_142038_() { return glowing; }
    public boolean m_5833_() { return false; }
    public boolean isSpectator() { return m_5833_(); }
    public boolean m_20177_(Player player) { return m_20145_(); }
    public boolean m_6087_() { return false; }
    public boolean isPickable() { return m_6087_(); }
    public boolean m_6094_() { return isPushable(); } // isPushable, isAlliedTo, canCollideWith, canFreeze: the body is in
    public boolean isPushable() { return false; }     // the name the mod's EntityMixin targets, the stand-in calls the other
    public boolean m_5829_() { return false; }
    public boolean canBeCollidedWith() { return m_5829_(); }
    public boolean m_6097_() { return true; }
    public boolean m_6000_(double x, double y, double z) { return true; }
    public boolean shouldRender(double x, double y, double z) { return m_6000_(x, y, z); }
    public boolean m_6783_(double distanceSqr) { return true; }
    public boolean m_275843_() { return false; }
    public boolean m_142391_() { return true; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_7307_(Entity other) { return isAlliedTo(other); }
    public boolean isAlliedTo(Entity other) { return false; }

    /** Forge's multipart hooks: a plain entity has no parts. */
    public boolean isMultipartEntity() { return false; }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }
    public boolean m_7306_(Entity other) { return this == other; }
    public boolean m_7337_(Entity other) { return canCollideWith(other); }
    public boolean canCollideWith(Entity other) { return other.canBeCollidedWith() && !m_20365_(other); }

    /** No fluids here: never in water or lava. */
    public boolean m_20069_() { return false; }
    public boolean m_20070_() { return false; }
    public boolean m_20071_() { return false; }
    public boolean m_20072_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_5842_() { return false; }
    /** Forge's fluid hooks: never in a fluid. */
    public boolean isInFluidType(java.util.function.BiPredicate<net.minecraftforge.fluids.FluidType, Double> predicate) { return false; }
    public boolean canSwimInFluidType(net.minecraftforge.fluids.FluidType type) { return false; }

    public int m_6062_() { return 300; }
    public void m_20301_(int air) { this.airSupply = air; }
    public int m_20146_() { return airSupply; }

    // ---- fire, frost ----
    public void m_20254_(int seconds) { m_7311_(Math.max(m_20094_(), seconds * 20)); }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }
    public void m_20095_() { m_7311_(0); }
    public boolean m_6060_() { return m_20094_() > 0; }
    public boolean m_6051_() { return m_6060_(); }
    public boolean m_5825_() { return false; }
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }
    public int m_146888_() { return ticksFrozen; }
    public int m_146891_() { return 140; }
    public boolean m_142079_() { return canFreeze(); }
    public boolean canFreeze() { return true; }
    /** Targets of the mod's EntityMixin: no block collides here; the box a pose would take. */
    public boolean isInWall() { return false; }
    protected AABB getBoundingBoxForPose(Pose pose) {
        return m_6972_(pose).m_20384_(getX(), getY(), getZ());
    }

    // ---- life ----
    /** One tick: baseTick, then passengers are placed on this vehicle. */
    public void m_8119_() {
        m_6075_();
        for (Entity passenger : m_20197_()) m_19956_(passenger, Entity::setPos);
    }
    public void tick() { m_8119_(); }

    /** Remembers the position and rotation the tick starts from, counts fire down: every 20th tick of fire hurts (1, onFire) what is not fire immune (tickCount is counted by the level). */
    public void m_6075_() {
        setOldPosAndRot();
        if (remainingFireTicks > 0 && !m_5825_() && remainingFireTicks % 20 == 0) hurt(damageSources().m_269549_(), 1.0F);
        if (remainingFireTicks > 0) remainingFireTicks--;
        this.f_19802_ = this.invulnerableTime = Math.max(0, Math.min(f_19802_, invulnerableTime) - 1);
    }

    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }

    public boolean m_213877_() { return removalReason != null; }

    public void m_146870_() { remove(RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }

    public void m_142687_(RemovalReason reason) { m_142467_(reason); }

    /** setRemoved: what remove does; a client level drops an entity through this, not through remove. */
    public void m_142467_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        m_20153_();
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void remove(RemovalReason reason) { m_142687_(reason); }

    /** Called when a client level drops the entity. */
    public void m_142036_() {}

    /** Forge: called when the entity has left its level. */
    public void onRemovedFromWorld() {}

    public boolean m_6673_(DamageSource source) { return m_213877_() || m_20147_(); }

    /** A plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }

    public DamageSources m_269291_() { return level().m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }

    public void m_19970_(LivingEntity attacker, Entity target) {}

    /** Drops the stack as an item entity at this entity's position (spawnAtLocation: picked up after the default delay). */
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }

    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level().f_46443_) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level().m_7967_(item);
        return item;
    }

    // ---- riding ----
    public Entity m_20202_() { return vehicle; }
    public Entity getVehicle() { return m_20202_(); }
    /** isPassengerOfSameVehicle: both ride (directly or not) the same bottom vehicle. */
    public boolean m_20365_(Entity other) {
        return m_20201_() == other.m_20201_() && (this.getVehicle() != null || other.getVehicle() != null);
    }
    public boolean m_20159_() { return vehicle != null; }
    public List<Entity> m_20197_() { return new ArrayList<>(passengers); }
    public Entity m_20201_() {
        Entity root = this;
        while (root.getVehicle() != null) root = root.getVehicle();
        return root;
    }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public boolean m_20363_(Entity passenger) { return passengers.contains(passenger); }
    public LivingEntity m_6688_() { return null; }
    public double m_6048_() { return getBbHeight() * 0.75; }
    public double m_6049_() { return 0.0; }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    /** Puts the passenger on top of this vehicle. */
    protected void m_19956_(Entity passenger, MoveFunction move) {
        move.m_20372_(passenger, getX(), getY() + m_6048_() + passenger.m_6049_(), getZ());
    }

    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    /** Gets on, unless the vehicle refuses (when not forced) or a handler of the mount event cancels it. */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == null || this.vehicle == vehicle) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level(), true))) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** Gets off the vehicle, unless a handler of the dismount event cancels it. */
    public void m_8127_() {
        if (vehicle == null) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level(), false))) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() {
        for (Entity passenger : m_20197_()) passenger.m_8127_();
    }

    // ---- interaction, network, sound ----
    /** Tells this entity a message; only players show it. */
    public void m_213846_(Component message) {}

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6096_(player, hand); }

    public void m_6123_(Player player) {}

    /** kill */
    public void m_6074_() {
        remove(RemovalReason.KILLED);
    }

    public net.minecraft.world.scores.Team m_5647_() { return null; }
    public void playerTouch(Player player) { m_6123_(player); }

    public ItemStack m_142340_() { return ItemStack.f_41583_; }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public void m_6452_(ServerPlayer player) {}
    public void m_6457_(ServerPlayer player) {}

    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public void playSound(SoundEvent sound, float volume, float pitch) { m_5496_(sound, volume, pitch); }

    protected void m_7355_(BlockPos pos, BlockState state) {}

    // ---- data, saving ----
    protected void m_8097_() {}
    protected void defineSynchedData() { m_8097_(); }

    protected void m_7378_(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) { m_7378_(tag); }
    protected void m_7380_(CompoundTag tag) {}
    protected void addAdditionalSaveData(CompoundTag tag) { m_7380_(tag); }

    /**
     * saveWithoutId: position, motion, rotation, UUID, fire, flags, Forge's data, then the entity's own
     * data. Pos, Motion and Rotation are compounds of x/y/z (yaw/pitch) here.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", triple(getX(), getY(), getZ()));
        tag.m_128365_("Motion", triple(getDeltaMovement().f_82479_, getDeltaMovement().f_82480_, getDeltaMovement().f_82481_));
        CompoundTag rotation = new CompoundTag();
        rotation.m_128350_("yaw", getYRot());
        rotation.m_128350_("pitch", getXRot());
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", m_20094_());
        tag.m_128379_("OnGround", m_20096_());
        tag.m_128379_("Invulnerable", m_20147_());
        tag.m_128362_("UUID", getUUID());
        if (m_20068_()) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        addAdditionalSaveData(tag);
        return tag;
    }

    private static CompoundTag triple(double x, double y, double z) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("x", x);
        t.m_128347_("y", y);
        t.m_128347_("z", z);
        return t;
    }

    /** load: reads back what saveWithoutId wrote (keys that are missing are left as they are). */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Pos")) {
            CompoundTag p = tag.m_128469_("Pos");
            setPos(p.m_128459_("x"), p.m_128459_("y"), p.m_128459_("z"));
        }
        if (tag.m_128441_("Motion")) {
            CompoundTag m = tag.m_128469_("Motion");
            setDeltaMovement(m.m_128459_("x"), m.m_128459_("y"), m.m_128459_("z"));
        }
        if (tag.m_128441_("Rotation")) {
            CompoundTag r = tag.m_128469_("Rotation");
            setYRot(r.m_128457_("yaw"));
            setXRot(r.m_128457_("pitch"));
        }
        this.f_19789_ = this.fallDistance = tag.m_128457_("FallDistance");
        m_7311_(tag.m_128451_("Fire"));
        m_6853_(tag.m_128471_("OnGround"));
        m_20331_(tag.m_128471_("Invulnerable"));
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        setNoGravity(tag.m_128471_("NoGravity"));
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    /** Forge's per-entity data, kept across saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    /** getServer: the level's server, null on the client side. */
    public net.minecraft.server.MinecraftServer m_20194_() { return level().m_7654_(); }
}
