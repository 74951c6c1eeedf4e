/*
 * Iron-tier GeckoLib sword with damage modifier 7 and speed modifier -2.4, built from
 * caller-supplied properties and drawn by ClawRenderer. The single controller runs predicate,
 * which keeps the static looping IDLE playing. The client extension makes the renderer once and
 * reuses it.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.claw.ClawRenderer;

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
 * Iron-tier sword drawn by ClawRenderer; one controller loops "idle".
 */
public class ClawItem extends SwordItem implements GeoItem {
    /**
     * Static, so each evaluation passes the controller this same RawAnimation.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * The animation state for this item object; getAnimatableInstanceCache returns it to GeckoLib.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ClawItem(Properties properties) {
        // Fixes tier, damage modifier and speed here but leaves the properties, including any
        // m_41487_ value, to the caller.
        super(Tiers.IRON, 7, -2.4F, properties);
    }

    /**
     * Ignores the rest of the state, sets IDLE and returns CONTINUE on every call, so the loop
     * runs without end.
     */
    private PlayState predicate(AnimationState<ClawItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ClawRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Creates the renderer on the first request; this extension keeps it for later
                // calls.
                if (this.renderer == null)
                    this.renderer = new ClawRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One zero-transition controller, named "controller", that predicate drives.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
