/*
 * Implements a gourd that keeps a count of sand, up to SAND_CAPACITY, as an integer in the stack's
 * NBT under STORED_SAND_TAG. Secondary clicks load the count from a sand stack or unload it one
 * unit at a time. Both click handlers read and write the count only through getStoredSand, addSand
 * and setStoredSand, which all pass it through Mth.m_14045_ with bounds 0 and SAND_CAPACITY. The
 * tooltip and bar methods read that same count. The item is also a GeckoLib animatable with no
 * controllers; its client armor and item renderers are built on first request and then reused.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.GaarasGourdArmorRenderer;
import net.lannedor.ninshuorigins.client.item.geo.armor.GaarasGourdItemRenderer;
import net.lannedor.ninshuorigins.common.item.accessory.ChestAccessoryItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GaarasGourdItem extends Item implements GeoItem, ChestAccessoryItem {

    /**
     * The count is kept per stack under this key, so each gourd carries its own sand.
     */
    private static final String STORED_SAND_TAG = "StoredSand";
    /**
     * Shared bound for reads and writes, so a tag holding a larger number still reads as 32.
     */
    public static final int SAND_CAPACITY = 32;
    /**
     * GeckoLib animation state for this item, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GaarasGourdItem(Properties properties) {
        super(properties.m_41487_(1));
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /**
     * Handles the gourd being applied to another slot. Only a secondary click on a sand stack
     * acts, and it returns true even when the gourd is already full (room 0).
     */
    @Override
    public boolean m_142207_(ItemStack gourd, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        ItemStack sand = slot.m_7993_();
        if (!isSand(sand)) {
            return false;
        }

        int room = SAND_CAPACITY - getStoredSand(gourd);
        if (room <= 0) {
            return true;
        }

        // Asks the slot for at most room items. For example, 20 stored leaves room 12, so at most
        // 12 leave the slot. Whatever addSand cannot store, the difference between the taken
        // amount and loaded, goes to returnOrDrop.
        ItemStack removed = slot.m_150647_(room, room, player);
        int loaded = addSand(gourd, removed.m_41613_());
        if (loaded < removed.m_41613_()) {
            returnOrDrop(player, removed.m_255036_(removed.m_41613_() - loaded));
        }
        // The load sound plays only when at least one unit was stored.
        if (loaded > 0) {
            playLoadSound(player);
        }
        return true;
    }

    /**
     * Handles a secondary click on the gourd's own slot. With nothing carried it unloads one unit;
     * with carried sand it loads what fits. It returns false only for other click actions or for a
     * carried stack that is not sand.
     */
    @Override
    public boolean m_142305_(ItemStack gourd, ItemStack carried, Slot slot, ClickAction action, Player player, SlotAccess access) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        // Empty-hand branch: an unload needs the slot to pass m_150651_ and a stored count above
        // zero.
        if (carried.m_41619_()) {
            if (slot.m_150651_(player) && getStoredSand(gourd) > 0) {
                // A fresh stack of the same block that isSand checks for.
                ItemStack unloaded = new ItemStack(Blocks.f_49992_);
                // The sand is handed out before the count drops. If it cannot be placed anywhere,
                // the gourd keeps its count and the click still returns true.
                if (!giveUnloadedSand(player, access, unloaded)) {
                    return true;
                }

                // Exactly one unit per click, so 5 stored becomes 4.
                setStoredSand(gourd, getStoredSand(gourd) - 1);
                slot.m_5852_(gourd);
                playUnloadSound(player);
            }
            return true;
        }

        if (!isSand(carried)) {
            return false;
        }

        if (!slot.m_150651_(player)) {
            return true;
        }

        // Loads up to the free room. With 30 stored and 10 carried, addSand stores 2, and only
        // those 2 are passed to carried.m_41774_.
        int loaded = addSand(gourd, carried.m_41613_());
        if (loaded > 0) {
            carried.m_41774_(loaded);
            slot.m_5852_(gourd);
            playLoadSound(player);
        }
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The first line shows the count against the capacity, for example 12 and 32, in gold;
        // three gray hint lines from translation keys follow.
        tooltip.add(Component.m_237110_("tooltip.ninshuorigins.gaaras_gourd.storage", getStoredSand(stack), SAND_CAPACITY)
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.gaaras_gourd.load")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.gaaras_gourd.unload")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.gaaras_gourd.wear")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return getStoredSand(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int stored = getStoredSand(stack);
        // Maps the count onto 0..13. For example, 16 stored gives round(6.5) = 7 and 32 gives 13.
        // One unit gives round(0.40625) = 0, so the lower bound 1 keeps a nonzero result whenever
        // any sand is stored; an empty gourd returns 0.
        return stored <= 0 ? 0 : Mth.m_14045_(Math.round(13.0F * stored / SAND_CAPACITY), 1, 13);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0xD9C27A;
    }

    public static int getStoredSand(ItemStack gourd) {
        CompoundTag tag = gourd.m_41783_();
        // A stack with no tag reads as 0; otherwise the stored value is bounded to
        // 0..SAND_CAPACITY.
        return tag == null ? 0 : Mth.m_14045_(tag.m_128451_(STORED_SAND_TAG), 0, SAND_CAPACITY);
    }

    /**
     * Stores min(requested, free room) and returns that amount. For example, 28 stored and 10
     * requested stores 4 and returns 4. Requests of zero or less store nothing. Callers use the
     * return value to decide what to take from or give back to the player.
     */
    private static int addSand(ItemStack gourd, int requested) {
        if (requested <= 0) {
            return 0;
        }

        int current = getStoredSand(gourd);
        int loaded = Math.min(requested, SAND_CAPACITY - current);
        if (loaded > 0) {
            setStoredSand(gourd, current + loaded);
        }
        return loaded;
    }

    private static void setStoredSand(ItemStack gourd, int amount) {
        gourd.m_41784_().m_128405_(STORED_SAND_TAG, Mth.m_14045_(amount, 0, SAND_CAPACITY));
    }

    private static boolean isSand(ItemStack stack) {
        return stack.m_150930_(Blocks.f_49992_.m_5456_());
    }

    /**
     * Returns true once the sand has gone somewhere: first through access, then, on a level
     * without the f_46443_ flag, into the inventory or as a drop whose result is non-null. A false
     * result tells the caller to leave the count unchanged.
     */
    private static boolean giveUnloadedSand(Player player, SlotAccess access, ItemStack sand) {
        if (access.m_142104_(sand)) {
            return true;
        }

        if (player.m_9236_().f_46443_) {
            return false;
        }

        if (!player.m_150109_().m_36054_(sand) && !sand.m_41619_()) {
            return player.m_36176_(sand, false) != null;
        }
        return true;
    }

    /**
     * Returns a leftover stack to the player: it tries the inventory first and falls back to
     * m_36176_. An empty stack is ignored.
     */
    private static void returnOrDrop(Player player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }

    private static void playLoadSound(Player player) {
        // Pitch is 0.8 plus 0.4 times a per-call random value, so repeated loads vary slightly.
        player.m_5496_(SoundEvents.f_184215_, 0.8F, 0.8F + player.m_217043_().m_188501_() * 0.4F);
    }

    private static void playUnloadSound(Player player) {
        player.m_5496_(SoundEvents.f_184216_, 0.8F, 0.8F + player.m_217043_().m_188501_() * 0.4F);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Each renderer is created on its first request and then reused by this extension.
        consumer.accept(new IClientItemExtensions() {
            private GaarasGourdArmorRenderer armorRenderer;
            private GaarasGourdItemRenderer itemRenderer;

            @Override
            @NotNull
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (this.armorRenderer == null) {
                    this.armorRenderer = new GaarasGourdArmorRenderer();
                }

                // The armor renderer is prepared only when entity, slot and original model are all
                // non-null; otherwise it is returned as last prepared.
                if (livingEntity != null && equipmentSlot != null && original != null) {
                    this.armorRenderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                }
                return this.armorRenderer;
            }

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.itemRenderer == null) {
                    this.itemRenderer = new GaarasGourdItemRenderer();
                }
                return this.itemRenderer;
            }
        });
    }

    /**
     * No controllers are registered, so the gourd plays no animation of its own.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
