/*
 * Defines a GeckoLib armor piece that reports itself as not damageable and switches between two
 * looping animations based on its wearer. A single controller calls animationPredicate on each
 * update. That method reads the entity from the animation state and picks "idlerun" when the
 * entity is a LivingEntity passing m_20142_, and "idle" otherwise. On the client, one renderer per
 * extension is created on first use and prepared before every armor model request.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.KimimaroCM2Renderer;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class KimimaroCM2Item extends ArmorItem implements GeoItem {
    /**
     * Both animations loop, so the controller swaps between them instead of letting either end.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation SPRINT = RawAnimation.begin().then("idlerun", Animation.LoopType.LOOP);

    /**
     * Animation state shared for this item, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);


    public KimimaroCM2Item(ArmorMaterial material, Type type, Properties settings) {
        super(material, type, settings);
    }

    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    private PlayState animationPredicate(AnimationState<KimimaroCM2Item> event) {
        Entity entity = event.getData(DataTickets.ENTITY);

        // A null or non-living entity fails the pattern match, so IDLE is chosen in that case too.
        boolean sprinting = entity instanceof LivingEntity living && living.m_20142_();
        event.getController().setAnimation(sprinting ? SPRINT : IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private KimimaroCM2Renderer renderer;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(LivingEntity entityLiving, ItemStack stack, EquipmentSlot armorSlot, HumanoidModel<?> defaultModel) {
                // Built once, then updated by prepForRender with the current entity, stack, slot
                // and model before each return.
                if(this.renderer == null)
                    this.renderer = new KimimaroCM2Renderer();

                this.renderer.prepForRender(entityLiving,stack,armorSlot,defaultModel);
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 3 is GeckoLib's transition time in ticks, which blends the switch between idle and
        // idlerun.
        controllers.add(new AnimationController<>(this, "controller", 3, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
