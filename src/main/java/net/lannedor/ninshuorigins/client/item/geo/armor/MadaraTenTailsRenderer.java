/*
 * Armor renderer that draws MadaraTenTailsItem through GeckoLib, taking its geometry, texture and
 * animation paths from MadaraTenTailsModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraTenTailsItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MadaraTenTailsRenderer extends GeoArmorRenderer<MadaraTenTailsItem> {
    public MadaraTenTailsRenderer(){
        super(new MadaraTenTailsModel());
    }
}
