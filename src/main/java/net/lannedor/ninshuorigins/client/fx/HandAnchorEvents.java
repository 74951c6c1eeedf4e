package net.lannedor.ninshuorigins.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

/**
 * Captures hand anchors from the rendered models.
 *
 * - 3rd person: captured on RenderPlayerEvent.Pre via the body and the model's hand transform, converted to world space.
 * - 1st person: captured on RenderHandEvent (camera space) and converted to world space.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HandAnchorEvents {

    /**
     * Both arms are captured before each player render. This overwrites any anchor stored for that
     * player by the first-person path.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre e) {

        // Grab the model used to render this player.
        HumanoidModel<?> model = (HumanoidModel<?>) e.getRenderer().m_7200_();

        // The event comes before LivingEntityRenderer turns the pose to the body and scales it to the model,
        // so the same body transforms are applied here first.
        PoseStack ps = e.getPoseStack();
        ps.m_85836_();
        ps.m_252781_(Axis.f_252436_.m_252977_(180.0F - Mth.m_14189_(e.getPartialTick(), e.getEntity().f_20884_, e.getEntity().f_20883_)));
        ps.m_85841_(-1.0F, -1.0F, 1.0F);
        ps.m_85841_(0.9375F, 0.9375F, 0.9375F);
        ps.m_85837_(0.0, -1.501, 0.0);

        // Both arms are captured by their model arm, independent of the main-hand setting.
        captureHand(ps, e.getEntity(), model, HumanoidArm.RIGHT);
        captureHand(ps, e.getEntity(), model, HumanoidArm.LEFT);
        ps.m_85849_();
    }

    private static void captureHand(PoseStack ps, net.minecraft.world.entity.player.Player player,
                                    HumanoidModel<?> model, HumanoidArm arm) {

        // The nudge below comes after the hand transform, so the -0.10 offset is measured along
        // the hand's own axes.
        ps.m_85836_();
        // Apply the vanilla hand transform.
        model.m_6002_(arm, ps);

        // Slight forward nudge.
        ps.m_85837_(0.0, 0.0, -0.10);

        Matrix4f m = ps.m_85850_().m_252922_();
        Matrix3f n = ps.m_85850_().m_252943_();

        // Position: transform the origin (0,0,0) through the accumulated pose. The level's pose is
        // camera-relative and turned by the view, so it is turned back as in the first-person path.
        Vector4f wp = new Vector4f(0, 0, 0, 1).mul(m);
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();
        Quaternionf toWorld = viewToWorld(cam);
        toWorld.transform(wp);

        // Rotation taken from the normal matrix.
        Quaternionf rot = new Quaternionf();
        // setFromNormalized expects a matrix without scale. A scaled pose would give a quaternion
        // that is not unit length.
        rot.setFromNormalized(n);

        // As in the first-person path, the camera position is added to the turned-back offset.
        Vec3 camPos = cam.m_90583_();
        HandAnchor.set(player, arm, new Vec3(camPos.f_82479_ + wp.x, camPos.f_82480_ + wp.y, camPos.f_82481_ + wp.z), toWorld.mul(rot));
        ps.m_85849_();
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent e) {

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // There is no local player before a world is joined, so there is nothing to capture.
        if (player == null) return;

        // Resolve which arm corresponds to this event's InteractionHand,
        // respecting the player's main-arm setting.
        HumanoidArm arm;
        // MAIN_HAND maps to the player's main arm, and any other hand maps to the opposite arm.
        // For example, a left-handed player's off hand is RIGHT.
        if (e.getHand() == InteractionHand.MAIN_HAND) {
            arm = player.m_5737_();
        } else {
            arm = (player.m_5737_() == HumanoidArm.RIGHT) ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        }

        PoseStack ps = e.getPoseStack();
        ps.m_85836_();

        // Slight nudge toward the screen.
        ps.m_85837_(0.0, 0.0, -0.06);

        Matrix4f pose = ps.m_85850_().m_252922_();
        Matrix3f normal = ps.m_85850_().m_252943_();

        // Position in VIEW SPACE then convert to WORLD SPACE using the current camera.
        Vector4f vp = new Vector4f(0, 0, 0, 1).mul(pose);

        Camera cam = mc.f_91063_.m_109153_();
        Quaternionf toWorld = viewToWorld(cam);
        toWorld.transform(vp);
        Vec3 camPos = cam.m_90583_();
        Vec3 worldPos = new Vec3(
                camPos.f_82479_ + vp.x,
                camPos.f_82480_ + vp.y,
                camPos.f_82481_ + vp.z
        );

        // Rotation in VIEW SPACE then convert to WORLD SPACE by applying the view-to-world rotation.
        Quaternionf handRot = new Quaternionf().setFromNormalized(normal);
        // The view-to-world rotation is applied first, so worldRot = toWorld * handRot. Reversing the
        // multiply order gives a different rotation.
        Quaternionf worldRot = toWorld.mul(handRot);

        // This writes to the same slot as the third-person capture. Whichever event runs last
        // decides the anchor.
        HandAnchor.set(player, arm, worldPos, worldRot);
        ps.m_85849_();
    }

    /**
     * Turns view space into world space: back by the camera's pitch and by its yaw half a turn round,
     * since view space looks along -Z.
     */
    private static Quaternionf viewToWorld(Camera cam) {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-cam.m_90590_() - 180.0F), (float) Math.toRadians(-cam.m_90589_()), 0.0F);
    }
}
