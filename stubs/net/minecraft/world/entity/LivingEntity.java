// Stand-in for Minecraft 1.20.1's LivingEntity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Health, attributes, effects, equipment and who it last hurt / was hurt by. Damage goes through
 * Forge's attack and hurt events, the armour, Forge's damage event, then off health, and the death event.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class), lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, lastHurt;
    private float speed;
    private boolean jumping;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private net.minecraft.core.BlockPos sleepingPos;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;

    /** dead */
    protected boolean f_20890_;
    /** deathTime, hurtTime (two plain fields, see Entity), swingTime */
    public int f_20919_, f_20916_, hurtTime, f_20913_;
    /** hurtDuration */
    public int f_20917_ = 10;
    /** swinging, swingingArm */
    public boolean f_20911_;
    public InteractionHand f_20912_;
    /** attackAnim */
    public float f_20921_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    /** getAttackAnim */
    public float m_21324_(float partialTick) { return f_20921_; }
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** xxa (strafe input), yya, zza (forward input) */
    public float f_20900_, f_20901_, f_20902_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.SUPPLIERS.get(type);
        this.attributes = supplier != null ? supplier.instances() : new LinkedHashMap<>();
        this.health = m_21233_();
    }

    // ---- attributes, health ----
    /** The attribute's instance; one the type does not list starts at the attribute's default. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, a.m_22082_()));
    }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    /** The syncable attributes that changed go to the client's copy (ServerEntity.sendChanges). */
    public void sendAttributes(LivingEntity copy) {
        attributes.forEach((attribute, instance) -> { if (attribute.isClientSyncable()) instance.sendTo(copy.m_21051_(attribute)); });
    }

    public double m_21172_(Attribute attribute) { return m_21051_(attribute).m_22115_(); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    public boolean m_6162_() { return false; }

    /** A living entity can be hit and pushed while it is alive. */
    @Override
    public boolean m_6087_() { return !m_213877_(); }
    @Override
    public boolean m_6094_() { return isAlive(); }

    public MobType m_6336_() { return MobType.f_21640_; }
    public MobType getMobType() { return m_6336_(); }

    protected boolean m_6107_() { return m_21224_(); }

    // ---- damage ----
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }

    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity living) {
            this.lastHurtMob = living;
            this.lastHurtMobTimestamp = f_19797_;
        }
    }

    public boolean m_6779_(LivingEntity target) { return target.isAlive() && !target.isSpectator() && !target.m_20147_(); }

    /**
     * Damage from the source: refused when invulnerable, on a client, already dead, or cancelled. A hit that
     * lands starts a 20-tick cooldown (invulnerableTime) and is remembered; while more than 10 ticks of it are
     * left, a later hit lands only for what it has above the remembered one, and not at all if nothing.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || level().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (Math.min(f_19802_, invulnerableTime) > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
        } else {
            this.f_19802_ = this.invulnerableTime = 20;
            m_6475_(source, amount);
            this.f_20916_ = this.hurtTime = 10;
        }
        this.lastHurt = amount;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, getDamageAfterArmorAbsorb(source, hurt.getAmount()));
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) return;
        m_21153_(m_21223_() - damage.getAmount());
    }

    /** getDamageAfterArmorAbsorb: damage that armour does not bypass is reduced by the armour and its toughness. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)
                || net.minecraft.tags.DamageTypeTags.VANILLA_BYPASSES_ARMOR.stream().anyMatch(source::m_276093_)) return amount;
        return net.minecraft.world.damagesource.CombatRules.getDamageAfterAbsorb(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }

    /** Marks the entity dead, unless a death event handler cancels it. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        this.f_20890_ = true;
        m_7472_(source, 0, true);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    public boolean m_6149_() { return true; }

    /** causeFallDamage, which the mod overrides: nothing falls here (no physics), so no damage. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    public void m_147240_(double strength, double x, double z) {}

    public void m_7938_(Entity item, int count) {}
    public void take(Entity item, int count) { m_7938_(item, count); }

    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    // ---- effects ----
    /** Adds the effect unless a stronger or longer one of the same kind is active; its modifiers apply. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old != null) {
            if (old.m_19564_() > instance.m_19564_() || (old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_()))
                return false;
            old.m_19544_().removeModifiers(this);
        }
        activeEffects.put(instance.m_19544_(), instance);
        instance.m_19544_().applyModifiers(this, instance.m_19564_());
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.removeModifiers(this);
        return removed != null;
    }

    public boolean m_21219_() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) m_21195_(effect);
        return true;
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** swing; both names, the mod's SwordSwingMixin targets swing. */
    public void m_6674_(InteractionHand hand) { swing(hand); }
    public void swing(InteractionHand hand) { m_21011_(hand, false); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) { swing(hand, updateSelf); }
    /** Forge: the held item's onEntitySwing may take the swing; else a swing starts unless the one under way is in its first half. */
    public void swing(InteractionHand hand, boolean updateSelf) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) return;
        if (f_20911_ && f_20913_ < swingDuration() / 2 && f_20913_ >= 0) return;
        this.f_20911_ = true;
        this.f_20912_ = hand;
        this.f_20913_ = -1;
    }

    /** updateSwingTime: the swing time counts up each tick until the swing's duration ends the swing. */
    protected void updateSwingTime() {
        int duration = swingDuration();
        if (f_20911_ && ++f_20913_ >= duration) f_20911_ = false;
        if (!f_20911_) f_20913_ = 0;
        this.f_20921_ = (float) f_20913_ / duration;
    }

    /** getCurrentSwingDuration: 6 ticks, longer under mining fatigue (nothing gives haste here). */
    private int swingDuration() {
        MobEffectInstance fatigue = m_21124_(net.minecraft.world.effect.MobEffects.f_19599_);
        return fatigue != null ? 6 + (1 + fatigue.m_19564_()) * 2 : 6;
    }

    public boolean m_21033_(EquipmentSlot slot) { return !m_6844_(slot).m_41619_(); }

    public void m_238392_(EquipmentSlot slot, ItemStack oldStack, ItemStack newStack) {}

    /** Tells watchers an item broke (no one watches here). */
    public void m_21166_(EquipmentSlot slot) {}
    public void m_21190_(InteractionHand hand) {}

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    public float m_6103_() { return 0.0F; }

    // ---- using items ----
    /** Starts using the item in that hand for its use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.usedHand = hand;
        this.useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public InteractionHand m_7655_() { return usedHand; }
    public int m_21212_() { return useItemRemaining; }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    /** releaseUsingItem: the item in use is let go (its releaseUsing), then its use stops. */
    public void releaseUsingItem() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, level(), this, useItemRemaining);
        m_5810_();
    }

    // ---- sleeping, climbing, flying ----
    public void m_21250_(net.minecraft.core.BlockPos pos) { this.sleepingPos = pos; }
    public void m_21258_() { this.sleepingPos = null; }
    public boolean m_5803_() { return sleepingPos != null; }
    /** getBedOrientation: no bed direction is kept here. */
    public net.minecraft.core.Direction m_21259_() { return null; }
    public boolean m_6147_() { return false; }
    public boolean m_21255_() { return false; }

    // ---- movement, rotation ----
    @Override
    public float m_6080_() { return f_20885_; }
    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }
    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    public void m_7910_(float speed) { this.speed = speed; }

    public void m_6862_(boolean jumping) { this.jumping = jumping; }

    /** travel: the entity is not moved (no collision or gravity); its motion fades by friction as after a move: horizontally 0.6 × 0.91 on the ground, 0.91 in the air, vertically 0.98. */
    public void m_7023_(Vec3 travelVector) {
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_20334_(m_20184_().f_82479_ * friction, m_20184_().f_82480_ * 0.98F, m_20184_().f_82481_ * friction);
    }

    /** tickRidden: a ridden entity's step under its rider (nothing moves here). */
    protected void m_274498_(LivingEntity rider, Vec3 travelVector) {}

    protected void m_7324_(Entity entity) {}

    protected void m_6138_() {}

    public boolean m_203441_(net.minecraft.world.level.material.FluidState state) { return canStandOnFluid(state); }
    public boolean canStandOnFluid(net.minecraft.world.level.material.FluidState state) { return false; } // target of the mod's LivingEntityMixin

    /** Forge's LivingEntity overrides this (its item handlers); here the attached providers answer. */
    @Override
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, @javax.annotation.Nullable net.minecraft.core.Direction side) {
        return super.getCapability(cap, side);
    }

    public boolean m_142582_(Entity entity) { return entity.level() == level(); }

    /** eat: a food stack loses one (not for a creative player). */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (stack.m_41614_() && !(this instanceof Player p && p.getAbilities().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    // ---- tick ----
    /** Forge's living tick event (cancelling skips the tick), then Entity's tick, then aiStep. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        tickUsingItem();
        if (!level().f_46443_) detectEquipmentUpdates();
        m_8107_();
    }

    /** detectEquipmentUpdates: a slot whose stack changed takes off the old stack's attribute modifiers and puts on the new one's. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_41728_(old, now)) continue;
            old.m_41638_(slot).forEach((attribute, modifier) -> m_21051_(attribute).m_22130_(modifier));
            now.m_41638_(slot).forEach((attribute, modifier) -> { m_21051_(attribute).m_22130_(modifier); m_21051_(attribute).m_22118_(modifier); });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    /** updatingUsingItem: the item in use ticks (Forge's Tick event, then onUseTick) while that hand holds it; at 0 the server finishes it (Forge's Finish event), the result goes into the hand. */
    private void tickUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining));
        useItem.m_41720_().m_5929_(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining > 0 || level().f_46443_) return;
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41720_().m_5922_(useItem, level(), this);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, copy));
        m_21008_(usedHand, result);
        m_5810_();
    }

    /** Also counts effects and the hurt time down; a dead entity runs tickDeath. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (!effect.tick() && activeEffects.get(effect.m_19544_()) == effect) m_21195_(effect.m_19544_());
        }
        if (f_20916_ > 0) this.hurtTime = --f_20916_;
        if (m_21224_()) m_6153_();
    }

    /** aiStep: the entity travels by its movement input (xxa, yya, zza); what it stands inside acts on it (move's checkInsideBlocks). */
    public void m_8107_() { m_7023_(new Vec3(f_20900_, f_20901_, f_20902_)); m_20101_(); }

    /** Health is saved with the entity. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", m_21223_());
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    /** Removes a dead entity (not a player) 20 ticks after death. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !level().f_46443_ && !m_213877_() && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /** getMainArm: the right arm. */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** setLastHurtByMob / setLastHurtByPlayer */
    public void m_6703_(LivingEntity attacker) { this.lastHurtByMob = attacker; this.lastHurtByMobTimestamp = f_19797_; }
    public void m_6598_(Player player) { this.lastHurtByPlayer = player; }
    private Player lastHurtByPlayer;

    private final net.minecraft.world.entity.ai.Brain<?> brain = new net.minecraft.world.entity.ai.Brain<>();
    /** getBrain */
    public net.minecraft.world.entity.ai.Brain<?> m_6274_() { return brain; }
}
