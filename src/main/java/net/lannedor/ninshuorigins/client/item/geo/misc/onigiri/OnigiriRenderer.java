/*
 * Geckolib item renderer for OnigiriItem that inherits all drawing and takes its resources from
 * OnigiriModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.onigiri;

import net.lannedor.ninshuorigins.common.item.geckolib.food.OnigiriItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class OnigiriRenderer extends GeoItemRenderer<OnigiriItem>
{

    public OnigiriRenderer() {
        super(new OnigiriModel());
    }

}
