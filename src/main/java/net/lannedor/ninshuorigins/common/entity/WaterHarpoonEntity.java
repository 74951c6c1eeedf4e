/*
 * Implements a thrown harpoon built on AbstractArrow. It carries a count-1 copy of the ItemStack
 * it came from in synced data. After its first entity hit, or once f_36704_ passes 4, dealtDamage
 * makes m_6351_ return null so no more entities are hit. Damage is a base of 7 plus an enchantment
 * bonus taken from the stored stack. Pickup by touch and by interaction is limited to the owner or
 * an ownerless harpoon. The stack and dealtDamage are saved and restored.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class WaterHarpoonEntity extends AbstractArrow {
    private static final String STACK_TAG = "Harpoon";
    private static final String DEALT_DAMAGE_TAG = "DealtDamage";
    public static final float BASE_THROWN_DAMAGE = 7.0F;
    /**
     * Holds the empty stack until setHarpoonStack runs; getHarpoonStack substitutes a default item
     * for it.
     */
    private static final EntityDataAccessor<ItemStack> DATA_HARPOON_STACK =
        SynchedEntityData.m_135353_(WaterHarpoonEntity.class, EntityDataSerializers.f_135033_);

    /**
     * Set on the first entity hit, after f_36704_ exceeds 4, or from saved data; nothing in this
     * class resets it to false.
     */
    private boolean dealtDamage;

    public WaterHarpoonEntity(EntityType<? extends WaterHarpoonEntity> type, Level level) {
        super(type, level);
    }

    public WaterHarpoonEntity(Level level, LivingEntity shooter, ItemStack stack) {
        super(ModEntities.WATER_HARPOON.get(), shooter, level);
        this.setHarpoonStack(stack);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_HARPOON_STACK, ItemStack.f_41583_);
    }

    public void setHarpoonStack(ItemStack stack) {
        // Works on a copy with count 1, so later changes to the caller's stack do not reach the
        // harpoon.
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(1);
        this.f_19804_.m_135381_(DATA_HARPOON_STACK, copy);
    }

    public ItemStack getHarpoonStack() {
        ItemStack stack = this.f_19804_.m_135370_(DATA_HARPOON_STACK);
        // Callers never get the empty default; a fresh WEAPON_WATER_HARPOON stack stands in when
        // m_41619_ is true.
        return stack.m_41619_() ? new ItemStack(ModItems.WEAPON_WATER_HARPOON.get()) : stack;
    }

    @Override
    public void m_8119_() {
        // after a few ticks in the ground the harpoon no longer deals damage
        if (this.f_36704_ > 4) {
            this.dealtDamage = true;
        }

        // The flag above is set before super.m_8119_ runs.
        super.m_8119_();
 
        Vec3 motion = this.m_20184_();
        // Skipped when f_36703_ is set or when m_82556_ is at most 1.0E-7. Yaw is atan2(x, z) and
        // pitch is atan2(y, horizontal length), both in degrees; motion (0, -1, 1) gives h 1, yaw
        // 0 and pitch -45.
        if (!this.f_36703_ && motion.m_82556_() > 1.0E-7D) {
            double h = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            float yaw = (float)(Math.atan2(motion.f_82479_, motion.f_82481_) * (180D / Math.PI));
            float pitch = (float)(Math.atan2(motion.f_82480_, h) * (180D / Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }
    }

    @Override
    protected EntityHitResult m_6351_(Vec3 start, Vec3 end) {
        return this.dealtDamage ? null : super.m_6351_(start, end);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        // Non-living targets take the flat 7; living ones add m_44833_ for the stored stack
        // against their m_6336_.
        float damage = BASE_THROWN_DAMAGE;
        if (target instanceof LivingEntity living) {
            damage += EnchantmentHelper.m_44833_(this.getHarpoonStack(), living.m_6336_());
        }

        Entity owner = this.m_19749_();
        // With no owner, the harpoon itself stands as the second source entity.
        DamageSource source = this.m_269291_().m_269525_(this, owner == null ? this : owner);
        // Marked before m_6469_, so no further entity is hit whether or not the hurt call
        // succeeds.
        this.dealtDamage = true;
        boolean hurtSuccess = target.m_6469_(source, damage);
        if (hurtSuccess) {
            // A hit on this entity type returns at once, skipping the enchantment calls, m_7761_,
            // the motion change and the sound.
            if (target.m_6095_() == EntityType.f_20566_) return;

            if (target instanceof LivingEntity living) {
                // Both EnchantmentHelper calls need a living owner; m_7761_ runs for any living
                // target.
                if (owner instanceof LivingEntity ownerLiving) {
                    EnchantmentHelper.m_44823_(living, ownerLiving);
                    EnchantmentHelper.m_44896_(ownerLiving, living);
                }

                this.m_7761_(living);
            }
        }

        // Reached after a failed hurt call too, so the motion change and the sound happen on every
        // hit except the early return above.
        this.m_20256_(this.m_20184_().m_82542_(-0.01D, -0.1D, -0.01D));
    
        this.m_5496_(SoundEvents.f_12514_, 1.0F, 1.1F);
    }

    protected ItemStack m_7941_() {
        // Returns a copy, so the stack held in synced data is not handed out.
        return this.getHarpoonStack().m_41777_();
    }

    protected SoundEvent m_7239_() {
        return SoundEvents.f_12515_;
    }

    @Override
    public void m_6123_(Player player) {
        // Passes to super only when m_150171_ accepts the player or m_19749_ is null.
        if (this.m_150171_(player) || this.m_19749_() == null) super.m_6123_(player);
        
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Acts only while f_36703_ is set and the player fails m_5833_; on the f_46443_ side it
        // returns SUCCESS without doing anything.
        if (this.f_36703_ && !player.m_5833_()) {
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            } else {
                boolean ownerOrNoOwner = this.m_150171_(player) || this.m_19749_() == null;
                boolean pickupAllowed = this.f_36705_ == AbstractArrow.Pickup.ALLOWED
                    || this.f_36705_ == AbstractArrow.Pickup.CREATIVE_ONLY && player.m_150110_().f_35937_;

                // Needs f_36706_ at or below 0, the owner or no owner, and ALLOWED pickup, or
                // CREATIVE_ONLY with the player's f_35937_ set. If m_142470_ returns false the
                // result is FAIL and the harpoon stays.
                if (this.f_36706_ <= 0 && ownerOrNoOwner && pickupAllowed) {
                    if (!this.m_142470_(player)) return InteractionResult.FAIL;
                
                    player.m_7938_(this, 1);
                    this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                    this.m_146870_();
                    return InteractionResult.CONSUME;
                } else {
                    return InteractionResult.PASS;
                }
            }
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public boolean m_6087_() {
        // Same flag that gates interaction, so it is targetable only when f_36703_ is set.
        return this.f_36703_;
    }

    public boolean m_6000_(double x, double y, double z) {
        // Always true, whatever the camera position.
        return true;
    }

    @Override
    public void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        // Goes through getHarpoonStack, so an unset stack is saved as the default harpoon item.
        compoundTag.m_128365_(STACK_TAG, this.getHarpoonStack().m_41739_(new CompoundTag()));
        compoundTag.m_128379_(DEALT_DAMAGE_TAG, this.dealtDamage);
    }

    @Override
    public void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        // Only a compound-typed entry (type 10) replaces the stack; otherwise the empty default
        // remains.
        if (compoundTag.m_128425_(STACK_TAG, 10)) this.setHarpoonStack(ItemStack.m_41712_(compoundTag.m_128469_(STACK_TAG)));
        this.dealtDamage = compoundTag.m_128471_(DEALT_DAMAGE_TAG);
    }

    protected float m_6882_() {
        // A fixed value of 0.99F, regardless of state.
        return 0.99F;
    }
}
