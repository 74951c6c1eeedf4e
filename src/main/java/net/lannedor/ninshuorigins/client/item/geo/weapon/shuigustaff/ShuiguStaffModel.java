/*
 * Gives every ShuiguStaffItem the same fixed GeckoLib geometry, texture and animation under the
 * ninshuorigins namespace. The item argument is unused, so all staffs render alike.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shuigustaff;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShuiguStaffItem;

import software.bernie.geckolib.model.GeoModel;

public class ShuiguStaffModel extends GeoModel<ShuiguStaffItem> {
    @Override
    public ResourceLocation getModelResource(ShuiguStaffItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/shuigustaff.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShuiguStaffItem object) {
        // The generic texture.png is told apart from other weapons' textures only by the
        // shuigustaff subfolder.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/shuigustaff/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShuiguStaffItem object) {
        // There is no .animation part in this name, so the asset must be saved exactly as
        // shuigustaff.json.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/shuigustaff.json");
    }
}
