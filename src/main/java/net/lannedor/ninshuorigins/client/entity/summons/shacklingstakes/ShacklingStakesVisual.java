/*
 * Plays a one-off stake animation on the client by owning a ShacklingStakes entity built directly
 * in the given level rather than spawned. The constructor places it and triggers the kill
 * animation, tick pins it to the spawn point and advances it, and render draws it at a
 * camera-relative offset each frame. The owner is expected to keep calling tick and render until
 * tick returns true.
 */
package net.lannedor.ninshuorigins.client.entity.summons.shacklingstakes;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;

public class ShacklingStakesVisual {
    private final ShacklingStakes stakeEntity;
    private final Vec3 spawnPos;
    private int ticksAlive = 0;
    /**
     * Tick limit; because tick tests with strict greater-than, its 41st call is the first to
     * return true.
     */
    private static final int ANIMATION_LENGTH = 40;

    public ShacklingStakesVisual(Level clientWorld, Vec3 playerPosition) {
        this.stakeEntity = new ShacklingStakes(ModEntities.SHACKLINGSTAKES.get(), clientWorld);
        this.spawnPos = playerPosition;
        stakeEntity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        stakeEntity.f_19794_ = true;
        // Triggers the kill animation on the entity's controller right away, so it begins playing
        // from the first tick.
        stakeEntity.triggerAnim("controller", "kill");
    }

    public boolean tick() {
        ticksAlive++;
        // Re-applies the spawn point before advancing the entity, so each tick starts it from the
        // same position.
        stakeEntity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        stakeEntity.m_8119_(); // Tick the client-only entity so it keeps animating

        // Return true once the animation length has passed
        return ticksAlive > ANIMATION_LENGTH;
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, float partialTicks) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();

        // Offsets are camera-relative: with spawn x 100.5 and camera x 98.0, the entity is passed
        // an x of 2.5.
        double camX = mc.f_91063_.m_109153_().m_90583_().f_82479_;
        double camY = mc.f_91063_.m_109153_().m_90583_().f_82480_;
        double camZ = mc.f_91063_.m_109153_().m_90583_().f_82481_;

        // Yaw is fixed at 0, and packed light is fetched from the dispatcher for this entity at
        // the current partial tick on every render call.
        dispatcher.m_114384_(
                stakeEntity,
                spawnPos.f_82479_ - camX,
                spawnPos.f_82480_ - camY,
                spawnPos.f_82481_ - camZ,
                0.0F, partialTicks,
                poseStack, buffer,
                dispatcher.m_114394_(stakeEntity, partialTicks)
        );
    }
}
