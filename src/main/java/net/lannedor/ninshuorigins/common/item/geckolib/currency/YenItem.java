/*
 * Defines a currency item whose integer value is fixed per instance at construction and scaled by
 * 100 into yen amounts, both for one item and for a whole stack. GeckoLib plays a looping idle
 * animation on it. The static helpers accept any stack and return 0 unless m_41720_ yields a
 * YenItem, so callers can total mixed stacks without checking types first. A custom renderer is
 * offered to the client only for instances whose value is not 1.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.currency;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.currency.YenRenderer;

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
 * Yen currency item.
 * Use the "value" field to set how much this item is worth.
 */
public class YenItem extends Item implements GeoItem {

    /**
     * Starts at 0, but both constructors overwrite it, so it stays 0 only when the two-argument
     * constructor is given 0.
     */
    private int value = 0;
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public YenItem(Properties properties) {
        super(properties);
        // The one-argument constructor defaults the value to 1, which also means initializeClient
        // registers no custom renderer for that instance.
        this.value = 1;
    }

    public YenItem(Properties properties, int value) {
        super(properties);
        this.value = value;
    }

    /*
     * Returns the value for the item.
     */
    public int getValue() {
        return value;
    }

    /*
     * Returns the amount of yen you get for this one item.
     */
    public int getYenMoneyValue() {
        // Scales the per-item value by 100, so a value of 5 gives 500.
        return value * 100;
    }

    /*
     * Returns the total amount of yen for the stack.
     */
    public static int getYenMoneyStackValue(ItemStack stack) {
        if (stack.m_41720_() instanceof YenItem currency) {
            // Multiplies value, m_41613_ of the stack and 100: value 5 with 3 from m_41613_ gives
            // 1500, exactly 100 times what getStackValue returns for the same stack.
            return currency.getValue() * stack.m_41613_() * 100;
        }
        return 0;
    }

    /*
     * Returns the total value of a stack based on its item value and amount.
     */
    public static int getStackValue(ItemStack stack) {
        if (stack.m_41720_() instanceof YenItem currency) {
            return currency.getValue() * stack.m_41613_();
        }
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Value-1 items return before registering anything, so no custom renderer exists for them.
        if (value == 1) return;
        consumer.accept(new IClientItemExtensions() {
            private YenRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and then reused for every later call
                // on this item instance.
                if (renderer == null) {
                    renderer = new YenRenderer();
                }
                return renderer;
            }
        });
    }

    private PlayState predicate(AnimationState<YenItem> state) {
        // The same looping idle animation is rebuilt on each evaluation, and the predicate never
        // stops the controller.
        state.getController().setAnimation(RawAnimation.begin()
                .then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 0 transition ticks, and the predicate above picks the animation.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
