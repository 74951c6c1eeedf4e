// Stand-in for Forge 47's StandaloneGeometryBakingContext, written from this mod's calls. It keeps the settings it was built with.
package net.minecraftforge.client.model.geometry;

import com.mojang.math.Transformation;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;

public class StandaloneGeometryBakingContext implements IGeometryBakingContext {
    private final ResourceLocation modelName;
    private final IGeometryBakingContext parent;
    private final boolean gui3d, useBlockLight, useAmbientOcclusion;
    private final ItemTransforms transforms;
    private final Transformation rootTransform;
    private final ResourceLocation renderTypeHint;

    private StandaloneGeometryBakingContext(Builder b, ResourceLocation modelName) {
        this.modelName = modelName;
        this.parent = b.parent;
        this.gui3d = b.gui3d;
        this.useBlockLight = b.useBlockLight;
        this.useAmbientOcclusion = b.useAmbientOcclusion;
        this.transforms = b.transforms;
        this.rootTransform = b.rootTransform;
        this.renderTypeHint = b.renderTypeHint;
    }

    public static Builder builder(IGeometryBakingContext parent) { return new Builder(parent); }

    @Override public String getModelName() { return modelName.toString(); }
    @Override public boolean hasMaterial(String name) { return parent.hasMaterial(name); }
    @Override public Material getMaterial(String name) { return parent.getMaterial(name); }
    @Override public boolean isGui3d() { return gui3d; }
    @Override public boolean useBlockLight() { return useBlockLight; }
    @Override public boolean useAmbientOcclusion() { return useAmbientOcclusion; }
    @Override public ItemTransforms getTransforms() { return transforms; }
    @Override public Transformation getRootTransform() { return rootTransform; }
    @Override public ResourceLocation getRenderTypeHint() { return renderTypeHint; }
    @Override public boolean isComponentVisible(String component, boolean fallback) { return parent.isComponentVisible(component, fallback); }

    public static final class Builder {
        private final IGeometryBakingContext parent;
        private boolean gui3d, useBlockLight, useAmbientOcclusion;
        private ItemTransforms transforms;
        private Transformation rootTransform;
        private ResourceLocation renderTypeHint;

        /**
         * Unlike Forge's builder, the parent's gui3d, lighting, transforms and render-type hint
         * are not copied as defaults. Settings left unset stay false or null, and only materials
         * and component visibility defer to the parent.
         */
        private Builder(IGeometryBakingContext parent) { this.parent = parent; }

        public Builder withGui3d(boolean v) { gui3d = v; return this; }
        public Builder withUseBlockLight(boolean v) { useBlockLight = v; return this; }
        public Builder withUseAmbientOcclusion(boolean v) { useAmbientOcclusion = v; return this; }
        public Builder withTransforms(ItemTransforms v) { transforms = v; return this; }
        public Builder withRootTransform(Transformation v) { rootTransform = v; return this; }
        public Builder withRenderTypeHint(ResourceLocation v) { renderTypeHint = v; return this; }
        public StandaloneGeometryBakingContext build(ResourceLocation modelName) { return new StandaloneGeometryBakingContext(this, modelName); }
    }
}
