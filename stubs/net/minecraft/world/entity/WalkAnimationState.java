// Stand-in for Minecraft 1.20.1's WalkAnimationState, written from this mod's calls.
package net.minecraft.world.entity;

/** How far and how fast the limbs swing (nothing walks here, so it stays still). */
public class WalkAnimationState {
    private float speedOld, speed, position;

    /** position at the frame */
    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }

    /** speed at the frame */
    public float m_267711_(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
}
