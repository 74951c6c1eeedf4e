/*
 * Reads one animation from a JSON "animations" object into per-bone keyframe channels, and poses a
 * humanoid model from those channels at a given time. fromJson picks the animation whose key
 * equals fallbackName, or else the first entry, and reads its length, loop mode and the rotation,
 * position and scale channels of each bone. apply turns the elapsed seconds into a sample time by
 * wrapping, holding or stopping, and maps each bone name to a model part. Each BoneAnim then
 * samples its channels and computes rotation targets in radians and position targets as offsets
 * from a fixed default pivot. Those targets are scaled by bone kind and passed to Mth.m_14179_
 * together with strength and the part's current value.
 */
package net.lannedor.ninshuorigins.client.entity.ninja;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;

public final class NinjaEntityAnimation {
    private final String name;
    /**
     * A length of zero or less makes apply sample every channel at time 0, so the animation acts
     * as a static pose.
     */
    private final float lengthSeconds;
    private final boolean loop;
    /**
     * Set only when "loop" is the string hold_on_last_frame; the time is then capped at the length
     * instead of wrapping or stopping.
     */
    private final boolean holdOnLastFrame;
    /**
     * Keyed by bone name exactly as written in the JSON; when the map is empty, apply does
     * nothing.
     */
    private final Map<String, BoneAnim> bones;

    private NinjaEntityAnimation(String name, float lengthSeconds, boolean loop, boolean holdOnLastFrame, Map<String, BoneAnim> bones) {
        this.name = name;
        this.lengthSeconds = lengthSeconds;
        this.loop = loop;
        this.holdOnLastFrame = holdOnLastFrame;
        this.bones = bones;
    }

    /**
     * Never returns null for a missing or empty "animations" object; it returns a bone-less
     * animation named fallbackName, which apply ignores.
     */
    public static NinjaEntityAnimation fromJson(String fallbackName, JsonObject root) {
        JsonObject anims = root.getAsJsonObject("animations");
        if (anims == null || anims.entrySet().isEmpty()) {
            return new NinjaEntityAnimation(fallbackName, 0f, false, false, Map.of());
        }

        String animName = fallbackName;
        JsonObject animObj = null;

        // An exact key match wins; otherwise the first entry in iteration order is used and its
        // key becomes the name, e.g. fallbackName "idle" with only "run" present yields an
        // animation named "run".
        if (anims.has(fallbackName) && anims.get(fallbackName).isJsonObject()) {
            animObj = anims.getAsJsonObject(fallbackName);
        } else {
            Map.Entry<String, JsonElement> first = anims.entrySet().iterator().next();
            animName = first.getKey();
            animObj = first.getValue().getAsJsonObject();
        }

        // A missing or non-numeric animation_length gives 0, which apply treats as a pose at time
        // 0.
        float length = getFloat(animObj, "animation_length", 0f);

        boolean loop = false;
        boolean holdOnLast = false;
        // A boolean loop value is used as is; for a string, "true" in any case loops and
        // "hold_on_last_frame" holds, and any other string leaves both false, so playback stops
        // once past the length; a non-primitive value is ignored.
        if (animObj.has("loop")) {
            JsonElement loopEl = animObj.get("loop");
            if (loopEl.isJsonPrimitive()) {
                if (loopEl.getAsJsonPrimitive().isBoolean()) {
                    loop = loopEl.getAsBoolean();
                } else {
                    String loopStr = loopEl.getAsString();
                    loop = "true".equalsIgnoreCase(loopStr);
                    holdOnLast = "hold_on_last_frame".equalsIgnoreCase(loopStr);
                }
            }
        }

        Map<String, BoneAnim> parsedBones = new HashMap<>();
        JsonObject bonesObj = animObj.getAsJsonObject("bones");

        if (bonesObj != null) {
            // Non-object bone values are skipped; a bone without any of the three channels is
            // still stored, with null channels.
            for (Map.Entry<String, JsonElement> entry : bonesObj.entrySet()) {
                if (!entry.getValue().isJsonObject()) {
                    continue;
                }

                JsonObject boneObj = entry.getValue().getAsJsonObject();

                Channel rotation = Channel.parse(boneObj.get("rotation"));
                Channel position = Channel.parse(boneObj.get("position"));
                Channel scale = Channel.parse(boneObj.get("scale"));

                parsedBones.put(entry.getKey(), new BoneAnim(rotation, position, scale));
            }
        }

        return new NinjaEntityAnimation(animName, length, loop, holdOnLast, parsedBones);
    }

