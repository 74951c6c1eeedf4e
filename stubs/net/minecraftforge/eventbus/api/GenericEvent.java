// Stand-in for Minecraft Forge 47's GenericEvent, written from this mod's calls.
package net.minecraftforge.eventbus.api;

public class GenericEvent<T> extends Event {
    private final Class<T> type;
    public GenericEvent(Class<T> type) { this.type = type; }
    public java.lang.reflect.Type getGenericType() { return type; }
}
