/*
 * Loads PlayerAnimator keyframe animations by name from the mod's client resources and caches the
 * result. get rejects null, blank and "none", then computeIfAbsent runs load at most once per name
 * until clearCache. Failures are cached too, as empty Optionals, so a missing animation is
 * reported once and not looked up again. load tries the path templates in order and stops at the
 * first resource it finds.
 */
package net.lannedor.ninshuorigins.client.entity.ninja;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.AnimationSerializing;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class NinjaEntityAnimationLibrary {
    private static final Map<String, Optional<KeyframeAnimation>> CACHE = new HashMap<>();
    /**
     * Tried in this order, e.g. "dash" first checks player_animator/dash.animation.json and last
     * checks animations/dash.json.
     */
    private static final String[] PATHS = new String[] {
            "player_animator/%s.animation.json",
            "player_animator/%s.json",
            "player_animation/%s.animation.json",
            "player_animation/%s.json",
            "player_animations/%s.animation.json",
            "player_animations/%s.json",
            "animations/%s.animation.json",
            "animations/%s.json"
    };

    private NinjaEntityAnimationLibrary() {
    }

    public static KeyframeAnimation get(String name) {
        if (name == null || name.isBlank() || "none".equalsIgnoreCase(name)) {
            return null;
        }

        return CACHE.computeIfAbsent(name, NinjaEntityAnimationLibrary::load).orElse(null);
    }

    public static void clearCache() {
        CACHE.clear();
    }

    private static Optional<KeyframeAnimation> load(String name) {
        Minecraft minecraft = Minecraft.m_91087_();

        // This empty result is cached by get, so a call made before resources are available will
        // not retry until clearCache.
        if (minecraft == null || minecraft.m_91098_() == null) {
            return Optional.empty();
        }

        for (String pathTemplate : PATHS) {
            ResourceLocation location = new ResourceLocation(
                    "ninshuorigins",
                    String.format(pathTemplate, name)
            );

            Optional<Resource> resourceOptional = minecraft.m_91098_().m_213713_(location);

            if (resourceOptional.isEmpty()) {
                continue;
            }

            try (InputStream inputStream = resourceOptional.get().m_215507_();
                 Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {

                List<KeyframeAnimation> animations = AnimationSerializing.deserializeAnimation(reader);

                // A file that yields no animations moves on to the next path template.
                if (animations == null || animations.isEmpty()) {
                    continue;
                }

                // If the JSON contains multiple animations, prefer the one whose internal name matches.
                for (KeyframeAnimation animation : animations) {
                    // If no animation's cleaned "name" entry equals the requested name, the first
                    // one in the file is returned.
                    Object extra = animation.extraData.get("name");

                    if (extra instanceof String extraName) {
                        String cleaned = cleanName(extraName);
                        if (name.equals(cleaned)) {
                            return Optional.of(animation);
                        }
                    }
                }

                return Optional.of(animations.get(0));
            } catch (Exception exception) {
                System.err.println("[NinshuOrigins] Failed to load ninja PlayerAnimator animation " + name + " from " + location);
                exception.printStackTrace();
                return Optional.empty();
            }
        }

        System.err.println("[NinshuOrigins] Missing ninja PlayerAnimator animation: " + name);
        return Optional.empty();
    }

    /**
     * Trims the name and strips one pair of surrounding double quotes, so "\"dash\"" gives dash. A
     * lone quote character stays as is, because of the length check, and null gives an empty
     * string.
     */
    private static String cleanName(String name) {
        if (name == null) {
            return "";
        }

        String cleaned = name.trim();

        if (cleaned.startsWith("\"") && cleaned.endsWith("\"") && cleaned.length() >= 2) {
            cleaned = cleaned.substring(1, cleaned.length() - 1);
        }

        return cleaned;
    }
}
