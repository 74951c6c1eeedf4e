/*
 * Sets the mod up when the loader constructs it: the constructor registers the common config, game
 * rules, registries, creative tabs and structure types, adds setup listeners to the mod bus, gives
 * each of 81 packet classes an id on one shared network channel, and then joins the game event
 * bus. Packet ids come purely from registration order, so client and server agree only when both
 * run this same list unchanged. A small delayed-work queue is shared between threads:
 * queueServerWork appends under a lock, and the END phase of each server tick counts every entry
 * down and runs the due ones after the lock is released.
 */
package net.lannedor.ninshuorigins;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.lannedor.ninshuorigins.client.network.ClientDodgePacket;
import net.lannedor.ninshuorigins.client.network.S2COpenProficiencyScreen;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.client.network.S2CSkillXpPopupPacket;
import net.lannedor.ninshuorigins.client.network.S2CSpawnPosFxPacket;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCCrowGenjutsuPacket;
import net.lannedor.ninshuorigins.client.network.SCExplodingPalmSync;
import net.lannedor.ninshuorigins.client.network.SCExplosionFXPacket;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleEnd;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleStart;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleUpdate;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SCLockCombatCameraPacket;
import net.lannedor.ninshuorigins.client.network.SCPacketDemonLanternFX;
import net.lannedor.ninshuorigins.client.network.SCPacketGrabbedItem;
import net.lannedor.ninshuorigins.client.network.SCPacketHandleAnimation;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.client.network.SCRasenganEffectPacket;
import net.lannedor.ninshuorigins.client.network.SCShacklingStakesPacket;
import net.lannedor.ninshuorigins.client.network.SyncKetsuryuganTransformPacket;
import net.lannedor.ninshuorigins.common.network.ATMActionPacket;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressInputPacket;
import net.lannedor.ninshuorigins.common.network.C2SBenchPressWeightPacket;
import net.lannedor.ninshuorigins.common.network.C2SClaimActivityRewardPacket;
import net.lannedor.ninshuorigins.common.network.C2SEyePluckStartPacket;
import net.lannedor.ninshuorigins.common.network.C2SGiveUpPacket;
import net.lannedor.ninshuorigins.common.network.C2SLeaveMedicalBedPacket;
import net.lannedor.ninshuorigins.common.network.C2SSaveProficiencies;
import net.lannedor.ninshuorigins.common.network.C2SSetMainClanPacket;
import net.lannedor.ninshuorigins.common.network.CSActivateSasukeWingFlight;
import net.lannedor.ninshuorigins.common.network.CSAnimationPacket;
import net.lannedor.ninshuorigins.common.network.CSBlockPacket;
import net.lannedor.ninshuorigins.common.network.CSButterflyJumpPacket;
import net.lannedor.ninshuorigins.common.network.CSChakraModePacket;
import net.lannedor.ninshuorigins.common.network.CSChangeCap;
import net.lannedor.ninshuorigins.common.network.CSDoubleJumpPacket;
import net.lannedor.ninshuorigins.common.network.CSEyeBandageSelect;
import net.lannedor.ninshuorigins.common.network.CSEyeChangePressed;
import net.lannedor.ninshuorigins.common.network.CSEyeGrappleTap;
import net.lannedor.ninshuorigins.common.network.CSEyeScreenClosed;
import net.lannedor.ninshuorigins.common.network.CSJumpRidingEntity;
import net.lannedor.ninshuorigins.common.network.CSJumpSusanno;
import net.lannedor.ninshuorigins.common.network.CSKenjutsuAttack;
import net.lannedor.ninshuorigins.common.network.CSMarkActivationPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketChakraControlPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketChargeChakraPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketChargeNatureChakraPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketClearFullInventory;
import net.lannedor.ninshuorigins.common.network.CSPacketCustomization;
import net.lannedor.ninshuorigins.common.network.CSPacketDestroyCarriedItem;
import net.lannedor.ninshuorigins.common.network.CSPacketDojutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenMainMenu;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenReleases;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenVanilla;
import net.lannedor.ninshuorigins.common.network.CSPacketSageModePressed;
import net.lannedor.ninshuorigins.common.network.CSPacketStatChange;
import net.lannedor.ninshuorigins.common.network.CSPacketSubJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketSwitchJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketSwitchReleasePressed;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleJinStage;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleSusanoo;
import net.lannedor.ninshuorigins.common.network.CSRequestFXPacket;
import net.lannedor.ninshuorigins.common.network.CSRidingSprintState;
import net.lannedor.ninshuorigins.common.network.CSTaijutsuGrabPacket;
import net.lannedor.ninshuorigins.common.network.CSTaijutsuPacket;
import net.lannedor.ninshuorigins.common.network.CSToggleHairPacket;
import net.lannedor.ninshuorigins.common.network.CSUseAburameBugPacket;
import net.lannedor.ninshuorigins.common.network.CSWaterPuddleJumpPacket;
import net.lannedor.ninshuorigins.common.network.ClaimQuestRewardPacket;
import net.lannedor.ninshuorigins.common.network.ClientToServerSyncPacket;
import net.lannedor.ninshuorigins.common.network.GroundSlamPacket;
import net.lannedor.ninshuorigins.common.network.PacketKeybind_Template;
import net.lannedor.ninshuorigins.common.network.QuestProgressOverlayPacket;
import net.lannedor.ninshuorigins.common.network.RemoveQuestPacket;
import net.lannedor.ninshuorigins.common.network.S2CMedicalBedRestPacket;
import net.lannedor.ninshuorigins.common.network.SyncAccessoryCapabilityPacket;
import net.lannedor.ninshuorigins.common.network.SyncPlayerCapabilityPacket;
import net.lannedor.ninshuorigins.common.network.SyncReleaseCapabilityPacket;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.config.NinjaSpawnConfig;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.registry.CreativeTabs;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;
import net.lannedor.ninshuorigins.common.registry.NinshuRegistry;
import net.lannedor.ninshuorigins.common.worldgen.ModStructurePieces;
import net.lannedor.ninshuorigins.common.worldgen.ModStructures;
import net.lannedor.ninshuorigins.client.entity.player.Animator;
import net.lannedor.ninshuorigins.client.gui.GuiEventHandler;
import net.lannedor.ninshuorigins.client.entity.registry.ModEntityRenderers;

