/*
 * Draws TsunadeEntity with GeckoLib, handing the base renderer a new TsunadeModel, so the texture
 * choice in that model is made again on every lookup.
 */
package net.lannedor.ninshuorigins.client.entity.npc.tsunade;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.tsunade.TsunadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TsunadeRenderer extends GeoEntityRenderer<TsunadeEntity> {

    public TsunadeRenderer(EntityRendererProvider.Context manager) {
        super(manager, new TsunadeModel());
    }

}
