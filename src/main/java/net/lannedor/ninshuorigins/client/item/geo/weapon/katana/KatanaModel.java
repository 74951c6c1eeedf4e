/*
 * Resolves katana GeckoLib assets by taking the geometry and texture file names from the item
 * itself, while every katana shares one animation file.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.katana;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KatanaItem;

import software.bernie.geckolib.model.GeoModel;

public class KatanaModel extends GeoModel<KatanaItem> {
    @Override
    public ResourceLocation getModelResource(KatanaItem object) {
        // A model name of katana would resolve to geo/item/weapon/katana.geo.json, while the
        // textures below come from the katana subfolder.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + object.getModelName() + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KatanaItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/katana/" + object.getTextureName() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(KatanaItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/katana.animation.json");
    }
}
