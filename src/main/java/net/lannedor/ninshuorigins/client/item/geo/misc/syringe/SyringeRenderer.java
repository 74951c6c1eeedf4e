/*
 * Renders SyringeItem with GeckoLib, using SyringeModel for geometry and animation but choosing
 * the texture for each rendered stack.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.syringe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.item.dna.SyringeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SyringeRenderer extends GeoItemRenderer<SyringeItem> {
    private static final ResourceLocation EMPTY_TEXTURE = new ResourceLocation("ninshuorigins", "textures/item/misc/syringe.png");
    private static final ResourceLocation FILLED_TEXTURE = new ResourceLocation("ninshuorigins", "textures/item/misc/syringefull.png");

    public SyringeRenderer() {
        super(new SyringeModel());
    }

    /**
     * Asks SyringeItem whether the stack being rendered is filled; a filled stack gets
     * syringefull.png and any other stack gets syringe.png.
     */
    @Override
    public ResourceLocation getTextureLocation(SyringeItem animatable) {
        ItemStack stack = getCurrentItemStack();
        return SyringeItem.isFilled(stack) ? FILLED_TEXTURE : EMPTY_TEXTURE;
    }
}
