/*
 * Loads an OBJ model and bakes it into a CompositeRenderable that draws with one given texture. A
 * geometry baking context answers every material query with that texture. Its settings are then
 * copied into a StandaloneGeometryBakingContext for the bake.
 */
package net.lannedor.ninshuorigins.client.utils;

import com.mojang.math.Transformation;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.StandaloneGeometryBakingContext;
import net.minecraftforge.client.model.obj.ObjLoader;
import net.minecraftforge.client.model.obj.ObjModel;
import net.minecraftforge.client.model.renderable.CompositeRenderable;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

public class RenderUtils {
   // Treats the "oculus" mod being loaded as shaders being active
   public static boolean isIrisShaderActive() {
      return ModList.get().isLoaded("oculus");
   }

   /**
    * The model is loaded and baked anew on each call. Nothing here keeps the result.
    */
   public static CompositeRenderable getOBJRenderable(ResourceLocation modelLoc, ResourceLocation textureLoc) {
      ObjModel model = ObjLoader.INSTANCE.loadModel(new ObjModel.ModelSettings(modelLoc, false, true, true, false, null));

      // Every material of the model resolves to the given texture on the block atlas
      IGeometryBakingContext fakeCtx = new IGeometryBakingContext() {
         @Override
         public String getModelName() {
            return modelLoc.toString();
         }

         // Returning true for every name means no material lookup falls back to a missing entry.
         @Override
         public boolean hasMaterial(String materialName) {
            return true;
         }

         @Override
         public Material getMaterial(String materialName) {
            return new Material(TextureAtlas.f_118259_, textureLoc);
         }

         @Override public boolean isGui3d() { return true; }
         @Override public boolean useBlockLight() { return true; }
         @Override public boolean useAmbientOcclusion() { return true; }
         @Override public ItemTransforms getTransforms() { return ItemTransforms.f_111786_; }
         @Override public Transformation getRootTransform() { return Transformation.m_121093_(); }
         @Nullable @Override public ResourceLocation getRenderTypeHint() { return null; }

         // Every component of the OBJ is shown, whatever the default says.
         @Override
         public boolean isComponentVisible(String component, boolean defaultValue) {
            return true;
         }
      };

      // builder(fakeCtx) supplies the material lookups. The with* calls copy the fake's remaining
      // settings one by one, so a change to the anonymous class must also be reflected here.
      StandaloneGeometryBakingContext ctx = StandaloneGeometryBakingContext.builder(fakeCtx)
            .withGui3d(fakeCtx.isGui3d())
            .withUseBlockLight(fakeCtx.useBlockLight())
            .withUseAmbientOcclusion(fakeCtx.useAmbientOcclusion())
            .withTransforms(fakeCtx.getTransforms())
            .withRootTransform(fakeCtx.getRootTransform())
            .withRenderTypeHint(fakeCtx.getRenderTypeHint())
            .build(modelLoc);
      return model.bakeRenderable(ctx);
   }
}
