package net.lannedor.ninshuorigins.common.helper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.WeightedBootsItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WeightedBootsEvents {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only tick on the END phase, and only run on the server!
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        Player player = event.player;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Integer speedStatObj = (Integer) vars.getData("SpeedStat", Integer.class.getName());
        int speedStat = speedStatObj == null ? 0 : speedStatObj;

        // Base stat scaling (0 up to 144000)
        int STAT_CAP = 144_000;
        int cappedStat = Math.min(speedStat, STAT_CAP);
        double portion = cappedStat / (double) STAT_CAP;

        // Base player movement speed, scale up to +60% at max
        double BASE_PLAYER_SPEED = 0.13D;
        double MAX_BOOST = 0.6000000000000001D; // about 60% faster at max stat
        // Example: a stat of 72000 gives portion 0.5 and a speed of 0.13 × 1.3 = 0.169. A stat of
        // 144000 or more gives 0.13 × 1.6 = 0.208.
        double rawBaseSpeed = BASE_PLAYER_SPEED * (1 + (portion * MAX_BOOST));

        // Check for weighted boots and get their weight
        ItemStack feet = player.m_6844_(EquipmentSlot.FEET);
        // Without weighted boots, the speed is still set from the stat every tick.
        boolean wearingBoots = feet.m_41720_() instanceof WeightedBootsItem;
        int weight = wearingBoots ? WeightedBootsItem.getWeight(feet) : 0;

        // Apply penalty: heavier boots = slower
        double targetSpeed;
        if (wearingBoots && weight > 0) {
            double WEIGHT_PENALTY = 0.005D; // Cost per unit of weight
            // Example: weight 10 at stat 0 gives 0.13 − 0.05 = 0.08. From weight 22 upward, a
            // stat-0 player sits at the 0.02 floor.
            double penalty = WEIGHT_PENALTY * weight;
            targetSpeed = rawBaseSpeed - penalty;
            // Keep a minimum speed
            targetSpeed = Math.max(0.02D, targetSpeed);
        } else {
            targetSpeed = rawBaseSpeed;
        }

        // Apply to player
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            double current = attr.m_22115_();
            // This overwrites the base movement speed every server tick, replacing any other
            // change to the base value. Writes are skipped when the value is already within 1e-6.
            if (Math.abs(current - targetSpeed) > 1e-6) {
                attr.m_22100_(targetSpeed);
            }
        }
    }

}
