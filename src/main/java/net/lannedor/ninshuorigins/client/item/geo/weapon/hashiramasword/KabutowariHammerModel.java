/*
 * Gives GeckoLib the geometry, texture and animation files for the hammer item in the
 * "ninshuorigins" namespace. Only the geometry path is built from itemName; the texture and
 * animation paths repeat the name as literals, so all three must be changed together.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hashiramasword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KabutowariHammerItem;

import software.bernie.geckolib.model.GeoModel;

public class KabutowariHammerModel extends GeoModel<KabutowariHammerItem> {
    /**
     * With this value, getModelResource builds "geo/item/weapon/kabutowarihammer.geo.json".
     */
    private static final String itemName = "kabutowarihammer";

    @Override
    public ResourceLocation getAnimationResource(KabutowariHammerItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon" +
                "/kabutowarihammer.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(KabutowariHammerItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName +
                ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KabutowariHammerItem object) {
        // Together, the literals give "textures/item/weapon/kabutowarihammer/texture.png".
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kabutowarihammer"
                + "/texture.png");
    }
}
