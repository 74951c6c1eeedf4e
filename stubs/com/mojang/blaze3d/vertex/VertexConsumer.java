// Stand-in for Minecraft 1.20.1's VertexConsumer, written from this mod's calls. Nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer NONE = new VertexConsumer() {};

    // vertex, color, uv, overlayCoords, uv2, normal, endVertex, defaultColor, unsetDefaultColor: nothing is drawn.
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_7122_(int u, int v) { return this; }
    default VertexConsumer m_7120_(int u, int v) { return this; }
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }
    default void m_5752_() {}
    default void m_7404_(int red, int green, int blue, int alpha) {}
    default void m_141991_() {}

    /** putBulkData (Forge's form): takes a quad's vertices, draws nothing. */
    default void putBulkData(PoseStack.Pose pose, net.minecraft.client.renderer.block.model.BakedQuad quad, float red, float green, float blue, float alpha,
                             int packedLight, int packedOverlay, boolean readExistingColor) {
    }
}
