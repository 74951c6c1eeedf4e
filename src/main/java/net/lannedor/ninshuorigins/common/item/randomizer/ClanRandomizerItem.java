/*
 * Consumable item that assigns a random clan on the server. The clan id is stored as both current
 * and birth clan, clan rewards are given, the player variables are synced and an action-bar
 * message names the clan. Inuzuka also gets a tamed beast owned by the player. Any clan with a
 * linked DNA entry gets a copy of that DNA item passed to its give method.
 */
package net.lannedor.ninshuorigins.common.item.randomizer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class ClanRandomizerItem extends Item {

    public ClanRandomizerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level world,
            Player player,
            InteractionHand hand
    ) {

        ItemStack itemstack = player.m_21120_(hand);

        if (!world.m_5776_()) {

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Clan.Enum clan = Clan.getRandom();

            if (clan != null) {

                // Both keys get the same id, so the drawn clan becomes the birth clan as well.
                vars.setData("Clan", Integer.class.getName(), clan.getID());
                vars.setData("BirthClan", Integer.class.getName(), clan.getID());

                // Rewards are handed out after both ids are set and before the variables are
                // synced.
                applyClanRewards(world, player, clan);

                vars.sync(player);

                // The true flag shows the text above the hotbar rather than in chat.
                player.m_5661_(Component.m_237113_("\u00a7aNew Clan: \u00a7f" + clan.name()), true);

                // One item is used up unless the player has instant-build abilities; a null draw
                // consumes nothing.
                if (!player.m_150110_().f_35937_){
                    itemstack.m_41774_(1);
                }
            }

            System.out.println("Randomize Clan Data");
        }

        return InteractionResultHolder.m_19096_(itemstack);
    }

    private static void applyClanRewards(Level world, Player player, Clan.Enum clan){

        if (clan == Clan.Enum.INUZUKA){
            spawnInuzukaBeast(world, player);
        }

        // Clans without a DNA mapping get no DNA reward, and the mapped stack must also be a
        // non-empty DNA_Base.
        DNA.Enum clanDNA = DNA.getDNAFromClan(clan);

        if (clanDNA != null){

            ItemStack dnaStack = clanDNA.getDNAItem();

            if (dnaStack != null && !dnaStack.m_41619_()
                    && dnaStack.m_41720_() instanceof DNA_Base base) {

                // give receives a copy, so it works on its own stack rather than the one held by
                // the DNA entry.
                base.give(
                        dnaStack.m_41777_(),
                        world,
                        player
                );
            }
        }
    }

    private static void spawnInuzukaBeast(
            Level world,
            Player player
    ) {

        // The beast is only created on a server level; on any other level nothing is spawned.
        if (!(world instanceof ServerLevel serverLevel)) return;

        AkamaruEntity beastEntity = new AkamaruEntity((EntityType) ModEntities.AKAMARU.get(), serverLevel);

        // The beast is placed at the player's position, facing the player's yaw, with pitch zero.
        beastEntity.m_7678_(
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                0.0F
        );

        // The beast is tamed and bound to the player's UUID before being added, so it enters the
        // world already owned.
        beastEntity.m_7105_(true);
        beastEntity.m_21816_(player.m_20148_());

        serverLevel.m_7967_(beastEntity);
    }
}
