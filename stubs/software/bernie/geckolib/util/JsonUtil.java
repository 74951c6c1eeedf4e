// Stand-in for GeckoLib 4's JsonUtil, written from this mod's calls.
package software.bernie.geckolib.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eliotlash.mclib.math.IValue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.EasingType;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.keyframe.Keyframe;
import software.bernie.geckolib.core.keyframe.KeyframeStack;
import software.bernie.geckolib.loading.object.BakedAnimations;

/**
 * Only the animation adapter is registered here, whereas GeckoLib's own GEO_GSON also registers
 * adapters for the model geometry types.
 */
public final class JsonUtil {
    /** Reads the "animations" object of a Bedrock animation file into BakedAnimations. */
    public static final Gson GEO_GSON = new GsonBuilder()
            .registerTypeAdapter(BakedAnimations.class, (JsonDeserializer<BakedAnimations>) (json, type, context) -> bakeAnimations(json.getAsJsonObject()))
            .create();

    /**
     * Each animation: "animation_length" in seconds (ticks = 20 per second; without it, the longest bone),
     * "loop" (true, "hold_on_last_frame" or play once) and per bone "rotation" (degrees, turned into radians
     * with x and y negated), "position" and "scale", each a vector or a map of time to vector (or to
     * pre/post vectors; the post one is kept). Molang expressions are not evaluated: a text value that is
     * not a number reads as 0.
     */
    private static BakedAnimations bakeAnimations(JsonObject animations) {
        Map<String, Animation> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
            JsonObject anim = entry.getValue().getAsJsonObject();
            List<BoneAnimation> bones = new ArrayList<>();
            double longest = 0;
            if (anim.has("bones")) {
                for (Map.Entry<String, JsonElement> bone : anim.getAsJsonObject("bones").entrySet()) {
                    JsonObject obj = bone.getValue().getAsJsonObject();
                    BoneAnimation boneAnimation = new BoneAnimation(bone.getKey(), stack(obj.get("rotation"), true),
                            stack(obj.get("position"), false), stack(obj.get("scale"), false));
                    bones.add(boneAnimation);
                    for (KeyframeStack<Keyframe<IValue>> s : List.of(boneAnimation.rotationKeyFrames(), boneAnimation.positionKeyFrames(), boneAnimation.scaleKeyFrames()))
                        for (List<Keyframe<IValue>> axis : List.of(s.xKeyframes(), s.yKeyframes(), s.zKeyframes()))
                            longest = Math.max(longest, axis.stream().mapToDouble(Keyframe::length).sum());
                }
            }
            double length = anim.has("animation_length") ? anim.get("animation_length").getAsDouble() * 20 : longest;
            JsonElement loop = anim.get("loop");
            Animation.LoopType loopType = loop == null ? Animation.LoopType.PLAY_ONCE
                    : "hold_on_last_frame".equals(loop.getAsString()) ? Animation.LoopType.HOLD_ON_LAST_FRAME
                    : loop.getAsString().equals("true") ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE;
            result.put(entry.getKey(), new Animation(entry.getKey(), length, loopType, bones.toArray(new BoneAnimation[0])));
        }
        return new BakedAnimations(result);
    }

    private static KeyframeStack<Keyframe<IValue>> stack(JsonElement element, boolean rotation) {
        List<Keyframe<IValue>> xs = new ArrayList<>(), ys = new ArrayList<>(), zs = new ArrayList<>();
        Map<String, JsonArray> frames = new LinkedHashMap<>();
        if (element == null) {
            return new KeyframeStack<>(xs, ys, zs);
        } else if (element.isJsonPrimitive()) {
            JsonArray all = new JsonArray();
            for (int i = 0; i < 3; i++)
                all.add(element);
            frames.put("0", all);
        } else if (element.isJsonArray() || element.getAsJsonObject().has("vector")) {
            frames.put("0", vector(element));
        } else {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet())
                frames.put(e.getKey(), vector(e.getValue()));
        }
        double prevTime = 0;
        double[] prev = null;
        for (Map.Entry<String, JsonArray> e : frames.entrySet()) {
            double time = number(e.getKey());
            JsonArray v = e.getValue();
            double[] cur = {number(v.get(0)), number(v.get(1)), number(v.get(2))};
            if (rotation)
                cur = new double[] {Math.toRadians(-cur[0]), Math.toRadians(-cur[1]), Math.toRadians(cur[2])};
            double[] from = prev == null ? cur : prev;
            double length = (time - prevTime) * 20;
            xs.add(frame(length, from[0], cur[0]));
            ys.add(frame(length, from[1], cur[1]));
            zs.add(frame(length, from[2], cur[2]));
            prevTime = time;
            prev = cur;
        }
        return new KeyframeStack<>(xs, ys, zs);
    }

    private static JsonArray vector(JsonElement value) {
        if (value.isJsonArray())
            return value.getAsJsonArray();
        JsonObject obj = value.getAsJsonObject();
        if (obj.has("vector"))
            return obj.getAsJsonArray("vector");
        return vector(obj.has("post") ? obj.get("post") : obj.get("pre"));
    }

    private static Keyframe<IValue> frame(double length, double from, double to) {
        IValue start = () -> from;
        IValue end = () -> to;
        // Every keyframe is linear here, whereas GeckoLib reads a keyframe's "easing" entry and
        // uses linear only when that entry is absent.
        return new Keyframe<>(length, start, end, EasingType.LINEAR);
    }

    private static double number(JsonElement element) {
        return number(element.getAsString());
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
