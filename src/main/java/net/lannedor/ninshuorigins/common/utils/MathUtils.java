/*
 * Integer linear interpolation truncated toward zero; Lerp(0, 10, 0.25) returns 2.
 */
package net.lannedor.ninshuorigins.common.utils;

public class MathUtils {

    public static int Lerp(int start, int end, float amt) {
        return (int) (start + (end - start) * amt);
    }
}
