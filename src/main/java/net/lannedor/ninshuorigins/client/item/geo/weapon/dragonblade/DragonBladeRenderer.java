/*
 * Renders the dragon blade item with GeckoLib, using one DragonBladeModel created when the
 * renderer is built for its geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.dragonblade;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DragonBladeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class DragonBladeRenderer extends GeoItemRenderer<DragonBladeItem> {
    public DragonBladeRenderer() {
        super(new DragonBladeModel());
    }
}
