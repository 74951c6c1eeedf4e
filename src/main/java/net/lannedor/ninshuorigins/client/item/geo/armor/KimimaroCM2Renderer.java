package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroCM2Item;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KimimaroCM2Model.
 */
public class KimimaroCM2Renderer extends GeoArmorRenderer<KimimaroCM2Item> {
    public KimimaroCM2Renderer() {
        super(new KimimaroCM2Model());
    }
}
