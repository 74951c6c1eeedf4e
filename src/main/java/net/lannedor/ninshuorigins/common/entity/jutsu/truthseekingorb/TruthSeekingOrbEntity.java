/*
 * Keeps a floating orb circling its owner player. The owner is held only as a UUID, saved under
 * "OwnerUUID", and each update looks the player up again. On the server the orb is discarded once
 * no live owner is found. Its position is recomputed from the owner on every update instead of
 * moving by velocity, and GeckoLib loops a single "idle" animation.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.truthseekingorb;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class TruthSeekingOrbEntity extends Entity implements GeoEntity {

    // --- GeckoLib ---
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    // --- State ---
    private UUID ownerUUID;

    public TruthSeekingOrbEntity(EntityType<? extends TruthSeekingOrbEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // no physics
    }

    /**
     * Only the UUID is kept, so ownership survives a save and reload.
     */
    public void setOwner(Player player) {
        this.ownerUUID = player.m_20148_();
    }

    @Nullable
    public Player getOwner() {
        // Looks the player up by UUID on every call. Returns null when no UUID is set, when the
        // level's f_46443_ flag is set, or when the player is not found.
        return ownerUUID == null || m_9236_().f_46443_ ? null : m_9236_().m_46003_(ownerUUID);
    }

    public boolean isOwnedBy(Player player) {
        return player != null && player.m_20148_().equals(ownerUUID);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without the key leaves the orb ownerless, so the next server update discards it.
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Player owner = getOwner();
        // getOwner returns null whenever f_46443_ is set, so on that side the update always
        // returns here and never moves the orb. Only the other side discards it.
        if (owner == null || owner.m_21224_()) {
            if (!m_9236_().f_46443_) this.m_146870_();
            return;
        }

        // Orbit around the owner
        double t = (this.f_19797_ * 0.05D) % (Math.PI * 2.0D);
        // The angle grows 0.05 radians per tick count and wraps at 2π, so one lap takes about 126
        // ticks. At count 0, tx is the owner's coordinate plus 1.5 and tz equals the owner's; near
        // count 31 it is the reverse. ty is always 1.5 above the owner.
        double orbitRadius = 1.5D;

        double tx = owner.m_20185_() + orbitRadius * Math.cos(t);
        double tz = owner.m_20189_() + orbitRadius * Math.sin(t);
        double ty = owner.m_20186_() + 1.5D;

        // snap follow
        this.m_6034_(tx, ty, tz);
    }

    // --- GeckoLib animation ---
    private PlayState animationPredicate(AnimationState<TruthSeekingOrbEntity> state) {
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }
}
