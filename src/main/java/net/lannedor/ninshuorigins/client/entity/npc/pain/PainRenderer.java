/*
 * Draws PainEntity through GeckoLib's GeoEntityRenderer, which gets a new PainModel and so takes
 * its geometry, texture and animation from that model's fixed paths.
 */
package net.lannedor.ninshuorigins.client.entity.npc.pain;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.pain.PainEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PainRenderer extends GeoEntityRenderer<PainEntity> {

    public PainRenderer(EntityRendererProvider.Context manager) {
        super(manager, new PainModel());
    }
}
