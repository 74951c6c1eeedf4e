/*
 * GeckoLib armor renderer for MichaelMyersItem; all resource lookup goes through a
 * MichaelMyersModel created once per renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MichaelMyersItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MichaelMyersRenderer extends GeoArmorRenderer<MichaelMyersItem> {
    public MichaelMyersRenderer(){
        super(new MichaelMyersModel());
    }
}
