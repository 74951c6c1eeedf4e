/*
 * Loads the player guide from a JSON resource into immutable chapter and page lists. load() reads
 * the file, parseChapters and parsePages walk its two top-level arrays, parseElement turns each
 * content object into one of the sealed GuideElement records, and string and integer fill absent
 * fields with per-field defaults. A missing file, an empty page list or any thrown exception
 * yields a one-page help guide from fallback instead. The constructor indexes page ids so that
 * indexOf can resolve a page id to its position.
 */
package net.lannedor.ninshuorigins.client.gui.guide;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.lannedor.ninshuorigins.NinshuOrigins;

public final class GuideContent {

    /**
     * Only this English file is ever read; no locale is chosen here.
     */
    private static final ResourceLocation ENGLISH_GUIDE = new ResourceLocation("ninshuorigins", "guide/en_us.json");

    private final List<Chapter> chapters;
    private final List<Page> pages;
    /**
     * Maps each page id to its position in pages, for indexOf.
     */
    private final Map<String, Integer> pageIndices;

    private GuideContent(List<Chapter> chapters, List<Page> pages) {
        this.chapters = List.copyOf(chapters);
        this.pages = List.copyOf(pages);
        Map<String, Integer> indices = new LinkedHashMap<>();
        for (int i = 0; i < pages.size(); i++) {
            // putIfAbsent keeps the first position for a repeated id, so with ids "a", "b", "a"
            // indexOf("a") gives 0 and the second "a" page cannot be reached by id.
            indices.putIfAbsent(pages.get(i).id(), i);
        }
        this.pageIndices = Collections.unmodifiableMap(indices);
    }

