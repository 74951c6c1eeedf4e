/*
 * Defines an edible ramen item drawn by a GeckoLib renderer that loops an "idle" animation.
 * Holding use starts a 64-tick use with no vanilla use animation, and a per-tick handler plays
 * slurp sounds every 7 ticks from the server. When the use completes, a player gains 14 hunger and
 * 1.0 saturation, heals 6 health, and hears a final sound. The stack shrinks by one only on the
 * server and only when the player's f_35937_ ability flag is clear.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.ramen.RamenRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class RamenItem extends Item implements GeoItem
{
    /**
     * One cache tied to this item object, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    //  Eating duration in ticks
    private static final int USE_TICKS = 64;
    //  How frequently should eating sound play
    private static final int SOUND_STEP = 7;
    //  Half-hearts
    private static final int HEAL_HALF_HEARTS = 6;
    //  Hunger points
    private static final int HUNGER = 14;
    //  Saturation points
    private static final float SAT = 1.0f;


    public RamenItem(Properties props)
    {
        // The item's food properties are built from the same HUNGER and SAT values that completion
        // later applies directly to the player.
        super(props.m_41489_(new FoodProperties.Builder()
                .m_38760_(HUNGER)
                .m_38758_(SAT)
                .m_38765_()
                .m_38767_()));
    }


    //  ---   GECKOLIB   ---

    private PlayState predicate(AnimationState <RamenItem> state)
    {
        // Every predicate call sets the same looping "idle" animation, so the controller never
        // switches to anything else.
        state.getController().setAnimation(RawAnimation.begin().then
                ("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar cr)
    {
        // A transition time of 0 ticks means the animation starts without blending.
        cr.add(new AnimationController <>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache()
    {
        return cache;
    }


    //  ---   USE(eat)   ---

    // -- 1. Start eating when right-clicked.
    // -- Triggered when player holds use while the item is in their main/off-hand.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        // Starting the use is what drives the per-tick sound handler and, after USE_TICKS, the
        // completion handler; the held stack is returned as the result.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    // -- 2. Define eating duration
    @Override
    public int m_8105_(ItemStack stack)
    {
        return USE_TICKS;
    }

    // -- 3. No vanilla use animation
    @Override
    public UseAnim m_6164_(ItemStack stack)
    {
        return UseAnim.NONE;
    }

    // -- 4. Handle slurping sounds while eating
    // -- Called every tick during use; used here to play slurp sounds periodically.
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration)
    {
        // Sounds are issued only from the server level, which plays them for nearby players.
        if (level.f_46443_) return;
        // Remaining duration counts down from 64, so a remaining value of 57 gives an elapsed time
        // of 7.
        int elapsed = m_8105_(stack) - remainingUseDuration;
        // Guards against elapsed values outside 0 to 63.
        if (elapsed < 0 || elapsed >= m_8105_(stack)) return;

        // Elapsed ticks 0 to 31 count as the first half.
        boolean firstHalf = elapsed < m_8105_(stack) / 2;

        // Fires at 0, 7, ..., 63, which is ten sounds: five use the first-half sound (0 to 28) and
        // five use the other (35 to 63).
        if (elapsed % SOUND_STEP == 0)
        {
            SoundEvent slurp = firstHalf ? SoundEvents.f_11912_ : SoundEvents.f_11911_;
            // Pitch starts at 0.9 and is raised by a random float from the user's random source
            // scaled by 0.2.
            level.m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(), slurp, SoundSource.PLAYERS,
                    0.9f, 0.9f + user.m_217043_().m_188501_() * 0.2f);
        }
    }

    // -- 5. On completion - apply effects and consume item.
    // -- Applies full effects when eating finishes (item is not consumed in creative).
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
    {
        // Non-player entities get no effect, and their stack is returned unchanged.
        if (entity instanceof Player player)
        {
            player.m_36324_().m_38707_(HUNGER, SAT);
            // Heals 6 half-hearts, which is three hearts.
            player.m_5634_(HEAL_HALF_HEARTS);
            if (!level.f_46443_)
            {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11911_, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            // Both conditions must hold, so a client-side call never shrinks the stack.
            if (!player.m_150110_().f_35937_ && !level.f_46443_)
            {
                stack.m_41774_(1);
            }
        }
        // Returns the same stack, which may now be empty after the shrink.
        return stack;
    }


    //  ---   RENDERER   ---
    public void initializeClient(Consumer <IClientItemExtensions> consumer)
    {
        consumer.accept(new IClientItemExtensions()
        {
            private RamenRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer()
            {
                // The renderer is created lazily on first request and then reused by this
                // extension instance.
                if (renderer == null) renderer = new RamenRenderer();
                return renderer;
            }
        });
    }
}
