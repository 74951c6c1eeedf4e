/*
 * Keeps one world-wide table of relation scores between villages, plus a set of declared wars,
 * stored as saved data on the overworld so every dimension shares one copy. Each unordered pair of
 * village ids is packed into one long key, scores are clamped to -100..100, and zero scores are
 * left out of the map, so a missing key reads as neutral 0. Each mutator updates the map or the
 * war set, marks the data dirty and pushes a tag snapshot to every online player. Static snapshot
 * readers answer the same questions from that tag. Obtain instances through get, which also
 * records the server needed for syncing.
 */
package net.lannedor.ninshuorigins.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public final class VillageWorldData extends SavedData {
   private static final String DATA_NAME = "ninshuorigins_village_data";
   public static final String CLIENT_RELATIONS_KEY = "VillageWorldRelations";
   public static final int MIN_RELATION = -100;
   public static final int MAX_RELATION = 100;
   public static final int HOSTILE_RELATION = -50;
   public static final int ALLIED_RELATION = 50;
   /**
    * Pair key to score. Keys never hold NONE or a village paired with itself, and a score of 0 is
    * removed rather than stored.
    */
   private final Map<Long, Integer> villageRelations = new HashMap<>();
   /**
    * Pair keys of declared wars. These are kept apart from the scores, so a pair can be at war
    * whatever its score is.
    */
   private final Set<Long> declaredWars = new HashSet<>();
   /**
    * Set once the default relations have been applied or saved data has been adopted. It is saved,
    * so that clearing every relation later does not bring the defaults back on reload.
    */
   private boolean initialized;
   /**
    * Set only by get. Until then, syncToAllPlayers does nothing.
    */
   private transient MinecraftServer server;

   public VillageWorldData() {
      this(true);
   }

   /**
    * The no-argument path seeds the defaults for a brand-new world. load passes false so that
    * saved relations are not mixed with the defaults before they are read.
    */
   private VillageWorldData(boolean initializeDefaults) {
      if (initializeDefaults) {
         this.initializeNarutoEraDefaults();
      }
   }

   /**
    * Always resolves through the overworld's data storage, so a call from any level returns the
    * same instance. The instance is created with defaults when nothing is saved yet.
    */
   public static VillageWorldData get(ServerLevel anyLevel) {
      ServerLevel overworld = anyLevel.m_7654_().m_129783_();
      VillageWorldData data = overworld.m_8895_()
         .m_164861_(VillageWorldData::load, VillageWorldData::new, "ninshuorigins_village_data");
      data.server = overworld.m_7654_();
      data.ensureInitialized();
      return data;
   }

   /**
    * A village with itself scores 100, and any pair involving NONE scores 0. Other pairs give the
    * stored score or 0, in either argument order.
    */
   public int getRelation(int firstVillage, int secondVillage) {
      if (firstVillage == secondVillage && firstVillage != Village.Enum.NONE.getID()) {
         return 100;
      } else {
         return firstVillage != Village.Enum.NONE.getID() && secondVillage != Village.Enum.NONE.getID()
            ? this.villageRelations.getOrDefault(pairKey(firstVillage, secondVillage), 0)
            : 0;
      }
   }

   public boolean areHostile(int firstVillage, int secondVillage) {
      // The threshold -50 is inclusive and equals HOSTILE_RELATION, so a score of exactly -50
      // counts as hostile.
      return this.getRelation(firstVillage, secondVillage) <= -50;
   }

   public boolean areAtWar(int firstVillage, int secondVillage) {
      if (!isValidPair(firstVillage, secondVillage)) {
         return false;
      } else {
         return this.declaredWars.contains(pairKey(firstVillage, secondVillage));
      }
   }

   /**
    * True for a declared war even when the score is above -50, for example after setRelation
    * raised it without ending the war.
    */
   public boolean shouldFight(int firstVillage, int secondVillage) {
      return this.areAtWar(firstVillage, secondVillage) || this.areHostile(firstVillage, secondVillage);
   }

   public boolean areAllied(int firstVillage, int secondVillage) {
      return this.getRelation(firstVillage, secondVillage) >= 50;
   }

   /**
    * War takes precedence over the score. Without a war, the score is mapped through
    * stateFromValue.
    */
   public RelationState getRelationState(int firstVillage, int secondVillage) {
      if (this.areAtWar(firstVillage, secondVillage)) {
         return RelationState.AT_WAR;
      }
      return stateFromValue(this.getRelation(firstVillage, secondVillage));
   }

   public Map<Long, Integer> getAllRelations() {
      return Collections.unmodifiableMap(new HashMap<>(this.villageRelations));
   }

   /**
    * Walks the upper triangle of the enum values, skipping NONE, so each unordered pair appears
    * exactly once with the lower enum ordinal first. Pairs with no stored score are still listed,
    * with value 0.
    */
   public List<VillageRelation> getAllRelationStates() {
      List<VillageRelation> result = new ArrayList<>();
      Village.Enum[] villages = Village.Enum.values();
      for (int firstIndex = 0; firstIndex < villages.length; firstIndex++) {
         Village.Enum first = villages[firstIndex];
         if (first == Village.Enum.NONE) {
            continue;
         }
         for (int secondIndex = firstIndex + 1; secondIndex < villages.length; secondIndex++) {
            Village.Enum second = villages[secondIndex];
            if (second == Village.Enum.NONE) {
               continue;
            }
            int value = this.getRelation(first.getID(), second.getID());
            result.add(new VillageRelation(first.getID(), second.getID(), value, this.getRelationState(first.getID(), second.getID())));
         }
      }
      return Collections.unmodifiableList(result);
   }

   /**
    * Builds the full pair list and filters it, keeping entries where the village is on either
    * side.
    */
   public List<VillageRelation> getRelationsForVillage(int villageId) {
      List<VillageRelation> result = new ArrayList<>();
      for (VillageRelation relation : this.getAllRelationStates()) {
         if (relation.firstVillage() != villageId && relation.secondVillage() != villageId) {
            continue;
         }
         result.add(relation);
      }
      return Collections.unmodifiableList(result);
   }

   /**
    * Self pairs and pairs with NONE are ignored without marking dirty or syncing. Example:
    * setRelation(1, 2, 250) stores 100 under the key for (1, 2). setRelation(2, 1, 0) then removes
    * that same key.
    */
   public void setRelation(int firstVillage, int secondVillage, int relation) {
      if (firstVillage == secondVillage) {
         return;
      }
      if (firstVillage == Village.Enum.NONE.getID() || secondVillage == Village.Enum.NONE.getID()) {
         return;
      }
      long key = pairKey(firstVillage, secondVillage);
      int clamped = Mth.m_14045_(relation, MIN_RELATION, MAX_RELATION);
      if (clamped == 0) {
         this.villageRelations.remove(key);
      } else {
         this.villageRelations.put(key, clamped);
      }
      this.m_77762_();
      this.syncToAllPlayers();
   }

   /**
    * The war key is added before setRelation because setRelation performs the sync, so the
    * snapshot sent to players already includes the war.
    */
   public void declareWar(int firstVillage, int secondVillage) {
      if (!isValidPair(firstVillage, secondVillage)) return;
      this.declaredWars.add(pairKey(firstVillage, secondVillage));
      this.setRelation(firstVillage, secondVillage, -100);
   }

   /**
    * The war is removed before the score is reset to 0, which deletes the entry. The sync inside
    * setRelation then reflects both changes.
    */
   public void makePeace(int firstVillage, int secondVillage) {
      if (!isValidPair(firstVillage, secondVillage)) return;
      this.declaredWars.remove(pairKey(firstVillage, secondVillage));
      this.setRelation(firstVillage, secondVillage, 0);
   }

   public void formAlliance(int firstVillage, int secondVillage) {
      if (!isValidPair(firstVillage, secondVillage)) return;
      this.declaredWars.remove(pairKey(firstVillage, secondVillage));
      this.setRelation(firstVillage, secondVillage, MAX_RELATION);
   }

   /**
    * postWarRelation is clamped by setRelation. Passing 0 behaves the same as makePeace.
    */
   public void endWar(int firstVillage, int secondVillage, int postWarRelation) {
      if (!isValidPair(firstVillage, secondVillage)) return;
      this.declaredWars.remove(pairKey(firstVillage, secondVillage));
      this.setRelation(firstVillage, secondVillage, postWarRelation);
   }

   /**
    * Reuses the save format, so the snapshot carries the same Relations and Wars lists, and the
    * Initialized flag, that the static readers parse.
    */
   public CompoundTag createClientSnapshot() {
      CompoundTag tag = new CompoundTag();
      return this.m_7176_(tag);
   }

   /**
    * Stores the snapshot in the player's capability variables under CLIENT_RELATIONS_KEY, then
    * asks those variables to sync to that player. Does nothing when the player or the variables
    * are missing.
    */
   public void syncTo(ServerPlayer player) {
      if (player == null) return;
      Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
      if (vars == null) return;
      vars.setData(CLIENT_RELATIONS_KEY, CompoundTag.class.getName(), this.createClientSnapshot());
      vars.sync(player);
   }

   public void syncToAllPlayers() {
      if (this.server == null) return;
      for (ServerPlayer player : this.server.m_6846_().m_11314_()) {
         this.syncTo(player);
      }
   }

   /**
    * Registered on the Forge event bus through the class annotation. It sends the current table to
    * each server-side player as they log in.
    */
   @SubscribeEvent
   public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         get(player.m_284548_()).syncTo(player);
      }
   }

   /**
    * The client-side mirror of getRelation. It scans the Relations list linearly and rebuilds each
    * entry's key, so the order of stored ids does not matter. A missing entry or a null snapshot
    * gives 0.
    */
   public static int getSnapshotRelation(CompoundTag snapshot, int firstVillage, int secondVillage) {
      if (firstVillage == secondVillage && firstVillage != Village.Enum.NONE.getID()) {
         return 100;
      }
      if (snapshot == null || firstVillage == Village.Enum.NONE.getID() || secondVillage == Village.Enum.NONE.getID()) {
         return 0;
      }
      ListTag relations = snapshot.m_128437_("Relations", Tag.TAG_COMPOUND);
      long wanted = pairKey(firstVillage, secondVillage);
      for (int i = 0; i < relations.size(); i++) {
         CompoundTag relation = relations.m_128728_(i);
         if (pairKey(relation.m_128451_("First"), relation.m_128451_("Second")) == wanted) {
            return Mth.m_14045_(relation.m_128451_("Value"), MIN_RELATION, MAX_RELATION);
         }
      }
      return 0;
   }

   public static RelationState getSnapshotState(CompoundTag snapshot, int firstVillage, int secondVillage) {
      if (isSnapshotWar(snapshot, firstVillage, secondVillage)) {
         return RelationState.AT_WAR;
      }
      return stateFromValue(getSnapshotRelation(snapshot, firstVillage, secondVillage));
   }

   @Override
   public CompoundTag m_7176_(CompoundTag tag) {
      ListTag relations = new ListTag();
      for (Map.Entry<Long, Integer> entry : this.villageRelations.entrySet()) {
         CompoundTag relation = new CompoundTag();
         relation.m_128405_("First", firstFromKey(entry.getKey()));
         relation.m_128405_("Second", secondFromKey(entry.getKey()));
         relation.m_128405_("Value", entry.getValue());
         relations.add(relation);
      }
      tag.m_128365_("Relations", relations);
      ListTag wars = new ListTag();
      for (long key : this.declaredWars) {
         CompoundTag war = new CompoundTag();
         war.m_128405_("First", firstFromKey(key));
         war.m_128405_("Second", secondFromKey(key));
         wars.add(war);
      }
      tag.m_128365_("Wars", wars);
      tag.m_128379_("Initialized", this.initialized);
      return tag;
   }

   /**
    * A Value outside -100..100 is clamped. Entries that are self pairs, involve NONE, or clamp to
    * 0 are dropped, which restores the map invariants.
    */
   public static VillageWorldData load(CompoundTag tag) {
      VillageWorldData data = new VillageWorldData(false);
      ListTag relations = tag.m_128437_("Relations", Tag.TAG_COMPOUND);
      for (int i = 0; i < relations.size(); i++) {
         CompoundTag relation = relations.m_128728_(i);
         int first = relation.m_128451_("First");
         int second = relation.m_128451_("Second");
         int value = Mth.m_14045_(relation.m_128451_("Value"), MIN_RELATION, MAX_RELATION);
         if (first != second && first != Village.Enum.NONE.getID() && second != Village.Enum.NONE.getID() && value != 0) {
            data.villageRelations.put(pairKey(first, second), value);
         }
      }
      ListTag wars = tag.m_128437_("Wars", Tag.TAG_COMPOUND);
      for (int i = 0; i < wars.size(); i++) {
         CompoundTag war = wars.m_128728_(i);
         int first = war.m_128451_("First");
         int second = war.m_128451_("Second");
         if (isValidPair(first, second)) {
            data.declaredWars.add(pairKey(first, second));
         }
      }
      data.initialized = tag.m_128471_("Initialized");
      // Data with no Initialized flag and no entries gets the defaults. Data with entries but no
      // flag keeps its contents, and is only flagged and marked dirty so that the flag gets
      // written.
      if (!data.initialized && data.villageRelations.isEmpty() && data.declaredWars.isEmpty()) {
         data.initializeNarutoEraDefaults();
      } else if (!data.initialized) {
         data.initialized = true;
         data.m_77762_();
      }
      return data;
   }

   // Order-independent key: the smaller id goes into the high 32 bits.
   private static long pairKey(int firstVillage, int secondVillage) {
      // Example: pairKey(3, 1) puts 1 in the high half and 3 in the low half, giving 4294967299,
      // the same key as pairKey(1, 3).
      int first = Math.min(firstVillage, secondVillage);
      int second = Math.max(firstVillage, secondVillage);
      // The mask stops a negative second id from sign-extending over the high half.
      return ((long)first << 32) | ((long)second & 4294967295L);
   }

   private static int firstFromKey(long key) {
      // An arithmetic shift gives back the signed high id.
      return (int)(key >> 32);
   }

   /**
    * The narrowing cast keeps only the low 32 bits, which is the second id.
    */
   private static int secondFromKey(long key) {
      return (int)key;
   }

   private void ensureInitialized() {
      if (!this.initialized) {
         this.initializeNarutoEraDefaults();
      }
   }

   private void initializeNarutoEraDefaults() {
      // The flag is set before the seeding, so repeated calls from the constructor, load or
      // ensureInitialized seed at most once.
      if (this.initialized) return;
      this.initialized = true;
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.SAND, 60);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.CLOUD, -35);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.STONE, -40);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.MIST, -25);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.RAIN, -55);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.SOUND, -75);

      this.setInitialRelation(Village.Enum.SAND, Village.Enum.CLOUD, -30);
      this.setInitialRelation(Village.Enum.SAND, Village.Enum.STONE, -35);
      this.setInitialRelation(Village.Enum.SAND, Village.Enum.MIST, -25);
      this.setInitialRelation(Village.Enum.SAND, Village.Enum.RAIN, -45);
      this.setInitialRelation(Village.Enum.SAND, Village.Enum.SOUND, -55);

      this.setInitialRelation(Village.Enum.CLOUD, Village.Enum.STONE, -55);
      this.setInitialRelation(Village.Enum.CLOUD, Village.Enum.MIST, -50);
      this.setInitialRelation(Village.Enum.CLOUD, Village.Enum.RAIN, -35);
      this.setInitialRelation(Village.Enum.CLOUD, Village.Enum.SOUND, -45);

      this.setInitialRelation(Village.Enum.STONE, Village.Enum.MIST, -30);
      this.setInitialRelation(Village.Enum.STONE, Village.Enum.RAIN, -40);
      this.setInitialRelation(Village.Enum.STONE, Village.Enum.SOUND, -25);

      this.setInitialRelation(Village.Enum.MIST, Village.Enum.RAIN, -25);
      this.setInitialRelation(Village.Enum.MIST, Village.Enum.SOUND, -40);
      this.setInitialRelation(Village.Enum.RAIN, Village.Enum.SOUND, -20);

      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.WATERFALL, 55);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.STAR, 20);
      this.setInitialRelation(Village.Enum.LEAF, Village.Enum.SNOW, 25);
      this.m_77762_();
   }

   /**
    * Writes straight into the map, without marking dirty or syncing. The caller marks dirty once
    * after the whole batch.
    */
   private void setInitialRelation(Village.Enum first, Village.Enum second, int value) {
      if (first == null || second == null || first == second) return;
      int clamped = Mth.m_14045_(value, MIN_RELATION, MAX_RELATION);
      if (clamped != 0) {
         this.villageRelations.put(pairKey(first.getID(), second.getID()), clamped);
      }
   }

   /**
    * A null snapshot or an invalid pair is never at war. Otherwise the Wars list is scanned in the
    * same order-independent way.
    */
   private static boolean isSnapshotWar(CompoundTag snapshot, int firstVillage, int secondVillage) {
      if (snapshot == null || !isValidPair(firstVillage, secondVillage)) return false;
      long wanted = pairKey(firstVillage, secondVillage);
      ListTag wars = snapshot.m_128437_("Wars", Tag.TAG_COMPOUND);
      for (int i = 0; i < wars.size(); i++) {
         CompoundTag war = wars.m_128728_(i);
         if (pairKey(war.m_128451_("First"), war.m_128451_("Second")) == wanted) {
            return true;
         }
      }
      return false;
   }

   private static boolean isValidPair(int firstVillage, int secondVillage) {
      return firstVillage != secondVillage
         && firstVillage != Village.Enum.NONE.getID()
         && secondVillage != Village.Enum.NONE.getID();
   }

   /**
    * Example: -50 gives HOSTILE, -49 and 49 give NEUTRAL, and 50 gives ALLIED.
    */
   private static RelationState stateFromValue(int value) {
      if (value <= -50) {
         return RelationState.HOSTILE;
      }
      if (value >= 50) {
         return RelationState.ALLIED;
      }
      return RelationState.NEUTRAL;
   }

   /**
    * AT_WAR comes only from the war set, while the other three states are derived from the score.
    */
   public enum RelationState {
      AT_WAR,
      HOSTILE,
      NEUTRAL,
      ALLIED
   }

   /**
    * One entry of getAllRelationStates, holding the two ids, the stored score (0 when absent) and
    * the state, where war overrides the score.
    */
   public record VillageRelation(int firstVillage, int secondVillage, int value, RelationState state) {
   }
}
