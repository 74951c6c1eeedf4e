/*
 * Draws the fist rock as GeckoLib armor, using a FistRockModel and no overrides.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.FistRockItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class FistRockRenderer extends GeoArmorRenderer<FistRockItem> {
    public FistRockRenderer(){super(new FistRockModel());}
}
