/*
 * Checks the Three Giant Snakes contract item. Used from the main hand, it looks for a summoning
 * scroll in the inventory. It then writes or rewrites one snake seal on that scroll and records
 * the signing in the player's variables. The contract is used up only the first time. When there
 * is no scroll, or the scroll is full, nothing is signed and the contract is kept.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.misc.ThreeGiantSnakesContractItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The Three Giant Snakes contract and the summoning scroll it writes on. */
class SnakeContractTest {
    /**
     * Puts a blank scroll in main-inventory slot 5, away from the hand that holds the contract.
     */
    private static ItemStack scrollInSlot(int slot) {
        ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        player.m_150109_().m_6836_(slot, scroll);
        return scroll;
    }

    /**
     * Reads the seal list as compound tags. If the scroll has no tag yet, one is created.
     */
    private static ListTag seals(ItemStack scroll) { return scroll.m_41784_().m_128437_("SummoningSeals", Tag.TAG_COMPOUND); }

    private static boolean signed() { return ThreeGiantSnakesContractItem.hasContract(vars()); }

    @Test
    void contractSealsTheSnakesOnTheScrollSignsAndIsUsedUpThenOnlyRewritesTheSeal() {
        ItemStack scroll = scrollInSlot(5);
        ItemStack contract = new ItemStack(ModItems.THREE_GIANT_SNAKES_CONTRACT.get());
        use(contract);
        assertEquals(1, seals(scroll).size());
        CompoundTag seal = seals(scroll).m_128728_(0);
        assertEquals("ninshuorigins:three_giant_snakes", seal.m_128461_("EntityId"));
        assertEquals("snake", seal.m_128461_("Family"));
        assertEquals(100, seal.m_128451_("Cost"));
        assertEquals(0, scroll.m_41783_().m_128451_("SelectedSummoningSeal"));
        assertTrue(signed());
        assertTrue(contract.m_41619_());

        // Marks the seal so the test can tell whether the second use replaces it. A replaced seal
        // loses the mark, the list still holds one seal, and the second contract stack keeps its
        // count of 1.
        seal.m_128359_("Name", "worn");
        ItemStack again = new ItemStack(ModItems.THREE_GIANT_SNAKES_CONTRACT.get());
        use(again);
        assertEquals(1, seals(scroll).size());
        assertNotEquals("worn", seals(scroll).m_128728_(0).m_128461_("Name"));
        assertEquals(1, again.m_41613_());
    }

    @Test
    void withoutAScrollOrOnAFullOneNothingIsSignedAndTheContractKept() {
        ItemStack contract = new ItemStack(ModItems.THREE_GIANT_SNAKES_CONTRACT.get());
        use(contract);
        assertFalse(signed());
        assertEquals(1, contract.m_41613_());

        ItemStack scroll = scrollInSlot(5);
        // Five seals, with distinct ids, count as a full scroll here.
        ListTag full = new ListTag();
        for (int i = 0; i < 5; i++) {
            CompoundTag seal = new CompoundTag();
            seal.m_128359_("EntityId", "ninshuorigins:other" + i);
            full.add(seal);
        }
        scroll.m_41784_().m_128365_("SummoningSeals", full);
        use(contract);
        assertFalse(signed());
        assertEquals(1, contract.m_41613_());
        assertEquals(5, seals(scroll).size());
    }
}
