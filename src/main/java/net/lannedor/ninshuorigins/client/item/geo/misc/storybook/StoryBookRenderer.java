/*
 * Renders StoryBookItem via GeckoLib's item renderer, wired to a StoryBookModel that supplies all
 * three asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.storybook;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoryBookItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class StoryBookRenderer extends GeoItemRenderer<StoryBookItem> {
    public StoryBookRenderer() {
        super(new StoryBookModel());
    }
}
