/*
 * Draws DanzoEntity through GeckoLib's standard entity renderer, giving it a new DanzoModel to
 * supply geometry, texture and animation paths.
 */
package net.lannedor.ninshuorigins.client.entity.npc.danzo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.danzo.DanzoEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DanzoRenderer extends GeoEntityRenderer<DanzoEntity> {
    public DanzoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DanzoModel());
    }
}
