// Stand-in for Minecraft 1.20.1's MultiPackResourceManager, written from this mod's calls: its one pack is the class path.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** The files <root>/<namespace>/<path> on the class path ("data" for the server). */
public class MultiPackResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader = MultiPackResourceManager.class.getClassLoader();

    public MultiPackResourceManager(String root) { this.root = root; }

    @Override public Optional<Resource> m_213713_(ResourceLocation loc) {
        // The class loader gives the first match in class path order, whereas Minecraft's manager
        // gives the copy from the top-priority pack, the last one added.
        return Optional.ofNullable(loader.getResource(root + "/" + loc.m_135827_() + "/" + loc.m_135815_())).map(url -> new Resource(url::openStream));
    }

    @Override public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        // Ordered by the namespace:path text, whereas Minecraft's map uses ResourceLocation order,
        // which compares the path before the namespace.
        Map<ResourceLocation, Resource> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        for (String name : files(loader, root)) {
            String[] parts = name.substring(root.length() + 1).split("/", 2); // namespace, path
            if (parts.length < 2 || !parts[1].startsWith(path + "/")) continue;
            ResourceLocation id = new ResourceLocation(parts[0], parts[1]);
            if (filter.test(id)) m_213713_(id).ifPresent(r -> out.put(id, r));
        }
        return out;
    }

    /** Every file under root/ in the loader's folders and jars, as "root/..." (the host lists the mod's classes with it too). */
    public static Set<String> files(ClassLoader loader, String root) {
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    String jar = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
                    try (JarFile jf = new JarFile(URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                        jf.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(root + "/")).forEach(e -> names.add(e.getName()));
                    }
                } else {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).forEach(p -> names.add(root + "/" + dir.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list " + root + " on the class path", e);
        }
        return names;
    }
}
