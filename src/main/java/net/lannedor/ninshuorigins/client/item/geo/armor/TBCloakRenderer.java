/*
 * Draws NinshuArmor cloaks through a caller-supplied GeckoLib model, tinted with a fixed RGB of
 * (1, 0.188, 0), and adds a ColoredAutoGlowingGeoLayer. The alpha comes from the wearer's
 * persistent data: setEntity selects the entity, setTransparency stores its "cloakTransparency"
 * value, and getRenderColor reads it back. Armor stands and an unset entity get alpha 1.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.lannedor.ninshuorigins.client.item.renderlayers.ColoredAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TBCloakRenderer extends GeoArmorRenderer<NinshuArmor> {

    /**
     * Created in the constructor and registered as a render layer, so this field and the drawn
     * layer are the same instance.
     */
    public ColoredAutoGlowingGeoLayer glowingLayer;

    public TBCloakRenderer(GeoModel model) {
        super(model);
        glowingLayer = new ColoredAutoGlowingGeoLayer(this);
        addRenderLayer(glowingLayer);
    }

    public ColoredAutoGlowingGeoLayer getGlowingLayer() {
        return glowingLayer;
    }

    public boolean shouldRenderGlowingLayer() {
        return true;
    }

    public void setEntity(Entity entity) {
        this.currentEntity = entity;
    }

    /**
     * Writes only when the given entity is the one currently held in currentEntity, so a call for
     * any other entity changes nothing.
     */
    public void setTransparency(Entity entity, Float transparency) {
        if (this.currentEntity == entity) {
            entity.getPersistentData().m_128350_("cloakTransparency", transparency);
        }
    }

    @Override
    public Color getRenderColor(NinshuArmor animatable, float partialTick, int packedLight) {
        if (this.currentEntity != null) {
            if (this.currentEntity instanceof ArmorStand) {
                return Color.ofRGBA(1F, 0.188f, 0F, 1F);
            }
            // Read under the same key that setTransparency writes, and used directly as the alpha.
            float trans = this.currentEntity.getPersistentData().m_128457_("cloakTransparency");
            return Color.ofRGBA(1F, 0.188f, 0F, trans);
        }
        return Color.ofRGBA(1F, 0.188f, 0F, 1F);
    }

    @Override
    public RenderType getRenderType(NinshuArmor animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    // Just getting the bones
    @Override
    @Nullable
    public GeoBone getHeadBone() {
        // Each bone getter looks its bone up by exact name in the model and returns null when the
        // geometry has no bone of that name.
        return this.model.getBone("Head").orElse(null);
    }

    @Override
    @Nullable
    public GeoBone getBodyBone() {
        return this.model.getBone("Body").orElse(null);
    }

    @Override
    @Nullable
    public GeoBone getRightArmBone() {
        return this.model.getBone("RightArm").orElse(null);
    }

    @Override
    @Nullable
    public GeoBone getLeftArmBone() {
        return this.model.getBone("LeftArm").orElse(null);
    }

    @Override
    @Nullable
    public GeoBone getRightLegBone() {
        return this.model.getBone("RightLeg").orElse(null);
    }

    @Override
    @Nullable
    public GeoBone getLeftLegBone() { return this.model.getBone("LeftLeg").orElse(null); }

    /**
     * Boots reuse the leg bones, so FEET armor is drawn on the same RightLeg and LeftLeg bones as
     * leg armor.
     */
    @Override
    @Nullable
    public GeoBone getRightBootBone() { return getRightLegBone(); }

    @Override
    @Nullable
    public GeoBone getLeftBootBone() { return getLeftLegBone(); }
}
