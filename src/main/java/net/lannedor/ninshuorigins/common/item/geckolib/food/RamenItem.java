/*
 * A food item with a GeckoLib model, used by holding it for USE_TICKS ticks. While a player holds
 * the use, the model loops "eat" and then "drink"; at any other time it loops "idle". The
 * constructor attaches FoodProperties built from HUNGER and SAT. m_7203_ starts the hold. m_5929_
 * plays a tick sound that changes at the halfway mark, and m_5922_ applies hunger, saturation,
 * healing and a finish sound, then shrinks the stack. The predicate and m_5929_ both split the use
 * at total / 2, so the animation and the sound switch on the same tick (elapsed 32).
 */
package net.lannedor.ninshuorigins.common.item.geckolib.food;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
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
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class RamenItem extends Item implements GeoItem {
    /**
     * A single cache tied to this item instance and shared by every stack of it.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /* Timing (ticks) */
    private static final int USE_TICKS  = 64; // total time player must hold to eat
    private static final int SOUND_STEP = 7;  // play sound every N ticks

    /* Effects on finish */
    private static final int HEAL_HALF_HEARTS = 6;
    // Hunger/saturation
    private static final int   HUNGER = 14;
    /**
     * HUNGER and SAT feed both the FoodProperties builder in the constructor and the direct call
     * in m_5922_, so changing one of them changes both places.
     */
    private static final float SAT    = 1.0F;

    public RamenItem(Properties properties) {
        // Wraps the incoming Properties with a FoodProperties built from HUNGER, SAT and two
        // further builder calls before passing them to Item.
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(HUNGER)
                .m_38758_(SAT)
                .m_38765_()
                .m_38767_()));
    }

    // Animations
    private PlayState predicate(AnimationState<RamenItem> state) {
        var controller = state.getController();
        // wanted stays "idle" unless the animated entity is a player currently using this exact
        // item.
        String  wanted = "idle";

        Entity e = state.getData(DataTickets.ENTITY);
        if (e instanceof Player player) {
            // All three checks must pass, and the null check keeps m_41720_ from being called on a
            // missing stack.
            boolean usingThis = player.m_6117_()
                    && player.m_21211_() != null
                    && player.m_21211_().m_41720_() == this;

            if (usingThis) {
                int remaining = player.m_21212_();          // counts down
                int total     = USE_TICKS;
                // For example, remaining 40 gives elapsed 24, which is under 32 and picks "eat".
                // Remaining 20 gives elapsed 44 and picks "drink".
                int elapsed   = total - remaining;

                // Remaining above 64 (elapsed negative) or at or below 0 (elapsed 64 or more)
                // leaves "idle".
                if (elapsed >= 0 && elapsed < total) {
                    boolean firstHalf = elapsed < total / 2;
                    wanted = firstHalf ? "eat" : "drink";
                }
            }
        }

        // The animation is set on every call, and LOOP keeps the chosen clip repeating until the
        // predicate picks another.
        controller.setAnimation(RawAnimation.begin().then(wanted, Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    /**
     * One controller with zero transition ticks, driven entirely by predicate.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar r){r.add(new AnimationController<>(this,"controller", 0, this::predicate));}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache(){return cache;}

    // Use behavior
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts the hold. Nothing is consumed until m_5922_ runs after the full USE_TICKS.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override public int m_8105_(ItemStack stack) { return USE_TICKS; }         // UI bar duration
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }   // we drive the geo anim

    /**
     * Called by Minecraft each tick while the item is being used. We play a
     * short sound every SOUND_STEP ticks and switch sounds at the halfway point.
     */
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {
        // Returns at once when f_46443_ is set, so the tick sounds come only from the other side.
        if (level.f_46443_) return;

        int total   = m_8105_(stack);
        int elapsed = total - remainingUseTicks;  // 0..total

        // Ignores remainingUseTicks above total or at or below 0, which would give an elapsed
        // value outside 0..total-1.
        if (elapsed < 0 || elapsed >= total) return;

        boolean firstHalf = elapsed < total / 2;

        // light audio cues while the anim is running
        if (elapsed % SOUND_STEP == 0) {
            SoundEvent s = firstHalf ? SoundEvents.f_11912_ : SoundEvents.f_11911_;
            // Pitch is 0.9 plus 0.2 times the float from m_188501_, so a value in [0,1) gives a
            // pitch from 0.9 up to just under 1.1.
            level.m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(), s, SoundSource.PLAYERS, 0.9F, 0.9F + user.m_217043_().m_188501_() * 0.2F);
        }
    }

    /**
     * Called once when the use finishes (survived the whole USE_TICKS).
     * Apply effects, play finish sound, and consume item.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Entities that are not players get no effects, and their stack comes back unchanged.
        if (entity instanceof Player player) {
            // Food and healing run on whichever side calls this method. Only the sound and the
            // stack shrink are limited to the side where f_46443_ is false.
            player.m_36324_().m_38707_(HUNGER, SAT);
            player.m_5634_(HEAL_HALF_HEARTS);

            if (!level.f_46443_) {
                // sound for finish
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11911_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Shrinks the stack by one unless the player's f_35937_ flag is set.
            if (!player.m_150110_().f_35937_ && !level.f_46443_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    // Renderer
    @Override
    public void initializeClient(java.util.function.Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private RamenRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and reused afterwards by this
                // extension object.
                if (renderer == null) {
                    renderer = new RamenRenderer();
                }
                return renderer;
            }
        });
    }
}
