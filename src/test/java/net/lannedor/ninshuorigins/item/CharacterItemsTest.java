/*
 * These tests cover the items that roll or reset a character's clan, village and affiliation. Each
 * test hands a stack or item to ItemGame.use and reads the player's variables back through data,
 * which returns stored values by key and type. The @BeforeEach method sets the four ids to 0
 * first, so a roll that did nothing shows up as a value still at 0. The starter test also checks
 * the reset of other fields, and that the proficiency screen opened on the client.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.client.gui.screens.ProficiencySelectScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The starter item, the starter scissors and the clan, village and affiliation randomizers. */
class CharacterItemsTest {
    @BeforeEach
    void noClanYet() {
        // 0 stands for "none" here, and that is why the tests below assert non-zero values after a
        // roll.
        vars().setData("Clan", Integer.class.getName(), 0);
        vars().setData("BirthClan", Integer.class.getName(), 0);
        vars().setData("Village", Integer.class.getName(), 0);
        vars().setData("Affiliation", Integer.class.getName(), 0);
    }

    /**
     * Turns the stored integer id into the clan enum, so tests can compare it with Clan.Enum.NONE.
     */
    private static Clan.Enum clan() { return Clan.get((Integer) data("Clan", Integer.class)); }

    @Test
    void starterItemRollsANewCharacterAndIsUsedUp() {
        // FirstJoin and Tomoe_Amount are first set to values the starter must change, so the
        // checks for false and 0 below show a real reset.
        vars().setData("FirstJoin", Boolean.class.getName(), true);
        vars().setData("Tomoe_Amount", Integer.class.getName(), 3);
        ItemStack starter = new ItemStack(ModItems.STARTER_ITEM.get());
        use(starter);
        // The stack counts as empty after a single use, so the starter is used up.
        assertTrue(starter.m_41619_());
        assertNotEquals(Clan.Enum.NONE, clan());
        // A fresh roll sets the birth clan to the same id as the current clan.
        assertEquals(data("Clan", Integer.class), data("BirthClan", Integer.class));
        assertNotNull(Village.get((Integer) data("Village", Integer.class)));
        assertNotEquals(0, data("Village", Integer.class));
        assertEquals(false, data("FirstJoin", Boolean.class));
        assertEquals(0, data("Tomoe_Amount", Integer.class));
        assertEquals(false, data("Proficiency_Chosen", Boolean.class));
        assertInstanceOf(ProficiencySelectScreen.class, Minecraft.m_91087_().f_91080_); // opened on the player's client
    }

    @Test
    void clanRandomizerSetsClanAndBirthClanAndIsUsedUpOnTheServerOnly() {
        ItemStack item = new ItemStack(ModItems.RANDOMIZER_CLAN.get());
        use(item);
        assertNotEquals(Clan.Enum.NONE, clan());
        assertEquals(data("Clan", Integer.class), data("BirthClan", Integer.class));
        assertTrue(item.m_41619_());
        // The stack given to use is emptied, while the client player's held item still has a count
        // of 1. Only the server side takes the item away.
        assertEquals(1, net.minecraft.client.Minecraft.m_91087_().player.m_21205_().m_41613_(), "the client's copy is left to the server");
    }

    @Test
    void villageRandomizerRollsAVillageAndIsKept() {
        ItemStack item = new ItemStack(ModItems.RANDOMIZER_VILLAGE.get());
        use(item);
        assertNotEquals(0, data("Village", Integer.class));
        // The village randomizer leaves its stack at a count of 1, so it can be used again.
        assertEquals(1, item.m_41613_());
    }

    @Test
    void affiliationRandomizerRollsAnAffiliation() {
        // This use takes an Item rather than a stack, so the test needs no handle on what is left
        // afterwards.
        use(ModItems.RANDOMIZER_AFFILIATION.get());
        assertNotNull(Affiliation.get((Integer) data("Affiliation", Integer.class)));
        assertNotEquals(0, data("Affiliation", Integer.class));
    }

    @Test
    void starterItemSendsAwayThePlayersOldBeast() {
        var old = new net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity((net.minecraft.world.entity.EntityType) net.lannedor.ninshuorigins.common.entity.ModEntities.AKAMARU.get(), level);
        // The beast is put 40 blocks along x from the player, so the starter has to find it beyond
        // the player's own spot.
        old.m_6034_(player.m_20185_() + 40, player.m_20186_(), player.m_20189_());
        // Ties the beast to the player's UUID. This is what makes it the player's "old beast" that
        // the starter sends away.
        old.m_21816_(player.m_20148_());
        level.m_7967_(old);
        use(ModItems.STARTER_ITEM.get());
        // After the starter is used, the entity placed earlier is gone from the world.
        assertTrue(old.m_213877_());
    }
}
