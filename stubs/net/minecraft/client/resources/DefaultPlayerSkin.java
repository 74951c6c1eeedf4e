// Stand-in for Minecraft 1.20.1's DefaultPlayerSkin, written from this mod's calls.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    /** getDefaultSkin: Steve or Alex by the UUID's hash. */
    public static ResourceLocation m_118627_(UUID id) {
        return new ResourceLocation("minecraft", (id.hashCode() & 1) == 1 ? "textures/entity/player/wide/alex.png" : "textures/entity/player/wide/steve.png");
    }
}
