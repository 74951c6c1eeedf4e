// Stand-in for Minecraft 1.20.1's StainedGlassPaneBlock, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassPaneBlock extends Block {
    public StainedGlassPaneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
