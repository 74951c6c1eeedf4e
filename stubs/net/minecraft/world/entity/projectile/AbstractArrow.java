// Stand-in for Minecraft 1.20.1's AbstractArrow, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Until it sticks in a block it moves by its motion and hits what is on the way. A hit entity takes the
 * base damage (a plain field) and the arrow goes; a hit block stops it there.
 */
public abstract class AbstractArrow extends Projectile {
    /** inGround, inGroundTime, pickup, shakeTime: two plain fields each, see Entity */
    protected boolean f_36703_, inGround;
    protected int f_36704_, inGroundTime;
    public Pickup f_36705_ = Pickup.DISALLOWED, pickup = Pickup.DISALLOWED;
    public int f_36706_, shakeTime;
    private double baseDamage = 2.0;
    private int knockback;
    private byte pierceLevel;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes (0.1 lower), owned by the shooter. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.getX(), shooter.m_20188_() - 0.1, shooter.getZ());
        m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = this.pickup = Pickup.ALLOWED;
    }

    /** Until it is in the ground: hits the first entity on its way this tick (findHitEntity), then moves. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36706_ > 0) this.shakeTime = --f_36706_;
        if (f_36703_) {
            this.inGroundTime = ++f_36704_;
            return;
        }
        Vec3 start = position();
        EntityHitResult hit = findHitEntity(start, start.m_82549_(getDeltaMovement()));
        if (hit != null) m_6532_(hit);
        if (!m_213877_() && !f_36703_) move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = getOwner();
        if (result.m_82443_().hurt(damageSources().m_269418_(this, owner == null ? this : owner), (float) baseDamage)) discard();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        m_146884_(result.m_82450_());
        setDeltaMovement(Vec3.f_82478_);
        this.f_36703_ = this.inGround = true;
        this.f_36706_ = this.shakeTime = 7;
    }

    /** The item the arrow gives back (the mod names it under either name). */
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }
    protected ItemStack getPickupItem() { return m_7941_(); }

    /** Puts the pickup item into the player's inventory when pickup allows it. */
    protected boolean m_142470_(Player player) {
        return switch (f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(getPickupItem());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
    }
    protected boolean tryPickup(Player player) { return m_142470_(player); }

    @Override
    public void m_6123_(Player player) {
        if (!level().f_46443_ && (f_36703_ || f_19794_) && f_36706_ <= 0 && tryPickup(player)) {
            player.take(this, 1);
            discard();
        }
    }

    protected float m_6882_() { return 0.6F; }
    protected float getWaterInertia() { return m_6882_(); }

    protected EntityHitResult m_6351_(Vec3 start, Vec3 end) {
        return ProjectileUtil.m_37304_(level(), this, start, end, getBoundingBox().m_82369_(getDeltaMovement()).m_82400_(1.0), this::m_5603_);
    }
    protected EntityHitResult findHitEntity(Vec3 start, Vec3 end) { return m_6351_(start, end); }

    protected void m_7761_(LivingEntity target) {}
    protected void doPostHurtEffects(LivingEntity target) { m_7761_(target); }

    protected SoundEvent m_7239_() { return null; }
    protected SoundEvent getDefaultHitGroundSoundEvent() { return m_7239_(); }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    public int m_150123_() { return knockback; }
    /** setNoPhysics */
    public void m_36790_(boolean noPhysics) { this.f_19794_ = noPhysics; }
    public void m_36767_(byte pierceLevel) { this.pierceLevel = pierceLevel; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) this.baseDamage = tag.m_128459_("damage");
        this.f_36703_ = this.inGround = tag.m_128471_("inGround");
        this.f_36705_ = this.pickup = Pickup.values()[Math.max(0, Math.min(2, tag.m_128445_("pickup")))];
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
