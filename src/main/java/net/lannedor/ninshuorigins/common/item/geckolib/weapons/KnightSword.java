/*
 * Sword built on NinshuSword that adds only a client renderer and one animation controller to what
 * the parent provides.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.knightsword.KnightSwordItemRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.weapontypes.NinshuSword;

import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;

/**
 * Sword drawn by KnightSwordItemRenderer with the knife animation; the controller always loops IDLE.
 */
public class KnightSword extends NinshuSword {
    public KnightSword(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created the first time the client asks for it and kept after that.
        consumer.accept(new IClientItemExtensions() {
            private KnightSwordItemRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null)
                    renderer = new KnightSwordItemRenderer();
                return renderer;
            }
        });
    }

    /**
     * No controller name is passed here. A 20-tick transition blends into IDLE over about one
     * second at the normal 20 ticks per second, where the 0-tick controllers elsewhere snap.
     * setAndContinue selects the clip and returns CONTINUE in one step.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, 20, state -> state.setAndContinue(DefaultAnimations.IDLE)));
    }
}
