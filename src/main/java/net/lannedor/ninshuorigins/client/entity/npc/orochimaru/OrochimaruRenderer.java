/*
 * Renders OrochimaruEntity with GeckoLib's stock entity renderer and no extra layers or
 * transforms, with geometry, texture and animation all taken from the OrochimaruModel created in
 * the constructor.
 */
package net.lannedor.ninshuorigins.client.entity.npc.orochimaru;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.orochimaru.OrochimaruEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrochimaruRenderer extends GeoEntityRenderer<OrochimaruEntity> {
    public OrochimaruRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new OrochimaruModel());
    }
}
