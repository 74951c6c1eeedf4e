/*
 * Renders SexyJutsuItem as GeckoLib armor using the asset paths from a new SexyJutsuModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SexyJutsuItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SexyJutsuRenderer extends GeoArmorRenderer<SexyJutsuItem> {


    public SexyJutsuRenderer() {
        super(new SexyJutsuModel());
    }
}
