/*
 * These tests fill a syringe with DNA through the crafting grid and implant DNA by using the
 * filled syringe or by calling DNA_Base.give directly. Natures, kekkei genkai and clan DNA are
 * kept as strings in the player's variables. ClanDNA holds comma-separated ids, and the
 * @BeforeEach method empties all three first. Using a syringe starts a countdown: after 13 ticks
 * nothing is implanted yet, and on the 14th tick the nature is added. The countdown is cancelled
 * if the syringe leaves the hand. The tests also cover refusals of DNA already owned and of grids
 * that are not valid.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.item.dna.SyringeItem;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Filling a syringe with DNA, and implanting DNA into the player's nature, kekkei genkai or clans. */
class DnaItemsTest {
    @BeforeEach
    void noDnaYet() {
        vars().setData("Nature_Proficiencies", String.class.getName(), "");
        vars().setData("KG", String.class.getName(), "");
        vars().setData("ClanDNA", String.class.getName(), "");
    }

    static ItemStack filledSyringe(Item dna) {
        // A fresh syringe and one DNA item in the grid give the filled syringe, and the DNA is
        // taken out of the grid.
        return craft(new ItemStack(ModItems.SYRINGE.get()), new ItemStack(dna));
    }

    /**
     * Reads the nature string that EntityUtils.hasNature checks.
     */
    private static String natures() { return (String) data("Nature_Proficiencies", String.class); }

    @Test
    void syringeIsFilledFromDnaInTheCraftingGrid() {
        ItemStack syringe = filledSyringe(ModItems.DNA_RELEASE_FIRE.get());
        assertTrue(SyringeItem.isFilled(syringe));
        assertSame(ModItems.DNA_RELEASE_FIRE.get(), SyringeItem.getStoredDNA(syringe));
        assertEquals(1, syringe.m_41613_());
    }

    @Test
    void filledSyringeImplantsItsNatureDnaAfterTheCountdown() {
        ItemStack syringe = filledSyringe(ModItems.DNA_RELEASE_FIRE.get());
        use(syringe);
        // 13 ticks in, the implant has not happened. One more tick completes it, which puts the
        // end of the countdown at tick 14.
        ticks(13);
        assertFalse(EntityUtils.hasNature(natures(), Natures.Enum.FIRE_RELEASE));
        ticks(1);
        assertTrue(EntityUtils.hasNature(natures(), Natures.Enum.FIRE_RELEASE));
        // The syringe is emptied by the implant, and the matching release item goes into the
        // inventory.
        assertFalse(SyringeItem.isFilled(syringe));
        assertTrue(player.m_150109_().m_36063_(Natures.Enum.FIRE_RELEASE.getItem()));
    }

    @Test
    void giveImplantsKekkeiGenkaiDnaAsKekkeiGenkai() {
        DNA_Base wood = (DNA_Base) ModItems.DNA_RELEASE_WOOD.get();
        // give accepts an empty stack and reports success. Wood DNA goes into the KG string and
        // leaves the natures untouched.
        assertTrue(wood.give(ItemStack.f_41583_, level, player));
        assertTrue(EntityUtils.hasKG((String) data("KG", String.class), Kekkai.Enum.WOOD_RELEASE));
        assertEquals("", natures());
    }

    // ---- the rules the jobs rest on ----

    @Test
    void dnaAlreadyOwnedIsRefusedAndTheSyringeKeepsIt() {
        // The player already owns fire, stored as its id in string form.
        vars().setData("Nature_Proficiencies", String.class.getName(), String.valueOf(Natures.Enum.FIRE_RELEASE.getID()));
        ItemStack syringe = filledSyringe(ModItems.DNA_RELEASE_FIRE.get());
        use(syringe);
        // After the full 14 ticks the syringe is still filled, so DNA the player already owns is
        // refused and not used up.
        ticks(14);
        assertTrue(SyringeItem.isFilled(syringe));

        DNA_Base hyuga = (DNA_Base) ModItems.DNA_CLAN_HYUGA.get();
        ItemStack dna = new ItemStack(hyuga, 2);
        // The stack starts at 2. The first give succeeds and takes one (leaving 1). The second
        // give is refused because the clan is now owned, and the count stays at 1.
        assertTrue(hyuga.give(dna, level, player));
        assertFalse(hyuga.give(dna, level, player));
        assertEquals(1, dna.m_41613_());
    }

