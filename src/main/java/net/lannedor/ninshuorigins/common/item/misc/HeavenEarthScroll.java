/*
 * Defines a plain item that HeavenHellRenderer draws through GeckoLib, with a texture id fixed per
 * instance that getTextureId exposes to the model. It registers no animation controllers, so
 * nothing animates; it still keeps a cache made by GeckoLibUtil because getAnimatableInstanceCache
 * has to return one.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.heavennhell.HeavenHellRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Heaven (texture id 0) and Earth (texture id 1) scrolls. Both share one model; HeavenEarthModel
 * picks the texture from getTextureId.
 */
public class HeavenEarthScroll extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set once in the constructor and never changed. The value's range is not checked here: any
     * int is stored as given.
     */
    private final int textureId;

    public HeavenEarthScroll(Properties properties, int textureId) {
        super(properties);
        this.textureId = textureId;
    }

    public int getTextureId() {
        return this.textureId;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HeavenHellRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is made on the first request and kept, so every later draw reuses
                // it.
                if (this.renderer == null) {
                    this.renderer = new HeavenHellRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Empty, so no controller exists and no animation plays for this item.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
