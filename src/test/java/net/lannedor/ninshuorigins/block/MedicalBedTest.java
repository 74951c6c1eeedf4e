/*
 * Drives the medical bed as a player would, through BlockWorld: placing it from its item,
 * right-clicking either half to rest, leaving through the rest screen, and breaking it. Each test
 * checks the server side through MedicalBedRestHandler.isResting and the player's pose, and the
 * client side through Minecraft's current screen. All three tests place at FOOT and rely on
 * BlockWorld.close to remove what they placed.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.client.gui.screens.MedicalBedRestScreen;
import net.lannedor.ninshuorigins.client.gui.screens.ReleasesScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.decorative.MedicalBedBlock;
import net.lannedor.ninshuorigins.common.block.decorative.MedicalBedRestHandler;
import net.lannedor.ninshuorigins.common.gui.release.ReleasesContainer;
import net.lannedor.ninshuorigins.gui.Gui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;

class MedicalBedTest {
    /**
     * The bed item is placed here, and its other half goes to FOOT.m_122012_(), as the HEAD
     * assertion confirms.
     */
    static final BlockPos FOOT = new BlockPos(70, 64, 40);

    @Test
    void restingOnTheBedHealsThePlayerUnderItsScreenUntilLeaveIsClicked() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.MEDICAL_BED.get(), FOOT);
            BlockPos head = FOOT.m_122012_(); // the head lies away from the player
            assertEquals(BedPart.HEAD, w.level.m_8055_(head).m_61143_(MedicalBedBlock.PART));
            // Health starts at a known 10, so 40 ticks of rest must add at least one point to
            // pass.
            w.player.m_21153_(10.0F);

            w.use(FOOT);
            assertTrue(MedicalBedRestHandler.isResting(w.player));
            MedicalBedRestScreen screen = assertInstanceOf(MedicalBedRestScreen.class, mc.f_91080_);
            w.ticks(40);
            assertTrue(w.player.m_21223_() >= 11.0F);

            // The leave button is taken as the screen's first child widget; if the widget order
            // changes, this clicks something else.
            Gui.click((AbstractWidget) screen.m_6702_().get(0)); // leave
            assertFalse(MedicalBedRestHandler.isResting(w.player));
            assertEquals(Pose.STANDING, w.player.m_20089_()); // stood up on the server
            assertNull(mc.f_91080_);
        }
    }

    /** The MinecraftMixin: the inventory key pressed while resting is the rest screen's (nothing opens); once the rest ends it opens the releases, not the inventory. */
    @Test
    void theInventoryKeyPressedWhileRestingOpensNothingAndAfterTheRestOpensTheReleases() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.MEDICAL_BED.get(), FOOT);
            w.use(FOOT);
            MedicalBedRestScreen screen = assertInstanceOf(MedicalBedRestScreen.class, mc.f_91080_);
            // The key code is read from the options, so the test follows whatever binding is set.
            int inventoryKey = mc.f_91066_.f_92092_.getKey().m_84873_();
            w.host.key(inventoryKey, true);
            w.host.key(inventoryKey, false);
            Gui.click((AbstractWidget) screen.m_6702_().get(0)); // leave
            // Leaving closes the screen, and a tick later it is still closed: the press made
            // during the rest left nothing waiting to open.
            assertNull(mc.f_91080_);
            w.ticks(1);
            assertNull(mc.f_91080_);
            // The key is held across a tick so the client handles it; the server's open menu and
            // the client's screen are then both checked.
            w.host.key(inventoryKey, true);
            w.ticks(1);
            w.host.key(inventoryKey, false);
            assertInstanceOf(ReleasesContainer.class, w.player.f_36096_);
            assertInstanceOf(ReleasesScreen.class, mc.f_91080_);
        }
    }

    @Test
    void breakingTheBedEndsTheRestAndTakesBothHalvesAndABedNeedsRoomForItsHead() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.MEDICAL_BED.get(), FOOT);
            w.use(FOOT.m_122012_()); // the head half rests the player too
            assertTrue(MedicalBedRestHandler.isResting(w.player));
            // Breaking only the foot half must remove the head half and end the rest.
            w.level.m_46961_(FOOT, false);
            assertFalse(MedicalBedRestHandler.isResting(w.player));
            assertTrue(w.level.m_8055_(FOOT.m_122012_()).isAir());
            assertNull(mc.f_91080_);

            // A block where the head would go, the same one stand lays as floor, makes the
            // placement give nothing at FOOT.
            w.level.m_46597_(FOOT.m_122012_(), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
            assertTrue(w.place(ModBlocks.MEDICAL_BED.get(), FOOT).isAir());
            // That block is cleared so the next placement has room for its head.
            w.level.m_46961_(FOOT.m_122012_(), false);

            w.place(ModBlocks.MEDICAL_BED.get(), FOOT);
            // 70 ticks leaves a margin over the 60 the hand needs.
            w.holdAttack(FOOT, 70); // broken by hand in 60 ticks
            assertTrue(w.level.m_8055_(FOOT).isAir());
            assertTrue(w.level.m_8055_(FOOT.m_122012_()).isAir());
        }
    }
}
