/*
 * Draws and drives a container screen for ReleasesContainer on a 480x270 layered texture, with a
 * recipe book beside it, a player model that follows the mouse, and custom overlays on the slots
 * at menu indices 11 to 37. Layout flows from init through updateScreenPosition, which sets
 * leftPos and topPos and moves every button. Rendering draws backgrounds in renderBg, items and
 * renderable widgets through the superclass, then slot overlays and a larger highlight for slot 0.
 * Creative players get a chest button that opens ReleasesCreativeScreen and a trash button that
 * clears slots or the carried stack and tells the server by packet; other players get a recipe
 * book toggle instead. Input goes to the recipe book first, and while the book covers a narrow
 * screen the container gets no clicks or slot hits.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.client.gui.widgets.TextureSwapButton;
import net.lannedor.ninshuorigins.common.gui.release.ReleasesContainer;
import net.lannedor.ninshuorigins.common.network.CSPacketClearFullInventory;
import net.lannedor.ninshuorigins.common.network.CSPacketDestroyCarriedItem;

/**
 * Implements RecipeUpdateListener so the recipe book component can be reached through
 * getRecipeBookComponent and told about recipe changes through recipesUpdated.
 */
public class ReleasesScreen extends AbstractContainerScreen<ReleasesContainer> implements RecipeUpdateListener {

    public static final ResourceLocation CUSTOM_BACKGROUND = new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuibase.png");
    public static final ResourceLocation TRASH_BUTTON_TEXTURE = new ResourceLocation("ninshuorigins", "textures/gui/inventory/trash.png");
    public static final ResourceLocation PLAYER_FRAME = new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuishieldslot.png");
    public static final ResourceLocation INVENTORY_OVERLAY = new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuislots.png");
    public static final ResourceLocation EMPTY_SLOT_OVERLAY = new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuislotunfilled.png");
    public static final ResourceLocation FILLED_SLOT_OVERLAY = new ResourceLocation("ninshuorigins", "textures/gui/inventory/inventoryuislotfilled.png");
    public static final ResourceLocation RECIPE_BUTTON_TEXTURE = new ResourceLocation("minecraft", "textures/gui/recipe_button.png");
    public static final ResourceLocation NATURE_ICON = new ResourceLocation("ninshuorigins", "textures/gui/inventory/nature_icon.png");
    public static final ResourceLocation NATURE_ICON_HOVERED = new ResourceLocation("ninshuorigins", "textures/gui/inventory/nature_icon_hovered.png");

    /**
     * Edge length of the empty-slot overlay texture, drawn 3 pixels up and left of the 16-pixel
     * slot so it frames it.
     */
    private static final int SLOT_SIZE = 21;
    /**
     * Mouse position saved on each render, so keyPressed, which gets no coordinates, can still
     * find the slot under the cursor.
     */
    private double lastMouseX;
    private double lastMouseY;

    /**
     * Chest button placement and size relative to leftPos/topPos; updateScreenPosition reuses
     * these so the button follows the panel when the recipe book shifts it.
     */
    private static final int CHEST_BUTTON_X = 70;
    private static final int CHEST_BUTTON_Y = 25;
    private static final int CHEST_BUTTON_W = 56;
    private static final int CHEST_BUTTON_H = 57;

    private final RecipeBookComponent recipeBookGUI = new RecipeBookComponent();
    /**
     * Checked and reset by mouseReleased to swallow one release event.
     */
    private boolean buttonClicked;
    /**
     * True when the window is narrower than 379 pixels; the recipe book then overlays the panel
     * instead of pushing it aside, and input to the container is blocked while the book is open.
     */
    public boolean widthTooNarrow;

    private TextureSwapButton chestButton;
    private net.minecraft.client.gui.components.ImageButton recipeButton;
    private CustomButton trashButton;

    public ReleasesScreen(ReleasesContainer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Replaces the default panel size; every blit below stretches the textures to exactly this
        // 480x270 area.
        this.imageWidth = 480;
        this.imageHeight = 270;
    }

