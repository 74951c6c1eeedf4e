/*
 * Gives GeckoLib the knight sword's own geometry and texture files; the model is typed to the
 * shared NinshuItem base and returns the same paths for every instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.knightsword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.model.GeoModel;

public class KnightSwordItemModel extends GeoModel<NinshuItem> {

    private final static String itemName = "knightsword";
    @Override
    public ResourceLocation getAnimationResource(NinshuItem object) {
        // Reuses the knife's animation file, so the knight sword plays its animations from the
        // same data as the knife.
        return new ResourceLocation("ninshuorigins",
                "animations/item/weapon/knife.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/knightsword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/knightsword/normal" + ".png");
    }
}
