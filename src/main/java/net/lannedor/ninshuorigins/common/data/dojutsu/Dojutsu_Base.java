/*
 * Base type for eye texture lookup. Subclasses override getCount, getLeftEye and getRightEye to
 * map an integer id onto their own nested Enum. Here the single BASE constant gets its id from a
 * static counter that incrementID advances.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

public class Dojutsu_Base {

    private static String dojutsuLoc = "textures/dojutsu/";
    private static int ID = 0;

    /*
     * Subtypes can also extend Dojutsu_Base
     * and use their own enums.
    */
    public enum Enum {
        BASE;

        private int ID = 0;

        Enum(){
            ID = incrementID();
        }

        public int incrementID() {
            return Dojutsu_Base.ID++;
        }

        public int getID(){
            return ID;
        }

        public ResourceLocation getLeftEye(){
            return new ResourceLocation("");
        }

        public ResourceLocation getRightEye(){
            return new ResourceLocation("");
        }

    }

    /**
     * Returns the static counter, which counts constructed constants. It is 1 once Enum has been
     * initialized and 0 before that.
     */
    public int getCount() {
        return ID;
    }

    /**
     * Scans the constants for a matching id, and returns null when none matches.
     */
    public ResourceLocation getLeftEye(int ID) {
        for(Enum data: Enum.values()){
            if(ID == data.getID()){
                return data.getLeftEye();
            }
        }
        return null;
    }

    public ResourceLocation getRightEye(int ID) {
        for(Enum data: Enum.values()){
            if(ID == data.getID()){
                return data.getRightEye();
            }
        }
        return null;
    }

}
