/*
 * An entity that stays in place, refuses damage and hurts living things nearby for a fixed
 * lifetime. While the level's f_46443_ flag is true, each update starts three Photon effects on
 * it. Every 20 updates it damages entities within 2.5 blocks, and it removes itself at 600. The
 * owner is kept only as a UUID under "OwnerUUID" in persistent data. setOwner writes that UUID,
 * and m_269323_ and the damage loop read it. The animation controller plays "erupt" while
 * eruptTicksRemaining is above zero and then loops "idle".
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EarthVolcanoEntity extends TamableAnimal implements GeoEntity {
    private static final RawAnimation ERUPT_ANIM = RawAnimation.begin().thenPlay("erupt");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private boolean hasSpawned = false;
    /**
     * Counts down by one per update. The animation controller reads it, so the eruption animation
     * lasts for the first 60 updates.
     */
    private int eruptTicksRemaining = 60;
    private final int lifetime = 600; // totalt 30s

    public EarthVolcanoEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
    }

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22265_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // A new EntityEffect is created and started for each of the three effects on every update
        // while the flag holds.
        if (this.m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:lava2"));
            new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();

            FX fxSmoke = FXHelper.getFX(new ResourceLocation("photon:doton_kaido_shokutsu_vulcan_smoke"));
            new EntityEffect(fxSmoke, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();

            FX fxSmokeFloor = FXHelper.getFX(new ResourceLocation("photon:doton_kaido_shokutsu_aura_smoke"));
            new EntityEffect(fxSmokeFloor, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

        if (this.m_6060_()) {
            this.m_20095_();
        }

        // The animation is triggered once per instance. hasSpawned is not saved, so it starts
        // false again for every new instance.
        if (!hasSpawned) {
            this.triggerAnim("controller", "erupt");
            hasSpawned = true;
        }

        if (eruptTicksRemaining > 0) {
            eruptTicksRemaining--;
        }

        // The damage pulse also fires when f_19797_ is 0, so targets are hit on the first update.
        if (this.f_19797_ % 20 == 0) {
            UUID ownerUuid = this.getPersistentData().m_128403_("OwnerUUID")
                    ? this.getPersistentData().m_128342_("OwnerUUID")
                    : null;

            // The filter skips this entity and any tamable animal whose m_21824_ is true and whose
            // owner matches this one's. If neither owner resolves, both are null and so compare
            // equal. Squad rules apply only when an owner UUID is stored.
            List<LivingEntity> nearby = m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(2.5),
                e -> e != this &&
                     !(e instanceof TamableAnimal ta && ta.m_21824_() && ta.m_269323_() == this.m_269323_()) &&
                     (ownerUuid == null || SquadCombatRules.canDamage(ownerUuid, e))
            );

            for (LivingEntity e : nearby) {
                // Each target takes 6 damage from a source built from the resolved owner, which
                // may be null.
                e.m_6469_(m_9236_().m_269111_().m_269333_(this.m_269323_()), 6.0f);
            }
        }

        if (this.f_19797_ >= lifetime) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller re-checks the countdown each time it evaluates. The 5 is passed to
        // AnimationController as its transition value.
        controllers.add(new AnimationController<>(this, "controller", 5, state -> {
            if (eruptTicksRemaining > 0) {
                return state.setAndContinue(ERUPT_ANIM);
            } else {
                return state.setAndContinue(IDLE_ANIM);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Nullable
    @Override
    public LivingEntity m_269323_() {
        // Returns null when no UUID is stored. Otherwise it returns whatever m_46003_ finds for
        // that UUID in the current level.
        return this.getPersistentData().m_128441_("OwnerUUID")
                ? this.m_9236_().m_46003_(this.getPersistentData().m_128342_("OwnerUUID"))
                : null;
    }

    public void setOwner(LivingEntity owner) {
        // A null owner leaves any stored UUID unchanged.
        if (owner != null) {
            this.getPersistentData().m_128362_("OwnerUUID", owner.m_20148_());
        }
    }

    @Override
    protected void m_8099_() {
        // Ingen AI goals krävs
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Always returns false, so every damage call made on this entity through m_6469_ is
        // refused.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Ignores the travel vector, so this method never moves the entity.
        return;
    }

    @Override
    protected void m_6138_() {
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }
}
