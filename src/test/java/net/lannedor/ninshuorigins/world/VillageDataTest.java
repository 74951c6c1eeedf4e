/*
 * Tests village membership, reputation and relations, and that they persist through player NBT and
 * saved level data. Two relation stores are used. VillageWorldData holds values read back in
 * either order, wars and starting defaults. VillageRelationsData mirrors a value only when its
 * last argument is true. Reputation changes come from posting hurt and death events for a village
 * ninja. Saved data is checked by saving the level's data storage and loading the stored tag.
 * Tests that change the shared level's relations restore them in finally blocks.
 */
package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.worldgen.VillageRelationsData;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

class VillageDataTest {
    static final ExampleHost host = FreshGame.host();
    static final ServerLevel level = host.server.m_129783_();
    /**
     * Integer village ids, used as keys by both relation stores and the reputation calls.
     */
    static final int LEAF = Village.Enum.LEAF.getID(), SAND = Village.Enum.SAND.getID(), MIST = Village.Enum.MIST.getID(),
            CLOUD = Village.Enum.CLOUD.getID(), RAIN = Village.Enum.RAIN.getID(), NONE = Village.Enum.NONE.getID();

    /**
     * Saves all level data, then returns the compound under data in the named stored entry.
     */
    static CompoundTag savedData(String name) {
        level.m_8895_().save();
        return level.m_8895_().stored(name).m_128469_("data");
    }

