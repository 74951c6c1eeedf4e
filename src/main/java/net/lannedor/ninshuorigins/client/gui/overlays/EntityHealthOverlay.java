/*
 * Subscribes a static handler to RenderGuiOverlayEvent.Pre through Mod.EventBusSubscriber for mod
 * id ninshuorigins, limited to Dist.CLIENT.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public class EntityHealthOverlay {

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiOverlayEvent.Pre event) {
    }
}
