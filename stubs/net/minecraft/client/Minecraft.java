// Stand-in for Minecraft 1.20.1's Minecraft, written from this mod's calls.
package net.minecraft.client;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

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
    /** setScreen: a new one releases all key mappings and is initialised at the window's size. */
    public void m_91152_(net.minecraft.client.gui.screens.Screen screen) {
        f_91080_ = this.screen = screen;
        if (screen == null) return;
        KeyMapping.releaseAll();
        screen.m_6575_(this, m_91268_().m_85445_(), m_91268_().m_85446_());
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
    /** keyboardHandler */
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    private int rightClickDelay, missTime;

    /** The input part of the client tick, after its START event: the pick, the game mode's tick, then with no screen open the key mappings. */
    public void tickInput() {
        if (rightClickDelay > 0) --rightClickDelay;
        f_91063_.pick(1.0F);
        f_91072_.tick();
        if (f_91080_ != null || f_91074_ == null) return;
        handleKeybinds();
        if (missTime > 0) --missTime;
    }

    /**
     * handleKeybinds (target of the mod's MinecraftMixin): inventory key clicks open the inventory; attack and use clicks
     * attack and use, unless an item is in use, which a let-go use key releases; a held use key uses again every 4 ticks;
     * a held attack key goes on breaking the block unless a click broke one this tick.
     */
    private void handleKeybinds() {
        while (f_91066_.f_92092_.m_90859_()) m_91152_(new net.minecraft.client.gui.screens.inventory.InventoryScreen(f_91074_));
        boolean broke = false;
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) f_91072_.releaseUsingItem(f_91074_);
            while (f_91066_.f_92096_.m_90859_()) { }
            while (f_91066_.f_92095_.m_90859_()) { }
        } else {
            while (f_91066_.f_92096_.m_90859_()) broke |= startAttack();
            while (f_91066_.f_92095_.m_90859_()) startUseItem();
        }
        if (f_91066_.f_92095_.m_90857_() && rightClickDelay == 0 && !f_91074_.m_6117_()) startUseItem();
        continueAttack(f_91080_ == null && !broke && f_91066_.f_92096_.m_90857_() && f_91067_.m_91600_());
    }

    /**
     * startAttack: Forge's InteractionKeyMappingTriggered; unless it is cancelled the entity under the crosshair is attacked,
     * the block hit, or a miss waits 10 ticks. The hand swings unless a handler said not to. True when the block hit is gone.
     */
    private boolean startAttack() {
        if (missTime > 0 || f_91077_ == null) return false;
        boolean broke = false;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            if (f_91077_ instanceof EntityHitResult hit) f_91072_.attack(f_91074_, hit.getEntity());
            else if (f_91077_ instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK && !f_91073_.m_8055_(hit.m_82425_()).isAir()) {
                f_91072_.startDestroyBlock(hit.m_82425_(), hit.getDirection());
                broke = f_91073_.m_8055_(hit.m_82425_()).isAir();
            } else missTime = 10;
        }
        if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return broke;
    }

    /**
     * continueAttack: with the attack key held at a block, unless an item is in use or a miss waits, Forge's
     * InteractionKeyMappingTriggered, and unless it is cancelled breaking the block goes on; the hand swings unless a
     * handler said not to. Let go, or not at a block, breaking stops.
     */
    private void continueAttack(boolean held) {
        if (!held) missTime = 0;
        if (missTime > 0 || f_91074_.m_6117_()) return;
        if (!(held && f_91077_ instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK)) {
            f_91072_.stopDestroyBlock();
            return;
        }
        if (f_91073_.m_8055_(hit.m_82425_()).isAir()) return;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if ((MinecraftForge.EVENT_BUS.post(event) || f_91072_.continueDestroyBlock(hit.m_82425_(), hit.getDirection())) && event.shouldSwingHand())
            f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * startUseItem: for each hand, Forge's InteractionKeyMappingTriggered (cancelled: at most a swing); then the entity under
     * the crosshair is interacted with or the block used with the item; else the item is used (an empty hand at nothing:
     * Forge's RightClickEmpty). The first result that uses up the click ends it.
     */
    private void startUseItem() {
        if (f_91072_.m_105296_()) return;
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            InteractionResult result = InteractionResult.PASS;
            if (f_91077_ instanceof EntityHitResult hit) {
                result = f_91072_.interactAt(f_91074_, hit.getEntity(), hit, hand);
                if (!result.consumesAction()) result = f_91072_.interact(f_91074_, hit.getEntity(), hand);
            } else if (f_91077_ instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                result = f_91072_.useItemOn(f_91074_, hand, hit);
                if (result == InteractionResult.FAIL) return;
            }
            ItemStack stack = f_91074_.m_21120_(hand);
            if (!result.consumesAction() && stack.m_41619_() && (f_91077_ == null || f_91077_.getType() == HitResult.Type.MISS))
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(f_91074_, hand));
            if (!result.consumesAction() && !stack.m_41619_()) result = f_91072_.useItem(f_91074_, hand);
            if (result.consumesAction()) {
                if (result.shouldSwing() && event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
        }
    }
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
    private final net.minecraft.server.packs.resources.ResourceManager resourceManager = new net.minecraft.server.packs.resources.MultiPackResourceManager("assets");

    public com.mojang.blaze3d.platform.Window m_91268_() { return window; }
    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();
    /** getTextureManager */
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() { return textureManager; }
    /** isWindowActive: the stand-in's window always has focus. */
    public boolean m_91302_() { return true; }
    public net.minecraft.client.sounds.SoundManager m_91106_() { return soundManager; }
    public net.minecraft.server.packs.resources.ResourceManager m_91098_() { return resourceManager; }
}
