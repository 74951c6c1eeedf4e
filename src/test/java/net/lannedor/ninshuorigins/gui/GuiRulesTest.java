/*
 * Sends client packets and presses keys as the player, then reads the server-side player variables
 * to see which requests the server applies and which it ignores. Each test sets its starting
 * values through Gui.set, which also syncs them to the client, and sends messages through the
 * mod's packet handler. Integers are read back with the local get, booleans with vars.getData. The
 * assertions follow each send with no tick in between, so they rely on the test host handing a
 * packet to the server before the send call returns.
 */
package net.lannedor.ninshuorigins.gui;

import static net.lannedor.ninshuorigins.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.gui.screens.ATMScreen;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.*;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rules behind the menus and keys: what the server refuses, and the branches the screens take. */
class GuiRulesTest {
    /**
     * Reads under the Integer type name, and shadows Gui.get for one-argument calls, so every
     * count read here (SP, Ninjutsu, Ryo, the masks and hair values) goes through it.
     */
    static Object get(String key) { return vars.getData(key, Integer.class.getName()); }

    /**
     * Uses the same channel the client screens send on, so the server handlers treat these
     * messages exactly as if a screen had sent them.
     */
    static void send(Object msg) { NinshuOrigins.PACKET_HANDLER.sendToServer(msg); }

    @Test
    void statPointsBuyOnlyStepsOfOneOrTenThatSpCovers() {
        set("SP", 15); set("Ninjutsu", 20); set("Clan", 0);
        send(new CSPacketStatChange("SP", 999)); // derived: set by the server only
        send(new CSPacketStatChange("Ninjutsu", 25)); // a step of 5
        send(new CSPacketStatChange("Luck", 21)); // not a stat to spend on
        // None of the three requests above changed anything: SP is still 15 and Ninjutsu still 20.
        assertEquals(15, get("SP"));
        assertEquals(20, get("Ninjutsu"));
        // A step of ten from 20 to 30 costs 10 SP, leaving 15 - 10 = 5.
        send(new CSPacketStatChange("Ninjutsu", 30));
        assertEquals(5, get("SP"));
        assertEquals(30, get("Ninjutsu"));
        // Max chakra is derived from Ninjutsu as 100 plus 5 per point: 100 + 30 * 5 = 250.
        assertEquals(100 + 30 * 5, get("MaxChakra"));
        send(new CSPacketStatChange("Ninjutsu", 40)); // 10 more than SP pays
        assertEquals(30, get("Ninjutsu"));

        // Opening the main menu first lets the Escape below show that closing it also resets the
        // server's open container.
        Gui.press(KeyBinding.MAIN_MENU);
        Gui.screen(MainMenuScreen.class);
        host.key(256, true); // Escape closes the menu on both sides
        host.key(256, false);
        assertNull(Minecraft.m_91087_().f_91080_);
        // The server's open container must be the player's own inventory menu again, which shows
        // the close reached the server too.
        assertSame(host.player.f_36095_, host.player.f_36096_);
    }

    @Test
    void staminaRequestsAreOnlyTheDoubleJumpCost() {
        set("Stamina", 20);
        // Any amount other than the cost of 5 is ignored, even one the player could afford.
        send(new CSPacketStatChange("Stamina", -20));
        assertEquals(20, get("Stamina"));
        send(new CSPacketStatChange("Stamina", -5));
        // The cost of 5 is accepted and taken: 20 - 5 = 15.
        assertEquals(15, get("Stamina"));
        set("Stamina", 4);
        // With only 4 stamina the cost of 5 is refused, so the value stays 4 instead of going
        // below zero.
        send(new CSPacketStatChange("Stamina", -5));
        assertEquals(4, get("Stamina"));
    }

