// Stand-in for GeckoLib 4's GeoArmorRenderer, written from this mod's calls.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Worn-armor renderer: keeps what it was prepared with; draws nothing. */
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected Entity currentEntity;
    protected ItemStack currentStack;

    public GeoArmorRenderer(GeoModel<T> model) {
        // GeckoLib bakes the game's inner-armor layer for this base model; this stub passes empty
        // parts with no children instead.
        super(emptyArmorRoot());
        this.model = model;
    }

    /** A root with the empty humanoid parts the base model asks for. */
    private static ModelPart emptyArmorRoot() {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"})
            parts.put(name, new ModelPart(new HashMap<>()));
        return new ModelPart(parts);
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public T getAnimatable() {
        return this.animatable;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        this.renderLayers.add(renderLayer);
        return this;
    }

    // Declared here so that callers holding a raw GeoArmorRenderer pass an Item (T's erasure) to these.
    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return GeoRenderer.super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    /**
     * GeckoLib's preRender finds the armor bones and poses them from the base model; this stub's
     * is empty.
     */
    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
    }

    /**
     * GeckoLib's actuallyRender draws the model's bones; this stub's is empty, so nothing reaches
     * the buffer.
     */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }

    public void setBoneVisible(GeoBone bone, boolean visible) {
        if (bone != null)
            bone.setHidden(!visible);
    }

    public ItemStack getCurrentStack() {
        return this.currentStack;
    }

    /** The model's bone of that name, or null. */
    private GeoBone bone(String name) {
        return this.model.getBone(name).orElse(null);
    }

    public GeoBone getHeadBone() { return bone("armorHead"); }
    public GeoBone getBodyBone() { return bone("armorBody"); }
    public GeoBone getRightArmBone() { return bone("armorRightArm"); }
    public GeoBone getLeftArmBone() { return bone("armorLeftArm"); }
    public GeoBone getRightLegBone() { return bone("armorRightLeg"); }
    public GeoBone getLeftLegBone() { return bone("armorLeftLeg"); }
    public GeoBone getRightBootBone() { return bone("armorRightBoot"); }
    public GeoBone getLeftBootBone() { return bone("armorLeftBoot"); }

    /** Shows the bones of the slot being worn; no bones exist here, so nothing changes. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
    }

    /**
     * GeckoLib also stores the slot and base model here; this stub keeps only the entity, stack
     * and the stack's item.
     */
    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        if (entity == null || slot == null || baseModel == null)
            return;
        this.currentEntity = entity;
        this.currentStack = stack;
        this.animatable = (T) stack.m_41720_();
    }
}
