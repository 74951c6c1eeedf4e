/*
 * Renders the claw grapple item with GeckoLib by giving the base item renderer one
 * ClawGrappleModel, built when the renderer is constructed.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.clawgrapple;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawGrappleItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ClawGrappleRenderer extends GeoItemRenderer<ClawGrappleItem> {
    public ClawGrappleRenderer() {
        super(new ClawGrappleModel());
    }
}
