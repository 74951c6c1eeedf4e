// Stand-in for Minecraft Forge 47's RegisterCapabilitiesEvent, written from this mod's calls.
package net.minecraftforge.common.capabilities;

/** Fired by the host on the mod bus; capabilities need no registration here. */
public class RegisterCapabilitiesEvent extends net.minecraftforge.eventbus.api.Event {
    public <T> void register(Class<T> type) { }
}
