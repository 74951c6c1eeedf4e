// Stand-in for playerAnimator's AnimationSerializing, written from this mod's calls.
package dev.kosmx.playerAnim.core.data.gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public final class AnimationSerializing {
    /**
     * Reads a GeckoLib-format file ("animations": name to {animation_length, loop, bones}) or an
     * Emotecraft one ("name", "emote": {endTick, isLoop}); keyframe values are not kept.
     */
    public static List<KeyframeAnimation> deserializeAnimation(Reader stream) {
        JsonObject root = JsonParser.parseReader(stream).getAsJsonObject();
        List<KeyframeAnimation> result = new ArrayList<>();
        if (root.has("animations")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("animations").entrySet()) {
                JsonObject anim = entry.getValue().getAsJsonObject();
                int endTick = anim.has("animation_length") ? (int) Math.ceil(anim.get("animation_length").getAsDouble() * 20) : 0;
                boolean loop = anim.has("loop") && "true".equals(anim.get("loop").getAsString());
                KeyframeAnimation animation = new KeyframeAnimation(endTick, loop);
                if (anim.has("bones"))
                    for (String bone : anim.getAsJsonObject("bones").keySet())
                        animation.bodyParts.put(bone, new KeyframeAnimation.StateCollection(bone));
                animation.extraData.put("name", entry.getKey());
                result.add(animation);
            }
        } else if (root.has("emote")) {
            JsonObject emote = root.getAsJsonObject("emote");
            KeyframeAnimation animation = new KeyframeAnimation(emote.has("endTick") ? emote.get("endTick").getAsInt() : 0,
                    emote.has("isLoop") && "true".equals(emote.get("isLoop").getAsString()));
            if (root.has("name"))
                animation.extraData.put("name", root.get("name").toString());
            result.add(animation);
        }
        return result;
    }
}
