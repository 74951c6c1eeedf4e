/*
 * Supplies the Byakugan eye textures for the Dojutsu_Base lookups: getLeftEye and getRightEye find
 * the enum constant through getEnum and return its per-eye texture, or null when no constant has
 * that ID. Each enum constructor numbers its constant from the static counter ID, which getCount
 * reports.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

public class Byakugan extends Dojutsu_Base {

    private static final String KETSU_LOC = "textures/dojutsu/byakugan.png";
    /**
     * Starts at 0 and grows once per constructed constant, so after the enum loads it equals the
     * number of constants, 1 here.
     */
    private static int ID = 0;

    @Override
    public int getCount() {
        return ID;
    }

    public static Byakugan.Enum getEnum(int ID){
        for (Byakugan.Enum data : Byakugan.Enum.values()) {
            if (ID == data.getID())
                return data;
        }

        return null;
    }

    public enum Enum {

        /**
         * Both eyes use the same texture; as the first constant this gets ID 0.
         */
        BYAKUGAN(new ResourceLocation("ninshuorigins", KETSU_LOC), new ResourceLocation("ninshuorigins", KETSU_LOC)),

        ;

        private final int id;
        private final ResourceLocation leftEye;
        private final ResourceLocation rightEye;

        Enum(ResourceLocation leftEye, ResourceLocation rightEye){
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.id = ID++;
        }

        /**
         * Leaves both eye textures null while still taking the next ID.
         */
        Enum(){
            this.leftEye = null;
            this.rightEye = null;
            this.id = ID++;
        }

        public int getID(){
            return id;
        }

        public ResourceLocation getLeftEye() {
            return leftEye;
        }

        public ResourceLocation getRightEye() {
            return rightEye;
        }

    }

    @Override
    public ResourceLocation getLeftEye(int ID){
        Byakugan.Enum data = getEnum(ID);
        if(data != null) return data.getLeftEye();
        return null;
    }


    @Override
    public ResourceLocation getRightEye(int ID){
        Byakugan.Enum data = getEnum(ID);
        if(data != null) return data.getRightEye();
        return null;
    }

}
