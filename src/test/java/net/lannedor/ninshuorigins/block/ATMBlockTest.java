package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.client.gui.screens.ATMScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.atm.ATMBlock;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;
import net.lannedor.ninshuorigins.common.item.ModItems;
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
            assertEquals(DoubleBlockHalf.UPPER, w.level.m_8055_(ATM.m_7494_()).m_61143_(ATMBlock.HALF));
            w.vars.setData("Ryo", Integer.class.getName(), 100);
            w.player.m_150109_().m_36054_(new ItemStack(ModItems.YEN_TEN.get(), 3));

            w.use(ATM.m_7494_()); // the upper half opens the lower half's menu
            ATMScreen screen = assertInstanceOf(ATMScreen.class, mc.f_91080_);
            w.click((AbstractWidget) screen.m_6702_().get(0)); // deposit
            assertEquals(130, w.intVar("Ryo"));
            assertEquals(0, w.count(ModItems.YEN_TEN.get()));
            w.ticks(1);
            assertEquals(130, assertInstanceOf(ATMMenu.class, mc.f_91074_.f_36096_).getBalance()); // what the screen shows, as the server sent it

            screen.m_5534_('2', 0);
            screen.m_5534_('5', 0);
            w.click((AbstractWidget) screen.m_6702_().get(1)); // withdraw 25: a twenty and a five
            assertEquals(105, w.intVar("Ryo"));
            assertEquals(1, w.count(ModItems.YEN_TWENTY.get()));
            assertEquals(1, w.count(ModItems.YEN_FIVE.get()));
        }
    }
}
