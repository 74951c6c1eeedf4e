/*
 * Draws the eye bandage as GeckoLib armor and chooses which eye bone to show from a side value
 * read off the stack being drawn. Slot visibility comes from the parent first, and the eye bones
 * are hidden afterwards. The render type comes from RenderType.m_110458_ for the texture, and the
 * head bone is looked up by the name armorHead.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class EyeBandageArmorRenderer extends GeoArmorRenderer<EyeBandageItem> {
    public EyeBandageArmorRenderer() {
        super(new EyeBandageModel());
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // Runs before the eye logic, so the eye bones' hidden flags are the last visibility set in
        // this method.
        super.applyBoneVisibilityBySlot(currentSlot);

        ItemStack stack = this.getCurrentStack();
        // The side decides each eye separately. Side 0 shows lefteye and hides righteye, and side
        // 1 does the reverse. Any other value, such as 2, makes both comparisons fail and hides
        // both eyes.
        int side = EyeBandageItem.getEyeSide(stack);

        // side 0 shows the left eye, side 1 the right eye
        this.getGeoModel().getBone("lefteye").ifPresent(b -> b.setHidden(side != 0));
        // If the model has no bone by either name, ifPresent skips it without error.
        this.getGeoModel().getBone("righteye").ifPresent(b -> b.setHidden(side != 1));
    }

    @Override
    public RenderType getRenderType(EyeBandageItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Replaces the parent's render type with the one RenderType.m_110458_ returns for this
        // texture.
        return RenderType.m_110458_(texture);
    }

    /**
     * The lookup is by exact bone name, so the method returns null when the geometry has no
     * armorHead bone.
     */
    @Override
    public GeoBone getHeadBone() {
        // もしそれでも null が出る場合は名前をもう一度確認（大文字小文字等）
        return this.getGeoModel().getBone("armorHead").orElse(null);
    }
}
