// Stand-in for Minecraft 1.20.1's GameRenderer, written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain postEffect; // read by the mod's GameRendererAccessor mixin
    private boolean effectActive;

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
        // Until the client holds copies of the server's entities, the server's own are picked; their id reaches the server alike.
        net.minecraft.world.entity.player.Player self = net.minecraft.client.multiplayer.MultiPlayerGameMode.serverPlayer(player);
        if (entity == null && self != null) entity = net.minecraft.world.entity.projectile.ProjectileUtil.m_37287_(self, eye, end, box, pickable, hit.m_82450_().m_82557_(eye));
        if (entity != null) hit = entity.m_82450_().m_82557_(eye) > 9.0 ? net.minecraft.world.phys.BlockHitResult.m_82426_(entity.m_82450_(),
                ((net.minecraft.world.phys.BlockHitResult) hit).getDirection(), net.minecraft.core.BlockPos.m_274446_(entity.m_82450_())) : entity;
        mc.f_91077_ = hit;
    }

    /** shutdownEffect */
    public void m_109086_() { postEffect = null; effectActive = false; }
}
