/*
 * Supplies GeckoLib assets for the bucking knife. The geometry and the shared knife animation are
 * fixed, and the texture is chosen by the item's bloody state. The model is typed to NinshuItem,
 * but the texture lookup needs a BuckingKnifeItem.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.buckingknife;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BuckingKnifeItem;

import software.bernie.geckolib.model.GeoModel;

public class BuckingKnifeModel extends GeoModel<NinshuItem> {
    private static final String itemName = "buckingknife";
    @Override
    public ResourceLocation getAnimationResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/knife.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/buckingknife.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuItem object) {
        // The cast throws ClassCastException for any other NinshuItem, so only a BuckingKnifeItem
        // may be drawn with this model.
        BuckingKnifeItem obj = (BuckingKnifeItem) object;
        if (obj.isBloody()) {
            return new ResourceLocation("ninshuorigins", "textures/item/weapon/buckingknife/bloody.png");
        }
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/buckingknife/normal.png");
    }

}
