/*
 * Rerolls a player's starting character on the server: it resets capability data, eyes and
 * proficiency state, removes Akamaru the player owns nearby, then randomly picks a village and a
 * clan. The clan drives starter stats, an Inuzuka companion, the granted natures and the clan DNA
 * item. The variables are synced only after every roll, then a packet opens the proficiency screen
 * and one item is consumed outside creative mode.
 */
package net.lannedor.ninshuorigins.common.item.starter;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2COpenProficiencyScreen;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

public class StarterItem extends Item {

    /**
     * Used only for the Mangekyo type roll; the other rolls use their own helpers.
     */
    private static final Random RANDOM = new Random();

    public StarterItem(Properties properties) {
        super(properties);
    }

    /**
     * The client side returns success without changing anything, so all rolling happens once on
     * the server. A missing capability fails the use without consuming the item.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack starterStack = player.m_21120_(hand);
        if (world.m_5776_()) {
            return InteractionResultHolder.m_19096_(starterStack);
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return InteractionResultHolder.m_19100_(starterStack);
        }

        // resetToDefaults must run first so the explicit values below overwrite whatever it sets.
        vars.resetToDefaults();
        vars.setData("FirstJoin", Boolean.class.getName(), false);
        resetEyes(vars);
        // Proficiency_Chosen is cleared so the screen opened at the end asks for a fresh choice.
        vars.setData("Proficiency_Chosen", Boolean.class.getName(), false);
        vars.setData("Proficiency_Mask", Integer.class.getName(), 0);
        vars.setData("Nature_Proficiencies", String.class.getName(), "");
        vars.setData("Unlocked_Wind_Jutsu", String.class.getName(), "");
        // nextInt(13) yields 0 to 12 inclusive.
        vars.setData("Mangekyo_Type", Integer.class.getName(), RANDOM.nextInt(13));

        // Old companions go before the clan roll, so rolling Inuzuka twice leaves one beast, not
        // two.
        removeOwnedAkamaru(world, player);
        rollVillage(vars);
        rollClanAndCharacter(world, player, vars);
        vars.sync(player);

        if (player instanceof ServerPlayer serverPlayer) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2COpenProficiencyScreen());
        }

        // Creative players keep the item.
        if (!player.m_150110_().f_35937_) {
            starterStack.m_41774_(1);
        }
        return InteractionResultHolder.m_19096_(starterStack);
    }

    /**
     * Both eyes become empty tags, present, with no previous user, and every dojutsu flag and the
     * tomoe count are cleared.
     */
    private void resetEyes(Player_Capability.PlayerVariables vars) {
        vars.setData("Left_Eye", CompoundTag.class.getName(), new CompoundTag());
        vars.setData("Right_Eye", CompoundTag.class.getName(), new CompoundTag());
        vars.setData("Has_Left_Eye", Boolean.class.getName(), true);
        vars.setData("Has_Right_Eye", Boolean.class.getName(), true);
        vars.setData("Left_EyePreviousUser", String.class.getName(), "");
        vars.setData("Right_EyePreviousUser", String.class.getName(), "");
        vars.setData("Dojutsu_Active", Boolean.class.getName(), false);
        vars.setData("Sharingan_Unlocked", Boolean.class.getName(), false);
        vars.setData("Mangekyo_Unlocked", Boolean.class.getName(), false);
        vars.setData("Eternal_Unlocked", Boolean.class.getName(), false);
        vars.setData("Tomoe_Amount", Integer.class.getName(), 0);
    }

    /**
     * A null roll leaves Village as resetToDefaults stored it.
     */
    private void rollVillage(Player_Capability.PlayerVariables vars) {
        Village.Enum village = Village.getRandom();
        if (village != null) {
            vars.setData("Village", Integer.class.getName(), village.getID());
        }
    }

    /**
     * A null clan writes nothing clan-related, so no natures or DNA are granted either.
     */
    private void rollClanAndCharacter(Level world, Player player, Player_Capability.PlayerVariables vars) {
        Clan.Enum clan = Clan.getRandom();
        if (clan == null) {
            return;
        }

        vars.setData("Clan", Integer.class.getName(), clan.getID());
        vars.setData("BirthClan", Integer.class.getName(), clan.getID());
        clan.applyStarterStats(vars);
        CombatProficiency.ensureInitialized(vars);

        if (clan == Clan.Enum.INUZUKA) {
            spawnInuzukaBeast(world, player);
        }

        grantNatures(player, vars, clan);
        grantClanDNA(world, player, clan);
    }

    /**
     * Clan affinities are taken in listed order first, then random natures. With a count of 2 and
     * affinities [first, NONE, second, third], NONE is skipped and the loop breaks before the
     * third. With a count of 3 and one affinity, two random distinct natures are added.
     */
    private void grantNatures(Player player, Player_Capability.PlayerVariables vars, Clan.Enum clan) {
        int natureCount = Natures.rollNatureCount(player);
        Set<Natures.Enum> granted = new HashSet<>();

        List<Natures.Enum> preferred = clan.getAffinities();
        if (preferred != null && !preferred.isEmpty()) {
            for (Natures.Enum affinity : preferred) {
                if (affinity == null || affinity == Natures.Enum.NONE) {
                    continue;
                }
                if (granted.size() >= natureCount) {
                    break;
                }
                granted.add(affinity);
            }
        }

        // Duplicates and NONE never grow the set, so this ends only once natureCount distinct
        // natures are held. The count must not exceed what Natures.getRandom can produce.
        while (granted.size() < natureCount) {
            Natures.Enum nature = Natures.getRandom();
            if (nature == null || nature == Natures.Enum.NONE) {
                continue;
            }
            granted.add(nature);
        }

        for (Natures.Enum nature : granted) {
            EntityUtils.addNatureProficiency(vars, nature);
            // An empty item stack still grants the proficiency but no item.
            if (!nature.getItem().m_41619_()) {
                ItemUtils.giveItemIfNotHas(player, nature.getItem());
            }
        }
    }

    private void grantClanDNA(Level world, Player player, Clan.Enum clan) {
        DNA.Enum clanDNA = DNA.getDNAFromClan(clan);
        if (clanDNA == null) {
            return;
        }

        ItemStack dnaStack = clanDNA.getDNAItem();
        if (dnaStack == null || dnaStack.m_41619_()) {
            return;
        }
        // A copy goes to give, and non-DNA_Base items are skipped.
        if (dnaStack.m_41720_() instanceof DNA_Base dnaBase) {
            dnaBase.give(dnaStack.m_41777_(), world, player);
        }
    }

    private void removeOwnedAkamaru(Level world, Player player) {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        // Searches the player's box grown by 256 blocks each way. Owned Akamaru beyond that are
        // left in place.
        List<AkamaruEntity> ownedAkamaru = serverLevel.m_6443_(
                AkamaruEntity.class,
                player.m_20191_().m_82400_(256.0D),
                akamaru -> player.m_20148_().equals(akamaru.m_21805_()));
        for (AkamaruEntity akamaru : ownedAkamaru) {
            akamaru.m_146870_();
        }
    }

    private void spawnInuzukaBeast(Level world, Player player) {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        // Placed at the player's position and yaw with zero pitch, then tamed and owned by the
        // player's UUID so a later reroll removes it.
        AkamaruEntity beast = new AkamaruEntity(
                (EntityType) ModEntities.AKAMARU.get(),
                serverLevel);
        beast.m_7678_(
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                0.0F);
        beast.m_7105_(true);
        beast.m_21816_(player.m_20148_());
        serverLevel.m_7967_(beast);
    }
}
