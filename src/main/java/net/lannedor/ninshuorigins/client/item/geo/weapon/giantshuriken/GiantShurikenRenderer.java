/*
 * GeckoLib item renderer for the giant shuriken; it is built with a new GiantShurikenModel, which
 * decides the model, texture and animation it draws.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.giantshuriken;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GiantShurikenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GiantShurikenRenderer extends GeoItemRenderer<GiantShurikenItem> {
    public GiantShurikenRenderer() {
        super(new GiantShurikenModel());
    }
}
