/*
 * Renders StoneJoninArmor as GeckoLib armor with the geometry, texture and animations from
 * StoneJoninModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.StoneJoninArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class StoneJoninArmorRenderer extends GeoArmorRenderer<StoneJoninArmor> {
    public StoneJoninArmorRenderer() {
        super(new StoneJoninModel());

    }
}