    @Test
    void playerVillageAndVillageRelationsSurviveASaveAndLoad() {
        ServerPlayer player = host.join("Villager");
        player.moveTo(9020, 100, 9000, 0, 0); // away from the other tests' targets
        assertTrue(PlayerVillageData.joinVillage(player, LEAF));
        PlayerVillageData.addReputation(player, LEAF, 250);
        // A new player with the same profile is given the old player's NBT, so the two asserts
        // show the village data is saved with the player.
        ServerPlayer reloaded = new ServerPlayer(host.server, level, player.m_36316_());
        reloaded.m_20258_(player.m_20240_(new CompoundTag()));
        assertEquals(LEAF, PlayerVillageData.getCurrentVillage(reloaded));
        assertEquals(PlayerVillageData.Standing.FRIENDLY, PlayerVillageData.getStanding(reloaded, LEAF));

        VillageWorldData world = VillageWorldData.get(level);
        VillageRelationsData relations = VillageRelationsData.get(level);
        try {
            // These pairs are read back reversed below, as (CLOUD, LEAF) and (MIST, SAND).
            world.declareWar(LEAF, CLOUD);
            world.setRelation(SAND, MIST, 70);
            // false stores only 3 to 7; 7 to 3 stays 0, as checked below.
            relations.setRelation(3, 7, 80, false);
            VillageWorldData worldBack = VillageWorldData.load(savedData("ninshuorigins_village_data"));
            assertEquals(VillageWorldData.RelationState.AT_WAR, worldBack.getRelationState(CLOUD, LEAF));
            // The local client's player variables hold the relations snapshot sent on the change.
            Object snapshot = CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().f_91074_).getData(VillageWorldData.CLIENT_RELATIONS_KEY, CompoundTag.class.getName());
            assertEquals(VillageWorldData.RelationState.AT_WAR, VillageWorldData.getSnapshotState((CompoundTag) snapshot, LEAF, CLOUD), "online players' clients are told");
            assertEquals(70, worldBack.getRelation(MIST, SAND));
            assertEquals(60, worldBack.getRelation(LEAF, SAND), "the starting relations are kept");
            VillageRelationsData relationsBack = VillageRelationsData.load(savedData(VillageRelationsData.DATA_NAME));
            assertEquals(80, relationsBack.getRelation(3, 7));
            assertEquals(0, relationsBack.getRelation(7, 3));
        } finally {
            // Sets LEAF–CLOUD to -35, SAND–MIST to -25 and 3–7 to 0. The killing test reads
            // LEAF–CLOUD as neutral at -35.
            world.endWar(LEAF, CLOUD, -35);
            world.setRelation(SAND, MIST, -25);
            relations.setRelation(3, 7, 0, false);
        }
    }

    @Test
    void killingVillageNinjasCostsReputationWithTheirAlliesPaysWithEnemiesAndExilesAtMinus600() {
        ServerPlayer killer = host.join("NinjaKiller");
        killer.moveTo(9030, 100, 9000, 0, 0);
        assertTrue(PlayerVillageData.joinVillage(killer, LEAF));
        NinjaEntity ninja = ModEntities.NINJA.get().m_20615_(level);
        // Marks the ninja as belonging to LEAF, so hits and kills are charged against LEAF.
        ninja.m_20088_().m_135381_(NinjaEntity.VILLAGE, LEAF);

        // two hits in a row: one attack penalty (cooldown)
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(ninja, level.m_269111_().m_269075_(killer), 1.0F));
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(ninja, level.m_269111_().m_269075_(killer), 1.0F));
        assertEquals(-20, PlayerVillageData.getReputation(killer, LEAF));

        // A kill costs LEAF a further 300: -20 - 300 = -320. Other villages' shares follow their
        // relation to LEAF, and the neutral one gets nothing.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(ninja, level.m_269111_().m_269075_(killer)));
        assertEquals(-320, PlayerVillageData.getReputation(killer, LEAF));
        assertEquals(-160, PlayerVillageData.getReputation(killer, SAND), "allied (60) with the victim's village");
        assertEquals(80, PlayerVillageData.getReputation(killer, RAIN), "hostile (-55) to it");
        assertEquals(0, PlayerVillageData.getReputation(killer, CLOUD), "neutral (-35)");

        // -320 - 300 would be -620. Instead reputation ends at MIN_REPUTATION, the player is
        // banished and out of LEAF, and LEAF is kept as the former village.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(ninja, level.m_269111_().m_269075_(killer)));
        assertEquals(PlayerVillageData.MIN_REPUTATION, PlayerVillageData.getReputation(killer, LEAF));
        assertEquals(PlayerVillageData.Standing.BANISHED, PlayerVillageData.getStanding(killer, LEAF));
        assertEquals(NONE, PlayerVillageData.getCurrentVillage(killer));
        assertEquals(LEAF, PlayerVillageData.getFormerVillage(killer));
        assertFalse(PlayerVillageData.joinVillage(killer, LEAF));
        // Pardoning with true rejoins the player and resets LEAF reputation to 0.
        PlayerVillageData.pardon(killer, LEAF, true);
        assertEquals(LEAF, PlayerVillageData.getCurrentVillage(killer));
        assertEquals(0, PlayerVillageData.getReputation(killer, LEAF));
    }

    @Test
    void warOutranksTheNumberAndOldSavesKeepTheirEntriesClamped() {
        // A fresh instance, not the level's, so nothing here touches saved data.
        VillageWorldData world = new VillageWorldData();
        world.declareWar(LEAF, SAND);
        // The number 80 is set, but the war still decides the state and whether the villages
        // fight.
        world.setRelation(SAND, LEAF, 80);
        assertEquals(VillageWorldData.RelationState.AT_WAR, world.getRelationState(LEAF, SAND));
        assertTrue(world.shouldFight(SAND, LEAF));
        assertEquals(100, world.getRelation(MIST, MIST));
        assertEquals(0, world.getRelation(NONE, NONE));

        CompoundTag old = new CompoundTag(); // saved before the "Initialized" flag existed
        ListTag list = new ListTag();
        // -500 loads as -100. Of the three entries only this one is kept, so the self pair and the
        // NONE pair are dropped.
        list.add(relation(LEAF, CLOUD, -500));
        list.add(relation(MIST, MIST, -80));
        list.add(relation(NONE, RAIN, 40));
        old.m_128365_("Relations", list);
        VillageWorldData loaded = VillageWorldData.load(old);
        assertEquals(-100, loaded.getRelation(CLOUD, LEAF));
        assertEquals(0, loaded.getRelation(LEAF, SAND), "no starting relations are mixed in");
        assertEquals(1, loaded.getAllRelations().size());
        assertEquals(60, VillageWorldData.load(new CompoundTag()).getRelation(LEAF, SAND), "an empty save starts from the defaults");

        VillageRelationsData relations = new VillageRelationsData();
        // true mirrors the value: 90 + 30 = 120 is held at 100 and read back as (2, 1).
        relations.setRelation(1, 2, 90, true);
        relations.addRelation(1, 2, 30, true);
        assertEquals(100, relations.getRelation(2, 1));
        // 59 is still neutral, and -60 is enemy.
        relations.setRelation(1, 2, 59, false);
        assertEquals(VillageRelationsData.Diplomacy.NEUTRAL, relations.getDiplomacy(1, 2));
        relations.setRelation(1, 2, -60, false);
        assertEquals(VillageRelationsData.Diplomacy.ENEMY, relations.getDiplomacy(1, 2));
    }

    /**
     * Builds one entry in the format of the saved Relations list.
     */
    static CompoundTag relation(int first, int second, int value) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("First", first);
        t.m_128405_("Second", second);
        t.m_128405_("Value", value);
        return t;
    }
}
