/*
 * Keeps each player's quest state as JSON strings in capability data: a list of active quest ids
 * with a parallel list of progress counts, a completed list awaiting reward, and a comma-separated
 * claimed list. On the server, the public calls check SquadSavedData first. For a squad member,
 * adding, progressing, abandoning and claiming go through shared missions; otherwise they fall
 * back to the private local helpers. syncSquadProjection rebuilds a member's visible lists with
 * shared missions first. It moves same-id personal entries into suspended keys, and a later
 * rebuild restores them once no shared mission owns the id. The active getters sanitize the
 * parallel lists before reading, and local changes are written through saveActiveQuests and then
 * synced to the client.
 */
package net.lannedor.ninshuorigins.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Quests;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.data.squad.SquadSavedData;
import net.lannedor.ninshuorigins.common.network.QuestProgressOverlayPacket;

public final class QuestUtil
{
    private static final Gson GSON = new Gson();
    /**
     * Type tokens let Gson turn a JSON array back into a generic list; a plain class literal
     * cannot carry the element type.
     */
    private static final Type LIST_STRING = new TypeToken<List<String>>() {}.getType();
    private static final Type LIST_INT = new TypeToken<List<Integer>>() {}.getType();

    /**
     * Checked only when a personal quest is added. The count includes shared mission ids already
     * merged into the active list, and syncSquadProjection does not apply this limit.
     */
    private static final int MAX_ACTIVE = 4;

    /**
     * Capability keys. Active and progress hold parallel JSON arrays, so progress index i belongs
     * to active index i.
     */
    private static final String ACTIVE = "ActiveQuests";
    private static final String PROGRESS = "QuestProgress";
    private static final String COMPLETED = "CompletedQuests";
    // Projection of the shared squad missions currently visible to this member.
    private static final String SQUAD_ACTIVE_PROJECTION = "SquadActiveQuestProjection";
    /**
     * Shared completed-but-unclaimed ids last merged into the completed list; claimReward checks
     * it to send a claim to the squad ledger.
     */
    private static final String SQUAD_COMPLETED_PROJECTION = "SquadCompletedQuestProjection";
    // Personal entries hidden while a same-id shared mission is active for this member.
    private static final String SQUAD_SUSPENDED_ACTIVE = "SquadSuspendedActiveQuests";
    /**
     * Progress values parallel to the suspended active ids.
     */
    private static final String SQUAD_SUSPENDED_PROGRESS = "SquadSuspendedQuestProgress";
    /**
     * Personal completed ids hidden while the same id is shared as active or unclaimed-completed.
     */
    private static final String SQUAD_SUSPENDED_COMPLETED = "SquadSuspendedCompletedQuests";

    private QuestUtil() {}

    public static String getQuestName(String id)
    {
        Quests q = QuestRegistry.get(id);
        // Unregistered ids get a fixed placeholder rather than null.
        return q == null ? "Unknown Quest" : q.name;
    }

    public static boolean hasClaimed(Player_Capability.PlayerVariables cap, String questId)
    {
        String s = (String) cap.getData("RewardsClaimed", String.class.getName());
        if (s == null || s.isEmpty()) return false;
        // Splitting on commas matches whole ids only: with "a,ab" stored, "a" matches but "b" does
        // not.
        return Arrays.asList(s.split(",")).contains(questId);
    }

    public static void claim(Player_Capability.PlayerVariables cap, String questId)
    {
        String s = (String) cap.getData("RewardsClaimed", String.class.getName());
        // A missing or empty value starts the list with this id; otherwise the id is appended
        // after a comma with no duplicate check, so claiming "q1" twice stores "q1,q1".
        if (s == null || s.isEmpty()) s = questId;
        else s += "," + questId;
        cap.setData("RewardsClaimed", String.class.getName(), s);
    }

    public static Component getQuestDescription(String questId)
    {
        Quests q = QuestRegistry.get(questId);
        if (q == null) return Component.m_237113_("No description available");
        return Component.m_237115_(q.description);
    }

    /* =======================
       Internal helpers
       ======================= */

    private static void sync(Player p)
    {
        // Only a server player syncs; for any other Player this does nothing.
        if (p instanceof ServerPlayer sp)
            CapabilityUtils.getPlayerVariables(sp).sync(sp);
    }

