/*
 * A thrown kunai projectile that points along its flight path until it hits a block, then freezes
 * and can be collected. While flying, each tick rebuilds yaw and pitch from velocity. Once stuck,
 * each tick reapplies the angles captured at impact and advances a life counter, and on the server
 * the first nearby player who passes the inventory check takes it. Hitting an entity applies 5F
 * through m_6469_ and removes the kunai. The stuck flag, face and angles go to NBT but life does
 * not, so a reloaded kunai restarts its 600-tick count.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class KunaiEntity extends ThrowableItemProjectile {
    private boolean stuck = false;
    private Direction stuckDirection = Direction.NORTH;
    private float stuckYaw;
    private float stuckPitch;
    private int life = 0;

    public KunaiEntity(EntityType<? extends KunaiEntity> type, Level world) {
        super(type, world);
    }

    public KunaiEntity(Level world, LivingEntity thrower) {
        super(ModEntities.KUNAI.get(), thrower, world);
    }

    public KunaiEntity(Level world, double x, double y, double z) {
        super(ModEntities.KUNAI.get(), x, y, z, world);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_KUNAI.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!stuck) {
            Vec3 motion = m_20184_();
            double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            // The angles come back in radians and are scaled to degrees by 180/π, so for example
            // π/4 becomes 45. Pitch uses vertical speed against horizontal speed, which makes the
            // nose follow the arc.
            float yaw = (float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
            float pitch = (float)(Mth.m_14136_(motion.f_82480_, horizontalSpeed) * (180.0D / Math.PI));
            m_146922_(yaw);
            m_146926_(pitch);
        }
        else {
            // life counts up only while the kunai is stuck, so it never expires in flight.
            life++;
            m_146922_(stuckYaw);
            m_146926_(stuckPitch);

            // Collection by walking over the kunai happens only on the server and only while
            // m_6084_ holds, scanning a box grown by 0.5.
            if (!this.f_19853_.f_46443_ && this.m_6084_()) {
                // A nearby player picks the kunai up if it fits into their inventory
                List<Player> nearbyPlayers = this.f_19853_.m_45976_(Player.class, this.m_20191_().m_82400_(0.5) );

                for (Player player : nearbyPlayers) {
                    // Skips players for whom m_5833_ holds and players whose inventory call fails
                    // on a fresh single kunai. The first remaining player ends the scan with a
                    // sound and removal.
                    if (player.m_5833_() || !player.m_150109_().m_36054_(new ItemStack(ModItems.WEAPON_KUNAI.get()))) {
                        continue;
                    }
                    else {
                        this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        // Removal comes once life passes 600, that is at 601 stuck ticks. Flying kunai also reach
        // this check, but their life stays 0.
        if (!f_19853_.f_46443_ && life > 600) {
            this.m_146870_();
            return;
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // The angles are read after the parent handles the hit and before velocity is cleared, so
        // the frozen kunai keeps the orientation it had on impact.
        super.m_8060_(result);

        Direction hitDirection = result.m_82434_();
        stuck = true;
        stuckDirection = hitDirection;
        stuckYaw = m_146908_();
        stuckPitch = m_146909_();
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // The damage source names this kunai and the result of m_19749_. The kunai is removed
        // after any entity hit, so it never stays stuck in a mob.
        result.m_82443_().m_6469_(this.f_19853_.m_269111_().m_269390_(this, this.m_19749_()), 5F);
        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Collection by interaction works only on the server and only for a stuck kunai; a flying
        // one returns PASS. CONSUME follows a successful hand-over and removal, while FAIL leaves
        // the kunai in place.
        if (!this.f_19853_.f_46443_ && stuck) {
            ItemStack stack = new ItemStack(ModItems.WEAPON_KUNAI.get());

            if (player.m_36356_(stack)) {
                this.m_146870_();
                return InteractionResult.CONSUME;
            }
            else {
                return InteractionResult.FAIL;
            }
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stuck", stuck);
        tag.m_128359_("StuckDirection", stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", stuckYaw);
        tag.m_128350_("StuckPitch", stuckPitch);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        stuck = tag.m_128471_("Stuck");
        // When the stored name gives no direction, the value falls back to NORTH, the same default
        // a new kunai starts with.
        Direction loadedDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        stuckDirection = loadedDirection != null ? loadedDirection : Direction.NORTH;
        stuckYaw = tag.m_128457_("StuckYaw");
        stuckPitch = tag.m_128457_("StuckPitch");
    }
}
