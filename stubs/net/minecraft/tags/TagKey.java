// Stand-in for Minecraft 1.20.1's TagKey, written from this mod's calls. Members come from the tag files on the classpath (data/<ns>/tags/<registry>/<path>.json).
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }


    /** Whether the element with this id is in the tag (per the tag files; "#other" entries included). */
    public boolean contains(ResourceLocation id) { return members(folder(), location, 0).contains(id); }

    private String folder() {
        String p = registry.m_135782_().m_135815_();
        return p.equals("block") || p.equals("item") || p.equals("fluid") || p.equals("entity_type") ? p + "s" : p;
    }
    private static Set<ResourceLocation> members(String folder, ResourceLocation tag, int depth) {
        String file = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        // Members come from the first matching tag file on the classpath and stay cached for the
        // whole process, whereas the game merges same-named tag files from every data pack on each
        // reload.
        return LOADED.computeIfAbsent(file, f -> {
            Set<ResourceLocation> out = new HashSet<>();
            try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(f)) {
                // A missing referenced tag, nesting deeper than 16 or a parse error gives no
                // members here instead of the game's tag load error.
                if (in == null || depth > 16) return out;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : json.getAsJsonArray("values")) {
                    String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                    if (id.startsWith("#")) out.addAll(members(folder, new ResourceLocation(id.substring(1)), depth + 1));
                    else out.add(new ResourceLocation(id));
                }
            } catch (Exception ignored) { }
            return out;
        });
    }

    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.registry == registry && t.location.equals(location); }
    @Override public int hashCode() { return Objects.hash(registry, location); }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
