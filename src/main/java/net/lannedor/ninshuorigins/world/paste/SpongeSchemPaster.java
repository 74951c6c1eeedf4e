/*
 * Reads a Sponge v2 schematic bundled in the mod jar, turns it into a queue of block writes, and
 * places those writes a bounded number per server tick. The public entry points load the file,
 * request every chunk column the footprint covers, then build the queue and register a PasteTask.
 * The nested Ticker drains each registered task at the end of every server tick and drops it once
 * its queue is empty. pasteOnceFromAssets first records the path in the level's
 * SpongeSchemOnceData, so the same schematic is pasted at most once per level save, while pending
 * writes exist only in memory.
 */
package net.lannedor.ninshuorigins.world.paste;

import com.mojang.brigadier.StringReader;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class SpongeSchemPaster {

    public static class Schem {
        public final int width;
        public final int height;
        public final int length;
        public final List<Integer> data;
        public final List<BlockState> palette;
        public final int offX;
        public final int offY;
        public final int offZ;

        public Schem(int w, int h, int l,
                     List<Integer> data, List<BlockState> palette,
                     int offX, int offY, int offZ) {
            width = w;
            height = h;
            length = l;
            this.data = data;
            this.palette = palette;
            this.offX = offX;
            this.offY = offY;
            this.offZ = offZ;
        }
    }

    /** Load from assets (once per key) and schedule paste at `origin`. */
    public static void pasteOnceFromAssets(ServerLevel level, ResourceLocation schemPathInAssets,
                                           BlockPos origin, boolean ignoreAir, int blocksPerTick) throws Exception {
        // only paste once
        if (!SpongeSchemOnceData.get(level).markIfNew(schemPathInAssets.toString())) return;

        // The guard above records the key before this load runs, so if loading or scheduling
        // throws, later calls with the same path still return early.
        Schem s = loadSpongeSchem(level.m_7654_(), schemPathInAssets);
        // The preload box starts at origin plus the schematic's Offset, matching where
        // schedulePastedJob puts block (0,0,0).
        preloadChunks(level, origin.m_7918_(s.offX, s.offY, s.offZ), s);
        // The per-tick budget is floored at 64, so 10 becomes 64 while 10_000 stays 10_000.
        schedulePastedJob(level, s, origin, ignoreAir, Math.max(64, blocksPerTick));
    }

    /** Same as above but no "once" guard. */
    public static void pasteFromAssets(ServerLevel level, ResourceLocation schemPathInAssets,
                                       BlockPos origin, boolean ignoreAir, int blocksPerTick) throws Exception {
        Schem s = loadSpongeSchem(level.m_7654_(), schemPathInAssets);
        preloadChunks(level, origin.m_7918_(s.offX, s.offY, s.offZ), s);
        schedulePastedJob(level, s, origin, ignoreAir, Math.max(64, blocksPerTick));
    }

    // --------- Sponge v2 reader ---------
    public static Schem loadSpongeSchem(MinecraftServer server, ResourceLocation assetPath) throws Exception {
        // For ninshuorigins:mono_island.schem this builds
        // assets/ninshuorigins/schematics/mono_island.schem, read from the classpath.
        String full = "assets/" + assetPath.m_135827_() + "/schematics/" + assetPath.m_135815_();
        try (InputStream res = SpongeSchemPaster.class.getClassLoader().getResourceAsStream(full)) {
            if (res == null) throw new IllegalArgumentException("Missing schem at " + full);
            CompoundTag root = NbtIo.m_128939_(res); // .schem is gzip
            // Accepts a root that wraps the data in a Schematic compound as well as one that holds
            // it directly.
            CompoundTag schematic = root.m_128425_("Schematic", Tag.TAG_COMPOUND) ? root.m_128469_("Schematic") : root;

            int version = schematic.m_128451_("Version"); // 2
            if (version != 2) throw new IllegalStateException("Unsupported .schem Version=" + version + " (need v2)");

            // Dimensions are stored as signed shorts; reading them unsigned keeps sizes above
            // 32767 positive.
            int width  = Short.toUnsignedInt(schematic.m_128448_("Width"));
            int height = Short.toUnsignedInt(schematic.m_128448_("Height"));
            int length = Short.toUnsignedInt(schematic.m_128448_("Length"));

            // Sponge "Offset" tag (optional)
            int offX=0, offY=0, offZ=0;
            // Tag type 11 is the NBT int array; an array shorter than three entries leaves the
            // offset at zero.
            if (schematic.m_128425_("Offset", 11)) {
                int[] off = schematic.m_128465_("Offset");
                if (off.length >= 3) { offX = off[0]; offY = off[1]; offZ = off[2]; }
            }

            HolderLookup.RegistryLookup<Block> blocksLookup =
                    server.m_206579_().m_255025_(Registries.f_256747_);

            CompoundTag palTag = schematic.m_128469_("Palette"); // string -> int
            int maxIndex = -1;
            Map<Integer, BlockState> idxToState = new HashMap<>();
            // Each palette key is a block state string mapped to its index; a string that fails to
            // parse throws out of this method.
            for (String key : palTag.m_128431_()) {
                int idx = palTag.m_128451_(key);
                maxIndex = Math.max(maxIndex, idx);
                BlockStateParser.BlockResult parsed =
                        BlockStateParser.m_234691_(blocksLookup, new StringReader(key), false);
                idxToState.put(idx, parsed.f_234748_());
            }

            // Indices absent from the palette stay null, and schedulePastedJob skips any block
            // whose index points at a null or out-of-range slot; indices {0,2} give a size-3 list
            // with slot 1 null.
            List<BlockState> palette = new ArrayList<>(Collections.nCopies(Math.max(0, maxIndex + 1), null));
            for (var e : idxToState.entrySet()) {
                int i = e.getKey();
                if (i >= 0 && i < palette.size()) palette.set(i, e.getValue());
            }

            byte[] raw = schematic.m_128463_("BlockData");
            // Decoding stops at the expected count, so trailing bytes are ignored, while a short
            // stream yields fewer values and fails the check below.
            List<Integer> indices = decodeVarIntStream(raw, width * height * length);
            if (indices.size() != width * height * length)
                throw new IllegalStateException("BlockData length mismatch: expected " +
                        (width*height*length) + " got " + indices.size());

            return new Schem(width, height, length, indices, palette, offX, offY, offZ);
        }
    }

    /**
     * Reads LEB128-style varints: seven low bits per byte, least significant group first, with the
     * high bit meaning another byte follows. Bytes 0xAC 0x02 decode to 44 + (2 << 7) = 300.
     */
    private static List<Integer> decodeVarIntStream(byte[] raw, int expected) {
        ArrayList<Integer> out = new ArrayList<>(expected);
        int i = 0;
        while (i < raw.length && out.size() < expected) {
            int shift = 0, num = 0, b;
            do {
                b = raw[i++] & 0xFF;
                num |= (b & 0x7F) << shift;
                shift += 7;
                // At most five bytes per value are allowed: a sixth byte pushes shift to 42 and
                // throws.
                if (shift > 35) throw new IllegalStateException("VarInt too big in schem");
            } while ((b & 0x80) != 0);
            out.add(num);
        }
        return out;
    }

    // --------- Placement toggles ---------
    private enum Order { XYZ, YZX }

    // queue every non-null block (optionally skipping AIR); no Y clamp
    private static void schedulePastedJob(ServerLevel level, Schem s, BlockPos origin,
                                          boolean ignoreAir, int perTick) {
        final int W = s.width, H = s.height, L = s.length;
        final Order order = Order.XYZ;

        ArrayDeque<PasteTask.BlockWrite> queue = new ArrayDeque<>(W * H * L);
        int idx = 0;
        // Nesting y, then z, then x matches the Sponge layout index = x + z*W + y*W*L, so idx
        // walks data in order; with W=3 and L=2, idx 7 is x=1, z=0, y=1. Writes are queued bottom
        // layer first.
        for (int y = 0; y < H; y++)
            for (int z = 0; z < L; z++)
                for (int x = 0; x < W; x++) {
                    int palIndex = s.data.get(idx++);
                    BlockState state = (palIndex >= 0 && palIndex < s.palette.size()) ? s.palette.get(palIndex) : null;
                    if (state == null) continue;
                    // With ignoreAir set, states passing this check are left out, so the blocks
                    // already at those positions stay untouched.
                    if (ignoreAir && state.m_60795_()) continue;

                    BlockPos pos = switch (order) {
                        case XYZ -> origin.m_7918_(s.offX + x, s.offY + y, s.offZ + z);
                        case YZX -> origin.m_7918_(s.offX + z, s.offY + x, s.offZ + y);
                    };
                    queue.add(new PasteTask.BlockWrite(pos, state));
                }

        PasteTask.install(level, queue, perTick);
    }

    // Preload all chunks the schem will touch
    private static void preloadChunks(ServerLevel level, BlockPos originWithOffset, Schem s) {
        // Only the X and Z bounds decide which chunk columns are requested; minX -272 with width
        // 33 gives maxX -240, so chunks -17 to -15.
        int minX = originWithOffset.m_123341_(), minY = originWithOffset.m_123342_(), minZ = originWithOffset.m_123343_();
        int maxX = minX + (s.width  - 1);
        int maxY = minY + (s.height - 1);
        int maxZ = minZ + (s.length - 1);

        // floorDiv rounds toward negative infinity, so x = -1 falls in chunk -1 rather than the 0
        // that plain division would give.
        int minCX = Math.floorDiv(minX, 16);
        int maxCX = Math.floorDiv(maxX, 16);
        int minCZ = Math.floorDiv(minZ, 16);
        int maxCZ = Math.floorDiv(maxZ, 16);

        for (int cx = minCX; cx <= maxCX; cx++) {
            for (int cz = minCZ; cz <= maxCZ; cz++) {
                level.m_7726_().m_7587_(cx, cz, ChunkStatus.f_62326_, true);
            }
        }
    }

    // Background tick-paste with chunk-safe writes
    public static class PasteTask {
        public record BlockWrite(BlockPos pos, BlockState state) {}

        /**
         * Shared by every level and every server tick; PasteTask keeps identity equality, so each
         * installed task stays a separate entry.
         */
        private static final Set<PasteTask> LIVE = new HashSet<>();
        final ServerLevel level;
        final ArrayDeque<BlockWrite> queue;
        final int perTick;

        private PasteTask(ServerLevel level, ArrayDeque<BlockWrite> queue, int perTick) {
            this.level = level; this.queue = queue; this.perTick = perTick;
        }

        public static void install(ServerLevel level, ArrayDeque<BlockWrite> queue, int perTick) {
            LIVE.add(new PasteTask(level, queue, perTick));
        }

        private boolean tickOnce() {
            // Stops at perTick writes or an empty queue, whichever comes first, so one task places
            // at most perTick blocks per server tick.
            for (int placed = 0; placed < perTick && !queue.isEmpty(); placed++) {
                BlockWrite b = queue.pollFirst();
                if (b == null) break;
                ChunkPos cp = new ChunkPos(b.pos());
                // make sure the chunk is loaded before writing
                level.m_7726_().m_7587_(cp.f_45578_, cp.f_45579_, ChunkStatus.f_62326_, true);
                level.m_7731_(b.pos(), b.state(), 2);
            }
            return queue.isEmpty();
        }

        @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
        public static final class Ticker {
            @SubscribeEvent
            public static void onServerTick(TickEvent.ServerTickEvent e) {
                // Work runs only once per tick, in the end phase.
                if (e.phase != TickEvent.Phase.END) return;
                if (LIVE.isEmpty()) return;

                // Iterates a copy so removing finished tasks from LIVE inside the loop cannot
                // break the iteration.
                List<PasteTask> snapshot = List.copyOf(LIVE);
                for (PasteTask t : snapshot) {
                    // A task whose level has no server or has that flag set is discarded without
                    // writing anything.
                    if (t.level.m_7654_() == null || t.level.f_46443_) { LIVE.remove(t); continue; }
                    boolean done = t.tickOnce();
                    if (done) LIVE.remove(t);
                }
            }
        }
    }
}
