/*
 * Keeps two accessory item stacks per real player, a mask and a robe, as item NBT inside one
 * CompoundTag keyed by slot index, and attaches that store to each non-fake Player through
 * AccessoryProvider, which saves and loads the tag as the capability's whole state. The
 * server-side handlers send the full state to clients with SyncAccessoryCapabilityPacket on login,
 * respawn and dimension change, and when another player starts tracking. On clone the original's
 * data is carried over, unless the player died and the reset game rule is on.
 */
package net.lannedor.ninshuorigins.common.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.ModGameRules;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.network.SyncAccessoryCapabilityPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class Accessory_Capability {

    /**
     * The index of each slot is turned into the NBT key string, so MASK is stored under "0" and
     * ROBE under "1".
     */
    public enum AccessorySlot {
        MASK(0),
        ROBE(1);

        private int index;

        AccessorySlot(int index) {
            this.index = index;
        }

        public int getIndex() { return index; }
    }

    /**
     * Combined with the "ninshuorigins" namespace, this forms the id under which the provider is
     * attached.
     */
    public static final String AccessoryKey = "accessory";
    public static final Capability<Accessories> ACCESSORIES = CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void init(RegisterCapabilitiesEvent event) {
        event.register(Accessories.class);
    }

    public static class Accessories  {
        /**
         * This tag is the only storage, and writeNBT hands it out directly, so the saved form and
         * the live state are the same object.
         */
        public CompoundTag data = new CompoundTag();

        public ItemStack getStackAtIndex(AccessorySlot slot) {
            // If the key is missing, an empty compound comes back, and ItemStack.of on a tag
            // without an item id gives an empty stack, so an unset slot reads as empty.
            CompoundTag tag = data.m_128469_( Integer.toString(slot.getIndex()) );
            return ItemStack.m_41712_(tag);
        }

        public void setStackAtIndex(ItemStack stack, AccessorySlot slot) {
            // A null stack is written as an empty-stack tag, so the key stays present.
            if (stack == null) { stack = ItemStack.f_41583_; }
            CompoundTag tag = new CompoundTag();
            stack.m_41739_(tag);
            data.m_128365_( Integer.toString(slot.getIndex()), tag );
        }

        public void sync(Entity entity) {
            if (entity instanceof ServerPlayer player) {
                // The packet is built from the capability fetched again through CapabilityUtils,
                // not from this instance, and entities that are not ServerPlayer get no packet.
                Accessories data = CapabilityUtils.getAccessories(player);
                // Send to player themselves and anyone tracking them
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player), new SyncAccessoryCapabilityPacket(data, player.m_19879_()));
            }
        }

        // Index-based variants
        public ItemStack getStackAtIndex(int index) {
            // The index is not checked, so index 5 reads or writes key "5", which is outside the
            // two enum slots.
            CompoundTag tag = data.m_128469_( Integer.toString(index) );
            return ItemStack.m_41712_(tag);
        }

        public void setStackAtIndex(ItemStack stack, int index) {
            if (stack == null) { stack = ItemStack.f_41583_; }
            CompoundTag tag = new CompoundTag();
            stack.m_41739_(tag);
            data.m_128365_(Integer.toString(index), tag);
        }

        /**
         * The count comes from the enum and is 2, whatever keys are actually stored.
         */
        public int getSlotCount() { return AccessorySlot.values().length; }

        public Tag writeNBT() {
            // The live tag itself is returned, so changing the result changes this capability.
            return data;
        }

        public void readNBT(Tag nbt) {
            // A tag that is not a CompoundTag throws ClassCastException. The tag is kept by
            // reference, so whoever passed it now shares it with this instance.
            this.data = (CompoundTag)nbt;
        }
    }

    @Mod.EventBusSubscriber
    private static class AccessoryProvider implements ICapabilitySerializable<Tag> {

        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Only real players get the capability, so fake players have no accessory data.
            if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer)) {
                event.addCapability(new ResourceLocation("ninshuorigins", AccessoryKey), new AccessoryProvider());
            }
        }

        private final Accessories capability = new Accessories();
        /**
         * Every lookup resolves to the same Accessories object held by this provider.
         */
        private final LazyOptional<Accessories> instance = LazyOptional.of(() -> capability);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The match is by identity with ACCESSORIES, and the side argument is not used.
            return cap == ACCESSORIES ? instance.cast() : LazyOptional.empty();
        }

        @Override
        public Tag serializeNBT() {
            return capability.writeNBT();
        }

        @Override
        public void deserializeNBT(Tag nbt) {
            capability.readNBT(nbt);
        }
    }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents_AccessoryCap {
        @SubscribeEvent
        public static void onPlayerLoggingSync(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity().m_9236_().m_5776_()) { return; } // Server only
            // The fallback Accessories only acts as the call receiver, because sync fetches the
            // player's capability again.
            Accessories data = event.getEntity().getCapability(Accessory_Capability.ACCESSORIES, null).orElse(new Accessories());
            data.sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onStartTracking(PlayerEvent.StartTracking e) {
            if (!(e.getTarget() instanceof Player target)) { return; }
            // StartTracking is handled on the server, so the player who starts tracking is cast to
            // ServerPlayer.
            ServerPlayer receiver = (ServerPlayer) e.getEntity(); // The player who started tracking

            sendAccessoriesSnapshot(target, receiver);
        }

        private static void sendAccessoriesSnapshot(Player source, ServerPlayer receiver) {
            // Nothing is sent if the tracked player lacks the capability. The snapshot goes only
            // to the new viewer, not to everyone tracking.
            source.getCapability(Accessory_Capability.ACCESSORIES).ifPresent(cap ->
                    NinshuOrigins.PACKET_HANDLER.send(
                            PacketDistributor.PLAYER.with(()->receiver),
                            new SyncAccessoryCapabilityPacket(cap, source.m_19879_())
                    )
            );
        }

        @SubscribeEvent
        public static void onPlayerRespawnedSync(PlayerEvent.PlayerRespawnEvent event) {
            if (event.getEntity().m_9236_().m_5776_()) { return; } // Server only
            Accessories data = event.getEntity().getCapability(Accessory_Capability.ACCESSORIES, null).orElse(new Accessories());
            data.sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerChangedDim(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (event.getEntity().m_9236_().m_5776_()) { return; } // Server only
            Accessories data = event.getEntity().getCapability(Accessory_Capability.ACCESSORIES, null).orElse(new Accessories());
            data.sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerCloned(PlayerEvent.Clone event) {
            if (event.getEntity().m_9236_().m_5776_()){ return; } // Server only

            // On death with RESET_CAP_ON_DEATH enabled, the new player keeps its freshly attached
            // empty store, and no sync is sent from here.
            if (event.isWasDeath() && event.getEntity().m_9236_().m_46469_().m_46207_(ModGameRules.RESET_CAP_ON_DEATH)) {
                return;
            }

            // The old entity's capabilities are invalidated when it is removed. Without reviving
            // them, the lookup below would fall back to a blank Accessories and the data would be
            // lost.
            event.getOriginal().reviveCaps();

            Accessories original = event.getOriginal().getCapability(Accessory_Capability.ACCESSORIES, null).orElse(new Accessories());
            Accessories clone = event.getEntity().getCapability(Accessory_Capability.ACCESSORIES, null).orElse(new Accessories());
            // The clone takes over the original's tag object by reference, not as a copy.
            clone.readNBT(original.writeNBT());
            // The original's capabilities are invalidated again once the data has been read.
            event.getOriginal().invalidateCaps();
            clone.sync(event.getEntity());
        }
    }



}
