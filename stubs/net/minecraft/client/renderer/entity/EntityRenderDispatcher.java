// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher, written from this mod's calls. Nothing is drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final org.joml.Quaternionf cameraOrientation = new org.joml.Quaternionf();
    private final java.util.Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = new java.util.HashMap<>();
    private final java.util.Map<String, net.minecraft.client.renderer.entity.player.PlayerRenderer> playerRenderers = new java.util.LinkedHashMap<>();

    /** onResourceManagerReload: makes the player renderer of each skin, then Forge posts AddLayers on the mod bus for their layers. */
    public void onResourceManagerReload() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(net.minecraft.client.Minecraft.m_91087_().m_167973_());
        for (String skin : new String[] {"default", "slim"})
            playerRenderers.put(skin, new net.minecraft.client.renderer.entity.player.PlayerRenderer(context,
                    new net.minecraft.client.model.PlayerModel<>(context.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171162_), skin.equals("slim"))));
        net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus().post(new net.minecraftforge.client.event.EntityRenderersEvent.AddLayers(playerRenderers, context));
    }

    /** getRenderer: made once from the provider registered for the entity's type (a player's skin renderer for players); null when none is. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof net.minecraft.client.player.AbstractClientPlayer) {
            if (playerRenderers.isEmpty()) onResourceManagerReload();
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderers.get("default");
        }
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.provider(type);
            return provider == null ? null : provider.m_174009_(new EntityRendererProvider.Context(net.minecraft.client.Minecraft.m_91087_().m_167973_()));
        });
    }

    /** cameraOrientation */
    public org.joml.Quaternionf m_253208_() { return cameraOrientation; }

    /** render: the entity's renderer at that offset from the camera (the vanilla types' renderers, which draw nothing, are not here). */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }

    /** getPackedLightCoords: full light (no lighting here). */
    public <E extends Entity> int m_114394_(E entity, float partialTick) { return 0xF000F0; }
}
