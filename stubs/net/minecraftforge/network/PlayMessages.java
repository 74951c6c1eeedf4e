// Stand-in for Minecraft Forge 47's PlayMessages, written from this mod's calls.
package net.minecraftforge.network;

public class PlayMessages {
    /** The spawn message of an entity; the integrated game never sends one. */
    public static class SpawnEntity {
    }
}
