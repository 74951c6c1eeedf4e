/*
 * Draws WarObitoEntity through GeckoLib's GeoEntityRenderer, using a new WarObitoModel, so the
 * texture can change between frames as the entity changes.
 */
package net.lannedor.ninshuorigins.client.entity.npc.warobito;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.warobito.WarObitoEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarObitoRenderer extends GeoEntityRenderer<WarObitoEntity> {

    public WarObitoRenderer(EntityRendererProvider.Context manager) {
        super(manager, new WarObitoModel());
    }

}
