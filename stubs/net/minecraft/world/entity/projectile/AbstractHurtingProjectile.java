// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A fireball-like projectile: each tick it hits what is on the way, moves, its power is added to its motion and that is damped by its inertia (0.8 in water). */
public abstract class AbstractHurtingProjectile extends Projectile {
    /** xPower, yPower, zPower */
    public double f_36813_, f_36814_, f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter, owned by it, with power 0.1 along (x, y, z). */
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double x, double y, double z, Level level) {
        this(type, level);
        moveTo(shooter.getX(), shooter.getY(), shooter.getZ(), shooter.getYRot(), shooter.getXRot());
        m_5602_(shooter);
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length != 0.0) {
            this.f_36813_ = x / length * 0.1;
            this.f_36814_ = y / length * 0.1;
            this.f_36815_ = z / length * 0.1;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        moveAndHit();
        setDeltaMovement(getDeltaMovement().m_82549_(new Vec3(f_36813_, f_36814_, f_36815_)).m_82490_(m_20069_() ? 0.8F : m_6884_()));
    }

    protected boolean m_5931_() { return true; }

    protected float m_6884_() { return 0.95F; }

    protected ParticleOptions m_5967_() { return null; }
}
