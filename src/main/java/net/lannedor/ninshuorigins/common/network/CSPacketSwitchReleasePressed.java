/*
 * Moves the player's active release to the next non-empty slot on the server. handle queues
 * pressAction, which picks a direction from type and asks findNextFilledReleaseSlot for an index.
 * It stores that index as the current release and syncs.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketSwitchReleasePressed
{
	int type;
	int pressedMS;

	public CSPacketSwitchReleasePressed(int type, int pressedMS)
	{
		this.type = type;
		this.pressedMS = pressedMS;
	}

	public static void encode(CSPacketSwitchReleasePressed msg, FriendlyByteBuf buf)
	{
		buf.writeInt(msg.type);
		buf.writeInt(msg.pressedMS);
	}

	public static CSPacketSwitchReleasePressed decode(FriendlyByteBuf buf)
	{
		return new CSPacketSwitchReleasePressed(buf.readInt(), buf.readInt());
	}

	public static void handle(CSPacketSwitchReleasePressed msg, Supplier<NetworkEvent.Context> contextSupplier)
	{
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
		context.setPacketHandled(true);
	}

	public static void pressAction(Player player, int type, int pressedMS)
	{
		if (player == null || player.level().isClientSide())
			return;

		Release_Capability.Releases releases = CapabilityUtils.getReleases(player);

		int maxSlots = releases.getMaxSlots();
		if (maxSlots <= 0)
			return;

		int currentReleaseIndex = releases.getCurrent_Release();
		// Type 1 moves backward; every other value moves forward.
		int direction = (type == 1) ? -1 : 1;
		int nextIndex = findNextFilledReleaseSlot(releases, currentReleaseIndex, direction, maxSlots);
		// -1 means every slot is empty, so the selection stays unchanged.
		if (nextIndex == -1)
			return;

		releases.setCurrent_Release(nextIndex);
		releases.sync(player);

		releases.getStackAtIndex(nextIndex);
	}

	/**
	 * Steps 1 to maxSlots wrap around the slots, so the current slot is checked last. For example,
	 * with 5 slots, current 0 and direction -1, step 1 gives 4 and step 2 gives 3. Returns the
	 * first non-empty slot.
	 */
	private static int findNextFilledReleaseSlot(Release_Capability.Releases releases, int currentIndex, int direction, int maxSlots)
	{
		for (int step = 1; step <= maxSlots; step++)
		{
			int next = currentIndex + (direction * step);

			// Negatives are lifted into range first, because Java's % keeps the sign of the
			// dividend.
			while (next < 0)
				next += maxSlots;

			next %= maxSlots;

			ItemStack stack = releases.getStackAtIndex(next);
			if (!stack.isEmpty())
				return next;
		}

		return -1;
	}
}
