// Stand-in for Minecraft 1.20.1's ServerPlayer, written from this mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

/** A player on the server with no network connection: what it is told is printed. */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    /** The integrated game's client player when it plays as this player (it has this profile), else null. */
    @Nullable
    public net.minecraft.client.player.LocalPlayer localPlayer() {
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        return local != null && local.m_20148_().equals(m_20148_()) ? local : null;
    }

    /** The connection of the integrated game's client when it plays as this player, else null. */
    @Nullable
    public ClientPacketListener client() {
        return localPlayer() != null ? net.minecraft.client.Minecraft.m_91087_().m_91403_() : null;
    }

    /** containerSynchronizer: a menu's changes go to this player's client as Minecraft's container packets take them. */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, List<Integer> data) {
            if (client() != null) client().handleContainerContent(menu.f_38840_, menu.m_182425_(), items, carried);
            for (int i = 0; i < data.size(); i++) sendDataChange(menu, i, data.get(i));
        }

        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(menu.f_38840_, menu.m_182425_(), slot, stack));
        }

        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, menu.m_182425_(), -1, stack));
        }

        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            if (client() != null) client().handleContainerSetData(menu.f_38840_, id, value);
        }
    };

    /** initMenu: the menu's changes go to this player's client from now on, starting with all it holds. */
    public void initMenu(AbstractContainerMenu menu) { menu.setSynchronizer(containerSynchronizer); }

    /** openMenu: an open menu closes, then the provider's menu opens here and on the client (as Forge's NetworkHooks.openScreen does it); its id, if one opened. */
    @Override
    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
        if (f_36096_ != f_36095_) m_6915_();
        AbstractContainerMenu before = f_36096_;
        net.minecraftforge.network.NetworkHooks.openScreen(this, provider);
        return f_36096_ == before ? java.util.OptionalInt.empty() : java.util.OptionalInt.of(f_36096_.f_38840_);
    }

    /** sendMerchantOffers: the client gets a copy of the offers (the level, experience and progress bar are only drawn there, so not sent). */
    @Override
    public void sendMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers) {
        net.minecraft.world.item.trading.MerchantOffers copy = new net.minecraft.world.item.trading.MerchantOffers();
        offers.forEach(offer -> copy.add(offer.copy()));
        if (client() != null) client().handleMerchantOffers(containerId, copy);
    }

    /** onUpdateAbilities: the client's player gets these abilities (Minecraft's player abilities packet). */
    @Override
    public void m_6885_() {
        net.minecraft.client.player.LocalPlayer local = localPlayer();
        if (local == null) return;
        local.m_150110_().f_35935_ = m_150110_().f_35935_;
        local.m_150110_().f_35936_ = m_150110_().f_35936_;
        local.m_150110_().f_35937_ = local.m_150110_().instabuild = m_150110_().f_35937_;
    }

    /** tick, then the open menu sends its changes and, no longer stillValid, closes (Minecraft's ServerPlayer.tick). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.broadcastChanges();
        if (!f_36096_.m_6875_(this)) m_6915_();
    }

    /** closeContainer: the client is told (its menu and screen close), then the menu is removed here. */
    @Override
    public void m_6915_() {
        net.minecraft.client.player.LocalPlayer local = localPlayer();
        if (local != null) local.clientSideCloseContainer();
        doCloseContainer();
    }

    /** doCloseContainer: the open menu is removed and the player's own one is back, knowing what the client was last sent of the slots both show (transferState). */
    public void doCloseContainer() {
        f_36096_.m_6877_(this);
        f_36095_.transferState(f_36096_);
        super.m_6915_();
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level(); }
    public ServerLevel serverLevel() { return m_284548_(); }

    /** Moves the player there; into another level it is added to that level (the host has one level). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) level.m_7967_(this);
        f_8906_.m_9774_(x, y, z, yRot, xRot);
    }

    public void m_6330_(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {}

    /** stopSleepInBed: the player stands up (pose STANDING) and leaves the bed. */
    public void m_6145_(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        m_20124_(net.minecraft.world.entity.Pose.STANDING);
        m_21258_();
    }

    /** hurt: a hit from a player, or from an arrow of a player, that canHarmPlayer refuses does not land. */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        net.minecraft.world.entity.Entity attacker = source.m_7639_();
        if (attacker instanceof Player player && !canHarmPlayer(player)) return false;
        if (attacker instanceof net.minecraft.world.entity.projectile.AbstractArrow arrow && arrow.m_19749_() instanceof Player player && !canHarmPlayer(player)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_5661_(Component message, boolean overlay) {
        System.out.println(message.getString());
    }

    @Override
    public void m_213846_(Component message) {
        System.out.println(message.getString());
    }
}
