/*
 * Draws worn TayuyaCM2Item armor through GeckoLib, taking geometry, texture and animation from a
 * TayuyaCM2Model built for this renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.TayuyaCM2Item;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TayuyaCM2Renderer extends GeoArmorRenderer<TayuyaCM2Item> {
    public TayuyaCM2Renderer() {
        super(new TayuyaCM2Model());
    }
}
