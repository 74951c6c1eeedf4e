/*
 * Draws a chakra item in a player's right hand while SCRasenganEffectPacket reports a transition
 * value above zero for that entity id. Chidori takes priority over the flame rasengan, which takes
 * priority over the rasengan. The chosen base scale is multiplied by the transition, so a chidori
 * at 0.5 is drawn at 1.08 × 0.5 = 0.54. A new stack is built on each call and drawn through
 * ItemInHandRenderer as a third-person right-hand item.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.client.network.SCRasenganEffectPacket;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class RasenganItemLayer extends SaberLayer {

    /**
     * Full-size scale for each item, reached when its transition value is 1.0.
     */
    private static final float NORMAL_RASENGAN_SCALE = 1.15f;
    private static final float NORMAL_FLAME_RASENGAN_SCALE = 1.15f;
    private static final float NORMAL_CHIDORI_SCALE = 1.08f;

    private final ItemInHandRenderer itemInHandRenderer;

    public RasenganItemLayer(RenderLayerParent<Player, PlayerModel<Player>> parent, PlayerModel<AbstractClientPlayer> plrModel, EntityRendererProvider.Context context) {
        super(parent, plrModel, context);

        this.itemInHandRenderer = context.m_234598_();
    }

    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int lightLevel, Entity entity, float limbSwing, float limbSwingSpeed, float partialTicks, float bob, float netHeadYaw, float headPitch) {
        if(entity instanceof Player) {
            Player player = (Player) entity;
            int entityId = player.m_19879_();

            float rasenganTransition = SCRasenganEffectPacket.getRasenganRenderScale(entityId);
            float flameRasenganTransition = SCRasenganEffectPacket.getFlameRasenganRenderScale(entityId);
            float chidoriTransition = SCRasenganEffectPacket.getChidoriRenderScale(entityId);

            ItemStack renderedStack;
            float finalScale;

            // If the chosen item's registry object is absent, the method returns and draws
            // nothing; it does not fall back to a lower-priority item.
            if(chidoriTransition > 0.0f) {
                if(!ModItems.CHIDORI.isPresent()) {
                    return;
                }
                renderedStack = new ItemStack(ModItems.CHIDORI.get());
                finalScale = NORMAL_CHIDORI_SCALE * chidoriTransition;
            } else if(flameRasenganTransition > 0.0f) {
                if(!ModItems.FLAMERASENGAN.isPresent()) {
                    return;
                }
                renderedStack = new ItemStack(ModItems.FLAMERASENGAN.get());
                finalScale = NORMAL_FLAME_RASENGAN_SCALE * flameRasenganTransition;
            } else if(rasenganTransition > 0.0f) {
                if(!ModItems.RASENGAN.isPresent()) {
                    return;
                }
                renderedStack = new ItemStack(ModItems.RASENGAN.get());
                finalScale = NORMAL_RASENGAN_SCALE * rasenganTransition;
            } else {
                return;
            }

            poseStack.m_85836_();

            // Starts from the right arm's transform, then the fixed rotations and offsets bring
            // the item from the arm to the palm before scaling.
            this.getPlrModel().m_6002_(HumanoidArm.RIGHT, poseStack);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
			poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
			poseStack.m_252880_(0.0625f, 0.125f, -0.625f);
            poseStack.m_85837_(0.0D, 0.02D, -0.08D);
			poseStack.m_85841_(finalScale, finalScale, finalScale);

            // Uses a fixed packed light value instead of lightLevel, so the item's brightness
            // doesn't follow the world light.
            this.itemInHandRenderer.m_269530_((net.minecraft.world.entity.LivingEntity) player, renderedStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, poseStack, bufferSource, 15728880);

            poseStack.m_85849_();
        }
    }
}
