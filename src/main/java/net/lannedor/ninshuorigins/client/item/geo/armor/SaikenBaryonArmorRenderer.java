/*
 * Renders the Saiken baryon armor using GeckoLib's default armor renderer over a
 * SaikenBaryonArmorModel built in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SaikenBaryonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SaikenBaryonArmorRenderer extends GeoArmorRenderer<SaikenBaryonArmorItem> {
    public SaikenBaryonArmorRenderer() {
        super(new SaikenBaryonArmorModel());
    }
}
