/*
 * Returns fixed GeckoLib asset paths for the Kubikiribocho in the ninshuorigins namespace; the
 * renderer in this package builds one of these.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kubikiribocho;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KubikiribochoItem;

import software.bernie.geckolib.model.GeoModel;

public class KubikiribochoItemModel extends GeoModel<KubikiribochoItem> {
    @Override
    public ResourceLocation getModelResource(KubikiribochoItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/kubikiribocho.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KubikiribochoItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kubikiribocho/kubikiribochotexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KubikiribochoItem object) {
        // Unlike the katana and knife animations, this path has no .animation infix, so the asset
        // must be named exactly kubikiribocho.json.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/kubikiribocho.json");
    }
}
