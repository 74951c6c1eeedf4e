/*
 * Supplies GeckoLib with the geometry, texture and animation locations for ShacklingStakes in the
 * ninshuorigins namespace. Both ShacklingStakesRenderer and ShacklingStakesVisual render through
 * this model, the latter for its client-only entity, so the animation file here must define the
 * animation that the visual triggers.
 */
package net.lannedor.ninshuorigins.client.entity.summons.shacklingstakes;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;

import software.bernie.geckolib.model.GeoModel;

public class ShacklingStakesModel extends GeoModel<ShacklingStakes> {

    @Override
    public ResourceLocation getModelResource(ShacklingStakes shacklingStakes) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/shacklingstakes.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShacklingStakes shacklingStakes) {
        return new ResourceLocation("ninshuorigins",
                "textures/entity/summon/shacklingstakestexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShacklingStakes shacklingStakes) {
        return new ResourceLocation("ninshuorigins",
                "animations/entity/summons/shacklingstakes.animation.json");
    }
}
