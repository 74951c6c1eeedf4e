/*
 * Supplies RenderType variants for textured entity quads; the ones built here share one vertex
 * format, QUADS mode and a 256 buffer size, and differ in their shader, transparency, depth-test,
 * depth-write and layering shards. Most variants are static Function fields, each a lambda passed
 * through a Util helper, and their public getters only apply the field to a texture.
 * eyeDecalDepth, eyeDecalDepthEmissive, chakraXray and translucentNoDepth instead assemble a new
 * state on every call, and depthCutout hands off to a RenderType factory. getGlowing is the one
 * getter that branches: it asks RenderUtils whether an Iris shader is active and picks between two
 * glowing fields.
 */
package net.lannedor.ninshuorigins.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat.Mode;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.utils.RenderUtils;

/**
 * Extending RenderType lets the static builders refer to its inherited shard constants and to
 * m_173215_ without qualification, as GLOWING_SHADER_USE does.
 */
public class NinshuRenderType extends RenderType {

    /**
     * Hands every argument straight to RenderType; the two booleans are affectsCrumbling and
     * sortOnUpload, in the order the eyeDecalDepth call labels for m_173215_.
     */
    public NinshuRenderType(String name, VertexFormat vertexFormat, Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, vertexFormat, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    // --- GLOWING ---

    private static final Function<ResourceLocation, RenderType> GLOWING_SHADER_USE = net.minecraft.Util.m_143827_((resourceLocation) -> {
        // State for the shader-pack branch of getGlowing; it matches GLOWING shard for shard
        // except that its shader shard is f_234323_ rather than f_173074_.
        RenderType.CompositeState compositeState = RenderType.CompositeState.m_110628_()
                .m_173292_(f_234323_)
                .m_173290_(new RenderStateShard.TextureStateShard(resourceLocation, false, false))
                .m_110685_(f_110139_)
                .m_110661_(f_110110_)
                .m_110671_(f_110153_)
                .m_110677_(f_110154_)
                .m_110669_(f_110119_)
                .m_110691_(true);

        // Crumbling and sortOnUpload are both true, the same flags as GLOWING, so only the state
        // and the name string tell the two apart.
        return m_173215_(
                "ninshuorigins:glowing_shader_use",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                compositeState
        );
    });

    /**
     * Underlay form of GLOWING with the same shader, blend, cull, lightmap and overlay shards. It
     * sets the m_110663_ shard f_110113_ where GLOWING sets the m_110669_ shard f_110119_, and it
     * passes false to m_110691_.
     */
    private static final Function<ResourceLocation, RenderType> GLOWING_UNDERLAY = net.minecraft.Util.m_143827_((resourceLocation) -> {
        RenderType.CompositeState compositeState = RenderType.CompositeState.m_110628_()
                .m_173292_(NinshuRenderType.f_173074_)
                .m_173290_(new RenderStateShard.TextureStateShard(resourceLocation, false, false))
                .m_110685_(NinshuRenderType.f_110139_)
                .m_110661_(NinshuRenderType.f_110110_)
                .m_110671_(NinshuRenderType.f_110153_)
                .m_110677_(NinshuRenderType.f_110154_)
                .m_110663_(NinshuRenderType.f_110113_)
                .m_110691_(false);

        // Unlike the other glowing types, crumbling is false here.
        return m_173215_(
                "ninshuorigins:glowing_underlay",
                DefaultVertexFormat.f_85812_,
                Mode.QUADS,
                256,
                false,
                true,
                compositeState
        );
    });

    /**
     * Default glowing type, which getGlowing returns whenever RenderUtils reports no active Iris
     * shader.
     */
    private static final Function<ResourceLocation, RenderType> GLOWING = net.minecraft.Util.m_143827_((resourceLocation) -> {
        RenderType.CompositeState compositeState = RenderType.CompositeState.m_110628_()
                .m_173292_(NinshuRenderType.f_173074_)
                .m_173290_(new RenderStateShard.TextureStateShard(resourceLocation, false, false))
                .m_110685_(NinshuRenderType.f_110139_)
                .m_110661_(NinshuRenderType.f_110110_)
                .m_110671_(NinshuRenderType.f_110153_)
                .m_110677_(NinshuRenderType.f_110154_)
                .m_110669_(NinshuRenderType.f_110119_)
                .m_110691_(true);

        return m_173215_(
                "ninshuorigins:glowing",
                DefaultVertexFormat.f_85812_,
                Mode.QUADS,
                256,
                true,
                true,
                compositeState
        );
    });

    /**
     * Keeps the shader-pack shader f_234323_ and the glowing blend shards. In place of the
     * m_110669_ layering shard it sets m_110663_ to f_110113_ and m_110687_ to f_110115_, which is
     * the shard the translucent variants below mark as no depth write.
     */
    private static final Function<ResourceLocation, RenderType> GLOWING_DEPTH_SAFE = net.minecraft.Util.m_143827_(tex -> m_173215_(
            "ninshuorigins:glowing_depth_safe",
            DefaultVertexFormat.f_85812_, Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_234323_)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(f_110139_)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110677_(f_110154_)
                    .m_110663_(NinshuRenderType.f_110113_)
                    .m_110687_(NinshuRenderType.f_110115_)
                    .m_110691_(true)
    ));

