/*
 * Draws the claw item with GeckoLib, handing a single ClawModel to the base item renderer when it
 * is constructed.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.claw;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ClawRenderer extends GeoItemRenderer<ClawItem> {
    public ClawRenderer() {
        super(new ClawModel());
    }
}
