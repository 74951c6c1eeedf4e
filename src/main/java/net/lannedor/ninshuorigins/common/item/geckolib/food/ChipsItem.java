/*
 * Defines an edible item that must be opened before it can be eaten. The first use of an unopened
 * stack writes a boolean ChipsOpen flag into the stack's tag and, on a server level, fires the
 * triggerable "open" animation; only later uses call m_6672_ to start eating. The animation
 * predicate reads that same flag from the rendered stack to choose between the closed and opened
 * idle loops. The tag is therefore the state that use handling, the finish step and rendering all
 * share. Food values come from the constants passed to the FoodProperties builder in the
 * constructor.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.food;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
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
import net.lannedor.ninshuorigins.client.item.geo.misc.chips.ChipsRenderer;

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

public class ChipsItem extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Returned unchanged by m_8105_ for every stack.
     */
    private static final int USE_TICKS = 12;
    private static final int HUNGER = 2;
    private static final float SAT = 0.1f;
    private static final float HEAL_HP = 1f;

    /**
     * Tag key shared by isOpen and setOpen; renaming it makes stacks saved under the old key read
     * as unopened.
     */
    private static final String TAG_OPEN = "ChipsOpen";

    private static final RawAnimation IDLE =
            RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    /**
     * PLAY_ONCE, and reached only through the controller's triggerable "open" entry, never chosen
     * by the predicate.
     */
    private static final RawAnimation OPEN =
            RawAnimation.begin().then("open", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation OPEN_IDLE =
            RawAnimation.begin().then("idleopened", Animation.LoopType.LOOP);

    public ChipsItem(Properties properties) {
        // The food settings are attached to the properties before super runs, so every instance
        // shares them.
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(HUNGER)
                .m_38758_(SAT)
                .m_38765_()
                .m_38767_())
        );
        // Needed so the server can trigger the "open" animation.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    private PlayState predicate(AnimationState<ChipsItem> state) {
        // The stack may be null when the animation state carries none; that case falls through to
        // the closed IDLE loop.
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        if (stack != null && isOpen(stack)) {
            state.getController().setAnimation(OPEN_IDLE);
        } else {
            state.getController().setAnimation(IDLE);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // The trigger name "open" and the controller name "controller" must match the strings that
        // m_7203_ passes to triggerAnim, or the trigger finds nothing.
        registrar.add(new AnimationController<ChipsItem>(this, "controller", 0, this::predicate)
                .triggerableAnim("open", OPEN));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /*
     * Right click to trigger the chips opening.
     * Can't consume the item until it is opened using the animation.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unopened stack: this use only opens it and returns without calling m_6672_, so eating
        // takes a second use.
        if (!isOpen(stack)) {
            // The flag is written before the side check, so it is set whether or not the level is
            // a ServerLevel.
            setOpen(stack, true);
            if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                // getOrAssignId gives the stack an id, and the synced animatable uses that id to
                // direct the triggered animation to this stack.
                long id = GeoItem.getOrAssignId(stack, serverLevel);
                this.triggerAnim(player, id, "controller", "open");
            }
            return InteractionResultHolder.m_19096_(stack);
        }
        // Already open, so m_6672_ is called with the hand and the stack is returned as it is.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {

        super.m_5551_(stack, level, entity, timeLeft);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The stack returned by m_5584_ becomes the result, and HEAL_HP is then passed to m_5634_
        // on the entity.
        ItemStack result = entity.m_5584_(level, stack);
        entity.m_5634_(HEAL_HP);
        // Unless m_41619_ holds for the result, the flag is written onto it again so the remaining
        // items skip the opening step.
        if (!result.m_41619_()) {
            setOpen(result, true);
        }

        return result;
    }

    private static boolean isOpen(ItemStack stack) {
        // m_41782_ is checked first, so a stack without a tag reads as unopened through
        // short-circuiting before m_41784_ is reached.
        return stack.m_41782_() && stack.m_41784_().m_128471_(TAG_OPEN);
    }

    private static void setOpen(ItemStack stack, boolean open) {
        // Only ever called with true in this class, so nothing here closes a stack again.
        stack.m_41784_().m_128379_(TAG_OPEN, open);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ChipsRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily on the first request and reused after that.
                if (renderer == null) {
                    renderer = new ChipsRenderer();
                }
                return renderer;
            }
        });
    }

}
