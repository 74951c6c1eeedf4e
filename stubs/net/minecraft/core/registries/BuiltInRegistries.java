// Stand-in for Minecraft 1.20.1's BuiltInRegistries, written from this mod's calls: the registries the host fills (Forge's).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = RegistryAccess.BUILTIN.m_175515_(Registries.f_256913_);
    /** CREATIVE_MODE_TAB */
    public static final Registry<CreativeModeTab> f_279662_ = RegistryAccess.BUILTIN.m_175515_(Registries.f_279569_);
}
