/*
 * Checks that worn weighted boots of weight 5 add 0.5 to SpeedProgress each tick. Each full point
 * carries over into SpeedStat: 0.5 after one tick, then 1.5 after three, which becomes stat 8 with
 * 0.5 left.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The weighted boots while worn (their slowing: events/EventHandlerJobsTest). */
class WeightedBootsTest {
    @Test
    void wornWeightedBootsTrainSpeedByTheirWeightEachTick() {
        // SpeedStat starts at 7, so the first point gained shows as 8.
        vars().setData("SpeedStat", Integer.class.getName(), 7);
        ItemStack boots = new ItemStack(ModItems.ARMOR_WEIGHTEDBOOTS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, boots);
        net.lannedor.ninshuorigins.FreshGame.swingsAtNothing(5); // five left clicks at nothing swing them in hand: the weight goes to 5
        use(boots); // worn
        ticks(1);
        assertEquals(7, data("SpeedStat", Integer.class));
        assertEquals(0.5, (Double) data("SpeedProgress", Double.class), 1e-9);
        ticks(2);
        assertEquals(8, data("SpeedStat", Integer.class));
        assertEquals(0.5, (Double) data("SpeedProgress", Double.class), 1e-9);
    }
}
