/*
 * Renders ShukakuBaryonArmorItem as GeckoLib armor with the geometry, texture and animations from
 * a new ShukakuBaryonArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShukakuBaryonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ShukakuBaryonArmorRenderer extends GeoArmorRenderer<ShukakuBaryonArmorItem> {
    public ShukakuBaryonArmorRenderer() {
        super(new ShukakuBaryonArmorModel());
    }
}
