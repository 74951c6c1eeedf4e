/*
 * Maps MadaraScytheItem to fixed GeckoLib geometry, texture and animation files under the
 * ninshuorigins namespace. The passed item is ignored, so all stacks share these files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.madarascythe;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MadaraScytheItem;

import software.bernie.geckolib.model.GeoModel;

public class MadaraScytheModel extends GeoModel<MadaraScytheItem> {
    @Override
    public ResourceLocation getModelResource(MadaraScytheItem madaraScytheItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/madarascythe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MadaraScytheItem madaraScytheItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/madarascythe/madarascythetexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MadaraScytheItem madaraScytheItem) {
        // Uses the .animation.json suffix, so the file must be madarascythe.animation.json inside
        // animations/item/weapon.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/madarascythe.animation.json");
    }
}
