/*
 * Renders the Kabutowari hammer item through GeckoLib's GeoItemRenderer, with all geometry,
 * texture and animation lookups left to the KabutowariHammerModel it is given.
 */
package net.lannedor.ninshuorigins.client.item.geo.kabutowarihammer;

import net.lannedor.ninshuorigins.client.item.geo.weapon.hashiramasword.KabutowariHammerModel;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KabutowariHammerItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KabutowariHammerRenderer extends GeoItemRenderer<KabutowariHammerItem> {
    public KabutowariHammerRenderer() {
        super(new KabutowariHammerModel());
    }
}
