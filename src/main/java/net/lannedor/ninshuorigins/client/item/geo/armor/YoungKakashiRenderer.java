package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungKakashiItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own YoungKakashiModel.
 */
public class YoungKakashiRenderer extends GeoArmorRenderer<YoungKakashiItem> {
    public YoungKakashiRenderer() {
        super(new YoungKakashiModel());
    }
}
