/*
 * A GeckoLib-rendered item with an empty controller list. The constructor applies m_41487_(1) to
 * the incoming properties and registers the item for synced animations. The cache comes from
 * GeckoLibUtil. The client extension creates a WeightRenderer on first request and reuses it
 * afterwards.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.weight.WeightRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WeightItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WeightItem(Properties properties) {
        super(properties.m_41487_(1));
        // Registration runs once for each item instance, inside the constructor.
        SingletonGeoAnimatable.registerSyncedAnimatable(this); // register for synced animations
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private WeightRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built lazily and cached in this extension object.
                if (renderer == null) renderer = new WeightRenderer();
                return renderer;
            }
        });
    }

    /**
     * No controllers are registered, so no predicate chooses this model's animation.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
