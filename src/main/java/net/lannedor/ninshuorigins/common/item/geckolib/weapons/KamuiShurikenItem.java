/*
 * A passive GeckoLib item of the KAMUI_SHURIKEN variant that can be thrown. Its damage, speed and
 * inaccuracy come from ShurikenItem's scaling helpers, driven by the player's shurikenjutsu value.
 * The stats it reports and the stats it actually throws with therefore use the same formulas.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.item.weapon.ThrownWeaponStatsProvider;

public class KamuiShurikenItem extends BasicGeoPassiveItem implements ThrownWeaponStatsProvider {
    public KamuiShurikenItem() {
        super(BasicGeoPassiveItem.Variant.KAMUI_SHURIKEN);
    }

    @Override
    public ThrownWeaponStats getThrownWeaponStats(Player player) {
        // A null player is treated as shurikenjutsu 0, so stats can be queried without a player.
        int shurikenjutsu = player == null ? 0 : ShurikenItem.getShurikenjutsu(player);
        return new ThrownWeaponStats(ShurikenItem.getScaledDamage(shurikenjutsu), ShurikenItem.getScaledSpeed(shurikenjutsu));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        // The client returns early; only the server spawns the entity and changes the stack.
        if (level.f_46443_)
            return InteractionResultHolder.m_19092_(itemStack, true);
        else {
            int shurikenjutsu = ShurikenItem.getShurikenjutsu(player);
            // The entity gets a one-item copy of the held stack rather than the stack itself.
            ItemStack projectileStack = itemStack.m_41777_();
            projectileStack.m_41764_(1);
            // Damage comes from the same getScaledDamage call that getThrownWeaponStats reports.
            ShurikenEntity shurikenEntity = new ShurikenEntity(level, player, projectileStack, ShurikenItem.getScaledDamage(shurikenjutsu));
            // setPickupAllowed gets the negation of the same f_35937_ flag that decides below
            // whether the held stack shrinks.
            shurikenEntity.setPickupAllowed(!player.m_150110_().f_35937_);
            shurikenEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, ShurikenItem.getScaledSpeed(shurikenjutsu), ShurikenItem.getScaledInaccuracy(shurikenjutsu));
            // If m_7967_ fails, the stack is returned unchanged and the use fails.
            if (!level.m_7967_(shurikenEntity))
                return InteractionResultHolder.m_19100_(itemStack);
            // Pitch is 0.85 plus 0.2 times m_188501_().
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.7F, 0.85F + level.m_213780_().m_188501_() * 0.2F);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                itemStack.m_41774_(1);
            }
            return InteractionResultHolder.m_19092_(itemStack, false);
        }
    }
}
