/*
 * Lists each dojutsu kind as an enum constant pairing a numeric ID with its own Dojutsu_Base
 * instance, built when the enum loads, a key name and the eye item registered for it. IDs come
 * from the shared counter ID in declaration order, and get finds a constant by that ID, returning
 * null when none matches.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class Dojutsu {

    public static int ID = 0;

    public static int getCount() {
        return ID;
    }

    public enum Enum {

        /**
         * BASE takes ID 0 and has no implementation, name or item; the rest run from 1 (SHARINGAN)
         * to 13 (KOKUGAN), leaving the counter at 14.
         */
        BASE,

        SHARINGAN(new Sharingan(), "Sharingan", ModItems.EYE_ONETOME),
        MANGEKYO(new Mangekyo(), "Mangekyo", ModItems.EYE_MANGEKYO),
        ETERNAL_MANGEKYO(new EternalMangekyo(), "Eternal", ModItems.EYE_ETERNAL),
        JOGAN(new Jogan(), "Jogan", ModItems.EYE_JOGAN),
        SHION(new Shion(), "Shion", ModItems.EYE_SHION),
        RANMARU(new Ranmaru(), "Ranmaru", ModItems.EYE_RENMARU),
        RINNEGAN(new Rinnegan(), "Rinnegan", ModItems.EYE_RINNEGAN),
        BYAKUGAN(new Byakugan(),"Byakugan", ModItems.EYE_BYAKUGAN),
        KETSURYUGAN(new Ketsuryugan(),"Ketsuryugan", ModItems.EYE_KETSURYUGAN),

        TENSEIGAN(new Tenseigan(),"Tenseigan", ModItems.EYE_KOKUGAN),

        SENRIGAN(new Senrigan(),"Senrigan", ModItems.EYE_SENRIGAN),
        YOME(new Yome(), "Yome", ModItems.EYE_YOME),

        KOKUGAN(new Kokugan(), "Kokugan", ModItems.EYE_KOKUGAN)

        ;


        /**
         * Assigned once in the constructor, so inserting a constant shifts the ID of every
         * constant after it.
         */
        private int ID = 0;
        private Dojutsu_Base dojutsu;
        private final String keyName;

        private final RegistryObject<Item> eyeItem;

        Enum() {
            this.ID = incrementID();
            this.dojutsu = null;
            this.keyName = null;
            this.eyeItem = null;
        }

        Enum(Dojutsu_Base dojutsu, String keyname, RegistryObject<Item> eyeItem) {
            this.ID = incrementID();
            this.dojutsu = dojutsu;
            this.keyName = keyname;
            this.eyeItem = eyeItem;
        }

        public int incrementID(){

            return Dojutsu.ID++;
        }

        public int getID(){
            return this.ID;
        }

        public Dojutsu_Base getDojutsu(){return dojutsu;}

        /**
         * Builds the unlock variable name from the key, e.g. Sharingan gives Sharingan_Unlocked.
         */
        public String getUnlockKey(){return keyName + "_Unlocked";}

        public String  getName(){
            return keyName;
        }


    }

    /**
     * Matches on the assigned ID rather than the ordinal; an ID below 0 or above 13 returns null.
     */
    public static Dojutsu.Enum get(int ID){

        for (Dojutsu.Enum data : Dojutsu.Enum.values()) {
            if (ID == data.getID()) {
                return data;
            }
        }

        return null;

    }

}
