/*
 * Builds the /squad command tree and the handlers behind it, all reading and changing the
 * SquadSavedData fetched from the server on each call. Most mutating handlers resolve the calling
 * player, let a SquadSavedData method apply the rules and return a Result, route any non-SUCCESS
 * value through fail (red message, return 0), and on success resync quest projections and message
 * the players involved. Leave, kick and disband snapshot the members they affect before the
 * mutating call, so people who drop out are still synced and told. The three suggestion providers
 * feed tab completion from the same saved data, and invitation calls all take their current time
 * from now.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.ModGameRules;
import net.lannedor.ninshuorigins.common.data.Quests;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.data.squad.SquadSavedData;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

/**
 * Registered on the Forge event bus so the static registerCommand receives each
 * RegisterCommandsEvent.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SquadCommand {
    /**
     * Holds only static members, so the class is never instantiated.
     */
    private SquadCommand() {
    }

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requires check gates the whole tree to sources whose m_81373_ result is a
        // ServerPlayer, which is what lets the player helper cast without checking. Plain /squad
        // and /squad info both run showInfo. Name, squad and quest arguments use
        // StringArgumentType.word, so each is a single token without spaces. That is why the
        // "/squad accept <name>" hint sent by invite can be typed back as-is. The invite and
        // transfer targets come from an entity argument that resolves to one player.
        event.getDispatcher().register(Commands.m_82127_("squad")
                .requires(source -> source.m_81373_() instanceof ServerPlayer)
                .executes(context -> showInfo(context.getSource()))
                .then(Commands.m_82127_("info")
                        .executes(context -> showInfo(context.getSource())))
                .then(Commands.m_82127_("missions")
                        .executes(context -> showMissions(context.getSource())))
                .then(Commands.m_82127_("abandon")
                        .then(Commands.m_82129_("quest", StringArgumentType.word())
                                .suggests(SquadCommand::suggestActiveMissions)
                                .executes(context -> abandonMission(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "quest")
                                ))))
                .then(Commands.m_82127_("create")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(context -> create(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "name")
                                ))))
                .then(Commands.m_82127_("invite")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> invite(
                                        context.getSource(),
                                        EntityArgument.m_91474_(context, "player")
                                ))))
                .then(Commands.m_82127_("invitations")
                        .executes(context -> showInvitations(context.getSource())))
                .then(Commands.m_82127_("accept")
                        .then(Commands.m_82129_("squad", StringArgumentType.word())
                                .suggests(SquadCommand::suggestInvitations)
                                .executes(context -> accept(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "squad")
                                ))))
                .then(Commands.m_82127_("decline")
                        .then(Commands.m_82129_("squad", StringArgumentType.word())
                                .suggests(SquadCommand::suggestInvitations)
                                .executes(context -> decline(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "squad")
                                ))))
                .then(Commands.m_82127_("leave")
                        .executes(context -> leave(context.getSource())))
                .then(Commands.m_82127_("kick")
                        .then(Commands.m_82129_("member", StringArgumentType.word())
                                .suggests(SquadCommand::suggestMembers)
                                .executes(context -> kick(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "member")
                                ))))
                .then(Commands.m_82127_("transfer")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> transfer(
                                        context.getSource(),
                                        EntityArgument.m_91474_(context, "player")
                                ))))
                .then(Commands.m_82127_("friendlyfire")
                        .executes(context -> showFriendlyFire(context.getSource())))
                .then(Commands.m_82127_("disband")
                        .executes(context -> disband(context.getSource())))
        );
    }

    /**
     * Unlike the other lookups, having no squad is reported as a yellow hint and still returns 1,
     * so it counts as a successful command rather than an error.
     */
    private static int showInfo(CommandSourceStack source) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElse(null);

        if (squad == null) {
            source.m_288197_(() -> Component.m_237113_(
                            "You are not in a squad. Use /squad create <name> or /squad invitations."
                    )
                    .m_130940_(ChatFormatting.YELLOW), false);
            return 1;
        }

        source.m_288197_(() -> Component.m_237113_("Squad: ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(squad.getName()).m_130940_(ChatFormatting.YELLOW)), false);

        // Friendly fire comes from the game rule on every call rather than from squad data, so it
        // is one global setting shared by all squads.
        boolean friendlyFire = isFriendlyFireEnabled(source);
        source.m_288197_(() -> Component.m_237113_("Global friendly fire: ")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_(friendlyFire ? "enabled" : "disabled")
                                .m_130940_(friendlyFire ? ChatFormatting.RED : ChatFormatting.GREEN)),
                false);
        // The member count is shown against a fixed 4; squad.size() supplies the left number, so a
        // three-member squad prints "Members (3/4):".
        source.m_288197_(() -> Component.m_237113_("Members (" + squad.size() + "/4):")
                .m_130940_(ChatFormatting.GRAY), false);

        MinecraftServer server = source.m_81377_();
        for (Map.Entry<UUID, String> member : squad.getMembers().entrySet()) {
            // A member counts as online when the server's player list returns a player for that
            // UUID. Offline members are still listed from the names stored in the squad.
            boolean online = server.m_6846_().m_11259_(member.getKey()) != null;
            boolean leader = squad.isLeader(member.getKey());
            // For an online leader named Kai the line reads "- Kai (Leader) [online]", with the
            // name green; an offline non-leader gets a dark grey name and no leader tag.
            source.m_288197_(() -> Component.m_237113_("- " + member.getValue())
                            .m_130940_(online ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY)
                            .m_7220_(leader
                                    ? Component.m_237113_(" (Leader)").m_130940_(ChatFormatting.GOLD)
                                    : Component.m_237119_())
                            .m_7220_(Component.m_237113_(online ? " [online]" : " [offline]")
                                    .m_130940_(ChatFormatting.GRAY)),
                    false);
        }

        return 1;
    }

    /**
     * Lists the squad's active shared missions with progress, then any completed missions this
     * player has not yet claimed. Missing membership is an error here, returning 0.
     */
    private static int showMissions(CommandSourceStack source) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElse(null);
        if (squad == null) {
            source.m_81352_(Component.m_237113_("You are not in a squad."));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("Shared missions for " + squad.getName() + ":")
                .m_130940_(ChatFormatting.GOLD), false);

        if (squad.getActiveMissions().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("- No active shared missions.")
                    .m_130940_(ChatFormatting.GRAY), false);
        } else {
            for (SquadSavedData.SquadMission mission : squad.getActiveMissions()) {
                // A quest ID missing from QuestRegistry falls back to the raw ID as its display
                // name.
                Quests quest = QuestRegistry.get(mission.getQuestId());
                String name = quest == null ? mission.getQuestId() : quest.name;
                // The goal is clamped to at least 1. With no registry entry the progress itself
                // stands in, so progress 3 shows "3/3" and progress 0 shows "0/1". A registered
                // quest with goal 0 also shows a goal of 1.
                int goal = quest == null ? Math.max(1, mission.getProgress()) : Math.max(1, quest.goal);
                // Members outside the mission's eligible set still see it, tagged "(contribution
                // only)".
                boolean eligible = mission.getEligibleMembers().contains(player.m_20148_());

                source.m_288197_(() -> Component.m_237113_("- " + name + ": " + mission.getProgress() + "/" + goal)
                        .m_130940_(ChatFormatting.AQUA)
                        .m_7220_(eligible
                                ? Component.m_237119_()
                                : Component.m_237113_(" (contribution only)").m_130940_(ChatFormatting.DARK_GRAY)), false);
            }
        }

        // Unclaimed completions are looked up per player across the saved data, not through the
        // current squad. The header is printed only when at least one exists.
        java.util.List<SquadSavedData.CompletedMission> pending =
                data.getUnclaimedCompletedMissionsFor(player.m_20148_());
        if (!pending.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("Ready to claim in the mission screen:")
                    .m_130940_(ChatFormatting.GREEN), false);
            for (SquadSavedData.CompletedMission mission : pending) {
                source.m_288197_(() -> Component.m_237113_("- " + QuestUtil.getQuestName(mission.getQuestId()))
                        .m_130940_(ChatFormatting.GREEN), false);
            }
        }

        return 1;
    }

    /**
     * Only the leader may abandon, and only a quest ID present in the squad's active missions.
     * These checks report their own messages and return 0 instead of going through fail.
     */
    private static int abandonMission(CommandSourceStack source, String questId) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElse(null);
        if (squad == null) {
            source.m_81352_(Component.m_237113_("You are not in a squad."));
            return 0;
        }
        if (!squad.isLeader(player.m_20148_())) {
            source.m_81352_(Component.m_237113_("Only the squad leader can abandon a shared mission."));
            return 0;
        }

        // The match is exact string equality on quest IDs, the same values suggestActiveMissions
        // offers.
        boolean active = squad.getActiveMissions().stream()
                .anyMatch(mission -> mission.getQuestId().equals(questId));
        if (!active) {
            source.m_81352_(Component.m_237113_("That shared mission is not active."));
            return 0;
        }

        // The removal itself is delegated to QuestUtil.removeQuest, applied to the leader's
        // player.
        QuestUtil.removeQuest(player, questId);
        source.m_288197_(() -> Component.m_237113_(
                        "Abandoned shared mission: " + QuestUtil.getQuestName(questId) + ".")
                .m_130940_(ChatFormatting.YELLOW), false);
        return 1;
    }

    /**
     * Name validation and the already-in-a-squad check happen inside createSquad; any rejection is
     * turned into text by fail.
     */
    private static int create(CommandSourceStack source, String name) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Result result = data.createSquad(player, name);
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        // orElseThrow depends on a successful createSquad having made the caller a member of the
        // new squad.
        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElseThrow();
        // Resyncs the quest projection for the new squad's member set.
        QuestUtil.syncSquadProjection(source.m_81377_(), squad.getMembers().keySet());
        source.m_288197_(() -> Component.m_237113_("Created squad " + name + ".")
                .m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }

    /**
     * The inviter's permissions and the target's eligibility are checked by data.invite, which
     * also receives the current time from now. Two messages follow on success: one to the inviter
     * and one to the target.
     */
    private static int invite(CommandSourceStack source, ServerPlayer target) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        long now = now(source);
        SquadSavedData.Result result = data.invite(player, target, now);
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElseThrow();
        source.m_288197_(() -> Component.m_237113_("Invited " + target.m_7755_().getString()
                        + " to " + squad.getName() + ".")
                .m_130940_(ChatFormatting.GREEN), false);
        // The target is told the exact accept command to type, built from the squad name.
        target.m_213846_(Component.m_237113_(
                        player.m_7755_().getString() + " invited you to squad " + squad.getName()
                                + ". Use /squad accept " + squad.getName() + " to join.")
                .m_130940_(ChatFormatting.AQUA));
        return 1;
    }

    /**
     * Shows only the invitations getInvitations still reports at the current time. Each line
     * carries the squad's name and its leader's stored name. An empty list gets a yellow notice
     * and still returns 1.
     */
    private static int showInvitations(CommandSourceStack source) {
        ServerPlayer player = player(source);
        java.util.List<SquadSavedData.Squad> invitations =
                data(source).getInvitations(player.m_20148_(), now(source));
        if (invitations.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("You have no pending squad invitations.")
                    .m_130940_(ChatFormatting.YELLOW), false);
            return 1;
        }

        source.m_288197_(() -> Component.m_237113_("Pending squad invitations:")
                .m_130940_(ChatFormatting.GOLD), false);
        for (SquadSavedData.Squad squad : invitations) {
            source.m_288197_(() -> Component.m_237113_("- " + squad.getName())
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_(" (leader: "
                                    + squad.getMemberName(squad.getLeaderId()) + ")")
                                    .m_130940_(ChatFormatting.GRAY)),
                    false);
        }
        source.m_288197_(() -> Component.m_237113_("Use /squad accept <squad> or /squad decline <squad>.")
                .m_130940_(ChatFormatting.GRAY), false);
        return 1;
    }

    /**
     * After data.acceptInvite succeeds, the full member set, joiner included, is resynced. Every
     * online member, the joiner too, is told who joined.
     */
    private static int accept(CommandSourceStack source, String squadName) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Result result = data.acceptInvite(player, squadName, now(source));
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElseThrow();
        QuestUtil.syncSquadProjection(source.m_81377_(), squad.getMembers().keySet());
        notifySquad(source.m_81377_(), data, squad, Component.m_237113_(
                        player.m_7755_().getString() + " joined squad " + squad.getName() + ".")
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int decline(CommandSourceStack source, String squadName) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        // The squad is looked up by name before declineInvite runs so its leader can be told
        // afterwards. The result can be null when no squad has that name, which the check further
        // down handles.
        SquadSavedData.Squad invitedSquad = data.getSquadByName(squadName).orElse(null);
        SquadSavedData.Result result = data.declineInvite(player.m_20148_(), squadName, now(source));
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        source.m_288197_(() -> Component.m_237113_("Declined the invitation from " + squadName + ".")
                .m_130940_(ChatFormatting.YELLOW), false);
        if (invitedSquad != null) {
            // The leader is only messaged if currently online; otherwise the decline is silent to
            // them.
            ServerPlayer leader = source.m_81377_().m_6846_().m_11259_(invitedSquad.getLeaderId());
            if (leader != null) {
                leader.m_213846_(Component.m_237113_(
                                player.m_7755_().getString() + " declined your squad invitation.")
                        .m_130940_(ChatFormatting.YELLOW));
            }
        }
        return 1;
    }

    /**
     * The member list is captured before data.leave, so the leaving player is still in the set
     * passed to syncSquadProjection.
     */
    private static int leave(CommandSourceStack source) {
        ServerPlayer player = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(player.m_20148_()).orElse(null);
        // List.copyOf takes a fixed copy of the member UUIDs, so later changes to the squad do not
        // alter what gets synced.
        java.util.List<UUID> affectedMembers = squad == null
                ? java.util.List.of()
                : java.util.List.copyOf(squad.getMembers().keySet());

        SquadSavedData.Result result = data.leave(player.m_20148_());
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        QuestUtil.syncSquadProjection(source.m_81377_(), affectedMembers);
        source.m_288197_(() -> Component.m_237113_("You left squad " + squad.getName() + ".")
                .m_130940_(ChatFormatting.YELLOW), false);
        // Re-reads the squad by ID after leaving. Remaining members are notified only if the squad
        // still exists in the saved data.
        data.getSquad(squad.getId()).ifPresent(remaining -> notifySquad(
                source.m_81377_(),
                data,
                remaining,
                Component.m_237113_(player.m_7755_().getString() + " left the squad.")
                        .m_130940_(ChatFormatting.YELLOW)
        ));
        return 1;
    }

    /**
     * The leader check is left to data.kick, which returns NOT_LEADER or another failure through
     * fail. Membership and name lookup are checked here first.
     */
    private static int kick(CommandSourceStack source, String memberName) {
        ServerPlayer leader = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(leader.m_20148_()).orElse(null);
        if (squad == null) {
            return fail(source, SquadSavedData.Result.NOT_IN_SQUAD);
        }

        // Members are matched by their stored name, the same names suggestMembers offers.
        UUID targetId = squad.findMemberByName(memberName);
        if (targetId == null) {
            return fail(source, SquadSavedData.Result.TARGET_NOT_MEMBER);
        }

        // The target's name is read before data.kick runs, while the target is still in the member
        // map, for the notice to the rest of the squad.
        String targetName = squad.getMemberName(targetId);
        // The sync set joins current members with everyone eligible for any active mission. The
        // LinkedHashSet drops duplicates, so members {A,B,C} and a mission eligible to {A,B,D}
        // give {A,B,C,D}.
        java.util.Set<UUID> affectedMembers = new java.util.LinkedHashSet<>(squad.getMembers().keySet());
        for (SquadSavedData.SquadMission mission : squad.getActiveMissions()) {
            affectedMembers.addAll(mission.getEligibleMembers());
        }

        SquadSavedData.Result result = data.kick(leader.m_20148_(), targetId);
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        QuestUtil.syncSquadProjection(source.m_81377_(), affectedMembers);
        // The removed player is messaged only if online.
        ServerPlayer target = source.m_81377_().m_6846_().m_11259_(targetId);
        if (target != null) {
            target.m_213846_(Component.m_237113_(
                            "You were removed from squad " + squad.getName() + ".")
                    .m_130940_(ChatFormatting.RED));
        }
        data.getSquad(squad.getId()).ifPresent(remaining -> notifySquad(
                source.m_81377_(),
                data,
                remaining,
                Component.m_237113_(targetName + " was removed from the squad.")
                        .m_130940_(ChatFormatting.YELLOW)
        ));
        return 1;
    }

    /**
     * data.transferLeadership does the leader and membership checks; the target must be resolvable
     * as a player by the entity argument.
     */
    private static int transfer(CommandSourceStack source, ServerPlayer target) {
        ServerPlayer leader = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Result result = data.transferLeadership(leader.m_20148_(), target.m_20148_());
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        // The former leader is still a member after the transfer, so the squad is looked up
        // through them.
        SquadSavedData.Squad squad = data.getSquadByMember(leader.m_20148_()).orElseThrow();
        notifySquad(source.m_81377_(), data, squad, Component.m_237113_(
                        target.m_7755_().getString() + " is now the squad leader.")
                .m_130940_(ChatFormatting.GOLD));
        return 1;
    }

    /**
     * Only reports the current game rule value, printing it red when enabled and green when
     * disabled. It points to /gamerule for changing it, since this command has no setter.
     */
    private static int showFriendlyFire(CommandSourceStack source) {
        boolean enabled = isFriendlyFireEnabled(source);
        source.m_288197_(() -> Component.m_237113_("Friendly fire is "
                                + (enabled ? "enabled." : "disabled.")
                                + " Change it with /gamerule squadFriendlyFire true|false.")
                        .m_130940_(enabled ? ChatFormatting.RED : ChatFormatting.GREEN),
                false);
        return 1;
    }

    /**
     * As with kick, whether the caller may disband is decided by data.disband. This method only
     * prepares the lists of people to sync and notify.
     */
    private static int disband(CommandSourceStack source) {
        ServerPlayer leader = player(source);
        SquadSavedData data = data(source);
        SquadSavedData.Squad squad = data.getSquadByMember(leader.m_20148_()).orElse(null);
        if (squad == null) {
            return fail(source, SquadSavedData.Result.NOT_IN_SQUAD);
        }

        // Online members are gathered before data.disband runs, so they can still be messaged once
        // the squad is gone.
        java.util.List<ServerPlayer> formerOnlineMembers = data.getOnlineMembers(source.m_81377_(), squad.getId());
        // Same union as in kick: current members plus the eligible members of every active
        // mission, deduplicated.
        java.util.Set<UUID> affectedMembers = new java.util.LinkedHashSet<>(squad.getMembers().keySet());
        for (SquadSavedData.SquadMission mission : squad.getActiveMissions()) {
            affectedMembers.addAll(mission.getEligibleMembers());
        }
        SquadSavedData.Result result = data.disband(leader.m_20148_());
        if (result != SquadSavedData.Result.SUCCESS) {
            return fail(source, result);
        }

        QuestUtil.syncSquadProjection(source.m_81377_(), affectedMembers);
        // The message is built once and sent to each former online member, the caller included if
        // they were online.
        Component message = Component.m_237113_("Squad " + squad.getName() + " was disbanded.")
                .m_130940_(ChatFormatting.RED);
        for (ServerPlayer formerMember : formerOnlineMembers) {
            formerMember.m_213846_(message);
        }
        return 1;
    }

    /**
     * Suggests the names of squads whose invitations are still current for the caller. Non-player
     * sources get an empty suggestion list.
     */
    private static CompletableFuture<Suggestions> suggestInvitations(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder
    ) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            SquadSavedData data = data(context.getSource());
            for (SquadSavedData.Squad squad : data.getInvitations(
                    player.m_20148_(),
                    now(context.getSource())
            )) {
                builder.suggest(squad.getName());
            }
        }
        return builder.buildFuture();
    }

    /**
     * Suggests every member name in the caller's squad except the caller's own.
     */
    private static CompletableFuture<Suggestions> suggestMembers(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder
    ) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            data(context.getSource()).getSquadByMember(player.m_20148_()).ifPresent(squad ->
                    squad.getMembers().forEach((memberId, memberName) -> {
                        if (!memberId.equals(player.m_20148_())) {
                            builder.suggest(memberName);
                        }
                    })
            );
        }
        return builder.buildFuture();
    }

    /**
     * Suggests the quest IDs of the caller's squad's active missions, matching the IDs
     * abandonMission accepts.
     */
    private static CompletableFuture<Suggestions> suggestActiveMissions(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder
    ) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            data(context.getSource()).getSquadByMember(player.m_20148_()).ifPresent(squad ->
                    squad.getActiveMissions().forEach(mission -> builder.suggest(mission.getQuestId()))
            );
        }
        return builder.buildFuture();
    }

    /**
     * Turns a Result into a red error and returns 0, the failure count Brigadier reports. The
     * switch expression has no default, so every Result constant needs a case, SUCCESS included,
     * or the class no longer compiles.
     */
    private static int fail(CommandSourceStack source, SquadSavedData.Result result) {
        String message = switch (result) {
            case SUCCESS -> "The squad action succeeded.";
            case INVALID_NAME -> "Squad names must be 3-24 characters using letters, numbers, _ or -.";
            case NAME_TAKEN -> "That squad name is already in use.";
            case ALREADY_IN_SQUAD -> "That player is already in a squad.";
            case NOT_IN_SQUAD -> "You are not in a squad.";
            case NOT_LEADER -> "Only the squad leader can do that.";
            case TARGET_ALREADY_IN_SQUAD -> "That player is already in a squad.";
            case TARGET_NOT_MEMBER -> "That player is not a member of your squad.";
            case CANNOT_TARGET_SELF -> "You cannot target yourself with that squad action.";
            case SQUAD_FULL -> "That squad is full.";
            case NO_INVITE -> "You do not have an invitation from that squad.";
            case INVITE_EXPIRED -> "That squad invitation has expired.";
            case LEADER_MUST_TRANSFER -> "Transfer leadership or disband the squad before leaving.";
            case UNKNOWN_SQUAD -> "No squad with that name exists.";
        };
        source.m_81352_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
        return 0;
    }

    /**
     * Sends the message only to members getOnlineMembers returns for the squad's ID.
     */
    private static void notifySquad(MinecraftServer server, SquadSavedData data,
                                    SquadSavedData.Squad squad, Component message) {
        for (ServerPlayer member : data.getOnlineMembers(server, squad.getId())) {
            member.m_213846_(message);
        }
    }

    /**
     * Unchecked cast; valid because the tree's requires gate only admits ServerPlayer sources.
     */
    private static ServerPlayer player(CommandSourceStack source) {
        return (ServerPlayer) source.m_81373_();
    }

    private static SquadSavedData data(CommandSourceStack source) {
        return SquadSavedData.get(source.m_81377_());
    }

    /**
     * Supplies the current-time value that invitation creation, listing, accepting and declining
     * are compared against.
     */
    private static long now(CommandSourceStack source) {
        return source.m_81377_().m_129783_().m_46467_();
    }

    /**
     * Reads ModGameRules.SQUAD_FRIENDLY_FIRE, the rule showFriendlyFire tells players to change
     * with /gamerule squadFriendlyFire.
     */
    private static boolean isFriendlyFireEnabled(CommandSourceStack source) {
        return source.m_81377_().m_129783_().m_46469_()
                .m_46207_(ModGameRules.SQUAD_FRIENDLY_FIRE);
    }
}
