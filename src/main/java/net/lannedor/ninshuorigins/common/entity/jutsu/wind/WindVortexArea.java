/*
 * Runs a short-lived area entity that swirls, pulls and damages living entities around a fixed
 * centre on each server tick. Callers set the centre, size, duration, forces and owner through
 * setParams, and extendLife can lengthen the duration. On the client the tick only attaches a
 * particle effect once and then returns. On the server the owner is kept as a live reference and
 * as a saved UUID, which is resolved again after loading. A life counter climbs each server tick
 * until it reaches maxLife, and then the entity removes itself.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

public class WindVortexArea extends Entity {
    /**
     * The pull direction and the damage falloff are measured from this point, not from the
     * entity's own position, although setParams also moves the entity here.
     */
    private Vec3 center = Vec3.f_82478_;
    private double radius = 6.0;
    /**
     * life goes up by one each server tick, and the entity is discarded once life reaches maxLife.
     */
    private int life = 0, maxLife = 18; // ~0.9s; puedes extender
    private double tangential = 0.45;   // fuerza tangencial (giro)
    private double inward    = 0.08;    // hacia centro (evita que “escapen”)
    private float dpsCenter  = 0.9f;
    private LivingEntity owner;
    private UUID ownerId;
    private boolean fxStarted = false;

    public WindVortexArea(EntityType<?> type, Level level) {
        super(type, level);
        // Turns off block collision so terrain does not stop or push the area.
        this.f_19794_ = true;
    }

    /**
     * Every default is replaced here. durationTicks becomes maxLife without resetting life, so on
     * a running vortex the ticks already spent count against the new duration.
     */
    public void setParams(Vec3 center, double radius, int durationTicks,
                          double tangential, double inward, float dpsCenter,
                          LivingEntity owner) {
        this.center = center;
        this.radius = radius;
        this.maxLife = durationTicks;
        this.tangential = tangential;
        this.inward = inward;
        this.dpsCenter = dpsCenter;
        this.owner = owner;
        this.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
    }

    public double getVortexRadius() {
        return this.radius;
    }

    /**
     * Negative values are ignored, so the duration can only grow.
     */
    public void extendLife(int extraTicks) {
        this.maxLife += Math.max(0, extraTicks);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {
        // Parameters are restored only when the save has a Radius key; otherwise the field
        // defaults stay. The owner is restored separately as a UUID and resolved later in tick.
        if (tag.m_128441_("Radius")) {
            this.center = new Vec3(tag.m_128459_("CenterX"), tag.m_128459_("CenterY"), tag.m_128459_("CenterZ"));
            this.radius = tag.m_128459_("Radius");
            this.life = tag.m_128451_("Life");
            this.maxLife = tag.m_128451_("MaxLife");
            this.tangential = tag.m_128459_("Tangential");
            this.inward = tag.m_128459_("Inward");
            this.dpsCenter = tag.m_128457_("DpsCenter");
        }
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("CenterX", center.f_82479_);
        tag.m_128347_("CenterY", center.f_82480_);
        tag.m_128347_("CenterZ", center.f_82481_);
        tag.m_128347_("Radius", radius);
        tag.m_128405_("Life", life);
        tag.m_128405_("MaxLife", maxLife);
        tag.m_128347_("Tangential", tangential);
        tag.m_128347_("Inward", inward);
        tag.m_128350_("DpsCenter", dpsCenter);
        if (owner != null) tag.m_128362_("Owner", owner.m_20148_());
        else if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            // ---- FX EN CLIENTE ----
            if (!fxStarted) {
                FX fx = FXHelper.getFX(new ResourceLocation("photon:greatwindmask"));
                if (fx != null) {
                    EntityEffect eff = new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.NONE);
                    // Escala del FX
                    eff.setScale(2.0, 2.0, 2.0);
                    eff.start();
                }
                fxStarted = true;
            }
            return; // el resto del tick es del servidor
        }

        // ---- LÓGICA EN SERVIDOR ----
        ServerLevel sl = (ServerLevel) m_9236_();
        // Resolves the saved owner UUID to a living entity once one is found in this level. Until
        // then owner is null, and every living entity in the box is affected.
        if (owner == null && ownerId != null && sl.m_8791_(ownerId) instanceof LivingEntity le) owner = le;

        AABB box = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);

        // The search box is a cube, so entities in its corners lie farther than radius
        // horizontally. They are still swirled and hit at the minimum falloff.
        List<LivingEntity> list = m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && (owner == null || SquadCombatRules.canDamage(owner, e)));

        for (LivingEntity v : list) {
            if (v == owner) continue;

            Vec3 rVec = new Vec3(v.m_20185_() - center.f_82479_, 0, v.m_20189_() - center.f_82481_);
            double rLen = rVec.m_82553_();
            // An entity exactly at the centre has no direction, so a tiny +X offset gives it one
            // and avoids dividing by zero.
            if (rLen < 0.001) { rVec = new Vec3(0.001, 0, 0); rLen = rVec.m_82553_(); }
            Vec3 rN = rVec.m_82490_(1.0 / rLen);
            // Rotating the outward unit vector by 90 degrees gives the swirl direction: outward
            // (1,0,0) becomes (0,0,1). With the default forces, add is then (-0.08, 0, 0.45).
            Vec3 tN = new Vec3(-rN.f_82481_, 0, rN.f_82479_); // tangente

            Vec3 vel = v.m_20184_();
            Vec3 add = tN.m_82490_(tangential).m_82549_(rN.m_82490_(-inward));

            // "ventanita arriba" estable cuando gira
            double yAdd = (life % 4 == 0) ? 0.02 : 0.0;

            // Keeps 70% of the old velocity each tick. A resting entity with outward direction
            // (1,0,0) ends up at (-0.08, 0 or 0.02, 0.45), which is about 0.46 long and under the
            // 0.9 cap.
            Vec3 newVel = new Vec3(
                    vel.f_82479_ * 0.7 + add.f_82479_,
                    vel.f_82480_ * 0.7 + yAdd,
                    vel.f_82481_ * 0.7 + add.f_82481_
            );

            // capear velocidad
            double maxSpeed = 0.9;
            double s = newVel.m_82553_();
            if (s > maxSpeed) newVel = newVel.m_82490_(maxSpeed / s);

            v.m_20256_(newVel);
            // Marks the entity so its new velocity is sent to clients; without it players would
            // not feel the push.
            v.f_19864_ = true;

            // Damage runs from full at the centre down to a 25% floor. With radius 6 and dpsCenter
            // 0.9, rLen 3 gives 0.45, and rLen 6 or more gives 0.225.
            double falloff = Math.max(0.25, 1.0 - (rLen / radius));
            float dmg = dpsCenter * (float) falloff;
            DamageSource src = owner != null
                    ? sl.m_269111_().m_269075_(owner instanceof Player p ? p : null)
                    : sl.m_269111_().m_269425_();
            v.m_6469_(src, dmg);
        }

        if (++life >= maxLife) this.m_146870_();
    }

    @Override public boolean m_6087_() { return false; }
    protected boolean m_20073_() { return false; }
}
