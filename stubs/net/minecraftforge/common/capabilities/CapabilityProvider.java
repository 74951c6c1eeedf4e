// Stand-in for Minecraft Forge 47's CapabilityProvider, written from this mod's calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** Capabilities are gathered (AttachCapabilitiesEvent) on the first lookup. */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private Map<ResourceLocation, ICapabilityProvider> caps;
    private boolean valid = true;

    @SuppressWarnings("unchecked")
    private Map<ResourceLocation, ICapabilityProvider> caps() {
        // Capabilities are gathered here on the first lookup, not when the object is constructed
        // as in Forge. The base type comes from the generic argument of the class that extends
        // CapabilityProvider, where Forge is given it as a constructor argument.
        if (caps == null) {
            Class<?> c = getClass();
            while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
            Class<B> base = (Class<B>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(base, (B) this);
            caps = event.getCapabilities(); // filled by the handlers of the event
            MinecraftForge.EVENT_BUS.post(event);
        }
        return caps;
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps().values()) {
            LazyOptional<T> found = p.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Forge's "ForgeCaps" of a save: each serializable capability under its key. */
    protected final net.minecraft.nbt.CompoundTag serializeCaps() {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        caps().forEach((key, p) -> { if (p instanceof ICapabilitySerializable<?> s) tag.m_128365_(key.toString(), s.serializeNBT()); });
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(net.minecraft.nbt.CompoundTag tag) {
        caps().forEach((key, p) -> { if (p instanceof ICapabilitySerializable s && tag.m_128441_(key.toString())) s.deserializeNBT(tag.m_128423_(key.toString())); });
    }

    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }
}
