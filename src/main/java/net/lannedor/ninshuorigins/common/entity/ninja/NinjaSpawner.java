/*
 * Builds NinjaEntity instances from ModEntities.NINJA and passes each to the level near pos. It
 * can make a squad of up to four sharing one village, a single rogue with a random rank and
 * lettered name, or a Leader and Partner at rank Z wearing the Akatsuki robe. Every method draws
 * offsets, facing and rank from the one static Random.
 */
package net.lannedor.ninshuorigins.common.entity.ninja;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class NinjaSpawner {

    private static final Random rand = new Random();

    /** 
     * Spawn a ninja squad from a random village.
     */
    public static void spawnNinjaSquad(ServerLevel level, BlockPos pos) {
        // Chosen once before the loop, so all four members share one village ID.
        Village.Enum village = Village.getRandom();
        for (int i = 0; i < 4; i++) {
            NinjaEntity ninja = (NinjaEntity) ((EntityType) ModEntities.NINJA.get()).m_20615_(level);
            // A null skips just that member, so the squad may end up with fewer than four.
            if (ninja == null) continue;
            ninja.m_20035_(pos.m_7918_(rand.nextInt(3), 0, rand.nextInt(3)), rand.nextFloat() * 360, 0);
            ninja.m_20088_().m_135381_(NinjaEntity.VILLAGE, village.getID());
            ninja.m_20088_().m_135381_(NinjaEntity.ROGUE, false);
            level.m_7967_(ninja);
        }
    }

    /** 
     * Spawn a rogue ninja with a random rank.
     */
    public static void spawnRogueNinja(ServerLevel level, BlockPos pos) {
        NinjaEntity rogue = (NinjaEntity) ((EntityType) ModEntities.NINJA.get()).m_20615_(level);
        if (rogue == null) return;
        rogue.m_7678_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), rand.nextFloat() * 360, 0);
        rogue.m_20088_().m_135381_(NinjaEntity.ROGUE, true);
        // nextInt(n - 1) returns 0 to n - 2, so with five ranks only ordinals 0 to 3 are drawn and
        // the last declared rank never is.
        rogue.m_20088_().m_135381_(NinjaEntity.RANK, rand.nextInt(NinjaRank.values().length - 1));
        // 65 is ASCII 'A', so adding 0 to 25 gives a letter from 'A' to 'Z'; for example, 2 gives
        // 'C'.
        rogue.m_6593_(Component.m_237113_("Rogue Ninja " + (char) (rand.nextInt(26) + 65)));
        rogue.m_20340_(true);
        level.m_7967_(rogue);
    }

    /** 
     * Spawn an Akatsuki pair — leader and partner, both at rank Z.
     */
    public static void spawnAkatsukiPair(ServerLevel level, BlockPos pos) {
        // Index 0 is named Leader and index 1 Partner; nextInt(2) keeps each offset at 0 or 1.
        for (int i = 0; i < 2; i++) {
            NinjaEntity akatsuki = (NinjaEntity) ((EntityType) ModEntities.NINJA.get()).m_20615_(level);
            if (akatsuki == null) continue;
            akatsuki.m_20035_(pos.m_7918_(rand.nextInt(2), 0, rand.nextInt(2)), rand.nextFloat() * 360, 0);
            akatsuki.m_20088_().m_135381_(NinjaEntity.RANK, NinjaRank.Z.ordinal());
            akatsuki.m_6593_(Component.m_237113_("Akatsuki " + (i == 0 ? "Leader" : "Partner")));
            akatsuki.m_20340_(true);
            // Akatsuki robe
            akatsuki.m_8061_(EquipmentSlot.CHEST,
                    new ItemStack((ItemLike) ModItems.ARMOR_AKATSUKI_ROBE.get()));
            level.m_7967_(akatsuki);
        }
    }
}
