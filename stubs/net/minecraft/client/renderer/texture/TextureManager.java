// Stand-in for Minecraft 1.20.1's TextureManager, written from this mod's calls. It keeps one texture object per location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /** getTexture */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.computeIfAbsent(location, l -> new AbstractTexture()); }
}
