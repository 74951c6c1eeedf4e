/*
 * Keeps a player's clan, clan DNA, nature and kekkai proficiencies and unlocked jutsu in the
 * capability's PlayerVariables, mostly as comma-separated id strings read through csvValues and
 * rewritten with String.join. Clan state is split across three keys: "Clan" for the active clan,
 * "BirthClan" for the origin clan and "ClanDNA" for remembered extra clans. getClanDNA merges
 * these into one ordered, duplicate-free list, and capacity checks and recent-DNA lookups use that
 * list. setPrimaryClan updates those keys, recomputes stat limits and the Inuzuka companion, then
 * syncs once, while the smaller DNA writes sync through saveClanDNA. It also launches arrow
 * projectiles from a shooter and records summons by UUID in entity persistent data.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;

/**
 * Entity helpers for projectiles, summons, proficiencies, jutsu unlocks and clan DNA.
 *
 * A player can hold up to {@link #MAX_CLAN_DNA} clan DNA entries. The active clan is
 * stored separately from that DNA list.
 */
public class EntityUtils {
    /** Total DNA slots, including the player's birth/origin clan. */
    public static final int MAX_CLAN_DNA = 3;

    /**
     * Places the projectile 0.1 below the shooter's eye height and launches it along the shooter's
     * look vector at speed 1.5 with zero spread. It returns before spawning when the shooter's
     * level is client-side, so the entity is added only on the server.
     */
    public static void shootProjectile(LivingEntity shooter, AbstractArrow projectile) {
        if (projectile == null) return;
        if (shooter.m_9236_().m_5776_()) return;

        projectile.m_20225_(true);
        projectile.m_5602_(shooter);
        projectile.m_20242_(true);
        projectile.m_6034_(
                shooter.m_20185_(),
                shooter.m_20188_() - 0.1,
                shooter.m_20189_()
        );
        projectile.m_6686_(
                shooter.m_20154_().f_82479_,
                shooter.m_20154_().f_82480_,
                shooter.m_20154_().f_82481_,
                1.5f,
                0f
        );

        shooter.m_9236_().m_7967_(projectile);
    }

    /**
     * Reports a summon only when both halves of its UUID key pair, name_Most and name_Least, are
     * present; it does not check that the summoned entity still exists.
     */
    public static boolean hasSummon(LivingEntity entity, String name) {
        CompoundTag persistentData = entity.getPersistentData();
        return persistentData.m_128441_(name + "_Most") && persistentData.m_128441_(name + "_Least");
    }

    /**
     * Stores the summon's UUID under the given name in the entity's persistent data; hasSummon
     * looks for it under the name_Most and name_Least keys.
     */
    public static void addSummon(LivingEntity entity, String name, Entity summon) {
        CompoundTag persistentData = entity.getPersistentData();
        NBTUtils.setData(persistentData, name, UUID.class.getName(), summon.m_20148_());
    }

    /**
     * Appends the nature's id to the "Nature_Proficiencies" CSV only when it is absent, so
     * repeated calls change nothing. csvValues also drops blanks and duplicates, so adding nature
     * id 2 to " 1,,3,1" rewrites it as "1,3,2".
     */
    public static void addNatureProficiency(Player_Capability.PlayerVariables vars, Natures.Enum nature) {
        String nbtKey = "Nature_Proficiencies";
        String dataStr = (String) vars.getData(nbtKey, String.class.getName());
        List<String> knownIds = csvValues(dataStr);
        String idStr = String.valueOf(nature.getID());

        if (!knownIds.contains(idStr)) {
            knownIds.add(idStr);
            vars.setData(nbtKey, String.class.getName(), String.join(",", knownIds));
        }
    }

    /**
     * Same add-if-absent pattern as addNatureProficiency, on the "KG" key with kekkai ids; nothing
     * is written when the id is already listed.
     */
    public static void addKGProficiency(Player_Capability.PlayerVariables vars, Kekkai.Enum kg) {
        String nbtKey = "KG";
        String dataStr = (String) vars.getData(nbtKey, String.class.getName());
        List<String> knownIds = csvValues(dataStr);
        String idStr = String.valueOf(kg.getID());

        if (!knownIds.contains(idStr)) {
            knownIds.add(idStr);
            vars.setData(nbtKey, String.class.getName(), String.join(",", knownIds));
        }
    }

