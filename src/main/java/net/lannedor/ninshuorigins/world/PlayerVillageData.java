/*
 * Keeps each player's village membership, per-village reputation and banishments in the player
 * capability, and changes reputation in response to combat. Reads go through getCurrentVillage,
 * getFormerVillage and getCompound, while each writer edits a compound, stores it back with
 * setData and then calls sync. Hurt and death handlers turn hits, kills and desertions into
 * VillageAction records. recordVillageAction spreads each record to allied and enemy villages
 * using VillageWorldData relations. applyReputationChanges then bounds each value and turns any
 * drop to EXILE_REPUTATION into a banishment. A login handler rewrites older banishment data once.
 */
package net.lannedor.ninshuorigins.world;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.StringUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public final class PlayerVillageData {
    /**
     * Capability data keys: the two village keys hold ints, the reputation and banished keys hold
     * compounds keyed by villageKey, and the version key marks whether the login migration has
     * run.
     */
    public static final String CURRENT_VILLAGE_KEY = "Village";
    public static final String FORMER_VILLAGE_KEY = "FormerVillage";
    public static final String REPUTATION_KEY = "VillageReputation";
    public static final String BANISHED_KEY = "BanishedVillages";
    public static final String EXILE_DATA_VERSION_KEY = "VillageExileDataVersion";

    /**
     * Every reputation write is bounded to this range, and a fresh banishment pins the value at
     * MIN_REPUTATION.
     */
    public static final int MIN_REPUTATION = -1000;
    public static final int MAX_REPUTATION = 1000;
    public static final int HOSTILE_REPUTATION = -300;
    /**
     * A change that leaves reputation at or below this value banishes the player from that
     * village, unless they are already banished there.
     */
    public static final int EXILE_REPUTATION = -600;

    /**
     * Measured against the level's time value read in canRecordAttack, so 100 here means 100 of
     * those units between counted attacks on one victim.
     */
    private static final long ATTACK_REPUTATION_COOLDOWN = 100L;
    private static final String ATTACK_COOLDOWN_PREFIX = "NinshuVillageAttack_";

    /**
     * Ordered from worst to best; getStanding maps banishment and reputation bands onto these
     * values.
     */
    public enum Standing {
        BANISHED,
        HOSTILE,
        DISTRUSTED,
        NEUTRAL,
        FRIENDLY,
        HONORED
    }

    /**
     * Each action carries three reputation deltas: one for the victim's village, one for villages
     * allied to it, and one for villages hostile to it or at war with it. For example, KILL costs
     * the victim village 300 and its allies 150, and gains 75 with its enemies.
     */
    public enum VillageAction {
        ATTACK(-20, -10, 5),
        KILL(-300, -150, 75),
        EYE_RIP(-600, -300, 150),
        DESERTION(-400, -100, 25);

        private final int directChange;
        private final int alliedChange;
        private final int enemyChange;

        VillageAction(int directChange, int alliedChange, int enemyChange) {
            this.directChange = directChange;
            this.alliedChange = alliedChange;
            this.enemyChange = enemyChange;
        }
    }

    private PlayerVillageData() {
    }

    /**
     * Falls back to NONE when the player or capability is missing, or when the stored value is not
     * a Number.
     */
    public static int getCurrentVillage(Player player) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return Village.Enum.NONE.getID();
        }
        Object raw = vars.getData(CURRENT_VILLAGE_KEY, Integer.class.getName());
        return raw instanceof Number number ? number.intValue() : Village.Enum.NONE.getID();
    }

    public static int getFormerVillage(Player player) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return Village.Enum.NONE.getID();
        }
        Object raw = vars.getData(FORMER_VILLAGE_KEY, Integer.class.getName());
        return raw instanceof Number number ? number.intValue() : Village.Enum.NONE.getID();
    }

    /**
     * Missing entries read as whatever the compound returns for an absent key, and an empty
     * compound is used when there is no capability.
     */
    public static int getReputation(Player player, int villageId) {
        CompoundTag reputation = getCompound(player, REPUTATION_KEY);
        return reputation.m_128451_(villageKey(villageId));
    }

    /**
     * NONE can never be banished, so that check short-circuits before the compound is read.
     */
    public static boolean isBanishedFrom(Player player, int villageId) {
        if (villageId == Village.Enum.NONE.getID()) {
            return false;
        }
        return getCompound(player, BANISHED_KEY).m_128471_(villageKey(villageId));
    }

    /**
     * Banishment wins over any reputation value. Otherwise the bands are: -300 and below HOSTILE,
     * -299 to -101 DISTRUSTED, -100 to 199 NEUTRAL, 200 to 599 FRIENDLY, 600 and up HONORED.
     */
    public static Standing getStanding(Player player, int villageId) {
        if (isBanishedFrom(player, villageId)) {
            return Standing.BANISHED;
        }
        int reputation = getReputation(player, villageId);
        if (reputation <= HOSTILE_REPUTATION) {
            return Standing.HOSTILE;
        }
        if (reputation < -100) {
            return Standing.DISTRUSTED;
        }
        if (reputation < 200) {
            return Standing.NEUTRAL;
        }
        if (reputation < 600) {
            return Standing.FRIENDLY;
        }
        return Standing.HONORED;
    }

    /**
     * Returns false without writing if canJoinVillage refuses or the capability is missing.
     * Joining the village the player is already in succeeds and rewrites the same id.
     */
    public static boolean joinVillage(ServerPlayer player, int villageId) {
        if (!canJoinVillage(player, villageId)) {
            return false;
        }

        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return false;
        }

        vars.setData(CURRENT_VILLAGE_KEY, Integer.class.getName(), villageId);
        vars.sync(player);
        return true;
    }

    /**
     * A player must leave their current village before joining another, because only NONE or the
     * same id passes.
     */
    public static boolean canJoinVillage(Player player, int villageId) {
        if (villageId == Village.Enum.NONE.getID() || isBanishedFrom(player, villageId)) {
            return false;
        }
        int currentVillage = getCurrentVillage(player);
        return currentVillage == Village.Enum.NONE.getID() || currentVillage == villageId;
    }

    /**
     * The current village is read before the desertion penalty is applied. The penalty may already
     * banish the player and clear membership, and the lines below then write the same former and
     * current values again.
     */
    public static void leaveVillage(ServerPlayer player) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return;
        }

        int currentVillage = getCurrentVillage(player);
        if (currentVillage != Village.Enum.NONE.getID()) {
            // DESERTION costs 400 here, so a player at -200 or lower with this village is banished
            // by this call. It also shifts reputation with the village's allies and enemies.
            recordVillageAction(player, currentVillage, VillageAction.DESERTION);
            vars.setData(FORMER_VILLAGE_KEY, Integer.class.getName(), currentVillage);
        }

        vars.setData(CURRENT_VILLAGE_KEY, Integer.class.getName(), Village.Enum.NONE.getID());
        vars.sync(player);
    }

    /**
     * Writes a bounded value directly and bypasses applyReputationChanges, so even -1000 set here
     * does not mark the player banished.
     */
    public static void setReputation(ServerPlayer player, int villageId, int value) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null || villageId == Village.Enum.NONE.getID()) {
            return;
        }

        CompoundTag reputation = getCompound(player, REPUTATION_KEY);
        reputation.m_128405_(villageKey(villageId), Mth.m_14045_(value, MIN_REPUTATION, MAX_REPUTATION));
        vars.setData(REPUTATION_KEY, CompoundTag.class.getName(), reputation);
        vars.sync(player);
    }

    /**
     * Goes through applyReputationChanges, so unlike setReputation this can trigger banishment. It
     * returns the stored value afterwards, for example 0 + (-700) gives -1000 once banished.
     */
    public static int addReputation(ServerPlayer player, int villageId, int amount) {
        if (player == null || villageId == Village.Enum.NONE.getID()) {
            return 0;
        }

        Map<Integer, Integer> change = new LinkedHashMap<>();
        change.put(villageId, amount);
        applyReputationChanges(player, change);
        return getReputation(player, villageId);
    }

    /**
     * Unlike automatic banishment, this sends no chat message. It sets reputation straight to
     * MIN_REPUTATION and moves membership to former only if the player belonged to this village.
     */
    public static void banish(ServerPlayer player, int villageId) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null || villageId == Village.Enum.NONE.getID()) {
            return;
        }

        CompoundTag banished = getCompound(player, BANISHED_KEY);
        banished.m_128379_(villageKey(villageId), true);
        vars.setData(BANISHED_KEY, CompoundTag.class.getName(), banished);

        CompoundTag reputation = getCompound(player, REPUTATION_KEY);
        reputation.m_128405_(villageKey(villageId), MIN_REPUTATION);
        vars.setData(REPUTATION_KEY, CompoundTag.class.getName(), reputation);

        if (getCurrentVillage(player) == villageId) {
            vars.setData(FORMER_VILLAGE_KEY, Integer.class.getName(), villageId);
            vars.setData(CURRENT_VILLAGE_KEY, Integer.class.getName(), Village.Enum.NONE.getID());
        }

        vars.sync(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            migrateExileData(player);
        }
    }

    // One-time cleanup: keeps only the banishment from the former village.
    private static void migrateExileData(ServerPlayer player) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return;
        }

        // A missing or non-numeric version counts as 0, so the cleanup runs once and then records
        // version 1.
        Object rawVersion = vars.getData(EXILE_DATA_VERSION_KEY, Integer.class.getName());
        int version = rawVersion instanceof Number number ? number.intValue() : 0;
        if (version >= 1) {
            return;
        }

        CompoundTag oldBanished = getCompound(player, BANISHED_KEY);
        CompoundTag cleanedBanished = new CompoundTag();

        // Every other entry in the old banished compound is dropped. If there is no former
        // village, or it was not banished, the result is an empty compound.
        int formerVillage = getFormerVillage(player);
        if (formerVillage != Village.Enum.NONE.getID()
                && oldBanished.m_128471_(villageKey(formerVillage))) {
            cleanedBanished.m_128379_(villageKey(formerVillage), true);
        }

        vars.setData(BANISHED_KEY, CompoundTag.class.getName(), cleanedBanished);
        vars.setData(EXILE_DATA_VERSION_KEY, Integer.class.getName(), 1);
        vars.sync(player);
    }

    /**
     * Removes the ban and raises negative reputation to 0, leaving positive reputation unchanged.
     * With restoreMembership the current village is set directly, without the canJoinVillage
     * check.
     */
    public static void pardon(ServerPlayer player, int villageId, boolean restoreMembership) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null || villageId == Village.Enum.NONE.getID()) {
            return;
        }

        CompoundTag banished = getCompound(player, BANISHED_KEY);
        banished.m_128473_(villageKey(villageId));
        vars.setData(BANISHED_KEY, CompoundTag.class.getName(), banished);

        if (getReputation(player, villageId) < 0) {
            CompoundTag reputation = getCompound(player, REPUTATION_KEY);
            reputation.m_128405_(villageKey(villageId), 0);
            vars.setData(REPUTATION_KEY, CompoundTag.class.getName(), reputation);
        }

        if (restoreMembership) {
            vars.setData(CURRENT_VILLAGE_KEY, Integer.class.getName(), villageId);
        }

        vars.sync(player);
    }

    /**
     * Builds one change map and applies it in a single pass. For a KILL on village A with B allied
     * to A and C at war with A, the map is {A:-300, B:-150, C:+75}. Villages with any other
     * relation are left out.
     */
    public static void recordVillageAction(ServerPlayer player, int victimVillage, VillageAction action) {
        if (player == null || action == null || victimVillage == Village.Enum.NONE.getID()) {
            return;
        }

        ServerLevel serverLevel = player.m_284548_();
        VillageWorldData worldData = VillageWorldData.get(serverLevel);
        Map<Integer, Integer> changes = new LinkedHashMap<>();

        changes.put(victimVillage, action.directChange);

        // Every village except NONE and the victim's own is checked against its relation to the
        // victim village.
        for (Village.Enum village : Village.Enum.values()) {
            int villageId = village.getID();
            if (village == Village.Enum.NONE || villageId == victimVillage) {
                continue;
            }

            VillageWorldData.RelationState state = worldData.getRelationState(victimVillage, villageId);
            if (state == VillageWorldData.RelationState.ALLIED) {
                mergeChange(changes, villageId, action.alliedChange);
            } else if (state == VillageWorldData.RelationState.HOSTILE
                    || state == VillageWorldData.RelationState.AT_WAR) {
                mergeChange(changes, villageId, action.enemyChange);
            }
        }

        applyReputationChanges(player, changes);
    }

    /**
     * Targets with no village, such as non-ninja mobs, cause no change.
     */
    public static void recordEyeRip(ServerPlayer player, LivingEntity target) {
        int victimVillage = getEntityVillage(target);
        if (victimVillage != Village.Enum.NONE.getID()) {
            recordVillageAction(player, victimVillage, VillageAction.EYE_RIP);
        }
    }

    @SubscribeEvent
    public static void onVillageMemberHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // A projectile hit is charged to the projectile's living owner, so ranged attacks count
        // like melee.
        LivingEntity responsibleAttacker = getResponsibleLivingEntity(event.getSource().m_7639_());
        int victimVillage = getEntityVillage(victim);

        // Defenders are alerted only for non-ninja victims, such as village-affiliated players,
        // and this happens whether or not the attacker is a player.
        if (!(victim instanceof NinjaEntity) && responsibleAttacker != null && victimVillage != Village.Enum.NONE.getID()) {
            NinjaEntity.alertNearbyVillageDefenders(victim, responsibleAttacker, victimVillage);
        }

        // Only server-side players lose reputation, and hurting oneself never counts.
        ServerPlayer attacker = responsibleAttacker instanceof ServerPlayer player ? player : null;
        if (attacker == null || attacker == victim) {
            return;
        }

        // Lethal hits are counted as kills by the death handler instead.
        if (victimVillage == Village.Enum.NONE.getID() || victim.m_21223_() - event.getAmount() <= 0.0F) {
            return;
        }

        // The cooldown check comes last because it writes a timestamp on the victim, which should
        // happen only when the hit will be recorded.
        if (!canRecordAttack(attacker, victim)) {
            return;
        }

        recordVillageAction(attacker, victimVillage, VillageAction.ATTACK);
    }

    @SubscribeEvent
    public static void onVillageMemberKilled(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        ServerPlayer killer = getResponsiblePlayer(event.getSource().m_7639_());
        if (killer == null || killer == victim) {
            return;
        }

        int victimVillage = getEntityVillage(victim);
        if (victimVillage != Village.Enum.NONE.getID()) {
            recordVillageAction(killer, victimVillage, VillageAction.KILL);
        }
    }

    /**
     * Entries with NONE or a zero amount are skipped. Each remaining entry adds to the stored
     * value and is bounded to the reputation range. For example, -350 with a KILL delta of -300
     * becomes -650, which is at or below -600, so the player is banished and the value is set to
     * -1000. An already banished village just stays bounded, so -1000 - 300 stays -1000.
     */
    private static void applyReputationChanges(ServerPlayer player, Map<Integer, Integer> changes) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null || changes.isEmpty()) {
            return;
        }

        CompoundTag reputation = getCompound(player, REPUTATION_KEY);
        CompoundTag banished = getCompound(player, BANISHED_KEY);
        // Held in a local so that once one entry removes the player from their village, later
        // entries see NONE and do not record removal again.
        int currentVillage = getCurrentVillage(player);

        for (Map.Entry<Integer, Integer> entry : changes.entrySet()) {
            int villageId = entry.getKey();
            int amount = entry.getValue();
            if (villageId == Village.Enum.NONE.getID() || amount == 0) {
                continue;
            }

            String key = villageKey(villageId);
            int updated = Mth.m_14045_(reputation.m_128451_(key) + amount, MIN_REPUTATION, MAX_REPUTATION);
            boolean newlyBanished = updated <= EXILE_REPUTATION && !banished.m_128471_(key);

            if (newlyBanished) {
                updated = MIN_REPUTATION;
                banished.m_128379_(key, true);

                boolean removedFromCurrentVillage = currentVillage == villageId;
                if (removedFromCurrentVillage) {
                    vars.setData(FORMER_VILLAGE_KEY, Integer.class.getName(), villageId);
                    vars.setData(CURRENT_VILLAGE_KEY, Integer.class.getName(), Village.Enum.NONE.getID());
                    currentVillage = Village.Enum.NONE.getID();
                }

                // If the id does not resolve to a village, the message falls back to the generic
                // name.
                Village.Enum village = Village.get(villageId);
                String villageName = village == null ? "this village" : StringUtils.getFormatedWord(village.name());
                player.m_5661_(Component.m_237113_(removedFromCurrentVillage
                        ? "§cYou have been exiled from " + villageName + " and are now unaffiliated."
                        : "§cYou have been banished from " + villageName + "."), false);
            }

            reputation.m_128405_(key, updated);
        }

        // Both compounds are written back even when only reputation changed, followed by a single
        // sync for the whole batch.
        vars.setData(REPUTATION_KEY, CompoundTag.class.getName(), reputation);
        vars.setData(BANISHED_KEY, CompoundTag.class.getName(), banished);
        vars.sync(player);
    }

    /**
     * Ninjas report the village held in their entity data, players report their current
     * membership, and every other entity counts as NONE.
     */
    private static int getEntityVillage(LivingEntity entity) {
        if (entity instanceof NinjaEntity ninja) {
            return ninja.m_20088_().m_135370_(NinjaEntity.VILLAGE);
        }
        if (entity instanceof Player player) {
            return getCurrentVillage(player);
        }
        return Village.Enum.NONE.getID();
    }

    private static ServerPlayer getResponsiblePlayer(Entity sourceEntity) {
        LivingEntity responsible = getResponsibleLivingEntity(sourceEntity);
        return responsible instanceof ServerPlayer player ? player : null;
    }

    private static LivingEntity getResponsibleLivingEntity(Entity sourceEntity) {
        if (sourceEntity instanceof LivingEntity living) {
            return living;
        }
        // Non-living sources that are not projectiles with a living owner yield null, so
        // environmental damage changes no reputation.
        if (sourceEntity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) {
            return owner;
        }
        return null;
    }

    // Limits attack penalties per attacker and victim to one per cooldown window.
    private static boolean canRecordAttack(ServerPlayer attacker, LivingEntity victim) {
        // The timestamp is stored on the victim under a key unique to the attacker, so different
        // attackers have separate cooldowns. For example, a hit recorded at 1000 blocks further
        // hits until 1100, and a hit at 1100 is allowed and resets the stamp.
        long now = attacker.m_284548_().m_46467_();
        String key = ATTACK_COOLDOWN_PREFIX + attacker.m_20149_();
        CompoundTag victimData = victim.getPersistentData();
        if (victimData.m_128441_(key) && now - victimData.m_128454_(key) < ATTACK_REPUTATION_COOLDOWN) {
            return false;
        }
        victimData.m_128356_(key, now);
        return true;
    }

    /**
     * Sums deltas when a village already has an entry, and leaves zero deltas out of the map.
     */
    private static void mergeChange(Map<Integer, Integer> changes, int villageId, int amount) {
        if (amount == 0) {
            return;
        }
        changes.merge(villageId, amount, Integer::sum);
    }

    private static Player_Capability.PlayerVariables variables(Player player) {
        return player == null ? null : CapabilityUtils.getPlayerVariables(player);
    }

    /**
     * Never returns null: a missing capability or a non-compound value yields a new empty
     * compound. Callers edit the returned tag and then store it with setData.
     */
    private static CompoundTag getCompound(Player player, String key) {
        Player_Capability.PlayerVariables vars = variables(player);
        if (vars == null) {
            return new CompoundTag();
        }
        Object raw = vars.getData(key, CompoundTag.class.getName());
        return raw instanceof CompoundTag tag ? tag.m_6426_() : new CompoundTag();
    }

    /**
     * Compound keys are "v" followed by the id, for example 3 becomes "v3".
     */
    private static String villageKey(int villageId) {
        return "v" + villageId;
    }
}
