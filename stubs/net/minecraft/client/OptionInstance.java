// Stand-in for Minecraft 1.20.1's OptionInstance, written from this mod's calls. One option's value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }
}
