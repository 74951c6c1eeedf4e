/*
 * Throwable GeckoLib item. m_7203_ plays a sound, adds a ChiliBombEntity to the world when
 * f_46443_ is false, and takes one from the stack unless f_35937_ is set. A ChiliBombRenderer
 * created on first request draws it, and one zero-transition controller keeps IDLE looping.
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
import net.lannedor.ninshuorigins.client.item.geo.weapon.chilibomb.ChiliBombRenderer;
import net.lannedor.ninshuorigins.common.entity.ChiliBombEntity;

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
 * Held item drawn by ChiliBombRenderer; one controller loops "idle". Using it throws one as a
 * ChiliBombEntity; outside creative the stack shrinks by one.
 */
public class ChiliBombItem extends Item implements GeoItem {
    /**
     * Static, so all predicate calls share this looping animation.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * The animation state for this item object, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ChiliBombItem(Properties properties) {
        super(properties);
    }

    /**
     * Always sets IDLE and returns CONTINUE, so the thrown-item logic below never changes what the
     * held model plays.
     */
    private PlayState predicate(AnimationState<ChiliBombItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ChiliBombRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Renderer created only on the first request and reused for later ones.
                if (this.renderer == null)
                    this.renderer = new ChiliBombRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 0-tick transition, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        // This stack object is the one shrunk below and then returned in the holder.
        ItemStack stack = player.m_21120_(hand);
        // The sound is played before the f_46443_ check, so it runs on every call. The last
        // argument is 0.4 / (r * 0.4 + 0.8) with r from m_188501_; for example, r = 0.5 gives 0.4
        // / 1.0 = 0.4.
        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5F, 0.4F / (world.m_213780_().m_188501_() * 0.4F + 0.8F));
        // Only the server spawns the bomb.
        if (!world.f_46443_) {
            // The entity is created and added only inside this branch, so a call with f_46443_
            // true adds no entity to the world.
            ChiliBombEntity bomb = new ChiliBombEntity(world, player);
            bomb.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            world.m_7967_(bomb);
        }
        // Sits outside the f_46443_ branch, so the shrink runs whenever f_35937_ is false on
        // either side; a stack of 1 drops to 0.
        if (!player.m_150110_().f_35937_)
            stack.m_41774_(1);
        // Returns the same stack object even after the shrink, with world.m_5776_() as the second
        // argument.
        return InteractionResultHolder.m_19092_(stack, world.m_5776_());
    }
}
