/*
 * Draws a katana holder block entity through GeckoLib, using the variant-driven model plus a layer
 * that draws the stored weapons on top. After the normal facing rotation, wall-mounted variants
 * are shifted along the rotated depth axis, and the model is drawn with a render type built from
 * the current texture.
 */
package net.lannedor.ninshuorigins.client.block.entities.katanaholder;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.KatanaHolderBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class KatanaHolderRenderer extends GeoBlockRenderer<KatanaHolderBlockEntity> {
    public KatanaHolderRenderer(BlockEntityRendererProvider.Context rendererDispatcher) {
        super(new KatanaHolderModel());
        // The layer needs the game's item renderer, taken from the renderer context, because the
        // weapons are drawn as ordinary item stacks rather than as model bones.
        addRenderLayer(new KatanaHolderWeaponLayer(this, rendererDispatcher.m_234447_()));
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        super.rotateBlock(facing, poseStack);

        KatanaHolderBlockEntity blockEntity = getAnimatable();
        // The shift is applied after the base rotation, so the z offset runs in the block's facing
        // frame and moves toward or away from the wall whichever way the block faces. A null
        // animatable skips the shift.
        if (blockEntity != null && blockEntity.getVariant().isWallMounted()) {
            poseStack.m_85837_(0.0D, 0.0D, blockEntity.getVariant().getWallRenderOffset());
        }
    }

    @Override
    public RenderType getRenderType(KatanaHolderBlockEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
