/*
 * Picks GeckoLib assets for the substitution summon and swaps to a separate December geometry and
 * texture when it is December in the America/New_York zone. The animation file is the same for
 * both looks, so the December geometry has to keep the bone names that file expects. The month is
 * checked on every lookup, so the look changes at the month boundary without a restart.
 */
package net.lannedor.ninshuorigins.client.entity.summons.substitution;

import java.time.Month;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SubstitutionEntity;

import software.bernie.geckolib.model.GeoModel;

public class SubstitutionModel extends GeoModel<SubstitutionEntity> {
    private static final ResourceLocation MODEL_DEFAULT = new ResourceLocation("ninshuorigins", "geo/entity/summons/substitution.geo.json");
    private static final ResourceLocation TEX_DEFAULT = new ResourceLocation("ninshuorigins", "textures/entity/summon/substitution.png");
    private static final ResourceLocation MODEL_DECEMBER = new ResourceLocation("ninshuorigins", "geo/entity/summons/december/substitution.geo.json");
    private static final ResourceLocation TEX_DECEMBER = new ResourceLocation("ninshuorigins", "textures/entity/summon/december/substitution.png");
    @Override
    public ResourceLocation getModelResource(SubstitutionEntity entity) {
        return isDecember() ? MODEL_DECEMBER : MODEL_DEFAULT;
    }

    @Override
    public ResourceLocation getTextureResource(SubstitutionEntity entity) {
        return isDecember() ? TEX_DECEMBER : TEX_DEFAULT;
    }

    @Override
    public ResourceLocation getAnimationResource(SubstitutionEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/substitution.animation.json");
    }

    /**
     * Reads the clock on every call in a fixed zone rather than the player's own, so clients with
     * correct clocks agree. For example, 00:30 on the first of January in London is still 19:30 on
     * the last of December in New York, so the December look remains.
     */
    private static boolean isDecember() {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/New_York"));
        return now.getMonth() == Month.DECEMBER;
    }
}
