/*
 * Draws a crafting screen with scaled background art and a toggleable overlay that lists the
 * menu's recipes 24 per page, plus a detail view of one recipe. In m_88315_, the per-frame hover
 * fields are cleared first. The overlay is then drawn at raised depth when open, followed by the
 * recipe button layer. Finally one tooltip is chosen from what those passes recorded. The mouse,
 * scroll and key handlers share recipesOpen and recipePage with rendering. While the overlay is
 * open, input above the inventory panel goes to it, and menu slots with index below 35 are dropped
 * from the slot lookups.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.lannedor.ninshuorigins.common.gui.armortable.ArmorTableMenu;
import net.lannedor.ninshuorigins.common.recipe.ArmorTableRecipe;

public class ArmorTableScreen extends AbstractContainerScreen<ArmorTableMenu> {
    /**
     * The texture is drawn at full size and scaled by ART_SCALE. It covers 380*0.75 = 285 by
     * 245*0.75 ≈ 184 GUI pixels, so its width matches SCREEN_WIDTH.
     */
    private static final int ART_WIDTH = 380;
    private static final int ART_HEIGHT = 245;
    private static final float ART_SCALE = 0.75F;

    private static final int SCREEN_WIDTH = 285;
    private static final int SCREEN_HEIGHT = 240;
    /**
     * The inventory panel spans x 59..226 and y 172..240 relative to the origin. INVENTORY_PANEL_Y
     * is also the line at or below which input keeps normal container handling while the overlay
     * is open.
     */
    private static final int INVENTORY_PANEL_X = 59;
    private static final int INVENTORY_PANEL_Y = 172;
    private static final int INVENTORY_PANEL_WIDTH = 167;
    private static final int INVENTORY_PANEL_HEIGHT = 68;

    /**
     * This is the toggle hit box in unscaled relative coordinates. Rendering and clicks both test
     * it through isHovering.
     */
    private static final int RECIPE_BUTTON_X = 185;
    private static final int RECIPE_BUTTON_Y = 45;
    private static final int RECIPE_BUTTON_WIDTH = 22;
    private static final int RECIPE_BUTTON_HEIGHT = 16;

    /**
     * The overlay spans y 18..169 (18+151), ending just above INVENTORY_PANEL_Y at 172. This
     * leaves the inventory rows reachable while it is open.
     */
    private static final int PANEL_X = 4;
    private static final int PANEL_Y = 18;
    private static final int PANEL_WIDTH = 277;
    private static final int PANEL_HEIGHT = 151;
    private static final int RECIPE_LIST_X = 10;
    private static final int RECIPE_LIST_Y = 40;
    /**
     * With 4 columns by 6 rows, page slot i sits at column i%4 and row i/4 on an 18-pixel pitch.
     * The list therefore spans 72 by 108 pixels from (10,40).
     */
    private static final int RECIPE_COLUMNS = 4;
    private static final int RECIPE_ROWS = 6;
    private static final int RECIPE_PAGE_SIZE = RECIPE_COLUMNS * RECIPE_ROWS;
    private static final int RECIPE_SLOT_SPACING = 18;

    /**
     * These are origins for the detail view. The 5x5 material grid starts at (91,58) and reaches x
     * 181. The 3x3 tool grid starts at (214,91), and the lone result slot is at (240,51).
     */
    private static final int MATERIAL_PREVIEW_X = 91;
    private static final int MATERIAL_PREVIEW_Y = 58;
    private static final int TOOL_PREVIEW_X = 214;
    private static final int TOOL_PREVIEW_Y = 91;
    private static final int RESULT_PREVIEW_X = 240;
    private static final int RESULT_PREVIEW_Y = 51;

    /**
     * The page buttons sit at x 10 and x 69, with the page label centered at x 49 between them.
     * Their bottom edge, 151+14 = 165, stays inside the overlay's 169.
     */
    private static final int PREVIOUS_X = 10;
    private static final int NEXT_X = 69;
    private static final int PAGE_BUTTON_Y = 151;
    private static final int PAGE_BUTTON_WIDTH = 18;
    private static final int PAGE_BUTTON_HEIGHT = 14;

    /**
     * Every layer is drawn whole from the origin at the same texture size. Each image must
     * therefore carry its artwork already in place.
     */
    private static final ResourceLocation BASE = texture("armor_table_base.png");
    private static final ResourceLocation CRAFTING_SLOTS = texture("armor_table_crafting_slots.png");
    private static final ResourceLocation TOOL_SLOTS = texture("armor_table_tool_slots.png");
    private static final ResourceLocation RESULT_SLOT = texture("armor_table_result_slot.png");
    private static final ResourceLocation RECIPE_BUTTON = texture("armor_table_recipe_button.png");

    /**
     * recipesOpen is flipped by the toggle and cleared by key code 256. recipePage survives
     * closing, but renderRecipePanel passes it through Mth.m_14045_ each frame against the current
     * page count.
     */
    private boolean recipesOpen;
    private int recipePage;
    /**
     * These three fields are reset every frame in m_88315_ and filled during the overlay and
     * button passes. hoveredTool is only set together with hoveredRecipeStack, and only for a tool
     * slot.
     */
    private ItemStack hoveredRecipeStack = ItemStack.f_41583_;
    private ArmorTableRecipe.ToolRequirement hoveredTool;
    private Component hoveredText;

    /**
     * The assignments store the frame size and the (8,21) position that m_280003_ uses for the
     * title text.
     */
    public ArmorTableScreen(ArmorTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = SCREEN_WIDTH;
        this.f_97727_ = SCREEN_HEIGHT;
        this.f_97728_ = 8;
        this.f_97729_ = 21;
    }

    /**
     * Every texture path lives under the ninshuorigins namespace in textures/gui/armor_table/.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("ninshuorigins", "textures/gui/armor_table/" + name);
    }

    /**
     * The four art layers are drawn in order under a pose that is translated to the origin and
     * scaled to 0.75, and the pose is popped before the inventory panel. That lets the panel use
     * unscaled coordinates. The recipe button layer is drawn later, in m_88315_.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
        graphics.m_280168_().m_85841_(ART_SCALE, ART_SCALE, 1.0F);
        graphics.m_280163_(BASE, 0, 0, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);
        graphics.m_280163_(CRAFTING_SLOTS, 0, 0, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);
        graphics.m_280163_(TOOL_SLOTS, 0, 0, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);
        graphics.m_280163_(RESULT_SLOT, 0, 0, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);
        graphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();

        renderPlayerInventoryPanel(graphics);
    }

    /**
     * The panel is filled first, then slot backgrounds go on top. Columns sit at 67 + 17*col, so
     * nine columns end at 67+136+16 = 219, inside the panel's 226.
     */
    private void renderPlayerInventoryPanel(GuiGraphics graphics) {
        int x = this.f_97735_ + INVENTORY_PANEL_X;
        int y = this.f_97736_ + INVENTORY_PANEL_Y;
        graphics.m_280509_(x, y, x + INVENTORY_PANEL_WIDTH, y + INVENTORY_PANEL_HEIGHT, 0xE02A190F);

        // Main inventory rows, then the hotbar row.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                renderInventorySlotBackground(graphics, this.f_97735_ + 67 + col * 17, this.f_97736_ + 172 + row * 17);
            }
        }

        for (int col = 0; col < 9; ++col) {
            renderInventorySlotBackground(graphics, this.f_97735_ + 67 + col * 17, this.f_97736_ + 223);
        }
    }

    /**
     * After the 16x16 fill, one-pixel darker edges on the top and left and lighter edges on the
     * bottom and right give an inset look.
     */
    private static void renderInventorySlotBackground(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF75675C);
        graphics.m_280509_(x, y, x + 16, y + 1, 0xFF49382C);
        graphics.m_280509_(x, y, x + 1, y + 16, 0xFF49382C);
        graphics.m_280509_(x, y + 15, x + 16, y + 16, 0xFFA99889);
        graphics.m_280509_(x + 15, y, x + 16, y + 16, 0xFFA99889);
    }

    /**
     * The title is drawn only while the overlay is closed. When open, the overlay covers (8,21)
     * and draws its own heading at (11,23).
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!recipesOpen) {
            graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x3F2A1A, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // With the overlay open, the slot reference left by the super call is cleared when its
        // index is below 35. This matches the filter in m_97744_.
        if (recipesOpen && this.f_97734_ != null && this.f_97734_.f_40219_ < 35) {
            this.f_97734_ = null;
        }
        // The hover fields are cleared before the passes that set them, so stale tooltips never
        // carry over a frame.
        hoveredRecipeStack = ItemStack.f_41583_;
        hoveredTool = null;
        hoveredText = null;
        if (recipesOpen) {
            // The overlay is pushed 300 forward in depth so it layers over what the super call
            // drew.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
            renderRecipePanel(graphics, mouseX, mouseY);
            graphics.m_280168_().m_85849_();
        }
        renderRecipeButtonLayer(graphics, mouseX, mouseY);
        // m_280072_ runs when the overlay is closed, or when the mouse is at or below the
        // inventory panel's top edge.
        boolean inventoryActive = mouseY >= this.f_97736_ + INVENTORY_PANEL_Y;
        if (!recipesOpen || inventoryActive) {
            this.m_280072_(graphics, mouseX, mouseY);
        }
        // Tooltip priority is: a tool slot gets its stack lines plus one status line, then any
        // other hovered overlay stack, then the button text. For the status line, consume wins
        // over damage. A tool with damage 3 and consume false gets the gold line with 3, and
        // damage 0 gets the green line.
        if (recipesOpen && hoveredTool != null && !hoveredRecipeStack.m_41619_()) {
            // The stack lines are copied into a mutable list so a line can be appended. If
            // f_96541_ is null, a null player is passed.
            List<Component> tooltip = new ArrayList<>(hoveredRecipeStack.m_41651_(
                    this.f_96541_ == null ? null : this.f_96541_.f_91074_, TooltipFlag.Default.f_256752_));
            if (hoveredTool.consume()) {
                tooltip.add(Component.m_237115_("container.ninshuorigins.armor_table.tool_consumed")
                        .m_130940_(ChatFormatting.RED));
            } else if (hoveredTool.damage() > 0) {
                tooltip.add(Component.m_237110_("container.ninshuorigins.armor_table.tool_damage", hoveredTool.damage())
                        .m_130940_(ChatFormatting.GOLD));
            } else {
                tooltip.add(Component.m_237115_("container.ninshuorigins.armor_table.tool_reusable")
                        .m_130940_(ChatFormatting.GREEN));
            }
            graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        } else if (recipesOpen && !hoveredRecipeStack.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hoveredRecipeStack, mouseX, mouseY);
        } else if (hoveredText != null) {
            graphics.m_280557_(this.f_96547_, hoveredText, mouseX, mouseY);
        }
    }

    /**
     * The button art is drawn at depth 400, above the overlay's 300, using the same full-texture
     * scaling as the background. When the button is hovered, an outline is added and the button
     * text is picked to match the current state.
     */
    private void renderRecipeButtonLayer(GuiGraphics graphics, int mouseX, int mouseY) {
        RenderSystem.enableBlend();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 400.0F);
        graphics.m_280168_().m_85841_(ART_SCALE, ART_SCALE, 1.0F);
        graphics.m_280163_(RECIPE_BUTTON, 0, 0, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);
        graphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();

        if (isHovering(mouseX, mouseY, RECIPE_BUTTON_X, RECIPE_BUTTON_Y, RECIPE_BUTTON_WIDTH, RECIPE_BUTTON_HEIGHT)) {
            int x = this.f_97735_ + RECIPE_BUTTON_X;
            int y = this.f_97736_ + RECIPE_BUTTON_Y;
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
            drawOutline(graphics, x, y, RECIPE_BUTTON_WIDTH, RECIPE_BUTTON_HEIGHT, 0xFFFFD36B);
            graphics.m_280168_().m_85849_();
            hoveredText = Component.m_237115_(recipesOpen
                    ? "container.ninshuorigins.armor_table.close_recipes"
                    : "container.ninshuorigins.armor_table.view_recipes");
        }
    }

    private void renderRecipePanel(GuiGraphics graphics, int mouseX, int mouseY) {
        List<ArmorTableRecipe> recipes = this.f_97732_.getRecipes();
        // This is ceiling division with a floor of one. For example, 25 recipes give (25+23)/24 =
        // 2 pages, and 0 recipes still give 1.
        int pageCount = Math.max(1, (recipes.size() + RECIPE_PAGE_SIZE - 1) / RECIPE_PAGE_SIZE);
        recipePage = Mth.m_14045_(recipePage, 0, pageCount - 1);

        int x = this.f_97735_ + PANEL_X;
        int y = this.f_97736_ + PANEL_Y;
        graphics.m_280509_(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xF51F120C);
        drawOutline(graphics, x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF9D6B3C);
        drawOutline(graphics, x + 2, y + 2, PANEL_WIDTH - 4, PANEL_HEIGHT - 4, 0xFF4A2C1A);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.ninshuorigins.armor_table.recipes"),
                x + 7, y + 5, 0xFFFFD69A, false);

        int firstRecipe = recipePage * RECIPE_PAGE_SIZE;
        int selectedRecipe = this.f_97732_.getSelectedRecipeIndex();
        // The selection counts as on the page only when it lies in [firstRecipe,
        // min(firstRecipe+24, size)). For example, on page 1 with 40 recipes, selection 30 is on
        // the page. Selection 5, or -1, falls back to index 24 for the detail view.
        boolean selectedOnPage = selectedRecipe >= firstRecipe
                && selectedRecipe < Math.min(firstRecipe + RECIPE_PAGE_SIZE, recipes.size());
        int highlightedRecipe = selectedOnPage ? selectedRecipe : firstRecipe;
        // All 24 mini slots are drawn even past the end of the list. The highlight ring marks only
        // the menu's actual selection.
        for (int slot = 0; slot < RECIPE_PAGE_SIZE; ++slot) {
            int recipeIndex = firstRecipe + slot;
            int col = slot % RECIPE_COLUMNS;
            int row = slot / RECIPE_COLUMNS;
            int slotX = this.f_97735_ + RECIPE_LIST_X + col * RECIPE_SLOT_SPACING;
            int slotY = this.f_97736_ + RECIPE_LIST_Y + row * RECIPE_SLOT_SPACING;
            renderMiniSlot(graphics, slotX, slotY, recipeIndex == selectedRecipe);
            // Empty slots, and any frame without a client or level, skip the item but keep the
            // slot frame.
            if (recipeIndex >= recipes.size() || this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
                continue;
            }

            // The result stack is built from the recipe with the level's m_9598_ value. Hovering
            // it records that stack for the tooltip.
            ItemStack result = recipes.get(recipeIndex).m_8043_(this.f_96541_.f_91073_.m_9598_());
            graphics.m_280480_(result, slotX, slotY);
            if (insideAbsolute(mouseX, mouseY, slotX, slotY, 16, 16)) {
                hoveredRecipeStack = result;
            }
        }

        renderPageButton(graphics, PREVIOUS_X, PAGE_BUTTON_Y, "<", recipePage > 0, mouseX, mouseY);
        // The next button is enabled while another page exists. For example, on page 0 of 2,
        // previous is off and next is on because 0+1 < 2.
        renderPageButton(graphics, NEXT_X, PAGE_BUTTON_Y, ">", recipePage + 1 < pageCount, mouseX, mouseY);
        graphics.m_280653_(this.f_96547_,
                Component.m_237110_("container.ninshuorigins.armor_table.page", recipePage + 1, pageCount),
                this.f_97735_ + 49, this.f_97736_ + PAGE_BUTTON_Y + 3, 0xFFD7B68B);

        // With no recipes, firstRecipe 0 is not below size 0, so the method returns after the list
        // and buttons.
        int detailIndex = highlightedRecipe;
        if (detailIndex < 0 || detailIndex >= recipes.size() || this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }

        ArmorTableRecipe recipe = recipes.get(detailIndex);
        ItemStack result = recipe.m_8043_(this.f_96541_.f_91073_.m_9598_());
        // The name goes through m_92834_ with a width of 92, close to the material grid's 5*18 =
        // 90.
        String resultName = this.f_96547_.m_92834_(result.m_41786_().getString(), 92);
        graphics.m_280056_(this.f_96547_, resultName, this.f_97735_ + MATERIAL_PREVIEW_X, this.f_97736_ + 31, 0xFFF4DFC3, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.ninshuorigins.armor_table.materials"),
                this.f_97735_ + MATERIAL_PREVIEW_X, this.f_97736_ + 47, 0xFFCDAA7C, false);

        // 5x5 material pattern, indexed by the requirement's slot.
        ArmorTableRecipe.MaterialRequirement[] materialBySlot = new ArmorTableRecipe.MaterialRequirement[25];
        for (ArmorTableRecipe.MaterialRequirement material : recipe.materials()) {
            materialBySlot[material.slot()] = material;
        }

        // A cell index maps to a grid position. For example, cell 7 is column 2, row 1, drawn at
        // (91+36, 58+18).
        for (int slot = 0; slot < 25; ++slot) {
            int col = slot % 5;
            int row = slot / 5;
            int slotX = this.f_97735_ + MATERIAL_PREVIEW_X + col * 18;
            int slotY = this.f_97736_ + MATERIAL_PREVIEW_Y + row * 18;
            renderMiniSlot(graphics, slotX, slotY, false);
            if (materialBySlot[slot] == null) {
                continue;
            }
            ItemStack material = materialBySlot[slot].displayStack();
            graphics.m_280480_(material, slotX, slotY);
            // The second call draws the stack's decorations over the item, such as the count.
            graphics.m_280370_(this.f_96547_, material, slotX, slotY);
            if (insideAbsolute(mouseX, mouseY, slotX, slotY, 16, 16)) {
                hoveredRecipeStack = material;
            }
        }

        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.ninshuorigins.armor_table.tools"),
                this.f_97735_ + TOOL_PREVIEW_X, this.f_97736_ + 80, 0xFFCDAA7C, false);
        // Only the first nine tools in list order are shown. Cells past the tool count stay empty
        // frames.
        for (int slot = 0; slot < 9; ++slot) {
            int col = slot % 3;
            int row = slot / 3;
            int slotX = this.f_97735_ + TOOL_PREVIEW_X + col * 18;
            int slotY = this.f_97736_ + TOOL_PREVIEW_Y + row * 18;
            renderMiniSlot(graphics, slotX, slotY, false);
            if (slot >= recipe.tools().size()) {
                continue;
            }
            ArmorTableRecipe.ToolRequirement tool = recipe.tools().get(slot);
            ItemStack display = tool.displayStack();
            graphics.m_280480_(display, slotX, slotY);
            if (insideAbsolute(mouseX, mouseY, slotX, slotY, 16, 16)) {
                hoveredRecipeStack = display;
                hoveredTool = tool;
            }
        }

        // The result preview always gets the highlight ring. Its hover uses isHovering because the
        // constants are relative.
        renderMiniSlot(graphics, this.f_97735_ + RESULT_PREVIEW_X, this.f_97736_ + RESULT_PREVIEW_Y, true);
        graphics.m_280480_(result, this.f_97735_ + RESULT_PREVIEW_X, this.f_97736_ + RESULT_PREVIEW_Y);
        if (isHovering(mouseX, mouseY, RESULT_PREVIEW_X, RESULT_PREVIEW_Y, 16, 16)) {
            hoveredRecipeStack = result;
        }
    }

    /**
     * A button has three looks: disabled, enabled, and enabled and hovered. Hover only counts when
     * the button is enabled. The label is centered at x+9, y+3, since (14-9)/2+1 = 3.
     */
    private void renderPageButton(GuiGraphics graphics, int relativeX, int relativeY, String label,
            boolean enabled, int mouseX, int mouseY) {
        int x = this.f_97735_ + relativeX;
        int y = this.f_97736_ + relativeY;
        boolean hovered = enabled && isHovering(mouseX, mouseY, relativeX, relativeY,
                PAGE_BUTTON_WIDTH, PAGE_BUTTON_HEIGHT);
        graphics.m_280509_(x, y, x + PAGE_BUTTON_WIDTH, y + PAGE_BUTTON_HEIGHT,
                enabled ? (hovered ? 0xFF6B4326 : 0xFF4C2E1D) : 0xFF2C211B);
        drawOutline(graphics, x, y, PAGE_BUTTON_WIDTH, PAGE_BUTTON_HEIGHT,
                enabled ? 0xFFB98551 : 0xFF59483D);
        graphics.m_280137_(this.f_96547_, label, x + PAGE_BUTTON_WIDTH / 2,
                y + (PAGE_BUTTON_HEIGHT - 9) / 2 + 1, enabled ? 0xFFFFD69A : 0xFF77685D);
    }

    /**
     * The 18x18 ring starts one pixel before the slot, so rings 18 apart tile with no gap. The
     * inner 16x16 has the same inset edges as the inventory slots.
     */
    private static void renderMiniSlot(GuiGraphics graphics, int x, int y, boolean highlighted) {
        graphics.m_280509_(x - 1, y - 1, x + RECIPE_SLOT_SPACING - 1, y + RECIPE_SLOT_SPACING - 1,
                highlighted ? 0xFFFFC45D : 0xFF5E4636);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8A7769);
        graphics.m_280509_(x, y, x + 16, y + 1, 0xFF3B2A20);
        graphics.m_280509_(x, y, x + 1, y + 16, 0xFF3B2A20);
        graphics.m_280509_(x, y + 15, x + 16, y + 16, 0xFFC7AD94);
        graphics.m_280509_(x + 15, y, x + 16, y + 16, 0xFFC7AD94);
    }

    /**
     * The four one-pixel edges lie inside the given width and height, not around them.
     */
    private static void drawOutline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && isHovering(mouseX, mouseY, RECIPE_BUTTON_X, RECIPE_BUTTON_Y,
                RECIPE_BUTTON_WIDTH, RECIPE_BUTTON_HEIGHT)) {
            recipesOpen = !recipesOpen;
            // Opening jumps to the page holding the selection. For example, index 30 gives 30/24 =
            // page 1.
            if (recipesOpen && this.f_97732_.getSelectedRecipeIndex() >= 0) {
                recipePage = this.f_97732_.getSelectedRecipeIndex() / RECIPE_PAGE_SIZE;
            }
            return true;
        }

        if (!recipesOpen) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // At or below the inventory panel's top edge, clicks reach the normal container handling
        // even while the overlay is open.
        if (mouseY >= this.f_97736_ + INVENTORY_PANEL_Y) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // Other mouse buttons above the panel are consumed so they do nothing under the overlay.
        if (button != 0) {
            return true;
        }

        int pageCount = Math.max(1, (this.f_97732_.getRecipes().size() + RECIPE_PAGE_SIZE - 1) / RECIPE_PAGE_SIZE);
        if (isHovering(mouseX, mouseY, PREVIOUS_X, PAGE_BUTTON_Y, PAGE_BUTTON_WIDTH, PAGE_BUTTON_HEIGHT) && recipePage > 0) {
            --recipePage;
            return true;
        }
        if (isHovering(mouseX, mouseY, NEXT_X, PAGE_BUTTON_Y, PAGE_BUTTON_WIDTH, PAGE_BUTTON_HEIGHT)
                && recipePage + 1 < pageCount) {
            ++recipePage;
            return true;
        }

        // This maps the mouse into the grid. For example, a click at origin + (50,60) gives local
        // (40,20), so column 2, row 1. The remainders 4 and 2 are under 16, so it hits index
        // page*24 + 6. A remainder of 16 or 17 lands in the gap and is ignored.
        int localX = (int) mouseX - this.f_97735_ - RECIPE_LIST_X;
        int localY = (int) mouseY - this.f_97736_ - RECIPE_LIST_Y;
        if (localX >= 0 && localY >= 0 && localX < RECIPE_COLUMNS * RECIPE_SLOT_SPACING
                && localY < RECIPE_ROWS * RECIPE_SLOT_SPACING) {
            int col = localX / RECIPE_SLOT_SPACING;
            int row = localY / RECIPE_SLOT_SPACING;
            // The real clickable slot stays 16x16. Spacing is extra empty panel area between slots.
            if (localX % RECIPE_SLOT_SPACING < 16 && localY % RECIPE_SLOT_SPACING < 16) {
                int recipeIndex = recipePage * RECIPE_PAGE_SIZE + row * RECIPE_COLUMNS + col;
                // The click is forwarded only if the index exists, the client, player and f_91072_
                // are present, and the local menu's m_6366_ accepts it. The same index then goes
                // to m_105208_ with the menu's f_38840_ value.
                if (recipeIndex < this.f_97732_.getRecipes().size() && this.f_96541_ != null
                        && this.f_96541_.f_91074_ != null && this.f_96541_.f_91072_ != null
                        && this.f_97732_.m_6366_(this.f_96541_.f_91074_, recipeIndex)) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, recipeIndex);
                }
            }
        }
        // Every other left click above the inventory panel is consumed, whether or not a recipe
        // was chosen, so none reaches the slots behind the overlay.
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!recipesOpen || mouseY >= this.f_97736_ + INVENTORY_PANEL_Y) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        int pageCount = Math.max(1, (this.f_97732_.getRecipes().size() + RECIPE_PAGE_SIZE - 1) / RECIPE_PAGE_SIZE);
        if (delta < 0.0D && recipePage + 1 < pageCount) {
            ++recipePage;
        } else if (delta > 0.0D && recipePage > 0) {
            --recipePage;
        }
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (recipesOpen && keyCode == 256) {
            recipesOpen = false;
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int leftPos, int topPos, int button) {
        if (recipesOpen && isHovering(mouseX, mouseY, PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT)) {
            return false;
        }
        return super.m_7467_(mouseX, mouseY, leftPos, topPos, button);
    }

    @Override
    public Slot m_97744_(double mouseX, double mouseY) {
        Slot slot = super.m_97744_(mouseX, mouseY);
        return recipesOpen && slot != null && slot.f_40219_ < 35 ? null : slot;
    }

    /**
     * The origin is added to relative coordinates. For example, RECIPE_BUTTON_X 185 is tested at
     * f_97735_ + 185.
     */
    private boolean isHovering(double mouseX, double mouseY, int relativeX, int relativeY, int width, int height) {
        return insideAbsolute(mouseX, mouseY, this.f_97735_ + relativeX, this.f_97736_ + relativeY, width, height);
    }

    /**
     * The bounds are half open: a 16-wide box at x 100 covers 100 up to but not including 116.
     * Adjacent boxes therefore never both match.
     */
    private static boolean insideAbsolute(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
