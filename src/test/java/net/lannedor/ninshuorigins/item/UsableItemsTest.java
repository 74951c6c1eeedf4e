package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Food and the cheat items (currency: see block/ATMBlockTest). */
class UsableItemsTest {
    private static int intData(String name) { return (Integer) data(name, Integer.class); }

    @Test
    void ramenIsEatenAfterItsUseTimeFeedingAndHealing() {
        player.m_36324_().m_38705_(4);
        player.m_21153_(10.0F);
        ItemStack ramen = new ItemStack(ModItems.RAMEN.get(), 2);
        use(ramen);
        ticks(63);
        assertEquals(4, player.m_36324_().m_38702_());
        ticks(1);
        assertEquals(18, player.m_36324_().m_38702_());
        assertEquals(16.0F, player.m_21223_(), 0.001);
        assertEquals(1, ramen.m_41613_());
    }

    @Test
    void plainFoodIsEatenOnlyWhenHungry() {
        player.m_36324_().m_38705_(20);
        ItemStack bread = new ItemStack(ModItems.GINGERBREAD.get(), 2);
        assertEquals(InteractionResult.FAIL, use(bread).m_19089_());
        player.m_36324_().m_38705_(10);
        use(bread);
        ticks(32);
        assertEquals(14, player.m_36324_().m_38702_());
        assertEquals(1, bread.m_41613_());
    }

    @Test
    void jpSpAndKpItemsAddTheirAmountToTheirOwnPointsAndAreUsedUp() {
        int jp = intData("JP"), sp = intData("SP"), kp = intData("KP");
        ItemStack tenJp = new ItemStack(ModItems.TEN_JP.get(), 2);
        use(tenJp);
        use(ModItems.FIVE_SP.get());
        use(ModItems.TWENTYFIVE_KP.get());
        assertEquals(jp + 10, intData("JP"));
        assertEquals(sp + 5, intData("SP"));
        assertEquals(kp + 25, intData("KP"));
        assertEquals(1, tenJp.m_41613_());
    }

    @Test
    void curseMarkIsGrantedAtStageOneThenUpgradedToStageTwoInThatOrderOnly() {
        vars().setData("Cursemark_Type", Integer.class.getName(), 0);
        vars().setData("Cursemark_Unlocked", Integer.class.getName(), 0);
        ItemStack upgrade = new ItemStack(ModItems.CURSEMARK_STAGE_2_UPGRADE.get());
        assertEquals(InteractionResult.FAIL, use(upgrade).m_19089_());
        assertEquals(1, upgrade.m_41613_());

        ItemStack grant = new ItemStack(ModItems.CURSEMARK_STAGE_1_UNLOCK.get());
        use(grant);
        assertTrue(grant.m_41619_());
        assertEquals(1, intData("Cursemark_Unlocked"));
        assertNotEquals(0, intData("Cursemark_Type"));
        assertEquals(InteractionResult.FAIL, use(ModItems.CURSEMARK_STAGE_1_UNLOCK.get()).m_19089_());

        use(upgrade);
        assertEquals(2, intData("Cursemark_Unlocked"));
        assertTrue(upgrade.m_41619_());
        assertEquals(InteractionResult.FAIL, use(ModItems.CURSEMARK_STAGE_2_UPGRADE.get()).m_19089_());
    }
}
