/*
 * Defines a fire jutsu that players can use once they have fire release proficiency and a Ninjutsu
 * stat above 7, while non-player entities always pass. Casting rechecks that unlock, sends the
 * jutsu name to a player caster, then shoots a GreatFireBall from the caster. The cost is fixed at
 * 1000.
 */
package net.lannedor.ninshuorigins.common.jutsu.fire;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class GreatFireBallJutsu extends NinshuJutsu {

    @Override
    public boolean isUnlocked(LivingEntity entity, Level world) {
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
            String chakraNature = (String)playerVariables.getData("Nature_Proficiencies", String.class.getName());
            int ninjutsu = (int)playerVariables.getData("Ninjutsu", Integer.class.getName());
            // The Ninjutsu value must be 8 or more, so a value of 7 fails even with fire release.
            if (EntityUtils.hasNature(chakraNature, Natures.Enum.FIRE_RELEASE) && ninjutsu > 7) {
                return true;
            } else return false;
        }
        // Any non-player entity skips the stat checks and counts as unlocked.
        return true;
    }

    @Override
    public void executeJutsu(LivingEntity entity, Level world, float strength) {
        // Unlock is checked again here, so a locked caster gets neither the message nor the
        // projectile.
        if (isUnlocked(entity, world)) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237113_("Fire Style: Great Fireball Jutsu"), true);
            }
            EntityUtils.shootProjectile(entity, new GreatFireBall((EntityType) ModEntities.GREAT_FIRE_BALL.get(), world, entity));
        }
    }

    @Override
    public boolean onCooldown(LivingEntity entity, Level world) {
        if (entity instanceof Player player) {
        }
        return false;
    }

    @Override
    public int getCost() {
        return 1000;
    }

    @Override
    public String getJutsuIconLocation() {
        // The relative path is appended directly to the base path, with no separator added.
        return super.getJutsuIconLocation() + "nature/fire/firejutsu2.png";
    }
}
