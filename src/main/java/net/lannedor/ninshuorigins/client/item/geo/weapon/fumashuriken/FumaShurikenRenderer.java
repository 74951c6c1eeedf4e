/*
 * Renders the shuriken item with GeckoLib; the constructor creates a new FumaShurikenModel and
 * hands it to the base renderer to resolve assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.fumashuriken;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FumaShurikenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FumaShurikenRenderer extends GeoItemRenderer<FumaShurikenItem> {
    public FumaShurikenRenderer() {
        super(new FumaShurikenModel());
    }
}
