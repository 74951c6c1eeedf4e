/*
 * Builds GeckoLib asset locations from the names the item reports, so one model class serves every
 * BasicGeoWeaponItem. Each location is rebuilt on every call.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.basic;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BasicGeoWeaponItem;

import software.bernie.geckolib.model.GeoModel;

public class BasicGeoWeaponModel extends GeoModel<BasicGeoWeaponItem> {
    @Override
    public ResourceLocation getModelResource(BasicGeoWeaponItem item) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/"+item.getResourceName()+".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BasicGeoWeaponItem item) {
        var itemName = item.getResourceName();
        // No separator is added before "texture.png". For example, resource name kunai and texture
        // name red give textures/item/weapon/kunai/redtexture.png.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/"+itemName+"/"+item.getTextureName()+"texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BasicGeoWeaponItem item) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/"+item.getAnimationName()+".animation.json");
    }
}
