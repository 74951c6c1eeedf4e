/*
 * Runs a thrown spear, built on AbstractArrow, that keeps a one-item copy of the thrown stack in
 * synched data and falls back to a fresh spear item when that data is empty. In flight it faces
 * its motion. Its first entity hit deals 8 damage plus the stack's enchantment bonus, then sets
 * dealtDamage so findHitEntity stops finding targets. Once stuck in the ground, the owner can
 * collect it by touch or by interacting, and so can anyone when it has no owner; the stored stack
 * is returned. The stack and the damage flag survive saving and loading.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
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

public class SpearOfShukakuEntity extends AbstractArrow {

    private static final String STACK_TAG = "Spear";
    private static final String DEALT_DAMAGE_TAG = "DealtDamage";

    public static final float BASE_THROWN_DAMAGE = 8.0F;

    private static final EntityDataAccessor<ItemStack> DATA_SPEAR_STACK =
            SynchedEntityData.defineId(SpearOfShukakuEntity.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Set by the first entity hit, or after more than 4 ticks in the ground; while it is true,
     * findHitEntity returns null.
     */
    private boolean dealtDamage;

    public SpearOfShukakuEntity(EntityType<? extends SpearOfShukakuEntity> type, Level level) {
        super(type, level);
    }

    public SpearOfShukakuEntity(Level level, LivingEntity thrower, ItemStack thrownStack) {
        super(ModEntities.SPEAR_OF_SHUKAKU.get(), thrower, level);
        this.setSpearStack(thrownStack);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_SPEAR_STACK, ItemStack.EMPTY);
    }

    public void setSpearStack(ItemStack stack) {
        ItemStack spearStack = stack.copy();
        spearStack.setCount(1);
        this.entityData.set(DATA_SPEAR_STACK, spearStack);
    }

    public ItemStack getSpearStack() {
        ItemStack stack = this.entityData.get(DATA_SPEAR_STACK);
        return stack.isEmpty() ? new ItemStack(ModItems.WEAPON_SPEAR_OF_SHUKAKU.get()) : stack;
    }

    @Override
    public void tick() {
        // Checked before the base tick, so a spear that rested in the ground for over 4 ticks
        // harms nothing if it later leaves the ground.
        if (this.inGroundTime > 4) {
            this.dealtDamage = true;
        }

        super.tick();

        Vec3 delta = this.getDeltaMovement();
        // Turns only in flight with squared speed above 1.0E-7, and unlike SmokeBombEntity it does
        // not set the previous angles.
        if (!this.inGround && delta.lengthSqr() > 1.0E-7D) {
            double horizontalDistance = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            float yRot = (float)(Math.toDegrees(Math.atan2(delta.x, delta.z)));
            float xRot = (float)(Math.toDegrees(Math.atan2(delta.y, horizontalDistance)));
            this.setYRot(yRot);
            this.setXRot(xRot);
        }
    }

    @Override
    protected EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
        return this.dealtDamage ? null : super.findHitEntity(start, end);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        Entity target = hitResult.getEntity();
        float damage = BASE_THROWN_DAMAGE;

        if (target instanceof LivingEntity livingEntity) {
            // Enchantment damage bonus against the target's mob type is added only for living
            // targets.
            damage += EnchantmentHelper.getDamageBonus(this.getSpearStack(), livingEntity.getMobType());
        }

        Entity owner = this.getOwner();
        // When there is no owner, the spear itself is used as the attacker in the trident damage
        // source.
        DamageSource damageSource = this.damageSources().trident(this, owner == null ? this : owner);
        // Set before hurt is called, so even a hit that deals no damage ends further entity hits.
        this.dealtDamage = true;

        if (target.hurt(damageSource, damage)) {
            // Endermen return here, which skips enchantment effects, the bounce and the hit sound.
            if (target.getType() == EntityType.ENDERMAN) {
                return;
            }

            if (target instanceof LivingEntity livingEntity) {
                if (owner instanceof LivingEntity livingOwner) {
                    EnchantmentHelper.doPostHurtEffects(livingEntity, livingOwner);
                    EnchantmentHelper.doPostDamageEffects(livingOwner, livingEntity);
                }

                this.doPostHurtEffects(livingEntity);
            }
        }

        // Bounce off the target after the hit
        this.setDeltaMovement(this.getDeltaMovement().multiply(-0.01D, -0.1D, -0.01D));
        this.playSound(SoundEvents.TRIDENT_HIT, 1.0F, 1.0F);
    }

    @Override
    protected ItemStack getPickupItem() {
        // Returns a copy, so the picked-up item does not share the synced stack.
        return this.getSpearStack().copy();
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.TRIDENT_HIT_GROUND;
    }

    @Override
    public void playerTouch(Player player) {
        // Touch pickup goes to the base class only for the owner, or for anyone when the spear has
        // no owner.
        if (this.ownedBy(player) || this.getOwner() == null) {
            super.playerTouch(player);
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Interaction works only on a grounded spear and never for spectators; clients report
        // SUCCESS and the server decides.
        if (!this.inGround || player.isSpectator()) {
            return InteractionResult.PASS;
        }

        if (this.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }

        boolean ownerCanRetrieve = this.ownedBy(player) || this.getOwner() == null;
        boolean pickupAllowed = this.pickup == AbstractArrow.Pickup.ALLOWED
                || this.pickup == AbstractArrow.Pickup.CREATIVE_ONLY && player.getAbilities().instabuild;

        // Pickup is refused while the spear is still shaking, when the player isn't allowed to
        // retrieve it, or when the pickup mode forbids it.
        if (this.shakeTime > 0 || !ownerCanRetrieve || !pickupAllowed) {
            return InteractionResult.PASS;
        }

        if (!this.tryPickup(player)) {
            return InteractionResult.FAIL;
        }

        player.take(this, 1);
        this.playSound(SoundEvents.ITEM_PICKUP, 1.0F, 1.0F);
        this.discard();
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean isPickable() {
        // Interaction can only target the spear while it is stuck in the ground.
        return this.inGround;
    }

    @Override
    protected float getWaterInertia() {
        // Keeps 99% of its speed each tick in water.
        return 0.99F;
    }

    @Override
    public boolean shouldRender(double cameraX, double cameraY, double cameraZ) {
        // Renders at any distance from the camera.
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);

        nbt.put(STACK_TAG, this.getSpearStack().save(new CompoundTag()));
        nbt.putBoolean(DEALT_DAMAGE_TAG, this.dealtDamage);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);

        // Without a saved compound, the synched stack stays empty and getSpearStack falls back to
        // a fresh spear; a missing flag reads as false.
        if (nbt.contains(STACK_TAG, Tag.TAG_COMPOUND)) {
            this.setSpearStack(ItemStack.of(nbt.getCompound(STACK_TAG)));
        }

        this.dealtDamage = nbt.getBoolean(DEALT_DAMAGE_TAG);
    }
}
