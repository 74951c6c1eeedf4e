/*
 * Renders JirayaEntity with GeckoLib's stock entity renderer and no extra layers, taking geometry,
 * texture and animation from the JirayaModel built in the constructor.
 */
package net.lannedor.ninshuorigins.client.entity.npc.jiraya;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.jiraya.JirayaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class JirayaRenderer extends GeoEntityRenderer<JirayaEntity> {
    public JirayaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new JirayaModel());
    }
}
