// Stand-in for Forge 47's ClientPlayerNetworkEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The local player leaves the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
