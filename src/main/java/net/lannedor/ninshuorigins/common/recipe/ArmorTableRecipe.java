/*
 * Defines a recipe for a table whose container holds 25 material slots (indices 0 to 24) followed
 * by 9 tool slots (25 to 33), plus the serializer that reads it from JSON and sends it over the
 * network. A match needs every material slot to hold exactly what its requirement asks, with
 * unrequired slots empty. It also needs a distinct tool slot for each tool requirement, found by
 * backtracking. consume repeats that tool search, then shrinks materials and uses or damages
 * tools. Color requirements are read through the mod's fabric, padded fabric, yarn and fluff
 * items.
 */
package net.lannedor.ninshuorigins.common.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;
import net.lannedor.ninshuorigins.common.item.misc.FluffItem;
import net.lannedor.ninshuorigins.common.item.misc.PaddedFabricItem;
import net.lannedor.ninshuorigins.common.item.misc.YarnSpoolItem;

public final class ArmorTableRecipe implements Recipe<Container> {
    /**
     * Material slots take container indices 0 to 24, and tool slots follow from 25; matching,
     * consuming and the size check all assume this layout.
     */
    public static final int MATERIAL_SLOT_COUNT = 25;
    public static final int TOOL_SLOT_COUNT = 9;

    private final ResourceLocation id;
    private final String group;
    private final List<MaterialRequirement> materials;
    private final List<ToolRequirement> tools;
    private final ItemStack result;

    public ArmorTableRecipe(ResourceLocation id, String group, List<MaterialRequirement> materials,
                            List<ToolRequirement> tools, ItemStack result) {
        this.id = id;
        this.group = group;
        // The lists are copied into unmodifiable lists, so later changes to the caller's lists
        // cannot alter a loaded recipe.
        this.materials = List.copyOf(materials);
        this.tools = List.copyOf(tools);
        // The result is stored as a copy, and both result accessors hand out further copies, so no
        // caller can change the stored stack.
        this.result = result.m_41777_();
    }

    public List<MaterialRequirement> materials() {return materials;}
    public List<ToolRequirement> tools() {return tools;}

    @Override
    public boolean m_5818_(Container container, Level level) {
        // A container with fewer than 34 slots cannot hold the layout and never matches, which
        // also keeps every slot read below in range.
        if (container.m_6643_() < MATERIAL_SLOT_COUNT + TOOL_SLOT_COUNT) return false;

        // Indexing requirements by slot lets one pass check all 25 slots; a slot left null must be
        // empty.
        MaterialRequirement[] bySlot = new MaterialRequirement[MATERIAL_SLOT_COUNT];
        for (MaterialRequirement requirement : materials) bySlot[requirement.slot()] = requirement;

        for (int i = 0; i < MATERIAL_SLOT_COUNT; i++) {
            ItemStack stack = container.m_8020_(i);
            MaterialRequirement requirement = bySlot[i];
            if (requirement == null) {
                if (!stack.m_41619_()) return false;
            } else if (!requirement.matches(stack)) {
                return false;
            }
        }

        // Tool slots are searched only after every material slot passes. Items in tool slots that
        // no requirement claims do not block a match.
        return findToolSlots(container) != null;
    }

    /**
     * Re-runs the tool search and returns without taking anything if the tools no longer fit.
     * Materials are not re-checked, so call it right after a successful match on the same
     * container.
     */
    public void consume(Container container, Player player) {
        int[] toolSlots = findToolSlots(container);
        if (toolSlots == null) return;

        for (MaterialRequirement requirement : materials) {
            // Each required slot loses exactly its required count; for example, a requirement of 3
            // on a stack of 5 leaves 2.
            container.m_8020_(requirement.slot()).m_41774_(requirement.count());
        }

        for (int i = 0; i < tools.size(); i++) {
            ToolRequirement requirement = tools.get(i);
            ItemStack stack = container.m_8020_(toolSlots[i]);
            // A consumed tool loses one item and is not damaged. Otherwise positive damage is
            // applied only to a damageable stack, so a non-damageable tool with damage set is left
            // as is.
            if (requirement.consume()) {
                stack.m_41774_(1);
            } else if (requirement.damage() > 0 && stack.m_41763_()) {
                // The empty callback means nothing extra happens if the tool breaks from this
                // damage.
                stack.m_41622_(requirement.damage(), player, ignored -> {});
            }
        }
        container.m_6596_();
    }

    @Nullable
    private int[] findToolSlots(Container container) {
        // matched[i] holds the container slot chosen for tools.get(i), which consume reads in the
        // same order; with no tools, the result is an empty array.
        int[] matched = new int[tools.size()];
        boolean[] used = new boolean[TOOL_SLOT_COUNT];
        return assignToolSlot(container, 0, matched, used) ? matched : null;
    }

