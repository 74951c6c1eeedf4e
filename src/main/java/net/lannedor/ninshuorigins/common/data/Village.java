/*
 * Numbers villages in declaration order through the shared Village.ID counter, so NONE is 0 and
 * SOUND is 10, and turns ids back into constants by scanning values().
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.Random;

public class Village {


    public static int ID = 0;
    public static int getCount() {
        Enum.values(); // loads the constants so ID holds their final count
        return ID;
    }

    public enum Enum{
        NONE,
        LEAF,
        SAND,
        MIST,
        CLOUD,
        RAIN,
        SNOW,
        STONE,
        STAR,
        WATERFALL,
        SOUND;

        /**
         * This field shadows Village.ID inside the enum, so incrementID names the outer counter
         * explicitly.
         */
        private int ID = 0;

        Enum(){
            this.ID = incrementID();
        }

        public int incrementID(){
            return Village.ID++;
        }

        public int getID(){
            return ID;
        }
    }

    public static Enum get(int ID){
        for(Enum data : Enum.values())
            if(ID == data.getID()) return data;
        return null;
    }

    /**
     * getCount() is 11 and the upper bound is exclusive, so the result is 1 to 10 and never NONE.
     */
    public static int getRandomInt(){
        Random random = new Random();
        return random.nextInt(1, getCount());
    }

    public static Enum getRandom(){
        int ID = getRandomInt();

        for(Enum data : Enum.values()){
            if(ID == data.getID()) return data;
        }
        return null;
    }
}
