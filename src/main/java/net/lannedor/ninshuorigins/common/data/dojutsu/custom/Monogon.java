/*
 * Maps Monogon eye ids to left and right eye textures. Each Enum constant takes its id from a
 * shared static counter as it is created, and getEnum scans the constants to turn an id back into
 * textures.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu.custom;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu_Base;

public class Monogon extends Dojutsu_Base {
    @SuppressWarnings("all")
    private static final String KETSU_LOC = "textures/dojutsu/monogon.png";
    /**
     * Set to 0 when Monogon loads and raised by each Enum constructor, so getCount reports 0 until
     * Enum is initialized and 1 after that.
     */
    private static int ID                 = 0;

    @Override
    public int getCount() {
        return ID;
    }

    public static enum Enum {
        MONOGON(
                new ResourceLocation("ninshuorigins", KETSU_LOC),
                new ResourceLocation("ninshuorigins", KETSU_LOC)
        ),
        ;

        private final int id;
        private final ResourceLocation leftEye;
        private final ResourceLocation rightEye;

        Enum(ResourceLocation leftEye, ResourceLocation rightEye) {
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            // Post-increment hands out ids 0, 1, 2 in declaration order; MONOGON gets 0 and leaves
            // ID at 1.
            this.id = ID++;
        }

        Enum() {
            this.leftEye = null;
            this.rightEye = null;
            this.id = ID++;
        }

        public int getID() {
            return id;
        }

        public ResourceLocation getLeftEye() {
            return leftEye;
        }

        public ResourceLocation getRightEye() {
            return rightEye;
        }
    }

    /**
     * A linear scan over the constants; an id with no matching constant, such as 1 or -1, yields
     * null.
     */
    public static Enum getEnum(int ID) {
        for (var data : Enum.values())
            if (ID == data.getID()) return data;
        return null;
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
