/*
 * Drives one CrowEntity held only by this object, moving it along a circular orbit on each tick
 * and drawing it through the entity render dispatcher. ClientCrowGenjutsuHandler calls tick once
 * per client tick and render each frame, and discards the visual once tick reports expiry.
 */
package net.lannedor.ninshuorigins.client.entity.summons.crow;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.CrowEntity;

public class CrowVisual {
    private final CrowEntity crowEntity;
    private final Vec3 orbitCenter;
    private final double orbitRadius;
    private final double orbitSpeed;
    private final double initialAngle;
    private int ticksAlive = 0;
    /**
     * tick returns true once ticksAlive exceeds this, that is on the 101st call.
     */
    private static final int MAX_LIFETIME = 100;

    public CrowVisual(Level clientWorld, Vec3 playerPosition) {
        this.crowEntity = new CrowEntity(ModEntities.CROW.get(), clientWorld);
        this.orbitCenter = playerPosition;
        // Radius falls between 2.0 and 3.5 and speed between 0.2 and 0.3 radians per tick; at 0.2,
        // 101 ticks sweep about 20.2 radians, roughly 3.2 turns.
        this.orbitRadius = 2.0 + Math.random() * 1.5;
        this.orbitSpeed = 0.2 + Math.random() * 0.1;
        this.initialAngle = Math.random() * Math.PI * 2;

        crowEntity.m_6034_(playerPosition.f_82479_, playerPosition.f_82480_, playerPosition.f_82481_);
        crowEntity.f_19794_ = true;
        crowEntity.triggerAnim("controller", "fly");
    }

    public boolean tick() {
        ticksAlive++;
        double angle = initialAngle - orbitSpeed * ticksAlive;
        double x = orbitCenter.f_82479_ + orbitRadius * Math.cos(angle);
        double z = orbitCenter.f_82481_ + orbitRadius * Math.sin(angle);
        // Height stays between 0.5 and 1.5 above the centre and, using twice the angle, bobs twice
        // per orbit.
        double y = orbitCenter.f_82480_ + 1.0 + Math.sin(angle * 2) * 0.5;

        crowEntity.m_6034_(x, y, z);
        crowEntity.m_8119_();
        return ticksAlive > MAX_LIFETIME;
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, float partialTicks) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();

        // Each coordinate passed to the dispatcher below is the entity's coordinate minus the
        // matching component read here.
        double camX = mc.f_91063_.m_109153_().m_90583_().f_82479_;
        double camY = mc.f_91063_.m_109153_().m_90583_().f_82480_;
        double camZ = mc.f_91063_.m_109153_().m_90583_().f_82481_;

        dispatcher.m_114384_(crowEntity,
        		crowEntity.m_20185_() - camX,
        		crowEntity.m_20186_() - camY,
        		crowEntity.m_20189_() - camZ,
                0.0F, partialTicks, poseStack, buffer,
                dispatcher.m_114394_(crowEntity, partialTicks));
    }
}
