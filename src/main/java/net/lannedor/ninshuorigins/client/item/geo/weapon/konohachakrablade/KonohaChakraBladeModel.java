/*
 * Maps the Konoha chakra blade to its fixed geometry, texture and animation files in the
 * ninshuorigins namespace for GeckoLib; each getter ignores the item passed in, so all instances
 * share the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.konohachakrablade;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KonohaChakraBladeItem;

import software.bernie.geckolib.model.GeoModel;

public class KonohaChakraBladeModel extends GeoModel<KonohaChakraBladeItem> {

    private final static String itemName = "konohachakrablade";
    @Override
    public ResourceLocation getAnimationResource(KonohaChakraBladeItem object) {
        return new ResourceLocation("ninshuorigins",
                "animations/item/weapon/konohachakrablade.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(KonohaChakraBladeItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/konohachakrablade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KonohaChakraBladeItem object) {
        // The texture file is named texture.png inside a folder for this item, the same file name
        // the Hiramekarei and Kumogakure sword use in their own folders.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/konohachakrablade/texture.png");
    }
}
