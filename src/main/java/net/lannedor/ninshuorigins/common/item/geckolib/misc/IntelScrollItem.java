/*
 * Registers an item with GeckoLib purely so that it can be drawn with IntelScrollRenderer.
 * initializeClient builds that renderer on first use, and the cache comes from GeckoLibUtil. No
 * controllers are registered, so no animation runs.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.intelscroll.IntelScrollRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib scroll with no behaviour of its own; it only supplies IntelScrollRenderer.
 */
public class IntelScrollItem extends Item implements GeoItem {
    /**
     * Made by GeckoLibUtil.createInstanceCache rather than constructed directly; the one-line
     * getter below returns it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public IntelScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private IntelScrollRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The first call creates the renderer, and later calls return the same instance.
                if (this.renderer == null) {
                    this.renderer = new IntelScrollRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Empty, so GeckoLib has no controller to tick; the model is drawn in its default pose.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
