// Stand-in for Minecraft 1.20.1's RenderType, written from this mod's calls. A render type is a name and a state; nothing is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final CompositeState state;

    /**
     * Format, mode, buffer size, crumbling and sorting flags and both runnables are all dropped
     * here, leaving a type with a name and no state.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this(name, null);
    }

    private RenderType(String name, CompositeState state) {
        super(name, () -> {}, () -> {});
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state);
    }

    private static RenderType named(String name, ResourceLocation texture) { return new RenderType(name + "[" + texture + "]", null); }

    /**
     * Each call makes a new type named with its texture, so two calls with one texture give
     * unequal objects, whereas the game caches one type per texture.
     */
    public static RenderType m_110452_(ResourceLocation texture) { return named("entity_cutout", texture); }
    public static RenderType m_110458_(ResourceLocation texture) { return named("entity_cutout_no_cull", texture); }
    public static RenderType m_110470_(ResourceLocation texture) { return named("entity_translucent_cull", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return named("entity_translucent", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return named("eyes", texture); }

    @Override public String toString() { return f_110133_ + (state == null ? "" : state.toString()); }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) { this.shards = shards; this.outline = outline; }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override public String toString() { return shards + (outline ? "+outline" : ""); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();
            /**
             * Shards are appended in call order, so setting one kind twice keeps both; the game's
             * builder has one slot per kind with defaults, and a second set replaces the first.
             */
            private CompositeStateBuilder add(RenderStateShard s) { shards.add(s); return this; }

            public CompositeStateBuilder m_173292_(ShaderStateShard s) { return add(s); }
            public CompositeStateBuilder m_173290_(TextureStateShard s) { return add(s); }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { return add(s); }
            public CompositeStateBuilder m_110661_(CullStateShard s) { return add(s); }
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { return add(s); }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { return add(s); }
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { return add(s); }
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { return add(s); }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { return add(s); }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(new ArrayList<>(shards), outline); }
        }
    }
}
