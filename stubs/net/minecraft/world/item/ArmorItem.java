// Stand-in for Minecraft 1.20.1's ArmorItem, written from this mod's calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** A piece of armor: its material, its slot, and the defense, toughness and knockback resistance the material gives that slot. */
public class ArmorItem extends Item {
    private static final Map<Type, UUID> ARMOR_MODIFIER_UUID_PER_TYPE = Map.of(
            Type.BOOTS, UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), Type.LEGGINGS, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            Type.CHESTPLATE, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), Type.HELMET, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"));
    protected final ArmorMaterial material;
    protected final Type type;
    private final int defense;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
        UUID uuid = ARMOR_MODIFIER_UUID_PER_TYPE.get(type);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(uuid, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(uuid, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) builder.put(Attributes.f_22278_, new AttributeModifier(uuid, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return type.slot; }

    /** getDefaultAttributeModifiers: the piece's modifiers, in its own slot only. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.slot ? defaultModifiers : super.m_7167_(slot);
    }

    /** use (swapWithEquipmentSlot): the piece goes on in its slot; what was worn there comes back into the hand. */
    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        // Minecraft refuses the swap when the worn piece has Curse of Binding and the player is
        // not in creative mode, or when both stacks match. It also plays the equip sound and
        // counts a statistic. This stub swaps every time and does none of that.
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
