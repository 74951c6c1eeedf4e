/*
 * Defines a drink item that raises a per-player "Drunkenness" value. m_7203_ calls m_6672_ for the
 * hand and returns the held stack. m_6164_ reports UseAnim.DRINK and m_8105_ reports DRINK_TICKS.
 * m_5922_ adds DRUNKENNESS_PER_DRINK to the player variables and syncs them. On the GeckoLib side
 * the item supplies only a SakeRenderer and registers no controllers.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.sake.SakeRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Sake bottle. Holding use drinks from it; PlayerAnimator plays the drinking pose while the bottle
 * is in use. Each finished drink raises Drunkenness and the bottle stays.
 */
public class SakeItem extends Item implements GeoItem {
    /**
     * Returned by m_8105_; 32 ticks is 1.6 seconds at the standard 20 ticks per second.
     */
    private static final int DRINK_TICKS = 32;
    /**
     * Drunkenness each finished drink adds. It decays by 1 every 5 ticks, so two drinks in a row
     * pass the 100 that the Lee clan's drunken fist idle needs, and one does not.
     */
    private static final int DRUNKENNESS_PER_DRINK = 60;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SakeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // No variables change here: m_6672_ is called with this hand and the held stack goes back
        // wrapped by m_19096_. Drunkenness is touched only in m_5922_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        // If level.f_46443_ is true, or the entity is not a Player, the stack is returned as is
        // and Drunkenness is neither read nor written.
        if (level.f_46443_ || !(living instanceof Player player)) {
            return stack;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Read and write both use the key "Drunkenness" with the Integer class name as the type,
        // and the stored value is cast to Integer. Example: 30 becomes 30 + 60 = 90, and two
        // drinks starting from 0 give 120.
        int drunkenness = (Integer) vars.getData("Drunkenness", Integer.class.getName());
        vars.setData("Drunkenness", Integer.class.getName(), drunkenness + DRUNKENNESS_PER_DRINK);
        // sync runs after setData, so whatever it sends already carries the increased value.
        vars.sync(player);
        return stack;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return DRINK_TICKS;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private SakeRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Lazily constructed on the first request and reused after that.
                if (this.renderer == null) {
                    this.renderer = new SakeRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * With no controller registered, GeckoLib animates nothing on this item; the drinking pose is
     * not driven from this class.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
