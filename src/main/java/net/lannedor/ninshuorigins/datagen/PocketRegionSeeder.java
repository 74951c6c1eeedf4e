/*
 * When the server level ninshuorigins:pocket loads, copies .mca region files bundled as resources
 * under pocket_template/region into the world's dimensions/ninshuorigins/pocket/region folder,
 * then touches a 4x4 block of chunks at the centre of every region file found there. The file list
 * comes from pocket_template/manifest.txt when it exists, otherwise from a resource scan. A
 * PocketOnce flag kept in the level's saved data is set only after both steps finish without an
 * exception, so later loads skip the work. Files already present in the destination are never
 * overwritten.
 */
package net.lannedor.ninshuorigins.datagen;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;

/**
 * Being a Forge-bus subscriber, onLevelLoad receives a Load event for every level, client or
 * server, so it filters for itself.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PocketRegionSeeder {
    private static final ResourceKey<Level> POCKET_KEY =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("ninshuorigins", "pocket"));

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load e) {
        // Only server levels are handled; client-side levels return here.
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(POCKET_KEY)) return;

        // Don’t run twice
        PocketOnce once = PocketOnce.get(level);
        // The flag lives in the pocket level's own saved data, so it is tracked per world save.
        if (once.copied) return;

        try {
            copyRegionResourcesIntoWorld(level);
            preloadChunksFromRegionNames(level);
            // If either step throws, this line is skipped and the next load retries; files copied
            // on the failed attempt stay and are skipped then.
            once.copied = true;
            once.m_77762_();
            NinshuOrigins.LOGGER.info("Pocket MCA copied & warmed for {}", level.m_46472_().m_135782_());
        } catch (Exception ex) {
            NinshuOrigins.LOGGER.error("Failed copying pocket region files", ex);
        }
    }

    /** Copies all .mca from data/.../pocket_template/region/ to worlds/.../pocket/region/ */
    private static void copyRegionResourcesIntoWorld(ServerLevel pocket) throws Exception {
        MinecraftServer server = pocket.m_7654_();
        ResourceManager rm = server.m_177941_();

        // preloadChunksFromRegionNames rebuilds this same path, so both must be changed together.
        Path dest = server.m_129843_(LevelResource.f_78182_)
                .resolve("dimensions").resolve("ninshuorigins").resolve("pocket")
                .resolve("region");
        // createDirectories succeeds when the folder already exists, so repeated runs are fine.
        Files.createDirectories(dest);

        // Strategy A: manifest.txt
        ResourceLocation manifestId = new ResourceLocation("ninshuorigins", "pocket_template/manifest.txt");
        Optional<Resource> opt = rm.m_213713_(manifestId);

        List<String> files;
        if (opt.isPresent()) {
            try (InputStream in = opt.get().m_215507_()) {
                // Each manifest line is trimmed and kept only if it ends in .mca; for example "
                // r.0.0.mca " becomes r.0.0.mca and a blank line or notes.txt is dropped. Names
                // are taken relative to pocket_template/region/.
                files = StandardCharsets.UTF_8
                        .decode(ByteBuffer.wrap(in.readAllBytes()))
                        .toString()
                        .lines()
                        .map(String::trim)
                        .filter(s -> !s.isEmpty() && s.endsWith(".mca"))
                        .toList();
            }
        } else {
            // Strategy B: scan fallback
            files = rm.m_214159_("pocket_template/region",
                            rl -> rl.m_135815_().endsWith(".mca"))
                    .keySet().stream()
                    .map(rl -> rl.m_135815_().substring("pocket_template/region/".length()))
                    .toList();
        }

        for (String name : files) {
            ResourceLocation src = new ResourceLocation("ninshuorigins", "pocket_template/region/" + name);
            Resource res = rm.m_213713_(src).orElse(null);
            // A listed file with no matching resource is logged and skipped; the loop continues
            // with the rest.
            if (res == null) {
                NinshuOrigins.LOGGER.warn("Missing pocket region file in jar: {}", src);
                continue;
            }
            Path out = dest.resolve(name);
            // Because of this check, REPLACE_EXISTING only takes effect if a file appears between
            // the check and the copy.
            if (Files.exists(out)) continue; // respect existing world
            try (InputStream in = res.m_215507_()) {
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Loads the central 4x4 chunks of each r.x.z.mca region file. */
    private static void preloadChunksFromRegionNames(ServerLevel pocket) {
        Path dest = pocket.m_7654_().m_129843_(LevelResource.f_78182_)
                .resolve("dimensions").resolve("ninshuorigins").resolve("pocket")
                .resolve("region");
        // Without the folder there is nothing to read, so no chunks are touched.
        if (!Files.isDirectory(dest)) return;

        try (Stream<Path> stream = Files.list(dest)) {
            // Any file named r.*.mca in the folder is used, including ones not copied from the
            // template.
            stream.filter(p -> p.getFileName().toString().startsWith("r.") && p.getFileName().toString().endsWith(".mca"))
                    .forEach(p -> {
                        String f = p.getFileName().toString();
                        try {
                            // Strips "r." and ".mca" and splits on dots: r.-1.2.mca gives "-1.2",
                            // so rx is -1 and rz is 2.
                            String[] parts = f.substring(2, f.length() - 4).split("\\.");
                            int rx = Integer.parseInt(parts[0]);
                            int rz = Integer.parseInt(parts[1]);
                            // A region file covers 32 by 32 chunks, so its first chunk is region
                            // coordinate times 32; with rx -1 and rz 2 that is chunk (-32, 64).
                            int cx0 = rx * 32, cz0 = rz * 32;
                            // Offsets 14 to 17 pick the middle four columns and rows, for example
                            // chunks -18 to -15 by 78 to 81, giving 16 calls per file.
                            for (int cx = cx0 + 14; cx < cx0 + 18; cx++) {
                                for (int cz = cz0 + 14; cz < cz0 + 18; cz++) {
                                    pocket.m_6325_(cx, cz);
                                }
                            }
                        } catch (Throwable t) {
                            NinshuOrigins.LOGGER.warn("Bad region filename {}", f, t);
                        }
                    });
        } catch (Exception ignored) {}
    }

    /** World-saved “ran once” flag. */
    static final class PocketOnce extends SavedData {
        /**
         * False on a fresh instance, which is what a world with no stored data gets.
         */
        boolean copied;
        /**
         * Passes a loader that reads copied from a stored tag, a factory for a fresh instance, and
         * the storage name ninshu_pocket_region_once.
         */
        static PocketOnce get(ServerLevel level) {
            return level.m_8895_().m_164861_(tag -> {
                PocketOnce d = new PocketOnce();
                d.copied = tag.m_128471_("copied");
                return d;
            }, PocketOnce::new, "ninshu_pocket_region_once");
        }
        /**
         * Writes the flag under the same key copied that the loader in get reads back.
         */
        @Override public CompoundTag m_7176_(CompoundTag tag) { tag.m_128379_("copied", copied); return tag; }
    }
}
