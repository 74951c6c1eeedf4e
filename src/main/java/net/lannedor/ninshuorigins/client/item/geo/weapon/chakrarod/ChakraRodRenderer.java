/*
 * Renders the chakra rod with GeckoLib's item renderer, backed by a new ChakraRodModel for its
 * asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.chakrarod;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChakraRodItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ChakraRodRenderer extends GeoItemRenderer<ChakraRodItem> {
    public ChakraRodRenderer() {
        super(new ChakraRodModel());
    }
}