    @Test
    void aFourthClanDnaReplacesTheMostRecentOne() {
        int senju = Clan.Enum.SENJU.getID(), nara = Clan.Enum.NARA.getID(), hyuga = Clan.Enum.HYUGA.getID();
        // The player already holds three clan DNAs, stored as "senju,nara,hyuga" by id.
        vars().setData("ClanDNA", String.class.getName(), senju + "," + nara + "," + hyuga);
        assertTrue(((DNA_Base) ModItems.DNA_CLAN_UCHIHA.get()).give(ItemStack.f_41583_, level, player));
        // With the list full, the fourth clan takes the last place: the result is senju, nara,
        // uchiha, and the hyuga id is dropped.
        assertEquals(senju + "," + nara + "," + Clan.Enum.UCHIHA.getID(), data("ClanDNA", String.class));
    }

    @Test
    void implantIsCancelledWhenTheSyringeLeavesTheHand() {
        ItemStack syringe = filledSyringe(ModItems.DNA_RELEASE_FIRE.get());
        use(syringe);
        // The hand is emptied during the countdown. The 14 ticks then pass with nothing implanted,
        // and the syringe stays filled.
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ticks(14);
        assertEquals("", natures());
        assertTrue(SyringeItem.isFilled(syringe));
        use(syringe); // a new use is allowed once the countdown has ended
        ticks(14);
        assertTrue(EntityUtils.hasNature(natures(), Natures.Enum.FIRE_RELEASE));
    }

    @Test
    void dnaUsedByItselfOrAnEmptySyringeImplantsNothing() {
        ItemStack dna = new ItemStack(ModItems.DNA_RELEASE_FIRE.get());
        // DNA used on its own and an empty syringe are both tried, each in the same countdown
        // window.
        use(dna);
        use(ModItems.SYRINGE.get());
        ticks(14);
        // The bare DNA stack keeps its count of 1.
        assertEquals(1, dna.m_41613_());
        assertEquals("", natures());
    }

    @Test
    void syringeFillRefusesAFilledSyringeTwoDnaOrAnotherItem() {
        ItemStack filled = filledSyringe(ModItems.DNA_RELEASE_FIRE.get());
        // Three grids are turned away: a syringe that is already filled, two DNA items, and DNA
        // next to an unrelated item.
        assertTrue(craft(filled, new ItemStack(ModItems.DNA_RELEASE_WIND.get())).m_41619_());
        assertTrue(craft(new ItemStack(ModItems.SYRINGE.get()), new ItemStack(ModItems.DNA_RELEASE_WIND.get()), new ItemStack(ModItems.DNA_RELEASE_FIRE.get())).m_41619_());
        assertTrue(craft(new ItemStack(ModItems.SYRINGE.get()), new ItemStack(ModItems.DNA_RELEASE_WIND.get()), new ItemStack(ModItems.FABRIC.get())).m_41619_());
    }

    @Test
    void implantedClanReleaseGoesIntoTheHotbarAwayFromTheCurrentClansOne() {
        // The current clan is Uchiha, and its release sits in hotbar slot 1.
        vars().setData("Clan", Integer.class.getName(), Clan.Enum.UCHIHA.getID());
        player.m_150109_().m_6836_(1, Clan.Enum.UCHIHA.getReleaseItemStack());
        assertTrue(((DNA_Base) ModItems.DNA_CLAN_HYUGA.get()).give(ItemStack.f_41583_, level, player));
        // The current clan is not written into ClanDNA, so the list holds only the Hyuga id.
        assertEquals(String.valueOf(Clan.Enum.HYUGA.getID()), data("ClanDNA", String.class));
        // The Hyuga release lands in slot 3, while slots 0 and 2 next to the Uchiha release stay
        // empty. The next implant, Senju, goes on to slot 4.
        assertSame(Clan.Enum.HYUGA.getReleaseItemStack().m_41720_(), player.m_150109_().m_8020_(3).m_41720_());
        assertTrue(player.m_150109_().m_8020_(0).m_41619_() && player.m_150109_().m_8020_(2).m_41619_());
        assertTrue(((DNA_Base) ModItems.DNA_CLAN_SENJU.get()).give(ItemStack.f_41583_, level, player));
        assertSame(Clan.Enum.SENJU.getReleaseItemStack().m_41720_(), player.m_150109_().m_8020_(4).m_41720_());
    }
}
