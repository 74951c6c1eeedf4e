// Stand-in for Minecraft 1.20.1's Frustum, written from this mod's calls. With no view to cull against, everything is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean m_113029_(AABB box) { return true; }
}
