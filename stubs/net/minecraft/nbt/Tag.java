// Stand-in for Minecraft 1.20.1's Tag, written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_COMPOUND = 10;

    /** copy */
    Tag m_6426_();
    /** getAsString */
    String m_7916_();

    /** getId (the NBT type byte); used by the stand-in's own NBT IO. */
    byte m_7060_();
    void write(DataOutput out) throws IOException;
}
