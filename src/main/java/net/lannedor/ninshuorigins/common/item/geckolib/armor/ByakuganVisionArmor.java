/*
 * Supplies an animated GeckoLib model as the worn armor for each piece of this item. When the
 * client draws the armor, Forge calls the extension created in initializeClient. That extension
 * lazily builds one renderer and prepares it for the current wearer. GeckoLib plays the single
 * looping controller declared in registerControllers and records its state in the cache.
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
import net.lannedor.ninshuorigins.client.item.geo.armor.ByakuganVisionRenderer;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Chakra-point overlay seen through the Byakugan, worn in all four slots and drawn by
 * ByakuganVisionRenderer.
 */
public class ByakuganVisionArmor extends ArmorItem implements GeoItem {
    /**
     * Shared by all instances. "idle" has to match an animation name in the model's animation
     * data.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /**
     * Storage for the animation state GeckoLib keeps for this item, returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ByakuganVisionArmor(ArmorMaterial material, Type type, Properties settings) {
        super(material, type, settings);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ByakuganVisionRenderer renderer;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(LivingEntity entityLiving, ItemStack stack, EquipmentSlot armorSlot, HumanoidModel<?> defaultModel) {
                // The first request constructs the renderer. Later requests reuse it, so only one
                // renderer is ever built per extension.
                if (this.renderer == null)
                    this.renderer = new ByakuganVisionRenderer();

                // The single renderer is re-bound to this entity, stack, slot and default model
                // before it is returned. Without that, it would keep the last wearer's state.
                this.renderer.prepForRender(entityLiving, stack, armorSlot, defaultModel);
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // setAndContinue sets IDLE and returns CONTINUE in one call, so the loop keeps running.
        // With a transition length of 0 ticks, changes apply without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
