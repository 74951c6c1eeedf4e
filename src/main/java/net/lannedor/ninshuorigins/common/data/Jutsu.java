/*
 * Lists jutsu categories and natures, giving each a sequential value from a shared counter.
 */
package net.lannedor.ninshuorigins.common.data;

public class Jutsu {

    public static int jutsuEnumLength = 0;

    public enum Enum
    {
        GENJUTSU,
        KENJUTSU,
        NINJUTSU,
        SENJUTSU,
        TAIJUTSU,

        YIN,
        YANG,
        YIN_YANG,

        FIRE,
        WATER,
        WIND,
        LIGHTNING,
        EARTH,
        MAGNET,

        CUSTOM;

        /**
         * Field initializers run before the constructor body, so GENJUTSU gets 0 and CUSTOM gets
         * 14.
         */
        private final int value = jutsuEnumLength;
        Enum()
        {
            jutsuEnumLength++;
        }

        public int getValue() { return value; }
    }

}
