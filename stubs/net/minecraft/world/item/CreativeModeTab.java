// Stand-in for Minecraft 1.20.1's CreativeModeTab, written from this mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative tab: title, icon, and the items its generator lists (in the order given). */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final Type type;

    private CreativeModeTab(Builder b) {
        this.displayName = b.title;
        this.iconGenerator = b.icon;
        this.displayItemsGenerator = b.generator;
        this.type = b.type;
    }

    public static Builder builder() { return new Builder(); }

    /** getDisplayName / getIconItem / getType */
    public Component m_40786_() { return displayName; }

    public ItemStack m_40787_() { return iconGenerator.get(); }

    public Type m_257962_() { return type; }

    /** shouldDisplay */
    public boolean m_257497_() { return type != Type.CATEGORY || !displayItems().isEmpty(); }

    /** The stacks the generator lists now; the same stack twice is refused, as in Minecraft. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.m_257865_(null, new Output() {
            @Override public void m_246342_(ItemStack stack) {
                for (ItemStack s : out) {
                    if (ItemStack.m_150942_(s, stack)) throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
                }
                out.add(stack);
            }
        });
        return out;
    }

    public enum Type { CATEGORY, INVENTORY, HOTBAR, SEARCH }

    /** What the generator is given besides the output (features, permissions): nothing here. */
    public interface ItemDisplayParameters {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        /** accept(ItemStack) / accept(ItemLike) */
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> { };
        private Type type = Type.CATEGORY;

        /** icon / title / displayItems / build */
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }

        public Builder m_257941_(Component title) { this.title = title; return this; }

        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
