/*
 * Renders ShinoGlasses as GeckoLib armor using the asset paths from a new ShinoGlassesModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinoGlasses;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ShinoGlassesRenderer extends GeoArmorRenderer<ShinoGlasses> {
    public ShinoGlassesRenderer() {
        super(new ShinoGlassesModel());
    }
}
