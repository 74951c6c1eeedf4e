// Stand-in for Minecraft Forge 47's FMLClientSetupEvent, written from this mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event {
}
