/*
 * Checks two scrolls through the shared player of ItemGame. A quest scroll in the inventory counts
 * kills of its target once its tag says it is accepted, and pays its reward when done. A summoning
 * scroll placed on a block hands its seal list to the new block entity. The tests fill in each
 * scroll's tag by hand. Akamaru are spawned beside the player and killed with the player as the
 * damage source, so every kill is credited to the player.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.entities.SummoningScrollBlockEntity;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The quest scroll and the summoning scroll. */
class ScrollItemsTest {
    /**
     * Spawns one Akamaru a block from the player and hits it for 1000 in the player's name. The
     * damage is far above its health, so every call is exactly one kill by the player.
     */
    private static void killAkamaru() {
        AkamaruEntity dog = new AkamaruEntity((EntityType) ModEntities.AKAMARU.get(), level);
        dog.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        level.m_7967_(dog);
        dog.m_6469_(level.m_269111_().m_269075_(player), 1000.0F);
    }

    /** An accepted scroll: kill that many Akamaru for 5 ryo. */
    private static ItemStack acceptedKillQuest(int amount) {
        // Builds the tag the quest code reads: the accepted flag, the task, the target id, the
        // amount to kill, and the reward saved as a 5-ryo stack.
        ItemStack quest = new ItemStack(ModItems.QUESTSCROLL.get());
        CompoundTag tag = quest.m_41784_();
        tag.m_128379_("Accepted", true);
        tag.m_128359_("QuestTask", "kill");
        tag.m_128359_("Target", "ninshuorigins:akumaru");
        tag.m_128405_("Amount", amount);
        tag.m_128365_("Reward", new ItemStack(ModItems.RYO.get(), 5).m_41739_(new CompoundTag()));
        return quest;
    }

    @Test
    void acceptedKillQuestCountsKillsThenGivesItsRewardForTheScroll() {
        // With an amount of 2, the first kill only raises Progress to 1 and leaves the same stack
        // in slot 4. The second kill empties the slot and puts ryo into the inventory.
        ItemStack quest = acceptedKillQuest(2);
        // This is the stack's own tag, so Progress written by the kill handler can be read from it
        // directly.
        CompoundTag tag = quest.m_41783_();
        player.m_150109_().m_6836_(4, quest);

        killAkamaru();
        assertEquals(1, tag.m_128451_("Progress"));
        assertSame(quest, player.m_150109_().m_8020_(4));
        killAkamaru();
        assertTrue(player.m_150109_().m_8020_(4).m_41619_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.RYO.get())));
    }

    @Test
    void aKillQuestRewardThatFindsNoRoomIsDroppedAtThePlayer() {
        // All 36 slots are filled with full stacks, and then the scroll takes slot 4. There is no
        // free slot when the reward is given, so it has to be dropped.
        ItemStack quest = acceptedKillQuest(1);
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(net.minecraft.world.item.Items.f_42413_, 64));
        player.m_150109_().m_6836_(4, quest);

        killAkamaru();
        var drops = level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, player.m_20191_().m_82400_(2), e -> true);
        assertEquals(1, drops.size()); // the reward, as the scroll's slot was not free when it was given
        // Removes the dropped items so they are not counted by later tests near the player.
        drops.forEach(e -> e.m_146870_());
    }

    @Test
    void questIgnoresOtherKillsNinjasOfAnotherRankAndScrollsNotAccepted() {
        // The scroll is checked against three kills that must not count. The first kill comes
        // before it is accepted. The second is an Akamaru kill while the target names another mob.
        // The third is a ninja whose rank, 2, differs from the quest's QuestType of 3.
        ItemStack quest = new ItemStack(ModItems.QUESTSCROLL.get());
        CompoundTag tag = quest.m_41784_();
        tag.m_128359_("QuestTask", "kill");
        tag.m_128359_("Target", "ninshuorigins:akumaru");
        player.m_150109_().m_6836_(4, quest);
        killAkamaru();
        assertEquals(0, tag.m_128451_("Progress"));
        tag.m_128379_("Accepted", true);
        tag.m_128359_("Target", "ninshuorigins:kidaichu");
        killAkamaru();
        assertEquals(0, tag.m_128451_("Progress"));
        tag.m_128359_("Target", "ninshuorigins:ninja"); // a ninja counts only at the quest's rank
        tag.m_128405_("QuestType", 3);
        NinjaEntity wrongRank = ModEntities.NINJA.get().m_20615_(level);
        wrongRank.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        level.m_7967_(wrongRank);
        // The rank is set after the ninja is spawned, and the 10000 damage then kills it outright.
        wrongRank.m_20088_().m_135381_(NinjaEntity.RANK, 2);
        wrongRank.m_6469_(level.m_269111_().m_269075_(player), 10000.0F);
        assertEquals(0, tag.m_128451_("Progress"));
    }

    @Test
    void placedSummoningScrollKeepsTheSealsOfItsItem() {
        // The item carries one seal with the family "toad". It is used on the top face of a block
        // three blocks along x and one below the player, so the scroll lands on the block above.
        ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        ListTag seals = new ListTag();
        CompoundTag seal = new CompoundTag();
        seal.m_128359_("Family", "toad");
        seals.add(seal);
        scroll.m_41784_().m_128365_("SummoningSeals", seals);
        BlockPos ground = player.m_20183_().m_7918_(3, -1, 0);
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        useOn(scroll, ground, Direction.UP);
        SummoningScrollBlockEntity placed = assertInstanceOf(SummoningScrollBlockEntity.class, level.m_7702_(ground.m_7494_()));
        assertEquals(seals, placed.getSealsCopy());
        assertTrue(scroll.m_41619_());
        // Clears both blocks so later tests find the ground as it was.
        level.m_46597_(ground.m_7494_(), Blocks.f_50016_.m_49966_());
        level.m_46597_(ground, Blocks.f_50016_.m_49966_());
    }
}
