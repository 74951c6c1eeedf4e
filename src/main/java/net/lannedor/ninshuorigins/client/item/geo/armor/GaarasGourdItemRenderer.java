/*
 * Draws Gaara's gourd in its item form through GeckoLib's item renderer. It shares
 * GaarasGourdModel with GaarasGourdArmorRenderer and overrides the render type with
 * RenderType.m_110458_ for the texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GaarasGourdItemRenderer extends GeoItemRenderer<GaarasGourdItem> {
    public GaarasGourdItemRenderer() {
        super(new GaarasGourdModel());
    }

    @Override
    public RenderType getRenderType(GaarasGourdItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Matches the render type used by GaarasGourdArmorRenderer for the worn form.
        return RenderType.m_110458_(texture);
    }
}
