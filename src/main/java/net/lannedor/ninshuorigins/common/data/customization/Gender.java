/*
 * Numbers the two gender values 1 and 2 from a shared counter as the enum constants are built, and
 * offers lookup by number and a random pick.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

public class Gender {
    static public int ID = 1;
    public enum Enum {
        MALE,
        FEMALE,
        ;
        private int ID;
        Enum() {
            ID = incrementID();
        }
        public int incrementID() {
            return Gender.ID++;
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
        // After both constants load, the counter is 3, so nextInt(1, 3) returns 1 or 2 and
        // getRandom finds a value for each.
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
