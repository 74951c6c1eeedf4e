// Stand-in for Minecraft Forge 47's ForgeRegistries, written from this mod's calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.world.BiomeModifier;

public class ForgeRegistries {
    /**
     * These registries start empty apart from air and hold only what a RegisterEvent puts in,
     * unlike Forge's, which wrap the vanilla registries with every vanilla entry.
     */
    public static final IForgeRegistry<Block> BLOCKS = of("block");
    public static final IForgeRegistry<Item> ITEMS = of("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = of("entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = of("sound_event");
    public static final IForgeRegistry<PaintingVariant> PAINTING_VARIANTS = of("painting_variant");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = of("particle_type");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = of("enchantment");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = of("mob_effect");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = of("block_entity_type");
    public static final IForgeRegistry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZERS = of("recipe_serializer");
    public static final IForgeRegistry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPES = of("recipe_type");

    static { ((ForgeRegistry<Block>) BLOCKS).register(new ResourceLocation("air"), net.minecraft.world.level.block.Blocks.f_50016_); } // vanilla's air, by the id schematics name it

    public static final class Keys {
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = ResourceKey.m_135788_(new ResourceLocation("forge", "biome_modifier"));
    }

    private static <T> IForgeRegistry<T> of(String name) { return ForgeRegistry.of(new ResourceLocation("minecraft", name)); }
}
