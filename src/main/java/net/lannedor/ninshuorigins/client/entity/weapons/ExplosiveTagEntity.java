/*
 * A placed explosive tag that moves by its own velocity until it collides, then stays put as a
 * proximity mine. While loose, each server tick moves it and checks the two collision flags. Once
 * stuck, each tick scans a box grown by 0.4 and detonates for the first living entity that is not
 * its owner. The owner and the stuck flag live only in fields, because the save and load hooks are
 * empty.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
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

    private LivingEntity owner;
    private boolean stuck = false;

    public ExplosiveTagEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.f_19794_ = false;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void setStuck(boolean stuck) {
        this.stuck = stuck;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Stops here when the level's f_46443_ flag is set, so movement and detonation run only
        // where it is clear.
        if (this.f_19853_.f_46443_)
            return;

        if (this.stuck) {
            // Explode as soon as any living entity other than the owner comes close
            List<LivingEntity> nearbyEntities = this.f_19853_.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(0.4) );

            for (LivingEntity entity : nearbyEntities) {
                // equals never matches null, so a tag with no owner set detonates for any living
                // entity, including whoever placed it.
                if (entity.equals(this.getOwner()))
                    continue;

                explode();
                // Stops the scan after the first blast so the tag cannot explode twice in one
                // tick.
                break;
            }
        }
        else {
            this.m_6478_(MoverType.SELF, this.m_20184_());
            if (this.f_19862_ || this.f_19863_) {
                // Clearing velocity and setting stuck sends the next tick into the proximity
                // branch instead of moving again.
                this.m_20256_(Vec3.f_82478_);
                this.stuck = true;
                this.f_19794_ = true;
            }
        }
    }

    private void explode() {
        // Detonates at the tag's own position with itself as the source and TNT-style interaction,
        // then calls m_146870_ on itself.
        this.f_19853_.m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, Level.ExplosionInteraction.TNT);
        this.m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
