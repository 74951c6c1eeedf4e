/*
 * These tests craft the mod's dye, yarn and fabric recipes through ItemGame.craft, which looks
 * them up among the server's recipes. Each result's colour is read back through the static colour
 * getters of the item classes. The tests check what a grid gives, what it turns away, and what it
 * leaves in the inventory. The armor-table part loads one recipe by its id and tests it straight
 * against a SimpleContainer laid out like the table, covering matching, the result and what
 * consume takes.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;
import net.lannedor.ninshuorigins.common.item.misc.FluffItem;
import net.lannedor.ninshuorigins.common.item.misc.PaddedFabricItem;
import net.lannedor.ninshuorigins.common.item.misc.YarnSpoolItem;
import net.lannedor.ninshuorigins.common.recipe.ArmorTableRecipe;
import net.lannedor.ninshuorigins.common.recipe.ModRecipes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The mod's own recipes, looked up among the server's recipes as the game does (armor table menu: see block/WorkstationBlocksTest). */
class CustomRecipesTest {
    /**
     * A red DyeItem made here rather than taken from a registry. Every test uses this same
     * instance, so the leftover check can match it by identity.
     */
    static final Item RED_DYE = new DyeItem(DyeColor.RED, new Item.Properties());

    /**
     * Builds a single spool stack and sets its colour, so grids can mix colours per stack.
     */
    private static ItemStack yarn(DyeColor color) {
        ItemStack s = new ItemStack(ModItems.YARN_SPOOL.get());
        YarnSpoolItem.setYarnColor(s, color);
        return s;
    }

    @Test
    void dyeingRecipesRecolourOneItemWithOneDye() {
        ItemStack spool = craft(yarn(DyeColor.WHITE), new ItemStack(RED_DYE));
        assertSame(ModItems.YARN_SPOOL.get(), spool.m_41720_());
        assertEquals(DyeColor.RED, YarnSpoolItem.getYarnColor(spool));
        // Dyeing also works on a fabric stack of 3. The next test shows that the grid uses only
        // one of the three.
        assertEquals(DyeColor.RED, FabricItem.getFabricColor(craft(new ItemStack(ModItems.FABRIC.get(), 3), new ItemStack(RED_DYE))));
        assertEquals(DyeColor.RED, PaddedFabricItem.getFabricColor(craft(new ItemStack(ModItems.PADDED_FABRIC.get()), new ItemStack(RED_DYE))));
        ItemStack fluff = craft(new ItemStack(ModItems.FLUFF.get()), new ItemStack(RED_DYE));
        assertEquals(DyeColor.RED, FluffItem.getFluffColor(fluff));
        // A red fluff craft gives exactly one fluff.
        assertEquals(1, fluff.m_41613_());
    }

    @Test
    void fourSpoolsOfOneColourMakeFabricOfThatColour() {
        // Four spools of one colour give fabric of that colour.
        ItemStack fabric = craft(yarn(DyeColor.BLUE), yarn(DyeColor.BLUE), yarn(DyeColor.BLUE), yarn(DyeColor.BLUE));
        assertSame(ModItems.FABRIC.get(), fabric.m_41720_());
        assertEquals(DyeColor.BLUE, FabricItem.getFabricColor(fabric));
    }

    @Test
    void gridsOutsideTheRecipesMakeNothing() {
        // Grids that are turned away: mixed colours, only three spools, two dyes on one spool, and
        // an unrelated ingot added to a fluff and dye. Each gives an empty stack.
        assertTrue(craft(yarn(DyeColor.BLUE), yarn(DyeColor.BLUE), yarn(DyeColor.RED), yarn(DyeColor.BLUE)).m_41619_());
        assertTrue(craft(yarn(DyeColor.BLUE), yarn(DyeColor.BLUE), yarn(DyeColor.BLUE)).m_41619_());
        assertTrue(craft(yarn(DyeColor.WHITE), new ItemStack(RED_DYE), new ItemStack(RED_DYE)).m_41619_());
        assertTrue(craft(new ItemStack(ModItems.FLUFF.get()), new ItemStack(RED_DYE), new ItemStack(ModItems.STEEL_INGOT.get())).m_41619_());
    }

    @Test
    void craftingUsesUpTheIngredients() {
        craft(new ItemStack(ModItems.FABRIC.get(), 3), new ItemStack(RED_DYE));
        // The grid started with 3 fabric and the craft used 1, so the 2 left over come back into
        // slot 0.
        assertEquals(2, player.m_150109_().m_8020_(0).m_41613_()); // what the grid kept, back in the inventory
        assertSame(ModItems.FABRIC.get(), player.m_150109_().m_8020_(0).m_41720_());
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(s -> s.m_150930_(RED_DYE)));
    }

    // ---- the armor table ----

    private static ArmorTableRecipe headband() {
        // Finds the armor-table recipe with id ninshuorigins:test_headband among the server's
        // recipes of that type. orElseThrow makes the test fail at once if the recipe is not
        // loaded.
        return host.server.m_129894_().m_44013_(ModRecipes.ARMOR_TABLE_TYPE.get()).stream()
                .filter(r -> r.m_6423_().equals(new ResourceLocation("ninshuorigins", "test_headband"))).findFirst().orElseThrow();
    }

    private static SimpleContainer table(DyeColor fabricColor) {
        // The container has the recipe's material slots plus its tool slots, so the slot numbers
        // used below fit in it.
        SimpleContainer table = new SimpleContainer(ArmorTableRecipe.MATERIAL_SLOT_COUNT + ArmorTableRecipe.TOOL_SLOT_COUNT);
        ItemStack fabric = new ItemStack(ModItems.FABRIC.get(), 3);
        FabricItem.setFabricColor(fabric, fabricColor);
        // The layout is blue or red fabric ×3 in slot 0, steel in 6, a leather strip in 27 and
        // scissors in 30. The test below treats 27 and 30 as the two tool slots.
        table.m_6836_(0, fabric);
        table.m_6836_(6, new ItemStack(ModItems.STEEL_INGOT.get()));
        table.m_6836_(27, new ItemStack(ModItems.LEATHER_STRIP.get()));
        table.m_6836_(30, new ItemStack(ModItems.SCISSORS.get()));
        return table;
    }

    @Test
    void armorTableRecipeNeedsItsColourAndEveryToolAndUsesUpOnlyConsumedTools() {
        ArmorTableRecipe recipe = headband();
        // Red fabric does not match, so the headband needs its blue colour.
        assertFalse(recipe.m_5818_(table(DyeColor.RED), level));
        SimpleContainer table = table(DyeColor.BLUE);
        table.m_6836_(27, ItemStack.f_41583_); // the scissors cannot stand for both tools
        assertFalse(recipe.m_5818_(table, level));
        table = table(DyeColor.BLUE);
        assertTrue(recipe.m_5818_(table, level));
        // The assembled result is the allied headband.
        assertSame(ModItems.ARMOR_ALLIED_HEADBAND.get(), recipe.m_5874_(table, level.m_9598_()).m_41720_());
        recipe.consume(table, player);
        // Fabric drops from 3 to 1, so consume takes two fabric from slot 0.
        assertEquals(1, table.m_8020_(0).m_41613_());
        assertTrue(table.m_8020_(27).m_41619_()); // the consumed tool
        assertFalse(table.m_8020_(30).m_41619_()); // the kept one
    }
}
