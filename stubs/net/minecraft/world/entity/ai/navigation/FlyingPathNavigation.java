// Stand-in for Minecraft 1.20.1's FlyingPathNavigation, written from this mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors, setCanPassDoors */
    public void m_26440_(boolean canOpenDoors) {}
    public void m_26443_(boolean canPassDoors) {}
}
