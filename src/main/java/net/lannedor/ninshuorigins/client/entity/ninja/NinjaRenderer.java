/*
 * Draws NinjaEntity with NinjaModel, plus armor, Byakugan chakra points, eye, hair and right-hand
 * rasengan anchor layers. The texture is picked in order: a blank texture while the local player
 * has Byakugan active; for skin 0, the skin of a loaded player whose profile name matches the
 * entity's m_7770_ text; otherwise a numbered, gender-specific file. Rendering scales the pose
 * stack, draws a rank label above non-clones, then hands off to the superclass.
 */
package net.lannedor.ninshuorigins.client.entity.ninja;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.client.entity.ninja.renderlayers.EyeFeatureLayer;
import net.lannedor.ninshuorigins.client.entity.ninja.renderlayers.HairLayer;
import net.lannedor.ninshuorigins.client.entity.ninja.renderlayers.HandEffectAnchorLayer;
import net.lannedor.ninshuorigins.client.entity.ninja.renderlayers.NinjaByakuganChakraPointsLayer;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;

public class NinjaRenderer extends HumanoidMobRenderer<NinjaEntity, NinjaModel> {

    public NinjaRenderer(EntityRendererProvider.Context pContext) {
        // The trailing 0.5f is the shadow radius passed to HumanoidMobRenderer.
        super(pContext, new NinjaModel(pContext.m_174023_(ModelLayers.f_171162_)), 0.5f);

        this.m_115326_(new HumanoidArmorLayer<>(
                this,
                new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171165_)),
                pContext.m_266367_()
        ));

        m_115326_(new NinjaByakuganChakraPointsLayer<>(this));
        m_115326_(new EyeFeatureLayer<>(this));
        m_115326_(new HairLayer<>(this));

        m_115326_(new HandEffectAnchorLayer<>(
                this,
                HumanoidArm.RIGHT,
                new ResourceLocation("ninshuorigins", "rasengan")
        ));
    }

    @Override
    public ResourceLocation m_5478_(NinjaEntity entity){
        // The local player can be null, and the check below allows for that before testing for
        // Byakugan.
        Player localPlayer = Minecraft.m_91087_().f_91074_;

        // While the local player has Byakugan active, every ninja gets the blank texture, whatever
        // its skin value.
        if (localPlayer != null && NinjaByakuganChakraPointsLayer.hasByakuganActive(localPlayer)) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/entity/blank_player.png"
            );
        }

        int skin = entity.m_20088_().m_135370_(NinjaEntity.SKINCOLOR);

        // Skin 0 tries a player's skin first; with no match it falls through to the numbered path,
        // e.g. textures/entity/player/skins/male/0.png.
        if (skin == 0) { // NINJA CUSTOMIZÁVEL
            Minecraft mc = Minecraft.m_91087_();

            if (mc.f_91073_ != null && entity.m_8077_() && entity.m_7770_() != null) {
                String ownerName = entity.m_7770_().getString();

                // The first name match, ignoring case, that is an AbstractClientPlayer wins; other
                // matches are skipped and the loop continues.
                for (Player player : mc.f_91073_.m_6907_()) {
                    if (player.m_36316_().getName().equalsIgnoreCase(ownerName)) {
                        if (player instanceof AbstractClientPlayer clientPlayer) {
                            return clientPlayer.m_108560_();
                        }
                    }
                }
            }
        }

        String base = "textures/entity/player/skins/";

        // Any gender ID other than MALE's ID selects the female folder.
        base += (entity.m_20088_().m_135370_(NinjaEntity.GENDER) == Gender.Enum.MALE.getID())
                ? "male/" : "female/";

        return new ResourceLocation("ninshuorigins", base + skin + ".png");
    }

    @Override
    public void m_7392_(
            NinjaEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
        // Scaling is applied before the label and before super, so it affects both the label
        // position and the model.
        if (entity.m_6162_()) {
            poseStack.m_85841_(0.4F, 0.4F, 0.4F);
        } else {
            poseStack.m_85841_(0.95f, 0.95f, 0.95f);
        }

        if (!entity.m_20088_().m_135370_(NinjaEntity.IS_CLONE)) {
            // The label is the string form of the rank looked up by ID, followed by " Rank".
            final String rank = NinjaRank.getById(entity.m_20088_().m_135370_(NinjaEntity.RANK)) + " Rank";
            final Component text = Component.m_237113_(rank);

            // Push and pop keep the label's translation, rotation and scale off the stack that the
            // model uses afterwards.
            poseStack.m_85836_();

            // Lifts the label 0.5 above the entity height returned by m_20206_.
            poseStack.m_85837_(0, entity.m_20206_() + 0.5, 0);
            poseStack.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
            // Shrinks the text to 0.025 per unit, with x and y negated.
            poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

            Font font = Minecraft.m_91087_().f_91062_;
            // Moves the text left by half its width so it is centred, e.g. width 40 gives -20.
            float xOffset = (float) -font.m_92852_(text) / 2;

            // Draws in colour 16777215 (0xFFFFFF) at the given packed light.
            font.m_272077_(
                    text,
                    xOffset,
                    0,
                    16777215,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    bufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    packedLight
            );

            poseStack.m_85849_();
        }

        // The superclass draws the model and the added layers using the stack as scaled above.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
