// Stand-in for Minecraft Forge 47's ForgeHooks, written from this mod's calls.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ForgeHooks {
    /** No crop-growth handlers in this game: the block's own choice stands. */
    public static boolean onCropsGrowPre(Level level, BlockPos pos, BlockState state, boolean def) { return def; }
    public static void onCropsGrowPost(Level level, BlockPos pos, BlockState state) { }
}
