/*
 * Toggles two mark states kept in the sender's player variables when a client presses a key: a
 * Karma flag, and a Cursemark with a chosen stage. The message carries an int type and an int
 * value. handle queues pressAction, which finds the variables and dispatches on type to
 * handleKarma or handleCursemark. Each change is written through setData and followed by
 * vars.sync(player). Reads go through getBool and getInt, which fall back to false or a default
 * when a key is missing or holds another type.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSMarkActivationPressed {

    /**
     * Values of the message's type field; pressAction does nothing for any other value.
     */
    private static final int TYPE_KARMA = 0;
    private static final int TYPE_CURSEMARK = 1;

    /**
     * Stage numbers stored under Cursemark_Stage; 0 also counts as "none" for Cursemark_Type and
     * Cursemark_Unlocked.
     */
    private static final int CURSEMARK_STAGE_INACTIVE = 0;
    private static final int CURSEMARK_STAGE_MARK = 1;
    private static final int CURSEMARK_STAGE_TRANSFORMED = 2;

    int type;
    /**
     * Only the Cursemark path reads pressedMS, where clampSelectableCursemarkStage turns it into a
     * stage.
     */
    int pressedMS;

    public CSMarkActivationPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSMarkActivationPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSMarkActivationPressed decode(FriendlyByteBuf buf) {
        return new CSMarkActivationPressed(buf.readInt(), buf.readInt());
    }

    public static void handle(CSMarkActivationPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Player player = context.getSender();
            if (player != null) pressAction(player, msg.type, msg.pressedMS);
        });
        context.setPacketHandled(true);
    }

    /**
     * Public so it can be called without a packet. It returns early on a null player, when m_5776_
     * of m_9236_ is true, or when no variables are found.
     */
    public static void pressAction(Player player, int type, int pressedMS) {
        if (player == null) return;
        if (player.m_9236_().m_5776_()) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        switch (type) {
            case TYPE_KARMA -> handleKarma(player, vars);
            case TYPE_CURSEMARK -> handleCursemark(player, vars, pressedMS);
            default -> {
            }
        }
    }

    /**
     * A missing or non-Boolean Karma_Active counts as false, so the first press sets it to true
     * and each later press flips it.
     */
    private static void handleKarma(Player player, Player_Capability.PlayerVariables vars) {
        boolean active = getBool(vars, "Karma_Active");
        vars.setData("Karma_Active", Boolean.class.getName(), !active);
        vars.sync(player);
    }

    /**
     * Without a type or an unlock level above 0, the mark is forced off and synced, even if it was
     * already off. The unlock level is clamped to 0..3 before that check.
     */
    private static void handleCursemark(Player player, Player_Capability.PlayerVariables vars, int pressedMS) {
        int cursemarkType = getInt(vars, "Cursemark_Type", CURSEMARK_STAGE_INACTIVE);
        int cursemarkUnlocked = clamp(getInt(vars, "Cursemark_Unlocked", CURSEMARK_STAGE_INACTIVE), CURSEMARK_STAGE_INACTIVE, 3);

        if (cursemarkType <= CURSEMARK_STAGE_INACTIVE || cursemarkUnlocked <= CURSEMARK_STAGE_INACTIVE) {
            setCursemarkInactive(player, vars);
            return;
        }

        // The sent press value picks the requested stage
        int selectedStage = clampSelectableCursemarkStage(pressedMS);
        // Stage 2 needs an unlock level of at least 2; otherwise the press is ignored and nothing
        // is synced. For example, pressedMS 5 with Cursemark_Unlocked 1 selects stage 2 and
        // returns here.
        if (selectedStage == CURSEMARK_STAGE_TRANSFORMED && cursemarkUnlocked < CURSEMARK_STAGE_TRANSFORMED) return;

        boolean active = getBool(vars, "Cursemark_Active");
        // Clamped to 0..2 before the comparison, so a stored 7 counts as stage 2.
        int currentStage = clampCursemarkStage(getInt(vars, "Cursemark_Stage", CURSEMARK_STAGE_INACTIVE));

        // Selecting the already active stage turns the mark off
        if (active && currentStage == selectedStage) {
            setCursemarkInactive(player, vars);
            return;
        }

        // Reached when the mark is off or on a different stage, so it either switches on or moves
        // between stages 1 and 2 while staying active.
        vars.setData("Cursemark_Active", Boolean.class.getName(), true);
        vars.setData("Cursemark_Stage", Integer.class.getName(), selectedStage);
        vars.sync(player);
    }

    private static void setCursemarkInactive(Player player, Player_Capability.PlayerVariables vars) {
        vars.setData("Cursemark_Active", Boolean.class.getName(), false);
        vars.setData("Cursemark_Stage", Integer.class.getName(), CURSEMARK_STAGE_INACTIVE);
        vars.sync(player);
    }

    /**
     * Any value at or below 1, including zero and negatives, gives stage 1, and anything above
     * gives 2, so stage 0 can never be selected.
     */
    private static int clampSelectableCursemarkStage(int stage) {
        if (stage <= CURSEMARK_STAGE_MARK) return CURSEMARK_STAGE_MARK;
        return CURSEMARK_STAGE_TRANSFORMED;
    }

    private static int clampCursemarkStage(int stage) {
        if (stage < CURSEMARK_STAGE_INACTIVE) return CURSEMARK_STAGE_INACTIVE;
        if (stage > CURSEMARK_STAGE_TRANSFORMED) return CURSEMARK_STAGE_TRANSFORMED;
        return stage;
    }

    /**
     * Bounds value to min..max; for example, clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) return min;
        return Math.min(value, max);
    }

    /**
     * A missing key or a value of another type reads as false.
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean b && b;
    }

    /**
     * Returns fallback when the stored value is missing or is not an Integer.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : fallback;
    }
}
