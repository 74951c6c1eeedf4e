// Stand-in for Minecraft 1.20.1's Mth, written from this mod's calls.
package net.minecraft.util;

public class Mth {
    /** sin / cos (float radians) */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    /**
     * The game reads sin and cos from a lookup table, so its values differ slightly from the exact
     * Math results used here.
     */
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    /** floor / ceil */
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    /** clamp (int, float, double) */
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static int clamp(int v, int lo, int hi) { return m_14045_(v, lo, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double atan2(double y, double x) { return m_14136_(y, x); }
    /** lerp (float, double) */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /** wrapDegrees / rotLerp / approachDegrees / positiveModulo */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    public static float m_14148_(float from, float to, float step) {
        float d = m_14177_(to - from);
        return from + m_14036_(d, -step, step);
    }
    public static float m_14091_(float v, float m) { return (v % m + m) % m; }
    /** nextInt(random, min, max), both ends included */
    public static int m_216271_(RandomSource r, int min, int max) { return min >= max ? min : r.m_188503_(max - min + 1) + min; }
}
