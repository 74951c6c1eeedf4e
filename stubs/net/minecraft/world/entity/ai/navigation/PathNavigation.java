// Stand-in for Minecraft 1.20.1's PathNavigation, written from this mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** No pathfinding: a move request is refused and the navigation stays done. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { return false; }

    public boolean m_5624_(Entity entity, double speed) { return false; }

    public boolean m_26571_() { return true; }

    public void m_26573_() {}

    public void m_7008_(boolean canFloat) {}
}
