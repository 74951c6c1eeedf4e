/*
 * Runs each mod command once, typed as the host's own player would, and checks the stored player
 * variables, the tailed-beast tracker or the inventory that the command changes. Chat replies are
 * checked by capturing standard output, which is where this host's players' messages show up.
 * FreshGame supplies the running host and, through vars(), the player's variables, so a test's
 * starting values are those of a fresh player.
 */
package net.lannedor.ninshuorigins.commands;

import static net.lannedor.ninshuorigins.FreshGame.vars;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastTracker;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** One test per command job, typed as the host's player types it. */
public class CommandJobsTest {
    /**
     * The class names serve as the type argument of getData, which reads a stored variable as that
     * type.
     */
    static final String INT = Integer.class.getName(), BOOL = Boolean.class.getName();
    static final ExampleHost host = FreshGame.host();

    /** What the players were told (printed) while the action ran. */
    public static String told(Runnable action) {
        // The real stream is kept so it can be put back whatever the action does.
        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once, so nothing is left behind in the
        // PrintStream when it is read.
        System.setOut(new PrintStream(said, true));
        try {
            action.run();
        } finally {
            // Without this restore in finally, a failing action would leave all later output going
            // into a buffer that nobody reads.
            System.setOut(out);
        }
        // Bytes are decoded with the default charset, the same one the PrintStream used to encode
        // them, so the § formatting codes compare as written.
        return said.toString();
    }

    @Test
    void statSetsAddsTogglesAndShowsStats() {
        host.run("/stat set Player Ryo 250");
        // Adding 5 and reading back 5 relies on SP starting at 0 for the fresh player.
        host.run("/stat add Player SP 5");
        host.run("/stat toggle Player Sage_Mode");
        assertEquals(250, vars().getData("Ryo", INT));
        assertEquals(5, vars().getData("SP", INT));
        assertEquals(true, vars().getData("Sage_Mode", BOOL));
        assertEquals(250, CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().player).getData("Ryo", INT)); // synced to the client
        // §7, §f and §a are Minecraft colour codes, so the match includes the exact colouring of
        // the reply.
        assertTrue(told(() -> host.run("/stat get Player SP")).contains("SP §7(Integer) §f= §a5"));
        String view = told(() -> host.run("/stat view Player"));
        assertTrue(view.contains("Stats for Player") && view.contains("- §fRyo: §a250"), view);
    }

    @Test
    void addCommandsRaiseTheirOwnPoints() {
        host.run("/addSP 5 Player");
        host.run("/addJP 3 Player");
        host.run("/addMP 2 Player");
        // The second addSP adds on to the first, 5 + 1 = 6, rather than replacing it.
        host.run("/addSP 1 Player");
        assertEquals(6, vars().getData("SP", INT));
        assertEquals(3, vars().getData("JP", INT));
        assertEquals(2, vars().getData("MP", INT));
    }

    @Test
    void maxCommandsFillUpToTheMaximum() {
        host.run("/stat set Player MaxChakra 130");
        host.run("/stat set Player MaxStamina 90");
        host.run("/stat set Player MaxNatureChakra 7");
        // Each max command copies the maximum into the current value, for example MaxChakra 130
        // into Chakra.
        host.run("/maxChakra Player");
        host.run("/maxStamina Player");
        host.run("/maxSenjutsu Player");
        assertEquals(130, vars().getData("Chakra", INT));
        assertEquals(90, vars().getData("Stamina", INT));
        assertEquals(7, vars().getData("NatureChakra", INT));
    }

    @Test
    void jinAssignsRevokesAndLocates() {
        // With no player named, the beast is assigned to the player running the command.
        host.run("/jin assign 3");
        assertEquals(3, TailedBeastTracker.getJinID(host.player));
        host.run("/jin revoke 3");
        assertFalse(TailedBeastTracker.isJin(host.player));

        host.player.m_6034_(10, 64, -5);
        TailedBeastTracker.getInstance().markSpawned(4, host.player); // stands in for the beast seen there
        try {
            assertTrue(told(() -> host.run("/jin locate 4")).contains("[4] last known location: X=10, Y=64, Z=-5 in minecraft:overworld"));
        } finally {
            // Clears beast 4 and moves the player back even if the assertion fails, so the tracker
            // and the position don't carry over.
            TailedBeastTracker.getInstance().revokeTailedBeast(4);
            host.player.m_6034_(0, 0, 0);
        }
    }

    @Test
    void setMangekyoStoresTheType() {
        host.run("/setMangekyo 5");
        assertEquals(5, vars().getData("Mangekyo_Type", INT));
    }

    @Test
    void setKarmaMarkStoresTypeAndActive() {
        host.run("/setKarmaMark 2 true");
        assertEquals(2, vars().getData("Karma_Type", INT));
        assertEquals(true, vars().getData("Karma_Active", BOOL));
    }

    @Test
    void setCurseMarkStoresAndClearsTheMark() {
        host.run("/setCurseMark 1 2 true 2");
        assertEquals(1, vars().getData("Cursemark_Type", INT));
        assertEquals(2, vars().getData("Cursemark_Unlocked", INT));
        assertEquals(true, vars().getData("Cursemark_Active", BOOL));
        assertEquals(2, vars().getData("Cursemark_Stage", INT));
        // The lowercase name also runs the command, and clear resets the type to 0 and the mark to
        // inactive.
        host.run("/setcursemark clear");
        assertEquals(0, vars().getData("Cursemark_Type", INT));
        assertEquals(false, vars().getData("Cursemark_Active", BOOL));
    }

    @Test
    void setStanceStoresTheIdleAnimation() {
        host.run("/setStance 4");
        assertEquals(4, vars().getData("Stance", INT));
    }

    @Test
    void setFirstPersonAnimSwitchesIt() {
        host.run("/setFirstPersonAnim false");
        assertEquals(false, vars().getData("FP_Active", BOOL));
        host.run("/setFirstPersonAnim true");
        assertEquals(true, vars().getData("FP_Active", BOOL));
    }

    @Test
    void sevenSwordsIsABareLiteral() {
        // Typed alone, the literal doesn't run anything, and the parser answers with its
        // unknown-or-incomplete error.
        assertTrue(told(() -> host.run("/sevenswords")).contains("Unknown or incomplete command"));
    }

    @Test
    void ninjaEggGivesAConfiguredEgg() {
        host.run("/ninjaegg hidden-leaf uchiha s fire, water, fire");
        // Searches the main inventory for the first ninja spawn egg; orElseThrow fails the test if
        // no egg was given.
        ItemStack egg = host.player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.NINJA_SPAWN_EGG.get())).findFirst().orElseThrow();
        CompoundTag entity = egg.m_41783_().m_128469_("EntityTag");
        assertEquals(NinjaRank.S.name(), entity.m_128461_("RankName"));
        assertTrue(entity.m_128471_("NinjaEggPreset"));
        assertEquals(2, entity.m_128461_("NatureProficiencies").split(",").length); // fire once, then water
    }

    @Test
    void ninshuHelpListsTheCommands() {
        // Typed without a leading slash, which host.run accepts as well.
        String help = told(() -> host.run("ninshuhelp"));
        assertTrue(help.contains("Ninshu Origins Commands") && help.contains("/jin locate <1-9>"), help);
    }
}
