/*
 * A spear that toggles between retracted and extended on use. m_7203_ flips a boolean NBT flag,
 * fires a synced one-shot "extract" or "retract" animation for that stack's GeckoLib id and sets a
 * cooldown. It does this only when f_46443_ is unset, the level is a ServerLevel and no cooldown
 * is running. The controller's predicate reads the same flag to choose the looping "idleout" or
 * "idle" once no triggered animation is playing. The trigger names serve both as trigger keys and
 * as animation names.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class RetractableSpearItem extends BasicGeoWeaponItem {

    /**
     * NBT key for the extended flag; isExtended reads it and m_7203_ writes it.
     */
    private static final String EXTENDED_TAG = "RetractableSpearExtended";
    private static final String CONTROLLER_NAME = "controller";
    private static final String EXTRACT_TRIGGER = "extract";
    private static final String RETRACT_TRIGGER = "retract";
    /**
     * Cooldown after a toggle: 10 ticks after extending, 5 after retracting.
     */
    private static final int EXTRACT_TICKS = 10;
    private static final int RETRACT_TICKS = 5;

    /**
     * Built once and shared, because predicate sets one of these on every evaluation.
     */
    private static final RawAnimation RETRACTED_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation EXTENDED_IDLE = RawAnimation.begin().then("idleout", Animation.LoopType.LOOP);

    private static final RawAnimation EXTRACT_ANIMATION = RawAnimation.begin().then(EXTRACT_TRIGGER, Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation RETRACT_ANIMATION = RawAnimation.begin().then(RETRACT_TRIGGER, Animation.LoopType.PLAY_ONCE);

    public RetractableSpearItem() {
        super(Variant.RETRACTABLE_SPEAR, 6, -2.7F);
        // Registers the item as a synced animatable, which the server-side triggerAnim in m_7203_
        // relies on to reach clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public static boolean isExtended(ItemStack stack) {
        // The first check short-circuits before m_41783_ is read, so a stack that fails it counts
        // as retracted.
        return stack.m_41782_() && stack.m_41783_().m_128471_(EXTENDED_TAG);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_ && level instanceof ServerLevel serverLevel && !player.m_36335_().m_41519_(this)) {
            // New state is the opposite of the stored one: a retracted stack becomes extended,
            // fires "extract" and gets a 10-tick cooldown.
            boolean extended = !isExtended(stack);
            stack.m_41784_().m_128379_(EXTENDED_TAG, extended);

            // Gives the stack a GeckoLib instance id, assigning one if needed, so the trigger
            // plays only for this stack's animation instance.
            long instanceId = GeoItem.getOrAssignId(stack, serverLevel);
            this.triggerAnim(player, instanceId, CONTROLLER_NAME, extended ? EXTRACT_TRIGGER : RETRACT_TRIGGER);

            player.m_36335_().m_41524_(this, extended ? EXTRACT_TICKS : RETRACT_TICKS);
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private PlayState predicate(AnimationState<RetractableSpearItem> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        // A missing stack falls back to the retracted idle. While a triggered extract or retract
        // is playing, that animation takes over the controller, and this choice applies again
        // afterwards.
        state.getController().setAnimation(stack != null && isExtended(stack) ? EXTENDED_IDLE : RETRACTED_IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The trigger keys registered here must match the names passed to triggerAnim.
        AnimationController<RetractableSpearItem> controller =
                new AnimationController<>(this, CONTROLLER_NAME, 0, this::predicate)
                        .triggerableAnim(EXTRACT_TRIGGER, EXTRACT_ANIMATION)
                        .triggerableAnim(RETRACT_TRIGGER, RETRACT_ANIMATION);

        controllerRegistrar.add(controller);
    }
}
