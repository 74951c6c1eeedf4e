/*
 * Applies a stage chosen on the Jin wheel on the server. The packet carries one varint, and handle
 * queues handleJinStageRequest, which reads the Jin id and mastery from the player-variables
 * capability. It limits the request to the forms TailedBeastKind reports as unlocked. It then
 * either switches Jin off through turnOffJin or activates the chosen stage, clearing the rage
 * values and applying one of three buff tiers through PlayerTickHandler; each change ends with a
 * sync.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.entity.player.PlayerTickHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;

public class CSPacketToggleJinStage
{
    /**
     * Stage as sent by the client; the server clamps it to 0..8 before use.
     */
    private final int stage;

    public CSPacketToggleJinStage(int stage) {
        this.stage = stage;
    }

    /**
     * Decoding constructor; reads the single varint that encode writes.
     */
    public CSPacketToggleJinStage(FriendlyByteBuf buf) {
        this.stage = buf.readVarInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(stage);
    }

    public static void handle(CSPacketToggleJinStage msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            handleJinStageRequest(player, msg.stage);
        });
        ctx.setPacketHandled(true);
    }

    private static void handleJinStageRequest(ServerPlayer player, int requestedStage)
    {
        player.getCapability(Player_Capability.PLAYER_VARIABLES, null).ifPresent(capability -> {
            Player_Capability.PlayerVariables vars = capability;
            int jinId = (int) vars.getData("Jin", Integer.class.getName());
            // A Jin id of 0 or less means there is nothing to toggle, so the request is ignored.
            if (jinId <= 0) return;

            int mastery = (int) vars.getData("JinMastery", Integer.class.getName());
            int unlockedForms = TailedBeastKind.getUnlockedJinForms(jinId, mastery);

            // Clamping maps 12 to 8 and -3 to 0.
            int wheel = clamp(requestedStage, 0, 8);

            // With no unlocked forms, only stage 0 has an effect, which is to switch off.
            if (unlockedForms <= 0) {
                if (wheel == 0) {
                    turnOffJin(player, vars);
                    vars.sync(player);
                }
                return;
            }

            // A request for stage 7 with 4 unlocked forms applies stage 4.
            int wanted = Math.min(wheel, unlockedForms);

            boolean active = (boolean) vars.getData("JinActive", Boolean.class.getName());
            int current = (int) vars.getData("JinAppliedStage", Integer.class.getName());

            if (wanted == 0) {
                turnOffJin(player, vars);
                vars.sync(player);
                return;
            }

            // Asking again for the stage already applied while active switches off. A different
            // stage switches directly, without first going off.
            if (active && current == wanted) {
                turnOffJin(player, vars);
                vars.sync(player);
                return;
            }

            vars.setData("JinActive", Boolean.class.getName(), true);
            vars.setData("JinManualActive", Boolean.class.getName(), true);

            // Manual activation clears the rage counters so earlier rage values do not carry over.
            vars.setData("JinRageTimeLeft", Integer.class.getName(), 0);
            vars.setData("JinRage", Integer.class.getName(), 0);
            vars.setData("JinRageStage", Integer.class.getName(), 0);

            vars.setData("JinAppliedStage", Integer.class.getName(), wanted);

            // Map the selected form onto one of the three buff tiers
            int mapped = (wanted <= 2) ? 1 : (wanted <= 5) ? 2 : 3;
            // Example: stage 4 falls in 3..5 and applies tier 2; stage 6 applies tier 3.
            PlayerTickHandler.applyJinBuffs(player, mapped);

            vars.sync(player);
        });
    }

    /**
     * Removes the buffs, resets all six Jin keys to false or 0 and syncs; callers sync again
     * afterwards.
     */
    private static void turnOffJin(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        PlayerTickHandler.removeJinBuffs(player);
        vars.setData("JinActive", Boolean.class.getName(), false);
        vars.setData("JinManualActive", Boolean.class.getName(), false);
        vars.setData("JinAppliedStage", Integer.class.getName(), 0);
        vars.setData("JinRageTimeLeft", Integer.class.getName(), 0);
        vars.setData("JinRage", Integer.class.getName(), 0);
        vars.setData("JinRageStage", Integer.class.getName(), 0);
        vars.sync(player);
    }

    /**
     * Bounds are inclusive: clamp(9, 0, 8) is 8.
     */
    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
