// Stand-in for Minecraft 1.20.1's GameRenderer, written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain postEffect; // read by the mod's GameRendererAccessor mixin
    private boolean effectActive;
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    public Camera m_109153_() { return mainCamera; }

    /** getPositionTexShader: no shaders here. */
    public static ShaderInstance m_172817_() { return null; }

    /** loadEffect: no shader is read here; the effect only counts as loaded and active. */
    public void m_109128_(net.minecraft.resources.ResourceLocation id) { postEffect = new PostChain(); effectActive = true; }

    /**
     * pick: what the crosshair points at (Minecraft's hitResult): the first block along the player's look within reach
     * (4.5, creative 5), or a pickable entity nearer than it and within 3.
     */
    public void pick(float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.player.LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        double reach = player.m_150110_().f_35937_ ? 5.0 : 4.5;
        net.minecraft.world.phys.HitResult hit = player.m_19907_(reach, partialTicks, false);
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition(partialTicks), view = player.m_20252_(1.0F);
        net.minecraft.world.phys.AABB box = player.getBoundingBox().m_82369_(view.scale(reach)).m_82400_(1.0);
        java.util.function.Predicate<net.minecraft.world.entity.Entity> pickable = e -> !e.isSpectator() && e.isPickable();
        net.minecraft.world.phys.Vec3 end = eye.m_82549_(view.scale(reach));
        net.minecraft.world.phys.EntityHitResult entity = net.minecraft.world.entity.projectile.ProjectileUtil.m_37287_(player, eye, end, box, pickable, hit.m_82450_().m_82557_(eye));
        if (entity != null) hit = entity.m_82450_().m_82557_(eye) > 9.0 ? net.minecraft.world.phys.BlockHitResult.m_82426_(entity.m_82450_(),
                ((net.minecraft.world.phys.BlockHitResult) hit).getDirection(), net.minecraft.core.BlockPos.m_274446_(entity.m_82450_())) : entity;
        mc.f_91077_ = hit;
    }

    /** shutdownEffect */
    public void m_109086_() { postEffect = null; effectActive = false; }

    /** tick (of the client tick), its tickFov: the local player's field-of-view modifier would ease the drawn view. */
    public void m_109148_() {
        if (net.minecraft.client.Minecraft.m_91087_().f_91074_ != null) net.minecraft.client.Minecraft.m_91087_().f_91074_.m_108565_();
    }

    /** render: one frame, nothing drawn: the level, the HUD, then the open screen (Forge's drawScreen) at the mouse. */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.gui.GuiGraphics graphics = new net.minecraft.client.gui.GuiGraphics();
        if (renderLevel && mc.f_91073_ != null) {
            m_109089_(partialTick, nanoTime, new com.mojang.blaze3d.vertex.PoseStack());
            mc.f_91065_.m_280421_(graphics, partialTick);
        }
        if (mc.f_91080_ != null) net.minecraftforge.client.ForgeHooksClient.drawScreen(mc.f_91080_, graphics, (int) mc.f_91067_.guiX(), (int) mc.f_91067_.guiY(), partialTick);
    }

    /** renderLevel: the pick, the camera at the player (Forge's ComputeCameraAngles), the level renderer's entities and stage, then the hands in first person. */
    public void m_109089_(float partialTick, long nanoTime, com.mojang.blaze3d.vertex.PoseStack poseStack) {
        pick(partialTick);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.player.LocalPlayer player = mc.f_91074_;
        net.minecraft.client.CameraType view = mc.f_91066_.m_92176_();
        boolean mirrored = view == net.minecraft.client.CameraType.THIRD_PERSON_FRONT;
        mainCamera.setup(mc.f_91073_, player, !view.m_90612_(), mirrored, partialTick);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles(this, mainCamera, partialTick,
                player.m_146908_() + (mirrored ? 180.0F : 0.0F), mirrored ? -player.m_146909_() : player.m_146909_(), 0.0F));
        // The level's pose stack turns to the view (the camera's pitch, then its yaw half a turn round), so what is drawn in it is
        // camera-relative and turned by the view.
        poseStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(mainCamera.m_90589_()));
        poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(mainCamera.m_90590_() + 180.0F));
        // LevelRenderer.renderLevel: each entity but the player in its own first-person view, with Forge's level stage event
        // posted after each stage.
        net.minecraft.client.renderer.entity.EntityRenderDispatcher entities = mc.m_91290_();
        net.minecraft.world.phys.Vec3 cam = mainCamera.m_90583_();
        for (net.minecraftforge.client.event.RenderLevelStageEvent.Stage stage : net.minecraftforge.client.event.RenderLevelStageEvent.Stage.values()) {
            if (stage == net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_ENTITIES)
                for (net.minecraft.world.entity.Entity e : mc.f_91073_.m_104735_())
                    if (e != player || !view.m_90612_() || player.m_5803_())
                        entities.m_114384_(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_, e.m_146908_(), partialTick,
                                poseStack, mc.m_91269_().m_110104_(), entities.m_114394_(e, partialTick));
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLevelStageEvent(stage, poseStack, partialTick));
        }
        if (view.m_90612_() && !player.m_5803_() && !player.m_5833_())
            itemInHandRenderer.m_109314_(partialTick, new com.mojang.blaze3d.vertex.PoseStack(), mc.m_91269_().m_110104_(), player, entities.m_114394_(player, partialTick));
    }
}
