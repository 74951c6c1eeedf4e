// Stand-in for Minecraft 1.20.1's NbtIo, written from this mod's calls (plus the plain NBT binary form FriendlyByteBuf uses).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class NbtIo {
    /** readCompressed(InputStream): gzip'd named root compound */
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
    }

    /** read: an unnamed-or-named root compound (type byte, name, payload). */
    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        // A leading zero byte (an end tag) yields null here, while Minecraft's NbtIo.read throws
        // an IOException because that root is not a compound.
        if (id == 0) return null;
        in.readUTF();
        if (readTag(id, in, 0) instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    static Tag readTag(int id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tag too deep");
        switch (id) {
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readTag(type, in, depth + 1));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String name = in.readUTF();
                    c.put(name, readTag(t, in, depth + 1));
                }
                return c;
            }
            default: return PrimitiveTag.read(id, in);
        }
    }
}