    /**
     * Clears the carried stack in both the screen's menu and the player's current container menu,
     * which may be different objects, so no copy of the stack lingers client-side. Only works for
     * players with instabuild; the server does the real removal on receiving
     * CSPacketDestroyCarriedItem.
     */
    private void destroyCarriedStack() {
        if (this.minecraft == null || this.minecraft.player == null)
            return;

        if (!this.minecraft.player.getAbilities().instabuild)
            return;

        // Nothing is sent when both carried stacks are already empty, so a repeated press sends no
        // extra packet.
        if (!this.menu.getCarried().isEmpty() || !this.minecraft.player.containerMenu.getCarried().isEmpty()) {
            this.menu.setCarried(ItemStack.EMPTY);
            this.minecraft.player.containerMenu.setCarried(ItemStack.EMPTY);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketDestroyCarriedItem());
            this.menu.broadcastChanges();
            this.minecraft.player.containerMenu.broadcastChanges();
        }
    }

    /**
     * One button, two jobs: with nothing carried it wipes the slots, otherwise it destroys only
     * the carried stack and leaves the slots alone.
     */
    private void handleTrashButtonPressed() {
        if (this.minecraft == null || this.minecraft.player == null)
            return;

        if (this.menu.getCarried().isEmpty() && this.minecraft.player.containerMenu.getCarried().isEmpty()) {
            this.clearAllReleaseSlots();
        } else {
            this.destroyCarriedStack();
        }
    }

    /**
     * Empties each slot that is already empty or that the player may pick up from, so slots
     * refusing pickup keep their items. Then drops the carried stack, syncs both menus and asks
     * the server to clear the inventory with CSPacketClearFullInventory.
     */
    private void clearAllReleaseSlots() {
        if (this.minecraft == null || this.minecraft.player == null)
            return;

        for (int slotId = 0; slotId < this.menu.slots.size(); ++slotId) {
            Slot slot = this.menu.slots.get(slotId);

            if (!slot.hasItem() || slot.mayPickup(this.minecraft.player)) {
                slot.set(ItemStack.EMPTY);
            }
        }

        this.menu.setCarried(ItemStack.EMPTY);
        this.minecraft.player.containerMenu.setCarried(ItemStack.EMPTY);

        this.menu.broadcastChanges();
        this.minecraft.player.containerMenu.broadcastChanges();

        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketClearFullInventory());
    }

    /**
     * Half-open hit box: for a 12x12 button at x=350 the range is 350 to 361.99, so x=362 is
     * outside. A hidden or absent button never counts as hit.
     */
    private boolean isMouseOverTrash(double mouseX, double mouseY) {
        if (this.trashButton == null || !this.trashButton.visible)
            return false;

        return mouseX >= this.trashButton.getX() &&
                mouseX < this.trashButton.getX() + this.trashButton.getWidth() &&
                mouseY >= this.trashButton.getY() &&
                mouseY < this.trashButton.getY() + this.trashButton.getHeight();
    }

    @Override
    protected void init() {
        super.init();

        // Example: a 378-pixel-wide window gives true, 379 gives false.
        this.widthTooNarrow = this.width < 379;
        // The double cast compiles for any menu type, so the menu must be a RecipeBookMenu at
        // runtime or this line throws ClassCastException.
        this.recipeBookGUI.init(
                this.width,
                this.height,
                this.minecraft,
                this.widthTooNarrow,
                (RecipeBookMenu<?>) (Object) this.menu
        );

        // Must come after recipeBookGUI.init, because the position depends on whether the book is
        // visible; it also runs before the buttons exist, so they are created at the final
        // leftPos/topPos.
        this.updateScreenPosition();
        this.addWidget(this.recipeBookGUI);
        this.setInitialFocus(this.recipeBookGUI);

        // Creative players start with the book closed; the position is recomputed because closing
        // it changes leftPos.
        if (this.getMinecraft().player != null &&
            this.getMinecraft().player.isCreative() &&
            this.recipeBookGUI.isVisible()) {
            this.recipeBookGUI.toggleVisibility();
            this.updateScreenPosition();
        }

        if (!this.menu.player.isCreative()) {
            this.recipeButton = new net.minecraft.client.gui.components.ImageButton(
                    this.leftPos + 210,
                    this.topPos + 10,
                    20,
                    18,
                    0,
                    0,
                    19,
                    RECIPE_BUTTON_TEXTURE,
                    256,
                    256,
                    button -> {
                        // Toggling the book moves the panel, so the position is recomputed and the
                        // button is moved to the new leftPos/topPos in the same click.
                        this.recipeBookGUI.toggleVisibility();
                        this.updateScreenPosition();
                        button.setPosition(this.leftPos + 210, this.topPos + 10);
                    }
            );
            // Rendered manually in renderBg
            this.addWidget(this.recipeButton);
        } else {
            this.recipeButton = null;
        }

        // Chest and trash buttons exist only in creative, the reverse of the recipe button, so at
        // most one of the two sets is non-null.
        if (this.menu.player.isCreative()) {
            this.chestButton = new TextureSwapButton(
                    this.leftPos + CHEST_BUTTON_X,
                    this.topPos + CHEST_BUTTON_Y,
                    CHEST_BUTTON_W,
                    CHEST_BUTTON_H,
                    ReleasesCreativeScreen.CHEST_BUTTON_TEXTURE,
                    ReleasesCreativeScreen.CHEST_BUTTON_HOVER_TEXTURE,
                    56,
                    57,
                    51,
                    58,
                    (button) -> {
                        if (this.minecraft == null || this.minecraft.player == null)
                            return;

                        this.minecraft.setScreen(new ReleasesCreativeScreen(this.minecraft.player));
                    }
            );
            // Added with addWidget so it gets input but is drawn by hand in renderBg beneath the
            // model and frame layers.
            this.addWidget(this.chestButton);

            this.trashButton = new CustomButton(
                    this.leftPos + 350,
                    this.topPos + 180,
                    12,
                    12,
                    0,
                    0,
                    0,
                    TRASH_BUTTON_TEXTURE,
                    12,
                    12,
                    (button) -> this.handleTrashButtonPressed()
            );
            // Added as renderable, so unlike the chest and recipe buttons it is drawn by the
            // superclass render after the background.
            this.addRenderableWidget(this.trashButton);
        } else {
            this.chestButton = null;
            this.trashButton = null;
        }
    }

    /**
     * Centres the panel in the window, shifting it right to make room for a side-by-side book.
     * Example with width 854 and height 480: book open and wide gives leftPos (854-480-155)/2 =
     * 109, book closed gives (854-480)/2 = 187, and topPos is (480-270)/2 = 105.
     */
    public void updateScreenPosition() {
        int i;

        if (this.recipeBookGUI.isVisible() && !this.widthTooNarrow) {
            i = (this.width - this.imageWidth - 155) / 2;
        } else {
            i = (this.width - this.imageWidth) / 2;
        }

        this.leftPos = i;
        this.topPos = (this.height - this.imageHeight) / 2;

        // Null checks let this run from init before the buttons are built and in modes where a
        // button is not created.
        if (this.trashButton != null) {
            this.trashButton.setPosition(this.leftPos + 350, this.topPos + 180);
        }

        if (this.chestButton != null) {
            this.chestButton.setPosition(this.leftPos + CHEST_BUTTON_X, this.topPos + CHEST_BUTTON_Y);
        }

        if (this.recipeButton != null) {
            this.recipeButton.setPosition(this.leftPos + 210, this.topPos + 10);
        }
    }

    @Override
    public void containerTick() {
        // Skips ticking when another screen is on top, so neither the menu nor the recipe book
        // advances in the background.
        if (this.minecraft == null || this.minecraft.screen != this)
            return;

        super.containerTick();

        if (this.menu != null) {
            this.recipeBookGUI.tick();
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        this.renderBackground(guiGraphics);

        // Slot 0 gets its own larger highlight: hoveredSlot is cleared while the superclass draws
        // so its normal highlight is not drawn, then restored for tooltips and key handling.
        Slot savedHovered = this.hoveredSlot;

        boolean resultHovered =
                savedHovered != null &&
                        this.menu.slots.indexOf(savedHovered) == 0;

        if (resultHovered) {
            this.hoveredSlot = null;
        }

        // Narrow window with the book open: the book covers the panel, so the superclass render is
        // skipped and only the background, book, filled overlays and title are drawn.
        if (this.recipeBookGUI.isVisible() && this.widthTooNarrow) {
            this.renderBg(guiGraphics, partialTicks, mouseX, mouseY);
            this.recipeBookGUI.render(guiGraphics, mouseX, mouseY, partialTicks);

            this.renderFilledSlotOverlays(guiGraphics);
            guiGraphics.pose().pushPose();
            // renderLabels draws in panel-relative coordinates, so the pose is moved to the panel
            // origin around it and restored after.
            guiGraphics.pose().translate((float) this.leftPos, (float) this.topPos, 0.0F);
            this.renderLabels(guiGraphics, mouseX, mouseY);
            guiGraphics.pose().popPose();
        } else {
            // Book first, then the panel, then the ghost recipe and filled overlays, so overlays
            // sit on top of the slot contents.
            this.recipeBookGUI.render(guiGraphics, mouseX, mouseY, partialTicks);

            super.render(guiGraphics, mouseX, mouseY, partialTicks);

            this.recipeBookGUI.renderGhostRecipe(
                    guiGraphics,
                    this.leftPos,
                    this.topPos,
                    true,
                    partialTicks
            );

            this.renderFilledSlotOverlays(guiGraphics);
        }

        this.hoveredSlot = savedHovered;

        if (resultHovered) {
            this.renderBigResultHighlight(guiGraphics, savedHovered);
        }

        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Uses its own slot scan rather than hoveredSlot so a stack's tooltip shows for any active
     * slot under the cursor, including slot 0 whose hover state was cleared during drawing.
     */
    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.minecraft == null || this.menu == null)
            return;

        // While a stack is carried, the superclass decides the tooltip.
        if (!this.menu.getCarried().isEmpty()) {
            super.renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }

        Slot slot = this.findHoveredSlot(mouseX, mouseY);

        if (slot != null && slot.hasItem()) {
            guiGraphics.renderTooltip(this.font, slot.getItem(), mouseX, mouseY);
        } else {
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Returns the first active slot, in menu order, whose 16x16 box passes m_6774_ against the
     * point; null when none does, and always null while m_6774_ is blocked by the book.
     */
    private Slot findHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : this.menu.slots) {
            if (!slot.isActive())
                continue;

            if (this.m_6774_(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }

        return null;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.minecraft != null && this.minecraft.player != null) {
            // Drop key on a slot: hoveredSlot is tried first, then a scan at the mouse position
            // saved in render. The throw is sent only if the slot holds an item the player may
            // pick up, and Control changes the click button from 0 to 1.
            if (this.minecraft.options.keyDrop.matches(keyCode, scanCode)) {
                Slot hovered = this.hoveredSlot;

                if (hovered == null || !hovered.hasItem()) {
                    hovered = this.findHoveredSlot(this.lastMouseX, this.lastMouseY);
                }

                if (hovered != null &&
                        hovered.hasItem() &&
                        hovered.mayPickup(this.minecraft.player)) {

                    int button = Screen.hasControlDown() ? 1 : 0;

                    this.slotClicked(hovered, hovered.index, button, ClickType.THROW);
                    return true;
                }
            }

            // With the book overlaying a narrow screen, keyCode 256 or the inventory key closes
            // the book instead of the screen.
            if (this.recipeBookGUI.isVisible() && this.widthTooNarrow) {
                if (keyCode == 256 || this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                    this.recipeBookGUI.toggleVisibility();
                    this.updateScreenPosition();
                    return true;
                }
            }

            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Title drawn at panel-relative 305,40 in a fixed colour with no shadow; both render paths
        // translate to leftPos/topPos before this runs.
        guiGraphics.drawString(
                this.font,
                this.title,
                305,
                40,
                4210752,
                false
        );
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        if (this.minecraft == null || this.minecraft.player == null)
            return;

        // Resets the shader colour so earlier tinting does not carry into the background blit.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.blit(
                CUSTOM_BACKGROUND,
                this.leftPos,
                this.topPos,
                0,
                0,
                this.imageWidth,
                this.imageHeight,
                this.imageWidth,
                this.imageHeight
        );

        // Buttons are drawn here so later layers, the model and the frame, can cover them.
        if (this.recipeButton != null) {
            this.recipeButton.render(guiGraphics, mouseX, mouseY, partialTicks);
        }

        if (this.chestButton != null) {
            this.chestButton.render(guiGraphics, mouseX, mouseY, partialTicks);
        }

        // The look direction is measured from the point (leftPos+97, topPos+45), above the
        // model's draw position.
        InventoryScreen.renderEntityInInventoryFollowsMouse(
                guiGraphics,
                this.leftPos + 97,
                this.topPos + 90,
                30,
                (float) (this.leftPos + 97) - mouseX,
                (float) (this.topPos + 45) - mouseY,
                this.minecraft.player
        );

        // Lifting the frame 200 units in depth puts it in front of the player model, so the model
        // appears inside the frame.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 200.0F);

        guiGraphics.blit(
                PLAYER_FRAME,
                this.leftPos,
                this.topPos,
                0,
                0,
                this.imageWidth,
                this.imageHeight,
                this.imageWidth,
                this.imageHeight
        );

        guiGraphics.pose().popPose();

        // Drawn at default depth after the frame; the empty-slot overlays follow so they land on
        // top of it.
        guiGraphics.blit(
                INVENTORY_OVERLAY,
                this.leftPos,
                this.topPos,
                0,
                0,
                this.imageWidth,
                this.imageHeight,
                this.imageWidth,
                this.imageHeight
        );

        this.renderEmptySlotOverlays(guiGraphics);
    }

    /**
     * Draws a translucent white 28x28 square centred on a 16x16 slot: offset = (28-16)/2 = 6, so a
     * slot at x=40 is covered from 34 to 62. Depth testing is off so it shows over the item, then
     * restored along with blending.
     */
    private void renderBigResultHighlight(GuiGraphics guiGraphics, Slot slot) {
        int size = 28;
        int vanillaSize = 16;

        int offset = (size - vanillaSize) / 2;

        int x = this.leftPos + slot.x - offset;
        int y = this.topPos + slot.y - offset;

        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();

        guiGraphics.fillGradient(
                x,
                y,
                x + size,
                y + size,
                0x80FFFFFF,
                0x80FFFFFF
        );

        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Frames each empty slot in the 11-37 range with a 21-pixel overlay; it runs inside renderBg,
     * so the superclass draws items over it.
     */
    private void renderEmptySlotOverlays(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();

        for (Slot slot : this.menu.slots) {
            if (!shouldRenderCustomOverlay(slot) || slot.hasItem()) {
                continue;
            }

            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;

            guiGraphics.blit(
                    EMPTY_SLOT_OVERLAY,
                    x - 3,
                    y - 3,
                    0.0F,
                    0.0F,
                    SLOT_SIZE,
                    SLOT_SIZE,
                    SLOT_SIZE,
                    SLOT_SIZE
            );
        }

        RenderSystem.disableBlend();
    }

    /**
     * Filled slots get a 27-pixel frame offset by 6 on each side; it is drawn after the items, so
     * it lies over them.
     */
    private void renderFilledSlotOverlays(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();

        for (Slot slot : this.menu.slots) {
            if (!shouldRenderCustomOverlay(slot) || !slot.hasItem()) {
                continue;
            }

            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;

            guiGraphics.blit(
                    FILLED_SLOT_OVERLAY,
                    x - 6,
                    y - 6,
                    0.0F,
                    0.0F,
                    27,
                    27,
                    27,
                    27
            );
        }

        RenderSystem.disableBlend();
    }

    /**
     * indexOf scans the whole slot list, so each call is linear in slot count; the range 11 to 37
     * covers 27 slots.
     */
    private boolean shouldRenderCustomOverlay(Slot slot) {
        int index = this.menu.slots.indexOf(slot);
        return index >= 11 && index <= 37;
    }

    @Override
    protected boolean m_6774_(int rectX, int rectY, int rectWidth, int rectHeight, double pointX, double pointY) {
        // While the book overlays a narrow screen this always returns false, so no slot counts as
        // hovered or hit under it.
        return (!this.widthTooNarrow || !this.recipeBookGUI.isVisible()) &&
                super.m_6774_(rectX, rectY, rectWidth, rectHeight, pointX, pointY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The recipe book consumes clicks first, so a click on it never reaches the slots or the
        // trash button.
        if (this.recipeBookGUI.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        if (this.trashButton != null &&
                this.trashButton.visible &&
                this.isMouseOverTrash(mouseX, mouseY) &&
                this.minecraft != null &&
                this.minecraft.player != null) {

            // Only the left and right buttons use the trash; other buttons fall through to normal
            // handling.
            if (button == 0 || button == 1) {
                this.handleTrashButtonPressed();
                return true;
            }
        }

        // When the book overlays a narrow screen every remaining click is reported handled without
        // reaching the container.
        return (this.widthTooNarrow && this.recipeBookGUI.isVisible()) ||
                super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (this.buttonClicked) {
            this.buttonClicked = false;
            return true;
        }

        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
        // Outside means beyond the panel rectangle; the click only counts as outside when the
        // recipe book also reports it outside its own area.
        boolean flag =
                mouseX < guiLeft ||
                        mouseY < guiTop ||
                        mouseX >= guiLeft + this.imageWidth ||
                        mouseY >= guiTop + this.imageHeight;

        return this.recipeBookGUI.hasClickedOutside(
                mouseX,
                mouseY,
                this.leftPos,
                this.topPos,
                this.imageWidth,
                this.imageHeight,
                button
        ) && flag;
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType clickType) {
        // The book is notified after the click is applied, so it sees the updated slot.
        super.slotClicked(slot, slotId, button, clickType);

        this.recipeBookGUI.slotClicked(slot);
    }

    @Override
    public void recipesUpdated() {
        this.recipeBookGUI.recipesUpdated();
    }

    @Override
    public RecipeBookComponent getRecipeBookComponent() {
        return this.recipeBookGUI;
    }
}
