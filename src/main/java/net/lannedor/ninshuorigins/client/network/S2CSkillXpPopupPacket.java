/*
 * Carries a skill XP or level-up result from server to client and shows it in SkillXpPopupOverlay.
 * encode and decode handle nine fields in a fixed order: id, old level, new level, gained, xp,
 * maxXp, then the JP, SP and MP rewards, so any reordering on one side must be mirrored on the
 * other. handle runs the overlay call on the client main thread and skips it while no local player
 * exists.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.gui.overlays.SkillXpPopupOverlay;

public class S2CSkillXpPopupPacket {

    /**
     * Skill identifier forwarded unchanged to the overlay; never null after construction.
     */
    public final String skillId;
    public final int oldLevel;
    public final int newLevel;
    public final int gained;

    /** Progreso actual dentro del nivel (nuevo nivel) */
    public final int xp;
    public final int maxXp;

    /** Recompensas obtenidas (JP/SP/MP) */
    public final int jpGained;
    public final int spGained;
    public final int mpGained;

    public S2CSkillXpPopupPacket(String skillId,
                                 int oldLevel,
                                 int newLevel,
                                 int gained,
                                 int xp,
                                 int maxXp,
                                 int jpGained,
                                 int spGained,
                                 int mpGained) {
        // A null id becomes the empty string so encode always has a value to write.
        this.skillId = skillId != null ? skillId : "";
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.gained = gained;

        this.xp = xp;
        this.maxXp = maxXp;

        this.jpGained = jpGained;
        this.spGained = spGained;
        this.mpGained = mpGained;
    }

    public static void encode(S2CSkillXpPopupPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.skillId);
        buf.writeInt(msg.oldLevel);
        buf.writeInt(msg.newLevel);
        buf.writeInt(msg.gained);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.maxXp);

        buf.writeInt(msg.jpGained);
        buf.writeInt(msg.spGained);
        buf.writeInt(msg.mpGained);
    }

    public static S2CSkillXpPopupPacket decode(FriendlyByteBuf buf) {
        // The id is read with 64 passed as its length bound.
        String id = buf.m_130136_(64);
        int oldLv = buf.readInt();
        int newLv = buf.readInt();
        int gained = buf.readInt();
        int xp = buf.readInt();
        int maxXp = buf.readInt();

        int jp = buf.readInt();
        int sp = buf.readInt();
        int mp = buf.readInt();

        return new S2CSkillXpPopupPacket(id, oldLv, newLv, gained, xp, maxXp, jp, sp, mp);
    }

    public static void handle(S2CSkillXpPopupPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Without a local player the popup is dropped, not retried later.
            if (Minecraft.m_91087_().f_91074_ == null) return;

            SkillXpPopupOverlay.show(
                    msg.skillId,
                    msg.oldLevel,
                    msg.newLevel,
                    msg.gained,
                    msg.xp,
                    msg.maxXp,
                    msg.jpGained,
                    msg.spGained,
                    msg.mpGained
            );
        });
        // Marked handled at once; the overlay work itself runs later as the queued task.
        ctx.get().setPacketHandled(true);
    }
}
