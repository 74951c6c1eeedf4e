/*
 * Implements the thrown chili bomb projectile. Each tick it turns its rotation to face its
 * velocity and, on the server, removes itself after 400 ticks. A block hit or entity hit on the
 * server goes through impactOnce, which stops the bomb, spawns one ChiliBombCloudEntity just off
 * the hit surface and removes the bomb. An entity hit first deals 6.0 damage. An interaction on
 * the server offers a new item stack to the player and removes the bomb if the stack is taken.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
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
import net.lannedor.ninshuorigins.common.item.ModItems;

public class ChiliBombEntity extends ThrowableItemProjectile {
    private static final String IMPACTED_TAG = "SmokeBombImpacted";
    private static final float DIRECT_HIT_DAMAGE = 6.0f;

    private int life = 0;
    private boolean impacted = false;

    public ChiliBombEntity(Level level, LivingEntity shooter) {
        super((EntityType) ModEntities.CHILI_BOMB.get(), shooter, level);
    }

    public ChiliBombEntity(EntityType<ChiliBombEntity> type, Level level) {
        super((EntityType) ModEntities.CHILI_BOMB.get(), level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_CHILIBOMB.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        life++;

        Vec3 v = m_20184_();
        // Skips near-zero velocity, whose direction would give meaningless angles.
        if (v.m_82556_() > 1.0E-4) {
            double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);

            // Both angles come from m_14136_ in radians and are converted to degrees, e.g.
            // velocity (1, 0, 1) gives a horizontal length of about 1.414, yaw 45 and pitch 0.
            float yaw = (float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180.0 / Math.PI));
            float pitch = (float) (Mth.m_14136_(v.f_82480_, horizontal) * (180.0 / Math.PI));

            this.m_146922_(yaw);
            this.m_146926_(pitch);

            // Copies the same angles into f_19859_ and f_19860_ so the old and new rotation fields
            // match after the tick.
            this.f_19859_ = yaw;
            this.f_19860_ = pitch;
        }

        if (!this.m_9236_().f_46443_) {
            // life is incremented before this check, so removal happens on tick 401.
            if (life > 400) this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) return;

        Vec3 pos = result.m_82450_();
        Direction face = result.m_82434_();
        impactOnce(pos, face);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;

        Entity hit = result.m_82443_();

        // The hit entity takes 6.0 damage from a source built with this bomb and m_19749_. The
        // cloud is then centred at the entity's mid-height.
        hit.m_6469_(
                this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()),
                DIRECT_HIT_DAMAGE
        );

        Vec3 pos = hit.m_20182_().m_82520_(0.0, hit.m_20206_() * 0.5, 0.0);
        impactOnce(pos, Direction.UP);
    }

    private void impactOnce(Vec3 pos, Direction face) {
        // Checks both the field and the persistent-data flag, so block and entity hits reaching
        // here for the same bomb spawn at most one cloud.
        if (impacted || this.getPersistentData().m_128471_(IMPACTED_TAG)) return;

        impacted = true;
        this.getPersistentData().m_128379_(IMPACTED_TAG, true);

        m_20256_(Vec3.f_82478_);
        m_20242_(true);

        spawnSmokeCloud(pos, face);

        m_146870_();
    }

    private void spawnSmokeCloud(Vec3 pos, Direction face) {
        // Offsets the spawn point 0.05 along the hit face, e.g. a top-face hit at y 64.0 spawns
        // the cloud at y 64.05. Entity hits pass UP.
        Vec3 spawnPos = pos.m_82520_(
                face.m_122429_() * 0.05,
                face.m_122430_() * 0.05,
                face.m_122431_() * 0.05
        );

        ChiliBombCloudEntity cloud = new ChiliBombCloudEntity((EntityType) ModEntities.CHILI_BOMB_CLOUD.get(), this.m_9236_());
        cloud.setFace(face);
        cloud.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.m_146908_(), this.m_146909_());

        this.m_9236_().m_7967_(cloud);
    }

    /** Retorno real lo hacemos por interacción (right click), no por “pickup de entidad”. */
    private Item getReturnedItem() {
        return ModItems.WEAPON_CHILIBOMB.get();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", life);
        tag.m_128379_("Impacted", impacted);
        // The flag is written under both keys, and on load either key being set restores impacted
        // as true.
        tag.m_128379_(IMPACTED_TAG, impacted);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("Life");

        // impacted si cualquiera de los dos tags está puesto
        impacted = tag.m_128471_("Impacted") || tag.m_128471_(IMPACTED_TAG);
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            ItemStack back = new ItemStack(getReturnedItem());

            // The bomb is removed only if m_36356_ accepted the stack; otherwise it stays and the
            // interaction fails.
            if (player.m_36356_(back)) {
                this.m_146870_();
                return InteractionResult.CONSUME;
            }

            return InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }
}