    /**
     * Every Exception is logged and turned into the fallback guide, so a guide returned here
     * always has at least one page; chapters may still be empty.
     */
    public static GuideContent load() {
        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(ENGLISH_GUIDE);
            if (resource.isEmpty()) {
                return fallback("The game could not find the guide file.");
            }

            // try-with-resources closes the reader on the normal return and before the outer catch
            // runs.
            try (Reader reader = resource.get().m_215508_()) {
                // A root that is not a JSON object, or a "chapters" or "pages" value that is not
                // an array, throws and ends in the fallback guide; an absent key only gives a null
                // array.
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                List<Chapter> chapters = parseChapters(root.getAsJsonArray("chapters"));
                List<Page> pages = parsePages(root.getAsJsonArray("pages"));
                // An empty page list gets the fallback guide even when chapters parsed, which
                // keeps the at-least-one-page rule.
                if (pages.isEmpty()) {
                    return fallback("The guide file does not have any pages.");
                }
                return new GuideContent(chapters, pages);
            }
        } catch (Exception exception) {
            NinshuOrigins.LOGGER.error("Unable to load the Ninshu player guide", exception);
            return fallback("Something went wrong while the game was opening the guide.");
        }
    }

    /**
     * A missing array gives an empty list. A default id uses the count so far, so a third chapter
     * without "id" becomes "chapter_2". Any entry that is not an object throws and aborts the
     * whole load.
     */
    private static List<Chapter> parseChapters(JsonArray array) {
        List<Chapter> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            result.add(new Chapter(
                    string(object, "id", "chapter_" + result.size()),
                    string(object, "title", "Untitled Chapter"),
                    string(object, "description", ""),
                    string(object, "icon", "minecraft:book"),
                    string(object, "target", "contents")));
        }
        return result;
    }

    /**
     * Same defaulting as parseChapters, with ids like "page_0"; content entries whose type is
     * unknown come back null and are skipped, so a page may end up with no content.
     */
    private static List<Page> parsePages(JsonArray array) {
        List<Page> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            List<GuideElement> elements = new ArrayList<>();
            JsonArray content = object.getAsJsonArray("content");
            if (content != null) {
                for (JsonElement contentElement : content) {
                    GuideElement parsed = parseElement(contentElement.getAsJsonObject());
                    if (parsed != null) elements.add(parsed);
                }
            }
            result.add(new Page(
                    string(object, "id", "page_" + result.size()),
                    string(object, "chapter", "misc"),
                    string(object, "title", "Untitled Page"),
                    string(object, "subtitle", ""),
                    Status.parse(string(object, "status", "available")),
                    string(object, "icon", "minecraft:book"),
                    List.copyOf(elements)));
        }
        return result;
    }

    private static GuideElement parseElement(JsonObject object) {
        // The type is matched case-insensitively, and an object without "type" is read as a
        // paragraph.
        String type = string(object, "type", "paragraph").toLowerCase(Locale.ROOT);
        return switch (type) {
            case "paragraph" -> new Paragraph(string(object, "text", ""));
            case "heading" -> new Heading(string(object, "text", ""));
            case "bullets" -> new Bullets(strings(object.getAsJsonArray("entries")));
            case "callout" -> new Callout(string(object, "tone", "info"), string(object, "title", "Note"), string(object, "text", ""));
            case "items" -> new Items(parseItems(object.getAsJsonArray("entries")));
            case "keys" -> new Keys(parseKeys(object.getAsJsonArray("entries")));
            case "links" -> new Links(parseLinks(object.getAsJsonArray("entries")));
            // Carries no data of its own.
            case "toc" -> new TableOfContents();
            // Defaults to 6 when "height" is absent or null.
            case "spacer" -> new Spacer(integer(object, "height", 6));
            // Returns null instead of throwing, so one unknown element does not discard the page.
            default -> {
                NinshuOrigins.LOGGER.warn("Ignoring unknown guide element type '{}'", type);
                yield null;
            }
        };
    }

    private static List<ItemEntry> parseItems(JsonArray array) {
        List<ItemEntry> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            result.add(new ItemEntry(
                    string(object, "item", "minecraft:barrier"),
                    string(object, "label", "Item"),
                    string(object, "description", ""),
                    string(object, "target", "")));
        }
        return result;
    }

    private static List<KeyEntry> parseKeys(JsonArray array) {
        List<KeyEntry> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            result.add(new KeyEntry(string(object, "key", ""), string(object, "label", "Action"), string(object, "note", "")));
        }
        return result;
    }

    private static List<LinkEntry> parseLinks(JsonArray array) {
        List<LinkEntry> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            result.add(new LinkEntry(string(object, "target", "contents"), string(object, "label", "Open page"), string(object, "description", "")));
        }
        return result;
    }

    /**
     * Each entry must be a JSON primitive; a nested array or object makes getAsString throw and
     * aborts the load.
     */
    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array == null) return result;
        for (JsonElement element : array) {
            result.add(element.getAsString());
        }
        return List.copyOf(result);
    }

    /**
     * An explicit JSON null counts as absent. Number and boolean values are returned as their
     * string form.
     */
    private static String string(JsonObject object, String key, String fallback) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsString();
    }

    /**
     * A value that is not numeric makes getAsInt throw, which reaches load's catch and yields the
     * fallback guide.
     */
    private static int integer(JsonObject object, String key, int fallback) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    /**
     * The chapter's target and the page's id are both "guide_error", so indexOf on that target
     * finds the single fallback page at index 0.
     */
    private static GuideContent fallback(String reason) {
        Chapter chapter = new Chapter("help", "Guide Help", reason, "minecraft:book", "guide_error");
        Page page = new Page(
                "guide_error",
                "help",
                "Ninshu Player Guide",
                "The guide did not load",
                Status.WIP,
                "minecraft:barrier",
                List.of(
                        new Callout("warning", "The guide could not open", reason),
                        new Paragraph("You can keep playing. Close this screen and ask the server owner to check the latest.log file."))
        );
        return new GuideContent(List.of(chapter), List.of(page));
    }

    public List<Chapter> chapters() {
        return chapters;
    }

    public List<Page> pages() {
        return pages;
    }

    /**
     * Returns -1 for an id that no page has.
     */
    public int indexOf(String pageId) {
        return pageIndices.getOrDefault(pageId, -1);
    }

    public enum Status {
        AVAILABLE,
        PARTIAL,
        WIP,
        CREATIVE_ONLY,
        ADMIN_ONLY;

        /**
         * Matching ignores case, so "creative_only" gives CREATIVE_ONLY; any other text gives
         * AVAILABLE.
         */
        private static Status parse(String value) {
            try {
                return Status.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return AVAILABLE;
            }
        }
    }

    public record Chapter(String id, String title, String description, String icon, String target) {}

    public record Page(
            String id,
            String chapter,
            String title,
            String subtitle,
            Status status,
            String icon,
            List<GuideElement> content
    ) {}

    /**
     * Being sealed to these nine records lets a switch over GuideElement cover every case without
     * a default branch.
     */
    public sealed interface GuideElement permits
            Paragraph, Heading, Bullets, Callout, Items, Keys, Links, TableOfContents, Spacer {}

    public record Paragraph(String text) implements GuideElement {}
    public record Heading(String text) implements GuideElement {}
    public record Bullets(List<String> entries) implements GuideElement {}
    public record Callout(String tone, String title, String text) implements GuideElement {}
    public record Items(List<ItemEntry> entries) implements GuideElement {}
    public record Keys(List<KeyEntry> entries) implements GuideElement {}
    public record Links(List<LinkEntry> entries) implements GuideElement {}
    public record TableOfContents() implements GuideElement {}
    public record Spacer(int height) implements GuideElement {}

    public record ItemEntry(String item, String label, String description, String target) {}
    public record KeyEntry(String key, String label, String note) {}
    public record LinkEntry(String target, String label, String description) {}
}
