/*
 * Maps Kokugan ids to eye textures by the same pattern, with a nested Enum of one constant,
 * KOKUGAN, id 0, that uses kokugan.png for both eyes. getCount and the eye lookups all read this
 * Enum, not the base class's.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

public class Kokugan extends Dojutsu_Base{
    private static final String KETSU_LOC = "textures/dojutsu/";

    public enum Enum{
        KOKUGAN(
                new ResourceLocation("ninshuorigins", KETSU_LOC + "kokugan.png"),
                new ResourceLocation("ninshuorigins", KETSU_LOC + "kokugan.png")),
        ;

        private final ResourceLocation leftEye;
        private final ResourceLocation rightEye;

        Enum(ResourceLocation leftEye, ResourceLocation rightEye){
            this.leftEye = leftEye;
            this.rightEye = rightEye;
        }

        public int getID() { return this.ordinal(); }

        public ResourceLocation getLeftEye() {
            return leftEye;
        }

        public ResourceLocation getRightEye() {
            return rightEye;
        }
    }

    public int getCount() {
        return Kokugan.Enum.values().length;
    }

    /**
     * The bounds check guards the array index: getEnum(0) gives KOKUGAN, while getEnum(1) or
     * getEnum(-1) gives null.
     */
    public static Kokugan.Enum getEnum(int ID) {
        if(ID < 0 || ID >= Kokugan.Enum.values().length) {
            return null;
        }

        return Kokugan.Enum.values()[ID];
    }

    /**
     * Returns null when getEnum does, so a caller passing any id but 0 gets no texture.
     */
    public ResourceLocation getLeftEye(int ID) {
        Kokugan.Enum dojutsu = getEnum(ID);
        if(dojutsu != null){
            return dojutsu.getLeftEye();
        }
        return null;
    }

    public ResourceLocation getRightEye(int ID) {
        Kokugan.Enum dojutsu = getEnum(ID);
        if(dojutsu != null){
            return dojutsu.getRightEye();
        }
        return null;
    }
}
