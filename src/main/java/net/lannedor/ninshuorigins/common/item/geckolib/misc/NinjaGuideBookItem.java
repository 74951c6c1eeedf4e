/*
 * Defines an item whose use only has an effect where level.f_46443_ is true. There, DistExecutor
 * calls ClientScreens.openGuideBookScreen. Whichever branch runs, the held stack is returned
 * through m_19092_ with that same flag.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.lannedor.ninshuorigins.client.ClientScreens;

/**
 * Guide book. Using it opens the guide screen on the client; the server side does nothing.
 */
public class NinjaGuideBookItem extends Item {
    public NinjaGuideBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // DistExecutor runs the inner supplier only on Dist.CLIENT. Because of that, ClientScreens
        // is touched only when the code runs there.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientScreens.openGuideBookScreen());
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
