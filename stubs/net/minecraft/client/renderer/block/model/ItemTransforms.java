// Stand-in for Minecraft 1.20.1's ItemTransforms, written from this mod's calls.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms f_111786_ = new ItemTransforms();
}
