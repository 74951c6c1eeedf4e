// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (on Netty's ByteBuf), written from this mod's calls: a plain growable byte buffer.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex, writerIndex;

    /** An empty buffer: what is written can then be read back. */
    public FriendlyByteBuf() { data = new byte[64]; }

    private ByteBuffer put(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n + 16));
        ByteBuffer b = ByteBuffer.wrap(data, writerIndex, n);
        writerIndex += n;
        return b;
    }
    private ByteBuffer take(int n) {
        if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        ByteBuffer b = ByteBuffer.wrap(data, readerIndex, n);
        readerIndex += n;
        return b;
    }

    // ---- Netty ByteBuf basics ----
    public FriendlyByteBuf writeBoolean(boolean v) { put(1).put((byte) (v ? 1 : 0)); return this; }
    public boolean readBoolean() { return take(1).get() != 0; }
    public FriendlyByteBuf writeByte(int v) { put(1).put((byte) v); return this; }
    public byte readByte() { return take(1).get(); }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { put(4).putInt(v); return this; }
    public int readInt() { return take(4).getInt(); }
    public FriendlyByteBuf writeLong(long v) { put(8).putLong(v); return this; }
    public long readLong() { return take(8).getLong(); }
    public FriendlyByteBuf writeFloat(float v) { put(4).putFloat(v); return this; }
    public float readFloat() { return take(4).getFloat(); }
    public FriendlyByteBuf writeDouble(double v) { put(8).putDouble(v); return this; }
    public double readDouble() { return take(8).getDouble(); }
    public FriendlyByteBuf writeBytes(byte[] b) { put(b.length).put(b); return this; }
    public byte[] readBytes(int n) { byte[] b = new byte[n]; take(n).get(b); return b; }

    // ---- FriendlyByteBuf ----
    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public FriendlyByteBuf writeVarInt(int v) { return m_130130_(v); }
    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }
    public int readVarInt() { return m_130242_(); }

    /** writeUtf(s, maxLength) */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Only the character count is checked here. Minecraft also rejects UTF-8 output longer
        // than max*3 bytes, and it throws Netty's EncoderException.
        if (s.length() > max) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        return writeBytes(b);
    }
    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /** readUtf(maxLength) */
    public String m_130136_(int max) {
        // The bytes are read before any size check. Minecraft first rejects a negative length, or
        // one over max*3, with a DecoderException.
        String s = new String(readBytes(readVarInt()), StandardCharsets.UTF_8);
        if (s.length() > max) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return m_130085_(id); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
    public ResourceLocation readResourceLocation() { return m_130281_(); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return writeVarInt(e.ordinal()); }
    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            NbtIo.write(tag, new DataOutputStream(bytes));
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /** readNbt */
    public CompoundTag m_130260_() { return m_130261_(); }
    /** readAnySizeNbt */
    public CompoundTag m_130261_() {
        // readNbt also lands here, so it has no size cap, while Minecraft's readNbt caps the
        // accounted size at 2097152.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
            int before = in.available();
            CompoundTag tag = NbtIo.read(new DataInputStream(in));
            readerIndex += before - in.available();
            return tag;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** writeItem */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The whole saved stack goes out as one compound here. Minecraft writes the item id as a
        // VarInt, then the count as a byte, then only the share tag.
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }
    /** readItem */
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
}
