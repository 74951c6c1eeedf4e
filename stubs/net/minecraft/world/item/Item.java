// Stand-in for Minecraft 1.20.1's Item, written from this mod's calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** An item keeps the settings of its Properties (stack size, durability, rarity, food). */
public class Item implements net.minecraft.world.level.ItemLike {
    /** The item of each block (filled by BlockItem). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    @Nullable
    private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
    }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }

    /** Forge's food look-up of a stack. */
    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return foodProperties; }

    /** Forge: hands the item's client extensions over (IClientItemExtensions.of asks once per item). */
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {}

    /** Forge: called when a player starts breaking a block with this item; true cancels the break. */
    public boolean onBlockStartBreak(ItemStack itemstack, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) { return false; }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** getDescriptionId: item.<namespace>.<path> from the registered name. */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    /** Forge: a player left-clicks an entity with this item; true cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) { return false; }

    /** Forge: the holder swings this item; true cancels the swing. */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) { return false; }

    /** Forge: whether the stack can take damage. */
    public boolean isDamageable(ItemStack stack) { return m_41462_() > 0; }

    /** isFoil */
    public boolean m_5812_(ItemStack stack) { return false; }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (foodProperties == null) return InteractionResultHolder.m_19098_(stack);
        // food: eating starts when the player can eat it (it finishes after the use duration)
        if (!player.canEat(foodProperties.m_38746_())) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** getUseDuration / getUseAnimation */
    public int m_8105_(ItemStack stack) { return foodProperties != null ? 32 : 0; }

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** onUseTick / releaseUsing */
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
    }

    /** finishUsingItem: food is eaten; anything else is left as it is. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        return foodProperties != null ? user.m_5584_(level, stack) : stack;
    }

    /** overrideStackedOnOther / overrideOtherStackedOnMe: no special clicks. */
    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) { return false; }

    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return false;
    }

    /** hurtEnemy / mineBlock */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity user) { return false; }

    /** getDestroySpeed: how fast the item breaks the block (a plain item as a bare hand). */
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
    }

    /** Forge: each tick while worn in an armour slot of the player. */
    public void onArmorTick(ItemStack stack, Level level, Player player) {}

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** isBarVisible / getBarWidth / getBarColor: the durability bar. */
    public boolean m_142522_(ItemStack stack) { return false; }

    public int m_142158_(ItemStack stack) { return 13; }

    public int m_142159_(ItemStack stack) { return 0x00FF00; }

    /** getDefaultAttributeModifiers: none for a plain item. */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean canRepair = true;
        @Nullable
        FoodProperties foodProperties;

        /** stacksTo */
        public Properties m_41487_(int max) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = max;
            return this;
        }

        /** durability: a damageable item stacks to one. */
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        /** defaultDurability: used when no durability was set. */
        public Properties m_41499_(int durability) { return maxDamage == 0 ? m_41503_(durability) : this; }

        /** Forge: the item cannot be repaired. */
        public Properties setNoRepair() { this.canRepair = false; return this; }

        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }

        public Properties m_41489_(FoodProperties food) { this.foodProperties = food; return this; }
    }
}
