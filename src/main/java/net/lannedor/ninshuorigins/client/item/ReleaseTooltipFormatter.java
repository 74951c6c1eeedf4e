package net.lannedor.ninshuorigins.client.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

/**
 * Adds a release's jutsus to its tooltip, one gray line per jutsu in slot order.
 */
final class ReleaseTooltipFormatter {
    private ReleaseTooltipFormatter() {
    }

    static void append(ItemTooltipEvent event, Release_Base release) {
        // A release whose jutsus were never set adds no lines.
        if (release.getJutsus() == null) return;
        for (int i = 0; i < release.getJutsus().size(); i++) {
            event.getToolTip().add(Component.m_237113_(release.getJutsuNameAtIndex(i)).m_130940_(ChatFormatting.GRAY));
        }
    }
}
