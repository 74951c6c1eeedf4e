/*
 * Armor renderer that draws BorutoShinoGlasses through GeckoLib using a BorutoShinoGlassesModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.BorutoShinoGlasses;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class BorutoShinoGlassesRenderer extends GeoArmorRenderer<BorutoShinoGlasses> {
    public BorutoShinoGlassesRenderer() {
        super(new BorutoShinoGlassesModel());
    }
}
