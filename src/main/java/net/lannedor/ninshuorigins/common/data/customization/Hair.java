/*
 * Lists the hair styles, each numbered from a shared counter as its enum constant is built and
 * each, except the first, tied to a registered hair item. Callers turn a number into an ItemStack
 * through getHairItemStack, which runs get's linear scan and then getStack.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class Hair {
    //IDs start at 1; DATA_1 has no hair item
    static public int ID = 1;
    public enum Enum {
        /**
         * Holds no item, so for ID 1 getStack returns ItemStack.f_41583_ and getItem returns null.
         */
        DATA_1(null),
        DATA_2(ModItems.HAIR_HASHIRAMA),
        DATA_3(ModItems.HAIR_HIMAWARI),
        DATA_4(ModItems.HAIR_HINATA),
        DATA_5(ModItems.HAIR_INO),
        DATA_6(ModItems.HAIR_ITACHI),
        DATA_7(ModItems.HAIR_MINATO),
        DATA_8(ModItems.HAIR_NARUTO),
        DATA_9(ModItems.HAIR_OBITO),
        DATA_10(ModItems.HAIR_RIN),
        DATA_11(ModItems.HAIR_SAKURA),
        DATA_12(ModItems.HAIR_SHIKAMARU),
        DATA_13(ModItems.HAIR_SHIZUNE),
        DATA_14(ModItems.HAIR_TEMARI),
        DATA_15(ModItems.HAIR_TEN_TEN),
        DATA_16(ModItems.HAIR_TSUNADE),
        DATA_17(ModItems.HAIR_ASURA),
        DATA_18(ModItems.HAIR_INDRA),
        DATA_19(ModItems.HAIR_KAKASHI),
        DATA_20(ModItems.HAIR_OBITOLONG),
        DATA_21(ModItems.HAIR_SASUKE),
        DATA_22(ModItems.HAIR_MADARA),
        DATA_23(ModItems.HAIR_MEI),
        ;
        private int ID;
        private RegistryObject<Item> item;

        Enum() {
            ID = incrementID();
        }

        Enum(RegistryObject<Item> item) {
            this.item = item;
            ID = incrementID();
        }

        /**
         * Builds a new one-item stack on each call from the registry entry's current value.
         */
        public ItemStack getStack() {
            if(item == null) return ItemStack.f_41583_;
            return new ItemStack(item.get());
        }

        public int incrementID() {
            return Hair.ID++;
        }

        public int getID() {
            return ID;
        }

        public Item getItem() {
            return item != null ? item.get() : null;
        }
    }

    public static int getCount() {
        Enum.values(); // loads the constants so ID holds their final count
        return ID;
    }

    /**
     * Unknown numbers, such as 0 or anything past 23, fall back to ItemStack.f_41583_ rather than
     * null.
     */
    public static ItemStack getHairItemStack(int ID) {
        Enum hair = get(ID);
        if(hair == null) return ItemStack.f_41583_;
        return hair.getStack();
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
        // The 23 constants leave the counter at 24, so this returns 1 to 23, which includes DATA_1
        // with no item.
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
