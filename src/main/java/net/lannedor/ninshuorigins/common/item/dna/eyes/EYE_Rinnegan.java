/*
 * Opens one of ten labeled eye menus when the item is used by a ServerPlayer, picking the label
 * from the int given to the constructor. It then calls m_41774_(1) on the held stack unless
 * m_7500_ is true. Each branch passes its label both to EyeContainerProvider and into the
 * extra-data buffer NetworkHooks sends with the screen, so the string appears twice per branch.
 */
package net.lannedor.ninshuorigins.common.item.dna.eyes;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainerProvider;

public class EYE_Rinnegan extends Item {

    /**
     * Selects the menu label. Only the constructor writes it, so it stays fixed for the item's
     * lifetime, and the initializer 0 is always replaced by the constructor argument.
     */
    private int type = 0;

    /**
     * typeRin is stored without any range check. Values 1 to 9 pick a named variant, and any other
     * value, such as 0, 10 or -1, falls to the Six Tomoe Rinnegan label.
     */
    public EYE_Rinnegan(Properties properties, int typeRin) {
        super(properties);
        this.type = typeRin;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {

        ItemStack itemstack = player.m_21120_(hand);
        ItemStack stack = player.m_21120_(hand);



        if (player instanceof ServerPlayer) {
            // The branches are exclusive, so at most one screen opens per use. For example, type 3
            // opens "Blue Rinnegan" and type 1 opens "Rinnegan".
            if (type == 1) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Rinnegan");
                });
            }
            else if (type == 2) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Gold Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Gold Rinnegan");
                });
            }
            else if (type == 3) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Blue Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Blue Rinnegan");
                });
            }
            else if (type == 4) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Red Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Red Rinnegan");
                });
            }
            else if (type == 5) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Grey Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Grey Rinnegan");
                });
            }
            else if (type == 6) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Dark Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Dark Rinnegan");
                });
            }
            else if (type == 7) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Grey W Six Tomoe Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Grey W Six Tomoe Rinnegan");
                });
            }
            else if (type == 8) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Grey B Six Tomoe Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Grey B Six Tomoe Rinnegan");
                });
            }
            else if (type == 9) {
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Dark Six Tomoe Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Dark Six Tomoe Rinnegan");
                });
            }
            else {
                // Default for every type outside 1 to 9, including the field's initial 0.
                NetworkHooks.openScreen((ServerPlayer)player, new EyeContainerProvider("Six Tomoe Rinnegan"), (Consumer<FriendlyByteBuf>) buf -> {
                    buf.m_130070_("Six Tomoe Rinnegan");
                });
            }
            // Runs inside the ServerPlayer branch after whichever screen opened, so other Player
            // types leave the stack untouched.
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }

        }

        return InteractionResultHolder.m_19096_(itemstack);
    }
}
