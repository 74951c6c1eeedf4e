/*
 * A SwordItem-based GeckoLib weapon with fixed iron-tier stats and its own renderer. The
 * constructor takes no arguments, so every instance gets damage modifier 13, speed modifier -2.3
 * and 0 passed to m_41499_. m_7579_ is overridden to return true and do nothing else. A single
 * controller always plays the default idle, and a singleton cache holds the animation state for
 * every stack.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.gunbai.GunbaiRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;

public class GunbaiItem extends SwordItem implements GeoItem {
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    public GunbaiItem() {
        // All stats are fixed here: modifiers 13 and -2.3 are combined with Tiers.IRON in
        // SwordItem, and setNoRepair is applied.
        super(Tiers.IRON, 13, -2.3F, new Properties().m_41487_(1).m_41499_(0).setNoRepair());
    }

    @Override
    public boolean m_7579_(ItemStack itemStack, LivingEntity target, LivingEntity attacker) {
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
         // The renderer is built on the first getCustomRenderer call and reused after that.
         consumer.accept(new IClientItemExtensions() {
              private GunbaiRenderer renderer;
              @Override
              public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                   if (renderer == null)
                        renderer = new GunbaiRenderer();
                   return renderer;
              }
         });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller has a 20-tick transition. It sets DefaultAnimations.IDLE on every
        // evaluation and continues for any entity, including an ArmorStand.
        controllers.add(new AnimationController<>(this, 20, state -> {
            state.setAnimation(DefaultAnimations.IDLE);
            Entity entity = state.getData(DataTickets.ENTITY);

            if (entity instanceof ArmorStand) {
                return PlayState.CONTINUE;
            }

            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
