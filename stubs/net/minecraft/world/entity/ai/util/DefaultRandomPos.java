// Stand-in for Minecraft 1.20.1's DefaultRandomPos, written from this mod's calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** No pathfinding: no position is ever found. */
public class DefaultRandomPos {
    public static Vec3 m_148412_(PathfinderMob mob, int radius, int yRange, Vec3 towards, double maxAngle) { return null; }
}
