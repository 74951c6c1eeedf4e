/*
 * Cycles the selected jutsu inside the player's current release item on the server. handle queues
 * pressAction, which takes the current release stack from the Releases capability and moves the
 * jutsu index stored on that stack. It then writes the stack back into its slot, syncs and shows
 * the new jutsu name above the hotbar.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketSwitchJutsuPressed
{
	int type;
	int pressedMS;

	public CSPacketSwitchJutsuPressed(int type, int pressedMS)
	{
		this.type = type;
		this.pressedMS = pressedMS;
	}

	public static void encode(CSPacketSwitchJutsuPressed msg, FriendlyByteBuf buf)
	{
		buf.writeInt(msg.type);
		buf.writeInt(msg.pressedMS);
	}

	public static CSPacketSwitchJutsuPressed decode(FriendlyByteBuf buf)
	{
		return new CSPacketSwitchJutsuPressed(buf.readInt(), buf.readInt());
	}

	public static void handle(CSPacketSwitchJutsuPressed msg, Supplier<NetworkEvent.Context> contextSupplier)
	{
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
		context.setPacketHandled(true);
	}

	public static void pressAction(Player player, int type, int pressedMS)
	{
		// handle passes getSender straight through, so a null sender is stopped here.
		if (player == null || player.level().isClientSide())
			return;

		Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
		int currentReleaseIndex = releases.getCurrent_Release();
		ItemStack stack = releases.getStackAtIndex(currentReleaseIndex);

		if (stack.isEmpty())
			return;

		if (!(stack.getItem() instanceof Release_Base release))
			return;

		if (release.getJutsus() == null || release.getJutsus().isEmpty())
			return;

		int currentJutsu = release.getCurrentJutsuIndexFromStack(stack);

		// Type 0 steps forward and 1 steps back. Any other value leaves the index as it is but
		// still writes back, syncs and shows the current name. setCurrentJutsuIndexFromStack
		// receives the raw stepped index.
		if (type == 0) {
			currentJutsu++;
		} else if (type == 1) {
			currentJutsu--;
		}

		release.setCurrentJutsuIndexFromStack(stack, currentJutsu);
		// The edited stack is stored back into the same slot before the sync, so the capability
		// holds the new index.
		releases.setStackAtIndex(stack, currentReleaseIndex);
		releases.sync(player);

		player.displayClientMessage(Component.literal("§6Selected Jutsu: §f" + release.getCurrentJutsuNameFromStack(stack)),true);
	}
}
