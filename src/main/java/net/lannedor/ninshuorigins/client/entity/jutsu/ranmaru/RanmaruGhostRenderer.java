/*
 * Renders chakra ghosts as a humanoid mob with no shadow, an empty texture and no render type for
 * the body itself, and attaches RanmaruGhostChakraPointsLayer so that the chakra points are what
 * gets drawn.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.ranmaru;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru.ChakraGhost;

import org.jetbrains.annotations.Nullable;

public class RanmaruGhostRenderer extends MobRenderer<ChakraGhost, HumanoidModel<ChakraGhost>> {

    private static final ResourceLocation EMPTY_TEXTURE = new ResourceLocation("ninshuorigins",
            "textures/entity/ranmaru/chakra_ghost_empty.png");

    public RanmaruGhostRenderer(EntityRendererProvider.Context context) {
        // The humanoid model is baked from the context's m_174023_ with ModelLayers.f_171162_. The
        // 0.0f is the shadow radius, so the ghost casts no shadow.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.0f);
        m_115326_(new RanmaruGhostChakraPointsLayer(this));
    }

    @Nullable
    @Override
    protected RenderType m_7225_(ChakraGhost ghost, boolean bodyVisible, boolean translucent,
            boolean glowing) {
        // Returning null gives the body model no render type, which leaves the chakra-point layer
        // as the drawn part.
        return null;
    }

    @Override
    public ResourceLocation m_5478_(ChakraGhost entity) {
        return EMPTY_TEXTURE;
    }

}
