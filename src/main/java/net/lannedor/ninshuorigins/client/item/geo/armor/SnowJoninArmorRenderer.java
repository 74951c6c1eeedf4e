/*
 * Renders SnowJoninArmorItem as GeckoLib armor using the asset paths supplied by a new
 * SnowJoninArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SnowJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SnowJoninArmorRenderer extends GeoArmorRenderer<SnowJoninArmorItem> {
    public SnowJoninArmorRenderer() {
        super(new SnowJoninArmorModel());

    }
}
