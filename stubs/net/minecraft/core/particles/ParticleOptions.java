// Stand-in for Minecraft 1.20.1's ParticleOptions, written from this mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
