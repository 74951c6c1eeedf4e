/*
 * Defines a food item with a GeckoLib model. Each use calls m_6672_ at once, with no condition
 * checked. The finish step applies the food through m_5584_ and then passes HEAL_HP to m_5634_ on
 * the eater. Hunger and saturation come from the constants given to the FoodProperties builder in
 * the constructor, and m_8105_ returns the 24-tick use length for every stack. The model loops one
 * idle animation, and a custom renderer is created lazily for the client.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.food;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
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
import net.lannedor.ninshuorigins.client.item.geo.misc.chocolatecoveredbanana.ChocolatecoveredbananaRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class ChocolatecoveredbananaItem extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Constant for the class rather than for each stack, and m_8105_ returns it unchanged.
     */
    private static final int USE_TICKS = 24;
    private static final int HUNGER = 6;
    private static final float SAT = 0.4f;
    private static final float HEAL_HP = 2f;

    public ChocolatecoveredbananaItem(Properties properties) {
        // The food settings are attached to the properties before super runs, so the constructed
        // item carries them.
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(HUNGER)
                .m_38758_(SAT)
                .m_38765_()
                .m_38767_())
        );
    }

    private PlayState predicate(AnimationState<ChocolatecoveredbananaItem> state) {
        // A new RawAnimation is built on each predicate call, and the controller always continues.
        state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a transition length of 0 ticks.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /*
     * Right click to start eating.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // No state is checked: m_6672_ is called with the hand on every use, and the held stack is
        // returned as the result.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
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
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The stack from m_5584_ is what gets returned, and HEAL_HP is passed afterwards whatever
        // that result is.
        ItemStack result = entity.m_5584_(level, stack);
        entity.m_5634_(HEAL_HP);
        return result;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ChocolatecoveredbananaRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The first call creates the renderer, and later calls return the same one.
                if (renderer == null) {
                    renderer = new ChocolatecoveredbananaRenderer();
                }
                return renderer;
            }
        });
    }
}
