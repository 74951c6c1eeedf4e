// Stand-in for Minecraft 1.20.1's ShaderInstance, written from this mod's calls. No shader is loaded.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
