/*
 * Handles the client-to-server packet sent on a jutsu key press, which carries two ints, type and
 * pressedMS. handle queues pressAction, and pressAction does one of two things: type 1 cancels
 * healing and every running hold jutsu, while any other type casts the jutsu selected on the
 * player's current release item. Running hold jutsu are tracked as Boolean flags in the player's
 * capability variables and read through isActive. Before a new jutsu starts, stopAllOtherHoldJutsu
 * stops whichever other flagged hold jutsu are running. Flag changes reach the client through
 * vars.sync(player), which is called after the stops.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.clan.AburameReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.EarthReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WindReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketJutsuPressed {

    /**
     * type 1 means cancel in pressAction; every other value casts the selected jutsu.
     */
    int type, pressedMS;
    public CSPacketJutsuPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    /**
     * Writes type then pressedMS as two ints; decode must read them in the same order.
     */
    public static void encode(CSPacketJutsuPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketJutsuPressed decode(FriendlyByteBuf buf) {
        return new CSPacketJutsuPressed(
                buf.readInt(),
                buf.readInt()
        );
    }

    /**
     * Packets arrive off the main thread, so enqueueWork defers pressAction to the server's main
     * thread; the packet is marked handled right away, before the queued work runs.
     */
    public static void handle(CSPacketJutsuPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
        context.setPacketHandled(true);
    }

    /**
     * True only when the stored value equals Boolean.TRUE; null vars, a missing key or a false
     * value all count as inactive.
     */
    private static boolean isActive(Player_Capability.PlayerVariables vars, String key) {
        return vars != null && Boolean.TRUE.equals(vars.getData(key, Boolean.class.getName()));
    }

    /**
     * Any one of the four eye-pluck flags counts. While one is set, pressAction starts no jutsu.
     */
    private static boolean isEyePlucking(Player_Capability.PlayerVariables vars) {
        return vars != null && (isActive(vars, "EyePlucking")
                || isActive(vars, "EyeGrappled")
                || isActive(vars, "EyePluckGrapple")
                || isActive(vars, "EyePluckActive"));
    }

    /**
     * Stops each flagged hold jutsu except the one whose key equals exceptKey. An empty string
     * matches no key, so every active one is stopped. Insect rope is checked through hasActive
     * rather than a flag. Nothing is synced here, so callers sync afterwards.
     */
    private static void stopAllOtherHoldJutsu(Player player, Player_Capability.PlayerVariables vars, String exceptKey) {
        if (!"FireDragonBulletActive".equals(exceptKey)
                && isActive(vars, "FireDragonBulletActive")) {
            FireReleaseItem.FireDragonBulletJutsu.stop(player);
        }

        if (!"BlastWaveWildDanceActive".equals(exceptKey)
                && isActive(vars, "BlastWaveWildDanceActive")) {
            FireReleaseItem.BlastWaveWildDanceJutsu.stop(player);
        }

        if (!"GreatBreakthroughActive".equals(exceptKey)
                && isActive(vars, "GreatBreakthroughActive")) {
            WindReleaseItem.GreatBreakthroughJutsu.stop(player);
        }

        if (!"GreatAnnihilationActive".equals(exceptKey)
                && isActive(vars, "GreatAnnihilationActive")) {
            FireReleaseItem.GreatAnnihilationJutsu.stop(player);
        }

        if (!"EarthRampartActive".equals(exceptKey)
                && isActive(vars, "EarthRampartActive")) {
            EarthReleaseItem.EarthRampartJutsu.stop(player);
        }

        if (!"WaterFormationPillarActive".equals(exceptKey)
                && isActive(vars, "WaterFormationPillarActive")) {
            WaterReleaseItem.WaterFormationPillarJutsu.stop(player);
        }

        if (!"WaterBulletActive".equals(exceptKey)
                && isActive(vars, "WaterBulletActive")) {
            WaterReleaseItem.WaterBullet.stop(player);
        }

        if (!"SpindleFormationActive".equals(exceptKey)
                && isActive(vars, "SpindleFormationActive")) {
            AburameReleaseItem.SpindleFormation.stop(player, true);
        }

        if (!"InsectWallActive".equals(exceptKey)
                && isActive(vars, "InsectWallActive")) {
            AburameReleaseItem.InsectWall.stop(player, true);
        }

        if (!"InsectRopeActive".equals(exceptKey)
                && AburameReleaseItem.InsectRope.hasActive(player)) {
            AburameReleaseItem.InsectRope.release(player, true);
        }
    }

    /**
     * context.getSender() may be null, for example when no server player sent the packet, so
     * pressAction bails out.
     */
    public static void pressAction(Player player, int type, int pressedMS){
        if (player == null)
            return;

        if (player.m_9236_().m_5776_()) return;

        // Cancel path: clears Healing, stops every hold jutsu including insect rope, then syncs
        // once. Unlike stopAllOtherHoldJutsu, it also clears Healing.
        if (type == 1) {
            player.getCapability(Player_Capability.PLAYER_VARIABLES, null).ifPresent(vars -> {
                if (isActive(vars, "Healing")) {
                    vars.setData("Healing", Boolean.class.getName(), false);
                }

                if (isActive(vars, "FireDragonBulletActive")) {
                    FireReleaseItem.FireDragonBulletJutsu.stop(player);
                }
                if (isActive(vars, "BlastWaveWildDanceActive")) {
                    FireReleaseItem.BlastWaveWildDanceJutsu.stop(player);
                }
                if (isActive(vars, "GreatBreakthroughActive")) {
                    WindReleaseItem.GreatBreakthroughJutsu.stop(player);
                }
                if (isActive(vars, "GreatAnnihilationActive")) {
                    FireReleaseItem.GreatAnnihilationJutsu.stop(player);
                }
                if (isActive(vars, "WaterFormationPillarActive")) {
                    WaterReleaseItem.WaterFormationPillarJutsu.stop(player);
                }
                if (isActive(vars, "WaterBulletActive")) {
                    WaterReleaseItem.WaterBullet.stop(player);
                }
                if (isActive(vars, "EarthRampartActive")) {
                    EarthReleaseItem.EarthRampartJutsu.stop(player);
                }
                if (isActive(vars, "SpindleFormationActive")) {
                    AburameReleaseItem.SpindleFormation.stop(player, true);
                }
                if (isActive(vars, "InsectWallActive")) {
                    AburameReleaseItem.InsectWall.stop(player, true);
                }
                if (AburameReleaseItem.InsectRope.hasActive(player)) {
                    AburameReleaseItem.InsectRope.release(player, true);
                }

                vars.sync(player);
            });
            return;
        }


        // The eye-pluck check comes before any release lookup, so an eye-plucking player never
        // reaches a cast.
        Player_Capability.PlayerVariables checkVars = CapabilityUtils.getPlayerVariables(player);
        if (isEyePlucking(checkVars)) return;

        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        // With no releases capability there is nothing to cast from.
        if (releases == null) return;

        // The jutsu comes from the stack in the currently selected release slot. Its index is then
        // read from that stack at 172.
        ItemStack stack = releases.getStackAtIndex(releases.getCurrent_Release());
        if (stack.m_41619_()) return;

        if (!(stack.m_41720_() instanceof Release_Base)) return;

        Release_Base release = (Release_Base) stack.m_41720_();

        int jutsuID = release.getCurrentJutsuIndexFromStack(stack);
        NinshuJutsu jutsu = release.getJutsu(jutsuID);

        // A null result means the index maps to no jutsu, so the press does nothing.
        if (jutsu == null) return;

        player.getCapability(Player_Capability.PLAYER_VARIABLES, null).ifPresent(vars -> {

            if (isEyePlucking(vars)) {
                stopAllOtherHoldJutsu(player, vars, "");
                vars.sync(player);
                return;
            }

            // Hold-jutsu branches share one pattern: first stop every other hold jutsu, then
            // execute only when this jutsu's own flag is unset. Pressing again while it runs
            // therefore starts no second copy; the press only stops the others.
            if (jutsu instanceof EarthReleaseItem.EarthRampartJutsu) {
                stopAllOtherHoldJutsu(player, vars, "EarthRampartActive");
                if (!isActive(vars, "EarthRampartActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof WaterReleaseItem.WaterBullet) {
                stopAllOtherHoldJutsu(player, vars, "WaterBulletActive");
                if (!isActive(vars, "WaterBulletActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            // The fire branches also clear Healing and sync before the active check. The client
            // then sees healing off and the other jutsu stopped even when this one is already
            // running and nothing new starts.
            if (jutsu instanceof FireReleaseItem.BlastWaveWildDanceJutsu) {
                vars.setData("Healing", Boolean.class.getName(), false);

                stopAllOtherHoldJutsu(player, vars, "BlastWaveWildDanceActive");
                vars.sync(player);

                if (!isActive(vars, "BlastWaveWildDanceActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            // Here the sync happens only on the path that starts the jutsu, right before
            // executeJutsu.
            if (jutsu instanceof WindReleaseItem.GreatBreakthroughJutsu) {
                stopAllOtherHoldJutsu(player, vars, "GreatBreakthroughActive");
                if (!isActive(vars, "GreatBreakthroughActive")) {
                    vars.sync(player);
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof FireReleaseItem.GreatAnnihilationJutsu) {
                stopAllOtherHoldJutsu(player, vars, "GreatAnnihilationActive");
                if (!isActive(vars, "GreatAnnihilationActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof WaterReleaseItem.WaterFormationPillarJutsu) {
                stopAllOtherHoldJutsu(player, vars, "WaterFormationPillarActive");
                if (!isActive(vars, "WaterFormationPillarActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof FireReleaseItem.FireDragonBulletJutsu) {
                vars.setData("Healing", Boolean.class.getName(), false);

                stopAllOtherHoldJutsu(player, vars, "FireDragonBulletActive");
                vars.sync(player);

                if (!isActive(vars, "FireDragonBulletActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof AburameReleaseItem.SpindleFormation) {
                stopAllOtherHoldJutsu(player, vars, "SpindleFormationActive");
                if (!isActive(vars, "SpindleFormationActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            if (jutsu instanceof AburameReleaseItem.InsectWall) {
                stopAllOtherHoldJutsu(player, vars, "InsectWallActive");
                if (!isActive(vars, "InsectWallActive")) {
                    release.executeJutsu(jutsuID, player, player.m_9236_());
                }
                return;
            }

            // Insect rope has no active-flag guard, so it executes on every press once the other
            // hold jutsu are stopped.
            if (jutsu instanceof AburameReleaseItem.InsectRope) {
                stopAllOtherHoldJutsu(player, vars, "InsectRopeActive");
                release.executeJutsu(jutsuID, player, player.m_9236_());
                return;
            }

            // These two clear all hold jutsu, because no key equals the empty exception. They sync
            // before casting, exactly like the fallback below.
            if (jutsu instanceof AburameReleaseItem.ParasiticGiantInsect) {
                stopAllOtherHoldJutsu(player, vars, "");
                vars.sync(player);
                release.executeJutsu(jutsuID, player, player.m_9236_());
                return;
            }

            if (jutsu instanceof AburameReleaseItem.ParasiticDestructionInsects) {
                stopAllOtherHoldJutsu(player, vars, "");
                vars.sync(player);
                release.executeJutsu(jutsuID, player, player.m_9236_());
                return;
            }

            // Fallback for any jutsu not matched above: stop every hold jutsu, sync, then cast.
            stopAllOtherHoldJutsu(player, vars, "");
            vars.sync(player);
            release.executeJutsu(jutsuID, player, player.m_9236_());
        });
    }

}
