/*
 * Renders ShacklingStakes entities through GeckoLib's stock entity renderer, using a
 * ShacklingStakesModel for their geometry, texture and animation files.
 */
package net.lannedor.ninshuorigins.client.entity.summons.shacklingstakes;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShacklingStakesRenderer extends GeoEntityRenderer<ShacklingStakes> {

    public ShacklingStakesRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShacklingStakesModel());
    }
}
