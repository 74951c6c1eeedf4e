/*
 * Runs a throwable bomb that carries a variant number: 1 means poison bog, and any other value is
 * folded to 0, normal smoke. The number is kept in synched entity data, in persistent data and in
 * the carried item stack's tag. Constructors or the two setters pick the variant, and tick turns
 * the bomb to face its motion. On the server, the first block or entity hit goes through
 * impactOnce, which spawns a PoisonBogEntity or a SmokeBombCloudEntity and discards the bomb.
 * Saving and loading keep the variant under three keys and rebuild a one-item stack that matches
 * it.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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

public class SmokeBombEntity extends ThrowableItemProjectile {

    public static final String SMOKE_BOMB_NUMBER_TAG = "SmokeBombNumber";
    /**
     * Variant number synced to clients, defined as NORMAL_SMOKE_NUMBER until a constructor or
     * setter changes it.
     */
    private static final EntityDataAccessor<Integer> DATA_SMOKE_BOMB_NUMBER =
            SynchedEntityData.defineId(SmokeBombEntity.class, EntityDataSerializers.INT);
    /**
     * Persistent-data key that marks an impact as done, checked together with the impacted field.
     */
    private static final String IMPACTED_TAG = "SmokeBombImpacted";

    public static final int NORMAL_SMOKE_NUMBER = 0;
    public static final int POISON_BOG_NUMBER = 1;

    private static final float DEFAULT_DIRECT_HIT_DAMAGE = 6.0f;

    /**
     * Ticks lived, counted in tick; on the server the bomb is discarded once this passes 400, that
     * is, on its 401st tick.
     */
    private int life = 0;
    private boolean impacted = false;
    /**
     * Damage dealt to an entity struck directly, kept at zero or above by the setter and by
     * loading.
     */
    private float directHitDamage = DEFAULT_DIRECT_HIT_DAMAGE;

    public SmokeBombEntity(EntityType<? extends SmokeBombEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Defaults to normal smoke and carries a fresh smoke bomb stack rather than the thrower's
     * stack.
     */
    public SmokeBombEntity(Level level, LivingEntity thrower) {
        super(ModEntities.SMOKE_BOMB.get(), thrower, level);
        setSmokeBombNumber(NORMAL_SMOKE_NUMBER);
    }

    /**
     * Uses a one-item copy of the thrown stack, so the thrower's stack is left unchanged.
     */
    public SmokeBombEntity(Level level, LivingEntity thrower, ItemStack thrownStack, int smokeBombNumber) {
        super(ModEntities.SMOKE_BOMB.get(), thrower, level);
        this.setBombFromStack(thrownStack, smokeBombNumber);
    }

    // Synched entity data

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_SMOKE_BOMB_NUMBER, NORMAL_SMOKE_NUMBER);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.WEAPON_SMOKEBOMB.get();
    }

    /**
     * Keeps the thrown stack's item and other tags even when they don't match the variant, and
     * only trims the count to 1 and adds the number tags; an input of 7, for example, is stored as
     * 0.
     */
    public void setBombFromStack(ItemStack thrownStack, int smokeBombNumber) {
        int n = normalizeBombNumber(smokeBombNumber);
        this.syncSmokeBombNumber(n);

        ItemStack itemStack = thrownStack.copy();
        itemStack.setCount(1);
        writeNumberToStack(itemStack, n);
        super.setItem(itemStack);
    }

    /**
     * Unlike setBombFromStack, replaces the carried stack with a new one whose item is chosen from
     * the variant.
     */
    public void setSmokeBombNumber(int smokeBombNumber) {
        int n = normalizeBombNumber(smokeBombNumber);
        this.syncSmokeBombNumber(n);

        ItemStack itemStack = new ItemStack(getReturnedItemFromNumber(n));
        writeNumberToStack(itemStack, n);
        super.setItem(itemStack);
    }

    /**
     * Writes the same normalized number to synched data and to persistent data, so the two stay
     * equal.
     */
    private void syncSmokeBombNumber(int smokeBombNumber) {
        int n = normalizeBombNumber(smokeBombNumber);
        this.entityData.set(DATA_SMOKE_BOMB_NUMBER, n);
        this.syncNumberTags(n);
    }

    public int getSmokeBombNumber() {
        // Normalized again on read, so any value stored in synched data comes out as 0 or 1.
        return normalizeBombNumber(this.entityData.get(DATA_SMOKE_BOMB_NUMBER));
    }

    public void setDirectHitDamage(float directHitDamage) {
        this.directHitDamage = Math.max(0.0f, directHitDamage);
    }

    /**
     * Writes the number under the same three keys that syncNumberTags and addAdditionalSaveData
     * use.
     */
    private static void writeNumberToStack(ItemStack itemStack, int smokeBombNumber) {
        itemStack.getOrCreateTag().putInt(SMOKE_BOMB_NUMBER_TAG, smokeBombNumber);
        itemStack.getOrCreateTag().putInt("Number", smokeBombNumber);
        itemStack.getOrCreateTag().putInt("Type", smokeBombNumber);
    }
    // Tick

    @Override
    public void tick() {
        super.tick();
        life++;

        Vec3 delta = this.getDeltaMovement();
        // Turns only when squared speed exceeds 1.0E-4, a speed of 0.01 blocks per tick, so a bomb
        // that is almost still keeps its last heading.
        if (delta.lengthSqr() > 1.0E-4D) {
            double horizontalDistance = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            // Yaw is atan2(x, z) in degrees, so motion (1, 0, 0) gives 90; pitch compares vertical
            // and horizontal speed, so (1, 1, 0) gives 45.
            float yRot = (float)(Mth.atan2(delta.x, delta.z) * (180D / Math.PI));
            float xRot = (float)(Mth.atan2(delta.y, horizontalDistance) * (180D / Math.PI));
            this.setYRot(yRot);
            this.setXRot(xRot);
            // Setting the previous angles as well leaves no turn to interpolate between frames.
            this.yRotO = yRot;
            this.xRotO = xRot;
        }

        if (!this.level().isClientSide && life > 400) {
            this.discard();
        }
    }

    //Damage

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);

        // Clients return after the base handling, so only the server spawns effects.
        if (this.level().isClientSide) return;

        Vec3 impactPos = hitResult.getLocation();
        Direction impactFace = hitResult.getDirection();

        impactOnce(impactPos, impactFace);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);

        if (this.level().isClientSide) return;

        Entity target = hitResult.getEntity();
        // The owner may be null, and the thrown damage source accepts that.
        target.hurt(this.level().damageSources().thrown(this, this.getOwner()), directHitDamage);
        // Impact is placed at the target's vertical middle: an entity 1.8 tall standing at y 64
        // gives y 64.9, with the face taken as UP.
        Vec3 impactPos = target.position().add(0, target.getBbHeight() * 0.5D, 0);
        impactOnce(impactPos, Direction.UP);
    }

    private void impactOnce(Vec3 impactPos, Direction impactFace) {
        // Both the field and the persistent flag block a second impact, so a second hit in the
        // same tick spawns nothing more.
        if (this.impacted || this.getPersistentData().getBoolean(IMPACTED_TAG)) {
            return;
        }

        this.impacted = true;
        this.getPersistentData().putBoolean(IMPACTED_TAG, true);
        this.setDeltaMovement(Vec3.ZERO);
        this.setNoGravity(true);

        int smokeBombNumber = getSmokeBombNumber();

        // Only variant 1 makes a bog, and every other number falls through to smoke.
        if (smokeBombNumber == POISON_BOG_NUMBER) {
            PoisonBogEntity poisonBog = new PoisonBogEntity(ModEntities.POISON_BOG.get(), this.level());
            poisonBog.setOwner(this.getOwner());
            poisonBog.setFace(impactFace);
            // The bog is placed exactly at the impact point and given an owner, while the smoke
            // cloud is nudged off the face and gets no owner.
            poisonBog.moveTo(
                    impactPos.x,
                    impactPos.y,
                    impactPos.z,
                    this.getYRot(),
                    this.getXRot()
            );
            this.level().addFreshEntity(poisonBog);
        } else {
            spawnSmokeCloud(impactPos, impactFace);
        }

        this.discard();
    }

    private void spawnSmokeCloud(Vec3 impactPos, Direction impactFace) {
        // Moves 0.05 blocks along the struck face's normal, so a hit on a top face at y 65.0
        // places the cloud at y 65.05, just outside the block.
        Vec3 offset = impactPos.add(
                impactFace.getStepX() * 0.05D,
                impactFace.getStepY() * 0.05D,
                impactFace.getStepZ() * 0.05D
        );

        SmokeBombCloudEntity smokeCloud = new SmokeBombCloudEntity(ModEntities.SMOKE_BOMB_CLOUD.get(), this.level());
        smokeCloud.setFace(impactFace);

        smokeCloud.moveTo(
                offset.x,
                offset.y,
                offset.z,
                this.getYRot(),
                this.getXRot()
        );

        this.level().addFreshEntity(smokeCloud);
    }

    private void syncNumberTags(int smokeBombNumber) {
        this.getPersistentData().putInt(SMOKE_BOMB_NUMBER_TAG, smokeBombNumber);
        this.getPersistentData().putInt("Number", smokeBombNumber);
        this.getPersistentData().putInt("Type", smokeBombNumber);
    }

    private static int normalizeBombNumber(int smokeBombNumber) {
        // Only 1 survives unchanged; 0, 2 and negative values all become 0.
        return smokeBombNumber == POISON_BOG_NUMBER ? POISON_BOG_NUMBER : NORMAL_SMOKE_NUMBER;
    }

    private Item getReturnedItem() {
        return getReturnedItemFromNumber(getSmokeBombNumber());
    }

    private static Item getReturnedItemFromNumber(int smokeBombNumber) {
        return smokeBombNumber == POISON_BOG_NUMBER
                ? ModItems.WEAPON_POISONBOMB.get()
                : ModItems.WEAPON_SMOKEBOMB.get();
    }

    //Data Storage

    @Override
    public void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);

        int smokeBombNumber = getSmokeBombNumber();

        nbt.putInt("Life", life);
        nbt.putBoolean("Impacted", impacted);
        // The impacted flag is written under two keys, and loading accepts either one.
        nbt.putBoolean(IMPACTED_TAG, impacted);
        nbt.putFloat("DirectHitDamage", directHitDamage);

        nbt.putInt("SmokeBombNumber", smokeBombNumber);
        nbt.putInt("Number", smokeBombNumber);
        nbt.putInt("Type", smokeBombNumber);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);

        // A missing Life reads as 0, so an old save restarts the 400-tick count.
        this.life = nbt.getInt("Life");
        this.impacted = nbt.getBoolean("Impacted") || nbt.getBoolean(IMPACTED_TAG);
        // Without a saved DirectHitDamage, the field keeps its current value, 6 by default.
        if (nbt.contains("DirectHitDamage")) {
            this.directHitDamage = Math.max(0.0f, nbt.getFloat("DirectHitDamage"));
        }

        int smokeBombNumber;
        // Keys are tried in the order SmokeBombNumber, Number, Type, and 0 is used when none is
        // present.
        if (nbt.contains("SmokeBombNumber")) {
            smokeBombNumber = normalizeBombNumber(nbt.getInt("SmokeBombNumber"));
        } else if (nbt.contains("Number")) {
            smokeBombNumber = normalizeBombNumber(nbt.getInt("Number"));
        } else if (nbt.contains("Type")) {
            smokeBombNumber = normalizeBombNumber(nbt.getInt("Type"));
        } else {
            smokeBombNumber = NORMAL_SMOKE_NUMBER;
        }

        this.syncSmokeBombNumber(smokeBombNumber);

        Item returnedItem = getReturnedItemFromNumber(smokeBombNumber);
        ItemStack restoredStack = this.getItem().copy();

        // Keeps the loaded stack when its item matches the variant and otherwise replaces it; in
        // both cases the count becomes 1 and the number tags are rewritten.
        if (!restoredStack.is(returnedItem)) {
            restoredStack = new ItemStack(returnedItem);
        }

        restoredStack.setCount(1);
        writeNumberToStack(restoredStack, smokeBombNumber);
        super.setItem(restoredStack);
    }

    //Physical interaction to return the projectile item

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Clients pass, so the item is only handed over on the server.
        if (this.level().isClientSide) {
            return InteractionResult.PASS;
        }

        int smokeBombNumber = getSmokeBombNumber();

        // Builds a fresh stack from the variant, so extra tags on the carried stack are not
        // returned.
        ItemStack itemStack = new ItemStack(this.getReturnedItem());
        writeNumberToStack(itemStack, smokeBombNumber);

        // If the inventory can't take the item, the result is FAIL and the bomb stays in the
        // world.
        if (player.addItem(itemStack)) {
            this.discard();
            return InteractionResult.CONSUME;
        }

        return InteractionResult.FAIL;
    }
}
