// Stand-in for Minecraft 1.20.1's ArmorItem, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** A piece of armor: its material, its slot, and the defense the material gives that slot. */
public class ArmorItem extends Item {
    protected final ArmorMaterial material;
    protected final Type type;
    private final int defense;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return type.slot; }

    /** use (swapWithEquipmentSlot): the piece goes on in its slot; what was worn there comes back into the hand. */
    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand), worn = player.m_6844_(m_40402_());
        player.m_8061_(m_40402_(), stack.m_41777_());
        stack.m_41764_(0);
        return net.minecraft.world.InteractionResultHolder.m_19092_(worn.m_41619_() ? stack : worn, level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }
    }
}
