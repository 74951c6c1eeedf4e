/*
 * Implements a tag entity. On each m_8119_ call it waits until f_19862_ or f_19863_ is set, then
 * zeroes its motion, marks itself stuck and records a face from detectAttachedFace. While stuck,
 * it scans for LivingEntity instances near its box and fires on the first one canTriggerFor
 * accepts. Firing runs the effect for its variant and ends with m_146870_. Variant, stuck flag and
 * face are kept in synced entity data. The owner is kept as a cached LivingEntity plus a UUID,
 * which getOwner resolves on demand through a ServerLevel.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagVariant;

import org.jetbrains.annotations.Nullable;

public class TagEntity extends Entity {
    
    /**
     * Synced slots for the variant ordinal, the stuck flag and the face index; m_8097_ gives them
     * EXPLOSIVE, false and UP as defaults.
     */
    private static final EntityDataAccessor<Integer> DATA_TAG_VARIANT = 
        SynchedEntityData.m_135353_(TagEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_STUCK = 
        SynchedEntityData.m_135353_(TagEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ATTACHED_FACE = 
        SynchedEntityData.m_135353_(TagEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Stays null after loading, when only ownerUUID is restored, until getOwner finds the entity.
     */
    private LivingEntity owner;
    private UUID ownerUUID;

    public TagEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // Starts false to match the default DATA_STUCK value; setStuck keeps f_19794_ equal to the
        // stuck flag from then on.
        this.f_19794_ = false;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        // A null owner clears the cached reference but leaves any earlier ownerUUID, so getOwner
        // can still find the previous owner.
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
    }

    public LivingEntity getOwner() {
        // Resolves only on a ServerLevel and only while owner is unset; if the UUID matches no
        // LivingEntity, null is returned and the lookup repeats on the next call.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity living) {
                this.owner = living;
            }
        }
        return this.owner;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public void setStuck(boolean stuck) {
        this.f_19804_.m_135381_(DATA_STUCK, stuck);
        // f_19794_ is a plain field rather than synced data, so it is set here alongside the flag,
        // including when m_7378_ restores it.
        this.f_19794_ = stuck;
    }

    public boolean isStuck() {
        return this.f_19804_.m_135370_(DATA_STUCK);
    }

    public void setVariant(TagVariant variant) {
        this.f_19804_.m_135381_(DATA_TAG_VARIANT, variant.ordinal());
    }

    public TagVariant getVariant() {
        // The ordinal is used only for synced data; saved data goes through getId and byId, so it
        // does not depend on constant order.
        return TagVariant.byOrdinal(this.f_19804_.m_135370_(DATA_TAG_VARIANT));
    }

    public void setAttachedFace(Direction face) {
        this.f_19804_.m_135381_(ATTACHED_FACE, face.m_122411_());
    }

    public Direction getAttachedFace() {
        return Direction.m_122376_(this.f_19804_.m_135370_(ATTACHED_FACE));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_TAG_VARIANT, TagVariant.EXPLOSIVE.ordinal());
        this.f_19804_.m_135372_(DATA_STUCK, false);
        this.f_19804_.m_135372_(ATTACHED_FACE, Direction.UP.m_122411_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Returns early when f_46443_ is true; sticking and triggering below run only otherwise.
        if (this.m_9236_().f_46443_) return;

        if (!this.isStuck()) {

            // Sticks once, and the face is detected at that moment only; after this, only m_7378_
            // can set the stuck flag back to false.
            if (this.f_19862_ || this.f_19863_) {
                this.m_20256_(Vec3.f_82478_);
                this.setStuck(true);
                this.setAttachedFace(detectAttachedFace());
            }
        } else {

            // The box is m_20191_() grown through m_82400_(0.4); the loop stops at the first
            // entity that qualifies, so activateTag runs at most once per call.
            List<LivingEntity> nearby = this.m_9236_().m_45976_(
                LivingEntity.class,
                this.m_20191_().m_82400_(0.4)
            );

            for (LivingEntity entity : nearby) {
                if (canTriggerFor(entity)) {
                    activateTag();
                    break;
                }
            }
        }
    }

    /**
     * Refuses null entities, those failing m_6084_, and every entity while f_19797_ is below 5.
     * EXPLOSIVE excludes the owner (a null owner excludes nobody) and then defers to
     * SquadCombatRules.canDamage. HEALING accepts anyone past the first checks, owner included.
     */
    private boolean canTriggerFor(LivingEntity entity) {
        if (entity == null || !entity.m_6084_()) return false;
        if (this.f_19797_ < 5) return false;

        return switch (this.getVariant()) {

            case EXPLOSIVE -> !entity.equals(this.getOwner())
                    && SquadCombatRules.canDamage(this, entity);
            case HEALING -> true;
        };
    }

    private void activateTag() {
        // Repeats the f_46443_ guard so the effect cannot run there even if this is called from
        // elsewhere.
        if (this.m_9236_().f_46443_) return;

        switch (this.getVariant()) {
            case EXPLOSIVE -> activateExplosiveTag();
            case HEALING -> activateHealingTag();
        }

        // Runs after either effect, so a tag fires once.
        this.m_146870_();
    }

    private void activateExplosiveTag() {
        // Power 3.0 with TNT interaction, centred on the tag's own coordinates and passing this as
        // the source entity.
        this.m_9236_().m_254849_(
            this,
            this.m_20185_(),
            this.m_20186_(),
            this.m_20189_(),
            3.0f,
            Level.ExplosionInteraction.TNT
        );
    }

    private void activateHealingTag() {
        // Every LivingEntity in the box grown by 4.0 that passes m_6084_ gets m_5634_(6.0f); there
        // is no owner or SquadCombatRules filter here.
        double range = 4.0;
        List<LivingEntity> nearby = this.m_9236_().m_45976_(
            LivingEntity.class,
            this.m_20191_().m_82400_(range)
        );

        // Sent to the entity's trackers, carrying the position from m_20182_ and this entity's
        // UUID.
        NinshuOrigins.PACKET_HANDLER.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
            new SCPacketSpawnFX(
                new ResourceLocation("photon:" + "healinjutsularge"),
                this.m_20182_(),
                this.m_20148_()
            )
        );

        for (LivingEntity livingHit : nearby) {
            if(!livingHit.m_6084_()) continue;
    
            livingHit.m_5634_(6.0f);
        }
         this.m_9236_().m_46796_(2005, this.m_20183_(), 0);
    }

    /**
     * Tests the six neighbours with m_60795_ in a fixed order and returns the Direction paired
     * with the first that fails it. When several qualify, only the earliest in this order counts.
     * If none qualifies, UP is returned, the same as the first case.
     */
    private Direction detectAttachedFace() {
        BlockPos pos = this.m_20183_();

        if (!this.m_9236_().m_8055_(pos.m_7495_()).m_60795_()) 
            return Direction.UP;
        if (!this.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) 
            return Direction.DOWN;
        if (!this.m_9236_().m_8055_(pos.m_122012_()).m_60795_()) 
            return Direction.SOUTH;
        if (!this.m_9236_().m_8055_(pos.m_122019_()).m_60795_()) 
            return Direction.NORTH;
        if (!this.m_9236_().m_8055_(pos.m_122024_()).m_60795_()) 
            return Direction.EAST;
        if (!this.m_9236_().m_8055_(pos.m_122029_()).m_60795_()) 
            return Direction.WEST;

        return Direction.UP;
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // The variant is saved by getId rather than by ordinal, and m_7378_ reads it back with
        // TagVariant.byId.
        compound.m_128359_("TagVariant", this.getVariant().getId());
        compound.m_128379_("Stuck", this.isStuck());
        compound.m_128405_("AttachedFace", this.getAttachedFace().m_122411_());
        // With no owner the key is left out entirely.
        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Each key is applied only when present, so missing keys keep the m_8097_ defaults.
        if (compound.m_128441_("TagVariant")) {
            this.setVariant(TagVariant.byId(compound.m_128461_("TagVariant")));
        }
        if (compound.m_128441_("Stuck")) {
            this.setStuck(compound.m_128471_("Stuck"));
        }
        if (compound.m_128441_("AttachedFace")) {
            this.setAttachedFace(Direction.m_122376_(compound.m_128451_("AttachedFace")));
        }
        // Only the UUID is restored; owner stays null until getOwner looks it up.
        if (compound.m_128403_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Interaction never consumes the click.
        return InteractionResult.PASS;
    }

}
