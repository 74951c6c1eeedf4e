/*
 * Maps a numeric eye ID to the texture pair for the single Yome eye, filling in the count and
 * left/right lookups of Dojutsu_Base. Both eye getters go through getEnum, which returns null for
 * an ID outside the enum.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("all")
public class Yome extends Dojutsu_Base {
    private static final String KETSU_LOC = "textures/dojutsu/";

    public static enum Enum {
        /**
         * Both eyes use one file, so the left and right lookups match.
         */
        YOME(new ResourceLocation("ninshuorigins", KETSU_LOC + "yome.png"), new ResourceLocation("ninshuorigins", KETSU_LOC + "yome.png"));

        private final ResourceLocation leftEye;
        private final ResourceLocation rightEye;

        private Enum(ResourceLocation leftEye, ResourceLocation rightEye) {
            this.leftEye = leftEye;
            this.rightEye = rightEye;
        }

        public int getID() {
            return this.ordinal();
        }

        public ResourceLocation getLeftEye() {
            return leftEye;
        }

        public ResourceLocation getRightEye() {
            return rightEye;
        }
    }

    @Override
    public int getCount() {
        return Enum.values().length;
    }

    public static Enum getEnum(int ID) {
        // Only ID 0 passes this check; 1 or -1 returns null instead of an index exception.
        if (ID < 0 || ID >= Enum.values().length) return null;

        return Enum.values()[ID];
    }

    @Override
    public ResourceLocation getLeftEye(int ID) {
        Enum dojutsu = getEnum(ID);
        return dojutsu != null ? dojutsu.getLeftEye() : null;
    }

    @Override
    public ResourceLocation getRightEye(int ID) {
        Enum dojutsu = getEnum(ID);
        return dojutsu != null ? dojutsu.getRightEye() : null;
    }
}
