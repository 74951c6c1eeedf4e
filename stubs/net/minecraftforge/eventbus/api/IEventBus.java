// Stand-in for Minecraft Forge 47's IEventBus, written from this mod's calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);
    boolean post(Event event);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, java.util.function.Consumer<T> listener);
}
