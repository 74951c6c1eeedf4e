/*
 * Renders SummoningScrollItem with GeckoLib's item renderer, handing it a SummoningScrollModel as
 * its source of geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.summonscroll;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SummoningScrollRenderer extends GeoItemRenderer<SummoningScrollItem> {
    public SummoningScrollRenderer() {
        super(new SummoningScrollModel());
    }
}
