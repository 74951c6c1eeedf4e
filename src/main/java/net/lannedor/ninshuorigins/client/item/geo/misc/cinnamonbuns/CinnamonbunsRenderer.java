/*
 * Renders the cinnamon buns item through GeckoLib, with CinnamonbunsModel supplying every resource
 * path.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.cinnamonbuns;

import net.lannedor.ninshuorigins.common.item.geckolib.food.CinnamonbunsItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CinnamonbunsRenderer extends GeoItemRenderer<CinnamonbunsItem> {
    public CinnamonbunsRenderer() {
        super(new CinnamonbunsModel());
    }
}
