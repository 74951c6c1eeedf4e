/*
 * Block entity for the ATM's lower half that supplies the menu title from a translation key and
 * builds an ATMMenu bound to its own position when a player opens it. It also carries a GeckoLib
 * animation cache and one controller so the block can be animated. It keeps no fields beyond the
 * cache and adds nothing to what the base class saves.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lower half of an ATM. It holds no money itself: the balance is the player's own, so the block
 * only opens the ATM menu for whoever uses it.
 */
public class ATMBlockEntity extends BlockEntity implements GeoBlockEntity, MenuProvider {
    /**
     * One animation cache for each block entity, created with this entity as the animatable.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ATMBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ATM_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.ninshuorigins.atm");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu gets this block entity's position rather than the entity itself; the container
        // id and inventory come from the caller.
        return new ATMMenu(id, inv, this.f_58858_);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate keeps the controller running but sets no animation of its own.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> PlayState.CONTINUE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
