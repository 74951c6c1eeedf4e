/*
 * Locks the client into a third-person combat view aimed at a fight partner for a set number of
 * level ticks. lock() saves the player's camera mode and records both entity ids and an end tick.
 * While the lock holds, onMovementInput blanks the player's movement input every update. At the
 * end of each client tick, onClientTick re-forces the camera and turns the player toward the other
 * fighter. When the time runs out, the level or player is gone, or either entity can't be found,
 * clear() restores the saved camera and resets all fields.
 */
package net.lannedor.ninshuorigins.client.network;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientCombatCameraLock {
    /**
     * Shared by both event handlers; only lock() sets it to true and only clear() sets it to
     * false.
     */
    private static boolean active;
    private static int attackerId = -1;
    private static int targetId = -1;
    /**
     * Absolute level tick after which the lock ends, compared against the level's tick counter in
     * onClientTick.
     */
    private static long lockUntilClientTick;
    /**
     * Camera mode captured when the lock first starts, so clear() can restore it; null means
     * nothing was saved.
     */
    private static CameraType oldCameraType;

    private ClientCombatCameraLock() {}

    public static boolean isLocked() {
        return active;
    }

    /**
     * A lock is only possible while a level and local player exist, otherwise the call does
     * nothing. Calling again while locked extends or retargets the lock.
     */
    public static void lock(int durationTicks, int attackerEntityId, int targetEntityId) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        // Saved only on the first lock, so a re-lock during an active lock still restores the
        // camera the player had before any lock, not the forced third-person view.
        if (!active) {
            oldCameraType = minecraft.f_91066_.m_92176_();
        }

        active = true;
        attackerId = attackerEntityId;
        targetId = targetEntityId;
        // Durations below 1 are raised to 1. For example, at tick 1000 with 20 ticks this stores
        // 1020, and onClientTick clears the lock on tick 1021.
        lockUntilClientTick = minecraft.f_91073_.m_46467_() + Math.max(1, durationTicks);

        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
    }

    private static void clear() {
        Minecraft minecraft = Minecraft.m_91087_();

        // If no camera mode was saved, the current one is left as is.
        if (oldCameraType != null) {
            minecraft.f_91066_.m_92157_(oldCameraType);
        }

        active = false;
        attackerId = -1;
        targetId = -1;
        oldCameraType = null;
        lockUntilClientTick = 0L;
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!active) {
            return;
        }

        // Zeroes the two float movement values and clears the two boolean flags, so the player
        // can't move by keys while locked.
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick in the END phase and does nothing while unlocked.
        if (event.phase != TickEvent.Phase.END || !active) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        if (minecraft.f_91073_ == null || player == null) {
            clear();
            return;
        }

        if (minecraft.f_91073_.m_46467_() > lockUntilClientTick) {
            clear();
            return;
        }

        Entity attacker = minecraft.f_91073_.m_6815_(attackerId);
        Entity target = minecraft.f_91073_.m_6815_(targetId);

        if (attacker == null || target == null) {
            clear();
            return;
        }

        // Applied every tick, so the player can't switch out of third-person while the lock lasts.
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);

        // If the local player is the attacker it looks at the target. In every other case, as
        // target or onlooker, it looks at the attacker.
        Entity focus = player.m_19879_() == attackerId ? target : attacker;
        faceEntity(player, focus);
    }

    /**
     * Yaw comes from atan2 of the horizontal offset minus 90 degrees. A focus straight along +z
     * (dx 0, dz 1) gives 90 - 90 = 0. Pitch is the negated elevation angle, so a focus 1 block up
     * and 1 block away gives -45, looking up.
     */
    private static void faceEntity(LocalPlayer player, Entity focus) {
        double dx = focus.m_20185_() - player.m_20185_();
        double dz = focus.m_20189_() - player.m_20189_();
        double dy = focus.m_20188_() - player.m_20188_();

        double horizontal = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));

        // Each of these setter calls and field writes receives the same yaw or pitch, so all of
        // them agree on the new facing for this tick.
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.f_19859_ = yaw;
        player.f_19860_ = pitch;
        player.m_5616_(yaw);
        player.f_20886_ = yaw;
        player.m_5618_(yaw);
        player.f_20884_ = yaw;
    }
}
