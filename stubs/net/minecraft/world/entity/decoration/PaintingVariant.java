// Stand-in for Minecraft 1.20.1's PaintingVariant, written from this mod's calls.
package net.minecraft.world.entity.decoration;

public class PaintingVariant {
    private final int width, height;

    public PaintingVariant(int width, int height) { this.width = width; this.height = height; }
}
