/*
 * A GeckoLib-rendered item that registers no animation controllers of its own. The constructor
 * applies m_41487_(1) to the properties and registers the item as a synced animatable. The cache
 * comes from GeckoLibUtil. The client extension builds a KakashiBellsRenderer on first request and
 * then reuses it.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.kakashibells.KakashiBellsRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KakashiBellsItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public KakashiBellsItem(Properties properties) {
        super(properties.m_41487_(1));
        // Registration happens in the constructor, so it takes effect once for each item instance
        // created.
        SingletonGeoAnimatable.registerSyncedAnimatable(this); // Register for synced geckolib animations
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private KakashiBellsRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created lazily and kept in this extension object, so every later
                // call returns the same one.
                if (this.renderer == null) {
                    this.renderer = new KakashiBellsRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * The controller list is left empty, so no predicate drives this model's animation.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