    public String getName() {
        return name;
    }

    public float getLengthSeconds() {
        return lengthSeconds;
    }

    /**
     * Returns before touching the model when strength is zero or less. With a length of 2.0 and
     * seconds of 5.0, t becomes 1.0 when looping, 2.0 when holding, and otherwise the call returns
     * with no change.
     */
    public void apply(HumanoidModel<NinjaEntity> model, float seconds, float strength) {
        if (bones.isEmpty() || strength <= 0f) {
            return;
        }

        float t = seconds;

        if (lengthSeconds > 0f) {
            if (loop) {
                t %= lengthSeconds;
            } else if (holdOnLastFrame) {
                t = Math.min(t, lengthSeconds);
            } else if (t > lengthSeconds) {
                return;
            }
        } else {
            t = 0f;
        }

        // Checked once before the loop, so the body skip below does not depend on map iteration
        // order.
        boolean hasTorso = bones.containsKey("torso");

        for (Map.Entry<String, BoneAnim> entry : bones.entrySet()) {
            String boneName = entry.getKey();

            // Item bones are never posed here, whatever their case.
            if ("rightItem".equalsIgnoreCase(boneName) || "leftItem".equalsIgnoreCase(boneName)) {
                continue;
            }

            // "body" and "torso" drive the same model part; the torso bone wins when present.
            if ("body".equalsIgnoreCase(boneName) && hasTorso) {
                continue;
            }

            // The lookup is case-sensitive, unlike the checks above, so a bone named "Head" finds
            // no part and is skipped.
            ModelPart part = getPart(model, boneName);
            if (part == null) {
                continue;
            }

            entry.getValue().apply(part, t, boneName, strength, name);
        }
    }

    public void apply(HumanoidModel<NinjaEntity> model, float seconds) {
        apply(model, seconds, 1.0f);
    }

    /**
     * Unknown names, including the item bones, return null, which apply treats as "skip this
     * bone".
     */
    private static ModelPart getPart(HumanoidModel<NinjaEntity> model, String boneName) {
        return switch (boneName) {
            case "head" -> model.f_102808_;
            case "torso", "body" -> model.f_102810_;
            case "right_arm" -> model.f_102811_;
            case "left_arm" -> model.f_102812_;
            case "right_leg" -> model.f_102813_;
            case "left_leg" -> model.f_102814_;
            default -> null;
        };
    }

    /**
     * Returns def for a null object, a missing key, or any failure converting the value, e.g.
     * "animation_length": "long".
     */
    private static float getFloat(JsonObject obj, String key, float def) {
        if (obj == null || !obj.has(key)) {
            return def;
        }

        try {
            return obj.get(key).getAsFloat();
        } catch (Exception ignored) {
            return def;
        }
    }

    private record BoneAnim(Channel rotation, Channel position, Channel scale) {
        private static final float LEG_TRANSLATION_SCALE = 1.0f;

        // Legs invert Z translation.
        private static final float LEG_Z_SIGN = -1.0f;

