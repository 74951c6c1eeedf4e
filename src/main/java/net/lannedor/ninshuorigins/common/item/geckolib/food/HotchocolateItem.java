/*
 * Defines a food item that GeckoLib animates. It follows the same path as the other food items:
 * the constructor writes HUNGER and SAT into the food properties, initializeClient supplies a
 * renderer built on demand, and one controller loops IDLE for as long as it runs. The only
 * difference is the SAT value it passes to the builder.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.food;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.hotchocolate.HotchocolateRenderer;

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
 * Hot chocolate food item (4 hunger), drawn by HotchocolateRenderer; one controller loops "idle".
 */
public class HotchocolateItem extends Item implements GeoItem {
    /**
     * Read only in the constructor; 4 and 0.5f are passed to the builder in that order.
     */
    private static final int HUNGER = 4;
    private static final float SAT = 0.5f;
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public HotchocolateItem(Properties properties) {
        // The food properties are attached to the incoming properties before the superclass
        // constructor runs. The chain is: a new builder, then HUNGER, then SAT, then m_38767_,
        // with the result passed into m_41489_.
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(HUNGER)
                .m_38758_(SAT)
                .m_38767_()));
    }

    /**
     * Never returns STOP, so once the controller is active it keeps playing IDLE indefinitely.
     */
    private PlayState predicate(AnimationState<HotchocolateItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HotchocolateRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // A HotchocolateRenderer is created on the first call only; later calls reuse the
                // stored instance.
                if (this.renderer == null)
                    this.renderer = new HotchocolateRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers exactly one controller named "controller", with no transition time between
        // animations.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * GeckoLib keeps per-item animation data in this cache, which was created once in the field
     * initializer.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
