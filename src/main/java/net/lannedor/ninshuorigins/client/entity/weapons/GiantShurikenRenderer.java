/*
 * Draws a thrown giant shuriken by rendering the giant shuriken item in GROUND context, rotated
 * like the other item-based projectiles and lifted slightly. Around the item render it sets two
 * static flags on GiantShurikenItem, thrown and stuck, and clears both in a finally block. As a
 * result the flags are true only while this one item render runs.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.entity.GiantShurikenEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GiantShurikenItem;

public class GiantShurikenRenderer extends EntityRenderer<GiantShurikenEntity> {
    private final ItemRenderer itemRenderer;

    public GiantShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(GiantShurikenEntity entity, float entityYaw, float partialTicks, PoseStack posn, MultiBufferSource buffer, int packedLight) {
        posn.m_85836_();

        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        posn.m_252781_(Axis.f_252436_.m_252977_(yRot - 180f));
        posn.m_252781_(Axis.f_252529_.m_252977_(xRot - 180f));
        posn.m_252781_(Axis.f_252403_.m_252977_(180f));

        // Lifts the item by 0.12. Because this comes after the rotations, the shift is along the
        // rotated Y axis, not straight up in the world.
        posn.m_85837_(0, 0.12, 0);

        // These flags are static state shared with GiantShurikenItem. They are set right before
        // the render and reset in finally, so an exception during rendering cannot leave either
        // flag set for later draws of the item. The stuck value is copied from entity.isStuck()
        // each frame.
        GiantShurikenItem.setRenderedAsThrown(true);
        GiantShurikenItem.setRenderedAsStuck(entity.isStuck());
        try {
            // Uses the item renderer reached through Minecraft.m_91087_().m_91291_() and a fresh
            // stack each frame, passing the level and the entity id from m_19879_.
            Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(ModItems.WEAPON_GIANTSHURIKEN.get()), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, posn, buffer, entity.m_9236_(), entity.m_19879_());
        } finally {
            GiantShurikenItem.setRenderedAsThrown(false);
            GiantShurikenItem.setRenderedAsStuck(false);
        }

        posn.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, posn, buffer, packedLight);
    }

    /**
     * No texture is supplied, because the visible shape is the item.
     */
    @Override
    public ResourceLocation m_5478_(GiantShurikenEntity entity) {
        return null;
    }
}
