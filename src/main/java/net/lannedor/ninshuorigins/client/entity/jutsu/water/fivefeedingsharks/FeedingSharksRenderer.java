/*
 * Draws FeedingSharkEntity through GeckoLib with a new FeedingSharksModel. It adds nothing else,
 * so all drawing behaviour is the superclass's.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.fivefeedingsharks;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.FeedingSharkEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FeedingSharksRenderer extends GeoEntityRenderer<FeedingSharkEntity> {
    public FeedingSharksRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FeedingSharksModel());
    }
}
