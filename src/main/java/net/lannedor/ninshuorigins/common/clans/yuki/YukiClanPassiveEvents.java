/*
 * Reduces ice-related damage taken by players of the Yuki clan by 15 percent. onYukiIceDamage
 * checks the clan through isYuki, then classifies the damage source through isIceDamage before
 * scaling the amount.
 */
package net.lannedor.ninshuorigins.common.clans.yuki;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class YukiClanPassiveEvents {

    private YukiClanPassiveEvents() {}

    private static boolean isYuki(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        Object clanObj = vars.getData("Clan", Integer.class.getName());
        // A missing or non-Integer Clan value falls back to 0 before it is compared with the Yuki
        // ID.
        int clanId = (clanObj instanceof Integer i) ? i : 0;
        return clanId == Clan.Enum.YUKI.getID();
    }

    private static boolean isIceDamage(DamageSource source) {
        if (source == null) return false;

        // Damage type check first
        if (source.m_276093_(DamageTypes.f_268444_)) return true;

        // Fallback: keyword check
        String msgId = source.m_19385_();
        if (msgId == null) return false;
        // Lower-casing makes the keyword match case-insensitive: a message ID of FrostNova becomes
        // frostnova and matches frost.
        msgId = msgId.toLowerCase();
        return msgId.contains("ice")
                || msgId.contains("frost")
                || msgId.contains("freeze")
                || msgId.contains("snow");
    }

    @SubscribeEvent
    public static void onYukiIceDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isYuki(player)) return;

        if (isIceDamage(event.getSource())) {
            // The event amount is scaled in place; for example, 20 damage becomes 17.
            event.setAmount(event.getAmount() * 0.85F);
        }
    }
}
