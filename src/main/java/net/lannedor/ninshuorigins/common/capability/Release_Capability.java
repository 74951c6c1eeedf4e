/*
 * Keeps, for each real player, eight numbered release slots of item NBT plus a selected release
 * id, attached through ReleaseProvider and saved as one compound holding "Current_Release" and
 * slot keys "0" to "7". Releases keeps the slot rules: out-of-range ids are ignored, and missing,
 * non-compound or empty slot tags read as an empty stack. It also offers search, removal and
 * first-free insertion over the slots. Forge-bus handlers run only on the server. They sync the
 * full state to the player and anyone tracking them on login, respawn and dimension change. On
 * clone they either blank the store or deep-copy it from the original, depending on death and the
 * RESET_CAP_ON_DEATH rule.
 */
package net.lannedor.ninshuorigins.common.capability;

import java.util.function.Predicate;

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
import net.lannedor.ninshuorigins.common.network.CSEyeChangePressed;
import net.lannedor.ninshuorigins.common.network.SyncReleaseCapabilityPacket;

import org.jetbrains.annotations.NotNull;

/**
 * Registration has to run on the mod bus, while the attach and player events below listen on the
 * Forge bus.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Release_Capability {

    public static final Capability<Releases> RELEASES = CapabilityManager.get(new CapabilityToken<>() { });

    @SubscribeEvent
    public static void init(RegisterCapabilitiesEvent event) {
        event.register(Releases.class);

    }

    // Provides a capability with an extra method to attach the capability to an entity
    @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
    private static class ReleaseProvider implements ICapabilitySerializable<Tag> {

        @SubscribeEvent
        public static void onAttachCapabilities(final AttachCapabilitiesEvent<Entity> event) {
            if (!(event.getObject() instanceof Player)) { return; }
            if (event.getObject() instanceof FakePlayer){ return; }
            // The capability is saved under the id "ninshuorigins:releases".
            event.addCapability(new ResourceLocation("ninshuorigins", "releases"), new ReleaseProvider());
        }

        private final Releases releases = new Releases();
        /**
         * Every lookup returns this provider's single Releases instance.
         */
        private final LazyOptional<Releases> instance = LazyOptional.of(() -> releases);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            if (capability == RELEASES) return instance.cast();
            return LazyOptional.empty();
        }

        @Override
        public Tag serializeNBT() {
            // writeNBT builds a new root on each call, so the saved tag does not share structure
            // with the live data.
            return releases.writeNBT();
        }

        @Override
        public void deserializeNBT(final Tag nbt) { releases.readNBT(nbt); }
    }

    // Contains all the capability data.
    public static class Releases {
        /**
         * Slots 0 to 7 use the keys "0" to "7". Every loop below walks exactly this range.
         */
        public static final int MAX_AMOUNT = 8;
        public CompoundTag data = new CompoundTag();
        /**
         * This starts at 1, not 0, and readNBT and the death reset fall back to the same value.
         */
        private int current_Release = 1;

        public static boolean isValidID(int id) {
            // Valid slots are 0..MAX_AMOUNT-1 (0..7)
            return id >= 0 && id < MAX_AMOUNT;
        }


        public void setCurrent_Release(int id) {
            // Out-of-range ids such as -1 or 8 are ignored, and the old selection stays.
            if (!isValidID(id)) { return; }
            this.current_Release = id;
        }

        public int getCurrent_Release(){ return current_Release; }

        public int getMaxSlots() {
            return MAX_AMOUNT;
        }

        public ItemStack getStackAtIndex(int id) {
            if (!isValidID(id)) { return ItemStack.f_41583_; }
            String key = Integer.toString(id);

            // A missing key, or a tag of another type under the key, reads as an empty stack
            // instead of an empty compound being decoded.
            if (!data.m_128425_(key, Tag.TAG_COMPOUND)) { return ItemStack.f_41583_; }
            CompoundTag tag = data.m_128469_(key);
            if (tag.m_128456_()) { return ItemStack.f_41583_; }

            return ItemStack.m_41712_(tag);
        }

        public void setStackAtIndex(ItemStack stack, int id) {
            if (!isValidID(id)) { return; }

            // An empty stack is stored as an empty compound, so all slot keys stay present and
            // getStackAtIndex treats the slot as empty.
            if (stack == null || stack.m_41619_()) {
                // Store an explicit empty compound instead of removing
                data.m_128365_(Integer.toString(id), new CompoundTag());
                return;
            }

            CompoundTag tag = new CompoundTag();
            stack.m_41739_(tag);
            data.m_128365_(Integer.toString(id), tag);
        }

        public boolean containsItem(ItemStack wantedStack) {
            if (wantedStack == null || wantedStack.m_41619_()) { return false; }

            // The match is on Item identity only. Count and NBT are ignored, so a stack of 1
            // matches a stored stack of 16 of the same item.
            return contains(currentStack -> currentStack.m_41720_() == wantedStack.m_41720_());
        }

        public boolean contains(Predicate<ItemStack> predicate) {
            if (predicate == null) {return false;}

            for (int i = 0; i < this.getMaxSlots(); i++) {
                ItemStack stack = getStackAtIndex(i);
                // Empty slots are skipped before the predicate runs, so predicates never see an
                // empty stack.
                if (!stack.m_41619_() && predicate.test(stack)) {return true;}
            }
            return false;
        }

        /**
         * This returns the lowest slot whose item matches, by identity, or -1 for a null, empty or
         * absent item.
         */
        public int findItemSlot(ItemStack wantedStack) {
            if (wantedStack == null || wantedStack.m_41619_()) { return -1; }

            for (int i = 0; i < this.getMaxSlots(); i++) {
                ItemStack currentStack = getStackAtIndex(i);
                if (currentStack.m_41619_()) { continue; }
                if (currentStack.m_41720_() == wantedStack.m_41720_()) { return i; }
            }
            return -1;
        }

        public void removeAllMatching(Predicate<ItemStack> predicate) {
            if (predicate == null) {return;}

            for (int i = 0; i < this.getMaxSlots(); i++) {
                ItemStack stack = getStackAtIndex(i);
                if (!stack.m_41619_() && predicate.test(stack)) {
                    // A matching slot is cleared to the canonical empty compound, and every slot
                    // is checked, not just the first match.
                    setStackAtIndex(ItemStack.f_41583_, i);
                }
            }
        }

        // Adds the stack into the first free slot (copy). Returns true if added.
        public boolean addToFirstEmpty(ItemStack stack) {
            if (stack == null || stack.m_41619_()) { return false; }

            // Slots are scanned in order. With slots 0 and 1 filled and slot 2 empty, the stack
            // goes into slot 2. When all eight are filled, it returns false and nothing changes.
            for (int i = 0; i < this.getMaxSlots(); i++) {
                ItemStack currentStack = getStackAtIndex(i);
                if (currentStack.m_41619_()) {
                    setStackAtIndex(stack.m_41777_(), i);
                    return true;
                }
            }
            return false;
        }

        public void sync(Entity entity) {
            if (entity instanceof ServerPlayer player) {
                // Send to player themselves and anyone tracking them
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player), new SyncReleaseCapabilityPacket(this, player.m_19879_()));
            }
        }

        public Tag writeNBT() {
            CompoundTag root = new CompoundTag();
            // The selected release sits in the same compound as the slot keys, under
            // "Current_Release".
            root.m_128405_("Current_Release", current_Release);
            // Write a full fixed set of slots
            for (int i = 0; i < getMaxSlots(); i++) {
                String key = Integer.toString(i);

                // Read current slot content (or empty compound if missing)
                CompoundTag stackTag = data.m_128469_(key); // never null
                // The copy keeps the returned tree independent of the live data, and a missing
                // slot is written as an empty compound.
                CompoundTag copy = stackTag.m_6426_();
                root.m_128365_(key, copy);
            }
            return root;
        }

        public void readNBT(Tag nbt) {
            // Any tag that is not a compound is ignored, and the current state stays as it was.
            if (nbt instanceof CompoundTag root) {
                // Restore current release with validation
                int loadedCurrentRelease = root.m_128451_("Current_Release");
                if (isValidID(loadedCurrentRelease)) {
                    current_Release = loadedCurrentRelease;
                } else {
                    current_Release = 1;
                }

                // Rebuild slots and enforce canonical empties
                CompoundTag loadedData = new CompoundTag();
                for (int i = 0; i < getMaxSlots(); i++) {
                    String key = Integer.toString(i);
                    // Only compound entries are kept. Other types or missing keys become empty
                    // compounds, and keys outside 0 to 7 are dropped when the data is replaced.
                    if (root.m_128425_(key, Tag.TAG_COMPOUND)) {
                        loadedData.m_128365_(key, root.m_128469_(key).m_6426_());
                    } else {
                        loadedData.m_128365_(key, new CompoundTag()); // canonical empty
                    }
                }
                this.data = loadedData;
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
    private static class ForgeBusEvents_ReleaseCap {
        @SubscribeEvent
        public static void onPlayerLoggingSync(PlayerEvent.PlayerLoggedInEvent event) {
            Player player = event.getEntity();
            if (player.m_9236_().m_5776_()) { return; } // Server only

            player.getCapability(RELEASES).ifPresent((cap) -> {
                cap.sync(player);
            });

            if (player instanceof ServerPlayer serverPlayer) {
                // This runs only after the sync has been queued, and only for a ServerPlayer.
                CSEyeChangePressed.reconcileEquippedEyeReleases(serverPlayer);
            }
        }

        @SubscribeEvent
        public static void onPlayerRespawnedSync(PlayerEvent.PlayerRespawnEvent event) {
            Player player = event.getEntity();
            if (player.m_9236_().m_5776_()) { return; } // Server only
            player.getCapability(RELEASES).ifPresent((cap) -> {
                cap.sync(player);
            });
        }
        @SubscribeEvent
        public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            Player player = event.getEntity();
            if (player.m_9236_().m_5776_()) { return; } // Server only
            player.getCapability(RELEASES).ifPresent((cap) -> {
                cap.sync(player);
            });
        }

        @SubscribeEvent
        public static void onPlayerCloned(PlayerEvent.Clone event) {
            Player newPlayer = event.getEntity();
            if (newPlayer.m_9236_().m_5776_()){ return; } // Important: operate server-side only

            newPlayer.getCapability(Release_Capability.RELEASES).ifPresent((cap) -> {
                var clonedReleases = cap;

                // The reset happens only on death with the game rule on. Clones made without
                // death, such as returning from the End, always copy.
                boolean resetOnDeath = event.isWasDeath() && newPlayer.m_9236_().m_46469_().m_46207_(ModGameRules.RESET_CAP_ON_DEATH);
                if (resetOnDeath) {
                    // Blank out the cloned capability on death.
                    clonedReleases.data = new net.minecraft.nbt.CompoundTag();
                    clonedReleases.current_Release = 1;
                    for (int i = 0; i < clonedReleases.getMaxSlots(); i++) {
                        clonedReleases.setStackAtIndex(ItemStack.f_41583_, i);
                    }
                } else {
                    // Copy from original capability; revive caps on the original so its instance is accessible
                    event.getOriginal().reviveCaps();
                    event.getOriginal().getCapability(Release_Capability.RELEASES).ifPresent(originalCap -> {
                        // The round trip through writeNBT and readNBT gives the clone a deep copy,
                        // with the id checked and the slots normalized.
                        clonedReleases.readNBT(originalCap.writeNBT());
                    });
                    // The original's capabilities are invalidated again after copying, and the
                    // sync below runs in both branches.
                    event.getOriginal().invalidateCaps();
                }

                // Always push a fresh sync to clients so they see the final cloned/reset state
                clonedReleases.sync(newPlayer);
            });
        }
    }
}
