/*
 * Draws the chili bomb item with GeckoLib, using one ChiliBombModel created when the renderer is
 * built for geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.chilibomb;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChiliBombItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ChiliBombRenderer extends GeoItemRenderer<ChiliBombItem> {
    public ChiliBombRenderer() {
        super(new ChiliBombModel());
    }
}
