/*
 * Drives the client side of bench-press training. While the player's capability data says training
 * is active, it blocks movement and attack/use input, turns key and click input into weight and
 * press packets to the server, pins the player onto the bench each tick, and moves the camera to a
 * fixed spot in front of the bench. onClientTick saves the camera type and the player's f_19794_
 * flag on the first training tick, and restoreCameraAndPhysics puts them back once training ends
 * or the world or player is gone. All handlers read the bench position, phase and rhythm origin
 * from the same player variables, and every handler runs on the Forge event bus.
 */
package net.lannedor.ninshuorigins.client.block.benchpress;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressEnduranceTrainingBlock;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressInputPacket;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressWeightPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.mixin.CameraAccessorMixin;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BenchPressTrainingClientEvents {
    private static final double CAMERA_FRONT_DISTANCE = 2.85D;
    private static final double CAMERA_HEIGHT = 3.35D;
    private static final double CAMERA_FOCUS_DEPTH = 0.625D;
    private static final double CAMERA_FOCUS_HEIGHT = 0.7D;
    private static boolean cameraActive;
    private static CameraType previousCamera;
    private static boolean previousNoPhysics;
    /**
     * Long.MIN_VALUE marks "no press sent yet"; it is reset whenever training ends so the first
     * press of a new session is never throttled.
     */
    private static long lastPressInputTick = Long.MIN_VALUE;

    private BenchPressTrainingClientEvents() {
    }

    /**
     * Maps the two key mappings read below to weight direction -1 or +1 and sends it to the
     * server, only during training phase 1. Only action 1, GLFW's press code, gets through, so
     * held keys do not repeat and releases are ignored.
     */
    @SubscribeEvent
    public static void onWeightKey(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91080_ != null || !isTraining(player) || event.getAction() != 1) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (getInt(vars, "BenchPressTrainingPhase") != 1) {
            return;
        }

        // Any other key leaves direction at 0 and nothing is sent.
        int direction = 0;
        if (event.getKey() == minecraft.f_91066_.f_92086_.getKey().m_84873_()) {
            direction = -1;
        } else if (event.getKey() == minecraft.f_91066_.f_92088_.getKey().m_84873_()) {
            direction = 1;
        }

        if (direction != 0) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SBenchPressWeightPacket(direction));
        }
    }

    /**
     * Runs at highest priority and even on cancelled events so that attack and use clicks are
     * swallowed before other handlers act on them during training.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onInteractionInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91080_ != null || !isTraining(player)) {
            return;
        }

        // Clicks are cancelled in every training phase, but a press packet is only sent in phase
        // 1.
        if (event.isAttack() || event.isUseItem()) {
            event.setCanceled(true);
            event.setSwingHand(false);

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (getInt(vars, "BenchPressTrainingPhase") != 1) {
                return;
            }

            // Throttle press inputs to at most one every two game ticks
            long now = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
            // The explicit sentinel check avoids subtracting Long.MIN_VALUE, which would overflow.
            // With presses at ticks 100, 101 and 102, only 100 and 102 are sent. The rhythm origin
            // travels with each press so the server can time it against that origin.
            if (lastPressInputTick == Long.MIN_VALUE || now - lastPressInputTick >= 2L) {
                lastPressInputTick = now;
                NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SBenchPressInputPacket(getLong(vars, "BenchPressTrainingRhythmOrigin")));
            }
        }
    }

    /**
     * Clears the two movement values and the boolean flag on the input every update while
     * training, so the player cannot walk or use that flag off the bench.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !isTraining(player)) {
            return;
        }

        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108572_ = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this work happens once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (minecraft.f_91073_ == null || player == null) {
            // No player is passed, so only the camera type is restored and the physics flag is
            // left alone.
            restoreCameraAndPhysics(minecraft, null);
            return;
        }

        if (!isTraining(player)) {
            restoreCameraAndPhysics(minecraft, player);
            return;
        }

        // State is captured only on the transition into training; capturing every tick would
        // overwrite the saved values with the ones forced below.
        if (!cameraActive) {
            cameraActive = true;
            previousCamera = minecraft.f_91066_.m_92176_();
            previousNoPhysics = player.f_19794_;
        }

        // Reapplied every tick so switching camera views during training has no lasting effect;
        // this happens before the block check, so the view is forced even when the bench is
        // missing.
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Missing or non-numeric coordinates read as 0, so a broken record points at 0,0,0 and
        // fails the block check below unless a bench happens to stand there.
        BlockPos pos = new BlockPos(getInt(vars, "BenchPressTrainingBlockX"), getInt(vars, "BenchPressTrainingBlockY"), getInt(vars, "BenchPressTrainingBlockZ"));
        BlockState state = minecraft.f_91073_.m_8055_(pos);
        if (!(state.m_60734_() instanceof BenchPressEnduranceTrainingBlock) || !state.m_61138_(DecorativeGeoBlock.FACING)) {
            return;
        }

        Direction facing = state.m_61143_(DecorativeGeoBlock.FACING);
        Vec3 trainingPosition = BenchPressTrainingHandler.getTrainingPosition(pos, facing);
        float yaw = BenchPressTrainingHandler.getTrainingYaw(facing);
        // Pitch is fixed at -10 regardless of the bench's facing; only yaw follows the facing.
        float pitch = -10.0F;

        // Pin the player to the bench and lock all rotations
        player.f_19794_ = true;
        player.m_6034_(trainingPosition.f_82479_, trainingPosition.f_82480_, trainingPosition.f_82481_);
        player.f_19790_ = trainingPosition.f_82479_;
        player.f_19791_ = trainingPosition.f_82480_;
        player.f_19792_ = trainingPosition.f_82481_;
        player.m_20256_(Vec3.f_82478_);
        player.m_6858_(false);
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.f_19859_ = yaw;
        player.f_19860_ = pitch;
        player.m_5616_(yaw);
        player.f_20886_ = yaw;
        player.m_5618_(yaw);
        player.f_20884_ = yaw;
    }

    /**
     * Lowest priority lets this run after other angle handlers so its position and angles take
     * precedence. It only applies in the front third-person view that onClientTick forces.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !isTraining(player) || minecraft.f_91066_.m_92176_() != CameraType.THIRD_PERSON_FRONT) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        BlockPos pos = new BlockPos(getInt(vars, "BenchPressTrainingBlockX"), getInt(vars, "BenchPressTrainingBlockY"), getInt(vars, "BenchPressTrainingBlockZ"));
        BlockState state = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_8055_(pos);
        if (state == null || !(state.m_60734_() instanceof BenchPressEnduranceTrainingBlock) || !state.m_61138_(DecorativeGeoBlock.FACING)) {
            return;
        }

        Direction facing = state.m_61143_(DecorativeGeoBlock.FACING);
        Vec3 front = Vec3.m_82528_(facing.m_122436_());
        Vec3 center = Vec3.m_82539_(pos);
        // The camera sits 2.85 blocks out along the facing and 3.35 up from center, and looks at a
        // point 0.625 behind center and 0.7 up. For a facing of (0,0,1) the offsets are
        // (0,3.35,2.85) and (0,0.7,-0.625), giving a look vector of (0,-2.65,-3.475) with
        // horizontal distance 3.475.
        Vec3 desiredPosition = center.m_82549_(front.m_82490_(CAMERA_FRONT_DISTANCE)).m_82520_(0.0D, CAMERA_HEIGHT, 0.0D);
        Vec3 focus = center.m_82546_(front.m_82490_(CAMERA_FOCUS_DEPTH)).m_82520_(0.0D, CAMERA_FOCUS_HEIGHT, 0.0D);

        // Express the world-space offset in the camera's local axes, since the camera moves relative to its orientation
        Vec3 delta = desiredPosition.m_82546_(event.getCamera().m_90583_());
        Vector3f forward = event.getCamera().m_253058_();
        Vector3f up = event.getCamera().m_253028_();
        Vector3f left = event.getCamera().m_252775_();
        double forwardOffset = dot(delta, forward);
        double upOffset = dot(delta, up);
        double leftOffset = dot(delta, left);
        ((CameraAccessorMixin) event.getCamera()).ninshuOrigins$move(forwardOffset, upOffset, leftOffset);

        Vec3 look = focus.m_82546_(desiredPosition);
        double horizontalDistance = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        // 57.2957763671875 is 180/π as a float, turning the computed angle into degrees; the look
        // vector's components are negated for yaw and pitch.
        event.setYaw((float) (Mth.m_14136_(-look.f_82479_, look.f_82481_) * 57.2957763671875));
        event.setPitch((float) (Mth.m_14136_(-look.f_82480_, horizontalDistance) * 57.2957763671875));
        event.setRoll(0.0F);
    }

    /**
     * Projects a world vector onto one camera axis; used to split the offset into forward, up and
     * left amounts for the accessor's move call.
     */
    private static double dot(Vec3 vector, Vector3f basis) {
        return vector.f_82479_ * basis.x() + vector.f_82480_ * basis.y() + vector.f_82481_ * basis.z();
    }

    /**
     * Does nothing unless a session was captured, so calling it on every idle tick is harmless.
     * Clearing the fields afterward makes the next training start capture fresh values.
     */
    private static void restoreCameraAndPhysics(Minecraft minecraft, LocalPlayer player) {
        if (!cameraActive) {
            return;
        }
        if (previousCamera != null) {
            minecraft.f_91066_.m_92157_(previousCamera);
        }
        if (player != null) {
            player.f_19794_ = previousNoPhysics;
        }
        cameraActive = false;
        previousCamera = null;
        previousNoPhysics = false;
        lastPressInputTick = Long.MIN_VALUE;
    }

    private static boolean isTraining(LocalPlayer player) {
        return BenchPressTrainingHandler.isTraining(CapabilityUtils.getPlayerVariables(player));
    }

    /**
     * Returns 0 when the variables are null or the stored value is not a Number; getLong below
     * follows the same rule with 0L.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0;
        }
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }

    private static long getLong(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0L;
        }
        Object value = vars.getData(key, Long.class.getName());
        return value instanceof Number number ? number.longValue() : 0L;
    }
}
