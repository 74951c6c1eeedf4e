// Stand-in for Minecraft 1.20.1's Player, written from this mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player with its profile (name, UUID), abilities and inventory; its hands and armour are inventory slots. */
public abstract class Player extends LivingEntity {
    /** STANDING_DIMENSIONS */
    public static final net.minecraft.world.entity.EntityDimensions f_36088_ = net.minecraft.world.entity.EntityDimensions.m_20395_(0.6F, 1.8F);
    /** experienceProgress */
    public float f_36080_;
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    /** inventoryMenu */
    public final net.minecraft.world.inventory.InventoryMenu f_36095_ = new net.minecraft.world.inventory.InventoryMenu(inventory, true, this);
    /** containerMenu: the open menu, the player's own until another opens (two plain fields, see Entity) */
    public net.minecraft.world.inventory.AbstractContainerMenu f_36096_ = f_36095_, containerMenu = f_36095_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        m_20035_(pos, yRot, 0.0F);
    }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public Abilities m_150110_() { return abilities; }
    public Abilities getAbilities() { return m_150110_(); }
    /** awardStat: statistics are not kept. */
    public void m_36246_(net.minecraft.stats.Stat<?> stat) {}

    public Inventory m_150109_() { return inventory; }

    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean isCreative() { return m_7500_(); }

    /**
     * getDigSpeed (Forge): the held item's destroy speed for the block, cut by mining fatigue, as Forge's BreakSpeed
     * leaves it (enchantments, haste, water and being off the ground are not rebuilt).
     */
    public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, @javax.annotation.Nullable BlockPos pos) {
        float speed = inventory.m_36056_().m_41691_(state);
        net.minecraft.world.effect.MobEffectInstance fatigue = m_21124_(net.minecraft.world.effect.MobEffects.f_19599_);
        if (fatigue != null) speed *= switch (fatigue.m_19564_()) { case 0 -> 0.3F; case 1 -> 0.09F; case 2 -> 0.0027F; default -> 8.1E-4F; };
        net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, speed);
        return net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /** openMenu: only the server's player opens menus; sendMerchantOffers: only the server's player sends them. */
    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) { return java.util.OptionalInt.empty(); }

    public void sendMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers) {}

    /** closeContainer: back to the player's own menu. */
    public void m_6915_() { this.f_36096_ = this.containerMenu = f_36095_; }

    /** onUpdateAbilities: a server player sends its abilities to its client. */
    public void m_6885_() {}

    private int attackStrengthTicker;
    private ItemStack lastItemInMainHand = ItemStack.f_41583_;

    /** getAttackStrengthScale: the ticks since the last attack or change of held item, against getCurrentItemAttackStrengthDelay; full at 1. */
    public float m_36403_(float partialTicks) { return net.minecraft.util.Mth.m_14036_((attackStrengthTicker + partialTicks) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F); }
    /** getCurrentItemAttackStrengthDelay: the ticks a full-strength attack takes at the attack speed attribute. */
    public float getCurrentItemAttackStrengthDelay() { return (float) (1.0D / m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22283_) * 20.0D); }
    public void resetAttackStrengthTicker() { this.attackStrengthTicker = 0; }

    /**
     * attack: Forge's AttackEntityEvent and the held item's onLeftClickEntity may stop it; the attack-damage attribute
     * with the held item's modifiers, plus its enchantment bonus, both scaled by the attack strength (which starts over),
     * hurts an attackable target; on the server the held item's hurtEnemy follows (a stack used up leaves the hand).
     */
    public void attack(net.minecraft.world.entity.Entity target) {
        ItemStack held = m_21205_();
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))
                || !held.m_41619_() && held.m_41720_().onLeftClickEntity(held, this, target) || !target.m_6097_()) return;
        net.minecraft.world.entity.ai.attributes.AttributeInstance attribute = m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        java.util.List<net.minecraft.world.entity.ai.attributes.AttributeModifier> modifiers = held.m_41638_(EquipmentSlot.MAINHAND)
                .get(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_).stream().filter(m -> attribute.m_22111_(m.m_22209_()) == null).toList();
        modifiers.forEach(attribute::m_22118_);
        float strength = m_36403_(0.5F), damage = (float) attribute.m_22135_() * (0.2F + strength * strength * 0.8F);
        modifiers.forEach(attribute::m_22130_);
        damage += strength * net.minecraft.world.item.enchantment.EnchantmentHelper.getDamageBonus(held,
                target instanceof LivingEntity living ? living.getMobType() : net.minecraft.world.entity.MobType.f_21640_);
        resetAttackStrengthTicker();
        if (damage <= 0.0F || !target.hurt(damageSources().playerAttack(this), damage)) return;
        m_21335_(target);
        if (!level().f_46443_ && !held.m_41619_() && target instanceof LivingEntity living) {
            held.m_41720_().m_7579_(held, living, this);
            if (held.m_41619_()) m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    /**
     * interactOn: Forge's EntityInteract may cancel it; the entity's interaction, and if that uses nothing up, the held
     * item's on a living entity (a stack used up leaves the hand).
     */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        net.minecraft.world.InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) return result;
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            result = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (result.consumesAction()) {
                if (stack.m_41619_() && !abilities.f_35937_) m_21008_(hand, ItemStack.f_41583_);
                return result;
            }
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    @Override
    public float m_20192_() { return 1.62F; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** Puts the stack into the inventory; the stack shrinks by what went in. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    public boolean addItem(ItemStack stack) { return m_36356_(stack); }

    /** Drops the stack in front of the player as an item entity, picked up after 40 ticks (only the server's player adds it to its level). */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), m_20188_() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!level().f_46443_) level().m_7967_(item);
        return item;
    }

    /** Shows a message to this player (the action bar when overlay); only a server or local player shows it. */
    public void m_5661_(Component message, boolean overlay) {}
    public void displayClientMessage(Component message, boolean overlay) { m_5661_(message, overlay); }

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();

    /** eat: the food feeds this player, then the stack loses one. Both names; the mod's PlayerMixin targets eat. */
    @Override
    public net.minecraft.world.item.ItemStack m_5584_(net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack stack) { return eat(level, stack); }
    public net.minecraft.world.item.ItemStack eat(net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack stack) {
        net.minecraft.world.food.FoodProperties food = stack.getFoodProperties(this);
        if (food != null) foodData.m_38707_(food.m_38744_(), food.m_38745_());
        return super.m_5584_(level, stack);
    }

    /** Targets of the mod's PlayerMixin / PlayerCanEatMixin: sleepCounter, canHarmPlayer (no teams here), canEat, isSleepingLongEnough. */
    private int f_36110_;
    public boolean canHarmPlayer(Player other) { return true; }
    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || foodData.m_38702_() < 20; }
    public boolean isSleepingLongEnough() { return m_5803_() && f_36110_ >= 100; }

    /** getCooldowns / getFoodData */
    public net.minecraft.world.item.ItemCooldowns m_36335_() { return cooldowns; }
    public net.minecraft.world.food.FoodData m_36324_() { return foodData; }

    /** tick, between Forge's PlayerTickEvent START and END; the attack strength grows, and starts over when another item is held. */
    @Override
    public void m_8119_() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.m_8119_();
        if (!level().f_46443_) foodData.tick(this);
        attackStrengthTicker++;
        if (!ItemStack.m_41728_(lastItemInMainHand, m_21205_())) {
            if (!m_21205_().m_150930_(lastItemInMainHand.m_41720_())) resetAttackStrengthTicker();
            lastItemInMainHand = m_21205_().m_41777_();
        }
        cooldowns.m_41518_();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }
    @Override
    public void tick() { super.tick(); } // the name the mod's PlayerMixin targets

    /**
     * aiStep: the swing time advances (serverAiStep), then the inventory ticks (Forge: onArmorTick of each worn armour piece);
     * a living player touches the entities its box, grown by (1, 0.5, 1), meets.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        updateSwingTime();
        for (java.util.List<ItemStack> list : java.util.List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) // inventory tick
            for (int i = 0; i < list.size(); i++) if (!list.get(i).m_41619_()) list.get(i).m_41720_().m_6883_(list.get(i), level(), this, i, inventory.f_35977_ == i);
        for (ItemStack armor : inventory.f_35975_) if (!armor.m_41619_()) armor.m_41720_().onArmorTick(armor, level(), this);
        if (m_21223_() > 0.0F && !isSpectator())
            for (net.minecraft.world.entity.Entity touched : level().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) touched.playerTouch(this);
    }
}
