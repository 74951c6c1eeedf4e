package net.lannedor.ninshuorigins.item;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.gui.Gui;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;

/** The shared game of the item tests (each test starts from the fresh player, see FreshGame). */
final class ItemGame {
    static final ExampleHost host = FreshGame.host();
    static final ServerPlayer player = host.player;
    static final ServerLevel level = (ServerLevel) player.m_9236_();

    private static ServerPlayer target;

    /** A second joined player standing 3 blocks in front of the player (who looks along +z), at full health. */
    static ServerPlayer target() {
        if (target == null || target.m_213877_()) target = host.join("ItemTarget");
        FreshGame.lookAt(player, player.m_20182_(), player.m_20182_().m_82520_(0, player.m_20192_(), 1));
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3.0);
        target.f_19802_ = target.invulnerableTime = 0; // no damage cooldown from an earlier test's hit
        target.m_21153_(target.m_21233_());
        return target;
    }

    static Object data(String name, Class<?> type) { return FreshGame.vars().getData(name, type.getName()); }

    /** Puts the item into the player's main hand, and the player right-clicks. */
    static void use(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        FreshGame.click(1);
    }

    static void use(Item item) { use(new ItemStack(item)); }

    /** Puts the item into the player's main hand; the player looks at the middle of the block's face and right-clicks. */
    static void useOn(ItemStack stack, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        FreshGame.lookAt(player, player.m_20182_(), Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.49, face.m_122430_() * 0.49, face.m_122431_() * 0.49));
        FreshGame.click(1);
    }

    /**
     * The stacks, put in the main inventory, go by clicks into the crafting grid of the inventory key's (releases) screen;
     * the player takes what the result slot offers into the first main inventory slot, and closes the screen (the grid's
     * leftovers go back to the inventory). What was made, or nothing.
     */
    static ItemStack craft(ItemStack... stacks) {
        for (int i = 0; i < stacks.length; i++) player.m_150109_().m_6836_(9 + i, stacks[i]);
        int inventoryKey = net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_();
        host.key(inventoryKey, true);
        host.key(inventoryKey, false);
        for (int i = 0; i < stacks.length; i++) {
            Gui.clickSlot(11 + i, 0, false); // main inventory slot 9 + i
            Gui.clickSlot(1 + i, 0, false); // grid slot i
        }
        Gui.clickSlot(0, 0, false);
        Gui.clickSlot(11, 0, false);
        ItemStack made = player.m_150109_().m_8020_(9).copy();
        host.key(256, true); // Escape
        host.key(256, false);
        return made;
    }
}
