// Stand-in for Minecraft 1.20.1's ExplosionDamageCalculator, written from this mod's calls.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
