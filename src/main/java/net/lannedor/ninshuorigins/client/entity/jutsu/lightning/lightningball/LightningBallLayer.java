/*
 * A variant of the custom auto-glowing layer for lightning balls that keeps the parent's behaviour
 * except that its render type comes from RenderType.m_110488_ on the given texture.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.lightningball;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.item.renderlayers.CustomAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBall;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LightningBallLayer extends CustomAutoGlowingGeoLayer{


    public LightningBallLayer(GeoEntityRenderer<LightningBall> renderer) {
        super(renderer);
    }

    @Override
    public RenderType getRenderType(GeoAnimatable animatable, ResourceLocation texture) {
        return RenderType.m_110488_(texture);
    }
    
}
