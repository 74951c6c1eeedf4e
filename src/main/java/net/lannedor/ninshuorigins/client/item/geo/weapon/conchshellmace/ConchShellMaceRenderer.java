/*
 * Draws the conch shell mace item through GeckoLib, with one ConchShellMaceModel created when the
 * renderer is built and used for its geometry, texture and animations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.conchshellmace;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ConchShellMaceItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ConchShellMaceRenderer extends GeoItemRenderer<ConchShellMaceItem> {
    public ConchShellMaceRenderer() {
        super(new ConchShellMaceModel());
    }
}