    /**
     * Depth-first backtracking: tool toolIndex takes the first free slot its ingredient accepts,
     * and if later tools then cannot be placed, it releases that slot and tries the next. Example:
     * A accepts shears or a needle, B accepts only a needle, slot 25 holds a needle and 26 holds
     * shears. A takes 25, B then fails, so A moves to 26 and B takes 25.
     */
    private boolean assignToolSlot(Container container, int toolIndex, int[] matched, boolean[] used) {
        if (toolIndex >= tools.size()) return true;
        ToolRequirement requirement = tools.get(toolIndex);

        for (int localSlot = 0; localSlot < TOOL_SLOT_COUNT; localSlot++) {
            // used stops two requirements from claiming the same slot, even when one item would
            // satisfy both.
            if (used[localSlot]) continue;

            int containerSlot = MATERIAL_SLOT_COUNT + localSlot;
            if (requirement.ingredient().test(container.m_8020_(containerSlot))) {
                used[localSlot] = true;
                matched[toolIndex] = containerSlot;
                if (assignToolSlot(container, toolIndex + 1, matched, used)) return true;
                used[localSlot] = false;
            }
        }

        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The table needs a grid of at least 5 by 5 to cover the 25 material slots.
        return width >= 5 && height >= 5;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {return id;}

    @Override
    public String m_6076_() {return group;}

    @Override
    public RecipeSerializer<?> m_7707_() {return ModRecipes.ARMOR_TABLE.get();}

    @Override
    public RecipeType<?> m_6671_() {return ModRecipes.ARMOR_TABLE_TYPE.get();}

    public record MaterialRequirement(int slot, Ingredient ingredient, int count,
                                      @Nullable DyeColor color) {
        /**
         * The compact constructor runs on both JSON and network loading, so a slot outside 0 to 24
         * or a count outside 1 to 64 fails the load.
         */
        public MaterialRequirement {
            if (slot < 0 || slot >= MATERIAL_SLOT_COUNT) {
                throw new IllegalArgumentException("Armor Table material slot out of range: " + slot);
            }
            if (count < 1 || count > 64) {
                throw new IllegalArgumentException("Armor Table material count out of range: " + count);
            }
        }

        /**
         * The stack may hold more than count. Color is compared only when one is required, and an
         * item with no crafting color yields null, so such an item never meets a color
         * requirement.
         */
        public boolean matches(ItemStack stack) {
            return ingredient.test(stack)
                    && stack.m_41613_() >= count
                    && (color == null || getCraftingColor(stack) == color);
        }

        /**
         * Builds a sample stack from the first item the ingredient lists, resized to count and
         * given the required color; an ingredient listing no items gives the empty stack.
         */
        public ItemStack displayStack() {
            ItemStack[] stacks = ingredient.m_43908_();
            if (stacks.length == 0) return ItemStack.f_41583_;
            ItemStack display = stacks[0].m_41777_();
            display.m_41764_(count);
            applyCraftingColor(display, color);
            return display;
        }
    }

    public record ToolRequirement(Ingredient ingredient, int damage, boolean consume) {
        /**
         * Zero damage with consume false means the tool only has to be present.
         */
        public ToolRequirement {
            if (damage < 0) throw new IllegalArgumentException("Armor Table tool damage cannot be negative");
        }

        public ItemStack displayStack() {
            ItemStack[] stacks = ingredient.m_43908_();
            return stacks.length == 0 ? ItemStack.f_41583_ : stacks[0].m_41777_();
        }
    }

    @Nullable
    private static DyeColor getCraftingColor(ItemStack stack) {
        if (stack.m_41720_() instanceof FabricItem) return FabricItem.getFabricColor(stack);
        if (stack.m_41720_() instanceof PaddedFabricItem) return PaddedFabricItem.getFabricColor(stack);
        if (stack.m_41720_() instanceof YarnSpoolItem) return YarnSpoolItem.getYarnColor(stack);
        if (stack.m_41720_() instanceof FluffItem) return FluffItem.getFluffColor(stack);
        return null;
    }

    private static void applyCraftingColor(ItemStack stack, @Nullable DyeColor color) {
        if (color == null || stack.m_41619_()) return;
        if (stack.m_41720_() instanceof FabricItem) FabricItem.setFabricColor(stack, color);
        else if (stack.m_41720_() instanceof PaddedFabricItem) PaddedFabricItem.setFabricColor(stack, color);
        else if (stack.m_41720_() instanceof YarnSpoolItem) YarnSpoolItem.setYarnColor(stack, color);
        else if (stack.m_41720_() instanceof FluffItem) FluffItem.setFluffColor(stack, color);
    }

    @Nullable
    private static DyeColor parseColor(String name) {
        return Arrays.stream(DyeColor.values())
                .filter(color -> color.m_41065_().equals(name))
                .findFirst()
                .orElse(null);
    }

    public static final class Serializer implements RecipeSerializer<ArmorTableRecipe> {
        @Override
        public ArmorTableRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = GsonHelper.m_13851_(json, "group", "");
            List<MaterialRequirement> materials = new ArrayList<>();
            boolean[] usedSlots = new boolean[MATERIAL_SLOT_COUNT];
            JsonArray materialArray = GsonHelper.m_13933_(json, "materials");
            for (int i = 0; i < materialArray.size(); i++) {
                JsonObject element = GsonHelper.m_13918_(materialArray.get(i), "materials[" + i + "]");
                int slot = GsonHelper.m_13927_(element, "slot");
                // Rejects out-of-range slots and any second entry for the same slot, so each
                // material slot gets at most one requirement.
                if (slot < 0 || slot >= MATERIAL_SLOT_COUNT || usedSlots[slot]) {
                    throw new IllegalArgumentException("Invalid or duplicate material slot " + slot + " in " + id);
                }
                usedSlots[slot] = true;
                Ingredient ingredient = Ingredient.m_43917_(element.get("ingredient"));
                int count = GsonHelper.m_13824_(element, "count", 1);
                DyeColor color = null;
                if (element.has("color")) {
                    String colorName = GsonHelper.m_13906_(element, "color");
                    color = parseColor(colorName);
                    if (color == null) throw new IllegalArgumentException("Unknown dye color '" + colorName + "' in " + id);
                }
                materials.add(new MaterialRequirement(slot, ingredient, count, color));
            }

            List<ToolRequirement> tools = new ArrayList<>();
            JsonArray toolArray = GsonHelper.m_13832_(json, "tools", new JsonArray());
            // More tools than the 9 tool slots could never all be placed, so such a recipe is
            // rejected at load.
            if (toolArray.size() > TOOL_SLOT_COUNT) {
                throw new IllegalArgumentException("Too many Armor Table tools in " + id);
            }
            for (int i = 0; i < toolArray.size(); i++) {
                JsonObject element = GsonHelper.m_13918_(toolArray.get(i), "tools[" + i + "]");
                Ingredient ingredient = Ingredient.m_43917_(element.get("ingredient"));
                int damage = GsonHelper.m_13824_(element, "damage", 0);
                boolean consume = GsonHelper.m_13855_(element, "consume", false);
                tools.add(new ToolRequirement(ingredient, damage, consume));
            }

            // The result is read with the shaped recipe's result parser, so it takes the same JSON
            // form.
            ItemStack result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            return new ArmorTableRecipe(id, group, materials, tools, result);
        }

        @Override
        public ArmorTableRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            String group = buffer.m_130277_();
            int materialCount = buffer.m_130242_();
            List<MaterialRequirement> materials = new ArrayList<>(materialCount);
            for (int i = 0; i < materialCount; i++) {
                int slot = buffer.m_130242_();
                Ingredient ingredient = Ingredient.m_43940_(buffer);
                int count = buffer.m_130242_();
                int colorId = buffer.readByte();
                materials.add(new MaterialRequirement(slot, ingredient, count,
                        colorId < 0 ? null : DyeColor.m_41053_(colorId)));
            }

            int toolCount = buffer.m_130242_();
            List<ToolRequirement> tools = new ArrayList<>(toolCount);
            for (int i = 0; i < toolCount; i++) {
                Ingredient ingredient = Ingredient.m_43940_(buffer);
                int damage = buffer.m_130242_();
                boolean consume = buffer.readBoolean();
                tools.add(new ToolRequirement(ingredient, damage, consume));
            }

            ItemStack result = buffer.m_130267_();
            return new ArmorTableRecipe(id, group, materials, tools, result);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ArmorTableRecipe recipe) {
            // Writes group, the materials, the tools and then the result. A color goes out as its
            // dye id in one byte, or -1 when none is required.
            buffer.m_130070_(recipe.group);
            buffer.m_130130_(recipe.materials.size());
            for (MaterialRequirement material : recipe.materials) {
                buffer.m_130130_(material.slot());
                material.ingredient().m_43923_(buffer);
                buffer.m_130130_(material.count());
                buffer.writeByte(material.color() == null ? -1 : material.color().m_41060_());
            }
            buffer.m_130130_(recipe.tools.size());
            for (ToolRequirement tool : recipe.tools) {
                tool.ingredient().m_43923_(buffer);
                buffer.m_130130_(tool.damage());
                buffer.writeBoolean(tool.consume());
            }
            buffer.m_130055_(recipe.result);
        }
    }
}
