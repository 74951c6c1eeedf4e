// Stand-in for Minecraft 1.20.1's BakedModel, written from this mod's calls.
package net.minecraft.client.resources.model;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** getQuads */
    List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random);

    /** isCustomRenderer */
    default boolean m_7521_() { return false; }

    /** usesBlockLight: flat (item) lighting here. */
    default boolean m_7547_() { return false; }

    /** Forge: the models drawn for a stack (this one), and their render types. */
    default List<BakedModel> getRenderPasses(net.minecraft.world.item.ItemStack stack, boolean fabulous) { return List.of(this); }
    default List<net.minecraft.client.renderer.RenderType> getRenderTypes(net.minecraft.world.item.ItemStack stack, boolean fabulous) {
        return List.of(net.minecraft.client.renderer.Sheets.m_110790_());
    }
}
