/*
 * Packs colour channels into one ARGB int with alpha in the top byte, unpacks them back to 0–1
 * floats, and makes random colours.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.Random;

public class ColorUtils {
    public static int colorToInt(int a, int r, int g, int b) {
        // No channel is clamped or masked, so a value above 255 runs into the neighbouring
        // channel's bits.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int colorToInt(int r, int g, int b) {
        return colorToInt(255, r, g, b);
    }

    public static int colorToInt(float a, float r, float g, float b) {
        // Float channels are scaled by 255 and rounded. For example, a = 0.5 gives 128, so (0.5,
        // 1, 0, 0) packs to 0x80FF0000.
        final int A = Math.round(a * 255f);
        final int R = Math.round(r * 255f);
        final int G = Math.round(g * 255f);
        final int B = Math.round(b * 255f);

        return (A << 24) | (R << 16) | (G << 8) | B;
    }

    public static int colorToInt(float r, float g, float b) {
        return colorToInt(1f, r, g, b);
    }

    public static int colorToInt(float a, int r, int g, int b) {
        final int A = Math.round(a * 255f);
        final int R = r;
        final int G = g;
        final int B = b;

        return (A << 24) | (R << 16) | (G << 8) | B;
    }

    /**
     * Each byte is masked after the shift, so the sign extension from >> does not leak into alpha.
     */
    public static float getAlpha(int color) { return ((color >> 24) & 0xFF) / 255f; }
    public static float getRed(int color) { return ((color >> 16) & 0xFF) / 255f; }
    public static float getGreen(int color) { return ((color >> 8) & 0xFF) / 255f; }
    public static float getBlue(int color) { return (color & 0xFF) / 255f; }

    public static int getRandomColorInt(){
        // nextInt(0xFFFFFF) plus 1 gives 1 to 0xFFFFFF, so the RGB part is never zero. The alpha
        // byte is fixed at 0x20.
        return 0x20000000 | (1+new Random().nextInt(0xFFFFFF));
    }
}
