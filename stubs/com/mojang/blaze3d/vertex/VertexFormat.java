// Stand-in for Minecraft 1.20.1's VertexFormat, written from this mod's calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
