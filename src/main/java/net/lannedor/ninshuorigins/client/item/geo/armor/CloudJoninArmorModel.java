/*
 * Maps the cloud jonin armor item to its GeckoLib geometry, texture and animation files under the
 * ninshuorigins namespace. CloudJoninArmorRenderer constructs this model and loads these files for
 * drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.CloudJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class CloudJoninArmorModel extends GeoModel<CloudJoninArmorItem> {

    @Override
    public ResourceLocation getModelResource(CloudJoninArmorItem cloudJoninArmorItem) {
        // Each call builds a new ResourceLocation. The item argument is never read, so every cloud
        // jonin stack resolves to the same three files.
        return new ResourceLocation("ninshuorigins", "geo/armor/cloudjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CloudJoninArmorItem cloudJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/cloudjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CloudJoninArmorItem cloudJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/cloudjoninarmor.json");
    }
}
