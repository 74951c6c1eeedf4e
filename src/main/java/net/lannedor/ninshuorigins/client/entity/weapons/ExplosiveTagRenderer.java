/*
 * Draws a placed or thrown tag as its item model, turned so the item lies against the block face
 * reported by getAttachedFace. Which item is drawn depends on the entity's TagVariant, mapped in
 * getStackForVariant. The orientation transforms sit between m_85836_ and m_85849_, and the parent
 * render runs after both.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.entity.TagEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagVariant;

public class ExplosiveTagRenderer extends EntityRenderer<TagEntity> {
    private final ItemRenderer itemRenderer;

    public ExplosiveTagRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(TagEntity entity, float entityYaw, float partialTicks, PoseStack posn, MultiBufferSource buffer, int packedLight) {
        posn.m_85836_();
        Direction face = entity.getAttachedFace();
        // Each face gets a fixed rotation. UP has no case, so a tag on UP is drawn unrotated. DOWN
        // flips 180 degrees about f_252529_, and SOUTH only tips 90 degrees about f_252529_.
        // NORTH, WEST and EAST first turn 180, -90 or 90 degrees about f_252436_ and then tip 90
        // degrees. A null face makes the switch throw.
        switch(face) {
            case DOWN -> {
                posn.m_252781_(Axis.f_252529_.m_252977_(180f));
            }
            case NORTH -> {
                // The turn about f_252436_ comes first, so the following 90-degree tip happens in
                // the already turned frame. Swapping the two lines would point the tag elsewhere.
                posn.m_252781_(Axis.f_252436_.m_252977_(180f));
                posn.m_252781_(Axis.f_252529_.m_252977_(90f));

            }
            case SOUTH -> posn.m_252781_(Axis.f_252529_.m_252977_(90f));
            case WEST -> {
                posn.m_252781_(Axis.f_252436_.m_252977_(-90f));
                posn.m_252781_(Axis.f_252529_.m_252977_(90f));

            }
            case EAST -> {
                posn.m_252781_(Axis.f_252436_.m_252977_(90f));
                posn.m_252781_(Axis.f_252529_.m_252977_(90f));

            }
        }

        itemRenderer.m_269128_(getStackForVariant(entity.getVariant()), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, posn, buffer, entity.m_9236_(), entity.m_19879_());
        posn.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, posn, buffer, packedLight);
    }

    /**
     * The switch expression maps EXPLOSIVE to the explosive tag item and HEALING to the healing
     * tag item, each through m_7968_ on the registered item. A null variant throws.
     */
    private ItemStack getStackForVariant(TagVariant variant) {
        return switch (variant) {
            case EXPLOSIVE -> ModItems.WEAPON_EXPLOSIVETAG.get().m_7968_();
            case HEALING -> ModItems.WEAPON_HEALINGTAG.get().m_7968_();

        };
    }

    @Override
    public ResourceLocation m_5478_(TagEntity tagEntity) {
        // Returns TextureAtlas.f_118259_ rather than a tag-specific texture, since the drawn image
        // comes from the item model.
        return TextureAtlas.f_118259_;
    }
}
