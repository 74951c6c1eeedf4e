/*
 * Renders SasukeCM2Item armor via GeckoLib's stock armor renderer, backed by a SasukeCM2Model
 * created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeCM2Item;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SasukeCM2Renderer extends GeoArmorRenderer<SasukeCM2Item> {
    public SasukeCM2Renderer() {
        super(new SasukeCM2Model());
    }
}