        /**
         * Rotation targets scale X by 0.95 and Y/Z by 0.85 for body and torso, use 0.90/0.90/0.80
         * for the head, scale X by 1.10 for legs, and leave any other bone unscaled. A torso X
         * keyframe of 90° gives a target of about 1.492 rad (1.5708 × 0.95).
         */
        private void apply(ModelPart part, float t, String boneName, float strength, String animationName) {
            boolean isBody = "body".equals(boneName);
            boolean isTorso = "torso".equals(boneName);
            boolean isHead = "head".equals(boneName);
            boolean isArm = "right_arm".equals(boneName) || "left_arm".equals(boneName);
            boolean isLeg = "right_leg".equals(boneName) || "left_leg".equals(boneName);

            Vec rot = rotation == null ? null : rotation.sample(t);
            if (rot != null) {
                // The conversion returns its input unchanged, so keyframe degrees go straight to
                // radians.
                Vec rotationDeg = convertRotationLikeNinjaEntity(rot, isBody);

                float rx = degToRad(rotationDeg.x);
                float ry = degToRad(rotationDeg.y);
                float rz = degToRad(rotationDeg.z);

                if (isBody || isTorso) {
                    part.f_104203_ = Mth.m_14179_(strength, part.f_104203_, rx * 0.95f);
                    part.f_104204_ = Mth.m_14179_(strength, part.f_104204_, ry * 0.85f);
                    part.f_104205_ = Mth.m_14179_(strength, part.f_104205_, rz * 0.85f);
                } else if (isHead) {
                    part.f_104203_ = Mth.m_14179_(strength, part.f_104203_, rx * 0.90f);
                    part.f_104204_ = Mth.m_14179_(strength, part.f_104204_, ry * 0.90f);
                    part.f_104205_ = Mth.m_14179_(strength, part.f_104205_, rz * 0.80f);
                } else if (isLeg) {
                    part.f_104203_ = Mth.m_14179_(strength, part.f_104203_, rx * 1.10f);
                    part.f_104204_ = Mth.m_14179_(strength, part.f_104204_, ry);
                    part.f_104205_ = Mth.m_14179_(strength, part.f_104205_, rz);
                } else {
                    part.f_104203_ = Mth.m_14179_(strength, part.f_104203_, rx);
                    part.f_104204_ = Mth.m_14179_(strength, part.f_104204_, ry);
                    part.f_104205_ = Mth.m_14179_(strength, part.f_104205_, rz);
                }
            }

            Vec pos = position == null ? null : position.sample(t);
            if (pos != null) {
                // For "body", the values are divided by 16 and X is negated; for other bones they
                // stay in pixels with Y negated. For right_arm, [2, 4, 0] becomes (2, -4, 0),
                // scaled by 0.55 to (1.1, -2.2, 0), giving the target (-3.9, -0.2, 0) from pivot
                // (-5, 2, 0).
                Vec positionPx = convertPositionLikePlayerAnimator(pos, isBody);

                if (isBody) {
                    float targetX = getDefaultPivotX(boneName) + positionPx.x;
                    float targetY = getDefaultPivotY(boneName) + positionPx.y;
                    float targetZ = getDefaultPivotZ(boneName) + positionPx.z;

                    part.f_104200_ = Mth.m_14179_(strength, part.f_104200_, targetX);
                    part.f_104201_ = Mth.m_14179_(strength, part.f_104201_, targetY);
                    part.f_104202_ = Mth.m_14179_(strength, part.f_104202_, targetZ);
                } else if (isTorso) {
                    float targetX = getDefaultPivotX(boneName) + (positionPx.x * 0.70f);
                    float targetY = getDefaultPivotY(boneName) + (positionPx.y * 0.70f);
                    float targetZ = getDefaultPivotZ(boneName) + (positionPx.z * 0.70f);

                    part.f_104200_ = Mth.m_14179_(strength, part.f_104200_, targetX);
                    part.f_104201_ = Mth.m_14179_(strength, part.f_104201_, targetY);
                    part.f_104202_ = Mth.m_14179_(strength, part.f_104202_, targetZ);
                } else if (isHead) {
                    float targetX = getDefaultPivotX(boneName) + (positionPx.x * 0.85f);
                    float targetY = getDefaultPivotY(boneName) + (positionPx.y * 0.85f);
                    float targetZ = getDefaultPivotZ(boneName) + (positionPx.z * 0.85f);

                    part.f_104200_ = Mth.m_14179_(strength, part.f_104200_, targetX);
                    part.f_104201_ = Mth.m_14179_(strength, part.f_104201_, targetY);
                    part.f_104202_ = Mth.m_14179_(strength, part.f_104202_, targetZ);
                } else if (isArm) {
                    float targetX = getDefaultPivotX(boneName) + (positionPx.x * 0.55f);
                    float targetY = getDefaultPivotY(boneName) + (positionPx.y * 0.55f);
                    float targetZ = getDefaultPivotZ(boneName) + (positionPx.z * 0.55f);

                    part.f_104200_ = Mth.m_14179_(strength, part.f_104200_, targetX);
                    part.f_104201_ = Mth.m_14179_(strength, part.f_104201_, targetY);
                    part.f_104202_ = Mth.m_14179_(strength, part.f_104202_, targetZ);
                } else if (isLeg) {
                    float targetX = getDefaultPivotX(boneName) + (positionPx.x * LEG_TRANSLATION_SCALE);
                    float targetY = getDefaultPivotY(boneName) + (positionPx.y * LEG_TRANSLATION_SCALE);
                    float targetZ = getDefaultPivotZ(boneName) + ((positionPx.z * LEG_TRANSLATION_SCALE) * LEG_Z_SIGN);

                    // Each leg target goes through Mth.m_14036_ with bounds 4 px either side of
                    // the default pivot on X and Y and 6 px on Z, before strength is applied.
                    targetX = Mth.m_14036_(targetX, getDefaultPivotX(boneName) - 4.0f, getDefaultPivotX(boneName) + 4.0f);
                    targetY = Mth.m_14036_(targetY, getDefaultPivotY(boneName) - 4.0f, getDefaultPivotY(boneName) + 4.0f);
                    targetZ = Mth.m_14036_(targetZ, getDefaultPivotZ(boneName) - 6.0f, getDefaultPivotZ(boneName) + 6.0f);

                    part.f_104200_ = Mth.m_14179_(strength, part.f_104200_, targetX);
                    part.f_104201_ = Mth.m_14179_(strength, part.f_104201_, targetY);
                    part.f_104202_ = Mth.m_14179_(strength, part.f_104202_, targetZ);
                }
            }
        }

