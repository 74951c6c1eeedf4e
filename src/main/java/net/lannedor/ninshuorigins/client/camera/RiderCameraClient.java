/*
 * Adjusts the camera while riding a RiderCameraEntity and for Akimichi large mode or a whole-body
 * scale. Each client tick, large mode sets the local player's culling flag, keeping the previous
 * value to restore, and switches first person to third-person back. It returns to first person
 * only if this class made that switch. Each frame, the camera angles event either shifts the
 * first-person camera by the vehicle's offsets, or moves a third-person camera by the vehicle's
 * distances, falling back to the scale profile's.
 */
package net.lannedor.ninshuorigins.client.camera;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.entity.player.TransformationScaleHelper;
import net.lannedor.ninshuorigins.common.entity.RiderCameraEntity;
import net.lannedor.ninshuorigins.mixin.CameraAccessorMixin;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiderCameraClient {
    /**
     * True only while this class has switched the view from first person.
     */
    private static boolean forcedThirdPerson = false;
    /**
     * The player whose culling flag was overridden, and that flag's value before the override, so
     * it can be put back.
     */
    private static LocalPlayer noCullingPlayer = null;
    private static boolean previousNoCulling = false;

    private RiderCameraClient() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            forcedThirdPerson = false;
            restoreAkimichiCulling();
            return;
        }

        TransformationScaleHelper.ScaleProfile scaleProfile = TransformationScaleHelper.getProfile(player);
        boolean akimichiLargeMode = TransformationScaleHelper.isAkimichiLargeMode(player) || scaleProfile.hasWholeBodyScale();
        if (akimichiLargeMode) {
            // If the player object has changed, the old one gets its own flag back before the new
            // one is recorded.
            if (noCullingPlayer != null && noCullingPlayer != player) {
                noCullingPlayer.f_19811_ = previousNoCulling;
                noCullingPlayer = null;
            }
            // The original value is captured only once, so later ticks do not record the forced
            // true as the original.
            if (noCullingPlayer == null) {
                previousNoCulling = player.f_19811_;
                noCullingPlayer = player;
            }
            player.f_19811_ = true;
        } else {
            restoreAkimichiCulling();
        }

        CameraType cameraType = minecraft.f_91066_.m_92176_();
        if (akimichiLargeMode) {
            if (cameraType == CameraType.FIRST_PERSON) {
                forcedThirdPerson = true;
                minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            }
        } else if (forcedThirdPerson) {
            minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            forcedThirdPerson = false;
        }
    }

    private static void restoreAkimichiCulling() {
        if (noCullingPlayer != null) {
            noCullingPlayer.f_19811_ = previousNoCulling;
            noCullingPlayer = null;
            previousNoCulling = false;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return;
        }

        TransformationScaleHelper.ScaleProfile scaleProfile = TransformationScaleHelper.getProfile(player);
        boolean akimichiLargeMode = TransformationScaleHelper.isAkimichiLargeMode(player) || scaleProfile.hasWholeBodyScale();
        CameraType cameraType = minecraft.f_91066_.m_92176_();
        Entity vehicle = player.m_20202_();

        if (cameraType == CameraType.FIRST_PERSON) {
            if (vehicle instanceof RiderCameraEntity cameraEntity && !vehicle.m_213877_() && vehicle.m_6084_()) {
                double forwardOffset = cameraEntity.getRiderFirstPersonCameraForwardDistance();
                double heightOffset = cameraEntity.getRiderFirstPersonCameraHeightOffset();
                double sideOffset = cameraEntity.getRiderFirstPersonCameraSideOffset();
                if (forwardOffset != 0.0 || heightOffset != 0.0 || sideOffset != 0.0) {
                    Camera camera = event.getCamera();
                    // Vehicle yaw is interpolated for the frame, then forward is flattened and
                    // left is (z,0,-x). For yaw 0, forward is (0,0,1) and left is (1,0,0).
                    float renderedYaw = Mth.m_14189_((float) event.getPartialTick(), vehicle.f_19859_, vehicle.m_146908_());
                    Vec3 forward = Vec3.m_82498_(0.0F, renderedYaw).m_82542_(1.0, 0.0, 1.0).m_82541_();
                    Vec3 left = new Vec3(forward.f_82481_, 0.0, -forward.f_82479_);
                    Vec3 offset = forward.m_82490_(forwardOffset)
                            .m_82520_(0.0, heightOffset, 0.0)
                            .m_82549_(left.m_82490_(sideOffset));
                    Vec3 cameraPos = camera.m_90583_().m_82549_(offset);
                    ((CameraAccessorMixin) camera).ninshuOrigins$setPosition(cameraPos.f_82479_, cameraPos.f_82480_, cameraPos.f_82481_);
                }
            }
            return;
        }

        double backDistance;
        double heightOffset;
        double sideOffset;
        if (vehicle instanceof RiderCameraEntity cameraEntity && !vehicle.m_213877_() && vehicle.m_6084_()) {
            // A riding vehicle's offsets win over large mode, and its back distance is clamped to
            // at least 0.
            backDistance = Math.max(0.0, cameraEntity.getRiderCameraBackDistance());
            heightOffset = cameraEntity.getRiderCameraHeightOffset();
            sideOffset = cameraEntity.getRiderCameraSideOffset();
        } else if (akimichiLargeMode) {
            backDistance = scaleProfile.getAkimichiCameraBackDistance();
            heightOffset = scaleProfile.getAkimichiCameraHeightOffset();
            sideOffset = 0.0;
        } else {
            return;
        }

        // All-zero offsets leave the camera untouched.
        if (backDistance == 0.0 && heightOffset == 0.0 && sideOffset == 0.0) {
            return;
        }

        Camera camera = event.getCamera();
        ((CameraAccessorMixin) camera).ninshuOrigins$move(-backDistance, heightOffset, sideOffset);
    }

}
