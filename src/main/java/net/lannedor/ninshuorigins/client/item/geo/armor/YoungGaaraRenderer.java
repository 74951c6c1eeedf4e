package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungGaaraItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own YoungGaaraModel.
 */
public class YoungGaaraRenderer extends GeoArmorRenderer<YoungGaaraItem> {
    public YoungGaaraRenderer() {
        super(new YoungGaaraModel());
    }
}
