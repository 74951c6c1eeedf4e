/*
 * Checks that the weight rack, the taijutsu mat and the training dummy behave as a player finds
 * them. Each test opens its own BlockWorld in try-with-resources at its own coordinates and places
 * the block where the player stands. It then drives the block through clicks at exact hit points,
 * hits and ticks, and reads the result back from block states, block entities or the player's
 * inventory. The rack tests all aim at the point that firstPeg computes.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.DummyEntity;
import net.lannedor.ninshuorigins.common.block.entities.WeightRackBlockEntity;
import net.lannedor.ninshuorigins.common.block.taijutsumat.TaijutsuMatBlock;
import net.lannedor.ninshuorigins.common.block.weightrack.WeightRackBlock;
import net.lannedor.ninshuorigins.common.block.weightrack.WeightRackPart;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The weight rack, the taijutsu mat and the training dummy. */
class TrainingEquipmentTest {

    @Test
    void aWeightGoesOnTheTargetedPegOfThePlacedRackAndComesBackToAnEmptyHand() throws Exception {
        BlockPos rack = new BlockPos(40, 64, 60);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(rack);
            BlockState placed = w.place(ModBlocks.WEIGHT_RACK.get(), rack);
            // Placing one rack also fills the block above the anchor with its UPPER_LEFT part, so
            // the rack spans at least two blocks.
            assertEquals(WeightRackPart.UPPER_LEFT, w.level.m_8055_(rack.m_7494_()).m_61143_(WeightRackBlock.PART));
            // facing south, the top-left peg (slot 0) sits at x 0.357, y 1.167 of the anchor
            Vec3 peg = firstPeg(rack);
            // Two weights, so that hanging one leaves exactly one in the hand, as the check after
            // the click expects.
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEIGHT.get(), 2));

            // The slot is chosen by where the click lands on the rack, so this click at the first
            // peg fills slot 0.
            w.use(rack, peg);
            WeightRackBlockEntity be = (WeightRackBlockEntity) w.level.m_7702_(rack);
            assertTrue(be.isOccupied(0));
            assertEquals(1, w.player.m_21205_().m_41613_());
            // With an empty hand, a click on an occupied peg takes the weight back instead of
            // hanging one.
            w.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // The block above belongs to the same rack, so the click reaches the anchor's block
            // entity and empties slot 0.
            w.use(rack.m_7494_(), peg); // the upper part routes to the anchor
            assertFalse(be.isOccupied(0));
            // The hand was cleared before this click, so the one weight counted is the one taken
            // off the peg.
            assertEquals(1, w.count(ModItems.WEIGHT.get()));
            assertNotNull(placed);

            // Holding the attack for 70 ticks leaves a margin over the 60 the break needs.
            w.holdAttack(peg, 70); // broken by hand in 60 ticks: the rack drops as its item
            assertTrue(w.level.m_8055_(rack).isAir());
            // Exactly one item entity within two blocks of the rack: the peg was emptied first, so
            // only the rack itself drops.
            assertEquals(1, w.level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(rack).m_82400_(2), e -> true).size());
        }
    }

    @Test
    void theLastWeightInTheHandStaysOnThePeg() throws Exception {
        BlockPos rack = new BlockPos(40, 64, 70);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.WEIGHT_RACK.get(), rack);
            Vec3 peg = firstPeg(rack);
            // A single weight: after it is hung the hand is empty, so the inventory count drops to
            // 0.
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEIGHT.get()));
            w.use(rack, peg);
            assertTrue(((WeightRackBlockEntity) w.level.m_7702_(rack)).isOccupied(0));
            assertEquals(0, w.count(ModItems.WEIGHT.get()));
        }
    }

    @Test
    void matsPlacedSideBySideJoinAndPartWhenOneIsRemoved() throws Exception {
        // The asserts below show that b is joined on its west side, so b is the block just east of
        // a.
        BlockPos a = new BlockPos(50, 64, 60), b = a.m_122029_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TAIJUTSU_MAT.get(), a);
            w.place(ModBlocks.TAIJUTSU_MAT.get(), b);
            // CONNECTIONS holds the sides a mat is joined on, so each of the two mats records the
            // other.
            assertEquals(TaijutsuMatBlock.WEST, w.level.m_8055_(b).m_61143_(TaijutsuMatBlock.CONNECTIONS));
            assertEquals(TaijutsuMatBlock.EAST, w.level.m_8055_(a).m_61143_(TaijutsuMatBlock.CONNECTIONS));
            w.level.m_46961_(b, false);
            // Once its neighbour is gone, the remaining mat's connection value falls back to 0,
            // joined on no side.
            assertEquals(0, w.level.m_8055_(a).m_61143_(TaijutsuMatBlock.CONNECTIONS));
        }
    }

    @Test
    void hitsOnTheDummyWithinTheComboWindowAddUpAndALaterHitStartsAgain() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 60);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.DUMMY.get(), pos);
            // Each hit adds the player's attack damage attribute to the dummy's popup total.
            float damage = (float) w.player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
            w.hit(pos);
            w.ticks(1); // the button stays up for a tick: the next click hits anew
            w.hit(pos);
            DummyEntity dummy = (DummyEntity) w.level.m_7702_(pos);
            // Two hits inside the combo window add up, so the popup shows twice the damage.
            assertEquals(2 * damage, dummy.getPopupDamage(), 1e-4);
            w.ticks(7); // the combo window (6 ticks) runs out on the server tick
            w.hit(pos);
            // After the window has run out the total restarts from this single hit, and the popup
            // timer is back at its maximum.
            assertEquals(damage, dummy.getPopupDamage(), 1e-4);
            assertEquals(DummyEntity.POPUP_MAX_TICKS, dummy.getPopupTicks());
        }
    }

    @Test
    void anOccupiedPegTakesNoSecondWeightAndAClickBesideThePegsDoesNothing() throws Exception {
        BlockPos rack = new BlockPos(40, 64, 65);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.WEIGHT_RACK.get(), rack);
            Vec3 peg = firstPeg(rack);
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEIGHT.get(), 2));
            w.use(rack, peg);
            // The peg is already occupied, so this second click must leave the hand's count at 1.
            w.use(rack, peg);
            assertEquals(1, w.player.m_21205_().m_41613_());
            // The same x and z as the peg but at y 1.9, where no peg is, so the click does
            // nothing.
            w.use(rack, new Vec3(rack.m_123341_() + 0.3572, rack.m_123342_() + 1.9, rack.m_123343_() + 0.5));
            assertEquals(1, w.player.m_21205_().m_41613_());
        }
    }

    /** The point on the rack's first peg that a click aims at. */
    private static Vec3 firstPeg(BlockPos rack) {
        // Offsets are taken from the rack's anchor block; z 0.5 is the middle of the block's
        // depth.
        return new Vec3(rack.m_123341_() + 0.3572, rack.m_123342_() + 1.1673, rack.m_123343_() + 0.5);
    }
}
