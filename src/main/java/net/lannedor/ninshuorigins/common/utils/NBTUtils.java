/*
 * Writes and reads typed values in a CompoundTag, picking the tag call by matching a type string
 * against fully qualified class names such as "java.lang.Integer". A value must be read back with
 * the same name and type string it was written with.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class NBTUtils {

    // type is the fully qualified class name of the value
    public static void  setData(CompoundTag tag, String name, String type, Object value) {

        // Each branch casts value to its own type, so a value of another class throws
        // ClassCastException, and null throws NullPointerException in the primitive branches.
        if(type.equals(Integer.class.getName())) {
            tag.m_128405_(name, (int) value);
        } else if(type.equals(Boolean.class.getName())) {
            tag.m_128379_(name, (boolean) value);
        } else if(type.equals(String.class.getName())) {
            tag.m_128359_(name, (String) value);
        } else if(type.equals(Float.class.getName())) {
            tag.m_128350_(name, (float) value);
        } else if(type.equals(Double.class.getName())) {
            tag.m_128347_(name, (double) value);
        } else if(type.equals(Long.class.getName())) {
            tag.m_128356_(name, (long) value);
        } else if(type.equals(CompoundTag.class.getName())) {
            tag.m_128365_(name, (CompoundTag) value);
        } else if(type.equals(UUID.class.getName())) {
            // A UUID is split into two longs, so the name "owner" writes "owner_Most" and
            // "owner_Least".
            UUID uuid = (UUID) value;
            tag.m_128356_(name + "_Most", uuid.getMostSignificantBits());
            tag.m_128356_(name + "_Least", uuid.getLeastSignificantBits());
        }
    }

    public static Object getData(CompoundTag tag, String name, String type) {

        // This stays null when type matches none of the branches, so callers must check it before
        // casting.
        Object value = null;

        if(type.equals(Integer.class.getName())) {
            value = tag.m_128451_(name);
        } else if(type.equals(Boolean.class.getName())) {
            value = tag.m_128471_(name);
        } else if(type.equals(String.class.getName())) {
            value = tag.m_128461_(name);
        } else if(type.equals(Float.class.getName())) {
            value = tag.m_128457_(name);
        } else if(type.equals(Double.class.getName())) {
            value = tag.m_128459_(name);
        } else if(type.equals(Long.class.getName())) {
            value = tag.m_128454_(name);
        } else if(type.equals(CompoundTag.class.getName())) {
            value = tag.m_128423_(name);
        } else if(type.equals(UUID.class.getName())) {
            // Rebuilds the UUID from the two suffixed longs that setData wrote.
            long mostBits = tag.m_128454_(name + "_Most");
            long leastBits = tag.m_128454_(name + "_Least");
            value = new UUID(mostBits, leastBits);
        }
        return value;
    }

}
