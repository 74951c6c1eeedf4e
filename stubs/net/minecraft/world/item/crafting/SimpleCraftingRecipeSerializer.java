// Stand-in for Minecraft 1.20.1's SimpleCraftingRecipeSerializer, written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Serializer of a code recipe: only its id and book category are stored. */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        CraftingBookCategory category = CraftingBookCategory.MISC;
        // A category name matches here in any letter case; Minecraft's category codec matches only
        // the exact lower-case names and otherwise falls back to misc.
        for (CraftingBookCategory c : CraftingBookCategory.values()) if (c.name().equalsIgnoreCase(name)) category = c;
        return constructor.create(id, category);
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return constructor.create(id, buf.m_130066_(CraftingBookCategory.class));
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, T recipe) {
        buf.m_130068_(recipe instanceof CustomRecipe c ? c.m_245232_() : CraftingBookCategory.MISC);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
