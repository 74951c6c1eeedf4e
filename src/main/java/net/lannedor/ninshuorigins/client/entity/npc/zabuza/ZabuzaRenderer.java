/*
 * Draws ZabuzaEntity with GeckoLib through a ZabuzaModel and sets one inherited field after
 * construction.
 */
package net.lannedor.ninshuorigins.client.entity.npc.zabuza;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.npc.zabuza.ZabuzaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZabuzaRenderer extends GeoEntityRenderer<ZabuzaEntity> {

    public ZabuzaRenderer(EntityRendererProvider.Context manager) {
        super(manager, new ZabuzaModel());
        // Runs after super(), so 0.55 replaces whatever value the parent constructor stored in
        // f_114477_.
        this.f_114477_ = 0.55F;
    }
}
