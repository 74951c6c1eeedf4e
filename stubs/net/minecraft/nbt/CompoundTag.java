// Stand-in for Minecraft 1.20.1's CompoundTag, written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keys keep insertion order here because they sit in a LinkedHashMap, so write and the text form
 * list them in the order they were put. Minecraft's CompoundTag keeps them in a HashMap, whose
 * order is not fixed.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number num(String key) { return tags.get(key) instanceof PrimitiveTag p ? p.num() : 0; }
    private Object raw(String key) { return tags.get(key) instanceof PrimitiveTag p ? p.value : null; }

    // ---- put ----
    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public Tag put(String key, Tag value) { return m_128365_(key, value); }
    /** putByte */
    public void m_128344_(String key, byte v) { put(key, new PrimitiveTag(1, v)); }
    /** putInt */
    public void m_128405_(String key, int v) { put(key, new PrimitiveTag(3, v)); }
    public void putInt(String key, int v) { m_128405_(key, v); }
    /** putLong */
    public void m_128356_(String key, long v) { put(key, new PrimitiveTag(4, v)); }
    /** putFloat */
    public void m_128350_(String key, float v) { put(key, new PrimitiveTag(5, v)); }
    public void putFloat(String key, float v) { m_128350_(key, v); }
    /** putDouble */
    public void m_128347_(String key, double v) { put(key, new PrimitiveTag(6, v)); }
    /** putString */
    public void m_128359_(String key, String v) { put(key, StringTag.m_129297_(v)); }
    /** putBoolean */
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void putBoolean(String key, boolean v) { m_128379_(key, v); }
    /** putUUID */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        put(key, new PrimitiveTag(11, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    public void putUUID(String key, UUID id) { m_128362_(key, id); }

    // ---- get ----
    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** getByte */
    public byte m_128445_(String key) { return num(key).byteValue(); }
    /** getShort */
    public short m_128448_(String key) { return num(key).shortValue(); }
    /** getInt */
    public int m_128451_(String key) { return num(key).intValue(); }
    public int getInt(String key) { return m_128451_(key); }
    /** getLong */
    public long m_128454_(String key) { return num(key).longValue(); }
    /** getFloat */
    public float m_128457_(String key) { return num(key).floatValue(); }
    public float getFloat(String key) { return m_128457_(key); }
    /** getDouble */
    public double m_128459_(String key) { return num(key).doubleValue(); }
    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public boolean getBoolean(String key) { return m_128471_(key); }
    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    /** getByteArray */
    public byte[] m_128463_(String key) { return raw(key) instanceof byte[] b ? b : new byte[0]; }
    /** getIntArray */
    public int[] m_128465_(String key) { return raw(key) instanceof int[] a ? a : new int[0]; }
    /** getCompound */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public CompoundTag getCompound(String key) { return m_128469_(key); }
    /** getList(key, elementType) */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }
    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }
    public UUID getUUID(String key) { return m_128342_(key); }
    /** hasUUID */
    public boolean m_128403_(String key) { return raw(key) instanceof int[] a && a.length == 4; }
    public boolean hasUUID(String key) { return m_128403_(key); }

    // ---- keys ----
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean contains(String key) { return m_128441_(key); }
    /** contains(key, type); 99 = any number */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        int id = t.m_7060_();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }
    public boolean contains(String key, int type) { return m_128425_(key, type); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }
    /** merge */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    // ---- Tag ----
    @Override public byte m_7060_() { return TAG_COMPOUND; }
    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }
    /**
     * Keys are written unquoted here, while Minecraft's text form quotes any key with characters
     * other than letters, digits and ._+-.
     */
    @Override public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }
}
