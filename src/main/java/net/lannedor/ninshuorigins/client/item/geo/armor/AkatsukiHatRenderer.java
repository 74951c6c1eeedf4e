package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiHatItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own AkatsukiHatModel.
 */
public class AkatsukiHatRenderer extends GeoArmorRenderer<AkatsukiHatItem> {
    public AkatsukiHatRenderer() {
        super(new AkatsukiHatModel());
    }
}
