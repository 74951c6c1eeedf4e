/*
 * GeckoLib armor renderer for MifuneArmorItem whose geometry, texture and animation paths all come
 * from a MifuneArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MifuneArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MifuneArmorRenderer extends GeoArmorRenderer<MifuneArmorItem> {
    public MifuneArmorRenderer(){
        super(new MifuneArmorModel());
    }
}
