/*
 * Gives each of ten eyelid styles a number from a shared counter as the enum constants are built,
 * and derives a left and a right texture path from that number. get scans the constants for a
 * matching number, and getRandom picks one of the numbers in use.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class EyeLids {
    static public int ID = 1;
    static public final String defaultLoc = "textures/entity/player/customization/eyelids/eyelids";
    public enum Enum {
        DATA_1,
        DATA_2,
        DATA_3,
        DATA_4,
        DATA_5,
        DATA_6,
        DATA_7,
        DATA_8,
        DATA_9,
        DATA_10,
        ;

        private final int ID;
        private final ResourceLocation leftTexture;
        private final ResourceLocation rightTexture;

        Enum() {
            ID = incrementID();
            // Paths append the ID directly, for example DATA_3 gets eyelids3left.png and
            // eyelids3right.png in defaultLoc's folder.
            leftTexture = new ResourceLocation("ninshuorigins", (defaultLoc + ID + "left.png"));
            rightTexture = new ResourceLocation("ninshuorigins", (defaultLoc + ID + "right.png"));
        }

        public ResourceLocation getTexture(boolean left) {
            return left ? leftTexture : rightTexture;
        }

        public ResourceLocation getLeftTexture() {
            return leftTexture;
        }

        public ResourceLocation getRightTexture() {
            return rightTexture;
        }

        private static int incrementID() {
            return EyeLids.ID++;
        }

        public int getID() {
            return ID;
        }
    }

    public static int getCount() {
        Enum.values(); // loads the constants so ID holds their final count
        return ID;
    }
    public static Enum get(int ID) {
        for(Enum data : Enum.values()) {
            if(ID == data.getID()) {
                return data;
            }
        }
        return null;
    }
    public static int getRandomInt() {
        // With ten constants the counter ends at 11, so nextInt(1, 11) gives 1 to 10 and get finds
        // a match for each of them.
        return new Random().nextInt(1, getCount());
    }
    public static Enum getRandom() {
        int ID = getRandomInt();
        return get(ID);
    }
}
