/*
 * Maps Eternal Mangekyo ids to one texture shared by both eyes, built from each constant's name.
 * For ITACHI, id 1, the path is textures/dojutsu/sharingan/ems/emsitachi.png under ninshuorigins.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

public class EternalMangekyo extends Dojutsu_Base {
    public enum Enum {
        SHISUI("shisui"),
        ITACHI("itachi"),
        MADARA("madara"),
        SASUKE("sasuke"),
        IZUNA("izuna"),
        OBITO("obito"),
        FUGAKU("fugaku"),
        NAORI("naori"),
        NAKA("naka"),
        BARU("baru"),
        RAI("rai");

        private final int id;
        private final String name;
        private final ResourceLocation texture;

        Enum(String name) {
            // The id is the ordinal, so reordering or inserting constants changes which texture a
            // stored id selects.
            this.id = this.ordinal();
            this.name = name;
            this.texture = new ResourceLocation(
                    "ninshuorigins",
                    "textures/dojutsu/sharingan/ems/ems" + name + ".png"
            );
        }

        public int getID() { return id; }
        public String getName() { return name; }
        public ResourceLocation getTexture() { return texture; }

        /**
         * Out-of-range ids such as -1 or 11 fall back to SHISUI instead of null, so the eye
         * lookups below never return null.
         */
        public static EternalMangekyo.Enum fromID(int id) {
            return id >= 0 && id < values().length ? values()[id] : SHISUI;
        }
    }

    @Override
    public int getCount() {
        return Enum.values().length;
    }

    @Override
    public ResourceLocation getLeftEye(int ID) {
        return Enum.fromID(ID).getTexture();
    }

    @Override
    public ResourceLocation getRightEye(int ID) {
        return Enum.fromID(ID).getTexture();
    }
}
