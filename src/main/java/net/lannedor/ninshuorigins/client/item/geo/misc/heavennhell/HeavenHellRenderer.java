/*
 * Geckolib item renderer for HeavenEarthScroll that draws it with the resources chosen by
 * HeavenEarthModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.heavennhell;

import net.lannedor.ninshuorigins.common.item.misc.HeavenEarthScroll;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HeavenHellRenderer  extends GeoItemRenderer<HeavenEarthScroll> {
    public HeavenHellRenderer() {
        super(new HeavenEarthModel());
    }
}
