/*
 * Renders worn YoungObitoItem armor through GeckoLib from a YoungObitoModel, and replaces the
 * default render type with one built by RenderType.m_110473_.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungObitoItem;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class YoungObitoRenderer extends GeoArmorRenderer<YoungObitoItem> {
    public YoungObitoRenderer() {
        super(new YoungObitoModel());
    }

    /**
     * Ignores the item, buffer source and partial tick, so the render type depends only on the
     * texture location.
     */
    @Override
    public RenderType getRenderType(YoungObitoItem animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
