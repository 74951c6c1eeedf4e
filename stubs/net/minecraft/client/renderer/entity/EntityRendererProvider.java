// Stand-in for Minecraft 1.20.1's EntityRendererProvider, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityModelSet modelSet;

        /**
         * Only the model set is held; the game's context also carries the dispatchers, renderers,
         * resource manager and font that its getters return.
         */
        public Context(EntityModelSet modelSet) { this.modelSet = modelSet; }

        public EntityModelSet m_174027_() { return modelSet; }

        /** getModelManager (no models are loaded here) */
        public net.minecraft.client.resources.model.ModelManager m_266367_() { return new net.minecraft.client.resources.model.ModelManager(); }

        /** getBlockRenderDispatcher, getItemInHandRenderer (they draw nothing, so new ones) */
        public net.minecraft.client.renderer.block.BlockRenderDispatcher m_234597_() { return new net.minecraft.client.renderer.block.BlockRenderDispatcher(); }
        public net.minecraft.client.renderer.ItemInHandRenderer m_234598_() { return new net.minecraft.client.renderer.ItemInHandRenderer(); }

        /** getItemRenderer: the game's one. */
        public ItemRenderer m_174025_() { return net.minecraft.client.Minecraft.m_91087_().m_91291_(); }

        /**
         * Uses the model set's own baking and adds no caching.
         */
        public ModelPart m_174023_(ModelLayerLocation location) { return modelSet.m_171103_(location); }
    }
}
