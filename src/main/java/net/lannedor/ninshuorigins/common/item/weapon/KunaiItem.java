/*
 * Only the server spawns the kunai, and the client returns success at once. The throw sound, the
 * use stat and the stack shrink follow only when the level accepts the entity.
 */
package net.lannedor.ninshuorigins.common.item.weapon;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.entity.KunaiEntity;

/**
 * Kunai. Using it throws one as a KunaiEntity (PlayerAnimator plays the toss); outside creative
 * the thrown kunai can be picked up and the stack shrinks by one.
 */
public class KunaiItem extends Item {
    /**
     * These are the velocity and spread given to the shot.
     */
    public static final float THROW_SPEED = 1.5F;
    public static final float THROW_INACCURACY = 1.0F;

    public KunaiItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        // On the client, the true flag makes the sided result a success, without spawning
        // anything.
        if (level.f_46443_)
            return InteractionResultHolder.m_19092_(itemStack, true);

        // The last flag is the inverse of instabuild, which is the same test that gates the shrink
        // below.
        KunaiEntity kunai = new KunaiEntity(level, player, itemStack, !player.m_150110_().f_35937_);
        // Aim follows the player's pitch and yaw with no extra roll.
        kunai.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, THROW_SPEED, THROW_INACCURACY);
        // A rejected spawn fails before the sound, stat or shrink, so no kunai is lost.
        if (!level.m_7967_(kunai))
            return InteractionResultHolder.m_19100_(itemStack);
        // Pitch is 0.85 plus a random value in [0, 1) times 0.2. For example, 0.5 gives 0.95, and
        // the full range is 0.85 to 1.05.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.7F, 0.85F + level.m_213780_().m_188501_() * 0.2F);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }
        // The false flag marks this as the server-side result.
        return InteractionResultHolder.m_19092_(itemStack, false);
    }
}
