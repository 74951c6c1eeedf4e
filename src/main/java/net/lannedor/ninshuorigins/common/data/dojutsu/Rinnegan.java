/*
 * Maps a numeric ID to one of ten Rinnegan variants and their eye textures, filling in the count
 * and left/right lookups of Dojutsu_Base. The nested enum stores a separate path for each eye, and
 * its ordinal serves as the ID. Both outer eye getters go through getEnum, which checks bounds
 * first, so an unknown ID yields null rather than an exception.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("all")
public class Rinnegan extends Dojutsu_Base {

    /**
     * Declaration order sets each ID because getID returns the ordinal: RINNEGAN is 0 and
     * GOLDRINNEGAN is 9. Inserting, removing or reordering constants renumbers every later entry,
     * so IDs saved elsewhere would then resolve to different textures.
     */
    public static enum Enum {
        RINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/rinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/rinneganright.png"
        )),

        BLUERINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/bluerinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/bluerinneganright.png"
        )),

        REDRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/redrinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/redrinneganright.png"
        )),

        GREYRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/greyrinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/greyrinneganright.png"
        )),

        DARKRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/darkpurplerinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/darkpurplerinneganright.png"
        )),

        /**
         * The left and right paths here follow different name patterns, so the two eyes of this
         * entry load different files.
         */
        SIXTDARKRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/darkpurple6trinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/darkpurplerinneganshariright.png"
        )),

        SIXTRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/strinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/strinneganright.png"
        )),

        SIXTGBRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/grey6trinneganbleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/grey6trinneganbright.png"
        )),

        SIXTGWRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/grey6trinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/grey6trinneganright.png"
        )),

        GOLDRINNEGAN(new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/yellowrinneganleft.png"
        ), new ResourceLocation(
                "ninshuorigins", "textures/dojutsu/sharingan/rinnegan/yellowrinneganright.png"
        ));

        /**
         * Each eye has its own location, which lets a variant draw unlike images on the two sides.
         */
        private final ResourceLocation leftEye;
        private final ResourceLocation rightEye;

        private Enum(ResourceLocation leftEye, ResourceLocation rightEye) {
            this.leftEye = leftEye;
            this.rightEye = rightEye;
        }

        /**
         * Taken from the ordinal, so it always lies between 0 and getCount() - 1.
         */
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
        // Ten with the constants above; values() builds a fresh array on each call, which is also
        // true for the bounds check in getEnum.
        return Enum.values().length;
    }

    public static Enum getEnum(int ID) {
        // Worked example: ID 9 passes and returns GOLDRINNEGAN, while 10 or -1 fails the check and
        // returns null.
        if (ID < 0 || ID >= Enum.values().length) return null;

        return Enum.values()[ID];
    }

    @Override
    public ResourceLocation getLeftEye(int ID) {
        Enum dojutsu = getEnum(ID);
        // Null for out-of-range IDs, so callers must handle a missing texture.
        return dojutsu != null ? dojutsu.getLeftEye() : null;
    }

    @Override
    public ResourceLocation getRightEye(int ID) {
        Enum dojutsu = getEnum(ID);
        // Same bounds rule as the left eye, so both sides agree on which IDs are valid.
        return dojutsu != null ? dojutsu.getRightEye() : null;
    }
}
