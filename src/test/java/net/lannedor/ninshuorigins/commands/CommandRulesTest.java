/*
 * Checks the refusal paths of the mod's commands: each bad argument, missing player, missing
 * permission or disallowed value gives a message or a zero result and leaves the stored values at
 * their fresh defaults. It also checks the rules that accepted values follow: a combat total set
 * through its substats, curse-mark stages bound to unlocks and activity, and a beast that can go
 * to only one holder. It shares the host and the captured-output helper of the jobs test, plus a
 * second player who joins once for the whole class.
 */
package net.lannedor.ninshuorigins.commands;

import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.commands.CommandJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastTracker;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The argument, permission and error paths of the commands, and the rules their values follow. */
class CommandRulesTest {
    /**
     * A second online player, needed to test assigning a beast that is already taken.
     */
    static ServerPlayer kakashi;

    @BeforeAll
    static void startGame() throws Exception {
        kakashi = host.join("Kakashi");
    }

    @Test
    void statRefusesUnknownWrongAndDerivedValues() {
        assertTrue(told(() -> host.run("/stat set Player Bogus 3")).contains("Unknown stat: Bogus"));
        assertTrue(told(() -> host.run("/stat set Player SP 5.0")).contains("Wrong value type for SP."));
        assertTrue(told(() -> host.run("/stat set Player Sage_Mode yes")).contains("Expected: §eBoolean§7, got: §fyes"));
        assertTrue(told(() -> host.run("/stat set Player TaijutsuXp 5")).contains("TaijutsuXp is derived"));
        // 1000001 is one above the allowed maximum of 1000000.
        assertTrue(told(() -> host.run("/stat set Player TaijutsuPower 1000001")).contains("must be between 0 and 1000000"));
        assertTrue(told(() -> host.run("/stat set Player TaijutsuPowerXp -1")).contains("cannot be negative"));
        assertTrue(told(() -> host.run("/stat add Player Taijutsu 1")).contains("Taijutsu is derived"));
        // Adding -1 to a fresh 0 would give -1, below the range, so the add is refused.
        assertTrue(told(() -> host.run("/stat add Player TaijutsuPower -1")).contains("must remain between 0 and 1000000"));
        assertTrue(told(() -> host.run("/stat toggle Player SP")).contains("Toggle only works for boolean stats."));
        assertTrue(told(() -> host.run("/stat get Nobody SP")).contains("No player was found"));
        // Every refused line above left its stat at the fresh default.
        assertEquals(0, vars().getData("SP", INT));
        assertEquals(false, vars().getData("Sage_Mode", BOOL));
        assertEquals(0, vars().getData("TaijutsuPower", INT));
        assertEquals(0, vars().getData("TaijutsuPowerXp", INT));
    }

    @Test
    void statSetsACombatAggregateThroughItsSubstats() {
        // Setting the total writes 3 into each substat's level key, and the overall level worked
        // out from those substats reads back as 3.
        host.run("/stat set Player Taijutsu 3");
        for (CombatProficiency.Substat substat : CombatProficiency.Substat.values())
            assertEquals(3, vars().getData(CombatProficiency.Discipline.TAIJUTSU.substatLevelKey(substat), INT), substat.name());
        assertEquals(3, CombatProficiency.getOverallProgress(vars(), CombatProficiency.Discipline.TAIJUTSU).level());
    }

    @Test
    void pointCommandsRefuseNonPositiveAmountsAndMissingPlayers() {
        assertTrue(told(() -> host.run("/addSP 0 Player")).contains("Integer must not be less than 1, found 0"));
        assertTrue(told(() -> host.run("/addJP -3 Player")).contains("Integer must not be less than 1, found -3"));
        assertTrue(told(() -> host.run("/addMP 2 Nobody")).contains("No player was found"));
        // Leaving out the player argument makes the command incomplete.
        assertTrue(told(() -> host.run("/addSP 5")).contains("Unknown or incomplete command"));
        assertTrue(told(() -> host.run("/maxChakra Nobody")).contains("No player was found"));
        assertEquals(0, vars().getData("SP", INT));
        assertEquals(0, vars().getData("JP", INT));
        assertEquals(0, vars().getData("MP", INT));
        // A refused maxChakra leaves Chakra at 0.
        assertEquals(0, vars().getData("Chakra", INT));
    }

    @Test
    void operatorCommandsNeedPermissionTwoAndTheOthersDoNot() {
        // The last argument is permission level 0, below the level 2 the operator commands need.
        CommandSourceStack plain = new CommandSourceStack(host.player, host.server.m_129783_(), host.server, 0);
        for (String line : new String[] {"addSP 5 Player", "stat set Player SP 5", "setMangekyo 3", "setKarmaMark 1 true",
                "setCurseMark 1 1", "jin assign 2", "ninjaegg leaf uchiha s none", "maxStamina Player"})
            assertEquals(0, host.server.m_129892_().performPrefixedCommand(plain, line), line);
        assertEquals(0, vars().getData("SP", INT));
        assertEquals(0, vars().getData("Mangekyo_Type", INT));
        // -1 means the player holds no beast.
        assertEquals(-1, TailedBeastTracker.getJinID(host.player));

        // A result of 1 shows these three commands run at permission 0.
        assertEquals(1, host.server.m_129892_().performPrefixedCommand(plain, "setStance 2"));
        assertEquals(1, host.server.m_129892_().performPrefixedCommand(plain, "setFirstPersonAnim false"));
        assertEquals(1, host.server.m_129892_().performPrefixedCommand(plain, "ninshuhelp"));
        assertEquals(2, vars().getData("Stance", INT));
        assertEquals(false, vars().getData("FP_Active", BOOL));
    }

