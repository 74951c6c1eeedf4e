// Stand-in for Minecraft 1.20.1's CollisionContext, written from this mod's calls (a type in signatures only).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
