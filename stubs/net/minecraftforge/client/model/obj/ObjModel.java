// Stand-in for Forge 47's ObjModel, written from this mod's calls. Nothing is read or drawn.
package net.minecraftforge.client.model.obj;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.StandaloneGeometryBakingContext;
import net.minecraftforge.client.model.renderable.CompositeRenderable;

public class ObjModel {
    private final ModelSettings settings;

    ObjModel(ModelSettings settings) { this.settings = settings; }

    public CompositeRenderable bakeRenderable(StandaloneGeometryBakingContext context) { return new CompositeRenderable(); }

    public record ModelSettings(ResourceLocation modelLocation, boolean automaticCulling, boolean shadeQuads, boolean flipV, boolean emissiveAmbient, String mtlOverride) {
    }
}
