// Stand-in for Minecraft 1.20.1's ModelManager, written from this mod's calls (no models are loaded).
package net.minecraft.client.resources.model;

public class ModelManager {
}
