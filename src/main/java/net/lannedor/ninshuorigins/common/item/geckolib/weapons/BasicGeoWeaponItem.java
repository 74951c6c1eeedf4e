/*
 * Defines a family of sword-like GeckoLib items whose model, texture and animation names come from
 * a Variant constant rather than from subclass code. Each subclass passes a Variant and its attack
 * modifiers, and the item keeps the Variant and exposes its three names through getters. A single
 * animation controller loops the "idle" clip for every variant. The client extension builds one
 * BasicGeoWeaponRenderer lazily on first request.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.basic.BasicGeoWeaponRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class BasicGeoWeaponItem extends SwordItem implements GeoItem {
    /**
     * Each constant carries three strings, and the shorter constructors fill in the missing ones.
     * SNOWBOARD ends up with resource and texture "snowboard" and animation "basic_weapon".
     * SIX_PATHS_STAFF_ONE uses its resource name for both texture and animation.
     */
    public enum Variant {
        SIX_PATHS_STAFF_TWO("sixpathstafftwo"),
        SIX_PATHS_STAFF_ONE("sixpathstaffone", "sixpathstaffone"),
        SNOWBOARD("snowboard"),
        SPEAR_OF_SHUKAKU("spearofshukaku"),
        WATER_HARPOON("waterharpoon"),
        UMBRELLA("umbrella"),
        YAGURA_STAFF("yagurastaff"),
        NUIBARI("nuibari"),
        PITCHFORK("pitchfork"),
        RETRACTABLE_SPEAR("retractablespear", "retractablespear"),
        KOKINJO("kokinjo"),
        MACHETE("machete"),
        /**
         * MACHETE_BLOODY shares the "machete" resource and the "basic_weapon" animation with
         * MACHETE, but names its own texture "bloodymachete", so the texture is the only
         * difference.
         */
        MACHETE_BLOODY("machete", "bloodymachete", "basic_weapon");

        private final String resourceName;
        private final String textureName;
        private final String animationName;

        /**
         * The one-argument form copies the resource name into the texture and defaults the
         * animation to "basic_weapon".
         */
        Variant(String resourceName) {
            this(resourceName, resourceName, "basic_weapon");
        }

        /**
         * The two-argument form sets the animation name explicitly and still reuses the resource
         * name as the texture.
         */
        Variant(String resourceName, String animationName) {
            this(resourceName, resourceName, animationName);
        }

        Variant(String resourceName, String textureName, String animationName) {
            this.resourceName = resourceName;
            this.textureName = textureName;
            this.animationName = animationName;
        }
    }

    /**
     * The cache is built around the item object itself, so every stack of this item shares one
     * animatable instance cache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    private final Variant variant;

    /**
     * Convenience constructor that defaults durability to 250.
     */
    protected BasicGeoWeaponItem(Variant variant, int attackDamageModifier, float attackSpeedModifier) {
        this(variant, attackDamageModifier, attackSpeedModifier, 250);
    }

    protected BasicGeoWeaponItem(Variant variant, int attackDamageModifier, float attackSpeedModifier, int durability) {
        // The tier is fixed at Tiers.IRON for every variant, and the given damage and speed
        // modifiers are combined with that tier inside SwordItem. Durability goes straight to
        // m_41503_, and setNoRepair is applied to every instance.
        super(Tiers.IRON, attackDamageModifier, attackSpeedModifier,
                new Item.Properties().m_41487_(1).m_41503_(durability).setNoRepair());
        this.variant = variant;
    }

    public String getResourceName() {
        return variant.resourceName;
    }

    public String getTextureName() {
        return variant.textureName;
    }

    public String getAnimationName() {
        return variant.animationName;
    }

    /**
     * Ignores the state's data and sets the looping "idle" clip on every evaluation, then
     * continues, so the animation never stops or changes.
     */
    private PlayState predicate(AnimationState<BasicGeoWeaponItem> animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call and kept in the anonymous
        // class's field, so later calls return the same instance.
        consumer.accept(new IClientItemExtensions() {
            private BasicGeoWeaponRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null)
                    renderer = new BasicGeoWeaponRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Registers the controller named "controller" with a transition of 0 ticks, driven by
        // predicate.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
