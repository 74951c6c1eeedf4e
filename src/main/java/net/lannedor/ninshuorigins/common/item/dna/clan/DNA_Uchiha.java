/*
 * A rare DNA item bound to the UCHIHA_CLAN entry; its clan data gives the player a base Sharingan
 * tag in each eye slot of the capability variables.
 */
package net.lannedor.ninshuorigins.common.item.dna.clan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

public class DNA_Uchiha extends DNA_Base {

	public DNA_Uchiha() {
		super(new Item.Properties().m_41497_(Rarity.RARE), DNA.Enum.UCHIHA_CLAN);
	}


	/**
	 * The result from DNA_Base is discarded; the holder returned wraps the stack that was in the
	 * hand before the base call ran.
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.m_21120_(hand);
		super.m_7203_(world, player, hand);
		return InteractionResultHolder.m_19096_(itemstack);
	}

	@Override
	public void giveClanData(Level world, Player player) {
		// Both eye keys are set from two separate getBaseSharinganTag calls, each with
		// CompoundTag's class name as the type key.
		Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);

		playerVariables.setData("Left_Eye", CompoundTag.class.getName(), DojutsuUtils.getBaseSharinganTag(player));
		playerVariables.setData("Right_Eye", CompoundTag.class.getName(), DojutsuUtils.getBaseSharinganTag(player));


	}
}
