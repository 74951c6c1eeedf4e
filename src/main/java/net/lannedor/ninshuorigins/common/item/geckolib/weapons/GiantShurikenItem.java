/*
 * Throwable item. On use, the server builds a GiantShurikenEntity from the held stack and launches
 * it with THROW_SPEED and THROW_INACCURACY. If the world accepts the entity, a sound plays and,
 * outside creative, one item is taken from the stack. The same GeckoLib model also draws the
 * thrown entity, so the single controller chooses SPIN or IDLE from two static flags. Because
 * those flags are global to every copy, whatever value is left after one draw carries into the
 * next.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.giantshuriken.GiantShurikenRenderer;
import net.lannedor.ninshuorigins.common.entity.GiantShurikenEntity;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Giant shuriken, thrown on use as a GiantShurikenEntity. The entity renderer draws it through this
 * item and sets the two static flags around that draw, so the item spins while flying and stops
 * once stuck.
 */
public class GiantShurikenItem extends Item implements GeoItem {
    /**
     * Both values feed the launch call in m_7203_ as its last two arguments, after the player, two
     * values read from the player, and a fixed 0.
     */
    public static final float THROW_SPEED = 1.5F;
    public static final float THROW_INACCURACY = 0.5F;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");

    /**
     * Static, so one pair of flags serves every stack and every draw. A value left true after the
     * entity is drawn would make held or inventory copies spin as well.
     */
    private static boolean renderedAsThrown = false;
    private static boolean renderedAsStuck = false;

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public GiantShurikenItem(Properties properties) {
        super(properties);
    }

    /**
     * Each setter stores its value until the next call. The controller reads the flags only when
     * it next updates.
     */
    public static void setRenderedAsThrown(boolean thrown) {
        renderedAsThrown = thrown;
    }

    public static void setRenderedAsStuck(boolean stuck) {
        renderedAsStuck = stuck;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack in the using hand is both what the entity is built from and what is returned
        // in every outcome.
        ItemStack stack = player.m_21120_(hand);

        // Only the server spawns the entity.
        if (level.f_46443_)
            return InteractionResultHolder.m_19092_(stack, true);

        // A creative throw leaves the stack, and its shuriken cannot be picked up again.
        boolean survival = !player.m_150110_().f_35937_;
        // The entity receives this same stack reference; no copy is made here. It also receives
        // the survival flag, so pickup behaviour follows the creative check above.
        GiantShurikenEntity shuriken = new GiantShurikenEntity(level, player, stack, survival);
        shuriken.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, THROW_SPEED, THROW_INACCURACY);

        // If the world refuses the entity, the unchanged stack is returned through m_19100_, with
        // no sound and no item used.
        if (!level.m_7967_(shuriken))
            return InteractionResultHolder.m_19100_(stack);

        // Volume 0.8 and pitch 0.6 on the players' sound channel. This runs only after a
        // successful spawn, so a failed throw stays silent.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.8F, 0.6F);
        // Shrinking only after the spawn succeeds means a rejected throw never costs an item. In
        // creative, survival is false and the stack keeps its count.
        if (survival) {
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, false);
    }

    /**
     * Cases: thrown and not stuck gives SPIN. Thrown and stuck gives IDLE. Not thrown gives IDLE
     * whatever stuck says. The 0-tick transition makes the change between spinning and resting
     * immediate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The flags are read at draw time: the thrown copy spins until it sticks.
        controllers.add(new AnimationController<>(this, "controller", 0, state ->
                state.setAndContinue(renderedAsThrown && !renderedAsStuck ? SPIN : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The renderer is built on the first request and reused; the item and the thrown entity both
     * draw through it.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GiantShurikenRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new GiantShurikenRenderer();
                }
                return this.renderer;
            }
        });
    }
}
