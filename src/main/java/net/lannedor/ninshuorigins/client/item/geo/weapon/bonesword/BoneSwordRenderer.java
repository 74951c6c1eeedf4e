/*
 * Renders the bone sword with GeckoLib's item renderer, backed by a new BoneSwordModel for its
 * asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bonesword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BoneSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BoneSwordRenderer extends GeoItemRenderer<BoneSwordItem> {
    public BoneSwordRenderer() {
        super(new BoneSwordModel());
    }
}
