// Stand-in for GeckoLib 4's Color, written from this mod's calls.
package software.bernie.geckolib.core.object;

/** A packed ARGB colour. */
public record Color(int argbInt) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofRGBA(float red, float green, float blue, float alpha) {
        return new Color(((int) (alpha * 255 + 0.5f) & 0xFF) << 24 | ((int) (red * 255 + 0.5f) & 0xFF) << 16
                | ((int) (green * 255 + 0.5f) & 0xFF) << 8 | (int) (blue * 255 + 0.5f) & 0xFF);
    }

    public float getRedFloat() {
        return (this.argbInt >> 16 & 0xFF) / 255f;
    }

    public float getGreenFloat() {
        return (this.argbInt >> 8 & 0xFF) / 255f;
    }

    public float getBlueFloat() {
        return (this.argbInt & 0xFF) / 255f;
    }

    public float getAlphaFloat() {
        return (this.argbInt >> 24 & 0xFF) / 255f;
    }
}
