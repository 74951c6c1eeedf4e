// Stand-in for Minecraft Forge 47's RegisterEvent, written from this mod's calls.
package net.minecraftforge.registries;

/** Fired by the host on the mod bus once per registry. */
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
    private final ForgeRegistry<?> registry;
    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }
    public ForgeRegistry<?> getForgeRegistry() { return registry; }
}
