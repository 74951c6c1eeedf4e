// Stand-in for Minecraft 1.20.1's Property, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
    }

    public String m_61708_() { return name; }

    public abstract Collection<T> m_6908_();

    @Override public String toString() { return name; }
}
