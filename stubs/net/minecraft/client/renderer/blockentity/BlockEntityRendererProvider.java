// Stand-in for Minecraft 1.20.1's BlockEntityRendererProvider, written from this mod's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.ItemRenderer;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /** What a block entity renderer is made with. */
    class Context {
        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer) { this.itemRenderer = itemRenderer; }

        /** getItemRenderer */
        public ItemRenderer m_234447_() { return itemRenderer; }
    }
}
