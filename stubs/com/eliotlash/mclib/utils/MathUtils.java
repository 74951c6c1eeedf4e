// Stand-in for mclib's MathUtils (as bundled with GeckoLib 4), written from this mod's calls.
package com.eliotlash.mclib.utils;

public class MathUtils {
    public static int clamp(int x, int min, int max) { return x < min ? min : Math.min(x, max); }
}
