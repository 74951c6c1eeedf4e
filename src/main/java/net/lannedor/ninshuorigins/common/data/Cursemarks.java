/*
 * Assigns sequential IDs to a fixed set of cursemark variants, from 1 in declaration order, and
 * offers lookup by ID, random selection and a per-ID stage-2 skin colour.
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.Random;

import org.joml.Vector3f;

public class Cursemarks {
    /**
     * Shared counter read by the enum constructors as they run.
     */
    private static int NEXT_ID = 1;
    public static String defaultLoc = "textures/marks/curse/skins/";

    public static int getCount() {
        return Enum.values().length;
    }

    /**
     * With six constants the counter ends at 7, so this returns 6.
     */
    public static int getMaxID() {
        Enum.values(); // Loads the enum so its constructors have assigned the IDs.
        return NEXT_ID-1;
    }

    /**
     * Linear scan; returns null for any ID without a matching constant, including 0 and negatives.
     */
    public static Enum get(int id) {
        for(Enum data : Enum.values()) {
            if(id == data.getID())
                return data;
        }

        return null;
    }

    /**
     * IDs without a case get white.
     */
    public static Vector3f getStage2SkinColor(int cursemarkID) {
        return switch (cursemarkID) {
            case 1 -> new Vector3f(138f / 255f, 122f / 255f, 123f / 255f); // Sasuke
            case 2 -> new Vector3f(164f / 255f, 128f / 255f, 124f / 255f); // Kimimaro
            case 3 -> new Vector3f(117f / 255f, 84f / 255f,  77f / 255f); // Kido
            case 4 -> new Vector3f(200f / 255f, 94f / 255f,  78f / 255f); // Jirobu
            case 5 -> new Vector3f(209f / 255f, 136f / 255f, 100f / 255f); // Sakuko
            case 6 -> new Vector3f(164f / 255f, 128f / 255f, 124f / 255f); // Tayuya
            case 7 -> new Vector3f(149f / 255f, 95f / 255f,  69f / 255f);
            default -> new Vector3f(1f, 1f, 1f);
        };
    }

    public static int getRandomInt() {
        // The upper bound is exclusive, so results range over 1..getMaxID().
        return new Random().nextInt(1, getMaxID()+1);
    }

    public static Enum getRandom() {
        return Cursemarks.get(getRandomInt());
    }

    public enum Enum {
        SASUKE,
        KIMIMARO,
        KIDO,
        JIROBU,
        SAKUKO,
        TAYUYA;

        private final int ID;

        Enum() {
            this.ID = incrementID();
        }

        private static int incrementID() {
            return NEXT_ID++;
        }

        public int getID() {
            return ID;
        }

    }
}
