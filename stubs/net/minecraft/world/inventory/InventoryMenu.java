// Stand-in for Minecraft 1.20.1's InventoryMenu, written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/**
 * The player's own menu, slots in Minecraft's order: 0 result, 1-4 crafting grid, 5-8 armor,
 * 9-35 main inventory, 36-44 hotbar, 45 offhand.
 */
public class InventoryMenu extends RecipeBookMenu<CraftingContainer> {
    /** BLOCK_ATLAS and the empty armor / shield slot icons */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    public static final ResourceLocation f_39693_ = new ResourceLocation("item/empty_armor_slot_helmet");
    public static final ResourceLocation f_39694_ = new ResourceLocation("item/empty_armor_slot_chestplate");
    public static final ResourceLocation f_39695_ = new ResourceLocation("item/empty_armor_slot_leggings");
    public static final ResourceLocation f_39696_ = new ResourceLocation("item/empty_armor_slot_boots");
    public static final ResourceLocation f_39697_ = new ResourceLocation("item/empty_armor_slot_shield");

    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int i = 0; i < 4; i++) m_38897_(new Slot(craftSlots, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        // These are plain slots, unlike Minecraft's armor slots. Those hold one item, take only
        // armor for their slot, keep a cursed piece on and show an empty-slot icon.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /** getCraftSlots */
    public CraftingContainer m_39730_() { return craftSlots; }

    /** slotsChanged: on the server a change of the grid puts the matching crafting recipe's result into the result slot. */
    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        // Minecraft fills the result only if setRecipeUsed allows the recipe for this player, and
        // then sends that slot to the client. This stub sets any matching recipe's result without
        // either step.
        if (container == craftSlots && owner.m_9236_() instanceof net.minecraft.server.level.ServerLevel level)
            resultSlots.m_6836_(0, level.m_7465_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, craftSlots, level)
                    .map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_));
        super.m_6199_(container);
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    /** quickMoveStack: shift-moving is not rebuilt here. */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public void m_5816_(StackedContents contents) { craftSlots.m_5809_(contents); }

    @Override
    public void m_6650_() {
        resultSlots.m_6211_();
        craftSlots.m_6211_();
    }

    @Override
    public boolean m_6032_(Recipe<? super CraftingContainer> recipe) { return recipe.m_5818_(craftSlots, owner.m_9236_()); }

    @Override public int m_6636_() { return 0; }

    @Override public int m_6635_() { return craftSlots.m_39347_(); }

    @Override public int m_6656_() { return craftSlots.m_39346_(); }

    @Override public int m_6653_() { return 5; }

    @Override public RecipeBookType m_5867_() { return RecipeBookType.CRAFTING; }
}
