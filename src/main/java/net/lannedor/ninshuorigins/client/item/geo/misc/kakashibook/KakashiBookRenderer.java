/*
 * Geckolib item renderer for KakashiBookItem; it adds no behaviour beyond supplying
 * KakashiBookModel to the inherited renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.kakashibook;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBookItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KakashiBookRenderer extends GeoItemRenderer<KakashiBookItem> {

    public KakashiBookRenderer()
    {
        super(new KakashiBookModel());
    }

}