    @Test
    void atmRefusesWhatTheAccountDoesNotHoldAndActsOnlyWhileOpen() {
        set("Ryo", 10);
        send(new ATMActionPacket(ATMActionPacket.Action.WITHDRAW, 5)); // no ATM open
        assertEquals(10, get("Ryo"));
        BlockPos pos = new BlockPos(80, 64, 80);
        var level = host.server.m_129783_();
        try {
            MoreScreensTest.use(pos, ModBlocks.ATM.get().m_49966_());
            ATMScreen s = Gui.screen(ATMScreen.class);
            // Withdrawing 11 is more than the 10 held, and depositing with an empty inventory has
            // no coins to take, so both leave Ryo at 10.
            send(new ATMActionPacket(ATMActionPacket.Action.WITHDRAW, 11));
            send(new ATMActionPacket(ATMActionPacket.Action.DEPOSIT, 0)); // no coins to deposit
            assertEquals(10, get("Ryo"));
            assertTrue(host.player.m_150109_().m_7983_());
            var b = Gui.buttons(s);
            for (int i : new int[] {2, 11, 6, 2, 13}) Gui.click(b.get(i)); // 1, clear, 5, 1, backspace: "5"
            // Withdraw sends the typed 5: the account drops from 10 to 5 and a five-value coin
            // item lands in the inventory.
            Gui.click(b.get(1)); // withdraw
            assertEquals(5, get("Ryo"));
            assertTrue(host.player.m_150109_().m_36063_(new ItemStack(ModItems.YEN_FIVE.get())));
        } finally {
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
    }

    @Test
    void questListRefusesUnknownDuplicateAndFifthQuestsAndUnfinishedClaims() {
        // An id that is not a known quest is refused.
        assertFalse(QuestUtil.addQuest(host.player, "no_such_quest"));
        assertTrue(QuestUtil.addQuest(host.player, "craftkos"));
        // Adding a quest that is already active returns false.
        assertFalse(QuestUtil.addQuest(host.player, "craftkos"));
        assertTrue(QuestUtil.addQuest(host.player, "kill_zombies_1"));
        // These three fill the active list to four; their results aren't checked.
        for (String id : new String[] {"kill_ninjas_1", "kill_ninjas_2", "shuriken"}) QuestUtil.addQuest(host.player, id);
        assertFalse(QuestUtil.addQuest(host.player, "walk_blocks_300")); // a fifth
        assertEquals(4, QuestUtil.getActiveQuests(host.player).size());
        send(new ClaimQuestRewardPacket("craftkos")); // active, not completed
        assertTrue(QuestUtil.getActiveQuests(host.player).contains("craftkos"));
        // A refused claim leaves the quest active and the completed count at 0.
        assertEquals(0, get("QuestsCompleted"));
    }

    @Test
    void proficienciesAreChosenOnceAndExactlyTwo() {
        set("Proficiency_Chosen", false);
        // Three bits set is refused because exactly two are needed, so Proficiency_Chosen stays
        // false.
        send(new C2SSaveProficiencies(0b00111));
        assertEquals(false, vars.getData("Proficiency_Chosen", Boolean.class.getName()));
        send(new C2SSaveProficiencies(0b100001)); // a bit past the five
        assertEquals(false, vars.getData("Proficiency_Chosen", Boolean.class.getName()));
        // The first valid two-bit mask is kept; the second is ignored because the choice can be
        // made only once, so the mask stays 0b00011.
        send(new C2SSaveProficiencies(0b00011));
        send(new C2SSaveProficiencies(0b11000));
        assertEquals(0b00011, get("Proficiency_Mask"));
        assertFalse(host.player.m_150109_().m_36063_(new ItemStack(ModItems.RELEASE_NINJUTSU.get())));
    }

    @Test
    void customizationClampsColoursAndWrapsStyles() {
        // 300 is cut to 255 and 0 is raised to 1, while 128 passes through unchanged.
        send(new CSPacketCustomization(1, 300, 0, 128));
        assertEquals(ColorUtils.colorToInt(255, 1, 128), get("Hair_Type_1_Color"));
        set("Hair_Type_1", Hair.Enum.DATA_1.getID());
        send(new CSPacketCustomization(5, 0, 0, 0)); // one before the first style
        // Stepping back from the first style wraps to the last one, Hair.ID - 1.
        assertEquals(Hair.ID - 1, get("Hair_Type_1"));
        send(new CSPacketCustomization(6, 0, 0, 0));
        // One step forward from the last style wraps back to DATA_1.
        assertEquals(Hair.Enum.DATA_1.getID(), get("Hair_Type_1"));
    }

    @Test
    void releaseKeysSkipEmptySlotsAndWrapAround() {
        // Slots 0 and 2 hold releases and slot 1 is empty, so next from 2 wraps to 0 and previous
        // from 0 wraps back to 2.
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_FIRE.get()), 0);
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_WATER.get()), 2);
        releases.setCurrent_Release(2);
        releases.sync(host.player);
        Gui.press(KeyBinding.NEXT_RELEASE);
        assertEquals(0, releases.getCurrent_Release());
        Gui.press(KeyBinding.PREV_RELEASE);
        assertEquals(2, releases.getCurrent_Release());
        releases.readNBT(new net.minecraft.nbt.CompoundTag()); // no release in any slot: the choice stays
        releases.sync(host.player);
        int before = releases.getCurrent_Release();
        Gui.press(KeyBinding.NEXT_RELEASE);
        assertEquals(before, releases.getCurrent_Release());
    }

    @Test
    void keysSendNothingWhereTheirConditionsFail() {
        set("JinMastery", 500); // but not a Jin
        Gui.press(KeyBinding.CHAKRAMODE_KEY);
        // The chakra mode key sends nothing for a non-Jin, so the mode flag stays false.
        assertEquals(false, vars.getData("JinChakraMode_Active", Boolean.class.getName()));

        Minecraft.m_91087_().f_91074_.m_20256_(new Vec3(0.5, 0, 0)); // moving: no charging
        Gui.hold(KeyBinding.CHARGE_CHAKRA, 1);
        assertEquals(false, vars.getData("Charge_Chakra", Boolean.class.getName()));
        Gui.release(KeyBinding.CHARGE_CHAKRA);
        // Zeroing the velocity again leaves the player standing still for the next steps.
        Minecraft.m_91087_().f_91074_.m_20256_(Vec3.f_82478_);

        boolean hair = (Boolean) vars.getData("Hair_Active", Boolean.class.getName());
        // The screen is set directly on the client; any open screen is enough to block the hair
        // key.
        Minecraft.m_91087_().m_91152_(new net.lannedor.ninshuorigins.client.gui.screens.MedicalBedRestScreen());
        Gui.press(KeyBinding.TOGGLE_HAIR_KEY); // a screen is open
        assertEquals(hair, vars.getData("Hair_Active", Boolean.class.getName()));
    }
}
