/*
 * Points GeckoLib at the adamantine staff's geometry, texture and animation files in the
 * ninshuorigins namespace. Each call ignores the item it is given and builds a new location, so
 * every staff is drawn from the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.adamantine;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.AdamantineStaffItem;

import software.bernie.geckolib.model.GeoModel;

public class AdamantineStaffModel extends GeoModel<AdamantineStaffItem> {
    @Override
    public ResourceLocation getModelResource(AdamantineStaffItem adamantineStaffItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/adamantinestaff.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AdamantineStaffItem adamantineStaffItem) {
        // The texture sits in its own adamantinestaff subfolder, while the geometry and animation
        // files sit directly in their weapon folders.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/adamantinestaff/adamantinestafftexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AdamantineStaffItem adamantineStaffItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/adamantinestaff.animation.json");
    }
}
