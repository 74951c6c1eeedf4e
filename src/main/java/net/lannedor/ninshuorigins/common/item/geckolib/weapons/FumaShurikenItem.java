/*
 * A throwable item with two states, folded and open, stored as a boolean in the stack's tag under
 * OPEN_TAG. Using it while m_6144_ is true toggles that state on the server, fires the matching
 * one-shot open or close animation for this stack's GeckoLib id, and starts a cooldown. Using it
 * otherwise throws a FumaShurikenEntity, but only while the stack is open. The animation predicate
 * reads the same tag to loop either the open or the folded idle, so the idle clip stays in step
 * with the triggered one-shot.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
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
import net.lannedor.ninshuorigins.client.item.geo.weapon.fumashuriken.FumaShurikenRenderer;
import net.lannedor.ninshuorigins.common.entity.FumaShurikenEntity;
import net.lannedor.ninshuorigins.common.item.weapon.ThrownWeaponStatsProvider;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class FumaShurikenItem extends Item implements GeoItem, ThrownWeaponStatsProvider {
    /**
     * THROW_SPEED is used both when launching the entity and in getThrownWeaponStats, so the
     * reported speed matches the real one.
     */
    public static final float THROW_SPEED = 1.35F;
    public static final float THROW_INACCURACY = 0.75F;

    /**
     * This tag key is shared by isOpen, the toggle in m_7203_ and, through isOpen, the animation
     * predicate.
     */
    private static final String OPEN_TAG = "FumaShurikenOpen";
    /**
     * These trigger strings must match those passed to triggerableAnim, and CONTROLLER_NAME must
     * match the controller's name, or triggerAnim reaches no animation.
     */
    private static final String CONTROLLER_NAME = "controller";
    private static final String OPEN_TRIGGER = "open";
    private static final String CLOSE_TRIGGER = "close";
    /**
     * Cooldown lengths passed to m_41524_ after a toggle: 10 ticks after opening, 7 after closing.
     */
    private static final int OPEN_TICKS = 10;
    private static final int CLOSE_TICKS = 7;
    private static final RawAnimation FOLDED_IDLE = RawAnimation.begin().thenLoop("folded_idle");
    private static final RawAnimation OPEN_IDLE = RawAnimation.begin().thenLoop("open_idle");
    /**
     * One-shot clips that play only when triggered; the looping idles are chosen separately by
     * predicate.
     */
    private static final RawAnimation OPEN_ANIMATION = RawAnimation.begin().then("open", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation CLOSE_ANIMATION = RawAnimation.begin().then("close", Animation.LoopType.PLAY_ONCE);

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public FumaShurikenItem() {
        super(new Properties().m_41487_(1));
        // Registers this item as a synced animatable so that triggerAnim calls made on the server
        // can reach clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /**
     * Returns true only when m_41782_ holds and the boolean stored under OPEN_TAG is true; in any
     * other case the stack counts as folded.
     */
    public static boolean isOpen(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(OPEN_TAG);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // This branch never throws. It returns the same result on both sides, and only the server
        // changes any state.
        if (player.m_6144_()) {
            // The toggle runs only on a ServerLevel and only while m_41519_ is false. For example,
            // a folded stack becomes open, plays the "open" clip and gets OPEN_TICKS of cooldown.
            if (!level.f_46443_ && level instanceof ServerLevel serverLevel && !player.m_36335_().m_41519_(this)) {
                boolean opening = !isOpen(stack);
                stack.m_41784_().m_128379_(OPEN_TAG, opening);

                // getOrAssignId gives the stack an id, so triggerAnim targets this stack's
                // animation instance.
                long instanceId = GeoItem.getOrAssignId(stack, serverLevel);
                triggerAnim(player, instanceId, CONTROLLER_NAME, opening ? OPEN_TRIGGER : CLOSE_TRIGGER);
                player.m_36335_().m_41524_(this, opening ? OPEN_TICKS : CLOSE_TICKS);
            }

            return InteractionResultHolder.m_19096_(stack);
        }

        // A folded shuriken cannot be thrown, and the use fails.
        if (!isOpen(stack))
            return InteractionResultHolder.m_19100_(stack);

        // The client returns early; spawning the entity and shrinking the stack happen only on the
        // server.
        if (level.f_46443_)
            return InteractionResultHolder.m_19092_(stack, true);

        // The entity receives a one-item copy, so it carries the stack's tag, including the open
        // flag, without holding the stack in hand.
        ItemStack projectileStack = stack.m_41777_();
        projectileStack.m_41764_(1);
        // The last argument is the negation of f_35937_, the same flag that decides below whether
        // the held stack shrinks.
        FumaShurikenEntity shuriken = new FumaShurikenEntity(level, player, projectileStack, !player.m_150110_().f_35937_);
        shuriken.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, THROW_SPEED, THROW_INACCURACY);

        // If m_7967_ returns false, the held stack is left untouched and the use fails.
        if (!level.m_7967_(shuriken)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Pitch is 0.75 plus 0.15 times m_188501_().
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.8F, 0.75F + level.m_213780_().m_188501_() * 0.15F);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // The stack shrinks by one under the same f_35937_ check that was passed to the entity.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, false);
    }

    /**
     * When no ITEMSTACK data is attached the stack is null, and the predicate falls back to
     * FOLDED_IDLE.
     */
    private PlayState predicate(AnimationState<FumaShurikenItem> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        state.getController().setAnimation(stack != null && isOpen(stack) ? OPEN_IDLE : FOLDED_IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Controller with a transition of 0 ticks. The two triggerable clips are registered under
        // the names that m_7203_ fires.
        controllerRegistrar.add(new AnimationController<FumaShurikenItem>(this, CONTROLLER_NAME, 0, this::predicate)
                .triggerableAnim(OPEN_TRIGGER, OPEN_ANIMATION)
                .triggerableAnim(CLOSE_TRIGGER, CLOSE_ANIMATION));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first request and cached in the anonymous extension's
        // field.
        consumer.accept(new IClientItemExtensions() {
            private FumaShurikenRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new FumaShurikenRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public ThrownWeaponStats getThrownWeaponStats(Player player) {
        // Returns the fixed pair 8.0 and THROW_SPEED whatever player is passed; the argument is
        // not read, so null is accepted.
        return new ThrownWeaponStats(8.0F, THROW_SPEED);
    }
}
