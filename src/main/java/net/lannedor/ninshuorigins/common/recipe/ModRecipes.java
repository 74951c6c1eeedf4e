/*
 * Holds the deferred registers for recipe types and recipe serializers under the "ninshuorigins"
 * namespace, together with the entries registered into them. Each recipe class returns one of
 * these RegistryObject fields from its serializer method, so those lookups depend on the registers
 * having been attached. register hooks both registers to the given event bus, types first and then
 * serializers. One entry uses a dedicated serializer class. The others wrap a recipe constructor
 * in SimpleCraftingRecipeSerializer, so those recipes are built from just their id and crafting
 * book category.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "ninshuorigins");
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "ninshuorigins");

    /**
     * The type is an anonymous RecipeType whose toString returns the same namespaced id it is
     * registered under, "armor_table" in "ninshuorigins".
     */
    public static final RegistryObject<RecipeType<ArmorTableRecipe>> ARMOR_TABLE_TYPE = RECIPE_TYPES.register("armor_table", () -> new RecipeType<ArmorTableRecipe>() {

        @Override
        public String toString() {
            return "ninshuorigins:armor_table";
        }
    });

    /**
     * ArmorTableRecipe is the only entry here with its own Serializer class; every entry below
     * builds its recipe through the (id, category) constructor.
     */
    public static final RegistryObject<RecipeSerializer<ArmorTableRecipe>> ARMOR_TABLE = RECIPE_SERIALIZERS.register("armor_table", ArmorTableRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<SyringeFillRecipe>> SYRINGE_FILL =
            RECIPE_SERIALIZERS.register(
                    "syringe_fill",
                    () -> new SimpleCraftingRecipeSerializer<>(SyringeFillRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<YarnDyeingRecipe>> YARN_DYEING =
            RECIPE_SERIALIZERS.register(
                    "yarn_dyeing",
                    () -> new SimpleCraftingRecipeSerializer<>(YarnDyeingRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<FabricDyeingRecipe>> FABRIC_DYEING =
            RECIPE_SERIALIZERS.register(
                    "fabric_dyeing",
                    () -> new SimpleCraftingRecipeSerializer<>(FabricDyeingRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<FabricCraftingRecipe>> FABRIC_CRAFTING =
            RECIPE_SERIALIZERS.register(
                    "fabric_crafting",
                    () -> new SimpleCraftingRecipeSerializer<>(FabricCraftingRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<PaddedFabricDyeingRecipe>> PADDED_FABRIC_DYEING =
            RECIPE_SERIALIZERS.register(
                    "padded_fabric_dyeing",
                    () -> new SimpleCraftingRecipeSerializer<>(PaddedFabricDyeingRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<PaddedFabricCraftingRecipe>> PADDED_FABRIC_CRAFTING =
            RECIPE_SERIALIZERS.register(
                    "padded_fabric_crafting",
                    () -> new SimpleCraftingRecipeSerializer<>(PaddedFabricCraftingRecipe::new)
            );
    public static final RegistryObject<RecipeSerializer<FluffDyeingRecipe>> FLUFF_DYEING =
            RECIPE_SERIALIZERS.register(
                    "fluff_dyeing",
                    () -> new SimpleCraftingRecipeSerializer<>(FluffDyeingRecipe::new)
            );

    /**
     * Both deferred registers must be attached to the bus for any entry above to be created; a
     * register left off the bus never fills its RegistryObject fields.
     */
    public static void register(final IEventBus eventBus) {
        RECIPE_TYPES.register(eventBus);
        RECIPE_SERIALIZERS.register(eventBus);
    }
}
