/*
 * Numbers three affiliations 0, 1 and 2 in declaration order through a counter shared with the
 * outer class, and converts between those IDs and the constants. getRandom draws from 1 up to but
 * not including getCount(), so it returns ROGUE or AKATSUKI and never NONE.
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.Random;

public class Affiliation {
    public enum Enum {
        NONE,
        ROGUE,
        AKATSUKI;

        /**
         * Starts at 0 here, then the constructor body overwrites it with the next counter value.
         */
        private int ID = 0;

        Enum(){
            ID = this.incrementID();
        }

        public int incrementID() { return Affiliation.ID++; }
        public int getID() { return this.ID; }
    }

    public static int ID = 0;

    public static int getCount() {
        Affiliation.Enum.values(); // loads the constants so ID holds their final count
        return Affiliation.ID;
    }

    public static Enum get(int ID) {
        for (Affiliation.Enum data : Affiliation.Enum.values()) {
            if (ID == data.getID())
                return data;
        }

        return null;
    }

    public static int getRandomInt() {
        return new Random().nextInt(1, Affiliation.getCount());
    }

    public static Enum getRandom() {
        int ID = Affiliation.getRandomInt();
        for (Affiliation.Enum data : Affiliation.Enum.values()) {
            if (ID == data.getID())
                return data;
        }

        return null;
    }
}
