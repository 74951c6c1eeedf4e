/*
 * Throws shurikens whose power grows with a per-player stored stat, and shows them in the hand
 * through GeckoLib. When the item is used on the server, the stat is read once and fed to the
 * three scaling methods, which set the thrown entity's damage, speed and inaccuracy. After a
 * successful spawn the code plays a sound, records the use and, unless the player's f_35937_ flag
 * is set, shrinks the held stack by one. On the client, use returns early with no spawn. Drawing
 * goes through a lazily built ShurikenItemRenderer and one looping idle controller.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.shuriken.ShurikenItemRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Shuriken drawn by ShurikenItemRenderer. Using it throws one as a ShurikenEntity; its static
 * helpers scale the throw by the thrower's Shurikenjutsu stat, and KamuiShurikenItem uses them too.
 */
public class ShurikenItem extends Item implements GeoItem {
    /**
     * Public starting values: each scaled value equals its base at a Shurikenjutsu of 0.
     */
    public static final float BASE_DAMAGE = 4.0F;
    public static final float BASE_SPEED = 1.5F;
    public static final float BASE_INACCURACY = 1.0F;

    /**
     * Shared by all instances; LOOP replays "idle" each time it ends.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * A singleton cache gives every stack of this item one shared animation state.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ShurikenItem(Properties properties) {
        // Every item setting comes from the caller's properties; no other state is set up here.
        super(properties);
    }

    /**
     * The player's Shurikenjutsu stat; a missing value counts as 0.
     */
    public static int getShurikenjutsu(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // The value is looked up by the key "Shurikenjutsu" with Integer's class name as the type
        // argument, then cast to Integer; a null result passes the cast and becomes 0 on the next
        // line.
        Integer value = (Integer) vars.getData("Shurikenjutsu", Integer.class.getName());
        return value != null ? value : 0;
    }

    /**
     * 4 damage plus 0.05 per point: Shurikenjutsu 40 gives 6.
     */
    public static float getScaledDamage(int shurikenjutsu) {
        // A negative stat is clamped to 0 first, so -10 gives 4.0. There is no upper cap, so 200
        // gives 14.0.
        return BASE_DAMAGE + Math.max(0, shurikenjutsu) * 0.05F;
    }

    /**
     * 1.5 plus 0.005 per point: Shurikenjutsu 100 gives 2.0.
     */
    public static float getScaledSpeed(int shurikenjutsu) {
        // The same clamp applies and there is no cap: 0 gives 1.5 and 300 gives 3.0.
        return BASE_SPEED + Math.max(0, shurikenjutsu) * 0.005F;
    }

    /**
     * 1.0 less 0.01 per point, never below 0.
     */
    public static float getScaledInaccuracy(int shurikenjutsu) {
        // The inner clamp keeps a negative stat from pushing the value above 1.0. The outer clamp
        // stops at 0, so 50 gives 0.5 and any value from 100 up gives 0.0.
        return Math.max(0.0F, BASE_INACCURACY - Math.max(0, shurikenjutsu) * 0.01F);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        // Only the server spawns the projectile.
        if (level.f_46443_)
            return InteractionResultHolder.m_19092_(itemStack, true);

        // The stat is read once, so damage, speed and inaccuracy all come from the same value.
        int shurikenjutsu = getShurikenjutsu(player);
        // The entity is given projectileStack, which is derived from the held stack through
        // m_41777_ and then m_41764_(1), not itemStack itself.
        ItemStack projectileStack = itemStack.m_41777_();
        projectileStack.m_41764_(1);
        // Damage is fixed when the entity is constructed; at Shurikenjutsu 0 it is 4.0.
        ShurikenEntity shurikenEntity = new ShurikenEntity(level, player, projectileStack, getScaledDamage(shurikenjutsu));
        // Pickup is allowed only when f_35937_ is false, the same condition under which the held
        // stack is shrunk below.
        shurikenEntity.setPickupAllowed(!player.m_150110_().f_35937_);
        // The aim comes from the player's m_146909_ and m_146908_ values, followed by 0.0F and
        // then the scaled speed and inaccuracy; at a stat of 0 those are 1.5 and 1.0.
        shurikenEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, getScaledSpeed(shurikenjutsu), getScaledInaccuracy(shurikenjutsu));
        // If spawning is refused, nothing is consumed and no sound plays.
        if (!level.m_7967_(shurikenEntity))
            return InteractionResultHolder.m_19100_(itemStack);
        // Volume is 0.7. Pitch is 0.85 plus 0.2 times a float from the level's m_213780_ source,
        // so it varies from throw to throw.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.7F, 0.85F + level.m_213780_().m_188501_() * 0.2F);
        // Recorded only after a successful spawn, so a refused throw is not counted.
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // When f_35937_ is set, the stack is left as is, and the shuriken thrown cannot be picked
        // up.
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }
        // Returns the same itemStack object, shrunk by one if the branch above ran.
        return InteractionResultHolder.m_19092_(itemStack, false);
    }

    /**
     * Keeps IDLE set and returns CONTINUE, so the held shuriken's idle loop never stops.
     */
    private PlayState predicate(AnimationState<ShurikenItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ShurikenItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and reused by every later call.
                if (this.renderer == null)
                    this.renderer = new ShurikenItemRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 ticks, so animation changes take effect without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
