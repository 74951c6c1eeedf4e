/*
 * Defines GeckoLib-animated boots that carry a weight in the stack's NBT and raise a per-player
 * speed statistic while worn. Each time onEntitySwing fires for a player, incrementWeight advances
 * the weight through 1..MAX_WEIGHT and the new value is shown to that player. onArmorTick reads
 * the weight of the WeightedBootsItem in the feet slot and adds weight / MAX_WEIGHT per call to a
 * fractional SpeedProgress. Whole units then move into SpeedStat, up to TICKS_TO_MAX_SPEED. Both
 * values live in the player's capability variables under the keys SpeedStat and SpeedProgress.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.WeightedBootsRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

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

public class WeightedBootsItem extends ArmorItem implements GeoItem {

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * NBT key holding the current weight for this stack.
     */
    private static final String TAG_WEIGHT = "WeightedBootsWeight";
    /**
     * Weights cycle 1..10. A stack that has never been swung reads 0, which gives no training in
     * onArmorTick.
     */
    public static final int MAX_WEIGHT = 10;
    public static final double BASE_SPEED = 0.13;
    public static final double MIN_SPEED = 0.02;
    /**
     * Ceiling for SpeedStat; once it is reached, onArmorTick stops changing either value.
     */
    public static final int TICKS_TO_MAX_SPEED = 144000;
    public static final double SPEED_III_MULTIPLIER = 1.6;


    public WeightedBootsItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Always plays the looping "idle" animation, whatever the entity is doing.
     */
    private PlayState predicate(AnimationState animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            private WeightedBootsRenderer renderer;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot,
                                                                   HumanoidModel<?> original) {
                if(this.renderer == null)
                    this.renderer = new WeightedBootsRenderer();

                this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return this.renderer;
            }

        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A transition time of zero ticks, so the animation starts without blending.
        controllerRegistrar.add(new AnimationController(this, "controller", 0, this::predicate));
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {

        // Only on the side where m_5776_ is false, and only for players, so the weight changes
        // once per swing there and only players get the message.
        if (!entity.m_9236_().m_5776_() && entity instanceof Player player) {
            incrementWeight(stack);
            int currentWeight = getWeight(stack);
            player.m_5661_(Component.m_237113_("Leg Weight: " + currentWeight + " 00 lbs"), true);
        }

        return true; // prevents vanilla swing
    }

    /**
     * A never-set stack reads 0, so its first swing gives 1. Each later swing adds 1 until 10, and
     * the next one restarts at 1, as does any stored value above 10.
     */
    private void incrementWeight(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        int currentWeight = tag.m_128451_(TAG_WEIGHT);

        if (currentWeight < MAX_WEIGHT) {
            tag.m_128405_(TAG_WEIGHT, currentWeight + 1);
        } else {
            tag.m_128405_(TAG_WEIGHT, 1); // wrap back to 1
        }

    }

    public static int getWeight(ItemStack stack) {
        // A stack without a tag reads as 0.
        return stack.m_41782_() ? stack.m_41783_().m_128451_(TAG_WEIGHT) : 0;
    }


    public void onArmorTick(ItemStack stack, Level world, Player player) {
        // Returns at once when world.f_46443_ is set, so the statistics change only on the other
        // side.
        if (world.f_46443_) return;


        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Integer speedStatObj = (Integer) vars.getData("SpeedStat", Integer.class.getName());
        // Both values default to 0 when the capability has no entry yet.
        int speedStat = speedStatObj != null ? speedStatObj : 0;

        Double speedProgressObj = (Double) vars.getData("SpeedProgress", Double.class.getName());
        double speedProgress = speedProgressObj != null ? speedProgressObj : 0.0;

        // The feet slot is checked directly, so the weight comes from the boots actually worn
        // there, not from the stack argument.
        ItemStack feetStack = player.m_6844_(EquipmentSlot.FEET);
        boolean wearingBoots = feetStack.m_41720_() instanceof WeightedBootsItem;
        int weight = wearingBoots ? getWeight(feetStack) : 0;

        // No boots, weight 0 or a capped SpeedStat leaves both stored values untouched.
        if (wearingBoots && weight > 0 && speedStat < TICKS_TO_MAX_SPEED) {
            // For example, weight 3 adds 0.3 per call. After four calls progress is about 1.2, so
            // 1 unit moves into SpeedStat and about 0.2 carries over. Weight 10 adds exactly 1 per
            // call.
            double increment = (double) weight / MAX_WEIGHT; // weight / 10
            speedProgress += increment;

            int gained = (int) Math.floor(speedProgress);
            if (gained > 0) {
                speedStat += gained;
                // For example, 143999 plus a gain of 1 lands exactly on 144000, and larger
                // overshoots are cut back to 144000.
                if (speedStat >= TICKS_TO_MAX_SPEED) {
                    speedStat = TICKS_TO_MAX_SPEED;
                    speedProgress = 0.0; // cap reached, no leftovers
                } else {
                    speedProgress -= gained;
                }

                // SpeedStat is written only when it changed; progress is written on every call
                // that reaches this branch.
                vars.setData("SpeedStat", Integer.class.getName(), speedStat);
            }

            vars.setData("SpeedProgress", Double.class.getName(), speedProgress);
        }

    }


}
