/*
 * Renders StarJoninArmorItem as GeckoLib armor using the asset paths from a new
 * StarJoninArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.StarJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class StarJoninArmorRenderer extends GeoArmorRenderer<StarJoninArmorItem> {
    public StarJoninArmorRenderer() {
        super(new StarJoninArmorModel());
    }
}
