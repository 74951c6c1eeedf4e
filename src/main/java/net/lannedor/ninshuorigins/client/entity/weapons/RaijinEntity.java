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

/* #################################################
 Raijin Kunai as Projectile Entity.
################################################# */
public class RaijinEntity extends ThrowableItemProjectile {
    /**
     * Set only by a block hit and persisted in the save tag. While true, each tick reapplies
     * stuckYaw/stuckPitch instead of deriving rotation from velocity.
     */
    private boolean stuck = false;
    private Direction stuckDirection = Direction.NORTH;
    private float stuckYaw;
    private float stuckPitch;
    private int life = 0;

    public RaijinEntity(EntityType<? extends RaijinEntity> type, Level level) {
        super(type, level);
    }

    public RaijinEntity(Level world, LivingEntity thrower){
        super(ModEntities.RAIJIN_KUNAI.get(), thrower, world);
    }

    // Per-tick orientation update: if stuck, keep the recorded stuck rotation;
    // otherwise align the projectile with its current velocity.
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.stuck) {
            Vec3 motion = this.m_20184_();
            // Angles come from the velocity in degrees. For motion (0, -1, 1): horizontal length
            // 1, yaw atan2(0, 1) = 0, pitch atan2(-1, 1) = -45.
            double horizontalDistance = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            float yaw = (float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
            float pitch = (float)(Mth.m_14136_(motion.f_82480_, horizontalDistance) * (180.0D / Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        } else {
            this.m_146922_(this.stuckYaw);
            this.m_146926_(this.stuckPitch);
            // A nearby non-spectator player who already carries a Raijin kunai removes the stuck projectile.
            if(!m_9236_().f_46443_ && this.m_6084_()){
                // The bounding box is grown by 0.5 on every side, so a player must be nearly
                // touching the kunai.
                List<Player> nearbyPlayers = m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(0.5));
                for (Player player : nearbyPlayers) {
                    // This only checks that the player already holds one kunai. No item is added
                    // on this path; the entity is just discarded.
                    if (!player.m_5833_() && player.m_150109_().m_36054_(new ItemStack(ModItems.WEAPON_RAIJINKUNAI.get()))) {
                        this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                        this.m_146870_();
                        return;
                    }
                }
            }
        }
    }

    // When the projectile hits a block face we record the hit direction and stop all motion.
    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        super.m_8060_(blockHitResult);
        Direction hitDirection = blockHitResult.m_82434_();
        this.stuckDirection = hitDirection;
        // The rotation from the last flight tick is captured before the motion is zeroed below.
        this.stuckYaw = this.m_146908_();
        this.stuckPitch = this.m_146909_();
        this.stuck = true;
        // Zero velocity plus the following call keep the kunai fixed at the hit point rather than
        // moving on after the hit.
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    // On entity hit we apply damage and discard the projectile (the projectile is consumed).
    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        super.m_5790_(entityHitResult);
        // The fixed 6 damage is attributed to this projectile and its owner, and the projectile is
        // discarded after any entity hit.
        entityHitResult.m_82443_().m_6469_(this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()), 6.0F);
        this.m_146870_();
    }

    // Save/restore stuck info so the projectile can remain stuck across world unload/reloads.
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // This guard keeps the name lookup below from running on null and falls back to NORTH.
        if (this.stuckDirection == null) {
            this.stuckDirection = Direction.NORTH;
        }
        tag.m_128379_("Stuck", this.stuck);
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", this.stuckYaw);
        tag.m_128350_("StuckPitch", this.stuckPitch);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.stuck = tag.m_128471_("Stuck");
        // This reads back the direction name written by the save method above.
        this.stuckDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        this.stuckYaw = tag.m_128457_("StuckYaw");
        this.stuckPitch = tag.m_128457_("StuckPitch");
    }

    // Player interaction to retrieve the item when the projectile is stuck.
    // If the player's inventory cannot accept the item, interaction fails.
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // On the client this always returns PASS.
        if (!m_9236_().f_46443_) {
            if (this.stuck) {
                ItemStack stack = new ItemStack(ModItems.WEAPON_RAIJINKUNAI.get());
                // The entity is discarded only once the item fits. With a full inventory it
                // returns FAIL and the kunai stays stuck.
                if (player.m_36356_(stack)) {
                    this.m_146870_();
                    return InteractionResult.CONSUME;
                }
                return InteractionResult.FAIL;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6087_() { return true; }

    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_RAIJINKUNAI.get();
    }
}
