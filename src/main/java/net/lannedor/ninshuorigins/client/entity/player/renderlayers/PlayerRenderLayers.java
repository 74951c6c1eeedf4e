/*
 * Handles the client-side AddLayers event on the mod bus: for each skin name the event reports, it
 * takes that skin's PlayerRenderer and appends ten layers built from the renderer, its model and
 * the event context. Layers are added in a fixed order, and each renderer gets its own single
 * TBRenderLayer, which is also handed to that renderer's HairRenderLayer.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds the mod's player render layers to the renderer of every player skin. The hair layer reads
 * the tailed beast cloak layer of the same renderer.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PlayerRenderLayers {

    @SubscribeEvent
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        EntityRendererProvider.Context context = event.getContext();
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // Held as a raw RenderLayerParent and raw PlayerModel, so the layer constructors take
            // them without generic checks; this is why the method suppresses rawtypes and
            // unchecked warnings.
            RenderLayerParent parent = renderer;
            PlayerModel model = renderer.m_7200_();
            // Created before any layer is added and kept in a local so the very instance
            // registered on the renderer is the one given to HairRenderLayer; a second new
            // TBRenderLayer would hand the hair layer an object never added to any renderer.
            TBRenderLayer tbLayer = new TBRenderLayer(parent, model, context);
            // m_115326_ is called once per layer in this order, so FaceRenderLayer is added before
            // TBRenderLayer even though the latter object is created first.
            renderer.m_115326_(new FaceRenderLayer(parent, model, context));
            renderer.m_115326_(tbLayer);
            renderer.m_115326_(new HairRenderLayer(parent, model, context, tbLayer));
            renderer.m_115326_(new AccessoryGeoLayer(parent, model, context));
            renderer.m_115326_(new AkatsukiRenderLayer(parent, model, context));
            renderer.m_115326_(new JutsuLayer(parent, model, context));
            renderer.m_115326_(new RasenganItemLayer(parent, model, context));
            renderer.m_115326_(new RockFistGeoLayer(parent, model, context));
            renderer.m_115326_(new ByakuganChakraPointsGeoLayer(parent, model, context));
            renderer.m_115326_(new ButterflyModeLayer(parent, model, context));
        }
    }
}
