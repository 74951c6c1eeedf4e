/*
 * Resolves the GeckoLib resources for AkatsukiRobeItem. Geometry and animation are fixed, and the
 * texture is chosen per item from its variant number, so one model serves several robe skins.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiRobeItem;

import software.bernie.geckolib.model.GeoModel;

public class AkatsukiRobeModel extends GeoModel<AkatsukiRobeItem> {
    @Override
    public ResourceLocation getModelResource(AkatsukiRobeItem akatsukiRobeItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/akatsukirobearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AkatsukiRobeItem akatsukiRobeItem) {
        // Variant 1 selects the white texture, 2 the christmas texture and 12 the cv texture. Any
        // other value, such as 0, 5 or a negative number, falls through to the standard robe
        // texture. For example, getVariant() returning 7 yields
        // textures/armor/akatsukirobetexture.png.
        int variant = akatsukiRobeItem.getVariant();
        return switch(variant){
            case 1 -> new ResourceLocation("ninshuorigins","textures/armor/whiteakatsukirobetexture.png");
            case 2 -> new ResourceLocation("ninshuorigins","textures/armor/christmasakatsuki.png");
            case 12 -> new ResourceLocation("ninshuorigins","textures/armor/akatsukirobecvtexture.png");
            default -> new ResourceLocation("ninshuorigins","textures/armor/akatsukirobetexture.png");
        };
    }

    @Override
    public ResourceLocation getAnimationResource(AkatsukiRobeItem akatsukiRobeItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/akatsukirobearmor.animation.json");
    }
}
