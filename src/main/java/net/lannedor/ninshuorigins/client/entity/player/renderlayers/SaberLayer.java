/*
 * Abstract base for a player render layer that keeps the player model passed in and the model set
 * read from the renderer context. Its m_6494_ entry asks renderThirdPerson first and, only on
 * true, forwards all of its arguments unchanged to mainRender, where subclasses draw. The other
 * hooks here do nothing or answer false until a subclass overrides them.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;

public abstract class SaberLayer extends RenderLayer {

    private PlayerModel playerModel;
    private EntityModelSet modelSet;
    private EntityRendererProvider.Context context;


    public SaberLayer(RenderLayerParent renderLayerParent, PlayerModel plrModel, EntityRendererProvider.Context context) {
        super(renderLayerParent);
        // Read once at construction; getModelSet returns this cached value.
        this.modelSet = context.m_174027_();
        this.playerModel = plrModel;
        this.context = context;
    }

    public PlayerModel getPlrModel() {return this.playerModel;}
    public EntityModelSet getModelSet() {return modelSet;}

    public boolean renderFirstPerson(Entity entity) {return false;} // Should it render first person arms (vanilla + custom + sleeves)
    /**
     * Answers false when entity.m_20145_() is true, so m_6494_ skips that entity for the frame;
     * otherwise true.
     */
    public boolean renderThirdPerson(Entity entity) {
        if (entity.m_20145_())
            return false;
        return true;
    }
    public boolean renderVanillaArm(Entity entity) {return false;} // Should it render vanilla arms

    public void hidebodyParts(PlayerModel playerModel) {
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The check runs before any drawing, so an override of mainRender never draws while
        // renderThirdPerson answers false.
        if (!renderThirdPerson(entity))
            return;
        mainRender(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * Empty here; it receives the arguments m_6494_ got, in the same order.
     */
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    public void mainRenderArm(PoseStack poseStack, MultiBufferSource multiBufferSource, int light, AbstractClientPlayer plr, ModelPart arm, ModelPart armwear) {
    }
}
