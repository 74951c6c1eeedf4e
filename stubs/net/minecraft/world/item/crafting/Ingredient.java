// Stand-in for Minecraft 1.20.1's Ingredient, written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Matches stacks of any of its items (an item tag is looked up when first needed). */
public class Ingredient implements Predicate<ItemStack> {
    private final Supplier<List<Item>> source;
    private List<Item> items;

    /** EMPTY: matches nothing */
    public static final Ingredient f_43901_ = new Ingredient(List::of);

    private Ingredient(Supplier<List<Item>> source) { this.source = source; }

    private List<Item> items() {
        if (items == null) items = source.get();
        return items;
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... likes) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : likes) list.add(i.m_5456_());
        return new Ingredient(() -> list);
    }

    /** fromJson: {"item": id}, {"tag": id}, or an array of those. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<JsonObject> parts = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : (JsonArray) json) parts.add(e.getAsJsonObject());
        } else {
            parts.add(json.getAsJsonObject());
        }
        List<Supplier<List<Item>>> values = new ArrayList<>();
        for (JsonObject o : parts) {
            if (o.has("item")) {
                ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
                values.add(() -> List.of(item));
            } else if (o.has("tag")) {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString()));
                values.add(() -> {
                    List<Item> in = new ArrayList<>();
                    for (Item item : ForgeRegistries.ITEMS) {
                        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
                        if (id != null && tag.contains(id)) in.add(item);
                    }
                    return in;
                });
            } else {
                throw new JsonSyntaxException("Expected item or tag");
            }
        }
        return new Ingredient(() -> {
            List<Item> all = new ArrayList<>();
            for (Supplier<List<Item>> v : values) all.addAll(v.get());
            return all;
        });
    }

    /** toNetwork / fromNetwork: the matching stacks as a list. */
    public void m_43923_(FriendlyByteBuf buf) {
        List<Item> list = items();
        buf.m_130130_(list.size());
        for (Item item : list) buf.m_130055_(new ItemStack(item));
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Item> list = new ArrayList<>();
        // Only the item of each read stack is kept, so getItems later gives fresh stacks of one
        // with no tag; Minecraft keeps the read stacks whole, with their count and tag.
        for (int i = 0; i < n; i++) list.add(buf.m_130267_().getItem());
        return new Ingredient(() -> list);
    }

    /** getItems: one stack of each matching item. */
    public ItemStack[] m_43908_() {
        return items().stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // An empty stack never matches here, not even the empty ingredient; in Minecraft the empty
        // ingredient matches empty stacks.
        return stack != null && !stack.isEmpty() && items().contains(stack.getItem());
    }
}
