/*
 * Keeps the server-wide squad state: squads with their leader and members, invitations that expire
 * at a game tick, shared missions in progress per squad, and completed missions whose rewards are
 * still being claimed. Four indexes must stay in step: squads by id, member id to squad id,
 * normalized name to squad id, and invitations per invited player keyed by squad id. Each mutating
 * method updates every index it touches and then calls m_77762_. load rebuilds the state from a
 * CompoundTag and drops entries that break the size, uniqueness or one-squad-per-player rules, and
 * m_7176_ writes the state back in the same tag layout. A shared mission runs from
 * createSharedMission through addSharedMissionProgress into completedMissions, and
 * claimSharedMission then marks each eligible member until the record is removed.
 */
package net.lannedor.ninshuorigins.common.data.squad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class SquadSavedData extends SavedData {
    private static final String DATA_NAME = "ninshuorigins_squads";
    private static final String SQUADS_TAG = "Squads";
    private static final String INVITES_TAG = "Invites";
    private static final String ACTIVE_MISSIONS_TAG = "ActiveMissions";
    private static final String COMPLETED_MISSIONS_TAG = "CompletedMissions";
    /**
     * Counts the leader too; checked when inviting, again when accepting, and as a cap while
     * loading members.
     */
    public static final int MAX_MEMBERS = 4;
    /**
     * Cap on a squad's concurrent shared missions, enforced by createSharedMission and while
     * loading.
     */
    public static final int MAX_ACTIVE_MISSIONS = 4;
    /** How long a squad invitation stays valid, in game ticks. */
    public static final long INVITE_DURATION_TICKS = 6_000L;

    /**
     * Primary store. LinkedHashMap keeps insertion order, so the saved list and getSquads iterate
     * in creation order.
     */
    private final Map<UUID, Squad> squads = new LinkedHashMap<>();
    /**
     * Reverse index from player to squad, kept in step with each Squad.members so membership
     * lookups need no scan over all squads.
     */
    private final Map<UUID, UUID> memberToSquad = new LinkedHashMap<>();
    /**
     * Keys are normalizeName results, which makes squad names unique regardless of case: "Alpha"
     * and "ALPHA" both map to "alpha".
     */
    private final Map<String, UUID> normalizedNameToSquad = new LinkedHashMap<>();
    /**
     * Outer key is the invited player, inner key the inviting squad, value the absolute expiry
     * tick. One player can hold invitations from several squads at once. Empty inner maps are
     * removed by cleanupInviteBucket, pruneExpiredInvites and disband.
     */
    private final Map<UUID, LinkedHashMap<UUID, Long>> invitesByPlayer = new LinkedHashMap<>();
    /**
     * Keyed by a random completion id rather than the quest id, so several completed records for
     * the same quest can coexist, for example one from each of two squads.
     */
    private final LinkedHashMap<UUID, CompletedMission> completedMissions = new LinkedHashMap<>();

    /**
     * Outcome codes for the membership operations. Callers branch on the value, because no
     * operation throws for a rule violation.
     */
    public enum Result {
        SUCCESS,
        INVALID_NAME,
        NAME_TAKEN,
        ALREADY_IN_SQUAD,
        NOT_IN_SQUAD,
        NOT_LEADER,
        TARGET_ALREADY_IN_SQUAD,
        TARGET_NOT_MEMBER,
        CANNOT_TARGET_SELF,
        SQUAD_FULL,
        NO_INVITE,
        INVITE_EXPIRED,
        LEADER_MUST_TRANSFER,
        UNKNOWN_SQUAD
    }

    /**
     * Returned by createSharedMission, which checks the cases in this order: NOT_IN_SQUAD,
     * ALREADY_ACTIVE, PENDING_REWARDS, TOO_MANY_ACTIVE.
     */
    public enum MissionResult {
        SUCCESS,
        NOT_IN_SQUAD,
        ALREADY_ACTIVE,
        PENDING_REWARDS,
        TOO_MANY_ACTIVE
    }


    /**
     * Returned by abandonSharedMission. NOT_SHARED is checked before NOT_LEADER.
     */
    public enum MissionAbandonResult {
        SUCCESS,
        NOT_SHARED,
        NOT_LEADER
    }

    /**
     * Returned by claimSharedMission. ALREADY_CLAIMED appears only when the player matched at
     * least one record and had already claimed every match.
     */
    public enum MissionClaimResult {
        CLAIMED,
        NOT_SHARED,
        ALREADY_CLAIMED
    }

    /**
     * handled is false when the contributor has no squad or the squad has no active mission for
     * questId. progress is clamped to goal, and eligibleMembers is an immutable snapshot.
     */
    public record MissionProgressResult(boolean handled, String questId, int progress, int goal, boolean completed,
                                        Set<UUID> eligibleMembers) {
        /**
         * Echoes the caller's raw goal, unclamped, with zero progress and an empty eligible set.
         */
        private static MissionProgressResult notHandled(String questId, int goal) {
            return new MissionProgressResult(false, questId, 0, goal, false, Set.of());
        }
    }

    /**
     * A mission in progress. progress can change, but the eligible set is fixed when the mission
     * is created, so members who join later are never added.
     */
    public static final class SquadMission {
        private final String questId;
        private int progress;
        private final LinkedHashSet<UUID> eligibleMembers = new LinkedHashSet<>();

        private SquadMission(String questId, int progress, Collection<UUID> eligibleMembers) {
            this.questId = questId;
            // Negative saved progress is clamped, so -5 becomes 0.
            this.progress = Math.max(0, progress);
            this.eligibleMembers.addAll(eligibleMembers);
        }

        public String getQuestId() {
            return this.questId;
        }

        public int getProgress() {
            return this.progress;
        }

        public Set<UUID> getEligibleMembers() {
            // Read-only view, so eligibility can only change through this class.
            return Collections.unmodifiableSet(this.eligibleMembers);
        }
    }

    /** A completed shared mission whose reward each eligible member claims once. */
    public static final class CompletedMission {
        private final UUID id;
        private final UUID squadId;
        private final String questId;
        private final LinkedHashSet<UUID> eligibleMembers = new LinkedHashSet<>();
        private final LinkedHashSet<UUID> claimedMembers = new LinkedHashSet<>();

        /**
         * claimedMembers is copied first and then trimmed to eligibleMembers.
         */
        private CompletedMission(UUID id, UUID squadId, String questId, Collection<UUID> eligibleMembers, Collection<UUID> claimedMembers) {
            this.id = id;
            this.squadId = squadId;
            this.questId = questId;
            this.eligibleMembers.addAll(eligibleMembers);
            this.claimedMembers.addAll(claimedMembers);
            // Dropping claims by non-eligible ids keeps claimed a subset of eligible. That lets
            // containsAll in load and claimSharedMission mean "every eligible member has claimed".
            this.claimedMembers.retainAll(this.eligibleMembers);
        }

        public UUID getId() {
            return this.id;
        }

        public UUID getSquadId() {
            return this.squadId;
        }

        public String getQuestId() {
            return this.questId;
        }

        public Set<UUID> getEligibleMembers() {
            return Collections.unmodifiableSet(this.eligibleMembers);
        }

        public Set<UUID> getClaimedMembers() {
            return Collections.unmodifiableSet(this.claimedMembers);
        }

        public boolean isEligible(UUID playerId) {
            return this.eligibleMembers.contains(playerId);
        }

        public boolean hasClaimed(UUID playerId) {
            return this.claimedMembers.contains(playerId);
        }
    }

    /**
     * The leader id is expected to be one of the members; createSquad and load both ensure this.
     * activeMissions is keyed by quest id, so a squad runs each quest at most once at a time.
     */
    public static final class Squad {
        private final UUID id;
        private String name;
        private UUID leaderId;
        /**
         * Values are display names. Insertion order keeps the leader first for new squads, and
         * updateKnownName refreshes the names.
         */
        private final LinkedHashMap<UUID, String> members = new LinkedHashMap<>();
        private final LinkedHashMap<String, SquadMission> activeMissions = new LinkedHashMap<>();

        private Squad(UUID id, String name, UUID leaderId) {
            this.id = id;
            this.name = name;
            this.leaderId = leaderId;
        }

        public UUID getId() { return this.id; }
        public String getName() { return this.name; }
        public UUID getLeaderId() { return this.leaderId; }
        public boolean isLeader(UUID playerId) { return this.leaderId.equals(playerId); }
        public boolean contains(UUID playerId) { return this.members.containsKey(playerId); }
        public int size() { return this.members.size(); }
        public Map<UUID, String> getMembers() { return Collections.unmodifiableMap(this.members); }
        /**
         * Falls back to the UUID string for ids that are not members.
         */
        public String getMemberName(UUID playerId) { return this.members.getOrDefault(playerId, playerId.toString()); }
        public Collection<SquadMission> getActiveMissions() { return Collections.unmodifiableCollection(this.activeMissions.values()); }

        /**
         * Case-insensitive linear scan over members in insertion order, returning the first match.
         * Returns null for a null name or when nothing matches.
         */
        @Nullable
        public UUID findMemberByName(String name) {
            if (name == null) {
                return null;
            }

            for (Map.Entry<UUID, String> entry : this.members.entrySet()) {
                if (entry.getValue().equalsIgnoreCase(name)) {
                    return entry.getKey();
                }
            }

            return null;
        }
    }

    private record Invite(UUID squadId, long expiresAt) { }

    /**
     * Returns the instance stored under DATA_NAME, passing load for saved data and the no-argument
     * constructor for a fresh empty state.
     */
    public static SquadSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                SquadSavedData::load,
                SquadSavedData::new,
                DATA_NAME
        );
    }

    /**
     * Sections are read in a fixed order: squads first, because the invitation checks consult
     * squads and memberToSquad, and completed missions last. Invalid or conflicting entries are
     * skipped one by one rather than failing the whole load.
     */
    public static SquadSavedData load(CompoundTag root) {
        SquadSavedData data = new SquadSavedData();
        ListTag savedSquads = root.m_128437_(SQUADS_TAG, Tag.TAG_COMPOUND);

        for (int i = 0; i < savedSquads.size(); i++) {
            CompoundTag squadTag = savedSquads.m_128728_(i);

            // Squads without an Id or Leader UUID are skipped.
            if (!squadTag.m_128403_("Id") || !squadTag.m_128403_("Leader")) {
                continue;
            }

            UUID id = squadTag.m_128342_("Id");
            UUID leader = squadTag.m_128342_("Leader");
            String name = squadTag.m_128461_("Name").trim();
            String normalized = normalizeName(name);

            // The first saved squad wins. A later squad with the same id, or a name that
            // normalizes the same ("Alpha" then "alpha"), is dropped, as is one with an invalid
            // name.
            if (!isValidName(name) || data.squads.containsKey(id) || data.normalizedNameToSquad.containsKey(normalized)) {
                continue;
            }

            Squad squad = new Squad(id, name, leader);
            ListTag members = squadTag.m_128437_("Members", Tag.TAG_COMPOUND);

            // Only the first MAX_MEMBERS accepted entries are kept; later entries are ignored.
            for (int memberIndex = 0; memberIndex < members.size() && squad.members.size() < MAX_MEMBERS; memberIndex++) {
                CompoundTag memberTag = members.m_128728_(memberIndex);

                if (!memberTag.m_128403_("Uuid")) {
                    continue;
                }

                UUID memberId = memberTag.m_128342_("Uuid");

                // A player may only ever persist as a member of one squad.
                if (data.memberToSquad.containsKey(memberId) || squad.members.containsKey(memberId)) {
                    continue;
                }

                // An empty or blank stored name falls back to the UUID string.
                String memberName = memberTag.m_128461_("Name").trim();
                squad.members.put(memberId, memberName.isEmpty() ? memberId.toString() : memberName);
            }

            // The leader must end up as a member. An unlisted leader is added under the UUID
            // string, but if the leader already belongs to an earlier squad, or four members were
            // already loaded, the whole squad is skipped.
            if (!squad.members.containsKey(leader)) {
                if (data.memberToSquad.containsKey(leader) || squad.members.size() >= MAX_MEMBERS) {
                    continue;
                }

                squad.members.put(leader, leader.toString());
            }

            ListTag activeMissions = squadTag.m_128437_(ACTIVE_MISSIONS_TAG, Tag.TAG_COMPOUND);
            // Keeps at most MAX_ACTIVE_MISSIONS missions and skips blank or repeated quest ids.
            for (int index = 0; index < activeMissions.size() && squad.activeMissions.size() < MAX_ACTIVE_MISSIONS; index++) {
                CompoundTag missionTag = activeMissions.m_128728_(index);
                String questId = missionTag.m_128461_("QuestId").trim();
                if (questId.isEmpty() || squad.activeMissions.containsKey(questId)) {
                    continue;
                }

                LinkedHashSet<UUID> eligible = readUuidSet(missionTag, "Eligible");
                // A mission with nobody eligible could never be claimed, so it is not restored.
                if (eligible.isEmpty()) {
                    continue;
                }
                squad.activeMissions.put(questId, new SquadMission(questId, missionTag.m_128451_("Progress"), eligible));
            }

            // The indexes are written only after every check passes. A skipped squad therefore
            // leaves no member entries that would block later squads.
            data.squads.put(id, squad);
            data.normalizedNameToSquad.put(normalized, id);
            squad.members.keySet().forEach(memberId -> data.memberToSquad.put(memberId, id));
        }

        ListTag savedInvites = root.m_128437_(INVITES_TAG, Tag.TAG_COMPOUND);

        for (int i = 0; i < savedInvites.size(); i++) {
            CompoundTag inviteTag = savedInvites.m_128728_(i);

            if (!inviteTag.m_128403_("Player") || !inviteTag.m_128403_("Squad")) {
                continue;
            }

            UUID playerId = inviteTag.m_128342_("Player");
            UUID squadId = inviteTag.m_128342_("Squad");

            // Invitations to unknown squads, or for players who already have a squad, are dropped.
            // Expired ones are still loaded; pruneExpiredInvites removes them later.
            if (!data.squads.containsKey(squadId) || data.memberToSquad.containsKey(playerId)) {
                continue;
            }

            data.invitesByPlayer
                    .computeIfAbsent(playerId, ignored -> new LinkedHashMap<>())
                    .put(squadId, inviteTag.m_128454_("ExpiresAt"));
        }

        ListTag savedCompleted = root.m_128437_(COMPLETED_MISSIONS_TAG, Tag.TAG_COMPOUND);
        for (int i = 0; i < savedCompleted.size(); i++) {
            CompoundTag missionTag = savedCompleted.m_128728_(i);
            if (!missionTag.m_128403_("Id") || !missionTag.m_128403_("Squad")) {
                continue;
            }
            UUID id = missionTag.m_128342_("Id");
            String questId = missionTag.m_128461_("QuestId").trim();
            LinkedHashSet<UUID> eligible = readUuidSet(missionTag, "Eligible");
            // Entries with a blank quest, an empty eligible set or a repeated completion id are
            // skipped.
            if (questId.isEmpty() || eligible.isEmpty() || data.completedMissions.containsKey(id)) {
                continue;
            }
            CompletedMission completed = new CompletedMission(id, missionTag.m_128342_("Squad"),
                    questId, eligible, readUuidSet(missionTag, "Claimed"));
            // A record that every eligible member has already claimed is not restored, matching
            // the removal in claimSharedMission.
            if (!completed.claimedMembers.containsAll(completed.eligibleMembers)) {
                data.completedMissions.put(id, completed);
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag savedSquads = new ListTag();

        for (Squad squad : this.squads.values()) {
            CompoundTag squadTag = new CompoundTag();
            squadTag.m_128362_("Id", squad.id);
            squadTag.m_128359_("Name", squad.name);
            squadTag.m_128362_("Leader", squad.leaderId);

            ListTag members = new ListTag();
            for (Map.Entry<UUID, String> member : squad.members.entrySet()) {
                CompoundTag memberTag = new CompoundTag();
                memberTag.m_128362_("Uuid", member.getKey());
                memberTag.m_128359_("Name", member.getValue());
                members.add(memberTag);
            }

            squadTag.m_128365_("Members", members);
            ListTag activeMissions = new ListTag();
            for (SquadMission mission : squad.activeMissions.values()) {
                CompoundTag missionTag = new CompoundTag();
                missionTag.m_128359_("QuestId", mission.questId);
                missionTag.m_128405_("Progress", mission.progress);
                writeUuidSet(missionTag, "Eligible", mission.eligibleMembers);
                activeMissions.add(missionTag);
            }
            squadTag.m_128365_(ACTIVE_MISSIONS_TAG, activeMissions);
            savedSquads.add(squadTag);
        }

        root.m_128365_(SQUADS_TAG, savedSquads);
        ListTag savedInvites = new ListTag();

        for (Map.Entry<UUID, LinkedHashMap<UUID, Long>> playerInvites : this.invitesByPlayer.entrySet()) {
            for (Map.Entry<UUID, Long> invite : playerInvites.getValue().entrySet()) {
                // Do not serialize stale invites whose target squad no longer exists.
                if (!this.squads.containsKey(invite.getKey())) {
                    continue;
                }

                CompoundTag inviteTag = new CompoundTag();
                inviteTag.m_128362_("Player", playerInvites.getKey());
                inviteTag.m_128362_("Squad", invite.getKey());
                // Stores the absolute expiry tick, not the time remaining, so its meaning depends
                // on the tick counter passed in as now.
                inviteTag.m_128356_("ExpiresAt", invite.getValue());
                savedInvites.add(inviteTag);
            }
        }

        root.m_128365_(INVITES_TAG, savedInvites);
        ListTag savedCompleted = new ListTag();
        for (CompletedMission mission : this.completedMissions.values()) {
            CompoundTag missionTag = new CompoundTag();
            missionTag.m_128362_("Id", mission.id);
            missionTag.m_128362_("Squad", mission.squadId);
            missionTag.m_128359_("QuestId", mission.questId);
            writeUuidSet(missionTag, "Eligible", mission.eligibleMembers);
            writeUuidSet(missionTag, "Claimed", mission.claimedMembers);
            savedCompleted.add(missionTag);
        }
        root.m_128365_(COMPLETED_MISSIONS_TAG, savedCompleted);
        return root;
    }

    /**
     * Two lookups: player to squad id, then id to squad. Empty when the player has no squad.
     */
    public Optional<Squad> getSquadByMember(UUID playerId) {
        UUID squadId = this.memberToSquad.get(playerId);
        return Optional.ofNullable(squadId == null ? null : this.squads.get(squadId));
    }

    public Optional<Squad> getSquad(UUID squadId) {
        return Optional.ofNullable(this.squads.get(squadId));
    }

    /**
     * The input is normalized, so " ALPHA " finds the squad named "Alpha".
     */
    public Optional<Squad> getSquadByName(String name) {
        UUID squadId = this.normalizedNameToSquad.get(normalizeName(name));
        return Optional.ofNullable(squadId == null ? null : this.squads.get(squadId));
    }

    /**
     * Read-only view in insertion order.
     */
    public Collection<Squad> getSquads() {
        return Collections.unmodifiableCollection(this.squads.values());
    }

    /** Starts a shared mission with every current squad member eligible. */
    public MissionResult createSharedMission(ServerPlayer player, String questId) {
        Squad squad = this.getSquadByMember(player.m_20148_()).orElse(null);
        if (squad == null) {
            return MissionResult.NOT_IN_SQUAD;
        }
        if (squad.activeMissions.containsKey(questId)) {
            return MissionResult.ALREADY_ACTIVE;
        }
        // Blocks a new run if any current member is eligible for an active run of this quest in
        // any squad, or still has an unclaimed completion of it.
        if (this.hasOutstandingMissionForAny(squad.members.keySet(), questId)) {
            return MissionResult.PENDING_REWARDS;
        }
        if (squad.activeMissions.size() >= MAX_ACTIVE_MISSIONS) {
            return MissionResult.TOO_MANY_ACTIVE;
        }

        // The eligible set is a copy of the current members, so later membership changes do not
        // alter it.
        squad.activeMissions.put(questId, new SquadMission(questId, 0, new LinkedHashSet<>(squad.members.keySet())));
        // Also refreshes the starting player's stored name.
        this.updateKnownName(player);
        this.m_77762_();
        return MissionResult.SUCCESS;
    }

    /**
     * A goal below 1 is treated as 1, and an amount of zero or less adds nothing but still reports
     * the current state. The sum is computed as a long so a large amount cannot wrap negative.
     * Example: progress 3, amount 4, goal 5 gives 7, clamped to 5, which completes the mission.
     * Completion moves it from the squad's active missions into a new CompletedMission with no
     * claims yet.
     */
    public MissionProgressResult addSharedMissionProgress(ServerPlayer contributor, String questId, int amount, int goal) {
        Squad squad = this.getSquadByMember(contributor.m_20148_()).orElse(null);
        if (squad == null) {
            return MissionProgressResult.notHandled(questId, goal);
        }
        SquadMission mission = squad.activeMissions.get(questId);
        if (mission == null) {
            return MissionProgressResult.notHandled(questId, goal);
        }

        int safeGoal = Math.max(1, goal);
        if (amount > 0) {
            long increased = (long) mission.progress + amount;
            mission.progress = (int) Math.min(safeGoal, Math.max(0L, increased));
        }
        boolean completed = mission.progress >= safeGoal;
        // Snapshot taken before removal; the same set feeds the completion record and the result.
        Set<UUID> eligible = Set.copyOf(mission.eligibleMembers);
        if (completed) {
            squad.activeMissions.remove(questId);
            UUID completionId = UUID.randomUUID();
            this.completedMissions.put(completionId, new CompletedMission(
                    completionId, squad.id, questId, eligible, Set.of()));
        }
        // m_77762_ is called on every handled call, including ones where the amount added nothing.
        this.m_77762_();
        // mission is still a local reference after removal, so its final progress can be reported.
        return new MissionProgressResult(true, questId, mission.progress, safeGoal, completed, eligible);
    }

    /**
     * Only the leader may abandon a mission. Removal discards its progress without creating a
     * completion record, so nobody can claim a reward for it.
     */
    public MissionAbandonResult abandonSharedMission(ServerPlayer player, String questId) {
        Squad squad = this.getSquadByMember(player.m_20148_()).orElse(null);
        if (squad == null || !squad.activeMissions.containsKey(questId)) {
            return MissionAbandonResult.NOT_SHARED;
        }
        if (!squad.isLeader(player.m_20148_())) {
            return MissionAbandonResult.NOT_LEADER;
        }

        squad.activeMissions.remove(questId);
        this.m_77762_();
        return MissionAbandonResult.SUCCESS;
    }


    /**
     * Finds the first record in insertion order for this quest where the player is eligible but
     * has not claimed. Example: a player with two completions of quest q who has claimed the first
     * matches the second. Records already claimed only set foundClaimed.
     */
    public MissionClaimResult claimSharedMission(UUID playerId, String questId) {
        CompletedMission match = null;
        boolean foundClaimed = false;
        for (CompletedMission mission : this.completedMissions.values()) {
            if (!mission.questId.equals(questId) || !mission.eligibleMembers.contains(playerId)) {
                continue;
            }
            if (!mission.claimedMembers.contains(playerId)) {
                match = mission;
                break;
            }
            foundClaimed = true;
        }
        if (match == null) {
            return foundClaimed ? MissionClaimResult.ALREADY_CLAIMED : MissionClaimResult.NOT_SHARED;
        }
        match.claimedMembers.add(playerId);
        // Drop the record once every eligible member has claimed.
        if (match.claimedMembers.containsAll(match.eligibleMembers)) {
            this.completedMissions.remove(match.id);
        }
        this.m_77762_();
        return MissionClaimResult.CLAIMED;
    }

    /** Active shared missions the player is eligible for. */
    public List<SquadMission> getActiveMissionsFor(UUID playerId) {
        List<SquadMission> result = new ArrayList<>();
        for (Squad squad : this.squads.values()) {
            for (SquadMission mission : squad.activeMissions.values()) {
                if (mission.eligibleMembers.contains(playerId)) {
                    result.add(mission);
                }
            }
        }
        // Immutable copy, detached from later changes.
        return List.copyOf(result);
    }


    /** Completed shared missions whose reward the player has not claimed yet. */
    public List<CompletedMission> getUnclaimedCompletedMissionsFor(UUID playerId) {
        List<CompletedMission> result = new ArrayList<>();
        for (CompletedMission mission : this.completedMissions.values()) {
            if (mission.eligibleMembers.contains(playerId) && !mission.claimedMembers.contains(playerId)) {
                result.add(mission);
            }
        }
        // Immutable copy in completion order.
        return List.copyOf(result);
    }

    /**
     * Reuses the eligible-set scan, so squad membership plays no part here either.
     */
    public boolean hasActiveMissionFor(UUID playerId, String questId) {
        for (SquadMission mission : this.getActiveMissionsFor(playerId)) {
            if (mission.questId.equals(questId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same test as the completed-mission half of hasOutstandingMissionForAny, for a single
     * player.
     */
    public boolean hasPendingCompletionFor(UUID playerId, String questId) {
        for (CompletedMission mission : this.completedMissions.values()) {
            if (mission.questId.equals(questId) && mission.eligibleMembers.contains(playerId)
                    && !mission.claimedMembers.contains(playerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any listed player has either an active eligible run of questId in
     * any squad or an unclaimed completion of it.
     */
    private boolean hasOutstandingMissionForAny(Collection<UUID> playerIds, String questId) {
        for (UUID playerId : playerIds) {
            for (Squad squad : this.squads.values()) {
                SquadMission mission = squad.activeMissions.get(questId);
                if (mission != null && mission.eligibleMembers.contains(playerId)) {
                    return true;
                }
            }
            for (CompletedMission mission : this.completedMissions.values()) {
                if (mission.questId.equals(questId) && mission.eligibleMembers.contains(playerId)
                        && !mission.claimedMembers.contains(playerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null name becomes "" and fails validation. The checks run in this order: name format,
     * caller's existing membership, name taken.
     */
    public Result createSquad(ServerPlayer leader, String requestedName) {
        String name = requestedName == null ? "" : requestedName.trim();

        if (!isValidName(name)) {
            return Result.INVALID_NAME;
        }

        if (this.memberToSquad.containsKey(leader.m_20148_())) {
            return Result.ALREADY_IN_SQUAD;
        }

        String normalized = normalizeName(name);

        if (this.normalizedNameToSquad.containsKey(normalized)) {
            return Result.NAME_TAKEN;
        }

        UUID squadId = UUID.randomUUID();
        Squad squad = new Squad(squadId, name, leader.m_20148_());
        // The leader is stored as the first member under the name from m_36316_().
        squad.members.put(leader.m_20148_(), leader.m_36316_().getName());

        this.squads.put(squadId, squad);
        this.memberToSquad.put(leader.m_20148_(), squadId);
        this.normalizedNameToSquad.put(normalized, squadId);

        // Creating a squad discards any pending invitations for the leader.
        this.invitesByPlayer.remove(leader.m_20148_());

        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * Sending the same invitation again replaces the expiry rather than adding a second entry. For
     * example, now 1000 gives an expiry of 7000. Fullness is checked here and again on accept,
     * because other invitations may fill the squad in between.
     */
    public Result invite(ServerPlayer leader, ServerPlayer target, long now) {
        Optional<Squad> optional = this.getSquadByMember(leader.m_20148_());

        if (optional.isEmpty()) {
            return Result.NOT_IN_SQUAD;
        }

        Squad squad = optional.get();

        if (!squad.isLeader(leader.m_20148_())) {
            return Result.NOT_LEADER;
        }

        if (leader.m_20148_().equals(target.m_20148_())) {
            return Result.CANNOT_TARGET_SELF;
        }

        if (this.memberToSquad.containsKey(target.m_20148_())) {
            return Result.TARGET_ALREADY_IN_SQUAD;
        }

        if (squad.size() >= MAX_MEMBERS) {
            return Result.SQUAD_FULL;
        }

        this.invitesByPlayer
                .computeIfAbsent(target.m_20148_(), ignored -> new LinkedHashMap<>())
                .put(squad.id, now + INVITE_DURATION_TICKS);

        this.updateKnownName(leader);
        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * Prunes first, which may call m_77762_. Returns a new mutable list in invitation order, or an
     * empty immutable list when there are none.
     */
    public List<Squad> getInvitations(UUID playerId, long now) {
        this.pruneExpiredInvites(now);
        LinkedHashMap<UUID, Long> invites = this.invitesByPlayer.get(playerId);

        if (invites == null) {
            return List.of();
        }

        List<Squad> result = new ArrayList<>();
        for (UUID squadId : invites.keySet()) {
            Squad squad = this.squads.get(squadId);
            if (squad != null) {
                result.add(squad);
            }
        }
        return result;
    }

    /**
     * Expiry uses a strict comparison, so an invitation expiring at tick 7000 is accepted at now
     * 7000 and rejected at 7001.
     */
    public Result acceptInvite(ServerPlayer player, String squadName, long now) {
        if (this.memberToSquad.containsKey(player.m_20148_())) {
            return Result.ALREADY_IN_SQUAD;
        }

        Squad squad = this.getSquadByName(squadName).orElse(null);

        if (squad == null) {
            return Result.UNKNOWN_SQUAD;
        }

        LinkedHashMap<UUID, Long> invites = this.invitesByPlayer.get(player.m_20148_());

        if (invites == null || !invites.containsKey(squad.id)) {
            return Result.NO_INVITE;
        }

        long expiresAt = invites.get(squad.id);
        if (expiresAt < now) {
            // Remove and persist the expired entry immediately.
            invites.remove(squad.id);
            this.cleanupInviteBucket(player.m_20148_(), invites);
            this.m_77762_();
            return Result.INVITE_EXPIRED;
        }

        // A full squad leaves the invitation in place, so the player can retry once a slot opens.
        if (squad.size() >= MAX_MEMBERS) {
            return Result.SQUAD_FULL;
        }

        squad.members.put(player.m_20148_(), player.m_36316_().getName());
        this.memberToSquad.put(player.m_20148_(), squad.id);

        // Joining a squad invalidates every remaining invitation for this player.
        this.invitesByPlayer.remove(player.m_20148_());

        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * Pruning first means an expired invitation is reported as NO_INVITE here, never
     * INVITE_EXPIRED.
     */
    public Result declineInvite(UUID playerId, String squadName, long now) {
        this.pruneExpiredInvites(now);
        Squad squad = this.getSquadByName(squadName).orElse(null);

        if (squad == null) {
            return Result.UNKNOWN_SQUAD;
        }

        LinkedHashMap<UUID, Long> invites = this.invitesByPlayer.get(playerId);

        if (invites == null || invites.remove(squad.id) == null) {
            return Result.NO_INVITE;
        }

        this.cleanupInviteBucket(playerId, invites);
        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * The leader cannot leave; leadership must move via transferLeadership, or the squad must be
     * disbanded.
     */
    public Result leave(UUID playerId) {
        Squad squad = this.getSquadByMember(playerId).orElse(null);

        if (squad == null) {
            return Result.NOT_IN_SQUAD;
        }

        if (squad.isLeader(playerId)) {
            return Result.LEADER_MUST_TRANSFER;
        }

        this.removeMember(squad, playerId);
        return Result.SUCCESS;
    }

    /**
     * Checks run in this order: caller's membership, leadership, self-target, target's membership.
     */
    public Result kick(UUID leaderId, UUID targetId) {
        Squad squad = this.getSquadByMember(leaderId).orElse(null);

        if (squad == null) {
            return Result.NOT_IN_SQUAD;
        }

        if (!squad.isLeader(leaderId)) {
            return Result.NOT_LEADER;
        }

        if (leaderId.equals(targetId)) {
            return Result.CANNOT_TARGET_SELF;
        }

        if (!squad.contains(targetId)) {
            return Result.TARGET_NOT_MEMBER;
        }

        this.removeMember(squad, targetId);
        return Result.SUCCESS;
    }

    /**
     * Only leaderId changes; the member map and its order stay as they are.
     */
    public Result transferLeadership(UUID leaderId, UUID targetId) {
        Squad squad = this.getSquadByMember(leaderId).orElse(null);

        if (squad == null) {
            return Result.NOT_IN_SQUAD;
        }

        if (!squad.isLeader(leaderId)) {
            return Result.NOT_LEADER;
        }

        if (leaderId.equals(targetId)) {
            return Result.CANNOT_TARGET_SELF;
        }

        if (!squad.contains(targetId)) {
            return Result.TARGET_NOT_MEMBER;
        }

        squad.leaderId = targetId;
        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * Removes the squad and its name and member index entries, and its active missions go with it.
     * Completed records keep their squad id and remain claimable, since claimSharedMission does
     * not look up the squad.
     */
    public Result disband(UUID leaderId) {
        Squad squad = this.getSquadByMember(leaderId).orElse(null);

        if (squad == null) {
            return Result.NOT_IN_SQUAD;
        }

        if (!squad.isLeader(leaderId)) {
            return Result.NOT_LEADER;
        }

        this.squads.remove(squad.id);
        this.normalizedNameToSquad.remove(normalizeName(squad.name));
        squad.members.keySet().forEach(this.memberToSquad::remove);

        // Remove every invitation that targeted the now-disbanded squad.
        this.invitesByPlayer.values().forEach(invites -> invites.remove(squad.id));
        this.invitesByPlayer.entrySet().removeIf(entry -> entry.getValue().isEmpty());

        this.m_77762_();
        return Result.SUCCESS;
    }

    /**
     * False for null ids and for the same id passed twice; otherwise both must map to the same
     * non-null squad id.
     */
    public boolean areSquadmates(UUID first, UUID second) {
        if (first == null || second == null || first.equals(second)) {
            return false;
        }

        UUID firstSquad = this.memberToSquad.get(first);
        return firstSquad != null && firstSquad.equals(this.memberToSquad.get(second));
    }

    /**
     * Returns members, in member order, for whom the server lookup returns a non-null player. An
     * unknown squad yields an empty immutable list.
     */
    public List<ServerPlayer> getOnlineMembers(MinecraftServer server, UUID squadId) {
        Squad squad = this.squads.get(squadId);

        if (squad == null) {
            return List.of();
        }

        List<ServerPlayer> online = new ArrayList<>();

        for (UUID memberId : squad.members.keySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(memberId);

            if (player != null) {
                online.add(player);
            }
        }

        return online;
    }

    /**
     * Does nothing for players without a squad, and calls m_77762_ only when the stored name
     * actually differs.
     */
    public void updateKnownName(ServerPlayer player) {
        Squad squad = this.getSquadByMember(player.m_20148_()).orElse(null);

        if (squad == null) {
            return;
        }

        String current = player.m_36316_().getName();

        if (!current.equals(squad.members.get(player.m_20148_()))) {
            squad.members.put(player.m_20148_(), current);
            this.m_77762_();
        }
    }

    /**
     * Removes invitations that have expired, using the same strict comparison as acceptInvite, or
     * that point at squads which no longer exist. It then drops empty buckets and calls m_77762_
     * only if something was removed.
     */
    public void pruneExpiredInvites(long now) {
        boolean changed = false;

        for (LinkedHashMap<UUID, Long> invites : this.invitesByPlayer.values()) {
            changed |= invites.entrySet().removeIf(entry ->
                    entry.getValue() < now || !this.squads.containsKey(entry.getKey())
            );
        }

        changed |= this.invitesByPlayer.entrySet().removeIf(entry -> entry.getValue().isEmpty());

        if (changed) {
            this.m_77762_();
        }
    }

    /**
     * Mission eligibility sets are left untouched, so the removed player stays eligible for
     * missions already started.
     */
    private void removeMember(Squad squad, UUID playerId) {
        squad.members.remove(playerId);
        this.memberToSquad.remove(playerId);

        // Leaving a squad also drops any pending invitations for the player.
        this.invitesByPlayer.remove(playerId);
        this.m_77762_();
    }

    /**
     * Drops the player's entry once the last invitation is gone, so invitesByPlayer holds no empty
     * maps.
     */
    private void cleanupInviteBucket(UUID playerId, LinkedHashMap<UUID, Long> invites) {
        if (invites.isEmpty()) {
            this.invitesByPlayer.remove(playerId);
        }
    }


    /**
     * Each list entry is a compound with a Uuid key. Entries without one are skipped, and
     * duplicates collapse because the result is a set.
     */
    private static LinkedHashSet<UUID> readUuidSet(CompoundTag parent, String key) {
        LinkedHashSet<UUID> values = new LinkedHashSet<>();
        ListTag list = parent.m_128437_(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128403_("Uuid")) {
                values.add(entry.m_128342_("Uuid"));
            }
        }
        return values;
    }

    /**
     * Wraps each UUID in a compound under Uuid, the shape readUuidSet expects.
     */
    private static void writeUuidSet(CompoundTag parent, String key, Collection<UUID> values) {
        ListTag list = new ListTag();
        for (UUID value : values) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Uuid", value);
            list.add(entry);
        }
        parent.m_128365_(key, list);
    }

    /**
     * The whole string must be 3 to 24 ASCII letters, digits, underscores or hyphens: "ab" and "my
     * team" fail, "Team_1" passes.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[A-Za-z0-9_-]{3,24}");
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the server locale. Null maps to "".
     */
    private static String normalizeName(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }
}