        private static Vec convertPositionLikePlayerAnimator(Vec raw, boolean isBody) {
            return isBody
                    ? new Vec(-raw.x / 16.0f, raw.y / 16.0f, raw.z / 16.0f)
                    : new Vec(raw.x, -raw.y, raw.z);
        }

        private static Vec convertRotationLikeNinjaEntity(Vec raw, boolean isBody) {
            return raw;
        }

        /**
         * These pivots are the base that each position offset is added to, so a zero offset gives
         * these values, e.g. right_leg at (-1.9, 12, 0.1); body and torso use 0 on every axis.
         */
        private static float getDefaultPivotX(String boneName) {
            return switch (boneName) {
                case "right_arm" -> -5.0f;
                case "left_arm" -> 5.0f;
                case "right_leg" -> -1.9f;
                case "left_leg" -> 1.9f;
                default -> 0.0f;
            };
        }

        private static float getDefaultPivotY(String boneName) {
            return switch (boneName) {
                case "right_arm", "left_arm" -> 2.0f;
                case "right_leg", "left_leg" -> 12.0f;
                default -> 0.0f;
            };
        }

        private static float getDefaultPivotZ(String boneName) {
            return switch (boneName) {
                case "right_leg", "left_leg" -> 0.1f;
                default -> 0.0f;
            };
        }
    }

    /**
     * The constructor sorts the given list in place by time; parse always passes a fresh list, so
     * sample can assume ascending times.
     */
    private static final class Channel {
        private final List<Frame> frames;

        private Channel(List<Frame> frames) {
            this.frames = frames;
            this.frames.sort(Comparator.comparingDouble(Frame::time));
        }

        /**
         * Only objects are accepted; null, JSON null or a bare array such as [0, 90, 0] at the
         * channel level gives null, and BoneAnim.apply then skips that channel.
         */
        static Channel parse(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return null;
            }

