// Stand-in for Forge 47's RegisterGuiOverlaysEvent, written from this mod's calls. Overlays join the given ordered list
// under the mod's namespace.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) { this.overlays = overlays; }

    public void registerAboveAll(String id, IGuiOverlay overlay) { overlays.add(new NamedGuiOverlay(new ResourceLocation("ninshuorigins", id), overlay)); }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        int at = 0;
        while (at < overlays.size() && !overlays.get(at).id().equals(other)) at++;
        overlays.add(at, new NamedGuiOverlay(new ResourceLocation("ninshuorigins", id), overlay));
    }
}
