// Stand-in for Minecraft 1.20.1's Explosion, written from this mod's calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** An explosion's place and size; it breaks and hurts nothing here (no game rules rebuilt). */
public class Explosion {
    @Nullable
    private final Entity source;
    private final double x, y, z;
    private final float radius;

    public Explosion(@Nullable Entity source, double x, double y, double z, float radius) {
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** Explosion(level, source, damageSource, damageCalculator, x, y, z, radius, fire, blockInteraction) */
    public Explosion(Level level, @Nullable Entity source, @Nullable net.minecraft.world.damagesource.DamageSource damage,
                     @Nullable ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire,
                     BlockInteraction interaction) {
        this(source, x, y, z, radius);
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }

    /** explode / finalizeExplosion: nothing breaks or is hurt. */
    public void m_46061_() {
    }

    public void m_46075_(boolean spawnParticles) {
    }
}
