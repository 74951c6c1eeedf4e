/*
 * Supplies a thrown weapon's damage range and speed, optionally per player. The two-argument form
 * uses one damage as both minimum and maximum.
 */
package net.lannedor.ninshuorigins.common.item.weapon;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public interface ThrownWeaponStatsProvider {

    ThrownWeaponStats getThrownWeaponStats(@Nullable Player player);

    record ThrownWeaponStats(float minimumDamage, float maximumDamage, float speed) {
        public ThrownWeaponStats(float damage, float speed) {
            this(damage, damage, speed);
        }
    }
}
