/*
 * Takes /squad through its whole life with two players, the host's player and Kakashi, and checks
 * the results in the squad data stored on the server. It covers creating, inviting, accepting,
 * leaving and disbanding; squad friendly fire under its gamerule; saving and loading back; the
 * login notice; and the refusals. After each test both players disband, so every test starts with
 * no squads.
 */
package net.lannedor.ninshuorigins.commands;

import static net.lannedor.ninshuorigins.commands.CommandJobsTest.told;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.data.squad.SquadSavedData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /squad through its life with two players, its saved data, and its refusals. */
class SquadCommandTest {
    static final ExampleHost host = FreshGame.host();
    static ServerPlayer kakashi;

    @BeforeAll
    static void startGame() throws Exception {
        kakashi = host.join("Kakashi");
    }

    @AfterEach
    void disbandAll() {
        host.run("squad disband");
        host.run(kakashi, "squad disband");
    }

    static SquadSavedData data() {
        return SquadSavedData.get(host.server);
    }

    @Test
    void squadLifeWithTwoPlayers() {
        host.run("/squad create Team7");
        host.run("/squad invite Kakashi");
        // The first pending invitation for Kakashi names the squad just created.
        assertEquals("Team7", data().getInvitations(kakashi.m_20148_(), 0).get(0).getName());
        host.run(kakashi, "/squad accept Team7");
        SquadSavedData.Squad squad = data().getSquadByMember(kakashi.m_20148_()).orElseThrow();
        assertTrue(squad.isLeader(host.player.m_20148_()));
        // The size counts the leader as well, so leader plus Kakashi is 2.
        assertEquals(2, squad.size());

        String info = told(() -> host.run(kakashi, "/squad info"));
        assertTrue(info.contains("Squad: Team7") && info.contains("- Player (Leader) [online]") && info.contains("- Kakashi [online]"), info);

        host.run(kakashi, "/squad leave");
        assertTrue(data().getSquadByMember(kakashi.m_20148_()).isEmpty());
        // The Squad object fetched earlier sees the leave, dropping to 1, so the lookup hands out
        // live squad objects.
        assertEquals(1, squad.size());
        host.run("/squad disband");
        assertTrue(data().getSquadByName("Team7").isEmpty());
        assertTrue(data().getSquadByMember(host.player.m_20148_()).isEmpty());
    }

    @Test
    void aSquadmatesHitLandsOnlyOnceSquadFriendlyFireIsTurnedOnByGamerule() {
        host.run("/squad create Team7");
        host.run("/squad invite Kakashi");
        host.run(kakashi, "/squad accept Team7");
        // Places Kakashi 2 blocks from the player along z, within reach of the player's click.
        kakashi.m_6034_(host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_() + 2.0);
        kakashi.m_21153_(kakashi.m_21233_());
        // Aims the player at Kakashi's eyes, so the left click lands on him.
        FreshGame.lookAt(host.player, host.player.m_20182_(), kakashi.m_146892_());
        host.tick(); // the client's copy of Kakashi stands there too
        float health = kakashi.m_21223_();
        FreshGame.click(0); // the player's left click on his squadmate
        // With the gamerule off, a squadmate's hit does no damage.
        assertEquals(health, kakashi.m_21223_());
        assertTrue(told(() -> host.run("/squad friendlyfire")).contains("/gamerule squadFriendlyFire true|false"));
        host.run("/gamerule squadFriendlyFire true");
        try {
            assertTrue(told(() -> host.run("/gamerule squadFriendlyFire")).contains("squadFriendlyFire true"));
            FreshGame.click(0);
            assertTrue(kakashi.m_21223_() < health);
        } finally {
            // Puts the gamerule back even if the hit check fails, so later tests start with
            // friendly fire off.
            host.run("/gamerule squadFriendlyFire false");
        }
    }

    @Test
    void squadsSaveWithTheLevelAndLoadBack() {
        host.run("/squad create Konoha");
        host.run("/squad invite Kakashi");
        DimensionDataStorage storage = host.server.m_129783_().m_8895_();
        // Writes the level's saved data, which is then read back from the stored squad entry and
        // loaded into a separate object.
        storage.save();
        SquadSavedData loaded = SquadSavedData.load(storage.stored("ninshuorigins_squads").m_128469_("data"));

        // The lowercase lookup finds Konoha, so name lookups ignore case, while the stored name
        // keeps its capital.
        SquadSavedData.Squad squad = loaded.getSquadByName("konoha").orElseThrow();
        assertEquals("Konoha", squad.getName());
        assertEquals(host.player.m_20148_(), squad.getLeaderId());
        assertEquals("Player", squad.getMemberName(host.player.m_20148_()));
        // The pending invitation also survives loading and still points at the same squad id.
        assertEquals(squad.getId(), loaded.getInvitations(kakashi.m_20148_(), 0).get(0).getId());
    }

    @Test
    void loginTellsOfPendingInvitations() {
        host.run("/squad create Leaf");
        host.run("/squad invite Kakashi");
        // Posting the login event for Kakashi is enough to make the mod tell him about his
        // invitation.
        String said = told(() -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(kakashi)));
        assertTrue(said.contains("You have 1 pending squad invitation."), said);
    }

    @Test
    void refusalsLeaveTheSquadsAsTheyWere() {
        // "ab" has 2 characters, one short of the minimum of 3.
        assertTrue(told(() -> host.run("/squad create ab")).contains("Squad names must be 3-24 characters"));
        assertTrue(told(() -> host.run("/squad leave")).contains("You are not in a squad."));
        host.run("/squad create Sand");
        // sand clashes with Sand, so names are unique regardless of case.
        assertTrue(told(() -> host.run(kakashi, "/squad create sand")).contains("already in use"));
        assertTrue(told(() -> host.run("/squad invite Player")).contains("cannot target yourself"));
        assertTrue(told(() -> host.run(kakashi, "/squad accept Sand")).contains("do not have an invitation"));
        assertTrue(told(() -> host.run("/squad invite Nobody")).contains("No player was found"));
        host.run("/squad invite Kakashi");
        host.run(kakashi, "/squad accept Sand");
        // A leader can't leave a squad that still has members.
        assertTrue(told(() -> host.run("/squad leave")).contains("Transfer leadership or disband"));
        assertTrue(told(() -> host.run(kakashi, "/squad disband")).contains("Only the squad leader"));
        // After all the refusals the squad still has both members, and no squad named ab exists.
        assertEquals(2, data().getSquadByName("Sand").orElseThrow().size());
        assertTrue(data().getSquadByName("ab").isEmpty());
    }

    @Test
    void squadIsForPlayersOnly() {
        // A console source with no entity, even at permission level 4, gets a 0 result, and no
        // squad is created.
        CommandSourceStack console = new CommandSourceStack(null, host.server.m_129783_(), host.server, 4);
        assertEquals(0, host.server.m_129892_().performPrefixedCommand(console, "squad create Mist"));
        assertTrue(data().getSquadByName("Mist").isEmpty());
    }
}