@Mod(NinshuOrigins.MODID)
public class NinshuOrigins {
    /**
     * Also the namespace of the channel name below, which comes out as ninshuorigins:main, so
     * changing it renames the channel as well.
     */
    public static final String MODID = "ninshuorigins";
    public static final Logger LOGGER = LoggerFactory.getLogger(NinshuOrigins.class);

    /**
     * Sent to the other side as this channel's version, and also the only version accepted back.
     * Both sides must hold the same string, so changing it, say to "2", stops that build from
     * connecting to one still on "1"; that is the lever to pull when packet ids or layouts change.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The supplier gives this side's version, and the two predicates check the version reported by
     * the server (tested on the client) and by the client (tested on the server). Both are
     * String.equals against PROTOCOL_VERSION, so nothing but an exact match passes.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    /**
     * Next id to hand out. It starts at 0 and only addNetworkMessage advances it, by one per call,
     * so with the list below ATMActionPacket gets 0, ClientDodgePacket 55 and
     * SyncReleaseCapabilityPacket 80.
     */
    private static int messageID = 0;

    /**
     * Work waiting for the server: each entry counts its ticks down once per server tick (END) and
     * runs when it reaches zero.
     */
    private static final List<QueuedWork> workQueue = new ArrayList<>();

    /**
     * Nothing here runs game logic yet: the registrars and listeners are attached to the mod bus
     * now and fire during the loader's later registration and setup stages, while the packets and
     * the tick handler are wired up directly.
     */
    public NinshuOrigins() {
        // The mod bus carries registration and lifecycle events for this mod only; it is separate
        // from MinecraftForge.EVENT_BUS, the game bus joined at the end of this constructor.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // A COMMON config is loaded on both client and server, with its keys and defaults taken
        // from NinjaSpawnConfig.SPEC.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NinjaSpawnConfig.SPEC);
        ModGameRules.register();
        // These four are handed the mod bus and attach to it in this order.
        NinshuRegistry.register(bus);
        CreativeTabs.register(bus);
        ModStructures.register(bus);
        ModStructurePieces.register(bus);
        // Common setup fires on both physical sides, so the quest registry is built on client and
        // server alike. The overload with an explicit event class fixes the event type directly
        // instead of leaving the bus to infer it from the lambda or method reference, and false
        // means cancelled events are not delivered to it.
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> QuestRegistry.init());
        // FMLClientSetupEvent fires only on the physical client, so this and the next four
        // listeners never run on a dedicated server, and the classes from the client packages they
        // reach, such as Animator and ModEntityRenderers, are only called from there.
        bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, Animator::register);
        bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, MenuRegistry::registerClient);
        bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, ModEntityRenderers::register);
        bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, ModEntityRenderers::blockregister);
        // GuiEventHandler joins the game bus only from inside client setup, so a dedicated server
        // never creates one; a fresh instance is made each time this listener runs.
        bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, event -> MinecraftForge.EVENT_BUS.register(new GuiEventHandler()));

        // The id each class receives here is the id written on the wire, and client and server
        // each compute it by running this same method, so the sequence inside it is part of the
        // network protocol.
        registerPackets();

        // Registering the instance rather than the class is what lets the bus find tick, which is
        // a non-static @SubscribeEvent method; without this line queued server work would never
        // count down or run.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Client to server packets first, then server to client. Each id is taken once, in this order.
     */
    private static void registerPackets() {
        // Ids 0 to 54 go to the 55 client-to-server packets, from ATMActionPacket (0) to
        // TaijutsuAttackPacket (54). Adding a packet anywhere but the very end of this method
        // moves the id of every packet registered after it, server-to-client ones included.
        addNetworkMessage(ATMActionPacket.class, ATMActionPacket::encode, ATMActionPacket::decode, ATMActionPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SBenchPressInputPacket.class, C2SBenchPressInputPacket::encode, C2SBenchPressInputPacket::decode, C2SBenchPressInputPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SBenchPressWeightPacket.class, C2SBenchPressWeightPacket::encode, C2SBenchPressWeightPacket::decode, C2SBenchPressWeightPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SClaimActivityRewardPacket.class, C2SClaimActivityRewardPacket::encode, C2SClaimActivityRewardPacket::decode, C2SClaimActivityRewardPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SEyePluckStartPacket.class, C2SEyePluckStartPacket::encode, C2SEyePluckStartPacket::decode, C2SEyePluckStartPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        // Method names differ between classes: some decode through a static decode or fromBytes,
        // others through a constructor taking the buffer (::new). Any of these works as long as it
        // fits Function<FriendlyByteBuf, T>, with the encoder fitting BiConsumer<T,
        // FriendlyByteBuf>; within each class the encoder and decoder must write and read the
        // fields in the same order.
        addNetworkMessage(C2SGiveUpPacket.class, C2SGiveUpPacket::toBytes, C2SGiveUpPacket::new, C2SGiveUpPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SLeaveMedicalBedPacket.class, C2SLeaveMedicalBedPacket::encode, C2SLeaveMedicalBedPacket::decode, C2SLeaveMedicalBedPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SSaveProficiencies.class, C2SSaveProficiencies::toBytes, C2SSaveProficiencies::new, C2SSaveProficiencies::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(C2SSetMainClanPacket.class, C2SSetMainClanPacket::encode, C2SSetMainClanPacket::decode, C2SSetMainClanPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSActivateSasukeWingFlight.class, CSActivateSasukeWingFlight::encode, CSActivateSasukeWingFlight::decode, CSActivateSasukeWingFlight::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSAnimationPacket.class, CSAnimationPacket::toBytes, CSAnimationPacket::new, CSAnimationPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSBlockPacket.class, CSBlockPacket::encode, CSBlockPacket::decode, CSBlockPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSButterflyJumpPacket.class, CSButterflyJumpPacket::encode, CSButterflyJumpPacket::decode, CSButterflyJumpPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSChakraModePacket.class, CSChakraModePacket::encode, CSChakraModePacket::decode, CSChakraModePacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSChangeCap.class, CSChangeCap::encode, CSChangeCap::decode, CSChangeCap::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSDoubleJumpPacket.class, CSDoubleJumpPacket::encode, CSDoubleJumpPacket::decode, CSDoubleJumpPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSEyeBandageSelect.class, CSEyeBandageSelect::encode, CSEyeBandageSelect::decode, CSEyeBandageSelect::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSEyeChangePressed.class, CSEyeChangePressed::encode, CSEyeChangePressed::decode, CSEyeChangePressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSEyeGrappleTap.class, CSEyeGrappleTap::encode, CSEyeGrappleTap::decode, CSEyeGrappleTap::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSEyeScreenClosed.class, CSEyeScreenClosed::encode, CSEyeScreenClosed::decode, CSEyeScreenClosed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSJumpRidingEntity.class, CSJumpRidingEntity::encode, CSJumpRidingEntity::decode, CSJumpRidingEntity::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSJumpSusanno.class, CSJumpSusanno::encode, CSJumpSusanno::decode, CSJumpSusanno::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSKenjutsuAttack.class, CSKenjutsuAttack::encode, CSKenjutsuAttack::decode, CSKenjutsuAttack::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSMarkActivationPressed.class, CSMarkActivationPressed::encode, CSMarkActivationPressed::decode, CSMarkActivationPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketChakraControlPressed.class, CSPacketChakraControlPressed::encode, CSPacketChakraControlPressed::decode, CSPacketChakraControlPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketChargeChakraPressed.class, CSPacketChargeChakraPressed::encode, CSPacketChargeChakraPressed::decode, CSPacketChargeChakraPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketChargeNatureChakraPressed.class, CSPacketChargeNatureChakraPressed::encode, CSPacketChargeNatureChakraPressed::decode, CSPacketChargeNatureChakraPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketClearFullInventory.class, CSPacketClearFullInventory::encode, CSPacketClearFullInventory::decode, CSPacketClearFullInventory::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketCustomization.class, CSPacketCustomization::encode, CSPacketCustomization::decode, CSPacketCustomization::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketDestroyCarriedItem.class, CSPacketDestroyCarriedItem::encode, CSPacketDestroyCarriedItem::decode, CSPacketDestroyCarriedItem::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketDojutsuPressed.class, CSPacketDojutsuPressed::encode, CSPacketDojutsuPressed::decode, CSPacketDojutsuPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketJutsuPressed.class, CSPacketJutsuPressed::encode, CSPacketJutsuPressed::decode, CSPacketJutsuPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketOpenMainMenu.class, CSPacketOpenMainMenu::encode, CSPacketOpenMainMenu::decode, CSPacketOpenMainMenu::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketOpenReleases.class, CSPacketOpenReleases::encode, CSPacketOpenReleases::decode, CSPacketOpenReleases::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketOpenVanilla.class, CSPacketOpenVanilla::encode, CSPacketOpenVanilla::decode, CSPacketOpenVanilla::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketSageModePressed.class, CSPacketSageModePressed::encode, CSPacketSageModePressed::decode, CSPacketSageModePressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketStatChange.class, CSPacketStatChange::encode, CSPacketStatChange::decode, CSPacketStatChange::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketSubJutsuPressed.class, CSPacketSubJutsuPressed::encode, CSPacketSubJutsuPressed::decode, CSPacketSubJutsuPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketSwitchJutsuPressed.class, CSPacketSwitchJutsuPressed::encode, CSPacketSwitchJutsuPressed::decode, CSPacketSwitchJutsuPressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketSwitchReleasePressed.class, CSPacketSwitchReleasePressed::encode, CSPacketSwitchReleasePressed::decode, CSPacketSwitchReleasePressed::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketToggleJinStage.class, CSPacketToggleJinStage::encode, CSPacketToggleJinStage::new, CSPacketToggleJinStage::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSPacketToggleSusanoo.class, CSPacketToggleSusanoo::encode, CSPacketToggleSusanoo::decode, CSPacketToggleSusanoo::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSRequestFXPacket.class, CSRequestFXPacket::toBytes, CSRequestFXPacket::fromBytes, CSRequestFXPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSRidingSprintState.class, CSRidingSprintState::toBytes, CSRidingSprintState::new, CSRidingSprintState::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSTaijutsuGrabPacket.class, CSTaijutsuGrabPacket::encode, CSTaijutsuGrabPacket::decode, CSTaijutsuGrabPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSTaijutsuPacket.class, CSTaijutsuPacket::encode, CSTaijutsuPacket::decode, CSTaijutsuPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSToggleHairPacket.class, CSToggleHairPacket::toBytes, CSToggleHairPacket::new, CSToggleHairPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSUseAburameBugPacket.class, CSUseAburameBugPacket::encode, CSUseAburameBugPacket::decode, CSUseAburameBugPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(CSWaterPuddleJumpPacket.class, CSWaterPuddleJumpPacket::encode, CSWaterPuddleJumpPacket::decode, CSWaterPuddleJumpPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(ClaimQuestRewardPacket.class, ClaimQuestRewardPacket::encode, ClaimQuestRewardPacket::decode, ClaimQuestRewardPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(ClientToServerSyncPacket.class, ClientToServerSyncPacket::encode, ClientToServerSyncPacket::decode, ClientToServerSyncPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(GroundSlamPacket.class, GroundSlamPacket::encode, GroundSlamPacket::decode, GroundSlamPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(PacketKeybind_Template.class, PacketKeybind_Template::encode, PacketKeybind_Template::decode, PacketKeybind_Template::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(RemoveQuestPacket.class, RemoveQuestPacket::encode, RemoveQuestPacket::decode, RemoveQuestPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        addNetworkMessage(TaijutsuAttackPacket.class, TaijutsuAttackPacket::toBytes, TaijutsuAttackPacket::new, TaijutsuAttackPacket::handle, NetworkDirection.PLAY_TO_SERVER);
        // Ids 55 to 80 go to the 26 server-to-client packets. The direction comes only from the
        // last argument, not from the package: QuestProgressOverlayPacket, S2CMedicalBedRestPacket
        // and the three Sync...CapabilityPacket classes live in common.network yet are sent to the
        // client.
        addNetworkMessage(ClientDodgePacket.class, ClientDodgePacket::encode, ClientDodgePacket::decode, ClientDodgePacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(QuestProgressOverlayPacket.class, QuestProgressOverlayPacket::toBytes, QuestProgressOverlayPacket::new, QuestProgressOverlayPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(S2CMedicalBedRestPacket.class, S2CMedicalBedRestPacket::encode, S2CMedicalBedRestPacket::decode, S2CMedicalBedRestPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(S2COpenProficiencyScreen.class, S2COpenProficiencyScreen::encode, S2COpenProficiencyScreen::decode, S2COpenProficiencyScreen::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(S2CPlayPhotonFX.class, S2CPlayPhotonFX::encode, S2CPlayPhotonFX::decode, S2CPlayPhotonFX::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(S2CSkillXpPopupPacket.class, S2CSkillXpPopupPacket::encode, S2CSkillXpPopupPacket::decode, S2CSkillXpPopupPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(S2CSpawnPosFxPacket.class, S2CSpawnPosFxPacket::encode, S2CSpawnPosFxPacket::decode, S2CSpawnPosFxPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCAnimationPacket.class, SCAnimationPacket::encode, SCAnimationPacket::decode, SCAnimationPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCCrowGenjutsuPacket.class, SCCrowGenjutsuPacket::encode, SCCrowGenjutsuPacket::decode, SCCrowGenjutsuPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCExplodingPalmSync.class, SCExplodingPalmSync::encode, SCExplodingPalmSync::decode, SCExplodingPalmSync::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCExplosionFXPacket.class, SCExplosionFXPacket::encode, SCExplosionFXPacket::decode, SCExplosionFXPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCEyeGrappleEnd.class, SCEyeGrappleEnd::encode, SCEyeGrappleEnd::decode, SCEyeGrappleEnd::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCEyeGrappleStart.class, SCEyeGrappleStart::encode, SCEyeGrappleStart::decode, SCEyeGrappleStart::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCEyeGrappleUpdate.class, SCEyeGrappleUpdate::encode, SCEyeGrappleUpdate::decode, SCEyeGrappleUpdate::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCJutsuSyncPacket.class, SCJutsuSyncPacket::encode, SCJutsuSyncPacket::decode, SCJutsuSyncPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCLockCombatCameraPacket.class, SCLockCombatCameraPacket::toBytes, SCLockCombatCameraPacket::new, SCLockCombatCameraPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCPacketDemonLanternFX.class, SCPacketDemonLanternFX::encode, SCPacketDemonLanternFX::decode, SCPacketDemonLanternFX::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCPacketGrabbedItem.class, SCPacketGrabbedItem::encode, SCPacketGrabbedItem::decode, SCPacketGrabbedItem::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCPacketHandleAnimation.class, SCPacketHandleAnimation::encode, SCPacketHandleAnimation::decode, SCPacketHandleAnimation::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCPacketSpawnFX.class, SCPacketSpawnFX::toBytes, SCPacketSpawnFX::fromBytes, SCPacketSpawnFX::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCRasenganEffectPacket.class, SCRasenganEffectPacket::toBytes, SCRasenganEffectPacket::new, SCRasenganEffectPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SCShacklingStakesPacket.class, SCShacklingStakesPacket::encode, SCShacklingStakesPacket::decode, SCShacklingStakesPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SyncAccessoryCapabilityPacket.class, SyncAccessoryCapabilityPacket::encode, SyncAccessoryCapabilityPacket::new, SyncAccessoryCapabilityPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SyncKetsuryuganTransformPacket.class, SyncKetsuryuganTransformPacket::encode, SyncKetsuryuganTransformPacket::decode, SyncKetsuryuganTransformPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SyncPlayerCapabilityPacket.class, SyncPlayerCapabilityPacket::encode, SyncPlayerCapabilityPacket::new, SyncPlayerCapabilityPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(SyncReleaseCapabilityPacket.class, SyncReleaseCapabilityPacket::encode, SyncReleaseCapabilityPacket::new, SyncReleaseCapabilityPacket::handle, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * Registers one message type under the current messageID and then advances the counter. The
     * type parameter T ties the class, encoder, decoder and handler together, so a method
     * reference belonging to another packet class fails to compile. Passing the direction lets the
     * channel refuse a message arriving the other way, such as a PLAY_TO_CLIENT packet reaching
     * the server, instead of handing it to the handler.
     */
    private static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer, NetworkDirection direction) {
        // messageID is read before the increment on the next line, so successive calls receive 0,
        // 1, 2 and so on, and no id is handed out twice.
        PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer, Optional.of(direction));
        messageID++;
    }

    /**
     * Runs the action on the server after the given number of server ticks.
     */
    public static void queueServerWork(int ticks, Runnable action) {
        // Callers may be on any thread, so the add takes the same lock the tick handler holds
        // while it counts down. Work added while a tick is choosing due entries waits for the lock
        // and is first counted on the following tick.
        synchronized (workQueue) {
            // ticks is stored as given, not clamped: 3 runs at the third END phase after queuing,
            // while 1, 0 and any negative value all run at the first one, because an entry is kept
            // only while ticks is still above 0 after its decrement.
            workQueue.add(new QueuedWork(action, ticks));
        }
    }

    /**
     * The game bus calls this twice per server tick, once per phase, on the server thread; only
     * END does work, so each queued entry loses exactly one tick per server tick and every action
     * runs on the server thread.
     */
    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Due entries are collected here so they can run after the lock is released.
        List<QueuedWork> ready = new ArrayList<>();
        synchronized (workQueue) {
            // removeIf visits entries in queue order and decrements every one, due or not; due
            // ones are removed and appended to ready in that same order. Example: A queued with 1
            // then B with 1 both reach 0 on the next END phase and run A then B; had A been queued
            // with 2, it would stay at 1 and run one tick after B.
            workQueue.removeIf(work -> {
                work.ticks--;
                if (work.ticks > 0) return false;
                ready.add(work);
                return true;
            });
        }
        // Run outside the lock: an action may queue more work.
        ready.forEach(work -> work.action.run());
    }

    /**
     * Pairs an action with its remaining tick count. action is fixed at creation, while ticks is
     * changed only inside tick, with the workQueue lock held.
     */
    private static final class QueuedWork {
        private final Runnable action;
        private int ticks;

        private QueuedWork(Runnable action, int ticks) {
            this.action = action;
            this.ticks = ticks;
        }
    }
}
