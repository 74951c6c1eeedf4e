/*
 * Keeps one server-wide record of the nine tailed beasts, IDs 1 to 9, and runs the tick manager
 * that spawns, tracks and removes their entities. Each ID maps to a compound tag with these
 * fields: the owner UUID, sealed and spawned flags, a respawn game time, the tracked entity's
 * UUID, and its last known block position and dimension. The record is kept in the overworld's
 * saved data, so every dimension reads the same state. Sealing into a holder or an item,
 * unsealing, and losing a beast all rewrite that tag and schedule respawns, while the join handler
 * refuses copies the record does not allow. Every 20 overworld ticks the manager reconciles loaded
 * beast entities against the record, then tries at most one due spawn far from players, in
 * rotating ID order.
 */
package net.lannedor.ninshuorigins.common.data.tailedbeast;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ChomeiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.GyukiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.IsobuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KukuoEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KuramaEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SaikenEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SongokuEntity;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;

/**
 * Registered on the event bus so the static join and tick handlers below receive events; an
 * instance is the shared state returned by getData.
 */
@Mod.EventBusSubscriber
public class TailedBeastData extends SavedData {

    // UUID fijo para "sellado" o no asignado
    public static final UUID NONE = UUID.fromString("853c80ef-3c37-49fd-aa49-938b674adae6");
    public static final UUID GEDO_MAZO = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
    /**
     * 48,000 ticks, which is 40 minutes at the standard 20 ticks per second; used when a holder's
     * previous beast is freed because they take a different one.
     */
    public static final long DEFAULT_RESPAWN_DELAY_TICKS = 20L * 60L * 40L;

    /**
     * Map de TBID -> CompoundTag con datos:
     * {
     *   UUID: <string>,
     *   NAME: <string>,
     *   SPAWNED: <boolean>,
     *   RESPAWN_AT: <long gameTime>  (0 = ready/immediate)
     *   SEALED: <boolean>
     * }
     */
    public HashMap<Integer, CompoundTag> tailedBeasts;

    /**
     * Keys inside each per-beast tag: UUID is the owner, BEAST_UUID is the free entity being
     * tracked, and LAST_SEEN is the game time it was last marked spawned.
     */
    private static final String NBT_UUID = "UUID";
    private static final String NBT_NAME = "NAME";
    private static final String NBT_SPAWNED = "SPAWNED";
    private static final String NBT_RESPAWN_AT = "RESPAWN_AT";
    private static final String NBT_BEAST_UUID = "BEAST_UUID";
    private static final String NBT_LAST_SEEN = "LAST_SEEN";
    /**
     * Top-level keys for the global counters, saved beside the per-ID tags, which are stored under
     * the keys "1" to "9".
     */
    private static final String NBT_NEXT_WORLD_SPAWN_AT = "NEXT_WORLD_SPAWN_AT";
    private static final String NBT_NEXT_SPAWN_ID = "NEXT_SPAWN_ID";
    private static final String NBT_DATA_VERSION = "DATA_VERSION";
    /**
     * Also written into each beast entity's persistent data, so the entity carries its own ID.
     */
    public static final String NBT_TB_ID = "TB_ID";
    private static final String NBT_SEALED = "SEALED";
    private static final String NBT_LAST_X = "LAST_X";
    private static final String NBT_LAST_Y = "LAST_Y";
    private static final String NBT_LAST_Z = "LAST_Z";
    private static final String NBT_LAST_DIM = "LAST_DIM";
    /**
     * Random respawn range in ticks: 6,000 to 12,000, which is 5 to 10 minutes at 20 ticks per
     * second.
     */
    private static final int MIN_RESPAWN = 20 * 60 * 5;
    private static final int MAX_RESPAWN = 20 * 60 * 10;
    /**
     * The reconcile and spawn pass runs only on game times divisible by 20.
     */
    private static final int MANAGER_INTERVAL_TICKS = 20;
    /**
     * Minimum gap between two spawn attempts across all beasts, and also the per-ID stagger for
     * first spawns: ID 4 first comes due 800 ticks after scheduling.
     */
    private static final int INITIAL_SPAWN_INTERVAL_TICKS = 200;
    private static final int SPAWN_RETRY_TICKS = 200;
    private static final int SPAWN_ATTEMPTS = 12;
    /**
     * Spawns land 1,200 to 3,000 blocks horizontally from an anchor player.
     */
    private static final int MIN_PLAYER_DISTANCE = 1200;
    private static final int MAX_PLAYER_DISTANCE = 3000;
    /**
     * Free beasts are kept at least this many blocks apart on the X/Z plane.
     */
    private static final int MIN_BEAST_SPACING = 1200;
    /**
     * Saves that read below this version go through migrateLegacyData once. A save without the key
     * reads as 0.
     */
    private static final int CURRENT_DATA_VERSION = 2;
    /**
     * Game time before which the manager will not try another spawn.
     */
    private long nextWorldSpawnAt;
    /**
     * ID where the next round-robin spawn search starts; load and the rotation keep it within
     * 1..9.
     */
    private int nextSpawnID;
    private int dataVersion;

    /**
     * Builds a new map on every call, so callers may change it freely. Its keys 1 to 9 define
     * which IDs are valid everywhere in this class.
     */
    public static HashMap<Integer, String> getTailedBeastsMap() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(1, "Shukaku");    // TB 1
        map.put(2, "Matatabi");   // TB 2
        map.put(3, "Isobu");      // TB 3
        map.put(4, "Son Goku");   // TB 4
        map.put(5, "Kokuo");      // TB 5
        map.put(6, "Saiken");     // TB 6
        map.put(7, "Chomei");     // TB 7
        map.put(8, "Gyuki");      // TB 8
        map.put(9, "Kurama");     // TB 9

