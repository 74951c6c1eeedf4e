// Stand-in for playerAnimator's PlayerAnimationRegistry, written from this mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.AnimationSerializing;
import net.minecraft.resources.ResourceLocation;

/**
 * Animations by id. A namespace's file assets/NAMESPACE/player_animation/PATH.json on the classpath is
 * read on first request; each animation in it is kept under its own name (and the first also under PATH).
 * An id with no such file resolves to null.
 */
public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    public static KeyframeAnimation getAnimation(ResourceLocation identifier) {
        if (!ANIMATIONS.containsKey(identifier))
            ANIMATIONS.put(identifier, load(identifier));
        return ANIMATIONS.get(identifier);
    }

    private static KeyframeAnimation load(ResourceLocation id) {
        String file = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null)
                return null;
            KeyframeAnimation first = null;
            for (KeyframeAnimation animation : AnimationSerializing.deserializeAnimation(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                Object name = animation.extraData.get("name");
                if (name != null)
                    ANIMATIONS.putIfAbsent(new ResourceLocation(id.m_135827_(), name.toString().replace("\"", "").toLowerCase()), animation);
                if (first == null)
                    first = animation;
            }
            return first;
        } catch (Exception e) {
            return null;
        }
    }
}
