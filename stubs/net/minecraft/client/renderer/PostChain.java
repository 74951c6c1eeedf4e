// Stand-in for Minecraft 1.20.1's PostChain, written from this mod's calls. No post effect is loaded here.
package net.minecraft.client.renderer;

public class PostChain {
}
