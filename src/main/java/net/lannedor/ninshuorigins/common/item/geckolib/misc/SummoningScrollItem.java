/*
 * Block item that places the summoning scroll block and is drawn by GeckoLib through a
 * SummoningScrollRenderer. The client extension builds that renderer the first time it is asked
 * for one and then reuses it. No animation controllers are registered, so nothing in this class
 * drives the model's animation.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.summonscroll.SummoningScrollRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Summoning scroll. Its stack tag holds the sealed summons (see SummoningSealHelper); placing it
 * puts down the scroll block, which loads those seals from the stack.
 */
public class SummoningScrollItem extends BlockItem implements GeoItem {
    /**
     * Created from this item object when the field is initialised, so one cache backs this item
     * object; getAnimatableInstanceCache hands it to GeckoLib.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SummoningScrollItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private SummoningScrollRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The null check delays building the renderer until the client first requests it,
                // and later calls get the same instance from this extension.
                if (this.renderer == null) {
                    this.renderer = new SummoningScrollRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Registers nothing, so the cache never holds a controller from this class.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
