/*
 * Draws each GreatFireBall with a GreatFireBallModel and one texture shared by all of them. On
 * each m_7392_ call the entity's persistent tag has its _YROT and _XROT counters seeded or
 * advanced. The pose is then rotated from the entity's rotation fields and offset, the model
 * writes into the buffer chosen from m_5478_, and the superclass m_7392_ runs last.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.greatfireball;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;

public class GreatFireBallRenderer extends EntityRenderer<GreatFireBall> {

    /**
     * Returned by m_5478_ for every entity, so all fireballs share this single texture.
     */
    private static final ResourceLocation texture = new ResourceLocation("ninshuorigins", "textures/item/jutsu/fire_release/greatfireball/fireball.png");
    private final GreatFireBallModel model;

    public GreatFireBallRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        // Built once per renderer from the part that context.m_174023_ returns for
        // GreatFireBallModel.LAYER_LOCATION, then reused for every entity this renderer draws.
        this.model = new GreatFireBallModel(context.m_174023_(GreatFireBallModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(GreatFireBall entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn)
    {
        VertexConsumer vb = bufferIn.m_6299_(RenderType.m_110473_(this.m_5478_(entityIn)));
        poseStack.m_85836_(); {
            CompoundTag tag = entityIn.getPersistentData();
            // Each key is seeded only when absent, so the first call copies the rotation field and
            // later calls keep the stored value. Because the tag is the entity's persistent data,
            // the counter lasts across frames: a start of 30.0 becomes 35.0 after this call and
            // 40.0 after the next.
            if(!tag.m_128441_("_YROT")) {
                tag.m_128350_("_YROT", entityIn.f_19859_);
            }
            if(!tag.m_128441_("_XROT")) {
                tag.m_128350_("_XROT", entityIn.f_19860_);
            }
            tag.m_128457_("_YROT");
            tag.m_128350_("_YROT", tag.m_128457_("_YROT") + 5.0f);
            tag.m_128457_("_YROT");
            tag.m_128457_("_XROT");
            tag.m_128350_("_XROT", tag.m_128457_("_XROT") + 5.0f);
            tag.m_128457_("_XROT");
            poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entityIn.f_19859_, entityIn.m_146908_()) - 90.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entityIn.f_19860_, entityIn.m_146909_()) + 90.0f));
            poseStack.m_252880_(0.0f, -0.5f, 0.0f);
            this.model.m_7695_(poseStack, vb, packedLightIn, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 0.85f);
        }
        poseStack.m_85849_();
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
    }

    @Override
    public ResourceLocation m_5478_(GreatFireBall entity) {
        return texture;
    }
}
