/*
 * Armor renderer that draws AkatsukiRobeItem with GeckoLib through an AkatsukiRobeModel built in
 * its constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiRobeItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AkatsukiRobeRenderer extends GeoArmorRenderer<AkatsukiRobeItem> {
    public AkatsukiRobeRenderer(){
        super(new AkatsukiRobeModel());
    }
}
