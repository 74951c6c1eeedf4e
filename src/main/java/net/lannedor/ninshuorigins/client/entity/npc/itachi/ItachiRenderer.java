/*
 * Draws ItachiEntity through GeckoLib's standard entity renderer, giving it a new ItachiModel to
 * supply geometry, texture and animation paths.
 */
package net.lannedor.ninshuorigins.client.entity.npc.itachi;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.itachi.ItachiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ItachiRenderer extends GeoEntityRenderer<ItachiEntity> {
    public ItachiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ItachiModel());
    }
}
