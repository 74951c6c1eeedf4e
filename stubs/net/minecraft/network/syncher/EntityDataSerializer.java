// Stand-in for Minecraft 1.20.1's EntityDataSerializer, written from this mod's calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