    private static List<String> readStringList(Object raw)
    {
        // Missing, non-string or blank data gives an empty list, and malformed JSON is caught and
        // handled the same way, so callers always get a list they can modify.
        if (!(raw instanceof String json) || json.isBlank()) return new ArrayList<>();
        try {
            List<String> list = GSON.fromJson(json, LIST_STRING);
            // Gson returns null for the JSON literal null; the result is copied into a fresh
            // ArrayList either way.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (JsonParseException | IllegalStateException ignored) {
            return new ArrayList<>();
        }
    }

    private static List<Integer> readIntList(Object raw)
    {
        // Same rules as readStringList. Elements can still be null ("[1,null]" gives [1, null]),
        // which sanitizeActiveAndProgress and syncSquadProjection both handle.
        if (!(raw instanceof String json) || json.isBlank()) return new ArrayList<>();
        try {
            List<Integer> list = GSON.fromJson(json, LIST_INT);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (JsonParseException | IllegalStateException ignored) {
            return new ArrayList<>();
        }
    }

    private static void sanitizeActiveAndProgress(Player p)
    {
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(p);

        List<String> quests = readStringList(cap.getData(ACTIVE, String.class.getName()));
        List<Integer> progress = readIntList(cap.getData(PROGRESS, String.class.getName()));

        // A length mismatch alone counts as a change, so the padded or trimmed lists get written
        // back. For example, active ["a","b"] with progress [5] becomes [5,0], and active ["a"]
        // with progress [5,7] becomes [5].
        boolean changed = quests.size() != progress.size();

        while (progress.size() < quests.size()) progress.add(0);
        while (progress.size() > quests.size()) progress.remove(progress.size() - 1);

        // The loop walks backward so that removing index i does not shift entries still to be
        // visited. Both lists lose the same index to stay parallel.
        for (int i = quests.size() - 1; i >= 0; i--)
        {
            String id = quests.get(i);
            if (id == null || id.isBlank())
            {
                quests.remove(i);
                progress.remove(i);
                changed = true;
                continue;
            }

            // Null or negative progress is reset to zero.
            if (progress.get(i) == null || progress.get(i) < 0)
            {
                progress.set(i, 0);
                changed = true;
            }
        }

        // Data is written and synced only when something changed, so plain reads through the
        // getters do not resend data.
        if (changed)
        {
            saveActiveQuests(p, quests, progress);
            sync(p);
        }
    }

    /**
     * Progress is padded or trimmed again to the active list's length before writing, so a caller
     * that changed only one list still stores parallel arrays. The caller's progress list is
     * modified in place.
     */
    private static void saveActiveQuests(Player p, List<String> quests, List<Integer> progress)
    {
        while (progress.size() < quests.size()) progress.add(0);
        while (progress.size() > quests.size()) progress.remove(progress.size() - 1);

        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(p);
        cap.setData(ACTIVE, String.class.getName(), GSON.toJson(quests));
        cap.setData(PROGRESS, String.class.getName(), GSON.toJson(progress));
    }

    /* =======================
       Public API
       ======================= */

    public static List<String> getActiveQuests(Player p)
    {
        // Each read sanitizes first, which may itself write and sync.
        sanitizeActiveAndProgress(p);
        return readStringList(CapabilityUtils.getPlayerVariables(p).getData(ACTIVE, String.class.getName()));
    }

    public static List<Integer> getQuestProgress(Player p)
    {
        sanitizeActiveAndProgress(p);
        return readIntList(CapabilityUtils.getPlayerVariables(p).getData(PROGRESS, String.class.getName()));
    }

    public static boolean addQuest(Player p, String questId)
    {
        // Blank or unregistered ids are rejected before any squad logic runs.
        if (questId == null || questId.isBlank() || QuestRegistry.get(questId) == null) return false;

        // Non-server players skip squad handling and go straight to the personal list.
        if (p instanceof ServerPlayer serverPlayer) {
            SquadSavedData data = SquadSavedData.get(serverPlayer.f_8924_);
            // For a squad member, the quest becomes a shared mission instead of a personal one and
            // never reaches addQuestLocal.
            if (data.getSquadByMember(serverPlayer.m_20148_()).isPresent()) {
                SquadSavedData.Squad squad = data.getSquadByMember(serverPlayer.m_20148_()).orElseThrow();
                for (UUID memberId : squad.getMembers().keySet()) {
                    ServerPlayer member = serverPlayer.f_8924_.m_6846_().m_11259_(memberId);
                    // The shared mission is refused if any online member already has the id active
                    // or completed. Offline members are not checked here.
                    if (member != null && (getActiveQuests(member).contains(questId) || getCompletedQuests(member).contains(questId))) {
                        return false;
                    }
                }
                // On success, the lists of every squad member who is online are rebuilt so the new
                // mission shows for them.
                SquadSavedData.MissionResult result = data.createSharedMission(serverPlayer, questId);
                if (result == SquadSavedData.MissionResult.SUCCESS) {
                    syncSquadProjection(serverPlayer.f_8924_, squad.getMembers().keySet());
                    return true;
                }
                return false;
            } else if (data.hasPendingCompletionFor(serverPlayer.m_20148_(), questId)) {
                return false;
            }
        }

        return addQuestLocal(p, questId);
    }

    private static boolean addQuestLocal(Player p, String questId)
    {
        List<String> quests = getActiveQuests(p);
        List<Integer> progress = getQuestProgress(p);

        // Both a duplicate id and a full list refuse the add. Progress starts at zero at the same
        // index as the new id.
        if (quests.contains(questId) || quests.size() >= MAX_ACTIVE) return false;

        quests.add(questId);
        progress.add(0);
        saveActiveQuests(p, quests, progress);
        sync(p);
        return true;
    }

    public static void addProgress(Player p, String questId, int amount)
    {
        // Works on the server only and for positive amounts only; zero or negative is ignored.
        if (!(p instanceof ServerPlayer serverPlayer) || amount <= 0) return;
        Quests quest = QuestRegistry.get(questId);
        SquadSavedData data = SquadSavedData.get(serverPlayer.f_8924_);

        // Shared mission progress goes to every eligible member; a same-id personal quest
        // stays suspended while the shared mission owns that id.
        if (quest != null) {
            // Unregistered quests have no goal, so they skip the shared path. When handled, the
            // result names the eligible members, who get rebuilt lists and the overlay.
            SquadSavedData.MissionProgressResult shared = data.addSharedMissionProgress(serverPlayer, questId, amount, quest.goal);
            if (shared.handled()) {
                syncSquadProjection(serverPlayer.f_8924_, shared.eligibleMembers());
                sendProgressOverlay(serverPlayer.f_8924_, quest, shared);
                return;
            }
        }
        if (data.hasActiveMissionFor(serverPlayer.m_20148_(), questId)) {
            // The quest is shared but this activity was not counted for it.
            // Ignore the local activity and make sure stale personal progress stays suspended.
            syncSquadProjection(serverPlayer);
            return;
        }

        // Neither handled nor owned by a shared mission, so the amount counts toward the personal
        // entry.
        addProgressLocal(serverPlayer, questId, amount);
    }

    private static void addProgressLocal(ServerPlayer player, String questId, int amount)
    {
        List<String> quests = getActiveQuests(player);
        List<Integer> progress = getQuestProgress(player);
        int idx = quests.indexOf(questId);
        // Quests not in the active list gain nothing.
        if (idx < 0) return;

        while (progress.size() < quests.size()) progress.add(0);
        // A negative stored value is clamped to zero before adding.
        int current = Math.max(0, progress.get(idx));

        Quests q = QuestRegistry.get(questId);
        // Unregistered ids have no goal, so their progress grows without completing and no overlay
        // is sent.
        if (q == null)
        {
            progress.set(idx, current + amount);
            saveActiveQuests(player, quests, progress);
            sync(player);
            return;
        }

        // Widens to long before adding so a huge amount cannot overflow int, then caps at the
        // goal. With goal 10, current 8 and amount 5, the value is 10 and the quest completes.
        int newValue = (int) Math.min(q.goal, (long) current + amount);
        if (newValue >= q.goal)
        {
            // The overlay gets full progress with flag 1, the same flag sendProgressOverlay uses
            // for completed. It is sent before the entry moves to the completed list.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new QuestProgressOverlayPacket(q.name, q.goal, q.goal, 1)
            );
            markQuestCompletedLocal(player, idx, quests, progress);
        } else {
            // Not yet at the goal: progress is stored and the overlay is sent with flag 0.
            progress.set(idx, newValue);
            saveActiveQuests(player, quests, progress);
            sync(player);
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new QuestProgressOverlayPacket(q.name, newValue, q.goal, 0)
            );
        }
    }

    private static void sendProgressOverlay(MinecraftServer server, Quests quest, SquadSavedData.MissionProgressResult result) {
        // Each online eligible member gets the shared progress; offline ones are skipped.
        for (UUID eligibleId : result.eligibleMembers()) {
            ServerPlayer recipient = server.m_6846_().m_11259_(eligibleId);
            if (recipient == null) continue;
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> recipient),
                    new QuestProgressOverlayPacket(quest.name, result.progress(), result.goal(), result.completed() ? 1 : 0));
        }
    }

    public static void removeQuest(Player p, String questId)
    {
        if (p instanceof ServerPlayer serverPlayer) {
            SquadSavedData data = SquadSavedData.get(serverPlayer.f_8924_);
            // Members are gathered from the player's own missions and from the squad's missions
            // before the abandon call, so each of them can be rebuilt afterwards. The set drops
            // ids found in both.
            Set<UUID> formerEligible = new LinkedHashSet<>();
            for (SquadSavedData.SquadMission mission : data.getActiveMissionsFor(serverPlayer.m_20148_())) {
                if (mission.getQuestId().equals(questId)) formerEligible.addAll(mission.getEligibleMembers());
            }
            data.getSquadByMember(serverPlayer.m_20148_()).ifPresent(squad -> {
                for (SquadSavedData.SquadMission mission : squad.getActiveMissions()) {
                    if (mission.getQuestId().equals(questId)) formerEligible.addAll(mission.getEligibleMembers());
                }
            });
            SquadSavedData.MissionAbandonResult shared = data.abandonSharedMission(serverPlayer, questId);
            if (shared == SquadSavedData.MissionAbandonResult.SUCCESS) {
                syncSquadProjection(serverPlayer.f_8924_, formerEligible);
                return;
            }
            // A NOT_LEADER result, or a shared mission that still owns the id, leaves the personal
            // list untouched. Only this player's lists are rebuilt.
            if (shared == SquadSavedData.MissionAbandonResult.NOT_LEADER || data.hasActiveMissionFor(serverPlayer.m_20148_(), questId)) {
                serverPlayer.m_5661_(Component.m_237113_("Only the squad leader can abandon a shared mission."), true);
                syncSquadProjection(serverPlayer);
                return;
            }
        }
        // Reached by non-server players, and by server players with no shared mission on this id.
        removeQuestLocal(p, questId);
    }

    private static void removeQuestLocal(Player p, String questId)
    {
        List<String> active = getActiveQuests(p);
        List<Integer> progress = getQuestProgress(p);

        int idx = active.indexOf(questId);
        // An absent id does nothing. Progress is removed only if its index exists, and
        // saveActiveQuests realigns the lengths anyway.
        if (idx < 0) return;

        active.remove(idx);
        if (idx < progress.size()) progress.remove(idx);

        saveActiveQuests(p, active, progress);
        sync(p);
    }

    private static void markQuestCompletedLocal(Player p, int idx, List<String> active, List<Integer> progress)
    {
        // An out-of-range index is ignored.
        if (idx < 0 || idx >= active.size()) return;

        String questId = active.get(idx);

        List<String> completed = getCompletedQuests(p);
        // Completed ids stay unique. The completed list is saved before the active entry is
        // removed, and both are synced once at the end.
        if (!completed.contains(questId)) completed.add(questId);
        saveCompletedQuests(p, completed);

        active.remove(idx);
        if (idx < progress.size()) progress.remove(idx);

        saveActiveQuests(p, active, progress);
        sync(p);
    }

    public static List<String> getCompletedQuests(Player p)
    {
        // Unlike the active getters, this read does no sanitizing.
        return readStringList(CapabilityUtils.getPlayerVariables(p).getData(COMPLETED, String.class.getName()));
    }

    public static void saveCompletedQuests(Player p, List<String> completed)
    {
        // Writes without syncing; the callers in this class sync afterwards.
        CapabilityUtils.getPlayerVariables(p).setData(COMPLETED, String.class.getName(), GSON.toJson(completed));
    }

    public static boolean claimReward(Player p, String questId)
    {
        // Unregistered ids can never be claimed.
        if (QuestRegistry.get(questId) == null) return false;
        if (p instanceof ServerPlayer serverPlayer) {
            SquadSavedData data = SquadSavedData.get(serverPlayer.f_8924_);
            // A completed id that came from the squad projection is claimed on the shared ledger
            // rather than removed from the personal completed list. The rebuild that follows
            // refreshes the visible lists.
            List<String> projected = readStringList(
                    CapabilityUtils.getPlayerVariables(serverPlayer).getData(SQUAD_COMPLETED_PROJECTION, String.class.getName()));
            if (projected.contains(questId)) {
                SquadSavedData.MissionClaimResult shared = data.claimSharedMission(serverPlayer.m_20148_(), questId);
                if (shared == SquadSavedData.MissionClaimResult.CLAIMED) {
                    boolean rewarded = giveReward(serverPlayer, questId);
                    syncSquadProjection(serverPlayer);
                    return rewarded;
                }
                // A refused shared claim still rebuilds this player's lists, then reports no
                // reward.
                syncSquadProjection(serverPlayer);
                return false;
            }
        }
        List<String> completed = getCompletedQuests(p);
        if (!completed.contains(questId)) return false;

        // Personal claim: the reward is given first, then the id is removed from completed and
        // saved.
        boolean rewarded = giveReward(p, questId);

        completed.remove(questId);
        saveCompletedQuests(p, completed);
        sync(p);
        return rewarded;
    }

    private static boolean giveReward(Player p, String questId)
    {
        Quests quest = QuestRegistry.get(questId);
        if (quest == null) return false;
        quest.giveRewards(p);

        // Activity XP grows by the quest's experience, capped at MaxActivityXP.
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(p);
        // Each of these three keys must already hold an Integer for the cast to unbox.
        int current = (int) cap.getData("QuestsCompleted", Integer.class.getName());
        int activity = (int) cap.getData("ActivityXP", Integer.class.getName());
        int maxActivityXP = (int) cap.getData("MaxActivityXP", Integer.class.getName());

        // Example: activity 90, experience 20 and max 100 store 100. The completed counter goes up
        // by one per claim.
        cap.setData("ActivityXP", Integer.class.getName(), Math.min(activity + quest.experience, maxActivityXP));
        cap.setData("QuestsCompleted", Integer.class.getName(), current + 1);
        return true;
    }

    /** Rebuild this member's shared mission projection and completed-unclaimed projection. */
    public static void syncSquadProjection(ServerPlayer player) {
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
        SquadSavedData data = SquadSavedData.get(player.f_8924_);

        // Separate personal entries from the PREVIOUS shared projection before rebuilding it.
        // Previously suspended entries are merged back in; they are restored as ordinary personal
        // quests when no shared mission currently owns the id.
        List<String> oldSharedActive = readStringList(cap.getData(SQUAD_ACTIVE_PROJECTION, String.class.getName()));
        // Ids in the last shared projection are treated as shared and left out of the personal
        // split below.
        Set<String> oldSharedActiveSet = new LinkedHashSet<>(oldSharedActive);
        List<String> currentActive = readStringList(cap.getData(ACTIVE, String.class.getName()));
        List<Integer> currentProgress = readIntList(cap.getData(PROGRESS, String.class.getName()));

        List<String> personalActive = new ArrayList<>();
        List<Integer> personalProgress = new ArrayList<>();
        // Personal active entries are the stored active ids minus those last projected from the
        // squad. Blanks and repeats are dropped, and progress is clamped to zero or more.
        for (int i = 0; i < currentActive.size(); i++) {
            String id = currentActive.get(i);
            if (id == null || id.isBlank() || oldSharedActiveSet.contains(id) || personalActive.contains(id)) continue;
            personalActive.add(id);
            personalProgress.add(i < currentProgress.size() && currentProgress.get(i) != null ? Math.max(0, currentProgress.get(i)) : 0);
        }
        List<String> previouslySuspendedActive = readStringList(cap.getData(SQUAD_SUSPENDED_ACTIVE, String.class.getName()));
        List<Integer> previouslySuspendedProgress = readIntList(cap.getData(SQUAD_SUSPENDED_PROGRESS, String.class.getName()));
        // Entries suspended by the last rebuild rejoin the personal list here. If the id is still
        // blocked, they are suspended again below.
        for (int i = 0; i < previouslySuspendedActive.size(); i++) {
            String id = previouslySuspendedActive.get(i);
            if (id == null || id.isBlank() || personalActive.contains(id)) continue;
            personalActive.add(id);
            personalProgress.add(i < previouslySuspendedProgress.size() && previouslySuspendedProgress.get(i) != null
                    ? Math.max(0, previouslySuspendedProgress.get(i)) : 0);
        }

        List<String> projectedActive = new ArrayList<>();
        List<Integer> projectedProgress = new ArrayList<>();
        // This member's shared missions come first, one per quest id, each with the mission's own
        // progress.
        for (SquadSavedData.SquadMission mission : data.getActiveMissionsFor(player.m_20148_())) {
            if (projectedActive.contains(mission.getQuestId())) continue;
            projectedActive.add(mission.getQuestId());
            projectedProgress.add(mission.getProgress());
        }

        // The completed list gets the same split: the stored completed ids minus the last shared
        // completed projection, plus previously suspended completed ids.
        List<String> oldSharedCompleted = readStringList(cap.getData(SQUAD_COMPLETED_PROJECTION, String.class.getName()));
        Set<String> oldSharedCompletedSet = new LinkedHashSet<>(oldSharedCompleted);
        List<String> personalCompleted = new ArrayList<>();
        for (String id : readStringList(cap.getData(COMPLETED, String.class.getName()))) {
            if (id != null && !id.isBlank() && !oldSharedCompletedSet.contains(id) && !personalCompleted.contains(id)) personalCompleted.add(id);
        }
        for (String id : readStringList(cap.getData(SQUAD_SUSPENDED_COMPLETED, String.class.getName()))) {
            if (id != null && !id.isBlank() && !personalCompleted.contains(id)) personalCompleted.add(id);
        }

        List<String> projectedCompleted = new ArrayList<>();
        // Unclaimed shared completions for this member form the new completed projection.
        for (SquadSavedData.CompletedMission mission : data.getUnclaimedCompletedMissionsFor(player.m_20148_())) {
            if (!projectedCompleted.contains(mission.getQuestId())) projectedCompleted.add(mission.getQuestId());
        }

        // Shared state owns any quest id chosen for a shared mission/completion ledger. A personal
        // quest with the same id is suspended instead of being shown twice or incrementing locally.
        Set<String> blockedPersonalIds = new LinkedHashSet<>(projectedActive);
        blockedPersonalIds.addAll(projectedCompleted);

        List<String> suspendedActive = new ArrayList<>();
        List<Integer> suspendedProgress = new ArrayList<>();
        List<String> mergedActive = new ArrayList<>(projectedActive);
        List<Integer> mergedProgress = new ArrayList<>(projectedProgress);
        // Example: shared active [q1] with personal [q1:3, q2:5] gives visible [q1, q2], holding
        // q1's shared progress and 5, while q1:3 is suspended.
        for (int i = 0; i < personalActive.size(); i++) {
            String id = personalActive.get(i);
            int progress = personalProgress.get(i);
            if (blockedPersonalIds.contains(id)) {
                suspendedActive.add(id);
                suspendedProgress.add(progress);
            } else if (!mergedActive.contains(id)) {
                mergedActive.add(id);
                mergedProgress.add(progress);
            }
        }

        List<String> suspendedCompleted = new ArrayList<>();
        List<String> mergedCompleted = new ArrayList<>(projectedCompleted);
        // Completed ids are split the same way: blocked ids are suspended, the rest are appended
        // once after the shared ones.
        for (String id : personalCompleted) {
            if (blockedPersonalIds.contains(id)) suspendedCompleted.add(id);
            else if (!mergedCompleted.contains(id)) mergedCompleted.add(id);
        }

        // All eight keys are rewritten together, so the next rebuild can tell shared entries from
        // personal ones by reading the projection keys.
        cap.setData(ACTIVE, String.class.getName(), GSON.toJson(mergedActive));
        cap.setData(PROGRESS, String.class.getName(), GSON.toJson(mergedProgress));
        cap.setData(COMPLETED, String.class.getName(), GSON.toJson(mergedCompleted));
        cap.setData(SQUAD_ACTIVE_PROJECTION, String.class.getName(), GSON.toJson(projectedActive));
        cap.setData(SQUAD_COMPLETED_PROJECTION, String.class.getName(), GSON.toJson(projectedCompleted));
        cap.setData(SQUAD_SUSPENDED_ACTIVE, String.class.getName(), GSON.toJson(suspendedActive));
        cap.setData(SQUAD_SUSPENDED_PROGRESS, String.class.getName(), GSON.toJson(suspendedProgress));
        cap.setData(SQUAD_SUSPENDED_COMPLETED, String.class.getName(), GSON.toJson(suspendedCompleted));
        // Sent once, after every key has been written.
        cap.sync(player);
    }

    public static void syncSquadProjection(MinecraftServer server, Collection<UUID> playerIds) {
        for (UUID playerId : playerIds) {
            // Offline ids are skipped.
            ServerPlayer online = server.m_6846_().m_11259_(playerId);
            if (online != null) syncSquadProjection(online);
        }
    }
}
