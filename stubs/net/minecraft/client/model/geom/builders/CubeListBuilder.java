// Stand-in for Minecraft 1.20.1's CubeListBuilder, written from this mod's calls. Cubes are recorded only.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    private int xTexOffs, yTexOffs;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) { xTexOffs = u; yTexOffs = v; return this; }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new float[] {x, y, z, w, h, d, deformation.grow, xTexOffs, yTexOffs});
        return this;
    }
}
