/*
 * Plain item animated through GeckoLib. On the client, its extension supplies a custom renderer:
 * one NinshuItemRenderer, made on the first request and returned again on every later call. A
 * single controller named "controller" keeps the looping idle animation set.
 */
package net.lannedor.ninshuorigins.common.item.geckolib;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.NinshuItemRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Base GeckoLib item of the mod, drawn by NinshuItemRenderer. The weapon types extend it and swap
 * the renderer and controllers.
 */
public class NinshuItem extends Item implements GeoItem {
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * One animation state per item object, shared by every stack of the item.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public NinshuItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private NinshuItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Lazy creation means no renderer is made until the client first draws this item.
                if (this.renderer == null)
                    this.renderer = new NinshuItemRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of 0 ticks switches to idle at once, and setAndContinue reports the
        // animation as still running.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
