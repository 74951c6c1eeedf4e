/*
 * Armor piece animated through GeckoLib. The client extension makes one BaryonArmorRenderer the
 * first time the armor model is needed. On each request it prepares that renderer for the wearer,
 * stack, slot and base model, and returns it. The single controller runs predicate, which keeps
 * setting the looped idle animation.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.BaryonArmorRenderer;

import org.jetbrains.annotations.NotNull;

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
 * GeckoLib armor drawn by BaryonArmorRenderer. One controller loops "idle".
 */
public class BaryonArmorItem extends ArmorItem implements GeoItem {
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * A singleton cache, so all stacks of this item share one animation state.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public BaryonArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Each call sets IDLE again and returns CONTINUE, so the controller stays on the one looping
     * animation.
     */
    private PlayState predicate(AnimationState<BaryonArmorItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BaryonArmorRenderer renderer;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Built only on the first call and then kept in this extension for reuse.
                if (this.renderer == null)
                    this.renderer = new BaryonArmorRenderer();

                // The shared renderer serves every wearer and slot, so it is prepared again each
                // call.
                this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts idle without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
