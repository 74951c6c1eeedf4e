/*
 * Draws QuestScroll with GeckoLib's item renderer, taking every asset from the QuestScrollModel it
 * creates.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.scroll;

import net.lannedor.ninshuorigins.common.item.misc.QuestScroll;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class QuestScrollRenderer extends GeoItemRenderer<QuestScroll> {
    public QuestScrollRenderer() {
        super(new QuestScrollModel());
    }
}
