package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.client.gui.screens.CustomizationScreen;
import net.lannedor.ninshuorigins.client.gui.screens.ProficiencySelectScreen;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.gui.customization.CustomizationContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The starter item, the starter scissors and the clan, village and affiliation randomizers. */
class CharacterItemsTest {
    @BeforeEach
    void noClanYet() {
        vars().setData("Clan", Integer.class.getName(), 0);
        vars().setData("BirthClan", Integer.class.getName(), 0);
        vars().setData("Village", Integer.class.getName(), 0);
        vars().setData("Affiliation", Integer.class.getName(), 0);
    }

    private static Clan.Enum clan() { return Clan.get((Integer) data("Clan", Integer.class)); }

    @Test
    void starterItemRollsANewCharacterAndIsUsedUp() {
        vars().setData("FirstJoin", Boolean.class.getName(), true);
        vars().setData("Tomoe_Amount", Integer.class.getName(), 3);
        ItemStack starter = new ItemStack(ModItems.STARTER_ITEM.get());
        use(starter);
        assertTrue(starter.m_41619_());
        assertNotEquals(Clan.Enum.NONE, clan());
        assertEquals(data("Clan", Integer.class), data("BirthClan", Integer.class));
        assertNotNull(Village.get((Integer) data("Village", Integer.class)));
        assertNotEquals(0, data("Village", Integer.class));
        assertEquals(false, data("FirstJoin", Boolean.class));
        assertEquals(0, data("Tomoe_Amount", Integer.class));
        assertEquals(false, data("Proficiency_Chosen", Boolean.class));
        assertInstanceOf(ProficiencySelectScreen.class, Minecraft.m_91087_().f_91080_); // opened on the player's client
    }

    @Test
    void scissorsOpenTheCustomizationScreenWhoseControlsChangeTheLook() {
        use(ModItems.SCISSORS.get());
        assertInstanceOf(CustomizationContainer.class, player.f_36096_);
        CustomizationScreen s = assertInstanceOf(CustomizationScreen.class, Minecraft.m_91087_().f_91080_);
        s.m_88315_(new GuiGraphics(), 0, 0, 0); // one frame
        assertTrue(s.m_6375_(s.getGuiLeft() + 5, s.getGuiTop() + 10, 0)); // the female button
        assertEquals(Gender.Enum.FEMALE.getID(), data("Gender", Integer.class));
    }

    @Test
    void clanRandomizerSetsClanAndBirthClanAndIsUsedUp() {
        ItemStack item = new ItemStack(ModItems.RANDOMIZER_CLAN.get());
        use(item);
        assertNotEquals(Clan.Enum.NONE, clan());
        assertEquals(data("Clan", Integer.class), data("BirthClan", Integer.class));
        assertTrue(item.m_41619_());
    }

    @Test
    void villageRandomizerRollsAVillageAndIsKept() {
        ItemStack item = new ItemStack(ModItems.RANDOMIZER_VILLAGE.get());
        use(item);
        assertNotEquals(0, data("Village", Integer.class));
        assertEquals(1, item.m_41613_());
    }

    @Test
    void affiliationRandomizerRollsAnAffiliation() {
        use(ModItems.RANDOMIZER_AFFILIATION.get());
        assertNotNull(Affiliation.get((Integer) data("Affiliation", Integer.class)));
        assertNotEquals(0, data("Affiliation", Integer.class));
    }

    @Test
    void randomizersChangeNothingOnTheClientSide() {
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().player;
        ItemStack item = new ItemStack(ModItems.RANDOMIZER_CLAN.get());
        local.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, item);
        item.m_41720_().m_7203_(local.m_9236_(), local, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertEquals(1, item.m_41613_());
        assertEquals(Clan.Enum.NONE, clan());
    }

    @Test
    void starterItemSendsAwayThePlayersOldBeast() {
        var old = new net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity((net.minecraft.world.entity.EntityType) net.lannedor.ninshuorigins.common.entity.ModEntities.AKAMARU.get(), level);
        old.m_6034_(player.m_20185_() + 40, player.m_20186_(), player.m_20189_());
        old.m_21816_(player.m_20148_());
        level.m_7967_(old);
        use(ModItems.STARTER_ITEM.get());
        assertTrue(old.m_213877_());
    }
}
