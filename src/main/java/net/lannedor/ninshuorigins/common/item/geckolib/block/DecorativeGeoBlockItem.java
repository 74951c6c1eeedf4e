/*
 * Gives a decorative block's item form a GeckoLib model with one looping animation. The item also
 * exposes the variant of its block, read fresh from the block on each call. Forge takes the client
 * hook from initializeClient, whose getCustomRenderer creates one DecorativeGeoBlockItemRenderer
 * on first request and reuses it. GeckoLib gets the controller from registerControllers, whose
 * predicate keeps IDLE set, and stores the state in the cache.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.block;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlockVariant;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.block.decorative.DecorativeGeoBlockItemRenderer;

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
 * Item of its block, drawn by DecorativeGeoBlockItemRenderer; one controller loops "idle".
 */
public class DecorativeGeoBlockItem extends BlockItem implements GeoItem {
    /**
     * One constant shared by every call, so the controller is given the same animation and keeps
     * the loop running instead of restarting it.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * Bound to this Item object, so all stacks share one animation state.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Requiring a DecorativeGeoBlock here is what allows getVariant to cast the block back to that
     * type.
     */
    public DecorativeGeoBlockItem(DecorativeGeoBlock block, Properties properties) {
        super(block, properties);
    }

    /**
     * The variant of the block this item places; the item model reads its resources from it.
     */
    public DecorativeGeoBlockVariant getVariant() {
        // m_40614_ supplies the block on this BlockItem; the cast relies on it being the
        // DecorativeGeoBlock the constructor required, and the variant is looked up per call, not
        // stored here.
        return ((DecorativeGeoBlock) this.m_40614_()).getVariant();
    }

    private PlayState predicate(AnimationState<DecorativeGeoBlockItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private DecorativeGeoBlockItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request only, then the same instance is
                // handed back each time.
                if (this.renderer == null)
                    this.renderer = new DecorativeGeoBlockItemRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
