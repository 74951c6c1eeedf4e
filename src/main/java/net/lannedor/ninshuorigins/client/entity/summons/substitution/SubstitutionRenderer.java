/*
 * Renders SubstitutionEntity through GeckoLib's GeoEntityRenderer; a single SubstitutionModel is
 * created per renderer instance by the constructor and reused for every draw it makes.
 */
package net.lannedor.ninshuorigins.client.entity.summons.substitution;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SubstitutionEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SubstitutionRenderer extends GeoEntityRenderer<SubstitutionEntity> {
    public SubstitutionRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SubstitutionModel());
    }
}
