/*
 * Client-only Forge subscriber that extends item tooltips. Release_Base items get
 * ReleaseTooltipFormatter output. ThrownWeaponStatsProvider items get a blank line, a gray
 * heading, and dark-green damage and speed lines built from the stats the provider reports for the
 * event's entity.
 */
package net.lannedor.ninshuorigins.client.item;

import java.math.BigDecimal;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.weapon.ThrownWeaponStatsProvider;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public final class ClientTooltipHandler {
    /**
     * Damage bounds closer than this print as one number.
     */
    private static final float SAME_VALUE_EPSILON = 0.0001f;

    private ClientTooltipHandler() {
    }

    @SubscribeEvent
    public static void addThrownWeaponStats(ItemTooltipEvent event) {
        if (event.getItemStack().m_41720_() instanceof Release_Base release) {
            ReleaseTooltipFormatter.append(event, release);
        }
        // Runs independently of the release check, so an item that is both gets both sections.
        if (!(event.getItemStack().m_41720_() instanceof ThrownWeaponStatsProvider provider)) return;

        ThrownWeaponStatsProvider.ThrownWeaponStats stats = provider.getThrownWeaponStats(event.getEntity());
        String damage = formatDamage(stats.minimumDamage(), stats.maximumDamage());

        event.getToolTip().add(CommonComponents.f_237098_);
        event.getToolTip().add(Component.m_237115_("tooltip.ninshuorigins.throwable.when_thrown").m_130940_(ChatFormatting.GRAY));
        event.getToolTip().add(Component.m_237110_(
                "attribute.modifier.equals.0",
                damage,
                Component.m_237115_("attribute.name.generic.attack_damage")
        ).m_130940_(ChatFormatting.DARK_GREEN));
        event.getToolTip().add(Component.m_237110_(
                "attribute.modifier.equals.0",
                formatNumber(stats.speed()),
                Component.m_237115_("tooltip.ninshuorigins.throwable.throw_speed")
        ).m_130940_(ChatFormatting.DARK_GREEN));
    }

    private static String formatDamage(float minimum, float maximum) {
        // Example: 4.0 and 7.5 give "4–7.5" with an en dash, while 6.0 and 6.00005 give "6".
        if (Math.abs(maximum - minimum) < SAME_VALUE_EPSILON) {
            return formatNumber(minimum);
        }
        return formatNumber(minimum) + "\u2013" + formatNumber(maximum);
    }

    private static String formatNumber(float value) {
        // Float.toString gives the short form, so 0.1f prints as 0.1 rather than its full binary
        // expansion. stripTrailingZeros turns 4.0 into 4, and toPlainString keeps 10.0 as 10
        // instead of 1E+1.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }
}