    /**
     * Same layout and flags as GLOWING_DEPTH_SAFE, but with shader f_173073_ and transparency
     * shard f_110135_ instead of f_234323_ and f_110139_.
     */
    private static final Function<ResourceLocation, RenderType> EYES_DEPTH_SAFE = net.minecraft.Util.m_143827_(tex -> m_173215_(
            "ninshuorigins:eyes_depth_safe",
            DefaultVertexFormat.f_85812_,
            Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(NinshuRenderType.f_173073_)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(NinshuRenderType.f_110135_)
                    .m_110661_(NinshuRenderType.f_110110_)
                    .m_110671_(NinshuRenderType.f_110153_)
                    .m_110677_(NinshuRenderType.f_110154_)
                    .m_110663_(NinshuRenderType.f_110113_)
                    .m_110687_(NinshuRenderType.f_110115_)
                    .m_110691_(true)
    ));

    // --- SPECIALIZED RENDERERS ---

    private static final Function<ResourceLocation, RenderType> TRANSLUCENT_DEPTH_WRITE = net.minecraft.Util.m_143827_(tex -> m_173215_(
            "ninshuorigins:entity_translucent_depth_write",
            DefaultVertexFormat.f_85812_,
            Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(RenderType.f_173066_)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(RenderType.f_110139_)
                    .m_110661_(RenderType.f_110110_)
                    .m_110671_(RenderType.f_110152_)
                    .m_110677_(RenderType.f_110154_)
                    .m_110663_(RenderType.f_110113_)
                    .m_110687_(RenderType.f_110114_) // Write to depth
                    .m_110691_(true)
    ));

    /**
     * Differs from TRANSLUCENT_DEPTH_WRITE only in its m_110687_ shard, f_110115_ here against
     * f_110114_ there; every other shard and flag matches.
     */
    private static final Function<ResourceLocation, RenderType> TRANSLUCENT_NO_DEPTH_WRITE = net.minecraft.Util.m_143827_(tex -> m_173215_(
            "ninshuorigins:entity_translucent_no_depth_write",
            DefaultVertexFormat.f_85812_,
            Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(RenderType.f_173066_)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(RenderType.f_110139_)
                    .m_110661_(RenderType.f_110110_)
                    .m_110671_(RenderType.f_110152_)
                    .m_110677_(RenderType.f_110154_)
                    .m_110663_(RenderType.f_110113_)
                    .m_110687_(RenderType.f_110115_) // No depth write
                    .m_110691_(true)
    ));

    /**
     * TRANSLUCENT_NO_DEPTH_WRITE with the m_110669_ shard f_110119_ added, the same layering shard
     * that GLOWING and GLOWING_SHADER_USE set.
     */
    private static final Function<ResourceLocation, RenderType> TRANSLUCENT_NO_DEPTH_WRITE_OFFSET = net.minecraft.Util.m_143827_(tex -> m_173215_(
            "ninshuorigins:entity_translucent_no_depth_write_offset",
            DefaultVertexFormat.f_85812_,
            Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(RenderType.f_173066_)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(RenderType.f_110139_)
                    .m_110661_(RenderType.f_110110_)
                    .m_110671_(RenderType.f_110152_)
                    .m_110677_(RenderType.f_110154_)
                    .m_110663_(RenderType.f_110113_)
                    .m_110687_(RenderType.f_110115_) // No depth write
                    .m_110669_(RenderType.f_110119_) // View offset layering
                    .m_110691_(true)
    ));

    // --- HELPERS ---

    public static RenderType getGlowing(ResourceLocation texture) {
        // The check runs on every call, so turning an Iris shader on or off changes the returned
        // type from the next call on. Both fields stay built, and each receives the same texture.
        if (RenderUtils.isIrisShaderActive()) {
            return GLOWING_SHADER_USE.apply(texture);
        }
        return GLOWING.apply(texture);
    }

