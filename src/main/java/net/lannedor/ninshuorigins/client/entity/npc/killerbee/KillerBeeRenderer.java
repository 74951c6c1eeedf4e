/*
 * Renders KillerBeeEntity with GeckoLib's stock entity renderer and no extra layers or transforms,
 * with all appearance data coming from the KillerBeeModel created in the constructor.
 */
package net.lannedor.ninshuorigins.client.entity.npc.killerbee;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.killerbee.KillerBeeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KillerBeeRenderer extends GeoEntityRenderer<KillerBeeEntity> {
    public KillerBeeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KillerBeeModel());
    }
}
