// Stand-in for Minecraft 1.20.1's SonicBoom, written from this mod's calls.
package net.minecraft.world.entity.ai.behavior.warden;

import net.minecraft.world.entity.LivingEntity;

/** The warden's sonic boom; no brain memories are kept here, so setting its cooldown does nothing. */
public class SonicBoom {
    public static void m_217698_(LivingEntity entity, int cooldown) {}
}
