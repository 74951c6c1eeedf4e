/*
 * Plain item shared by several GeckoLib passive items, each built from one Variant. The Variant
 * supplies the resource name that getResourceName returns and the value passed to m_41487_. Every
 * instance uses the BasicGeoPassiveItemRenderer class, which the client extension builds lazily.
 * One controller keeps a looping idle animation playing.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.passive.BasicGeoPassiveItemRenderer;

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
 * Non-weapon GeckoLib item whose model and texture come from its Variant. All variants share one
 * renderer class and one controller that only loops "idle".
 */
public class BasicGeoPassiveItem extends Item implements GeoItem {
    /**
     * Each constant holds the resource name of its geometry and texture and its stack size.
     */
    public enum Variant {
        /**
         * Passes 1 to m_41487_. The other constants pass 64 (KAMUI_SHURIKEN) and 1
         * (WRIST_SMOKE_LAUNCHER).
         */
        BENIHISAGO("benihisago", 1),
        KAMUI_SHURIKEN("kamuishuriken", 64),
        WRIST_SMOKE_LAUNCHER("wristsmokelauncher", 1);

        /**
         * Read only through getResourceName, so this is the one place the string enters the code.
         */
        private final String resourceName;
        /**
         * Read once by the constructor and handed to m_41487_; the item does not keep it anywhere
         * else.
         */
        private final int maxStackSize;

        Variant(String resourceName, int maxStackSize) {
            this.resourceName = resourceName;
            this.maxStackSize = maxStackSize;
        }
    }

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    private final Variant variant;

    /**
     * Protected, so only subclasses or this package can create one. The variant's maxStackSize
     * goes into the properties before super runs; for example, KAMUI_SHURIKEN passes 64.
     */
    protected BasicGeoPassiveItem(Variant variant) {
        super(new Item.Properties().m_41487_(variant.maxStackSize));
        this.variant = variant;
    }

    public String getResourceName() {
        return variant.resourceName;
    }

    private PlayState predicate(AnimationState<BasicGeoPassiveItem> animationState) {
        // Unlike the sword items, this builds a new RawAnimation on each predicate call rather
        // than using a static field; the result is still "idle" looping, and CONTINUE is returned
        // every time.
        animationState.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BasicGeoPassiveItemRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Made on the first request and reused afterwards; the same renderer class serves
                // every Variant.
                if (renderer == null)
                    renderer = new BasicGeoPassiveItemRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The same single zero-transition controller is registered whatever the variant, so all
        // passive items animate alike.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
