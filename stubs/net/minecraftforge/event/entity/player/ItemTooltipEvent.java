// Stand-in for Minecraft Forge 47's ItemTooltipEvent, written from this mod's calls.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    /**
     * Forge's constructor also takes a TooltipFlag, with a getFlags accessor; this stub has
     * neither.
     */
    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> list) { super(player); this.itemStack = itemStack; this.toolTip = list; }
    public ItemStack getItemStack() { return itemStack; }
    public List<Component> getToolTip() { return toolTip; }
}