            if (!element.isJsonObject()) {
                return null;
            }

            JsonObject obj = element.getAsJsonObject();
            List<Frame> frames = new ArrayList<>();

            // If the object is itself a vector form (post, vector or pre), it becomes a single
            // frame at time 0 and no timed keys are read.
            Vec direct = readVectorFromAny(obj);
            if (direct != null) {
                frames.add(new Frame(0f, direct));
                return new Channel(frames);
            }

            // Keys that don't parse as floats are skipped. Keys such as "0.5" and "0.50" both
            // become frames at 0.5, and sample copes with that through its span check.
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                float time;

                try {
                    time = Float.parseFloat(entry.getKey());
                } catch (NumberFormatException ignored) {
                    continue;
                }

                Vec vec = readVectorFromAny(entry.getValue());
                if (vec != null) {
                    frames.add(new Frame(time, vec));
                }
            }

            if (frames.isEmpty()) {
                return null;
            }

            return new Channel(frames);
        }

        /**
         * Times before the first frame return the first vector and times after the last return the
         * last; between frames the result is linear. With frames at 0 → (0,0,0) and 1 → (10,0,0),
         * t = 0.25 gives (2.5,0,0).
         */
        Vec sample(float t) {
            if (frames.isEmpty()) {
                return null;
            }

            if (frames.size() == 1) {
                return frames.get(0).vector;
            }

            if (t <= frames.get(0).time) {
                return frames.get(0).vector;
            }

            for (int i = 1; i < frames.size(); i++) {
                Frame a = frames.get(i - 1);
                Frame b = frames.get(i);

                if (t <= b.time) {
                    float span = b.time - a.time;
                    // Frames at (nearly) the same time return the later vector instead of dividing
                    // by a near-zero span.
                    if (span <= 0.0001f) {
                        return b.vector;
                    }

                    float alpha = (t - a.time) / span;
                    return Vec.lerp(a.vector, b.vector, alpha);
                }
            }

            return frames.get(frames.size() - 1).vector;
        }
    }

    private record Frame(float time, Vec vector) {
    }

    private record Vec(float x, float y, float z) {
        static Vec lerp(Vec a, Vec b, float alpha) {
            return new Vec(
                    a.x + (b.x - a.x) * alpha,
                    a.y + (b.y - a.y) * alpha,
                    a.z + (b.z - a.z) * alpha
            );
        }
    }

    /**
     * Order of precedence is post, then vector, then pre, each read recursively, so
     * {"pre":[1,2,3],"post":[4,5,6]} gives (4,5,6); a bare number or string gives null.
     */
    private static Vec readVectorFromAny(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }

        if (element.isJsonArray()) {
            return readVectorArray(element.getAsJsonArray());
        }

        if (!element.isJsonObject()) {
            return null;
        }

        JsonObject obj = element.getAsJsonObject();

        if (obj.has("post")) {
            Vec post = readVectorFromAny(obj.get("post"));
            if (post != null) {
                return post;
            }
        }

        if (obj.has("vector")) {
            Vec vector = readVectorFromAny(obj.get("vector"));
            if (vector != null) {
                return vector;
            }
        }

        if (obj.has("pre")) {
            Vec pre = readVectorFromAny(obj.get("pre"));
            if (pre != null) {
                return pre;
            }
        }

        return null;
    }

    /**
     * Missing components default to 0, so [5] gives (5,0,0); an element that is a non-numeric
     * string makes the whole vector null.
     */
    private static Vec readVectorArray(JsonArray arr) {
        try {
            float x = arr.size() > 0 ? arr.get(0).getAsFloat() : 0f;
            float y = arr.size() > 1 ? arr.get(1).getAsFloat() : 0f;
            float z = arr.size() > 2 ? arr.get(2).getAsFloat() : 0f;
            return new Vec(x, y, z);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static float degToRad(float degrees) {
        return degrees * (float) (Math.PI / 180.0);
    }
}
