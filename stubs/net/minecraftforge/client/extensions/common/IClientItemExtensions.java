// Stand-in for Forge 47's IClientItemExtensions, written from this mod's calls. An item's client extensions are the ones
// it hands over in initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};
    /**
     * getCustomRenderer returns this one renderer, where Forge returns the
     * block-entity-without-level renderer of the game's item renderer.
     */
    BlockEntityWithoutLevelRenderer DEFAULT_RENDERER = new BlockEntityWithoutLevelRenderer();
    Map<Item, IClientItemExtensions> BY_ITEM = new WeakHashMap<>();

    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }

    /**
     * Extensions are gathered lazily by calling initializeClient on first lookup and cached per
     * item.
     */
    static IClientItemExtensions of(Item item) {
        return BY_ITEM.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {DEFAULT};
            i.initializeClient(ext -> found[0] = ext);
            return found[0];
        });
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return DEFAULT_RENDERER; }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) { return original; }
}
