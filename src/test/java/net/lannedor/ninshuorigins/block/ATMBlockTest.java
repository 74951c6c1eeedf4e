/*
 * Places an ATM in a BlockWorld and drives its screen and menu as a player would. The tests
 * deposit and withdraw through the screen's buttons, then close the screen either with Escape or
 * by walking out of reach.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.client.gui.screens.ATMScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.atm.ATMBlock;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.gui.Gui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

class ATMBlockTest {
    static final BlockPos ATM = new BlockPos(60, 64, 40);


    @Test
    void usingTheAtmOpensItsScreenWhoseButtonsDepositAndWithdrawRyo() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.ATM.get(), ATM);
            // Placing the ATM fills the block above it with its upper half.
            assertEquals(DoubleBlockHalf.UPPER, w.level.m_8055_(ATM.m_7494_()).m_61143_(ATMBlock.HALF));
            w.vars.setData("Ryo", Integer.class.getName(), 100);
            w.player.m_150109_().m_36054_(new ItemStack(ModItems.YEN_TEN.get(), 3));

            w.use(ATM.m_7494_()); // the upper half opens the lower half's menu
            ATMScreen screen = assertInstanceOf(ATMScreen.class, mc.f_91080_);
            Gui.click((AbstractWidget) screen.m_6702_().get(0)); // deposit
            // Deposit takes every ten note: 100 + 3 × 10 = 130.
            assertEquals(130, w.intVar("Ryo"));
            assertEquals(0, w.count(ModItems.YEN_TEN.get()));
            // One tick lets the server's balance reach the client's menu.
            w.ticks(1);
            assertEquals(130, assertInstanceOf(ATMMenu.class, mc.f_91074_.f_36096_).getBalance()); // what the screen shows, as the server sent it

            // The amount is typed into the open screen before withdraw is pressed.
            w.host.type("25");
            Gui.click((AbstractWidget) screen.m_6702_().get(1)); // withdraw 25: a twenty and a five
            // 130 - 25 = 105, and the 25 is paid out as one twenty and one five.
            assertEquals(105, w.intVar("Ryo"));
            assertEquals(1, w.count(ModItems.YEN_TWENTY.get()));
            assertEquals(1, w.count(ModItems.YEN_FIVE.get()));

            // 256 is GLFW's key code for Escape.
            w.host.key(256, true); // Escape closes it, and the right click that opened it is not still held
            w.host.key(256, false);
            // Five ticks let the close reach both server and client.
            w.ticks(5);
            assertNull(mc.f_91080_);
            assertFalse(w.player.f_36096_ instanceof ATMMenu);
            assertFalse(mc.f_91067_.m_91584_()); // the right button was let go over the screen
        }
    }

    @Test
    void walkingOutOfReachOfTheAtmClosesItsMenu() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.ATM.get(), ATM);
            w.use(ATM);
            assertInstanceOf(ATMScreen.class, mc.f_91080_);
            w.ticks(1);
            assertInstanceOf(ATMMenu.class, w.player.f_36096_); // within reach it stays open
            // Moves the player nine blocks south of the ATM, facing it, which puts the player
            // beyond the menu's reach.
            w.player.f_8906_.m_9774_(ATM.m_123341_() + 0.5, ATM.m_123342_(), ATM.m_123343_() + 9.5, 180.0F, 0.0F);
            w.ticks(1);
            // The server drops the menu on the next tick, and the client's screen closes with it.
            assertFalse(w.player.f_36096_ instanceof ATMMenu);
            assertNull(mc.f_91080_);
        }
    }
}
