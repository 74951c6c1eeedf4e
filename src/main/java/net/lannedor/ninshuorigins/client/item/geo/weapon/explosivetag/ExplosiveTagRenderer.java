/*
 * Draws explosive tag items with GeckoLib through one ExplosiveTagModel, built when the renderer
 * is constructed.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.explosivetag;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ExplosiveTagRenderer extends GeoItemRenderer<TagItem> {
    public ExplosiveTagRenderer() {
        super(new ExplosiveTagModel());
    }
}
