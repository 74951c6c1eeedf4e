/*
 * Draws Gaara's gourd when worn as armor, using a GaarasGourdModel. It replaces the render type
 * with the one RenderType.m_110458_ returns for the texture. GaarasGourdItemRenderer draws the
 * item form with the same model and the same render type call.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class GaarasGourdArmorRenderer extends GeoArmorRenderer<GaarasGourdItem> {
    public GaarasGourdArmorRenderer() {
        super(new GaarasGourdModel());
    }

    @Override
    public RenderType getRenderType(GaarasGourdItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Same render type choice as GaarasGourdItemRenderer, so the worn gourd and the held gourd
        // are drawn alike.
        return RenderType.m_110458_(texture);
    }
}
