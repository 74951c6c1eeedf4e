/*
 * Renders lightning beasts through GeckoLib's entity renderer using LightningBeastModel's paths,
 * with no extra layers or overrides.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.beast;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBeastEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LightningBeastRenderer extends GeoEntityRenderer<LightningBeastEntity>{

    public LightningBeastRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LightningBeastModel());
    }
    
    
    
}
