/*
 * Defines the kekkei genkai, each tied to a DNA constant and to the natures it requires, and works
 * out which ones a player's nature set unlocks. Every constant except NONE takes a sequential id
 * from the static ID counter. That counter also serves as the count for random selection. Lookups
 * work by nature set, by a comma-separated id string or by DNA constant, and NONE (id -1) is the
 * fallback when a lookup finds nothing.
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

public class Kekkai {

    /**
     * Stays 0 until Kekkai.Enum initializes. After that it equals the number of constants other
     * than NONE, which is 15 for this list.
     */
    public static int ID = 0;
    public enum Enum
    {
        NONE,
        EXPLOSION_RELEASE(DNA.Enum.EXPLOSION_RELEASE,
                Natures.Enum.LIGHTNING_RELEASE,
                Natures.Enum.EARTH_RELEASE),

        SWIFT_RELEASE(DNA.Enum.SWIFT_RELEASE,
                Natures.Enum.LIGHTNING_RELEASE,
                Natures.Enum.WIND_RELEASE),

        LAVA_RELEASE(DNA.Enum.LAVA_RELEASE,
                Natures.Enum.FIRE_RELEASE,
                Natures.Enum.EARTH_RELEASE),

        WOOD_RELEASE(DNA.Enum.WOOD_RELEASE,
                Natures.Enum.EARTH_RELEASE,
                Natures.Enum.WATER_RELEASE),

        BOIL_RELEASE(DNA.Enum.BOIL_RELEASE,
                Natures.Enum.WATER_RELEASE,
                Natures.Enum.FIRE_RELEASE),

        MAGNET_RELEASE(DNA.Enum.MAGNET_RELEASE,
                Natures.Enum.WIND_RELEASE,
                Natures.Enum.EARTH_RELEASE),

        ICE_RELEASE(DNA.Enum.ICE_RELEASE,
                Natures.Enum.WIND_RELEASE,
                Natures.Enum.WATER_RELEASE),

        STORM_RELEASE(DNA.Enum.STORM_RELEASE,
                Natures.Enum.LIGHTNING_RELEASE,
                Natures.Enum.WATER_RELEASE),

        DARK_RELEASE(DNA.Enum.DARK_RELEASE,
                Natures.Enum.YIN_RELEASE,
                Natures.Enum.YANG_RELEASE),

        MUD_RELEASE(DNA.Enum.MUD_RELEASE,
                Natures.Enum.EARTH_RELEASE,
                Natures.Enum.WATER_RELEASE),

        SCORCH_RELEASE(DNA.Enum.SCORCH_RELEASE,
                Natures.Enum.FIRE_RELEASE,
                Natures.Enum.WIND_RELEASE),

        DUST_RELEASE(DNA.Enum.DUST_RELEASE,
                Natures.Enum.EARTH_RELEASE,
                Natures.Enum.FIRE_RELEASE,
                Natures.Enum.WIND_RELEASE),

        STEEL_RELEASE(DNA.Enum.STEEL_RELEASE,
                Natures.Enum.EARTH_RELEASE,
                Natures.Enum.FIRE_RELEASE),

        TYPHOON_RELEASE(DNA.Enum.TYPHOON_RELEASE,
                Natures.Enum.WIND_RELEASE,
                Natures.Enum.WATER_RELEASE),

        RINHA_RELEASE(DNA.Enum.RINHA_CLAN);

        private final List<Natures.Enum> requiredNatures;
        private final DNA.Enum dna;

        private final int id;

        /**
         * Used only by NONE: its id is -1 and it skips the increment, so numbering starts with
         * EXPLOSION_RELEASE at 0.
         */
        Enum() {
            this.dna = null;
            this.requiredNatures = List.of();
            this.id = -1;
        }

        /**
         * Ids follow declaration order, from EXPLOSION_RELEASE 0 and SWIFT_RELEASE 1 up to
         * RINHA_RELEASE 14, so reordering constants renumbers them.
         */
        Enum(DNA.Enum dna, Natures.Enum... requiredNatures) {
            this.dna = dna;
            this.requiredNatures = Arrays.asList(requiredNatures);
            this.id = ID++;
        }

        public int getID() { return id; }

        public DNA.Enum getDNA() {
            return dna;
        }

        public List<Natures.Enum> getRequiredNatures() {
            return requiredNatures;
        }

        /**
         * True only when every required nature is in the set; extra natures do not matter. For
         * example, {FIRE_RELEASE, EARTH_RELEASE} matches LAVA_RELEASE and STEEL_RELEASE but not
         * DUST_RELEASE, which also needs WIND_RELEASE. RINHA_RELEASE lists no natures, so it
         * matches any non-empty set.
         */
        public boolean matches(Set<Natures.Enum> natures) {
            if (this == NONE || natures == null || natures.isEmpty()) return false;
            for (Natures.Enum req : requiredNatures) {
                if (!natures.contains(req)) return false;
            }
            return true;
        }

        /**
         * Uses the release item of the linked DNA constant; NONE has no DNA and gets
         * ItemStack.f_41583_.
         */
        public ItemStack getItem() {
            return dna != null ? dna.getReleaseItemStack() : ItemStack.f_41583_;
        }

        /**
         * The result follows declaration order, and a null or empty set yields an empty mutable
         * list.
         */
        public static List<Enum> getAvailableKekkeiGenkai(Set<Natures.Enum> playerNatures) {
            List<Kekkai.Enum> result = new ArrayList<>();
            if (playerNatures == null || playerNatures.isEmpty()) return result;

            for (Kekkai.Enum kg : Kekkai.Enum.values()) {
                if (kg == NONE) continue;
                if (kg.matches(playerNatures)) {
                    result.add(kg);
                }
            }
            return result;
        }

        /**
         * Parses a comma-separated id list. Tokens are trimmed, blank and non-numeric tokens are
         * skipped, and unknown ids, including NONE's -1, are dropped. Repeated ids are kept once,
         * in first-seen order; for example, "3, 0,x,3" gives [WOOD_RELEASE, EXPLOSION_RELEASE].
         */
        public static List<Kekkai.Enum> fromStringIDs(String ids) {
            List<Enum> result = new ArrayList<>();
            if (ids == null || ids.isBlank()) return result;

            for (String idStr : ids.split(",")) {
                idStr = idStr.trim();
                if (idStr.isEmpty()) continue;
                try {
                    int id = Integer.parseInt(idStr);

                    for (Enum km : values()) {
                        if (km != NONE && km.getID() == id) {
                            if (!result.contains(km)) {
                                result.add(km);
                            }
                            // Ids are unique, so the scan can stop at the first match.
                            break;
                        }
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            return result;
        }

        /**
         * Returns the first non-NONE constant linked to this DNA, or NONE for null or unmatched
         * input. Unlike DNA.getDNAFromClan, it never returns null.
         */
        public static Enum fromDNA(DNA.Enum dnaEnum) {
            if (dnaEnum == null) return NONE;

            for (Enum km : values()) {
                if (km != NONE && km.getDNA() == dnaEnum) {
                    return km;
                }
            }
            return NONE;
        }
    }

    /**
     * NONE is not counted, so this returns 15 for this list.
     */
    public static int getCount() {
        Enum.values(); // loads the constants so ID holds their final count
        return ID;
    }

    /**
     * Draws uniformly from 0 to getCount()-1 with a new Random on each call, and returns -1 when
     * there are no constants.
     */
    public static int getRandomInt() {
        if (getCount() <= 0) return -1;
        Random r = new Random();
        return r.nextInt(getCount());
    }

    /**
     * Maps the drawn id back to its constant. Ids run without gaps from 0, so every draw finds a
     * constant, and NONE comes back only when getRandomInt returns -1.
     */
    public static Enum getRandom() {
        int randomID = getRandomInt();

        for (Enum data : Enum.values()) {
            if (data == Enum.NONE) continue;
            if (randomID == data.getID()) {
                return data;
            }
        }

        return Enum.NONE;
    }
}
