// Stand-in for Minecraft 1.20.1's numeric and array NBT tags (ByteTag ... LongArrayTag), one plain class for all.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * The text form here is the bare value, from String.valueOf or Arrays.toString, not Minecraft's
 * SNBT with type suffixes and prefixes such as 1b, 2.5f or [I;1,2].
 */
final class PrimitiveTag implements Tag {
    final byte id;
    final Object value; // Byte, Short, Integer, Long, Float, Double, byte[], int[], long[]

    PrimitiveTag(int id, Object value) { this.id = (byte) id; this.value = value; }

    Number num() { return value instanceof Number n ? n : 0; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() {
        Object v = value instanceof byte[] b ? b.clone() : value instanceof int[] i ? i.clone() : value instanceof long[] l ? l.clone() : value;
        return new PrimitiveTag(id, v);
    }
    @Override public String m_7916_() {
        if (value instanceof byte[] b) return Arrays.toString(b);
        if (value instanceof int[] i) return Arrays.toString(i);
        if (value instanceof long[] l) return Arrays.toString(l);
        return String.valueOf(value);
    }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) {
        return o instanceof PrimitiveTag p && p.id == id && Arrays.deepEquals(new Object[]{value}, new Object[]{p.value});
    }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{value}); }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> { byte[] b = (byte[]) value; out.writeInt(b.length); out.write(b); }
            case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int x : a) out.writeInt(x); }
            case 12 -> { long[] a = (long[]) value; out.writeInt(a.length); for (long x : a) out.writeLong(x); }
            default -> throw new IOException("bad tag id " + id);
        }
    }

    static PrimitiveTag read(int id, DataInput in) throws IOException {
        return switch (id) {
            case 1 -> new PrimitiveTag(id, in.readByte());
            case 2 -> new PrimitiveTag(id, in.readShort());
            case 3 -> new PrimitiveTag(id, in.readInt());
            case 4 -> new PrimitiveTag(id, in.readLong());
            case 5 -> new PrimitiveTag(id, in.readFloat());
            case 6 -> new PrimitiveTag(id, in.readDouble());
            case 7 -> { byte[] b = new byte[in.readInt()]; in.readFully(b); yield new PrimitiveTag(id, b); }
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new PrimitiveTag(id, a); }
            case 12 -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new PrimitiveTag(id, a); }
            default -> throw new IOException("bad tag id " + id);
        };
    }
}
