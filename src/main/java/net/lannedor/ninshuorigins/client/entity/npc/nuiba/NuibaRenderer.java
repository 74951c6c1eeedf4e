/*
 * Renders NuibaEntity with GeckoLib at 1.3 times scale and adds an auto-glowing layer. It also
 * turns off the death tilt and uses a visibility check that accepts a box grown around the entity
 * when the default check fails.
 */
package net.lannedor.ninshuorigins.client.entity.npc.nuiba;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.entity.npc.nuiba.NuibaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class NuibaRenderer extends GeoEntityRenderer<NuibaEntity> {
    public NuibaRenderer(EntityRendererProvider.Context context) {
        super(context, new NuibaModel());

        this.withScale(1.3F);

        this.f_114477_ = 0.97499996F;
        this.addRenderLayer(new AutoGlowingGeoLayer(this));
    }

    /**
     * Returning zero keeps GeckoLib from tilting the model while the entity dies.
     */
    @Override
    protected float getDeathMaxRotation(NuibaEntity entity) { return 0.0F; }

    @Override
    public boolean m_5523_(NuibaEntity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        // The superclass answer is kept when it is true. Otherwise, the box from m_20191_ is
        // passed through m_82377_ with 2.21, 0.52 and 2.21, and the result is tested against the
        // frustum.
        if (super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ)) return true;

        AABB visualBounds = entity.m_20191_().m_82377_(2.21, 0.52, 2.21);
        return frustum.m_113029_(visualBounds);
    }
}
