/*
 * Geckolib item renderer for HotchocolateItem; all drawing is inherited, and the only choice made
 * here is the model that supplies resource paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.hotchocolate;

import net.lannedor.ninshuorigins.common.item.geckolib.food.HotchocolateItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HotchocolateRenderer extends GeoItemRenderer<HotchocolateItem>
{
    public HotchocolateRenderer() {
        super(new HotchocolateModel());
    }
}
