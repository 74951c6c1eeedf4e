/*
 * Decides on the server whether a client's stamina dash request is granted. A request must pass
 * state checks, a minimum interval and a two-charge budget kept in the player's persistent data.
 * Only a granted dash costs 5 stamina, adds dash_training quest progress and may play the dash
 * sound. Every path ends by syncing the player variables, so a refused request still resends the
 * server's values to the client.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.GentleFistChakraPointHandler;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class CSChangeCap {

    /**
     * Persistent-data keys for the tick of the last granted dash, the charges left, and the tick
     * when the empty-charge cooldown ends.
     */
    private static final String LAST_DASH_TICK =
            "ninshuorigins:last_validated_dash_tick";
    private static final String DASH_CHARGES =
            "ninshuorigins:server_dash_charges";
    private static final String DASH_COOLDOWN_END =
            "ninshuorigins:server_dash_cooldown_end";
    /**
     * Timings are in game ticks. A dash counts as in progress for 10 ticks, spent charges refill
     * after 60 ticks, and granted dashes must be at least 2 ticks apart.
     */
    private static final int MAX_DASH_CHARGES = 2;
    private static final long DASH_ACTIVE_TICKS = 10L;
    private static final long DASH_COOLDOWN_TICKS = 60L;
    private static final long MIN_DASH_INTERVAL_TICKS = 2L;

    private final int amount;
    private final String name;
    private final boolean sound;

    public CSChangeCap(int amount, String name, boolean sound) {
        this.amount = amount;
        this.name = name;
        this.sound = sound;
    }

    public static void encode(CSChangeCap msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.amount);
        buf.m_130070_(msg.name);
        buf.writeBoolean(msg.sound);
    }

    public static CSChangeCap decode(FriendlyByteBuf buf) {
        return new CSChangeCap(buf.readInt(), buf.m_130277_(), buf.readBoolean());
    }

    public static void handle(CSChangeCap msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sender);
            // Any name other than Stamina changes nothing and only resyncs.
            if (!"Stamina".equals(msg.name)) {
                vars.sync(sender);
                return;
            }

            int stamina = (Integer) vars.getData("Stamina", Integer.class.getName());
            boolean blockingActive = (boolean) vars.getData("isBlocking", Boolean.class.getName());
            boolean downed = (boolean) vars.getData("Downed", Boolean.class.getName());
            boolean chargingChakraNature =
                    (boolean) vars.getData("Charge_NatureChakra", Boolean.class.getName());
            boolean chargingChakra =
                    (boolean) vars.getData("Charge_Chakra", Boolean.class.getName());
            String genjutsuType =
                    (String) vars.getData("GenjutsuType", String.class.getName());
            long currentTick = sender.m_284548_().m_46467_();
            CompoundTag persistentData = sender.getPersistentData();
            long lastDashTick = persistentData.m_128454_(LAST_DASH_TICK);
            // Being downed, charging chakra, stunned or leg-blocked, a few other player states, or
            // a shackling, coercion or crows genjutsu each forbid a dash.
            boolean movementBlockedByState = downed || chargingChakraNature || chargingChakra
                    || sender.m_150110_().f_35935_ || sender.m_21224_()
                    || CapabilityUtils.isStunned(sender) || GentleFistChakraPointHandler.isLegBlocked(sender)
                    || "shackling".equals(genjutsuType)
                    || "coercion".equals(genjutsuType)
                    || "crows".equals(genjutsuType);

            if (blockingActive || movementBlockedByState ||
                    stamina < 5) {
                vars.sync(sender);
                return;
            }

            // Refuses a repeat within 2 ticks. The check is skipped when no earlier dash is
            // recorded.
            if (persistentData.m_128441_(LAST_DASH_TICK)
                    && currentTick - lastDashTick < MIN_DASH_INTERVAL_TICKS) {
                vars.sync(sender);
                return;
            }

            // Stored charges are clamped to 0..2, and a player with no stored value starts with 2.
            int dashCharges = persistentData.m_128441_(DASH_CHARGES)
                    ? Math.max(0, Math.min(MAX_DASH_CHARGES, persistentData.m_128451_(DASH_CHARGES)))
                    : MAX_DASH_CHARGES;
            long cooldownEnd = persistentData.m_128454_(DASH_COOLDOWN_END);
            boolean grounded = sender.m_20096_();

            // The order of these checks matters. Landing 10 or more ticks after the last dash
            // refills and clears the cooldown first. Otherwise an active cooldown refuses until
            // its end tick and then refills. Otherwise a partial budget refills after 60 ticks.
            // Example: airborne dashes at ticks 100 and 103 leave 0 charges and a cooldown end of
            // 163. An airborne request at 150 is refused, but one made after landing at 113
            // refills.
            if (grounded && persistentData.m_128441_(LAST_DASH_TICK)
                    && currentTick - lastDashTick >= DASH_ACTIVE_TICKS) {
                dashCharges = MAX_DASH_CHARGES;
                persistentData.m_128473_(DASH_COOLDOWN_END);
            } else if (cooldownEnd > 0L) {
                if (currentTick < cooldownEnd) {
                    vars.sync(sender);
                    return;
                }
                dashCharges = MAX_DASH_CHARGES;
                persistentData.m_128473_(DASH_COOLDOWN_END);
            } else if (dashCharges < MAX_DASH_CHARGES && persistentData.m_128441_(LAST_DASH_TICK)
                    && currentTick - lastDashTick >= DASH_COOLDOWN_TICKS) {
                dashCharges = MAX_DASH_CHARGES;
            }

            if (dashCharges <= 0) {
                vars.sync(sender);
                return;
            }

            // Spending the last charge starts a 60-tick cooldown from now.
            dashCharges--;
            persistentData.m_128356_(LAST_DASH_TICK, currentTick);
            persistentData.m_128405_(DASH_CHARGES, dashCharges);
            if (dashCharges == 0) {
                persistentData.m_128356_(DASH_COOLDOWN_END, currentTick + DASH_COOLDOWN_TICKS);
            }
            vars.setData("Stamina", Integer.class.getName(),
                    stamina - 5);
            QuestUtil.addProgress(sender, "dash_training", 1);

            if (msg.sound) {
                // Slight random pitch variation between 0.9 and 1.1.
                float pitch = 0.9F + (sender.m_217043_().m_188501_() * 0.2F);
                sender.m_284548_().m_6263_(null, sender.m_20185_(), sender.m_20186_(), sender.m_20189_(),
                        NinshuSounds.DASH.get(), SoundSource.PLAYERS, 1.0F, pitch);
            }

            vars.sync(sender);
        });

        ctx.get().setPacketHandled(true);
    }
}
