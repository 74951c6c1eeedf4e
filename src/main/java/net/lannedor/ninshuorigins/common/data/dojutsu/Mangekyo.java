/*
 * Maps Mangekyo ids to one texture shared by both eyes, built from each constant's name under
 * textures/dojutsu/sharingan/ms/. It holds fourteen constants, three more than the Eternal
 * Mangekyo list, and its first eleven names match that list in order.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

public class Mangekyo extends Dojutsu_Base {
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
        RAI("rai"),
        SHIN("shin"),
        INDRA("indra"),
        SARADA("sarada");

        private final int id;
        private final String name;
        private final ResourceLocation texture;

        Enum(String name) {
            // The ordinal becomes the id: SARADA gets id 13 and the texture ms/mssarada.png.
            this.id = this.ordinal();
            this.name = name;
            this.texture = new ResourceLocation(
                    "ninshuorigins",
                    "textures/dojutsu/sharingan/ms/ms" + name + ".png"
            );
        }

        public int getID() { return id; }
        public String getName() { return name; }
        public ResourceLocation getTexture() { return texture; }

        /**
         * Falls back to SHISUI for ids outside 0 to 13, so getLeftEye(14) returns the SHISUI
         * texture rather than null.
         */
        public static Mangekyo.Enum fromID(int id) {
            return id >= 0 && id < values().length ? values()[id] : SHISUI;
        }
    }

    @Override
    public int getCount() {
        return Mangekyo.Enum.values().length;
    }

    @Override
    public ResourceLocation getLeftEye(int ID) {
        return Mangekyo.Enum.fromID(ID).getTexture();
    }

    @Override
    public ResourceLocation getRightEye(int ID) {
        return Mangekyo.Enum.fromID(ID).getTexture();
    }
}
