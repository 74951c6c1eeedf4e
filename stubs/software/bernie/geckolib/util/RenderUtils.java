// Stand-in for GeckoLib 4's RenderUtils, written from this mod's calls.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    /** Bones have no pivot here; the pose is left as it is. */
    public static void translateToPivotPoint(PoseStack poseStack, GeoBone bone) {
    }
}
