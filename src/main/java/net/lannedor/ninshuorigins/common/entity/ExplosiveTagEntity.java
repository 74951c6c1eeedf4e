/*
 * A placed tag that moves under its own velocity until it collides, then fixes itself in place and
 * explodes once a living entity other than its owner comes near. On each server tick it either
 * moves and, on a horizontal or vertical collision, stops, marks itself stuck and records the face
 * it clings to, or, once stuck, scans its surroundings. The attached face is kept both in a field
 * and in synced entity data, so clients can read it. The stuck flag, face and owner UUID are
 * written to the save tag and restored from it. On the client, ticks do nothing beyond the base
 * tick.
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExplosiveTagEntity extends Entity {


    /**
     * The live owner is cached here; after loading only ownerUUID is known, and getOwner resolves
     * it on demand.
     */
    private LivingEntity owner;
    private UUID ownerUUID;
    private boolean stuck = false;
    private Direction attachedFace = Direction.UP;


    public ExplosiveTagEntity(EntityType<?> type, Level level) {
        super(type, level);
        // f_19794_ starts false so that collisions are reported while the tag moves; it becomes
        // true once stuck and is restored from Stuck on load.
        this.f_19794_ = false;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        // The UUID lookup happens only on a server level and only while no owner is cached; on the
        // client, or when the owner is not loaded, null is returned.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(this.ownerUUID) instanceof LivingEntity living)
            this.owner = living;
        return this.owner;
    }

    public void setStuck(boolean stuck) {
        this.stuck = stuck;
    }

    public boolean isStuck() {
        return this.stuck;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Movement, sticking and detonation all happen on the server only.
        if (this.m_9236_().f_46443_)
            return;

        if (this.stuck) {
            List<LivingEntity> nearby = this.m_9236_().m_45976_(
                    LivingEntity.class,
                    this.m_20191_().m_82400_(0.4)
            );

            // The first nearby living entity that is not the owner sets the tag off; when getOwner
            // returns null, no entity is skipped.
            for (LivingEntity entity : nearby) {
                if (entity.equals(this.getOwner()))
                    continue;

                this.explode();
                return;
            }

            return;
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Stick on any horizontal or vertical collision
        if (this.f_19862_ || this.f_19863_) {
            this.m_20256_(Vec3.f_82478_);
            this.stuck = true;
            this.f_19794_ = true;

            // Stored in the field and in the synced ATTACHED_FACE value.
            this.attachedFace = detectAttachedFace();
            this.setAttachedFace(this.attachedFace);

        }
    }

    /**
     * Checks the neighbours below, above, north, south, west and east, in that order, and returns
     * the face pointing away from the first non-air block: a tag resting on the floor gets UP, and
     * one touching a block to its north gets SOUTH.
     */
    private Direction detectAttachedFace() {
        BlockPos pos = this.m_20183_();

        if (!m_9236_().m_8055_(pos.m_7495_()).m_60795_())
            return Direction.UP;
        if (!m_9236_().m_8055_(pos.m_7494_()).m_60795_())
            return Direction.DOWN;

        if (!m_9236_().m_8055_(pos.m_122012_()).m_60795_())
            return Direction.SOUTH;
        if (!m_9236_().m_8055_(pos.m_122019_()).m_60795_())
            return Direction.NORTH;

        if (!m_9236_().m_8055_(pos.m_122024_()).m_60795_())
            return Direction.EAST;
        if (!m_9236_().m_8055_(pos.m_122029_()).m_60795_())
            return Direction.WEST;

        return Direction.UP; // fallback
    }

    /**
     * The face is synced as Direction's 3D data index, an integer, because that is the type this
     * accessor carries.
     */
    private static final EntityDataAccessor<Integer> ATTACHED_FACE =
            SynchedEntityData.m_135353_(ExplosiveTagEntity.class, EntityDataSerializers.f_135028_);

    private void explode() {
        // Strength 3 at the tag's own position, with the tag as the source and TNT-style block
        // interaction; the tag is then removed.
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3.0F, Level.ExplosionInteraction.TNT);
        this.m_146870_();
    }

    /**
     * The stuck state, attached face and owner go through the tag.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Stuck key reads as false, which leaves the tag free to move.
        this.stuck = tag.m_128471_("Stuck");
        this.f_19794_ = this.stuck;
        if (tag.m_128441_("AttachedFace")) {
            this.attachedFace = Direction.m_122376_(tag.m_128451_("AttachedFace"));
            this.setAttachedFace(this.attachedFace);
        }
        if (tag.m_128403_("Owner"))
            this.ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Stuck", this.stuck);
        // The face comes from the synced value, which setAttachedFace keeps equal to the field.
        tag.m_128405_("AttachedFace", this.getAttachedFace().m_122411_());
        // A live owner's UUID takes priority over the stored one, so an owner given through
        // setOwner is saved even though ownerUUID was never assigned.
        UUID ownerId = this.owner != null ? this.owner.m_20148_() : this.ownerUUID;
        if (ownerId != null)
            tag.m_128362_("Owner", ownerId);
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Right-clicks on the tag are not handled and pass on.
        return InteractionResult.PASS;
    }

    @Override
    protected void m_8097_() {
        // Registers the synced face with UP as the default value.
        this.f_19804_.m_135372_(ATTACHED_FACE, Direction.UP.m_122411_());
    }

    public void setAttachedFace(Direction face) {
        this.f_19804_.m_135381_(ATTACHED_FACE, face.m_122411_());
    }

    public Direction getAttachedFace() {
        return Direction.m_122376_(this.f_19804_.m_135370_(ATTACHED_FACE));
    }
}
