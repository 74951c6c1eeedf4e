/*
 * Carries a client request to change one stat, tagged as an int, a boolean or a CompoundTag, and
 * applies it on the server only after checking it. handle accepts only int payloads. The Stamina
 * key may only spend 5 for a double jump, and allocatable stats may only rise by 1 or 10, paid
 * from SP. After a stat rises, its derived maximum is recomputed from the new value. Other keys
 * and payload types change nothing.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketStatChange {

    /**
     * Stats a player may raise by spending SP through allocateStat.
     */
    private static final Set<String> ALLOCATABLE_STATS = Set.of(
            "Ninjutsu", "Genjutsu", "Shurikenjutsu", "Summoning",
            "Mitejutsu", "Kinjutsu", "Medical", "StaminaStat", "Senjutsu"
    );

    /**
     * SP is written by allocateStat and the three maxima by recomputeDerivedMaximums, never
     * directly from a request.
     */
    private static final Set<String> LEGACY_DERIVED_KEYS = Set.of(
            "SP", "MaxChakra", "MaxStamina", "MaxNatureChakra"
    );

    private final String key;
    /**
     * Payload tag: 0 for int, 1 for boolean, 2 for CompoundTag. encode, decode and handle all
     * branch on it.
     */
    private final byte dataType;
    private final Object value;

    public CSPacketStatChange(String key, int value)   { this.key = key; this.dataType = 0; this.value = value; }
    public CSPacketStatChange(String key, boolean value) { this.key = key; this.dataType = 1; this.value = value; }
    public CSPacketStatChange(String key, CompoundTag value) { this.key = key; this.dataType = 2; this.value = value; }

    /**
     * Layout: key string, tag byte, then the value in the form the tag picks. decode reads in the
     * same order.
     */
    public static void encode(CSPacketStatChange packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.key);
        buffer.writeByte(packet.dataType);
        switch (packet.dataType) {
            case 0 -> buffer.writeInt((int) packet.value);
            case 1 -> buffer.writeBoolean((boolean) packet.value);
            case 2 -> buffer.m_130079_((CompoundTag) packet.value);
        }
    }

    public static CSPacketStatChange decode(FriendlyByteBuf buffer) {
        String key = buffer.m_130277_();
        byte dataType = buffer.readByte();
        Object value = switch (dataType) {
            case 0 -> buffer.readInt();
            case 1 -> buffer.readBoolean();
            case 2 -> buffer.m_130260_();
            // An unknown tag makes decoding throw instead of building a packet.
            default -> throw new IllegalArgumentException("Unknown data type received!");
        };
        return new CSPacketStatChange(key, dataType, value);
    }

    /**
     * Used by decode, which already holds the tag and the value.
     */
    private CSPacketStatChange(String key, byte dataType, Object value) {
        this.key = key;
        this.dataType = dataType;
        this.value = value;
    }

    public static void handle(CSPacketStatChange packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Requests with no sender, or with a boolean or CompoundTag payload, stop here.
            if (player == null || packet.dataType != 0 || !(packet.value instanceof Integer requestedValue)) {
                return;
            }

            Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);

            if ("Stamina".equals(packet.key)) {
                handleDoubleJumpStaminaCost(player, variables, requestedValue);
                return;
            }

            if (ALLOCATABLE_STATS.contains(packet.key)) {
                allocateStat(player, variables, packet.key, requestedValue);
                return;
            }

            // Derived stats are server-authoritative; client requests to set them are ignored.
            if (LEGACY_DERIVED_KEYS.contains(packet.key)) {
                return;
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Only a delta of exactly -5 is honoured, and only while at least 5 stamina remains. For
     * example, stamina 12 becomes 7, while stamina 4 or a delta of -10 returns without any change
     * or sync.
     */
    private static void handleDoubleJumpStaminaCost(ServerPlayer player, Player_Capability.PlayerVariables variables, int requestedDelta) {
        if (requestedDelta != -5) {
            return;
        }
        int current = (int) variables.getData("Stamina", Integer.class.getName());
        if (current < 5) {
            return;
        }
        variables.setData("Stamina", Integer.class.getName(), current - 5);
        variables.sync(player);
    }

    /**
     * requestedValue is the new absolute value, not a delta. The difference is taken in long so
     * that extreme inputs cannot wrap. Only steps of 1 or 10 pass, and each costs that many SP:
     * Ninjutsu 20 with 15 SP and a request of 30 gives Ninjutsu 30 and SP 5, while a request of 25
     * is refused. Refusals still sync, with nothing changed.
     */
    private static void allocateStat(ServerPlayer player, Player_Capability.PlayerVariables variables, String statKey, int requestedValue) {
        int currentStat = (int) variables.getData(statKey, Integer.class.getName());
        long deltaLong = ((long) requestedValue) - currentStat;
        if (deltaLong != 1L && deltaLong != 10L) {
            variables.sync(player);
            return;
        }
        int cost = (int) deltaLong;
        int currentSp = (int) variables.getData("SP", Integer.class.getName());
        if (currentSp < cost || currentStat < 0) {
            variables.sync(player);
            return;
        }

        variables.setData(statKey, Integer.class.getName(), requestedValue);
        variables.setData("SP", Integer.class.getName(), currentSp - cost);
        recomputeDerivedMaximums(variables, statKey, requestedValue);
        variables.sync(player);
    }

    /**
     * Recomputes only the maximum tied to the raised stat. Ninjutsu 30 gives MaxChakra 100 + 150 =
     * 250, or 650 for OTSUTSUKI. MaxStamina is 100 + 5 × StaminaStat, and MaxNatureChakra is 5 ×
     * Senjutsu.
     */
    private static void recomputeDerivedMaximums(Player_Capability.PlayerVariables variables, String statKey, int statValue) {
        if ("Ninjutsu".equals(statKey)) {
            int clanId = (int) variables.getData("Clan", Integer.class.getName());
            int base = Clan.get(clanId) == Clan.Enum.OTSUTSUKI ? 500 : 100;
            variables.setData("MaxChakra", Integer.class.getName(), saturatingInt(base + ((long) statValue * 5L)));
        } else if ("StaminaStat".equals(statKey)) {
            variables.setData("MaxStamina", Integer.class.getName(), saturatingInt(100L + ((long) statValue * 5L)));
        } else if ("Senjutsu".equals(statKey)) {
            variables.setData("MaxNatureChakra", Integer.class.getName(), saturatingInt(((long) statValue) * 5L));
        }
    }

    /**
     * Clamps into 0..Integer.MAX_VALUE: a negative value becomes 0, and an oversized one stops at
     * the maximum.
     */
    private static int saturatingInt(long value) {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, value));
    }
}
