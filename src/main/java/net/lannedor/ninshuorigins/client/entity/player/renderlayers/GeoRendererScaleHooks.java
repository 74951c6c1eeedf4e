package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.lannedor.ninshuorigins.client.entity.player.GeoArmorRenderScaleContext;
import net.lannedor.ninshuorigins.client.entity.player.TransformationScaleHelper;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Proportion-based Geo armor renderer hooks.
 *
 * Raw transformation scales are not applied directly to Geo armor bones; each
 * body-part scale is compressed by a strength factor before being multiplied
 * into the bone scale, and the original bone scale is restored after rendering.
 */
public final class GeoRendererScaleHooks {

    /**
     * Global Geo armor softening factor.
     *
     * Raw transformation value:   1.30
     * Geo effective value:        1 + ((1.30 - 1.0) * 0.38) ~= 1.114
     *
     * Raw transformation value:   1.35
     * Geo effective value:        1 + ((1.35 - 1.0) * 0.38) ~= 1.133
     */
    private static final float GEO_ARMOR_DEFAULT_STRENGTH = 0.38F;

    /**
     * Stronger reduction for the width and depth of right-arm bones.
     *
     * Raw transformation value: 1.35
     * Width effective value:    1 + ((1.35 - 1.0) * 0.24) ~= 1.084
     */
    private static final float RIGHT_ARM_WIDTH_STRENGTH = 0.24F;

    /**
     * Length is kept a little stronger than radial width for right-arm bones.
     */
    private static final float RIGHT_ARM_LENGTH_STRENGTH = 0.36F;

    private GeoRendererScaleHooks() {
    }

    /**
     * Keyed by bone identity. It holds a bone's original scale from its first apply until its
     * restore, so every apply must be paired with a restore for the same bone.
     */
    private static final Map<GeoBone, float[]> SCALE_BACKUPS = new IdentityHashMap<>();

    /**
     * Called right before GeoArmorRenderer renders a bone.
     *
     * Backs up the bone's scale once, then multiplies scaleX/scaleY/scaleZ
     * by the compressed scale of the matching body part of the wearer.
     */
    public static void applyBoneScaleBeforeRender(GeoBone bone) {
        if (bone == null)
            return;

        // Without a wearer in the render context, the bone is left unscaled and no backup is
        // taken.
        LivingEntity wearer = GeoArmorRenderScaleContext.getWearer();
        if (wearer == null)
            return;

        TransformationScaleHelper.ScaleProfile profile = TransformationScaleHelper.getProfile(wearer);
        if (profile == null || !profile.hasScale())
            return;

        float[] scale = getScaleForBone(bone.getName(), profile);
        // An all-1 scale leaves without a backup, so the later restore finds nothing and leaves
        // the bone unchanged.
        if (isNormalScale(scale))
            return;

        // The backup is taken only once. A second apply before restore multiplies again, for
        // example 1.0 * 1.133 * 1.133 ~= 1.284, but restore still returns the true original 1.0.
        if (!SCALE_BACKUPS.containsKey(bone)) {
            SCALE_BACKUPS.put(bone, new float[] {
                    bone.getScaleX(),
                    bone.getScaleY(),
                    bone.getScaleZ()
            });
        }

        // Multiplies onto the current scale, so scale already set on the bone is kept and then
        // enlarged.
        bone.setScaleX(bone.getScaleX() * scale[0]);
        bone.setScaleY(bone.getScaleY() * scale[1]);
        bone.setScaleZ(bone.getScaleZ() * scale[2]);
    }

    /**
     * Restores the original bone scale after the part has rendered.
     *
     * This prevents scale from accumulating across renders.
     */
    public static void restoreBoneScaleAfterRender(GeoBone bone) {
        if (bone == null)
            return;

        // Removing the entry keeps the map from holding bones after restore. A null backup means
        // apply never changed this bone.
        float[] backup = SCALE_BACKUPS.remove(bone);
        if (backup == null)
            return;

        bone.setScaleX(backup[0]);
        bone.setScaleY(backup[1]);
        bone.setScaleZ(backup[2]);
    }

    /**
     * Picks the compressed scale for a bone from its normalized name.
     * Right-arm bones use separate width and length strengths; other known
     * body parts use the default strength; unknown bones keep normal scale.
     */
    private static float[] getScaleForBone(String rawName, TransformationScaleHelper.ScaleProfile profile) {
        if (rawName == null || rawName.isBlank()) {
            return normalScale();
        }

        // Normalizing lets naming variants share one check. For example "Right_Arm" and
        // "armor-right-arm" become "rightarm" and "armorrightarm".
        String normalized = rawName.toLowerCase(Locale.ROOT)
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "");

