// Stand-in for Minecraft 1.20.1's GsonHelper, written from this mod's calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private static JsonElement need(JsonObject json, String key) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key);
        return json.get(key);
    }

    /** convertToJsonObject */
    public static JsonObject m_13918_(JsonElement e, String name) {
        if (e == null || !e.isJsonObject()) throw new JsonSyntaxException("Expected " + name + " to be a JsonObject");
        return e.getAsJsonObject();
    }
    /** getAsJsonObject */
    public static JsonObject m_13930_(JsonObject json, String key) { return m_13918_(need(json, key), key); }
    /** getAsJsonArray / getAsJsonArray(default) */
    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = need(json, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }
    public static JsonArray m_13832_(JsonObject json, String key, JsonArray fallback) { return json.has(key) ? m_13933_(json, key) : fallback; }
    /** getAsString / getAsString(default) */
    public static String m_13906_(JsonObject json, String key) { return need(json, key).getAsString(); }
    /**
     * The game throws JsonSyntaxException when a value has the wrong type; these readers leave
     * that case to Gson's getAs calls, which throw other exceptions.
     */
    public static String m_13851_(JsonObject json, String key, String fallback) { return json.has(key) ? m_13906_(json, key) : fallback; }
    /** getAsInt / getAsInt(default) */
    public static int m_13927_(JsonObject json, String key) { return need(json, key).getAsInt(); }
    public static int m_13824_(JsonObject json, String key, int fallback) { return json.has(key) ? m_13927_(json, key) : fallback; }
    /** getAsBoolean(default) */
    public static boolean m_13855_(JsonObject json, String key, boolean fallback) { return json.has(key) ? need(json, key).getAsBoolean() : fallback; }
}
