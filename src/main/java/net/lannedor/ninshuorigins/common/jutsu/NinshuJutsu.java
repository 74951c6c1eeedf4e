/*
 * Base jutsu whose execute gates a cast and then calls the executeJutsu hook. For players on the
 * server, a memory block, chakra charging and blocking each refuse the cast with a message. For
 * every caster, cooldown and then chakra cost are checked. The hooks default to locked, no
 * cooldown, zero cost and no effect.
 */
package net.lannedor.ninshuorigins.common.jutsu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ChakraUtils;

public class NinshuJutsu {
    public String name;
    public int      id;
    protected Jutsu.Enum jutsuType = Jutsu.Enum.NINJUTSU;

    public void execute(LivingEntity entity, Level world, float strength){
        if (entity instanceof Player){
            Player player = (Player) entity;
            Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
            // These values are read for any player, but they are only checked on the server. On
            // the client a player goes straight on to cooldown and cost.
            long tick = (long) cap.getData("MemoryBlockEndTick", Long.class.getName());
            boolean charging = (boolean) cap.getData("Charge_Chakra",Boolean.class.getName());
            boolean blocking = (boolean) cap.getData("isBlocking",Boolean.class.getName());

            if (!world.f_46443_){
                // A memory block lasts while game time is below the stored end tick; 0 means none.
                if (tick > 0 && world.m_46467_() < tick){
                    player.m_213846_(Component.m_237113_("You can't remember how to use this jutsu..."));
                    return;
                }else if (charging){
                    player.m_213846_(Component.m_237113_("You can't charge and use a jutsu"));
                    return;
                }else if (blocking){
                    player.m_213846_(Component.m_237113_("You can't block and use a jutsu"));
                    return;
                }
            }
        }

        // Cooldown is checked before cost so chakra is not spent while on cooldown.
        if (onCooldown(entity, world)) return;
        if (executeCost(entity, world)) {
            executeJutsu(entity, world, strength);
        }
    }

    public boolean isUnlocked(LivingEntity entity, Level world){
        return false;
    }

    public void executeJutsu(LivingEntity entity, Level world, float strength){

    }

    public boolean onCooldown(LivingEntity entity, Level world){
        return false;
    }

    public int getCost(){
        return 0;
    }

    /**
     * A cost of zero or less is free. NinjaEntity draws on its own chakra pool, and any other
     * entity goes through ChakraUtils.
     */
    public boolean executeCost(LivingEntity entity, Level world) {
        int cost = getCost();
        if (cost <= 0) return true;
        if (entity instanceof NinjaEntity ninja) {
            return ninja.consumeChakra(cost);
        }
        return ChakraUtils.consume(entity, cost);
    }

    /**
     * Ignores the entity and joins the ninshuorigins namespace to the path from
     * getJutsuIconLocation.
     */
    public ResourceLocation getIconLocation(LivingEntity entity){
        return new ResourceLocation("ninshuorigins", getJutsuIconLocation());
    }

    public Jutsu.Enum getJutsuType() {
        return jutsuType;
    }

    public void setJutsuType(Jutsu.Enum type) {
        this.jutsuType = type;
    }

    public String getJutsuIconLocation(){
        return "textures/release/";
    }
}
