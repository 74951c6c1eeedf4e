/*
 * Numbers a fixed list of eyebrow styles by giving each enum constant the next value of a shared
 * counter as it is built, and derives its texture from that number. get and getRandom find a style
 * by number with a linear scan, returning null when nothing matches.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class EyeBrows {
    /**
     * Counter starting at 1; once the thirteen constants have loaded it holds 14, which getCount
     * reports.
     */
    static public int ID = 1;
    static public String defaultLoc = "textures/entity/player/customization/eyebrows/";

    //0 is blank
    public enum Enum {
        EYEBROWS_0(null),
        EYEBROWS_1,
        EYEBROWS_2,
        EYEBROWS_3,
        EYEBROWS_4,
        EYEBROWS_5,
        EYEBROWS_6,
        EYEBROWS_7,
        EYEBROWS_8,
        EYEBROWS_9,
        EYEBROWS_10,
        EYEBROWS_11,
        EYEBROWS_12,
        ;

        private int ID;

        private ResourceLocation texture;

        Enum() {
            ID = incrementID();
            // The texture index is one less than the ID, for example EYEBROWS_1 gets ID 2 and file
            // 1.png.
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
            return EyeBrows.ID++;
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
        // The origin is inclusive and the bound exclusive, so a count of 14 yields 1 to 13, which
        // can pick EYEBROWS_0 and its null texture.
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
