// Stand-in for Forge 47's EntityRenderersEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /** Posted on the mod bus once the player renderers exist, so mods can add their layers to each skin's renderer. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skinMap;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<String, PlayerRenderer> skinMap, EntityRendererProvider.Context context) {
            this.skinMap = skinMap;
            this.context = context;
        }

        public Set<String> getSkins() { return skinMap.keySet(); }

        @SuppressWarnings("unchecked")
        public <R extends PlayerRenderer> R getSkin(String skinName) { return (R) skinMap.get(skinName); }

        public EntityRendererProvider.Context getContext() { return context; }
    }
}
