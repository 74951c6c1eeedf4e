/*
 * Numbers eleven nose styles from a shared counter as their enum constants are built. The first
 * has no texture, and the rest use a file index one below their number. Lookup by number and
 * random picks both scan the constants and return null when nothing matches.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class Nose {
    static public int ID = 1;
    static public String defaultLoc = "textures/entity/player/customization/nose/";
    public enum Enum {
        NOSE_0(null),
        NOSE_1,
        NOSE_2,
        NOSE_3,
        NOSE_4,
        NOSE_5,
        NOSE_6,
        NOSE_7,
        NOSE_8,
        NOSE_9,
        NOSE_10,
        ;

        private int ID;

        private ResourceLocation texture;

        Enum() {
            ID = incrementID();
            // NOSE_1 gets ID 2 and file 1.png, so file names line up with constant names.
            texture = new ResourceLocation("ninshuorigins", defaultLoc + (getID() - 1) + ".png");
        }

        Enum(ResourceLocation texture) {
            this.texture = texture;
            ID = incrementID();
        }

        public ResourceLocation getTexture() {
            return texture;
        }

        public int incrementID() {
            return Nose.ID++;
        }

        public int getID() {
            return ID;
        }
    }

    public static int getCount() {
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
        // Once all eleven constants have taken numbers the counter is 12, giving 1 to 11, which
        // includes NOSE_0 and its null texture.
        return new Random().nextInt(1, getCount());
    }
    public static Enum getRandom() {
        int ID = getRandomInt();
        for(Enum data : Enum.values()) {
            if(ID == data.getID()) {
                return data;
            }
        }
        return null;
    }
}
