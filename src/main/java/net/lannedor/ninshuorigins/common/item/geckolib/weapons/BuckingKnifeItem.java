/*
 * Extends NinshuSword with a bloody flag and wires up its own GeckoLib renderer and idle
 * animation. The flag starts false and can be set through the two-argument constructor or
 * setBloody, and isBloody exposes it. On the client a BuckingKnifeRenderer is created lazily, and
 * the single controller always plays the default idle clip.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.buckingknife.BuckingKnifeRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.weapontypes.NinshuSword;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;

public class BuckingKnifeItem extends NinshuSword {
    /**
     * This field belongs to the item object, not to an ItemStack, so one value applies to every
     * stack of this item.
     */
    private boolean bloody = false;

    public BuckingKnifeItem(Properties properties) {
        super(properties);
    }

    /**
     * Calls setBloody only after super has finished, so the flag is set on a fully built item.
     */
    public BuckingKnifeItem(Properties properties, boolean bloody) {
        super(properties);

        setBloody(bloody);
    }

    public boolean isBloody() {
        return bloody;
    }

    public void setBloody(boolean bloody) {
        this.bloody = bloody;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first request and cached in the anonymous extension, so
        // later calls reuse it.
        consumer.accept(new IClientItemExtensions() {
            private BuckingKnifeRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null)
                    renderer = new BuckingKnifeRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller has a 20-tick transition. Every evaluation sets DefaultAnimations.IDLE
        // and continues, whether or not the entity is an ArmorStand.
        controllers.add(new AnimationController<>(this, 20, state -> {
            state.setAnimation(DefaultAnimations.IDLE);
            Entity entity = state.getData(DataTickets.ENTITY);

            if (entity instanceof ArmorStand) {
                return PlayState.CONTINUE;
            }

            return PlayState.CONTINUE;
        }));
    }
}
