/*
 * Draws SakonukonCM2Item armor with GeckoLib's unmodified armor renderer, backed by a
 * SakonukonCM2Model made in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakonukonCM2Item;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SakonukonCM2Renderer extends GeoArmorRenderer<SakonukonCM2Item> {
    public SakonukonCM2Renderer() {
        super(new SakonukonCM2Model());
    }
}
