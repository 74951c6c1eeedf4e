// Stand-in for Minecraft 1.20.1's ItemTags (with Forge's create), written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    // Vanilla tags (no vanilla tag files are shipped, so these hold nothing).
    public static final TagKey<Item> f_13167_ = create(new ResourceLocation("minecraft", "wool")), f_271388_ = create(new ResourceLocation("minecraft", "swords")),
            f_215866_ = create(new ResourceLocation("minecraft", "f_215866_"));

    public static TagKey<Item> create(ResourceLocation id) { return TagKey.m_203882_(Registries.f_256913_, id); }
}
