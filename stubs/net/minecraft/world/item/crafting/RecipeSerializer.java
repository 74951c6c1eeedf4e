// Stand-in for Minecraft 1.20.1's RecipeSerializer, written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Reads a recipe from its JSON file or from the network, and writes it to the network. */
public interface RecipeSerializer<T extends Recipe<?>> {
    /** fromJson / fromNetwork / toNetwork */
    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);
}
