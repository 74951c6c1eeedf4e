/*
 * Checks that every block entity the mod registers has a renderer registered for it. It reads
 * BlockEntityRenderers' private PROVIDERS map by reflection and walks the public fields of
 * ModBlocks and ModBlockEntities. Every gap is gathered into one list, so a single failure names
 * them all.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class BlockRegistrationTest {

    /** Client setup (ModEntityRenderers.blockregister) gave each block entity its renderer. */
    @Test
    void eachBlockEntityIsDrawnByARenderer() throws Exception {
        ExampleHost.start();
        // PROVIDERS is private, so it is opened by reflection; get(null) reads it as a static
        // field.
        Field f = BlockEntityRenderers.class.getDeclaredField("PROVIDERS");
        f.setAccessible(true);
        Map<?, ?> providers = (Map<?, ?>) f.get(null);
        // One context is built and shared by every provider call below.
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(Minecraft.m_91087_().m_91291_());
        List<String> missing = new ArrayList<>();
        for (Field field : ModBlocks.class.getFields()) {
            // Public fields that hold no RegistryObject are skipped.
            if (!(field.get(null) instanceof RegistryObject<?> ro)) continue;
            Block block = (Block) ro.get();
            if (!(block instanceof EntityBlock eb)) continue;
            // The entity is made at a fixed position with the block's state only to learn its
            // type, the same kind of key the second loop looks up.
            BlockEntity be = eb.m_142194_(BlockPos.f_121853_, block.m_49966_());
            if (be == null) continue;
            BlockEntityRendererProvider<?> provider = (BlockEntityRendererProvider<?>) providers.get(be.m_58903_());
            // A missing provider and a provider that builds no renderer both count as missing.
            if (provider == null || provider.m_173570_(context) == null) missing.add("renderer of " + field.getName());
        }
        // Catches types no ModBlocks field creates, but here only the key's presence is checked,
        // not that a renderer can be built.
        for (Field field : ModBlockEntities.class.getFields())
            if (field.get(null) instanceof RegistryObject<?> ro && !providers.containsKey(ro.get())) missing.add("renderer of block entity " + field.getName());
        // Comparing with an empty list prints every missing name when the test fails.
        assertEquals(List.of(), missing);
    }
}