    @Test
    void valueCommandsRefuseOutOfRangeArguments() {
        // Ranges checked: stance at least 1, Mangekyo at most 13, Karma Mark at most 4, Curse Mark
        // at most 6.
        assertTrue(told(() -> host.run("/setStance 0")).contains("Integer must not be less than 1, found 0"));
        assertTrue(told(() -> host.run("/setMangekyo 14")).contains("Integer must not be more than 13, found 14"));
        assertTrue(told(() -> host.run("/setKarmaMark 5 true")).contains("Integer must not be more than 4, found 5"));
        assertTrue(told(() -> host.run("/setCurseMark 7 1")).contains("Integer must not be more than 6, found 7"));
        // Stance starts at 1, which is its lowest allowed value.
        assertEquals(1, vars().getData("Stance", INT));
        assertEquals(0, vars().getData("Mangekyo_Type", INT));
        assertEquals(0, vars().getData("Karma_Type", INT));
        assertEquals(0, vars().getData("Cursemark_Type", INT));
    }

    @Test
    void curseMarkStagesFollowUnlocksAndActivity() {
        host.run("/setCurseMark 2 1 true 2"); // stage 2 needs two unlocks
        // The stage is clamped to the unlock count, so the requested 2 with 1 unlock gives 1.
        assertEquals(1, vars().getData("Cursemark_Stage", INT));
        host.run("/setCurseMark 2 3 true 0"); // an active mark has a stage
        // A requested stage of 0 is raised to 1 because the mark is active.
        assertEquals(1, vars().getData("Cursemark_Stage", INT));
        host.run("/setCurseMark 2 3 false 2"); // an inactive mark has none
        assertEquals(0, vars().getData("Cursemark_Stage", INT));
        // Turning the mark off clears only the stage; the 3 unlocks stay.
        assertEquals(3, vars().getData("Cursemark_Unlocked", INT));
        host.run("/setCurseMark 0 3 true 2"); // type 0 is no mark at all
        // Type 0 also wipes the unlocks and the active flag, although true and 2 were asked for.
        assertEquals(0, vars().getData("Cursemark_Unlocked", INT));
        assertEquals(false, vars().getData("Cursemark_Active", BOOL));
        assertEquals(0, vars().getData("Cursemark_Stage", INT));
    }

    @Test
    void jinRefusesBadTypesUnknownPlayersAndTakenBeasts() {
        try {
            assertTrue(told(() -> host.run("/jin give 1")).contains("Invalid type: give"));
            assertTrue(told(() -> host.run("/jin assign 1 Nobody")).contains("Player not found: Nobody"));
            // The beast number must lie between 1 and 9.
            assertTrue(told(() -> host.run("/jin assign 10")).contains("Integer must not be more than 9, found 10"));
            assertEquals(-1, TailedBeastTracker.getJinID(host.player));

            host.run("/jin assign 1");
            assertTrue(told(() -> host.run("/jin locate 1")).contains("No stored location found for Jin 1")); // a sealed beast is nowhere
            host.run("/jin assign 1 Kakashi"); // taken
            host.run("/jin assign 2"); // already a jin
            // Neither the taken beast nor a second beast for an existing holder was assigned; the
            // host keeps beast 1 only.
            assertEquals(1, TailedBeastTracker.getJinID(host.player));
            assertEquals(-1, TailedBeastTracker.getJinID(kakashi));
            assertFalse(TailedBeastTracker.getInstance().isAssigned(2));
        } finally {
            // Frees beast 1 even when an assertion fails, so later tests find it unassigned.
            host.run("/jin revoke 1");
        }
    }

    @Test
    void ninjaEggRefusesUnknownNamesAndGivesNothing() {
        assertTrue(told(() -> host.run("/ninjaegg atlantis uchiha s fire")).contains("Unknown village: atlantis"));
        assertTrue(told(() -> host.run("/ninjaegg leaf nobody s fire")).contains("Unknown clan: nobody"));
        assertTrue(told(() -> host.run("/ninjaegg leaf uchiha x fire")).contains("Unknown rank: x. Use E, D, C, B, A, S, SS, or Z."));
        // One unknown nature, plasma, makes the whole list fail to parse.
        assertTrue(told(() -> host.run("/ninjaegg leaf uchiha s fire, plasma")).contains("Failed to parse natures: fire, plasma"));
        // No refused egg command put a spawn egg in the inventory.
        assertFalse(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.NINJA_SPAWN_EGG.get())));
    }
}