    public static RenderType getGlowingUnderlay(ResourceLocation texture) {
        // The underlay does not branch on Iris, so a caller pairing it with getGlowing gets this
        // one underlay in both cases.
        return GLOWING_UNDERLAY.apply(texture);
    }

    public static RenderType depthCutout(ResourceLocation tex) {
        // Builds no state here; the shards are whatever the RenderType factory m_110458_ gives for
        // this texture.
        return net.minecraft.client.renderer.RenderType.m_110458_(tex);
    }

    public static RenderType eyesDepthSafe(ResourceLocation texture) {
        return EYES_DEPTH_SAFE.apply(texture);
    }

    public static RenderType glowingDepthSafe(ResourceLocation texture) {
        return GLOWING_DEPTH_SAFE.apply(texture);
    }

    public static RenderType translucentDepthWrite(ResourceLocation texture) {
        return TRANSLUCENT_DEPTH_WRITE.apply(texture);
    }

    public static RenderType translucentNoDepthWrite(ResourceLocation texture) {
        return TRANSLUCENT_NO_DEPTH_WRITE.apply(texture);
    }

    public static RenderType translucentNoDepthWriteOffset(ResourceLocation texture) {
        return TRANSLUCENT_NO_DEPTH_WRITE_OFFSET.apply(texture);
    }

    public static RenderType eyeDecalDepth(ResourceLocation tex) {
        // Unlike the field-backed getters, this constructs a new composite state and RenderType on
        // every call. The shards match TRANSLUCENT_NO_DEPTH_WRITE plus an m_110669_ shard
        // f_110118_, where TRANSLUCENT_NO_DEPTH_WRITE_OFFSET uses f_110119_, and crumbling is
        // false.
        return RenderType.m_173215_(
                "ninshu_eye_decal_depth",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                false, // crumbling
                true,  // sortOnUpload
                RenderType.CompositeState.m_110628_()
                        .m_173292_(RenderStateShard.f_173066_)
                        .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                        .m_110685_(RenderStateShard.f_110139_)
                        .m_110663_(RenderStateShard.f_110113_)
                        .m_110687_(RenderStateShard.f_110115_)
                        .m_110669_(RenderStateShard.f_110118_)
                        .m_110661_(RenderStateShard.f_110110_)
                        .m_110671_(RenderStateShard.f_110152_)
                        .m_110677_(RenderStateShard.f_110154_)
                        .m_110691_(true)
        );
    }

    public static RenderType eyeDecalDepthEmissive(ResourceLocation tex) {
        // Uses the same shards in the same order and the same flags as eyeDecalDepth; the two
        // differ only in their name string.
        return RenderType.m_173215_(
                "ninshu_eye_decal_depth_emissive",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(RenderStateShard.f_173066_)
                        .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                        .m_110685_(RenderStateShard.f_110139_)
                        .m_110663_(RenderStateShard.f_110113_)
                        .m_110687_(RenderStateShard.f_110115_)
                        .m_110669_(RenderStateShard.f_110118_)
                        .m_110661_(RenderStateShard.f_110110_)
                        .m_110671_(RenderStateShard.f_110152_)
                        .m_110677_(RenderStateShard.f_110154_)
                        .m_110691_(true)
        );
    }

    public static RenderType chakraXray(ResourceLocation texture) {
        // Differs from TRANSLUCENT_NO_DEPTH_WRITE only in the m_110663_ shard, f_110111_ in place
        // of f_110113_, and it is built anew on each call.
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                .m_173292_(RenderStateShard.f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(RenderStateShard.f_110139_)
                .m_110661_(RenderStateShard.f_110110_)
                .m_110671_(RenderStateShard.f_110152_)
                .m_110677_(RenderStateShard.f_110154_)
                .m_110663_(RenderStateShard.f_110111_)
                .m_110687_(RenderStateShard.f_110115_)   // no depth write
                .m_110691_(true);

        return RenderType.m_173215_(
                "ninshu_chakra_xray",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                state
        );
    }

    public static RenderType translucentNoDepth(ResourceLocation texture) {
        // Same shards as chakraXray, f_110111_ for m_110663_ included, but no m_110687_ shard is
        // set, so that slot keeps whatever the builder starts with.
        RenderType.CompositeState compositeState = RenderType.CompositeState.m_110628_()
                .m_173292_(RenderType.f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))

                .m_110685_(RenderType.f_110139_)

                .m_110663_(RenderType.f_110111_)

                .m_110661_(RenderType.f_110110_)
                .m_110671_(RenderType.f_110152_)
                .m_110677_(RenderType.f_110154_)

                .m_110691_(true);

        return RenderType.m_173215_(
                "ninshuorigins:translucent_no_depth",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                compositeState
        );
    }
}
