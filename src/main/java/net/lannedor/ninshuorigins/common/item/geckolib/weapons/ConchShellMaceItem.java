/*
 * Iron-tier GeckoLib sword with damage modifier 8 and speed modifier -3.0, drawn by a
 * ConchShellMaceRenderer that is built on first request. It registers no controllers, so nothing
 * in this class animates the model.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.conchshellmace.ConchShellMaceRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/**
 * Heavy conch-shell mace. PlayerAnimator gives it its own swing animations while it is held.
 */
public class ConchShellMaceItem extends SwordItem implements GeoItem {
    /**
     * The animation state for this item object, returned through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ConchShellMaceItem(Properties properties) {
        // Uses 8 and -3.0F where the other iron swords here use 7 and -2.4F: a higher damage
        // modifier and a slower swing.
        super(Tiers.IRON, 8, -3.0F, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ConchShellMaceRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built only when the client first requests it, then reused.
                if (this.renderer == null) {
                    this.renderer = new ConchShellMaceRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Adds no controller, so none of the mace's motion comes from GeckoLib controllers in this
     * class.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
