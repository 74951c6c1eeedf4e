/*
 * Handles a client-to-server packet that switches the player's dojutsu on or off by flipping the
 * "Dojutsu_Active" flag in PlayerVariables. handle queues pressAction with the sender, the type
 * and the pressed time. pressAction acts only on type 0 and forces the flag off whenever chakra is
 * zero or below. When the flag is switched on, a sound plays for each of Byakugan and Ketsuryugan
 * that either eye's tag names. The *Safe helpers turn missing or wrongly typed stored values into
 * false, 0 or an empty tag, so the checks never cast directly.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketDojutsuPressed {

    int type;
    int pressedMS;

    public CSPacketDojutsuPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    // ================================================================
    // Networking encode / decode
    // ================================================================
    public static void encode(CSPacketDojutsuPressed msg, FriendlyByteBuf buf) {
        // decode must read the two ints in this same order: type first, then pressedMS.
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketDojutsuPressed decode(FriendlyByteBuf buf) {
        return new CSPacketDojutsuPressed(
                buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(CSPacketDojutsuPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The sender, type and pressedMS are passed to pressAction when the queued work runs, not
        // when the packet arrives.
        context.enqueueWork(() -> pressAction(
                context.getSender(),
                msg.type,
                msg.pressedMS
        ));

        context.setPacketHandled(true);
    }

    // ================================================================
    // PRESS ACTION
    // ================================================================
    public static void pressAction(Player player, int type, int pressedMS) {

        if (player == null) return;

        if (type != 0) return; // Only type 0 is handled

        if (player.m_9236_().m_5776_()) return;

        Player_Capability.PlayerVariables playerVariables =
                CapabilityUtils.getPlayerVariables(player);

        if (playerVariables == null) return;

        // ------------------------------
        // Is active?
        // ------------------------------
        boolean active = getBooleanSafe(playerVariables, "Dojutsu_Active");

        // Chakra obrigatório
        int chakra = getIntSafe(playerVariables, "Chakra");
        // The chakra check comes before the toggle, so with chakra 0 a press always ends with the
        // flag false and plays no sound, whether the dojutsu was on or off; a missing Chakra value
        // counts as 0.
        if (chakra <= 0) {
            // mesmo que esteja ativo, limpa estado e não executa efeitos “extras”
            playerVariables.setData("Dojutsu_Active", Boolean.class.getName(), false);
            playerVariables.sync(player);
            return;
        }

        // ------------------------------
        // Toggle mode
        // ------------------------------
        if (!active) {
            playerVariables.setData("Dojutsu_Active", Boolean.class.getName(), true);
            playerVariables.sync(player);

            // Sound
            if (hasDojutsu(playerVariables, Dojutsu.Enum.BYAKUGAN)) {
                playByakuganSound(player);
            }

            if (hasDojutsu(playerVariables, Dojutsu.Enum.KETSURYUGAN)) {
                playKetsuryuganSound(player);
            }

        } else {
            // Switching off only clears the flag; no sound is played for deactivation.
            playerVariables.setData("Dojutsu_Active", Boolean.class.getName(), false);
            playerVariables.sync(player);
        }
    }

    // ================================================================
    // HELPERS
    // ================================================================
    private static boolean hasDojutsu(Player_Capability.PlayerVariables vars, Dojutsu.Enum dojutsu) {
        if (vars == null || dojutsu == null) return false;

        CompoundTag leftEye  = getCompoundSafe(vars, "Left_Eye");
        CompoundTag rightEye = getCompoundSafe(vars, "Right_Eye");

        // The dojutsu counts as present when either eye matches, and a missing eye entry becomes
        // an empty tag that isDojutsu rejects.
        return isDojutsu(leftEye, dojutsu) || isDojutsu(rightEye, dojutsu);
    }

    private static boolean isDojutsu(CompoundTag eyeTag, Dojutsu.Enum dojutsu) {
        if (eyeTag == null || eyeTag.m_128456_()) return false;
        if (!eyeTag.m_128441_("TYPE")) return false;
        // Returns true only when the tag is non-null, passes both tag checks and its "TYPE"
        // integer equals the dojutsu's ID.
        return eyeTag.m_128451_("TYPE") == dojutsu.getID();
    }

    private static void playByakuganSound(Player player) {
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                NinshuSounds.BYAKUGAN.get(),
                SoundSource.PLAYERS,
                0.85F,
                1.35F
        );
    }

    private static void playKetsuryuganSound(Player player) {
        // This differs from the Byakugan helper only in the sound and in the two float arguments.
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                NinshuSounds.KETSURYUGAN.get(),
                SoundSource.PLAYERS,
                1.2F,
                1.0F
        );
    }

    private static boolean getBooleanSafe(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        // Anything other than a stored Boolean true, including null or another type, reads as
        // false.
        return value instanceof Boolean b && b;
    }

    private static int getIntSafe(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        // Any Number is narrowed with intValue, so a stored Long or Double is accepted; a missing
        // or non-numeric value gives 0.
        return value instanceof Number n ? n.intValue() : 0;
    }

    private static CompoundTag getCompoundSafe(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, CompoundTag.class.getName());
        // A fresh empty tag is returned instead of null, so callers can pass the result straight
        // to isDojutsu.
        return value instanceof CompoundTag tag ? tag : new CompoundTag();
    }

}