    /**
     * Maps each CSV id to the first non-NONE nature with that id. Non-numeric tokens and unmatched
     * ids are skipped, and csvValues has already removed duplicates, so "2,x,2,99" yields just the
     * nature with id 2 when no nature has id 99.
     */
    public static List<Natures.Enum> getNaturesFromString(String dataStr) {
        List<Natures.Enum> naturesList = new ArrayList<>();

        for (String idStr : csvValues(dataStr)) {
            try {
                int id = Integer.parseInt(idStr);
                for (Natures.Enum nature : Natures.Enum.values()) {
                    if (nature != Natures.Enum.NONE && nature.getID() == id) {
                        naturesList.add(nature);
                        break;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return naturesList;
    }

    /**
     * Matches by enum constant name rather than id, so a DNA entry maps to a kekkai only when a
     * Kekkai.Enum constant has exactly the same name; otherwise, and for null, NONE is returned.
     */
    public static Kekkai.Enum getKGFromDNA(DNA.Enum dna) {
        if (dna == null) return Kekkai.Enum.NONE;

        for (Kekkai.Enum kg : Kekkai.Enum.values()) {
            if (kg.name().equals(dna.name())) return kg;
        }

        return Kekkai.Enum.NONE;
    }

    /**
     * Same name-based lookup against Natures.Enum. Unlike getClanFromDNA, it does not skip NONE,
     * so a DNA constant named NONE maps to Natures.Enum.NONE, which is also the fallback.
     */
    public static Natures.Enum getNatureFromDNA(DNA.Enum dna) {
        if (dna == null) return Natures.Enum.NONE;

        for (Natures.Enum nature : Natures.Enum.values()) {
            if (nature.name().equals(dna.name())) return nature;
        }

        return Natures.Enum.NONE;
    }

    /**
     * Name-based lookup into Clan.Enum that never matches NONE itself, so a NONE result means the
     * DNA has no clan counterpart; the DNA overloads of hasClanDNA and addClanDNA rely on that.
     */
    public static Clan.Enum getClanFromDNA(DNA.Enum dna) {
        if (dna == null) return Clan.Enum.NONE;

        for (Clan.Enum clan : Clan.Enum.values()) {
            if (clan != Clan.Enum.NONE && clan.name().equals(dna.name())) return clan;
        }

        return Clan.Enum.NONE;
    }

    /**
     * Tests whether the kekkai's id is in a CSV string such as the "KG" value; NONE and null
     * always give false, even if the string lists NONE's id.
     */
    public static boolean hasKG(String dataStr, Kekkai.Enum kg) {
        if (kg == null || kg == Kekkai.Enum.NONE) return false;
        return csvValues(dataStr).contains(String.valueOf(kg.getID()));
    }

    /**
     * Same membership test for natures; NONE and null always give false.
     */
    public static boolean hasNature(String dataStr, Natures.Enum nature) {
        if (nature == null || nature == Natures.Enum.NONE) return false;
        return csvValues(dataStr).contains(String.valueOf(nature.getID()));
    }

    /**
     * Kekkai counterpart of getNaturesFromString: unparseable or unknown ids are skipped and NONE
     * is never returned.
     */
    public static List<Kekkai.Enum> getKGFromString(String dataStr) {
        List<Kekkai.Enum> kgsList = new ArrayList<>();

        for (String idStr : csvValues(dataStr)) {
            try {
                int id = Integer.parseInt(idStr);
                for (Kekkai.Enum kg : Kekkai.Enum.values()) {
                    if (kg != Kekkai.Enum.NONE && kg.getID() == id) {
                        kgsList.add(kg);
                        break;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return kgsList;
    }

    /**
     * Checks the active clan; same as {@link #hasPrimaryClan}.
     */
    public static boolean hasClan(Player player, Clan.Enum clanCheck) {
        // Only the "Clan" key is compared; birth clan and stored DNA are ignored here, unlike
        // hasClanDNA.
        return hasPrimaryClan(player, clanCheck);
    }

    /**
     * Returns true if the clan is the primary clan, the birth clan or in the stored DNA.
     */
    public static boolean hasClanDNA(Player player, Clan.Enum clanCheck) {
        // Null, NONE and a player without the capability all give false.
        if (player == null || clanCheck == null || clanCheck == Clan.Enum.NONE) return false;

        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        if (vars == null) return false;

        // Checked in the order primary, birth, then stored list, so a clan counts as owned even
        // when its id is not in the "ClanDNA" string.
        if (getPrimaryClanId(vars) == clanCheck.getID()) return true;
        if (getBirthClanId(vars) == clanCheck.getID()) return true;

        return getStoredClanDNAIds(vars).contains(String.valueOf(clanCheck.getID()));
    }

    /**
     * Converts the DNA to a clan by name first; DNA with no clan counterpart is never owned.
     */
    public static boolean hasClanDNA(Player player, DNA.Enum dna) {
        Clan.Enum clan = getClanFromDNA(dna);
        return clan != Clan.Enum.NONE && hasClanDNA(player, clan);
    }

    /**
     * Compares only the "Clan" key; a missing or non-numeric value reads as NONE's id, which never
     * matches because NONE is rejected up front.
     */
    public static boolean hasPrimaryClan(Player player, Clan.Enum clanCheck) {
        if (player == null || clanCheck == null || clanCheck == Clan.Enum.NONE) return false;

        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        return vars != null && getPrimaryClanId(vars) == clanCheck.getID();
    }

    /** The active (primary) clan. */
    public static Clan.Enum getMainClan(Player player) {
        // An id that Clan.get does not know also yields NONE.
        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        if (vars == null) return Clan.Enum.NONE;
        return getClanById(getPrimaryClanId(vars));
    }

    /** The birth/origin clan stored under "BirthClan". */
    public static Clan.Enum getBirthClan(Player player) {
        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        if (vars == null) return Clan.Enum.NONE;
        return getClanById(getBirthClanId(vars));
    }

    /**
     * If a primary clan is set, fills in a missing birth clan from it and makes sure
     * the primary clan is in the stored DNA.
     */
    public static void ensureMainClanInitialized(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        if (player == null || vars == null) return;

        // Nothing is filled in unless the primary id maps to a real clan.
        int primaryClanId = getPrimaryClanId(vars);
        if (getClanById(primaryClanId) == Clan.Enum.NONE) return;

        // The birth clan is only backfilled when it is unset or unknown; it is never overwritten.
        if (getClanById(getBirthClanId(vars)) == Clan.Enum.NONE) {
            vars.setData("BirthClan", Integer.class.getName(), primaryClanId);
        }

        List<String> dna = getStoredClanDNAIds(vars);
        String primaryId = String.valueOf(primaryClanId);
        if (!dna.contains(primaryId)) {
            // Inserted at index 0 so the primary clan sits before later DNA in the stored string.
            // No sync happens here; setPrimaryClan syncs right after calling this.
            dna.add(0, primaryId);
            vars.setData("ClanDNA", String.class.getName(), String.join(",", dna));
        }
    }

    /**
     * Builds the normalized DNA inventory: the birth clan first, then stored ids in stored order,
     * then the primary clan, with the LinkedHashSet keeping each id at its first position. For
     * example, birth 2, stored "3,2,5" and primary 5 give [2,3,5], and unknown or unparseable
     * stored ids are dropped.
     */
    public static List<Clan.Enum> getClanDNA(Player player) {
        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        if (vars == null) return List.of();

        LinkedHashSet<Integer> clanIds = new LinkedHashSet<>();

        int birthClanId = getBirthClanId(vars);
        if (getClanById(birthClanId) != Clan.Enum.NONE) {
            clanIds.add(birthClanId);
        }

        for (String id : getStoredClanDNAIds(vars)) {
            try {
                int clanId = Integer.parseInt(id);
                Clan.Enum clan = getClanById(clanId);
                if (clan != Clan.Enum.NONE) clanIds.add(clanId);
            } catch (NumberFormatException ignored) {
            }
        }

        int primaryClanId = getPrimaryClanId(vars);
        if (getClanById(primaryClanId) != Clan.Enum.NONE) {
            clanIds.add(primaryClanId);
        }

        List<Clan.Enum> clanDNA = new ArrayList<>();
        for (int clanId : clanIds) {
            Clan.Enum clan = getClanById(clanId);
            if (clan != Clan.Enum.NONE) clanDNA.add(clan);
        }

        // The list is read-only, so the stored inventory can change only through addClanDNA,
        // removeClanDNA or setPrimaryClan.
        return Collections.unmodifiableList(clanDNA);
    }

    /**
     * Returns up to {@code limit} DNA entries from the end of the normalized inventory,
     * newest first.
     */
    public static List<Clan.Enum> getRecentClanDNA(Player player, int limit) {
        // A zero or negative limit returns an empty list without reading player data.
        if (limit <= 0) return List.of();

        List<Clan.Enum> allDNA = getClanDNA(player);
        List<Clan.Enum> recentDNA = new ArrayList<>();

        // Walks backwards from the end, so [2,3,5] with limit 2 gives [5,3]; a limit larger than
        // the list returns the whole list reversed.
        for (int index = allDNA.size() - 1; index >= 0 && recentDNA.size() < limit; --index) {
            recentDNA.add(allDNA.get(index));
        }

        return Collections.unmodifiableList(recentDNA);
    }

    /**
     * Adds DNA to remembered inventory without changing the active clan.
     */
    public static boolean addClanDNA(ServerPlayer player, Clan.Enum clan) {
        if (player == null || clan == null || clan == Clan.Enum.NONE) return false;

        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        // Rejects a clan that hasClanDNA already counts (primary, birth or stored) and a full
        // inventory. Capacity is measured on the normalized getClanDNA list, so the birth and
        // primary clans use slots even when their ids are not in the stored string.
        if (vars == null || hasClanDNA(player, clan) || !hasClanDNACapacity(player)) return false;

        List<String> dna = getStoredClanDNAIds(vars);
        // Appended at the end, so getRecentClanDNA reports the newest addition first unless it is
        // also the birth clan.
        dna.add(String.valueOf(clan.getID()));

        saveClanDNA(player, vars, dna);
        return true;
    }

    /**
     * With MAX_CLAN_DNA at 3, a player whose birth and primary clans differ has room for at most
     * one more clan; a null player has no capacity.
     */
    public static boolean hasClanDNACapacity(Player player) {
        return player != null && getClanDNA(player).size() < MAX_CLAN_DNA;
    }

    /**
     * DNA with no clan counterpart returns false without touching player data.
     */
    public static boolean addClanDNA(ServerPlayer player, DNA.Enum dna) {
        Clan.Enum clan = getClanFromDNA(dna);
        return clan != Clan.Enum.NONE && addClanDNA(player, clan);
    }

    /**
     * Removes a DNA entry from the stored DNA list.
     */
    public static boolean removeClanDNA(ServerPlayer player, Clan.Enum clan) {
        if (player == null || clan == null || clan == Clan.Enum.NONE) return false;

        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        if (vars == null) return false;

        List<String> dna = getStoredClanDNAIds(vars);
        // List.remove(Object) drops only the first match, and the list is duplicate-free after
        // csvValues. Only the stored string changes, so a birth or primary clan still appears in
        // getClanDNA and still passes hasClanDNA after removal.
        boolean removed = dna.remove(String.valueOf(clan.getID()));
        if (!removed) return false;

        saveClanDNA(player, vars, dna);
        return true;
    }

    /**
     * Changes the active clan to one the player has DNA for. Stored DNA is kept.
     */
    public static boolean setPrimaryClan(ServerPlayer player, Clan.Enum newClan) {
        if (player == null || newClan == null || newClan == Clan.Enum.NONE) return false;

        Player_Capability.PlayerVariables vars = getPlayerVariables(player);
        // The new clan must already be owned according to hasClanDNA, so it and the old primary
        // clan are both in the normalized inventory already, and switching never grows that
        // inventory.
        if (vars == null || !hasClanDNA(player, newClan)) return false;

        List<String> dna = getStoredClanDNAIds(vars);

        int oldClanId = getPrimaryClanId(vars);
        Clan.Enum oldClan = getClanById(oldClanId);
        // Re-selecting the current clan only normalizes the birth clan and stored DNA and then
        // syncs; stats and the companion are left unchanged.
        if (oldClan == newClan) {
            ensureMainClanInitialized(player, vars);
            vars.sync(player);
            return true;
        }

        // When no birth clan exists yet, the clan being left becomes the birth clan, so the first
        // switch records the origin.
        if (getClanById(getBirthClanId(vars)) == Clan.Enum.NONE && oldClan != Clan.Enum.NONE) {
            vars.setData("BirthClan", Integer.class.getName(), oldClanId);
        }

        // The old clan is prepended so it keeps an early position, while the new clan is appended
        // and placed last in stored order.
        if (oldClan != Clan.Enum.NONE && !dna.contains(String.valueOf(oldClanId))) {
            dna.add(0, String.valueOf(oldClanId));
        }

        if (!dna.contains(String.valueOf(newClan.getID()))) {
            dna.add(String.valueOf(newClan.getID()));
        }

        vars.setData("Clan", Integer.class.getName(), newClan.getID());
        vars.setData("ClanDNA", String.class.getName(), String.join(",", dna));

        // Sync once after all clan-owned fields are updated.
        newClan.transferStarterStats(vars, oldClan);
        // Limits depend on the new main clan and are recomputed after the starter stat transfer,
        // so they read the stat values that the transfer leaves behind.
        recomputeClanDerivedStats(vars, newClan);
        updateInuzukaCompanion(player, oldClan, newClan);
        vars.sync(player);
        return true;
    }

    /**
     * Derives caps from current stats: MaxChakra is the base plus 5 per Ninjutsu, with a base of
     * 500 for Otsutsuki and 100 otherwise; MaxStamina is 100 plus 5 per StaminaStat;
     * MaxNatureChakra is 5 per Senjutsu. For example, Ninjutsu 20 gives 600 for Otsutsuki and 200
     * for other clans.
     */
    private static void recomputeClanDerivedStats(Player_Capability.PlayerVariables vars, Clan.Enum mainClan) {
        int ninjutsu = getInt(vars, "Ninjutsu");
        int stamina = getInt(vars, "StaminaStat");
        int senjutsu = getInt(vars, "Senjutsu");

        int baseChakra = mainClan == Clan.Enum.OTSUTSUKI ? 500 : 100;
        int maxChakra = saturatingInt(baseChakra + (long) ninjutsu * 5L);
        int maxStamina = saturatingInt(100L + (long) stamina * 5L);
        int maxNatureChakra = saturatingInt((long) senjutsu * 5L);

        vars.setData("MaxChakra", Integer.class.getName(), maxChakra);
        vars.setData("MaxStamina", Integer.class.getName(), maxStamina);
        vars.setData("MaxNatureChakra", Integer.class.getName(), maxNatureChakra);

        // Current pools are only lowered to the new caps, never raised, so leaving Otsutsuki with
        // 550 chakra and a new cap of 200 leaves 200. Negative stored values read as 0 through
        // getInt.
        vars.setData("Chakra", Integer.class.getName(), Math.min(getInt(vars, "Chakra"), maxChakra));
        vars.setData("Stamina", Integer.class.getName(), Math.min(getInt(vars, "Stamina"), maxStamina));
        vars.setData(
                "NatureChakra",
                Integer.class.getName(),
                Math.min(getInt(vars, "NatureChakra"), maxNatureChakra)
        );
    }

    /**
     * Missing or non-numeric values read as 0, and negatives are floored to 0.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number number ? Math.max(0, number.intValue()) : 0;
    }

    /**
     * Callers compute in long so large stats cannot wrap, and the result is clamped into
     * 0..Integer.MAX_VALUE. For example, a Ninjutsu of Integer.MAX_VALUE gives a MaxChakra of
     * Integer.MAX_VALUE instead of a negative number.
     */
    private static int saturatingInt(long value) {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, value));
    }

    /**
     * Keeps the Akamaru companion in step with Inuzuka membership: leaving Inuzuka discards every
     * owned Akamaru found, and joining spawns one only if none is found. Clan changes that involve
     * no Inuzuka return before any scan.
     */
    private static void updateInuzukaCompanion(ServerPlayer player, Clan.Enum oldClan, Clan.Enum newClan) {
        boolean affectsCompanion = oldClan == Clan.Enum.INUZUKA || newClan == Clan.Enum.INUZUKA;
        if (!affectsCompanion) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        List<AkamaruEntity> ownedAkamaru = new ArrayList<>();
        // Scans every entity in every server level for an Akamaru owned by this player that is
        // alive and not removed; the cost grows with the number of entities.
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof AkamaruEntity akamaru
                        && akamaru.m_6084_()
                        && !akamaru.m_213877_()
                        && player.m_20148_().equals(akamaru.m_21805_())) {
                    ownedAkamaru.add(akamaru);
                }
            }
        }

        if (newClan != Clan.Enum.INUZUKA) {
            if (oldClan == Clan.Enum.INUZUKA) {
                ownedAkamaru.forEach(Entity::m_146870_);
            }
            return;
        }

        // An existing companion is reused, so switching into Inuzuka repeatedly does not stack
        // Akamaru.
        if (!ownedAkamaru.isEmpty()) return;

        // Created in the player's level; if creation returns null, nothing is spawned.
        AkamaruEntity akamaru = (AkamaruEntity) ((EntityType) ModEntities.AKAMARU.get()).m_20615_(player.m_284548_());
        if (akamaru == null) return;

        // Spawned at the player's position facing the player's yaw, then tamed and bound to the
        // player's UUID so later scans recognize it as owned.
        akamaru.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0f);
        akamaru.m_7105_(true);
        akamaru.m_21816_(player.m_20148_());
        player.m_284548_().m_7967_(akamaru);
    }

    /**
     * Reads through migrateLegacyJutsuString without writing the result back, so a legacy string
     * stays stored until unlockJutsu rewrites it. Matching is by whole trimmed token, so id 1 does
     * not match "10,12,".
     */
    public static boolean hasUnlockedJutsu(Player_Capability.PlayerVariables vars, String dataKey, int jutsuID) {
        String unlockedStr = (String) vars.getData(dataKey, String.class.getName());

        unlockedStr = migrateLegacyJutsuString(unlockedStr);

        if (unlockedStr == null || unlockedStr.isBlank()) {
            return false;
        }

        String targetStr = String.valueOf(jutsuID);

        for (String id : unlockedStr.split(",")) {
            if (targetStr.equals(id.trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the id if absent and always rewrites the key in migrated CSV form, so one call also
     * converts any legacy value.
     */
    public static void unlockJutsu(Player_Capability.PlayerVariables vars, String dataKey, int jutsuID) {
        String unlockedStr = (String) vars.getData(dataKey, String.class.getName());

        unlockedStr = migrateLegacyJutsuString(unlockedStr);

        String idToAdd = String.valueOf(jutsuID);
        List<String> unlockedList = csvValues(unlockedStr);

        if (!unlockedList.contains(idToAdd)) {
            unlockedList.add(idToAdd);
        }

        // For example, a first unlock of id 12 is stored as "12,"; without the comma it would
        // later be migrated as the two ids 1 and 2.
        String joined = String.join(",", unlockedList);
        // A single id keeps a trailing comma so it is not read back as the comma-less digit form.
        if (unlockedList.size() == 1) joined += ",";

        vars.setData(dataKey, String.class.getName(), joined);
    }

    /**
     * Converts an old comma-less digit string (where "10" is one id) to the comma-separated form.
     */
    private static String migrateLegacyJutsuString(String str) {
        if (str == null || str.isBlank()) return "";

        // Strings containing a comma are already in the new form and are only normalized: tokens
        // are trimmed and blanks and duplicates are dropped.
        if (str.contains(",")) {
            return String.join(",", csvValues(str));
        }

        List<String> fixedUnlocked = new ArrayList<>();

        // Each digit 1 to 9 is one id and the pair "10" is one id, while a lone '0' and non-digits
        // are dropped. For example, "1102" becomes "1,10,2" because index 1 starts the pair "10".
        for (int i = 0; i < str.length(); i++) {
            if (i + 1 < str.length() && str.substring(i, i + 2).equals("10")) {
                if (!fixedUnlocked.contains("10")) fixedUnlocked.add("10");
                i++;
                continue;
            }

            char c = str.charAt(i);
            if (Character.isDigit(c) && c != '0') {
                String id = String.valueOf(c);
                if (!fixedUnlocked.contains(id)) fixedUnlocked.add(id);
            }
        }

        return String.join(",", fixedUnlocked);
    }

    /**
     * Returns null when the player is null or has no PLAYER_VARIABLES capability; the public clan
     * methods treat that as no data.
     */
    private static Player_Capability.PlayerVariables getPlayerVariables(Player player) {
        if (player == null) return null;

        return player.getCapability(Player_Capability.PLAYER_VARIABLES, null)
                .orElse(null);
    }

    /**
     * A missing or non-numeric "Clan" value reads as NONE's id. The id is not validated here;
     * getClanById does that.
     */
    private static int getPrimaryClanId(Player_Capability.PlayerVariables vars) {
        if (vars == null) return Clan.Enum.NONE.getID();
        Object value = vars.getData("Clan", Integer.class.getName());
        return value instanceof Number number ? number.intValue() : Clan.Enum.NONE.getID();
    }

    /**
     * Same fallback as getPrimaryClanId, for the "BirthClan" key.
     */
    private static int getBirthClanId(Player_Capability.PlayerVariables vars) {
        if (vars == null) return Clan.Enum.NONE.getID();
        Object value = vars.getData("BirthClan", Integer.class.getName());
        return value instanceof Number number ? number.intValue() : Clan.Enum.NONE.getID();
    }

    /**
     * Returns a fresh mutable list on each call, so callers can add or remove ids before saving
     * it; a missing or non-string value gives an empty list.
     */
    private static List<String> getStoredClanDNAIds(Player_Capability.PlayerVariables vars) {
        if (vars == null) return new ArrayList<>();
        Object value = vars.getData("ClanDNA", String.class.getName());
        return value instanceof String string ? csvValues(string) : new ArrayList<>();
    }

    /**
     * Writes and syncs in one step for the add and remove paths, while setPrimaryClan writes
     * "ClanDNA" itself so that it syncs only once.
     */
    private static void saveClanDNA(ServerPlayer player, Player_Capability.PlayerVariables vars, List<String> dnaIds) {
        vars.setData("ClanDNA", String.class.getName(), String.join(",", dnaIds));
        vars.sync(player);
    }

    /**
     * Turns ids that Clan.get does not know into NONE, so callers compare against a single
     * sentinel.
     */
    private static Clan.Enum getClanById(int id) {
        Clan.Enum clan = Clan.get(id);
        return clan == null ? Clan.Enum.NONE : clan;
    }

    /**
     * Splits on commas, trims each token and keeps only the first occurrence of each non-empty
     * token, in order; null or blank input gives an empty mutable list. For example, " 3, ,1,3"
     * gives [3, 1].
     */
    private static List<String> csvValues(String values) {
        List<String> result = new ArrayList<>();
        if (values == null || values.isBlank()) return result;

        for (String value : values.split(",")) {
            String clean = value.trim();
            if (!clean.isEmpty() && !result.contains(clean)) result.add(clean);
        }

        return result;
    }
}
