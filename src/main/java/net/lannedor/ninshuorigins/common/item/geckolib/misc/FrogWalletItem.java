/*
 * Gives an item its own inventory of SLOTS slots, stored as NBT inside the stack itself.
 * getInventory rebuilds an ItemStackHandler from that NBT on every call and writes the handler's
 * full contents back after each change. Using the item on a server player opens a
 * FrogWalletContainer for the held stack and sends that stack with the open request. The GeckoLib
 * part only loops IDLE on one controller and supplies a renderer built on demand.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.client.item.geo.misc.frogwallet.FrogWalletRenderer;
import net.lannedor.ninshuorigins.common.gui.wallet.FrogWalletContainer;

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
 * Wallet whose twelve coin slots are kept in the stack's tag under INVENTORY_TAG. Using it opens
 * FrogWalletContainer on that stack.
 */
public class FrogWalletItem extends Item implements GeoItem {
    /**
     * Public, so code outside this class can size itself to the wallet. getInventory creates
     * exactly this many slots, numbered 0 to 11.
     */
    public static final int SLOTS = 12;
    /**
     * The key used both to read and to write the serialized slots, so renaming it would make
     * existing wallets load as empty.
     */
    private static final String INVENTORY_TAG = "Inventory";
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public FrogWalletItem(Properties properties) {
        super(properties);
    }

    /**
     * The wallet's slots, read from the stack's tag; every change is written straight back to it.
     */
    public static IItemHandler getInventory(ItemStack stack) {
        // A new handler is created on every call. Two handlers open on the same stack each write
        // their whole contents under INVENTORY_TAG, so whichever changes last overwrites the
        // other's edits.
        ItemStackHandler handler = new ItemStackHandler(SLOTS) {
            @Override
            protected void onContentsChanged(int slot) {
                // On any slot change, the whole handler is serialized, not just the changed slot,
                // and stored under INVENTORY_TAG on the captured stack.
                stack.m_41784_().m_128365_(INVENTORY_TAG, serializeNBT());
            }
        };
        // If the tag is null or has no INVENTORY_TAG entry, loading is skipped and the handler
        // starts with all 12 slots empty.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(INVENTORY_TAG)) {
            handler.deserializeNBT(tag.m_128469_(INVENTORY_TAG));
        }
        return handler;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The screen opens only for a ServerPlayer; for any other player the method just returns
        // the result below.
        if (player instanceof ServerPlayer serverPlayer) {
            // The MenuProvider captures the stack taken at the start of this method and uses it
            // both for the title and for the container.
            NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    // The screen title comes from the stack's m_41786_, evaluated each time a
                    // title is requested.
                    return stack.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, Inventory playerInventory, Player p) {
                    // The container is built on the same captured stack object, so it works on
                    // that stack's tag.
                    return new FrogWalletContainer(windowId, playerInventory, stack);
                }
            }, (Consumer<FriendlyByteBuf>) buf -> buf.m_130055_(stack));
        }
        // Both branches end here, wrapping the stack with level.f_46443_ as the second argument.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Reapplies IDLE on every evaluation and returns CONTINUE, so the wallet's loop never stops.
     */
    private PlayState predicate(AnimationState<FrogWalletItem> state) {
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private FrogWalletRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first request only, then reused.
                if (this.renderer == null)
                    this.renderer = new FrogWalletRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller, 0 transition ticks, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
