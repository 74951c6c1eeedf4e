/*
 * Draws headbands as GeckoLib armor with a HeadbandModel, which selects the per-village texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadbandItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HeadbandRenderer extends GeoArmorRenderer<HeadbandItem> {
    public HeadbandRenderer(){
        super(new HeadbandModel());
    }
}
