/*
 * Maps Sharingan stage IDs to tomoe eye textures, numbering the stages with a shared counter
 * rather than by ordinal. Each enum constructor calls incrementID, which hands out the outer
 * static ID and then bumps it, so constants get 0 to 3 in declaration order and the counter ends
 * at 4. getCount reads that counter, so it reports the full count only after the enum class has
 * been initialized.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("all")
public class Sharingan extends Dojutsu_Base {
    private static String sharLoc = "textures/dojutsu/sharingan/tomoe/";
    public static int ID = 0;

    public static enum Enum {
        BASE, // 0

        TOMOE_1(sharLoc + "one.png", sharLoc + "one.png"), // 1
        TOMOE_2(sharLoc + "two.png", sharLoc + "two.png"), // 2
        TOMOE_3(sharLoc + "three.png", sharLoc + "three.png"); // 3

        private int ID = 0;
        private ResourceLocation left_Eye;
        private ResourceLocation right_Eye;

        /**
         * BASE holds no textures, so a lookup for ID 0 returns null just as an unknown ID would.
         */
        private Enum() {
            left_Eye = null;
            right_Eye = null;

            this.ID = this.incrementID();
        }

        private Enum(ResourceLocation left_Eye, ResourceLocation right_Eye) {
            this.left_Eye = left_Eye;
            this.right_Eye = right_Eye;
            this.ID = this.incrementID();
        }

        private Enum(String left_Eye, String right_Eye) {
            this.left_Eye = new ResourceLocation("ninshuorigins", left_Eye);
            this.right_Eye = new ResourceLocation("ninshuorigins", right_Eye);
            this.ID = this.incrementID();
        }

        /**
         * Post-increment: the first call returns 0 and leaves the counter at 1, so TOMOE_3 gets 3.
         */
        public int incrementID() {
            return Sharingan.ID++;
        }

        public int getID() {
            return this.ID;
        }

        public ResourceLocation getLeftEye() {
            return left_Eye;
        }

        public ResourceLocation getRightEye() {
            return right_Eye;
        }
    }

    @Override
    public int getCount() {
        return ID;
    }

    public static Enum getEnum(int ID) {
        // Linear search on the stored ID rather than the ordinal; when nothing matches the result
        // is null.
        for (Enum data : Enum.values()) {
            if (ID == data.getID()) {
                return data;
            }
        }

        return null;
    }

    @Override
    public ResourceLocation getLeftEye(int ID) {
        for (Enum data : Enum.values()) {
            if (ID == data.getID()) {
                return data.getLeftEye();
            }
        }

        return null;
    }

    @Override
    public ResourceLocation getRightEye(int ID) {
        for (Enum data : Enum.values()) {
            if (ID == data.getID()) {
                return data.getRightEye();
            }
        }

        return null;
    }
}
