// Stand-in for Minecraft 1.20.1's EntityRenderers, written from this mod's calls. It holds the renderer factory of each
// entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    /** The provider registered for the type, or null. */
    static EntityRendererProvider<?> provider(EntityType<?> type) { return PROVIDERS.get(type); }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }
}
