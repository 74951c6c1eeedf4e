/*
 * Resets what the sending player carries. It calls m_6211_ on m_150109_(), gives f_36096_ and
 * f_36095_ ItemStack.f_41583_ through m_142503_, sets each accessory slot except a kept eye
 * bandage to ItemStack.f_41583_, and does the same for release indices 0 to 7. The message has no
 * payload, so encode writes nothing and decode builds a fresh instance. Accessories and releases
 * are synced after their loops, and m_38946_ runs on f_36096_ and f_36095_ last, after every slot
 * has been set.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketClearFullInventory {

    /**
     * No fields exist, so nothing is written, and decode reads nothing to match.
     */
    public static void encode(CSPacketClearFullInventory msg, FriendlyByteBuf buf) {
    }

    public static CSPacketClearFullInventory decode(FriendlyByteBuf buf) {
        return new CSPacketClearFullInventory();
    }

    public static void handle(CSPacketClearFullInventory msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            player.m_150109_().m_6211_();

            player.f_36096_.m_142503_(ItemStack.f_41583_);
            player.f_36095_.m_142503_(ItemStack.f_41583_);

            Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
            // A missing capability skips this block without error.
            if (accessories != null) {
                // Bounded by getSlotCount, so the loop follows however many accessory slots exist.
                for (int i = 0; i < accessories.getSlotCount(); i++) {
                    // An active eye bandage in the mask slot is kept
                    if (i == Accessory_Capability.AccessorySlot.MASK.getIndex()
                            && EyeBandageItem.isActive(accessories.getStackAtIndex(i))) {
                        continue;
                    }
                    accessories.setStackAtIndex(ItemStack.f_41583_, i);
                }
                accessories.sync(player);
            }

            Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
            if (releases != null) {
                // Release slots use a fixed count of 8, indices 0 to 7, rather than asking the
                // capability for its size.
                for (int i = 0; i < 8; i++) {
                    releases.setStackAtIndex(ItemStack.f_41583_, i);
                }
                releases.sync(player);
            }

            // Runs after every slot has been changed, including those on the capabilities.
            player.f_36096_.m_38946_();
            player.f_36095_.m_38946_();
        });
        context.setPacketHandled(true);
    }
}
