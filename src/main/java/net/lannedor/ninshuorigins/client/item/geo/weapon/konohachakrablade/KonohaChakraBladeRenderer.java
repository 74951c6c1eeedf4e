/*
 * Renders the Konoha chakra blade through GeckoLib, giving its base renderer a new
 * KonohaChakraBladeModel that names the blade's asset files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.konohachakrablade;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KonohaChakraBladeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KonohaChakraBladeRenderer extends GeoItemRenderer<KonohaChakraBladeItem> {
    public KonohaChakraBladeRenderer() {
        super(new KonohaChakraBladeModel());
    }
}