        // The first matching group wins. Because the contains checks overlap, order matters:
        // "bodyrightarm" gets the right-arm scale, not the body scale.
        if (isRightArmBone(normalized)) {
            // Softer width + controlled length.
            float x = compressedScale(profile.rightArmScale, RIGHT_ARM_WIDTH_STRENGTH);
            float y = compressedScale(profile.rightArmScale, RIGHT_ARM_LENGTH_STRENGTH);
            float z = compressedScale(profile.rightArmScale, RIGHT_ARM_WIDTH_STRENGTH);
            return new float[] { x, y, z };
        }

        if (isLeftArmBone(normalized)) {
            float scale = compressedScale(profile.leftArmScale, GEO_ARMOR_DEFAULT_STRENGTH);
            return new float[] { scale, scale, scale };
        }

        if (isBodyBone(normalized)) {
            float scale = compressedScale(profile.bodyScale, GEO_ARMOR_DEFAULT_STRENGTH);
            return new float[] { scale, scale, scale };
        }

        if (isHeadBone(normalized)) {
            float scale = compressedScale(profile.headScale, GEO_ARMOR_DEFAULT_STRENGTH);
            return new float[] { scale, scale, scale };
        }

        if (isRightLegBone(normalized)) {
            float scale = compressedScale(profile.rightLegScale, GEO_ARMOR_DEFAULT_STRENGTH);
            return new float[] { scale, scale, scale };
        }

        if (isLeftLegBone(normalized)) {
            float scale = compressedScale(profile.leftLegScale, GEO_ARMOR_DEFAULT_STRENGTH);
            return new float[] { scale, scale, scale };
        }

        // Unknown bones come back all 1, so apply skips them.
        return normalScale();
    }

    private static float[] normalScale() {
        return new float[] { 1.0F, 1.0F, 1.0F };
    }

    private static boolean isNormalScale(float[] scale) {
        return scale[0] == 1.0F && scale[1] == 1.0F && scale[2] == 1.0F;
    }

    /**
     * Converts a raw scale multiplier into a compressed Geo-safe multiplier.
     *
     * Example with strength 0.38:
     * raw 1.35 -> safe 1.133
     */
    private static float compressedScale(float rawScale, float strength) {
        // Only enlargement is applied. Raw scales at or below 1, such as 0.8, become 1.0, so armor
        // is never shrunk.
        if (rawScale <= 1.0F)
            return 1.0F;

        return 1.0F + ((rawScale - 1.0F) * strength);
    }

    private static boolean isRightArmBone(String name) {
        return name.equals("rightarm")
                || name.equals("armorrightarm")
                || name.equals("bipedrightarm")
                || name.contains("armorrightarm")
                || name.contains("rightarm")
                || name.contains("rightsleeve")
                || name.contains("rightgauntlet")
                || name.contains("rightshoulder")
                || name.contains("rightforearm")
                || name.contains("rightwrist");
    }

    private static boolean isLeftArmBone(String name) {
        return name.equals("leftarm")
                || name.equals("armorleftarm")
                || name.equals("bipedleftarm")
                || name.contains("armorleftarm")
                || name.contains("leftarm")
                || name.contains("leftsleeve")
                || name.contains("leftgauntlet")
                || name.contains("leftshoulder")
                || name.contains("leftforearm")
                || name.contains("leftwrist");
    }

    private static boolean isBodyBone(String name) {
        return name.equals("body")
                || name.equals("torso")
                || name.equals("chest")
                || name.equals("armorbody")
                || name.equals("bipedbody")
                || name.contains("torso")
                || name.contains("chest")
                || name.contains("body")
                || name.contains("jacket");
    }

    private static boolean isHeadBone(String name) {
        return name.equals("head")
                || name.equals("helmet")
                || name.equals("armorhead")
                || name.equals("bipedhead")
                || name.contains("helmet")
                || name.contains("head")
                || name.contains("hat");
    }

    private static boolean isRightLegBone(String name) {
        return name.equals("rightleg")
                || name.equals("armorrightleg")
                || name.equals("bipedrightleg")
                || name.contains("rightleg")
                || name.contains("rightboot")
                || name.contains("rightpants");
    }

    private static boolean isLeftLegBone(String name) {
        return name.equals("leftleg")
                || name.equals("armorleftleg")
                || name.equals("bipedleftleg")
                || name.contains("leftleg")
                || name.contains("leftboot")
                || name.contains("leftpants");
    }

}
