// Stand-in for Minecraft 1.20.1's Minecraft, written from this mod's calls.
package net.minecraft.client;

public class Minecraft {
    // The game runtime (H1): one instance holding the local player, its level and the open screen.
    private static final Minecraft INSTANCE = new Minecraft();
    /** player */
    public net.minecraft.client.player.LocalPlayer f_91074_;
    public net.minecraft.client.player.LocalPlayer player; // the same field by its readable name: set together
    /** level */
    public net.minecraft.client.multiplayer.ClientLevel f_91073_;
    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }
    /** One thread: the task runs now. */
    public void execute(Runnable task) { task.run(); }
    /** screen: the open screen, null when none */
    public net.minecraft.client.gui.screens.Screen f_91080_;
    public net.minecraft.client.gui.screens.Screen screen; // readable name, set together
    /** setScreen: the new one is initialised at the window's size. */
    public void m_91152_(net.minecraft.client.gui.screens.Screen screen) {
        f_91080_ = this.screen = screen;
        if (screen != null) screen.m_6575_(this, m_91268_().m_85445_(), m_91268_().m_85446_());
    }

    /** gameMode */
    public net.minecraft.client.multiplayer.MultiPlayerGameMode f_91072_ = new net.minecraft.client.multiplayer.MultiPlayerGameMode();
    /** hitResult: what the crosshair points at, null when nothing */
    public net.minecraft.world.phys.HitResult f_91077_;
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler();
    private final net.minecraft.client.multiplayer.ClientPacketListener connection = new net.minecraft.client.multiplayer.ClientPacketListener();
    /** getConnection */
    public net.minecraft.client.multiplayer.ClientPacketListener m_91403_() { return connection; }

    // Client parts other than the game runtime (H4a).
    public final Options f_91066_ = new Options();
    public final Options options = f_91066_;
    /** gameDirectory: the directory the game runs in */
    public final java.io.File f_91069_ = new java.io.File(".");
    public void setScreen(net.minecraft.client.gui.screens.Screen screen) { m_91152_(screen); }
    /** handleKeybinds (target of the mod's MinecraftMixin): key presses reach the mod through its own events here. */
    private void handleKeybinds() {}
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    /** renderBuffers, getEntityRenderDispatcher */
    public net.minecraft.client.renderer.RenderBuffers m_91269_() { return renderBuffers; }
    private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer = new net.minecraft.client.renderer.entity.ItemRenderer();
    private final net.minecraft.client.model.geom.EntityModelSet entityModels = new net.minecraft.client.model.geom.EntityModelSet();
    /** getEntityModels */
    public net.minecraft.client.model.geom.EntityModelSet m_167973_() { return entityModels; }
    /** getItemRenderer */
    public net.minecraft.client.renderer.entity.ItemRenderer m_91291_() { return itemRenderer; }
    public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public final net.minecraft.client.gui.Font f_91062_ = new net.minecraft.client.gui.Font();
    public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer();
    /** gui: Forge's HUD */
    public final net.minecraftforge.client.gui.overlay.ForgeGui f_91065_ = new net.minecraftforge.client.gui.overlay.ForgeGui(this);
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private final net.minecraft.server.packs.resources.ResourceManager resourceManager = loc -> java.util.Optional
            .ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + loc.m_135827_() + "/" + loc.m_135815_()))
            .map(url -> new net.minecraft.server.packs.resources.Resource(url::openStream));

    public com.mojang.blaze3d.platform.Window m_91268_() { return window; }
    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();
    /** getTextureManager */
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() { return textureManager; }
    /** isWindowActive: the stand-in's window always has focus. */
    public boolean m_91302_() { return true; }
    public net.minecraft.client.sounds.SoundManager m_91106_() { return soundManager; }
    public net.minecraft.server.packs.resources.ResourceManager m_91098_() { return resourceManager; }
}
