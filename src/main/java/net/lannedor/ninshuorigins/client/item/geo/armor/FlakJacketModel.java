/*
 * Gives GeckoLib the files for flak jacket items and chooses one of three textures per item. The
 * choice compares a lookup on the item's default stack against two item keys. The geometry file is
 * specific to the flak jacket, but the animation file is the same one GaaraArmorModel returns.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.FlakJacketItem;

import software.bernie.geckolib.model.GeoModel;

public class FlakJacketModel extends GeoModel<FlakJacketItem> {
    @Override
    public ResourceLocation getModelResource(FlakJacketItem flakJacketItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/flakjacket.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FlakJacketItem flakJacketItem) {
        // The m_7626_ result for the default stack is compared as an Object, first with the mist
        // key and then with the stone key. A value matching neither key falls through to the leaf
        // texture.
        if(((Object) flakJacketItem.m_7626_(flakJacketItem.m_7968_())).equals("item.ninshuorigins.armor_flaskmist")) {
            return new ResourceLocation("ninshuorigins", "textures/armor/flaks/flakmist.png");
        } else if(((Object) flakJacketItem.m_7626_(flakJacketItem.m_7968_())).equals("item.ninshuorigins.armor_flaskstone")) {
            return new ResourceLocation("ninshuorigins", "textures/armor/flaks/flakstone.png");
        } else {
            return new ResourceLocation("ninshuorigins", "textures/armor/flaks/flakleaf.png");
        }
    }

    @Override
    public ResourceLocation getAnimationResource(FlakJacketItem flakJacketItem) {
        // Same animation path as GaaraArmorModel, so both items share one animation file.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/gaaraarmor.json");
    }
}
