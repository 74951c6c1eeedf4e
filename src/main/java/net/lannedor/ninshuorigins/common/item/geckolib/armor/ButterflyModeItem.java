/*
 * Armor item whose GeckoLib animation is chosen from a string stored in the item stack's NBT. The
 * single controller registered in registerControllers calls predicate. predicate reads the
 * rendered stack through DataTickets.ITEMSTACK and passes it to getAnimFromStack, which reduces
 * the tag to one of four known names. open and close are then played once, while idle and fly
 * loop. On the client, armor rendering goes through a ButterflyModeRenderer created lazily per
 * extensions object, and stacks of this item are never damageable.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.ButterflyModeRenderer;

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

public class ButterflyModeItem extends ArmorItem implements GeoItem {

    /**
     * NBT key on the stack whose string value selects the animation; any value other than the four
     * names below is treated as idle.
     */
    public static final String ANIM_TAG = "ButterflyWingsAnim";
    public static final String ANIM_OPEN = "open";
    public static final String ANIM_IDLE = "idle";
    public static final String ANIM_CLOSE = "close";
    public static final String ANIM_FLY = "fly";

    /**
     * Per-item cache handed to GeckoLib through getAnimatableInstanceCache below.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ButterflyModeItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) { return false; }

    /**
     * Rebuilds the animation from the stack's tag on every call and always returns CONTINUE, so
     * writing a different value under ANIM_TAG is what switches the animation.
     */
    private PlayState predicate(AnimationState<ButterflyModeItem> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        String anim = getAnimFromStack(stack);

        // open and close run once; fly, idle and the default branch loop.
        Animation.LoopType loopType = switch (anim) {
            case ANIM_OPEN, ANIM_CLOSE -> Animation.LoopType.PLAY_ONCE;
            case ANIM_FLY, ANIM_IDLE -> Animation.LoopType.LOOP;
            default  -> Animation.LoopType.LOOP;
        };

        state.getController().setAnimation(RawAnimation.begin().then(anim, loopType));
        return PlayState.CONTINUE;
    }

    /**
     * Falls back to idle for a null stack, one that m_41619_ flags, a missing tag or key, a blank
     * string or an unrecognised value; for example, a stored "glide" yields idle.
     */
    private static String getAnimFromStack(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return ANIM_IDLE;
        }

        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128441_(ANIM_TAG)) {
            String anim = tag.m_128461_(ANIM_TAG);

            if (anim == null || anim.isBlank()) {
                return ANIM_IDLE;
            }

            return switch (anim) {
                case ANIM_OPEN, ANIM_IDLE, ANIM_CLOSE, ANIM_FLY -> anim;
                default -> ANIM_IDLE;
            };
        }

        return ANIM_IDLE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            // Created on the first armor-model request and reused for every later call on this
            // extensions object.
            private ButterflyModeRenderer renderer;

            @Override
            @NotNull
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity,
                                                          ItemStack stack,
                                                          EquipmentSlot equipmentSlot,
                                                          HumanoidModel<?> original) {

                if (this.renderer == null) {
                    this.renderer = new ButterflyModeRenderer();
                }

                // prepForRender runs on every call so the shared renderer is aimed at the current
                // entity, stack and slot before being returned.
                this.renderer.prepForRender(livingEntity, stack, equipmentSlot, original);

                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Uses a two-tick transition between animations; "controller" is the only controller this
        // item registers.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 2, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
