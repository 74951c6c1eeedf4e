/*
 * Sets GeckoLib armor bone scales from a wearer's transformation profile, or puts them back to 1.0
 * when the wearer has no profile or no scale. Each body region is tried under several bone names.
 * Every name found in the renderer's model gets the same uniform scale on X, Y and Z, and names
 * the model lacks are skipped. The scales stay on the bones after the call, so they remain until
 * this runs again.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class GeckoArmorScaleHelper {
    private GeckoArmorScaleHelper() {
    }

    public static void applyTransformationScales(GeoArmorRenderer<?> renderer, LivingEntity wearer) {
        if (renderer == null || wearer == null) {
            return;
        }

        TransformationScaleHelper.ScaleProfile profile = TransformationScaleHelper.getProfile(wearer);
        if (profile == null || !profile.hasScale()) {
            resetCommonBones(renderer);
            return;
        }

        // A whole-body profile carries 1.0 for every part, so it passes hasScale but still writes
        // 1.0 to every listed bone here, the same result as the reset.
        scaleBone(renderer, profile.headScale, "head", "armorHead", "helmet", "Head");
        scaleBone(renderer, profile.bodyScale, "body", "torso", "chest", "armorBody", "Body");
        scaleBone(renderer, profile.rightArmScale, "right_arm", "rightArm", "armorRightArm", "RightArm", "bipedRightArm");
        scaleBone(renderer, profile.leftArmScale, "left_arm", "leftArm", "armorLeftArm", "LeftArm", "bipedLeftArm");
        scaleBone(renderer, profile.rightLegScale, "right_leg", "rightLeg", "armorRightLeg", "RightLeg", "bipedRightLeg");
        scaleBone(renderer, profile.leftLegScale, "left_leg", "leftLeg", "armorLeftLeg", "LeftLeg", "bipedLeftLeg");
    }

    public static void resetCommonBones(GeoArmorRenderer<?> renderer) {
        resetBone(renderer, "head", "armorHead", "helmet", "Head");
        resetBone(renderer, "body", "torso", "chest", "armorBody", "Body");
        resetBone(renderer, "right_arm", "rightArm", "armorRightArm", "RightArm", "bipedRightArm");
        resetBone(renderer, "left_arm", "leftArm", "armorLeftArm", "LeftArm", "bipedLeftArm");
        resetBone(renderer, "right_leg", "rightLeg", "armorRightLeg", "RightLeg", "bipedRightLeg");
        resetBone(renderer, "left_leg", "leftLeg", "armorLeftLeg", "LeftLeg", "bipedLeftLeg");
    }

    /**
     * Each name is looked up with getBone; if one model has several of the aliases, all of them
     * are scaled, not just the first.
     */
    private static void scaleBone(GeoArmorRenderer<?> renderer, float scale, String... names) {
        for (String name : names) {
            Optional<GeoBone> bone = renderer.getGeoModel().getBone(name);
            if (bone.isPresent()) {
                GeoBone b = bone.get();
                b.setScaleX(scale);
                b.setScaleY(scale);
                b.setScaleZ(scale);
            }
        }
    }

    private static void resetBone(GeoArmorRenderer<?> renderer, String... names) {
        scaleBone(renderer, 1.0F, names);
    }
}
