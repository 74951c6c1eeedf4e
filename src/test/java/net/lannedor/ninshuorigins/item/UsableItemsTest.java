/*
 * Checks food, drink and cheat items on the shared player. The tests use right clicks, or a held
 * right mouse button for items with a use time, and then read hunger, health and the mod's player
 * variables. Variables a test depends on are set or read first, so the results do not hang on
 * state left by other tests. The sake test also drives the client's taijutsu key and waits for
 * named animations.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.ticksUntilAnimation;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Food and the cheat items (currency: see block/ATMBlockTest). */
class UsableItemsTest {
    /**
     * Reads an integer player variable through ItemGame.data and unboxes it.
     */
    private static int intData(String name) { return (Integer) data(name, Integer.class); }

    @Test
    void ramenIsEatenAfterItsUseTimeFeedingAndHealing() {
        player.m_36324_().m_38705_(4);
        player.m_21153_(10.0F);
        ItemStack ramen = new ItemStack(ModItems.RAMEN.get(), 2);
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ramen);
        host.mouse(427, 240, 1, true); // held down while eating
        ticks(64);
        assertEquals(4, player.m_36324_().m_38702_());
        ticks(1);
        host.mouse(427, 240, 1, false);
        assertEquals(18, player.m_36324_().m_38702_());
        assertEquals(16.0F, player.m_21223_(), 0.001);
        assertEquals(1, ramen.m_41613_());
    }

    @Test
    void twoDrinksOfSakeGiveALeeInTaijutsuModeTheDrunkenFistIdleUntilItWearsOff() throws InterruptedException {
        // Only the Lee clan gets the drunken fist, and the local player must be on the ground for
        // the animation.
        vars().setData("Clan", Integer.class.getName(), net.lannedor.ninshuorigins.common.data.Clan.Enum.LEE.getID());
        var local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        local.m_6853_(true); // standing on the ground
        ItemStack sake = new ItemStack(ModItems.SAKE.get());
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, sake);
        // Each drink holds the button for 33 ticks. Drunkenness is at most 100 before each drink
        // and above 100 after both, and the same sake stack stays in the hand.
        for (int drink = 1; drink <= 2; drink++) {
            assertTrue(intData("Drunkenness") <= 100);
            host.mouse(427, 240, 1, true); // held down while drinking
            ticks(33);
            host.mouse(427, 240, 1, false);
            ticks(1);
        }
        assertTrue(intData("Drunkenness") > 100);
        assertSame(sake, player.m_21205_());
        int taijutsuKey = net.lannedor.ninshuorigins.client.KeyBinding.TOGGLE_TAI_KEY.getKey().m_84873_();
        host.key(taijutsuKey, true); // G: taijutsu mode takes the use button, so it comes after
        ticks(1);
        host.key(taijutsuKey, false);
        assertEquals("drunken_fist_idle", ticksUntilAnimation("drunken_fist_idle", 30)); // after the drink clip
        // Drunkenness drops by 1 every 5 ticks, so waiting 5 times the excess over 100 brings it
        // back to 100. For example, 110 means 50 ticks. The plain Lee idle animation then returns.
        ticks(5 * (intData("Drunkenness") - 100)); // it wears off by 1 each 5 ticks
        assertEquals("rock_lee_idle", ticksUntilAnimation("rock_lee_idle", 20));
    }

    @Test
    void plainFoodIsEatenOnlyWhenHungry() {
        // At food 20, a click and 40 ticks leave both breads. At food 10, 33 ticks of holding eat
        // one and bring food to 14.
        player.m_36324_().m_38705_(20);
        ItemStack bread = new ItemStack(ModItems.GINGERBREAD.get(), 2);
        use(bread);
        ticks(40);
        assertEquals(2, bread.m_41613_());
        player.m_36324_().m_38705_(10);
        host.mouse(427, 240, 1, true);
        ticks(33);
        host.mouse(427, 240, 1, false);
        assertEquals(14, player.m_36324_().m_38702_());
        assertEquals(1, bread.m_41613_());
    }

    @Test
    void jpSpAndKpItemsAddTheirAmountToTheirOwnPointsAndAreUsedUp() {
        // The starting points are read first, so the check is on the amount each item adds, 10, 5
        // and 25, whatever the fresh values are.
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
        // Both curse mark variables start at 0. The stage 2 upgrade is refused then, and the item
        // is kept.
        vars().setData("Cursemark_Type", Integer.class.getName(), 0);
        vars().setData("Cursemark_Unlocked", Integer.class.getName(), 0);
        ItemStack upgrade = new ItemStack(ModItems.CURSEMARK_STAGE_2_UPGRADE.get());
        use(upgrade);
        assertEquals(1, upgrade.m_41613_());
        assertEquals(0, intData("Cursemark_Unlocked"));

        ItemStack grant = new ItemStack(ModItems.CURSEMARK_STAGE_1_UNLOCK.get());
        // The first unlock grants stage 1 and a nonzero type, and is used up. A second unlock
        // stack is refused and keeps its count.
        use(grant);
        assertTrue(grant.m_41619_());
        assertEquals(1, intData("Cursemark_Unlocked"));
        assertNotEquals(0, intData("Cursemark_Type"));
        ItemStack again = new ItemStack(ModItems.CURSEMARK_STAGE_1_UNLOCK.get());
        use(again);
        assertEquals(1, again.m_41613_());

        // The same upgrade stack that was refused before now raises the mark to 2 and is used up.
        // Another upgrade leaves the mark at 2 and keeps its item.
        use(upgrade);
        assertEquals(2, intData("Cursemark_Unlocked"));
        assertTrue(upgrade.m_41619_());
        ItemStack second = new ItemStack(ModItems.CURSEMARK_STAGE_2_UPGRADE.get());
        use(second);
        assertEquals(1, second.m_41613_());
        assertEquals(2, intData("Cursemark_Unlocked"));
    }
}
