/*
 * Renders worn ZabuzaArmorItem armor via GeckoLib, with every asset location taken from a
 * ZabuzaArmorModel built in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ZabuzaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ZabuzaArmorRenderer extends GeoArmorRenderer<ZabuzaArmorItem> {
    public ZabuzaArmorRenderer() { super(new ZabuzaArmorModel()); }
}
