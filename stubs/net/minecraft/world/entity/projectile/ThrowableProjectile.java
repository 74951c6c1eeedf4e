// Stand-in for Minecraft 1.20.1's ThrowableProjectile, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Each tick it moves by its motion and hits what is on the way (no gravity or drag here). */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at that place. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    /** Starts at the shooter's eyes (0.1 lower), owned by the shooter. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.getX(), shooter.m_20188_() - 0.1, shooter.getZ());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        moveAndHit();
    }

    protected float m_7139_() { return 0.03F; }
}
