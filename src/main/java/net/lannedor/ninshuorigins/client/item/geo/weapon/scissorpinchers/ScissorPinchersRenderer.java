/*
 * Renders ScissorPinchersItem via GeckoLib's item renderer, giving each renderer instance its own
 * ScissorPinchersModel to resolve geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.scissorpinchers;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ScissorPinchersItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ScissorPinchersRenderer extends GeoItemRenderer<ScissorPinchersItem> {
    public ScissorPinchersRenderer() {
        super(new ScissorPinchersModel());
    }
}
