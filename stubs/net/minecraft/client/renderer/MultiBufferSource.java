// Stand-in for Minecraft 1.20.1's MultiBufferSource, written from this mod's calls. Buffers take vertices and draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** The game's buffers: take vertices, draw nothing. */
    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer m_6299_(RenderType type) { return VertexConsumer.NONE; }

        /** endBatch: nothing is queued. */
        public void m_109911_() {}
    }
}
