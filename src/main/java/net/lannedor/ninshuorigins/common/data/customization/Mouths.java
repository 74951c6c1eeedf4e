/*
 * Numbers six mouth styles from a shared counter as their enum constants are built, and builds
 * each texture path from that number, for example mouth2.png for DATA_2. get and getRandom find a
 * style by number with a linear scan, returning null when none matches.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class Mouths {
    static public int ID = 1;
    static public String defaultLoc = "textures/entity/player/customization/mouth/mouth";
    public enum Enum {
        DATA_1,
        DATA_2,
        DATA_3,
        DATA_4,
        DATA_5,
        DATA_6,
        ;

        private int ID;
        private ResourceLocation texture;

        Enum() {
            ID = incrementID();
            texture = new ResourceLocation("ninshuorigins", defaultLoc + getID() + ".png");
        }

        Enum(ResourceLocation texture) {
            this.texture = texture;
            ID = incrementID();
        }

        public ResourceLocation getTexture() {
            return texture;
        }

        public int incrementID() {
            return Mouths.ID++;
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
        // Once all six constants have taken numbers the counter is 7, so nextInt(1, 7) yields 1 to
        // 6.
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