        return map;
    }

    /**
     * IDs 0 and 10 have names even though isValidTBID rejects them; any other ID outside 1..9
     * gives null.
     */
    public static String getTBName(int tbID) {
        if (tbID == 0) return "Reibi";
        if(tbID == 10) return "Juubi";
        return getTailedBeastsMap().get(tbID);
    }

    public static boolean isValidTBID(int tb) {
        return getTailedBeastsMap().containsKey(tb);
    }

    /**
     * True only when a valid ID's record names this exact entity's UUID as the tracked beast.
     */
    public boolean isTrackedBeast(int tb, Entity entity) {
        if (!isValidTBID(tb) || entity == null) return false;
        UUID tracked = getTrackedBeastUUID(tailedBeasts.get(tb));
        return tracked != null && tracked.equals(entity.m_20148_());
    }

    /**
     * Needs a string-typed tag (NBT type 8) that is non-empty and parses as a UUID; anything else
     * gives null, meaning no entity is tracked.
     */
    private static UUID getTrackedBeastUUID(CompoundTag tag) {
        if (tag == null || !tag.m_128425_(NBT_BEAST_UUID, 8)) return null;
        String uuidString = tag.m_128461_(NBT_BEAST_UUID);
        if (uuidString.isEmpty()) return null;

        try {
            return UUID.fromString(uuidString);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Default state for a new world and the base for load. All nine IDs start unowned and ready to
     * spawn, rotation starts at ID 1, and the version is current so no migration runs.
     */
    public static TailedBeastData create() {
        TailedBeastData data = new TailedBeastData();
        data.tailedBeasts = new HashMap<>();
        data.nextWorldSpawnAt = 0L;
        data.nextSpawnID = 1;
        data.dataVersion = CURRENT_DATA_VERSION;
        for (Integer key : getTailedBeastsMap().keySet())
            data.tailedBeasts.put(key, makeNoneData());

        return data;
    }

    /**
     * Starts from create, so IDs missing from the save keep the unowned default. A saved next
     * spawn ID outside 1..9 resets to 1; this includes 0 when the key is absent. The version is
     * read only when stored as an int (NBT type 3); otherwise it is 0, which triggers migration on
     * the next overworld tick.
     */
    public static TailedBeastData load(CompoundTag tag) {
        TailedBeastData data = create();
        data.nextWorldSpawnAt = tag.m_128454_(NBT_NEXT_WORLD_SPAWN_AT);
        int savedNextSpawnID = tag.m_128451_(NBT_NEXT_SPAWN_ID);
        data.nextSpawnID = isValidTBID(savedNextSpawnID) ? savedNextSpawnID : 1;
        data.dataVersion = tag.m_128425_(NBT_DATA_VERSION, 3) ? tag.m_128451_(NBT_DATA_VERSION) : 0;
        for (Integer key : getTailedBeastsMap().keySet()) {
            if (tag.m_128441_(key.toString()))
                data.tailedBeasts.put(key, tag.m_128469_(key.toString()));
        }
        return data;
    }

    /**
     * Uses the overworld's storage whenever the server has an overworld, so all dimensions share
     * one record. Only when it is absent does it fall back to the given level's own storage.
     */
    public static TailedBeastData getData(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        ServerLevel storageLevel = overworld == null ? level : overworld;
        return getDimensionLocalData(storageLevel);
    }

    /**
     * Loads or creates the record named tailedbeast in this level's own storage. Called directly
     * only by getData and by migration when it reads old per-dimension records.
     */
    private static TailedBeastData getDimensionLocalData(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(TailedBeastData::load, TailedBeastData::create, "tailedbeast");
    }

    /** CompoundTag por defecto para un TBID sin dueño */
    private static CompoundTag makeNoneData() {
        CompoundTag t = new CompoundTag();
        t.m_128359_(NBT_UUID, NONE.toString());
        t.m_128359_(NBT_NAME, "NONE");
        t.m_128379_(NBT_SPAWNED, false);
        t.m_128356_(NBT_RESPAWN_AT, 0L); // 0 -> ready inmediatamente
        t.m_128379_(NBT_SEALED, false);
        return t;
    }

    /**
     * A null tag, an empty string or an unparsable value all return NONE, so callers compare
     * against NONE without null checks.
     */
    private static UUID getUUID(CompoundTag tag) {
        if (tag == null) return NONE;
        String str = tag.m_128461_(NBT_UUID);
        if (str == null || str.isEmpty()) return NONE;
        try {
            return UUID.fromString(str);
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }

    /**
     * A missing tag or key gives 0, which the spawn logic treats as due at once.
     */
    private static long getRespawnAt(CompoundTag tag) {
        return tag == null ? 0L : tag.m_128454_(NBT_RESPAWN_AT);
    }

    private static void setRespawnAt(CompoundTag tag, long tick) {
        if (tag != null) tag.m_128356_(NBT_RESPAWN_AT, tick);
    }

    private static boolean isSealed(CompoundTag tag) {
        return tag != null && tag.m_128471_(NBT_SEALED);
    }

    private static void setSealed(CompoundTag tag, boolean sealed) {
        if (tag != null) tag.m_128379_(NBT_SEALED, sealed);
    }

    /** Cooldown aleatorio entre MIN y MAX */
    private static int randomRespawnDelay(RandomSource r) {
        // The bound passed is 6,001, so the result runs from 6,000 to 12,000 inclusive.
        return MIN_RESPAWN + r.m_188503_(MAX_RESPAWN - MIN_RESPAWN + 1);
    }

    /**
     * Stores the block position and the dimension ID, so spacing checks and migration can find the
     * beast while it is unloaded.
     */
    private static void setLastKnownLocation(CompoundTag tag, Entity entity) {
        if (tag == null || entity == null) return;
        BlockPos pos = entity.m_20183_();
        tag.m_128405_(NBT_LAST_X, pos.m_123341_());
        tag.m_128405_(NBT_LAST_Y, pos.m_123342_());
        tag.m_128405_(NBT_LAST_Z, pos.m_123343_());

        ResourceKey<Level> dimKey = entity.m_9236_().m_46472_();
        ResourceLocation dimLoc = dimKey.m_135782_();
        tag.m_128359_(NBT_LAST_DIM, dimLoc.toString());
    }

    /**
     * Removes all four location keys, after which hasLastKnownLocation reports false.
     */
    private static void clearLastKnownLocation(CompoundTag tag) {
        if (tag == null) return;
        tag.m_128473_(NBT_LAST_X);
        tag.m_128473_(NBT_LAST_Y);
        tag.m_128473_(NBT_LAST_Z);
        tag.m_128473_(NBT_LAST_DIM);
    }

    /**
     * Returns null unless all three coordinates are present; the dimension is read separately.
     */
    public BlockPos getLastKnownPos(int tbID) {
        if (!isValidTBID(tbID)) return null;
        CompoundTag tag = tailedBeasts.get(tbID);
        if (tag == null) return null;

        if (!tag.m_128441_(NBT_LAST_X) || !tag.m_128441_(NBT_LAST_Y) || !tag.m_128441_(NBT_LAST_Z))
            return null;

        return new BlockPos(tag.m_128451_(NBT_LAST_X), tag.m_128451_(NBT_LAST_Y), tag.m_128451_(NBT_LAST_Z));
    }

    /**
     * An empty string means no dimension is recorded; callers test isEmpty rather than null.
     */
    public String getLastKnownDimension(int tbID) {
        if (!isValidTBID(tbID)) return "";
        CompoundTag tag = tailedBeasts.get(tbID);
        if (tag == null || !tag.m_128441_(NBT_LAST_DIM)) return "";
        return tag.m_128461_(NBT_LAST_DIM);
    }

    public boolean hasLastKnownLocation(int tbID) {
        if (!isValidTBID(tbID)) return false;
        CompoundTag tag = tailedBeasts.get(tbID);
        return tag != null && tag.m_128441_(NBT_LAST_X) && tag.m_128441_(NBT_LAST_Y) && tag.m_128441_(NBT_LAST_Z);
    }

    public boolean isJin(Entity entity) {
        if (entity == null) return false;
        return getJinID(entity.m_20148_()) >= 0;
    }

    /**
     * An invalid ID counts as assigned, so every check that skips assigned IDs also skips invalid
     * ones. A valid ID is assigned when its owner is anything other than NONE.
     */
    public boolean isAssigned(int tb) {
        if (!isValidTBID(tb)) return true;
        CompoundTag tag = tailedBeasts.get(tb);
        return tag != null && !getUUID(tag).equals(NONE);
    }

    public boolean isSpawned(int tb) {
        if (!isValidTBID(tb)) return false;
        CompoundTag tag = tailedBeasts.get(tb);
        return tag != null && tag.m_128471_(NBT_SPAWNED);
    }

    /**
     * Returns the first ID in map order whose owner matches, or -1 if none does. Unowned entries
     * read as NONE, so passing NONE matches them.
     */
    public int getJinID(UUID uuid) {
        for (Integer id : tailedBeasts.keySet()) {
            if (uuid.equals(getUUID(tailedBeasts.get(id)))) return id;
        }
        return -1;
    }

    /** Asigna un TB a un owner (o null = NONE) */
    public void setTailedBeast(Entity owner, int tb) {
        // Replaces the record outright: sealed, not spawned, no tracked entity or location, and a
        // respawn time of Long.MAX_VALUE, which no due check ever reaches. A null owner still
        // marks the ID sealed, with owner NONE.
        if (!isValidTBID(tb)) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(NBT_UUID, owner == null ? NONE.toString() : owner.m_20148_().toString());
        tag.m_128359_(NBT_NAME, owner == null ? "NONE" : owner.m_7755_().getString());
        tag.m_128379_(NBT_SPAWNED, false);
        setSealed(tag, true);
        tag.m_128356_(NBT_RESPAWN_AT, Long.MAX_VALUE);
        clearLastKnownLocation(tag);
        tailedBeasts.put(tb, tag);
        m_77762_();
    }

    /**
     * Resets to the unowned, unsealed default with respawn time 0. Left like that, the manager
     * would give the ID a staggered first spawn; the callers here follow it with scheduleRespawn
     * instead.
     */
    public void revokeTailedBeast(int tb) {
        if (!isValidTBID(tb)) return;
        tailedBeasts.put(tb, makeNoneData());
        m_77762_();
    }

    /**
     * A delay of zero or less picks a random 6,000 to 12,000 ticks. Example: a delay of 48,000 at
     * game time 100,000 sets RESPAWN_AT to 148,000. It drops tracking and the last-seen time but
     * keeps the last position, and leaves owner and sealed state alone, so the time matters only
     * once the ID is free.
     */
    public void scheduleRespawn(ServerLevel level, int tb, long delayTicks) {
        if (!isValidTBID(tb)) return;
        CompoundTag tag = tailedBeasts.get(tb);
        if (tag == null) tag = makeNoneData();
        long when = delayTicks <= 0 ? level.m_46467_() + randomRespawnDelay(level.m_213780_())
                : level.m_46467_() + delayTicks;
        setRespawnAt(tag, when);
        tag.m_128379_(NBT_SPAWNED, false);
        tag.m_128473_(NBT_BEAST_UUID);
        tag.m_128473_(NBT_LAST_SEEN);
        tailedBeasts.put(tb, tag);
        m_77762_();
    }

    /**
     * Edits a copy of the tag. Clearing the flag also drops the tracked UUID, so reconcile stops
     * looking for that entity.
     */
    public void setSpawned(int tb, boolean spawned) {
        if (!isValidTBID(tb)) return;
        CompoundTag tag = tailedBeasts.get(tb);
        if (tag == null) tag = makeNoneData();
        tag = tag.m_6426_();
        tag.m_128379_(NBT_SPAWNED, spawned);
        if (!spawned) tag.m_128473_(NBT_BEAST_UUID);
        tailedBeasts.put(tb, tag);
        m_77762_();
    }

    /**
     * Marks a free beast as live and sets its respawn time to never. When an entity is given, it
     * also records that entity's UUID, position, dimension and its level's current game time.
     * Calling it again for the same entity only refreshes these.
     */
    public void markSpawned(int tb, Entity beast) {
        if (!isValidTBID(tb)) return;
        CompoundTag tag = tailedBeasts.get(tb);
        if (tag == null) tag = makeNoneData();
        tag = tag.m_6426_();
        tag.m_128379_(NBT_SPAWNED, true);
        setRespawnAt(tag, Long.MAX_VALUE);
        if (beast != null) {
            tag.m_128359_(NBT_BEAST_UUID, beast.m_20148_().toString());
            setLastKnownLocation(tag, beast);
            if (beast.m_9236_() instanceof ServerLevel serverLevel) {
                tag.m_128356_(NBT_LAST_SEEN, serverLevel.m_46467_());
            }
        }
        tailedBeasts.put(tb, tag);
        m_77762_();
    }

    /** Sella un TB en un Jin (owner entity) */
    public static void sealIntoJin(ServerLevel level, Entity owner, int tbID) {
        // If the owner already holds a different ID, that ID is freed and put on the 48,000-tick
        // delay before the new one is sealed in. Sealing the ID they already hold only rewrites
        // its record.
        if (owner == null || !isValidTBID(tbID)) return;
        TailedBeastData data = TailedBeastData.getData(level);

        int prev = data.getJinID(owner.m_20148_());
        if (prev >= 0 && prev != tbID) {
            data.revokeTailedBeast(prev);
            data.scheduleRespawn(level, prev, DEFAULT_RESPAWN_DELAY_TICKS);
        }

        data.setTailedBeast(owner, tbID); // esto marca como sellado dentro del player
    }

    /**
     * Marca el TB como sellado dentro de un ítem.
     * NO asigna dueño y bloquea el respawn hasta que se libere.
     */
    public static void sealIntoItem(ServerLevel level, int tbID) {
        // Owner stays NONE, so isAssigned is false; the sealed flag alone stops the manager and
        // the join handler from allowing a free copy. Any copy still loaded is removed on the next
        // reconcile pass.
        if (!isValidTBID(tbID)) return;
        TailedBeastData data = TailedBeastData.getData(level);

        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) tag = makeNoneData();

        tag.m_128359_(NBT_UUID, NONE.toString());
        tag.m_128359_(NBT_NAME, "SEALED_ITEM");
        tag.m_128379_(NBT_SPAWNED, false);
        tag.m_128473_(NBT_BEAST_UUID);
        tag.m_128473_(NBT_LAST_SEEN);
        setSealed(tag, true);
        setRespawnAt(tag, Long.MAX_VALUE);
        clearLastKnownLocation(tag);

        data.tailedBeasts.put(tbID, tag);
        data.m_77762_();
    }

    /**
     * Libera el TB del ítem y lo coloca en cooldown para respawn.
     */
    public static void unseal(ServerLevel level, int tbID, long delayTicks) {
        // Clears the owner and lowers the sealed flag, then delegates to scheduleRespawn. A
        // negative delay is clamped to 0, which picks the random range there.
        if (!isValidTBID(tbID)) return;
        TailedBeastData data = TailedBeastData.getData(level);

        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) tag = makeNoneData();

        tag.m_128359_(NBT_UUID, NONE.toString());
        tag.m_128359_(NBT_NAME, "NONE");
        tag.m_128379_(NBT_SPAWNED, false);
        setSealed(tag, false);
        data.tailedBeasts.put(tbID, tag);

        // Programa respawn (si delay <= 0, usa un retraso aleatorio de 5-10 min)
        data.scheduleRespawn(level, tbID, Math.max(0, delayTicks));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_(NBT_NEXT_WORLD_SPAWN_AT, this.nextWorldSpawnAt);
        tag.m_128405_(NBT_NEXT_SPAWN_ID, this.nextSpawnID);
        tag.m_128405_(NBT_DATA_VERSION, this.dataVersion);
        for (Integer key : getTailedBeastsMap().keySet()) {
            tag.m_128365_(key.toString(), tailedBeasts.get(key));
        }
        return tag;
    }

    /**
     * Collects live entities in one level whose kind maps to the ID, stamping each one with TB_ID
     * as it goes.
     */
    private static List<Entity> findLoadedBeastsById(ServerLevel level, int tbID) {
        java.util.ArrayList<Entity> results = new java.util.ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity.m_6084_() && TailedBeastKind.fromEntity(entity) == tbID) {
                entity.getPersistentData().m_128405_(NBT_TB_ID, tbID);
                results.add(entity);
            }
        }

        return results;
    }

    private static List<Entity> findLoadedBeastsByIdAcrossServer(ServerLevel anyLevel, int tbID) {
        java.util.ArrayList<Entity> out = new java.util.ArrayList<>();
        MinecraftServer server = anyLevel.m_7654_();
        for (ServerLevel serverLevel : server.m_129785_()) {
            out.addAll(findLoadedBeastsById(serverLevel, tbID));
        }

        return out;
    }

    /**
     * One pass over every level groups live beast entities by ID. IDs with nothing loaded get no
     * key, which onWorldTick covers with getOrDefault. A Shukaku that is a player's transformation
     * is left out, so it is never treated as the free beast.
     */
    private static HashMap<Integer, List<Entity>> findAllLoadedBeasts(ServerLevel anyLevel) {
        HashMap<Integer, List<Entity>> byID = new HashMap<>();
        for (ServerLevel serverLevel : anyLevel.m_7654_().m_129785_()) {
            for (Entity entity : serverLevel.m_8583_()) {
                if (!entity.m_6084_()) continue;

                int tbID = TailedBeastKind.fromEntity(entity);
                if (!isValidTBID(tbID)) continue;
                if (entity instanceof ShukakuEntity form && form.isPlayerTransformation()) continue;

                entity.getPersistentData().m_128405_(NBT_TB_ID, tbID);
                byID.computeIfAbsent(tbID, ignored -> new java.util.ArrayList<>()).add(entity);
            }
        }
        return byID;
    }

    /**
     * Returns null when no position or dimension is stored, when the string does not parse as a
     * resource location, or when the server has no such level.
     */
    private static ServerLevel getLastKnownLevel(ServerLevel overworld, TailedBeastData data, int tbID) {
        BlockPos lastPos = data.getLastKnownPos(tbID);
        String dimensionName = data.getLastKnownDimension(tbID);
        if (lastPos == null || dimensionName.isEmpty()) return null;

        ResourceLocation dimensionLocation = ResourceLocation.m_135820_(dimensionName);
        if (dimensionLocation == null) return null;

        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimensionLocation);
        return overworld.m_7654_().m_129880_(dimension);
    }

    /**
     * Picks the smallest UUID string, so repeated passes over the same duplicates keep the same
     * entity whatever the list order. An empty list gives null.
     */
    private static Entity chooseDeterministicBeast(List<Entity> beasts) {
        return beasts.stream()
                .min(java.util.Comparator.comparing(entity -> entity.m_20148_().toString()))
                .orElse(null);
    }

    /**
     * Passing null as keep removes every entity in the list.
     */
    private static void discardAllExcept(List<Entity> beasts, Entity keep) {
        for (Entity entity : beasts) {
            if (entity != keep) entity.m_146870_();
        }
    }

    /**
     * Clears tracking and location and staggers the first spawn by ID. Example: at game time
     * 10,000, ID 1 comes due at 10,200 and ID 9 at 11,800. Owner and sealed state are not changed.
     */
    private static void scheduleInitialSpawn(TailedBeastData data, int tbID, long now) {
        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) tag = makeNoneData();
        tag.m_128379_(NBT_SPAWNED, false);
        tag.m_128473_(NBT_BEAST_UUID);
        tag.m_128473_(NBT_LAST_SEEN);
        clearLastKnownLocation(tag);
        setRespawnAt(tag, now + (tbID * (long) SPAWN_RETRY_TICKS));
        data.tailedBeasts.put(tbID, tag);
        data.m_77762_();
    }

    /**
     * Runs only while the stored version is below 2. It first copies sealed or owned entries from
     * old per-dimension records. Next it loads the chunk at each free beast's last position. Then
     * each ID is settled: owned or sealed IDs lose all loaded copies, and free IDs either keep one
     * adopted entity or get a staggered first spawn.
     */
    private static void migrateLegacyData(ServerLevel overworld, TailedBeastData data, long now) {
        if (data.dataVersion >= CURRENT_DATA_VERSION) return;

        // Merging comes first so the owned and sealed checks below see assignments that were
        // stored in other dimensions.
        mergeLegacyDimensionAssignments(overworld, data);

        for (int tbID = 1; tbID <= 9; tbID++) {
            CompoundTag tag = data.tailedBeasts.get(tbID);
            if (tag == null || isSealed(tag) || data.isAssigned(tbID) || !data.hasLastKnownLocation(tbID)) continue;

            ServerLevel lastLevel = getLastKnownLevel(overworld, data, tbID);
            BlockPos lastPos = data.getLastKnownPos(tbID);
            if (lastLevel == null || lastPos == null) continue;

            // Loading this chunk lets the scans below find a beast saved at that spot.
            lastLevel.m_46745_(lastPos);
        }

        // Beasts kept so far; an adopted beast within 1,200 blocks of one of these is rejected.
        List<Entity> migratedBeasts = new java.util.ArrayList<>();
        for (int tbID = 1; tbID <= 9; tbID++) {
            CompoundTag tag = data.tailedBeasts.get(tbID);
            if (tag == null) {
                scheduleInitialSpawn(data, tbID, now);
                continue;
            }

            // An owned or sealed ID must have no free copy, so every loaded entity of that kind is
            // removed.
            if (isSealed(tag) || data.isAssigned(tbID)) {
                discardAllExcept(findLoadedBeastsByIdAcrossServer(overworld, tbID), null);
                tag.m_128379_(NBT_SPAWNED, false);
                tag.m_128473_(NBT_BEAST_UUID);
                tag.m_128473_(NBT_LAST_SEEN);
                data.tailedBeasts.put(tbID, tag);
                continue;
            }

            List<Entity> loaded = findLoadedBeastsByIdAcrossServer(overworld, tbID);
            if (loaded.isEmpty()) {
                scheduleInitialSpawn(data, tbID, now);
                continue;
            }

            // Prefers the entity the record already tracks, falling back to the lowest UUID.
            UUID currentTracked = getTrackedBeastUUID(data.tailedBeasts.get(tbID));
            Entity adopted = null;
            if (currentTracked != null) {
                for (Entity entity : loaded) {
                    if (currentTracked.equals(entity.m_20148_())) {
                        adopted = entity;
                        break;
                    }
                }
            }
            if (adopted == null) adopted = chooseDeterministicBeast(loaded);

            // A beast that is too close is removed entirely, and the ID restarts with a fresh
            // staggered spawn.
            boolean legacyCluster = isTooCloseToMigratedBeast(adopted, migratedBeasts);

            if (legacyCluster) {
                discardAllExcept(loaded, null);
                scheduleInitialSpawn(data, tbID, now);
            } else {
                data.markSpawned(tbID, adopted);
                discardAllExcept(loaded, adopted);
                migratedBeasts.add(adopted);
            }
        }

        data.dataVersion = CURRENT_DATA_VERSION;
        // Keeps a later scheduled time if one exists; otherwise the first world spawn waits at
        // least 200 ticks.
        data.nextWorldSpawnAt = Math.max(data.nextWorldSpawnAt, now + INITIAL_SPAWN_INTERVAL_TICKS);
        data.m_77762_();
    }

    /**
     * For each level other than the overworld, copies an old local entry when it is sealed or
     * owned. The copy is made only if the global entry is neither sealed nor owned and the local
     * owner holds no ID globally. Example: local ID 3, owned by someone who already holds ID 5
     * globally, is not copied.
     */
    private static void mergeLegacyDimensionAssignments(ServerLevel overworld, TailedBeastData globalData) {
        for (ServerLevel serverLevel : overworld.m_7654_().m_129785_()) {
            if (serverLevel == overworld) continue;

            TailedBeastData localData = getDimensionLocalData(serverLevel);
            for (int tbID = 1; tbID <= 9; tbID++) {
                CompoundTag localTag = localData.tailedBeasts.get(tbID);
                if (localTag == null || (!isSealed(localTag) && !localData.isAssigned(tbID))) continue;

                CompoundTag globalTag = globalData.tailedBeasts.get(tbID);
                boolean globalAlreadyAssigned = globalTag != null && (isSealed(globalTag) || globalData.isAssigned(tbID));
                UUID localOwner = getUUID(localTag);
                boolean ownerAlreadyHasBeast = !localOwner.equals(NONE) && globalData.getJinID(localOwner) >= 0;

                if (!globalAlreadyAssigned && !ownerAlreadyHasBeast) {
                    globalData.tailedBeasts.put(tbID, localTag.m_6426_());
                }
            }
        }
    }

    /**
     * Compares horizontal distance only, against kept beasts in the same dimension, using squared
     * values. Example: a 1,000-block gap squares to 1,000,000, which is below the 1,440,000 limit,
     * so the beast is too close. A null candidate is never too close.
     */
    private static boolean isTooCloseToMigratedBeast(Entity candidate, List<Entity> migratedBeasts) {
        if (candidate == null) return false;

        long minimumDistanceSquared = (long) MIN_BEAST_SPACING * MIN_BEAST_SPACING;
        for (Entity other : migratedBeasts) {
            if (!candidate.m_9236_().m_46472_().equals(other.m_9236_().m_46472_())) continue;

            double deltaX = candidate.m_20185_() - other.m_20185_();
            double deltaZ = candidate.m_20189_() - other.m_20189_();
            if ((deltaX * deltaX) + (deltaZ * deltaZ) < minimumDistanceSquared) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decides whether a beast entity may enter a server level. Owned or sealed IDs cancel the
     * join, and a tracked UUID admits only that entity. With nothing tracked, the join is allowed
     * during legacy recovery, while the spawned flag is set, or once the respawn time is 0 or
     * reached; the entity is then adopted as the tracked beast.
     */
    @SubscribeEvent
    public static void onTailedBeastJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.m_5776_()) return;
        Entity entity = event.getEntity();
        int tbID = TailedBeastKind.fromEntity(entity);
        if (!isValidTBID(tbID)) return;
        if (entity instanceof ShukakuEntity form && form.isPlayerTransformation()) return; // a Jin's own beast form, not the free beast

        // The ID is stamped before any cancel decision, so even a refused entity carries it.
        entity.getPersistentData().m_128405_(NBT_TB_ID, tbID);
        if (entity instanceof Mob mob) mob.m_21530_();

        TailedBeastData data = TailedBeastData.getData(level);
        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) {
            tag = makeNoneData();
            data.tailedBeasts.put(tbID, tag);
        }

        if (isSealed(tag) || data.isAssigned(tbID)) {
            event.setCanceled(true);
            return;
        }

        // When a UUID is tracked, that entity rejoining refreshes its record, and any other copy
        // is refused.
        UUID trackedUUID = getTrackedBeastUUID(tag);
        if (trackedUUID != null) {
            if (!trackedUUID.equals(entity.m_20148_())) {
                event.setCanceled(true);
                return;
            }

            data.markSpawned(tbID, entity);
            return;
        }

        // Due times use overworld game time, the same clock onWorldTick uses, even when the entity
        // joins another dimension.
        long now = level.m_7654_().m_129783_().m_46467_();
        long respawnAt = getRespawnAt(tag);
        boolean legacyRecovery = data.dataVersion < CURRENT_DATA_VERSION;
        // Long.MAX_VALUE never comes due, and 0 means due at once. Example: a RESPAWN_AT of 5,000
        // at game time 4,990 is not due, so the join is cancelled unless recovery or the spawned
        // flag applies.
        boolean spawnIsDue = respawnAt == 0L || (respawnAt != Long.MAX_VALUE && now >= respawnAt);
        if (!legacyRecovery && !data.isSpawned(tbID) && !spawnIsDue) {
            event.setCanceled(true);
            return;
        }

        data.markSpawned(tbID, entity);
    }

    /**
     * Same flow as sealIntoJin: a different ID the player already holds is freed with the
     * 48,000-tick delay before the new one is sealed in.
     */
    public static void claimBeastForJin(ServerLevel level, Entity player, int tbID) {
        if (player == null || !isValidTBID(tbID)) return;
        TailedBeastData data = TailedBeastData.getData(level);

        int prev = data.getJinID(player.m_20148_());
        if (prev >= 0 && prev != tbID) {
            data.revokeTailedBeast(prev);
            data.scheduleRespawn(level, prev, DEFAULT_RESPAWN_DELAY_TICKS);
        }

        data.setTailedBeast(player, tbID);
        data.m_77762_();
    }

    /**
     * Acts only at the start of server ticks for the overworld. Migration is checked on every tick
     * but returns at once after it has run. Every 20 ticks it reconciles all nine IDs; then, once
     * the global cooldown has passed, it handles at most one spawn attempt.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_5776_()) return;
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        TailedBeastData data = TailedBeastData.getData(level);
        long now = level.m_46467_();
        migrateLegacyData(level, data, now);
        // Example: game time 1,240 passes this check; 1,241 returns here.
        if (now % MANAGER_INTERVAL_TICKS != 0) return;

        HashMap<Integer, List<Entity>> loadedByID = findAllLoadedBeasts(level);

        for (int tbID = 1; tbID <= 9; tbID++) {
            reconcileLoadedBeasts(level, data, tbID, loadedByID.getOrDefault(tbID, List.of()));
        }
        if (now < data.nextWorldSpawnAt) return;

        // With nextSpawnID 7, the search order is 7, 8, 9, 1, 2, 3, 4, 5, 6.
        for (int offset = 0; offset < 9; offset++) {
            int tbID = ((data.nextSpawnID - 1 + offset) % 9) + 1;
            CompoundTag tag = data.tailedBeasts.get(tbID);
            if (tag == null) tag = makeNoneData();

            if (isSealed(tag) || data.isAssigned(tbID) || data.isSpawned(tbID)) continue;

            long respawnAt = getRespawnAt(tag);
            // A 0 time becomes a staggered due time instead of spawning now, so several ready IDs
            // do not all come due in the same pass.
            if (respawnAt == 0L) {
                scheduleInitialSpawn(data, tbID, now);
                continue;
            }
            if (respawnAt == Long.MAX_VALUE || now < respawnAt) continue;

            Entity beast = spawnTailedBeast(level, tbID);
            // A failed placement retries this ID 200 ticks later. Whether it succeeds or fails,
            // the rotation moves on (after ID 9 it wraps to 1) and the 200-tick global cooldown
            // restarts.
            if (beast == null) {
                setRespawnAt(tag, now + SPAWN_RETRY_TICKS);
                data.tailedBeasts.put(tbID, tag);
            }
            data.nextSpawnID = (tbID % 9) + 1;
            data.nextWorldSpawnAt = now + INITIAL_SPAWN_INTERVAL_TICKS;
            data.m_77762_();
            return;
        }
    }

    /**
     * Aligns one ID's loaded entities with its record. Owned or sealed IDs lose every copy and
     * their spawned flag. A tracked entity that is loaded is kept and refreshed, and its
     * duplicates are removed. With nothing tracked, the lowest-UUID copy is adopted. If a UUID is
     * tracked but not loaded, all loaded copies are removed and the record keeps pointing at the
     * tracked one.
     */
    private static void reconcileLoadedBeasts(ServerLevel overworld, TailedBeastData data, int tbID,
                                              List<Entity> loaded) {
        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) {
            tag = makeNoneData();
            data.tailedBeasts.put(tbID, tag);
            data.m_77762_();
        }

        if (isSealed(tag) || data.isAssigned(tbID)) {
            if (!loaded.isEmpty()) discardAllExcept(loaded, null);
            if (data.isSpawned(tbID)) data.setSpawned(tbID, false);
            return;
        }

        UUID trackedUUID = getTrackedBeastUUID(tag);
        Entity canonical = null;
        if (trackedUUID != null) {
            for (Entity entity : loaded) {
                if (trackedUUID.equals(entity.m_20148_())) {
                    canonical = entity;
                    break;
                }
            }
        }

        if (canonical != null) {
            data.markSpawned(tbID, canonical);
            discardAllExcept(loaded, canonical);
            return;
        }
        if (trackedUUID == null && !loaded.isEmpty()) {
            Entity adopted = chooseDeterministicBeast(loaded);
            data.markSpawned(tbID, adopted);
            discardAllExcept(loaded, adopted);
            return;
        }
        if (trackedUUID != null && !loaded.isEmpty()) {
            discardAllExcept(loaded, null);
            return;
        }

        // With nothing loaded, only an ID flagged spawned matters. If it tracks no entity and
        // lacks a full position or dimension, nothing could find it, so a random 6,000 to 12,000
        // tick respawn is scheduled.
        if (!data.isSpawned(tbID)) return;
        boolean incompleteRecord = trackedUUID == null
                && (!data.hasLastKnownLocation(tbID) || data.getLastKnownDimension(tbID).isEmpty());
        if (incompleteRecord) data.scheduleRespawn(overworld, tbID, 0);
    }

    /**
     * Sends one chat line with the name, dimension ID and block coordinates to each player in the
     * server's player list.
     */
    private static void broadcastSpawnMessage(ServerLevel level, int tbID, BlockPos pos) {
        String name = getTBName(tbID);
        String dim = level.m_46472_().m_135782_().toString();
        Component msg = Component.m_237113_(
                "§6⚠ Tailed Beast Spawned: §c" + name +
                        " §7in §b" + dim +
                        " §7at §f[" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + "]"
        );
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.m_213846_(msg);
        }
    }

    /**
     * Orders the players that pass the filter by UUID string, so anchor choice is stable, then
     * tries up to 12 points. Each ID owns a 40-degree sector (2π/9) centred at (ID-1) times that
     * width, with jitter of at most about 13 degrees either way; ID 3 aims near 80 degrees. The
     * anchor rotates per try: with three players and ID 5, tries 0, 1 and 2 use players 1, 2 and
     * 0.
     */
    private static BlockPos findSpawnPosNearPlayers(ServerLevel level, int tbID, Entity beast) {
        List<ServerPlayer> players = level.m_6907_().stream()
                .filter(player -> !player.m_5833_())
                .sorted(java.util.Comparator.comparing(player -> player.m_20148_().toString()))
                .toList();
        if (players.isEmpty()) return null;

        RandomSource random = level.m_213780_();
        TailedBeastData data = getData(level);
        double sectorSize = (Math.PI * 2D) / 9D;
        double sectorCenter = (tbID - 1) * sectorSize;
        for (int tries = 0; tries < SPAWN_ATTEMPTS; tries++) {
            ServerPlayer anchor = players.get((tbID - 1 + tries) % players.size());
            double angleJitter = (random.m_188500_() - 0.5D) * sectorSize * 0.65D;
            double angle = sectorCenter + angleJitter;
            int distance = MIN_PLAYER_DISTANCE + random.m_188503_(MAX_PLAYER_DISTANCE - MIN_PLAYER_DISTANCE + 1);
            int x = anchor.m_20183_().m_123341_() + (int) (Math.cos(angle) * distance);
            int z = anchor.m_20183_().m_123343_() + (int) (Math.sin(angle) * distance);

            // A candidate must be inside the world border and clear of other free beasts before
            // its surface is looked up.
            if (!level.m_6857_().m_156093_(x, z)) continue;
            if (!isFarEnoughFromOtherBeasts(data, tbID, x, z)) continue;

            BlockPos spawnPos = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z)
            );
            // The surface must sit above the minimum build height plus one and inside the border.
            // It must also not be in a biome with this tag, be fluid-free at and below, and rest
            // on a block that passes the solidity check.
            if (spawnPos.m_123342_() <= level.m_141937_() + 1) continue;
            if (!level.m_6857_().m_61937_(spawnPos)) continue;
            if (level.m_204166_(spawnPos).m_203656_(BiomeTags.f_207603_)) continue;
            if (!level.m_6425_(spawnPos).m_76178_()) continue;
            if (!level.m_6425_(spawnPos.m_7495_()).m_76178_()) continue;
            if (!level.m_8055_(spawnPos.m_7495_()).m_280555_()) continue;

            // Moves the entity onto the candidate so its bounding box can be tested against the
            // border and existing collisions.
            beast.m_6034_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D);
            if (!level.m_6857_().m_61935_(beast.m_20191_())) continue;

            if (!level.m_45786_(beast)) continue;
            return spawnPos;
        }

        return null;
    }

    /**
     * Rejects a point within 1,200 blocks of another free beast whose last position is in the
     * overworld, the only level the manager spawns into. Owned, sealed and unlocated beasts are
     * ignored. The deltas are long so that squaring large coordinates cannot overflow an int.
     */
    private static boolean isFarEnoughFromOtherBeasts(TailedBeastData data, int tbID, int x, int z) {
        long minimumDistanceSquared = (long) MIN_BEAST_SPACING * MIN_BEAST_SPACING;
        for (int otherID = 1; otherID <= 9; otherID++) {
            if (otherID == tbID || !data.hasLastKnownLocation(otherID)) continue;

            CompoundTag otherTag = data.tailedBeasts.get(otherID);
            if (otherTag == null || isSealed(otherTag) || data.isAssigned(otherID)) continue;
            if (!Level.f_46428_.m_135782_().toString().equals(data.getLastKnownDimension(otherID))) continue;

            BlockPos otherPos = data.getLastKnownPos(otherID);
            long deltaX = (long) x - otherPos.m_123341_();
            long deltaZ = (long) z - otherPos.m_123343_();
            if ((deltaX * deltaX) + (deltaZ * deltaZ) < minimumDistanceSquared) return false;
        }

        return true;
    }

    /**
     * Acts only when the record tracks this exact entity, so a failed spawn never clears another
     * beast's record.
     */
    private static void rollbackFailedSpawn(TailedBeastData data, int tbID, Entity beast) {
        if (!data.isTrackedBeast(tbID, beast)) return;

        CompoundTag tag = data.tailedBeasts.get(tbID);
        if (tag == null) tag = makeNoneData();
        tag = tag.m_6426_();
        tag.m_128379_(NBT_SPAWNED, false);
        tag.m_128473_(NBT_BEAST_UUID);
        tag.m_128473_(NBT_LAST_SEEN);
        clearLastKnownLocation(tag);
        data.tailedBeasts.put(tbID, tag);
        data.m_77762_();
    }

    /** Crea y registra la entidad y actualiza estado */
    private static Entity spawnTailedBeast(ServerLevel level, int tbID) {
        // Builds the entity for the ID, finds a position, finishes it as an event spawn and adds
        // it to the level. Returns null if the ID has no type, no position qualifies, finishing
        // leaves the mob removed, or the level refuses it. In the last case any record tracking
        // this entity is rolled back. On success the record tracks the new entity.
        Entity beast = switch (tbID) {
            case 1 -> new ShukakuEntity(ModEntities.SHUKAKU.get(), level);
            case 2 -> new MatatabiEntity(ModEntities.MATATABI.get(), level);
            case 3 -> new IsobuEntity(ModEntities.ISOBU.get(), level);
            case 4 -> new SongokuEntity(ModEntities.SONGOKU.get(), level);
            case 5 -> new KukuoEntity(ModEntities.KUKUO.get(), level);
            case 6 -> new SaikenEntity(ModEntities.SAIKEN.get(), level);
            case 7 -> new ChomeiEntity(ModEntities.CHOMEI.get(), level);
            case 8 -> new GyukiEntity(ModEntities.GYUKI.get(), level);
            case 9 -> new KuramaEntity(ModEntities.KURAMA.get(), level);
            default -> null;
        };

        if (beast == null) return null;
        BlockPos pos = findSpawnPosNearPlayers(level, tbID, beast);
        if (pos == null) return null;

        beast.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        beast.getPersistentData().m_128405_(NBT_TB_ID, tbID);

        TailedBeastData data = TailedBeastData.getData(level);
        if (beast instanceof Mob mob) {
            mob.m_21530_();
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            if (mob.m_213877_()) return null;
        }

        boolean added = level.m_7967_(beast);
        if (!added) {
            rollbackFailedSpawn(data, tbID, beast);
            return null;
        }

        data.markSpawned(tbID, beast);
        return beast;
    }

    /**
     * Frees the ID from its holder and schedules its respawn; a delay of zero or less picks the
     * random range.
     */
    public static void onJinLostBeast(ServerLevel level, int tbID, long delayTicks) {
        TailedBeastData data = TailedBeastData.getData(level);
        data.revokeTailedBeast(tbID);
        data.scheduleRespawn(level, tbID, delayTicks);
    }
}
