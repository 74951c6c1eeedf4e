/*
 * While the local player is training, which the handler decides from their capability variables,
 * attack and use clicks become punch or kick packets sent to the server. Movement input is zeroed,
 * and every client tick pins the player to the block's standing position, facing its focus point.
 * The strike side comes from which strafe key is held, and holding both or neither shows a
 * throttled hint instead. Two static tick stamps throttle strikes and hints, and both reset
 * whenever the player is not training or there is no world.
 */
package net.lannedor.ninshuorigins.client.block.taijutsuspeedtraining;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingBlock;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaijutsuSpeedTrainingClientEvents {
    /**
     * Game time of the last strike sent. Long.MIN_VALUE means none yet, and it is tested before
     * subtracting because gameTime - Long.MIN_VALUE would overflow.
     */
    private static long lastStrikeInputTick = Long.MIN_VALUE;
    /**
     * Game time of the last direction hint, with the same Long.MIN_VALUE sentinel and overflow
     * guard as lastStrikeInputTick.
     */
    private static long lastDirectionHintTick = Long.MIN_VALUE;

    private TaijutsuSpeedTrainingClientEvents() {
    }

    /**
     * HIGHEST priority with receiveCanceled lets this handler act on training clicks even when
     * another handler has already canceled the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onInteractionInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Does nothing without a player or world, while a screen is open, or when the player is
        // not training, so normal clicks are untouched.
        if (player == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null || !isTraining(player)) {
            return;
        }
        if (!event.isAttack() && !event.isUseItem()) {
            return;
        }

        // From here on every attack or use click is canceled with no arm swing, including clicks
        // dropped by the hint and throttle checks below.
        event.setCanceled(true);
        event.setSwingHand(false);

        boolean leftDown = minecraft.f_91066_.f_92086_.m_90857_();
        boolean rightDown = minecraft.f_91066_.f_92088_.m_90857_();
        long gameTime = minecraft.f_91073_.m_46467_();
        // Both keys or neither leaves the side ambiguous. The hint shows at most once per 20
        // ticks: shown at tick 100, a click at 110 gets none, one at 120 shows it again.
        if (leftDown == rightDown) {
            if (lastDirectionHintTick == Long.MIN_VALUE || gameTime - lastDirectionHintTick >= 20L) {
                lastDirectionHintTick = gameTime;
                player.m_5661_(Component.m_237113_("\u00a7eHold A for left or D for right while clicking."), true);
            }
            return;
        }

        // Strikes less than 2 ticks apart are dropped: after a strike at tick 500, a click at 501
        // is ignored and one at 502 is sent.
        if (lastStrikeInputTick != Long.MIN_VALUE && gameTime - lastStrikeInputTick < 2L) {
            return;
        }
        lastStrikeInputTick = gameTime;

        // A use click is a kick and an attack click a punch; the held left key picks the left
        // animation, otherwise the right one.
        String animationId = getHeldSideAnimation(event.isUseItem(), leftDown);
        boolean kick = event.isUseItem();
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(kick, false, animationId));
    }

    private static String getHeldSideAnimation(boolean kick, boolean leftDown) {
        if (kick) {
            return leftDown ? "kick_left1" : "kick_right1";
        }
        return leftDown ? "punch_left1" : "punch_right1";
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !isTraining(player)) {
            return;
        }

        // Clears both movement impulses and the jump flag so the player cannot walk or jump off
        // the training spot.
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108572_ = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null || !isTraining(player)) {
            lastStrikeInputTick = Long.MIN_VALUE;
            lastDirectionHintTick = Long.MIN_VALUE;
            return;
        }

        // getInt yields 0 for missing values, so absent coordinates point at the origin, and the
        // block check below then skips pinning.
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        BlockPos blockPos = new BlockPos(
                getInt(vars, "TaijutsuSpeedTrainingBlockX"),
                getInt(vars, "TaijutsuSpeedTrainingBlockY"),
                getInt(vars, "TaijutsuSpeedTrainingBlockZ"));
        BlockState blockState = minecraft.f_91073_.m_8055_(blockPos);

        // Pins nothing when the stored position no longer holds a training block with a facing.
        if (!(blockState.m_60734_() instanceof TaijutsuSpeedTrainingBlock)
                || !blockState.m_61138_(DecorativeGeoBlock.FACING)) {
            return;
        }

        Direction facing = blockState.m_61143_(DecorativeGeoBlock.FACING);
        Vec3 standingPos = TaijutsuSpeedTrainingHandler.getStandingPosition(blockPos, facing);
        Vec3 focusPos = TaijutsuSpeedTrainingHandler.getFocusPosition(blockPos);

        // The previous-tick position fields are set along with the position, so rendering does not
        // interpolate a slide from the old spot. Velocity is zeroed and sprinting is switched off.
        player.m_6034_(standingPos.f_82479_, standingPos.f_82480_, standingPos.f_82481_);
        player.f_19790_ = standingPos.f_82479_;
        player.f_19791_ = standingPos.f_82480_;
        player.f_19792_ = standingPos.f_82481_;
        player.m_20256_(Vec3.f_82478_);
        player.m_6858_(false);

        face(player, focusPos);
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, so a target straight along +Z (dx 0, dz 1) gives
     * 90 - 90 = 0. Pitch is negative when the target is above the eyes. Current and previous
     * rotation, head yaw and body yaw all get the same values, so no turn is interpolated.
     */
    private static void face(LocalPlayer player, Vec3 target) {
        double dx = target.f_82479_ - player.m_20185_();
        double dz = target.f_82481_ - player.m_20189_();
        double dy = target.f_82480_ - player.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));

        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.f_19859_ = yaw;
        player.f_19860_ = pitch;
        player.m_5616_(yaw);
        player.f_20886_ = yaw;
        player.m_5618_(yaw);
        player.f_20884_ = yaw;
    }

    private static boolean isTraining(LocalPlayer player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        return TaijutsuSpeedTrainingHandler.isTraining(vars);
    }

    /**
     * A null variable set or a non-numeric value gives 0.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0;
        }
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }
}
