package net.lannedor.ninshuorigins.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Saves a player's one-time choice of two proficiencies, given as a five-bit mask. The server
 * rejects masks with unknown bits or with a bit count other than 2, and ignores the request once
 * "Proficiency_Chosen" is true. It then passes the inventory's m_36022_ a filter matching the five
 * release items, stores the mask, locks the choice and adds 2 to "Learners". It gives one release
 * item for each set bit, dropping any that do not fit, and syncs once at the end.
 */
public class C2SSaveProficiencies {
    private final int mask;
    /**
     * Each proficiency owns one bit, and a valid mask ORs exactly two of them; for example, GEN |
     * TAI = 5.
     */
    private static final int GEN = 1, KEN = 2, TAI = 4, MED = 8, NIN = 16;

    public C2SSaveProficiencies(int mask) {
        this.mask = mask;
    }

    public C2SSaveProficiencies(FriendlyByteBuf buf) {
        this.mask = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(mask);
    }

    public void handle(Supplier<NetworkEvent.Context> sup) {
        var ctx = sup.get();
        ctx.enqueueWork(() -> {
            var sender = ctx.getSender();
            if (sender == null) return;

            // ~0b11111 keeps only the bits above the low five. For example, mask 5 (0b00101)
            // passes with a bit count of 2, mask 7 fails with a count of 3, and mask 32 fails the
            // range check.
            boolean validRange = (mask & ~0b11111) == 0;
            int chosen = Integer.bitCount(mask);
            if (!validRange || chosen != 2) return;

            var vars = CapabilityUtils.getPlayerVariables(sender);
            // This lock makes the choice once-only: every later packet returns here without
            // changing the inventory or the variables.
            if (Boolean.TRUE.equals(vars.getData("Proficiency_Chosen", Boolean.class.getName()))) return;

            Set<Item> profReleaseItems = Set.of(
                    ModItems.RELEASE_GENJUTSU.get(),
                    ModItems.RELEASE_KENJUTSU.get(),
                    ModItems.RELEASE_TAIJUTSU.get(),
                    ModItems.RELEASE_MEDICAL.get(),
                    ModItems.RELEASE_NINJUTSU.get()
            );
            // The filter matches any of the five release items and is given a count of 9999
            // together with the player's f_36095_ container from m_39730_(). This runs before the
            // new pair is given below.
            sender.m_150109_().m_36022_(
                    s -> profReleaseItems.contains(s.m_41720_()),
                    9999,
                    sender.f_36095_.m_39730_()
            );
            vars.setData("Proficiency_Mask", Integer.class.getName(), mask);
            vars.setData("Proficiency_Chosen", Boolean.class.getName(), true);

            int learners = (Integer) vars.getData("Learners", Integer.class.getName());
            // The increase of 2 matches the exact bit count of 2 enforced above, one for each
            // chosen proficiency.
            vars.setData("Learners", Integer.class.getName(), learners + 2);

            List<ItemStack> toGive = new ArrayList<>(2);
            // Exactly two bits are set, so these fixed-order checks always fill toGive with two
            // stacks, one for each chosen bit.
            if ((mask & GEN) != 0) toGive.add(new ItemStack(ModItems.RELEASE_GENJUTSU.get()));
            if ((mask & KEN) != 0) toGive.add(new ItemStack(ModItems.RELEASE_KENJUTSU.get()));
            if ((mask & TAI) != 0) toGive.add(new ItemStack(ModItems.RELEASE_TAIJUTSU.get()));
            if ((mask & MED) != 0) toGive.add(new ItemStack(ModItems.RELEASE_MEDICAL.get()));
            if ((mask & NIN) != 0) toGive.add(new ItemStack(ModItems.RELEASE_NINJUTSU.get()));

            // A stack that cannot be added is dropped at the player's feet and the red message
            // is shown, so the locked choice is never left without its items.
            for (ItemStack stack : toGive) {
                if (!giveIfSpace(sender, stack)) {
                    sender.m_36176_(stack, false);
                    sender.m_5661_(Component.m_237113_("Not enough inventory space to receive proficiencies. They were dropped at your feet.")
                            .m_130940_(ChatFormatting.RED), true);
                }
            }

            // The single sync after all writes sends the mask, the lock and the new Learners count
            // together.
            vars.sync(sender);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Returns the result of the inventory's m_36054_ unchanged; false tells the caller to drop the
     * stack instead.
     */
    private static boolean giveIfSpace(ServerPlayer player, ItemStack stack) {
        boolean added = player.m_150109_().m_36054_(stack);

        if(added) {
            return true;
        }else{
            return false;
        }
    }

}
