/*
 * Draws WhiteZetsuEntity through GeckoLib's GeoEntityRenderer, which is handed a new
 * WhiteZetsuModel with fixed resource paths and no other changes to its defaults.
 */
package net.lannedor.ninshuorigins.client.entity.npc.whitezetsu;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.whitezetsu.WhiteZetsuEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WhiteZetsuRenderer extends GeoEntityRenderer<WhiteZetsuEntity> {

    public WhiteZetsuRenderer(EntityRendererProvider.Context manager) {
        super(manager, new WhiteZetsuModel());
    }
}
