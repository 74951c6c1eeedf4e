/*
 * Draws KakashiEntity with GeckoLib and attaches held stacks to the model's leftItem and rightItem
 * bones. On each frame, preRender copies the entity's two stacks into fields. The item layer then
 * reads those fields to pick a stack and display context per bone, and adjusts the pose per hand
 * before GeckoLib draws it. One renderer serves every Kakashi, so the fields always hold the
 * stacks of the entity most recently pre-rendered.
 */
package net.lannedor.ninshuorigins.client.entity.npc.kakashi;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.lannedor.ninshuorigins.common.entity.npc.kakashi.KakashiEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class KakashiRenderer extends GeoEntityRenderer<KakashiEntity> {
    /**
     * Both fields start as ItemStack.f_41583_ and are overwritten on every preRender.
     */
    private ItemStack mainHandItem = ItemStack.f_41583_;
    private ItemStack offhandItem = ItemStack.f_41583_;

    /**
     * These must match bone names in the geometry file, because any other bone gets no stack.
     */
    private static final String LEFT_HAND = "leftItem";
    private static final String RIGHT_HAND = "rightItem";

    public KakashiRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new KakashiModel());

        addRenderLayer(new BlockAndItemGeoLayer<>(this) {
            @Nullable
            @Override
            protected ItemStack getStackForBone(GeoBone bone, KakashiEntity animatable) {
                // When m_21526_ is true the sides swap, so leftItem shows the mainHandItem field
                // and rightItem shows offhandItem. Otherwise leftItem shows offhandItem and
                // rightItem shows mainHandItem. Any other bone gets null.
                return switch (bone.getName()) {
                    case LEFT_HAND -> animatable.m_21526_()
                            ? mainHandItem
                            : offhandItem;
                    case RIGHT_HAND -> animatable.m_21526_()
                            ? offhandItem
                            : mainHandItem;
                    default -> null;
                };
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, KakashiEntity animatable) {
                return switch (bone.getName()) {
                    case LEFT_HAND -> ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
                    case RIGHT_HAND -> ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
                    default -> ItemDisplayContext.NONE;
                };
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, KakashiEntity animatable,
                                              MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {

                // Both hand bones get the same two rotations, -90 and then 200 degrees about the
                // two Axis constants. Only the m_85837_ arguments differ per hand. Any other bone
                // keeps its pose untouched.
                if (bone.getName().equals(LEFT_HAND)) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(200f));
                    poseStack.m_85837_(-0.1, 0.175, -0.2);
                } else if(bone.getName().equals(RIGHT_HAND)){
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(200f));
                    poseStack.m_85837_(0.1, 0.13, -0.175);
                }

                // Shields get a further m_85837_ of 0.125 in the second argument and +0.25 for the
                // left bone or -0.25 for the right in the third. The left one is also turned 180
                // degrees before GeckoLib draws the stack.
                if(stack.m_41720_() instanceof ShieldItem) {
                    poseStack.m_85837_(0.0D, 0.125D, bone.getName().equals(LEFT_HAND) ? 0.25D : -0.25D);
                    if (bone.getName().equals(LEFT_HAND)) {
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
                    }
                }

                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);

            }
        });
    }

    @Override
    public void preRender(PoseStack poseStack, KakashiEntity animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        // The stacks from m_21205_ and m_21206_ are refreshed here before the bones render, so the
        // layer uses this entity's stacks rather than the previous entity's.
        this.mainHandItem = animatable.m_21205_();
        this.offhandItem = animatable.m_21206_();

    }
}
