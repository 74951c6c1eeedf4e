/*
 * Draws the Hiramekarei through GeckoLib, handing its base renderer a new model that names the
 * item's asset files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hiramekarei;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HiramekareiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HiramekareiRenderer extends GeoItemRenderer<HiramekareiItem> {
    public HiramekareiRenderer(){
        super(new HiramekareiModel());
    }
}
