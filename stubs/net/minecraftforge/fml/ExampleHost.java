// Stand-in for Forge 47's mod loading and Minecraft 1.20.1's integrated game (server and client in one process).
package net.minecraftforge.fml;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Loads the mod found in package {@value #MOD_PACKAGE}, starts a server with its levels and one
 * joined player, and runs that player's typed commands. {@link #start()} is also what tests use.
 */
public class ExampleHost {
    static final String MOD_PACKAGE = "net.lannedor.ninshuorigins";
    private static ExampleHost instance;

    public final Object mod;
    public final MinecraftServer server;
    public final ServerPlayer player;
    /** The HUD overlays, Forge's and those registered by the mod, in drawing order (Forge's GuiOverlayManager). */
    public static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();

    private ExampleHost(Object mod, MinecraftServer server, ServerPlayer player) {
        this.mod = mod; this.server = server; this.player = player;
    }

    /** Loads the mod and starts the game once per process; later calls return the same host. */
    public static synchronized ExampleHost start() throws Exception {
        if (instance != null) return instance;
        if (!(ExampleHost.class.getClassLoader() instanceof TransformingClassLoader)) // Forge's part: it applies the mod's mixins
            throw new IllegalStateException("Mixins are not applied: run with -Djava.system.class.loader=" + TransformingClassLoader.class.getName());
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = scan();

        // Construct the @Mod class, then register the subscribers, on the bus each one names.
        Object mod = null;
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) mod = c.getConstructor().newInstance();
        if (mod == null) throw new IllegalStateException("No @Mod class in " + MOD_PACKAGE);
        String modid = mod.getClass().getAnnotation(Mod.class).value();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The integrated game is the client distribution: dedicated-server-only subscribers stay out.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modid)) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            try {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            } catch (Throwable t) {
                System.err.println("[host] skipped subscriber " + c.getName() + ": " + t);
            }
        }

        // Registration (blocks, then items, then the rest), then setup of both sides.
        Objects.requireNonNull(ForgeRegistries.ITEMS); // its registries exist before registration fires
        List<ForgeRegistry<?>> registries = ForgeRegistry.all();
        registries.sort(Comparator.comparingInt(r -> order(r.getRegistryName())));
        for (ForgeRegistry<?> r : registries) modBus.post(new RegisterEvent(r));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_)); // the client's key mappings and HUD overlays
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) OVERLAYS.add(new NamedGuiOverlay(o.id(), (gui, graphics, partialTick, width, height) -> {})); // Forge's own, drawing nothing here
        modBus.post(new RegisterGuiOverlaysEvent(OVERLAYS));
        Minecraft.m_91087_().m_91290_().onResourceManagerReload(); // the client's first resource load: player renderers, AddLayers

        // The server with its levels (each loads), its commands, and one player joining.
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        for (ServerLevel l : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(l));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        ServerPlayer player = login(server, "Player");
        instance = new ExampleHost(mod, server, player);
        return instance;
    }

    private static int order(ResourceLocation registry) {
        String name = registry.toString();
        return name.equals("minecraft:block") ? 0 : name.equals("minecraft:item") ? 1 : 2;
    }

    /**
     * An offline-mode player joins the server's overworld. The first one is the client's: as the login packet
     * does, the client's level and player (known by the server's entity id) exist before the mod hears of it.
     */
    private static ServerPlayer login(MinecraftServer server, String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        if (Minecraft.m_91087_().f_91074_ == null) {
            ClientLevel clientLevel = new ClientLevel(server.m_129783_().m_46472_());
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(clientLevel));
            LocalPlayer local = new LocalPlayer(clientLevel, profile);
            local.m_20234_(player.m_19879_()); // the client knows its player by the server's entity id
            clientLevel.m_7967_(local);
            Minecraft.m_91087_().f_91073_ = clientLevel;
            Minecraft.m_91087_().f_91074_ = Minecraft.m_91087_().player = local; // both names of the field
        }
        server.m_6846_().addPlayer(player);
        player.initMenu(player.f_36095_); // initInventoryMenu: the inventory's changes go to the client
        server.m_129783_().m_7967_(player); // EntityJoinLevelEvent
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Lets one more player join, as the first one did. */
    public ServerPlayer join(String name) { return login(server, name); }

    /** Runs one line typed by the player (with or without '/'); what the player is told is printed. */
    public void run(String line) { run(player, line); }

    /** Runs one line typed by the given joined player. */
    public void run(ServerPlayer who, String line) {
        server.m_129892_().performPrefixedCommand(new CommandSourceStack(who, who.m_9236_() instanceof ServerLevel l ? l : server.m_129783_(), server, 4), line);
    }

    /** One tick of the game: the server, then the client side, then a frame. */
    public void tick() {
        server.tickServer(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Minecraft.m_91087_().tickInput();
        Level clientLevel = Minecraft.m_91087_().f_91073_;
        if (clientLevel != null) {
            Minecraft.m_91087_().f_91063_.m_109148_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, clientLevel));
            clientLevel.tickLevel();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, clientLevel));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame();
    }

    /** The player's keyboard: the key (a GLFW key code) goes down or up, as the window reports it to Minecraft. */
    public void key(int key, boolean down) { Minecraft.m_91087_().f_91068_.keyPress(key, 0, down ? 1 : 0, 0); }

    /** The player types the text: each character as the window reports it typed to Minecraft. */
    public void type(String text) { text.codePoints().forEach(c -> Minecraft.m_91087_().f_91068_.charTyped(c, 0)); }

    /** The player's mouse: the cursor moves to (x, y) of the window, in pixels, then the button (0 left, 1 right) goes down or up. */
    public void mouse(double x, double y, int button, boolean down) {
        Minecraft.m_91087_().f_91067_.onMove(x, y);
        Minecraft.m_91087_().f_91067_.onPress(button, down ? 1 : 0, 0);
    }

    /** The mouse wheel turns by that many steps (positive: away from the player). */
    public void scroll(double steps) { Minecraft.m_91087_().f_91067_.onScroll(0.0, steps); }

    /** The frame Minecraft draws after a tick, at partial tick 1 (nothing is drawn). */
    private void frame() { Minecraft.m_91087_().f_91063_.m_109093_(1.0F, System.nanoTime(), true); }

    public static void main(String[] args) throws Exception {
        if (TransformingClassLoader.relaunch(ExampleHost.class, args)) return; // first: the game and the mod load through it
        ExampleHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.run(line.trim());
            host.tick();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(host.server));
    }

    /** The classes of the mod's package on the class path (directory or jar); those that fail to load are skipped. */
    private static List<Class<?>> scan() {
        ClassLoader loader = ExampleHost.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String n : net.minecraft.server.packs.resources.MultiPackResourceManager.files(loader, MOD_PACKAGE.replace('.', '/'))) {
            if (!n.endsWith(".class")) continue;
            try {
                Class<?> c = Class.forName(n.substring(0, n.length() - ".class".length()).replace('/', '.'), false, loader);
                c.getAnnotations();
                classes.add(c);
            } catch (Throwable t) {
                // not in the build
            }
        }
        return classes;
    }
}
