// Stand-in for Minecraft 1.20.1's LookControl, written from this mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Remembers where the mob wants to look; nothing turns the head. */
public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private boolean lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = entity.getX();
        this.wantedY = entity.getY() + entity.getBbHeight() * 0.85;
        this.wantedZ = entity.getZ();
        this.lookAtCooldown = true;
    }
}
