/*
 * Renders MadaraScytheItem through GeckoLib's item renderer, which reads its asset paths from the
 * MadaraScytheModel given here.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.madarascythe;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MadaraScytheItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MadaraScytheRenderer extends GeoItemRenderer<MadaraScytheItem> {
    public MadaraScytheRenderer(){
        super(new MadaraScytheModel());
    }
}
