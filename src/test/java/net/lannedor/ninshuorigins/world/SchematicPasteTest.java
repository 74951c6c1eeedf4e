/*
 * Tests the Sponge schematic paster against small gzip'd schematic files that the tests write onto
 * the test class path. Pastes are queued and placed on later server ticks at a blocks-per-tick
 * rate, and a flag decides whether air cells keep the world's blocks. The once variant records
 * each schematic id in saved data, so a second paste does nothing. Reader tests cover a wrong
 * version, too little block data, a missing file and multi-byte palette indices. Each paste test
 * sets its area back to air in a finally block.
 */
package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.world.paste.SpongeSchemOnceData;
import net.lannedor.ninshuorigins.world.paste.SpongeSchemPaster;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

class SchematicPasteTest {
    /**
     * Shared by all tests in the class, so each test uses its own distant area.
     */
    static final ExampleHost host = FreshGame.host();
    static final ServerLevel level = host.server.m_129783_();

    /** Writes a Sponge v2 schematic (gzip'd NBT, fields inside a "Schematic" compound) where the paster reads assets. */
    static ResourceLocation schem(String name, int version, int w, int h, int l, int[] offset, Map<String, Integer> palette, byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the stream before toByteArray is read; closing finishes the gzip
        // output and writes its trailer.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            out.writeByte(10); out.writeUTF("");
            out.writeByte(10); out.writeUTF("Schematic");
            out.writeByte(3); out.writeUTF("Version"); out.writeInt(version);
            out.writeByte(2); out.writeUTF("Width"); out.writeShort(w);
            out.writeByte(2); out.writeUTF("Height"); out.writeShort(h);
            out.writeByte(2); out.writeUTF("Length"); out.writeShort(l);
            // The count written is 3, so offset must hold exactly three ints, in x, y, z order.
            out.writeByte(11); out.writeUTF("Offset"); out.writeInt(3);
            for (int o : offset) out.writeInt(o);
            out.writeByte(10); out.writeUTF("Palette");
            // Map.of iterates in no set order, which does not matter here because each palette
            // entry stores its own index.
            for (Map.Entry<String, Integer> e : palette.entrySet()) { out.writeByte(3); out.writeUTF(e.getKey()); out.writeInt(e.getValue()); }
            out.writeByte(0);
            // The bytes are VarInt palette indices, one or more per cell, so the length need not
            // equal the cell count.
            out.writeByte(7); out.writeUTF("BlockData"); out.writeInt(data.length); out.write(data);
            out.writeByte(0);
            out.writeByte(0);
        }
        // Climbs from the class file through world, ninshuorigins, lannedor and net to the
        // class-path root, so the file lands where assets are looked up. This needs the test
        // classes in a directory, since Paths.get fails on a jar URI.
        Path root = Paths.get(SchematicPasteTest.class.getResource("SchematicPasteTest.class").toURI()).getParent().getParent().getParent().getParent().getParent();
        Path file = root.resolve("assets/ninshuorigins/schematics/" + name);
        Files.createDirectories(file.getParent());
        Files.write(file, bytes.toByteArray());
        return new ResourceLocation("ninshuorigins", name);
    }

    static final String AIR = "minecraft:air", STEEL = "ninshuorigins:steel_block", PLANKS = "ninshuorigins:myoboku_planks";

    static Block at(BlockPos pos) { return level.m_8055_(pos).m_60734_(); }

    /**
     * Sets every cell of the w by h by l box whose low corner is from back to air.
     */
    static void clear(BlockPos from, int w, int h, int l) {
        for (BlockPos p : BlockPos.m_121940_(from, from.m_7918_(w - 1, h - 1, l - 1))) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
    }

    @Test
    void pastesTheSchematicOverTheNextTickOnlyOnceAndTheFlagIsSaved() throws Exception {
        // data index = x + z*W + y*W*L; 0 air, 1 steel, 2 planks
        ResourceLocation id = schem("test_hut.schem", 2, 2, 2, 2, new int[]{1, 0, -1}, Map.of(AIR, 0, STEEL, 1, PLANKS, 2), new byte[]{1, 2, 0, 1, 2, 1, 1, 0});
        // Kept away from the other tests' areas. corner is origin plus the schematic Offset (1, 0,
        // -1), where index 0 lands.
        BlockPos origin = new BlockPos(-4000, 100, -4000), corner = origin.m_7918_(1, 0, -1);
        try {
            // true keeps world blocks at air cells, and 64 is the number of blocks placed per
            // tick.
            SpongeSchemPaster.pasteOnceFromAssets(level, id, origin, true, 64);
            assertSame(Blocks.f_50016_, at(corner), "written on the server tick, not at once");
            host.tick();
            assertSame(ModBlocks.STEEL_BLOCK.get(), at(corner));
            assertSame(ModBlocks.MYOBOKU_PLANKS.get(), at(corner.m_7918_(1, 0, 0)));
            assertSame(Blocks.f_50016_, at(corner.m_7918_(0, 0, 1)));
            assertSame(ModBlocks.STEEL_BLOCK.get(), at(corner.m_7918_(1, 0, 1)));
            assertSame(ModBlocks.MYOBOKU_PLANKS.get(), at(corner.m_7918_(0, 1, 0)));
            assertSame(ModBlocks.STEEL_BLOCK.get(), at(corner.m_7918_(0, 1, 1)));

            // Back to air, so a second paste would show as steel at corner.
            clear(corner, 2, 2, 2);
            SpongeSchemPaster.pasteOnceFromAssets(level, id, origin, true, 64);
            host.tick();
            assertSame(Blocks.f_50016_, at(corner), "the once-flag holds");

            level.m_8895_().save();
            SpongeSchemOnceData saved = SpongeSchemOnceData.load(level.m_8895_().stored("ninshu_schem_once").m_128469_("data"));
            // markIfNew returns false for a key already present, and that key is the id's string.
            assertFalse(saved.markIfNew(id.toString()), "the flag survives a save and load");
        } finally {
            // Runs even when an assertion fails, so the area is left as air.
            clear(corner, 2, 2, 2);
        }
    }

    @Test
    void readerRejectsBadFilesAndDecodesVarIntPaletteIndices() throws Exception {
        // Version 1 is refused with IllegalStateException. So is t_short below, whose single index
        // is fewer than its 2 × 1 × 1 = 2 cells.
        ResourceLocation v1 = schem("t_v1.schem", 1, 1, 1, 1, new int[]{0, 0, 0}, Map.of(STEEL, 0), new byte[]{0});
        assertThrows(IllegalStateException.class, () -> SpongeSchemPaster.loadSpongeSchem(host.server, v1));
        ResourceLocation shortData = schem("t_short.schem", 2, 2, 1, 1, new int[]{0, 0, 0}, Map.of(STEEL, 0), new byte[]{0});
        assertThrows(IllegalStateException.class, () -> SpongeSchemPaster.loadSpongeSchem(host.server, shortData));
        assertThrows(IllegalArgumentException.class, () -> SpongeSchemPaster.loadSpongeSchem(host.server, new ResourceLocation("ninshuorigins", "none.schem")));

        // index 150 is the two VarInt bytes 0x96 0x01; the palette has gaps (0..149 unused)
        ResourceLocation wide = schem("t_wide.schem", 2, 2, 1, 1, new int[]{0, 0, 0}, Map.of(STEEL, 150, PLANKS, 0), new byte[]{(byte) 0x96, 0x01, 0x00});
        // 0x96 has its high bit set and low seven bits 22, and 0x01 adds 1 × 128, giving 150. Then
        // 0x00 gives 0, so there are two indices for the two cells.
        SpongeSchemPaster.Schem s = SpongeSchemPaster.loadSpongeSchem(host.server, wide);
        assertEquals(java.util.List.of(150, 0), s.data);
        assertSame(ModBlocks.STEEL_BLOCK.get(), s.palette.get(150).m_60734_());
        // The palette is looked up by index, so an unused index such as 1 gives null.
        assertNull(s.palette.get(1));
    }

    @Test
    void airKeepsWorldBlocksOnlyWhenIgnoredAndSmallRatesAreRaisedTo64PerTick() throws Exception {
        // Index 0 (x 0) is steel at origin, and index 1 (x 1) is air at airCell.
        ResourceLocation airy = schem("t_air.schem", 2, 2, 1, 1, new int[]{0, 0, 0}, Map.of(AIR, 0, STEEL, 1), new byte[]{1, 0});
        BlockPos origin = new BlockPos(-4100, 100, -4100), airCell = origin.m_7918_(1, 0, 0);
        try {
            // Planks at the air cell show whether the schematic's air overwrites it.
            level.m_7731_(airCell, ModBlocks.MYOBOKU_PLANKS.get().m_49966_(), 2);
            SpongeSchemPaster.pasteFromAssets(level, airy, origin, true, 64);
            host.tick();
            assertSame(ModBlocks.MYOBOKU_PLANKS.get(), at(airCell));
            SpongeSchemPaster.pasteFromAssets(level, airy, origin, false, 64);
            host.tick();
            assertSame(Blocks.f_50016_, at(airCell));
            assertSame(ModBlocks.STEEL_BLOCK.get(), at(origin));

            // 5 × 4 × 5 = 100 cells, all index 0, so all steel.
            ResourceLocation big = schem("t_big.schem", 2, 5, 4, 5, new int[]{0, 0, 0}, Map.of(STEEL, 0), new byte[100]);
            // A rate of 1 is raised to 64, so the first tick places 64 and the next tick the
            // remaining 36.
            SpongeSchemPaster.pasteFromAssets(level, big, origin, true, 1);
            host.tick();
            int placed = 0;
            // The box from origin to origin + (4, 3, 4) is the whole 5 by 4 by 5 paste.
            for (BlockPos p : BlockPos.m_121940_(origin, origin.m_7918_(4, 3, 4))) if (at(p) == ModBlocks.STEEL_BLOCK.get()) placed++;
            assertEquals(64, placed);
            host.tick();
            placed = 0;
            for (BlockPos p : BlockPos.m_121940_(origin, origin.m_7918_(4, 3, 4))) if (at(p) == ModBlocks.STEEL_BLOCK.get()) placed++;
            assertEquals(100, placed);
        } finally {
            clear(origin, 5, 4, 5);
        }
    }
}
