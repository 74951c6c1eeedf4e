// Stand-in for Minecraft 1.20.1's NarrationElementOutput, written from this mod's calls (a type in signatures only: nothing is narrated).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
