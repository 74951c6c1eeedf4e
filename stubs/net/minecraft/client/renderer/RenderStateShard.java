// Stand-in for Minecraft 1.20.1's RenderStateShard, written from this mod's calls. States are named values only.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;

    /**
     * The setup and clear runnables are dropped, so no shard here changes any render state; the
     * game's shard keeps them and runs them when a render type is set up and cleared.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) { this.f_110133_ = name; }

    @Override public String toString() { return f_110133_; }

    /**
     * These shader shards hold only a name, not the shader supplier the game's shards carry.
     */
    protected static final ShaderStateShard f_173066_ = new ShaderStateShard("entity_translucent");
    protected static final ShaderStateShard f_173073_ = new ShaderStateShard("eyes");
    protected static final ShaderStateShard f_173074_ = new ShaderStateShard("energy_swirl");
    protected static final ShaderStateShard f_234323_ = new ShaderStateShard("entity_translucent_emissive");
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("additive_transparency");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard("lightmap");
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard("no_lightmap");
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard("overlay");
    protected static final LayeringStateShard f_110118_ = new LayeringStateShard("polygon_offset_layering");
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering");
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always");
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("lequal");
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard("color_depth_write");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard("color_write");

    protected static class Named extends RenderStateShard {
        Named(String name) { super(name, () -> {}, () -> {}); }
    }
    protected static class ShaderStateShard extends Named { ShaderStateShard(String n) { super(n); } }
    protected static class TransparencyStateShard extends Named { TransparencyStateShard(String n) { super(n); } }
    protected static class CullStateShard extends Named { CullStateShard(String n) { super(n); } }
    protected static class LightmapStateShard extends Named { LightmapStateShard(String n) { super(n); } }
    protected static class OverlayStateShard extends Named { OverlayStateShard(String n) { super(n); } }
    protected static class LayeringStateShard extends Named { LayeringStateShard(String n) { super(n); } }
    protected static class DepthTestStateShard extends Named { DepthTestStateShard(String n) { super(n); } }
    protected static class WriteMaskStateShard extends Named { WriteMaskStateShard(String n) { super(n); } }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
        /**
         * Unlike the game's texture shard, whose text also lists blur and mipmap, this names only
         * the texture, and blur and mipmap are ignored.
         */
        @Override public String toString() { return "texture[" + texture + "]"; }
    }
}
