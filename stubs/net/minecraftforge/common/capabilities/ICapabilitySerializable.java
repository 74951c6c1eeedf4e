// Stand-in for Minecraft Forge 47's ICapabilitySerializable, written from this mod's calls.
package net.minecraftforge.common.capabilities;

public interface ICapabilitySerializable<T extends net.minecraft.nbt.Tag> extends ICapabilityProvider {
    T serializeNBT();
    void deserializeNBT(T nbt);
}
