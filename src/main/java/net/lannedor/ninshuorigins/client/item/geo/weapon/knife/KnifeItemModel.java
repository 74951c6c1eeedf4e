/*
 * Supplies GeckoLib with the knife's geometry, its animation and one of two textures; the model is
 * typed to the shared NinshuItem base, while the texture getter narrows the item to KnifeItem.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.knife;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KnifeItem;

import software.bernie.geckolib.model.GeoModel;

public class KnifeItemModel extends GeoModel<NinshuItem> {

    @Override
    public ResourceLocation getAnimationResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins",
                "animations/item/weapon/knife.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/knife.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuItem object) {
        // The cast throws ClassCastException for a NinshuItem that is not a KnifeItem; when
        // isBloody is true the bloody texture is used, otherwise the normal one.
        if (((KnifeItem) object).isBloody()) {
            return new ResourceLocation("ninshuorigins", "textures/item/weapon/knife/bloody.png");
        } else {
            return new ResourceLocation("ninshuorigins", "textures/item/weapon/knife/normal.png");
        }
    }
}
