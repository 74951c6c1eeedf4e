// Stand-in for Minecraft 1.20.1's Projectile, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Keeps its owner; hits go to the hooks. It cannot hit its owner until it has left the owner's box. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && level() instanceof ServerLevel server) cachedOwner = server.getEntity(ownerUUID);
        return cachedOwner;
    }
    public Entity getOwner() { return m_19749_(); }

    public boolean m_150171_(Entity entity) { return entity.getUUID().equals(ownerUUID); }
    public boolean ownedBy(Entity entity) { return m_150171_(entity); }

    @Override
    public void m_8119_() {
        if (!leftOwner) {
            Entity owner = getOwner();
            leftOwner = owner == null || !owner.getBoundingBox().m_82400_(1.0).m_82381_(getBoundingBox());
        }
        super.m_8119_();
    }

    /** Moves along the motion, handing the first entity on the way (if any) to m_6532_ (onHit) first; a hit that removes it still moves it. */
    void moveAndHit() {
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
    }

    protected boolean m_5603_(Entity target) {
        Entity owner = getOwner();
        return target.isAlive() && target.isPickable() && (owner == null || leftOwner || target != owner);
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {}
    protected void onHitEntity(EntityHitResult result) { m_5790_(result); }

    protected void m_8060_(BlockHitResult result) {}
    protected void onHitBlock(BlockHitResult result) { m_8060_(result); }

    /** Sets the motion to the direction scaled to the velocity, and faces it (no spread). */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(motion.f_82480_, motion.m_165924_()) * 180.0 / Math.PI));
        this.f_19859_ = getYRot();
        this.f_19860_ = getXRot();
    }

    /** Shoots along the shooter's rotation, adding the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r);
        double y = -Math.sin((xRot + roll) * r);
        double z = Math.cos(yRot * r) * Math.cos(xRot * r);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 own = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().m_82520_(own.f_82479_, shooter.m_20096_() ? 0.0 : own.f_82480_, own.f_82481_));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
