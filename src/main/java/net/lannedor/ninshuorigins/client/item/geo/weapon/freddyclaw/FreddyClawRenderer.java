/*
 * GeckoLib item renderer for the claw item; its constructor passes a new FreddyClawModel to the
 * base renderer, which uses it to look up assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.freddyclaw;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FreddyClawItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FreddyClawRenderer extends GeoItemRenderer<FreddyClawItem> {
    public FreddyClawRenderer() {
        super(new FreddyClawModel());
    }
}
