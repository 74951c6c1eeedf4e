/*
 * Renders ByakuganVisionArmor as GeckoLib armor using the chakraXray render type from
 * NinshuRenderType. A static flag, toggled by beginMaskRender and endMaskRender, can be read by
 * other code through isRenderingMask.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.NinshuRenderType;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ByakuganVisionArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ByakuganVisionRenderer extends GeoArmorRenderer<ByakuganVisionArmor> {

    /**
     * Static, so a single flag is shared across all instances and threads. It is set only by
     * beginMaskRender and cleared only by endMaskRender, so a missed end call leaves it true for
     * every later query.
     */
    private static boolean RENDERING_MASK = false;

    public ByakuganVisionRenderer() {
        super(new ByakuganVisionModel());
    }

    public static void beginMaskRender() {
        RENDERING_MASK = true;
    }

    public static void endMaskRender() {
        RENDERING_MASK = false;
    }

    public static boolean isRenderingMask() {
        return RENDERING_MASK;
    }

    /**
     * Builds the render type through NinshuRenderType.chakraXray with the armor texture. The
     * buffer source and partial tick are not used.
     */
    @Override
    public RenderType getRenderType(ByakuganVisionArmor animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        if(RENDERING_MASK){
            return NinshuRenderType.chakraXray(texture);
        }
        return NinshuRenderType.chakraXray(texture);
    }
}
