// Stand-in for Minecraft 1.20.1's Sensing, written from this mod's calls.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** What a mob perceives; no blocks are ray-traced, so an entity in the same level is seen. */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) { return entity.level() == mob.level(); }
}
