/*
 * Gives a block's item form a GeckoLib model with one looping animation. Forge receives the client
 * hook from initializeClient. Its getCustomRenderer builds one ItemTestTubeItemRenderer on the
 * first request and hands back that instance thereafter. GeckoLib builds the controller in
 * registerControllers, whose predicate keeps IDLE set on each update, and keeps the state in the
 * cache.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.block;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.block.itemtesttube.ItemTestTubeItemRenderer;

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
 * Item of its block, drawn by ItemTestTubeItemRenderer; one controller loops "idle".
 */
public class ItemTestTubeItem extends BlockItem implements GeoItem {
    /**
     * Held as one constant so the controller is handed the identical animation on every call and
     * keeps looping without a restart.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * Keyed to this Item object, so all stacks of the item share one animation state.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ItemTestTubeItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * The state's context is not consulted; IDLE is requested on every call, and CONTINUE keeps
     * the controller running.
     */
    private PlayState predicate(AnimationState<ItemTestTubeItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ItemTestTubeItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created only on the first request, then the same renderer is returned for every
                // later one.
                if (this.renderer == null)
                    this.renderer = new ItemTestTubeItemRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 ticks, so IDLE is entered without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
