// Stand-in for Minecraft Forge 47's FluidType, written from this mod's calls.
package net.minecraftforge.fluids;

/** A kind of fluid (a type in signatures only: no entity is ever in a fluid here). */
public class FluidType {
}
