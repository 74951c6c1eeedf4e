/*
 * Renders WaterBulletProjectile with a plain EntityRenderer and no GeckoLib model. It only
 * forwards the context to the superclass and overrides m_5478_.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterBulletProjectile;

public class WaterBulletRenderer extends EntityRenderer<WaterBulletProjectile> {
    public WaterBulletRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public ResourceLocation m_5478_(WaterBulletProjectile waterBullet) {
        // Returns null for every projectile, so no ResourceLocation is supplied for any water
        // bullet.
        return null;
    }
}
