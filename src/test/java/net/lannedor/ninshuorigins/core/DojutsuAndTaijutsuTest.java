/*
 * Checks the eye (dojutsu) and close-combat (taijutsu) rules in a running game through the shared
 * host from ChakraAndJutsuTest. The host's own player acts, and a second player, the sparring
 * partner, is joined once for the whole class and stands in front of it. Each test sets capability
 * data with setData, triggers the mod through key presses or a TaijutsuAttackPacket sent to the
 * server, then ticks the host and checks data, attributes or blocks. ready and putBack reset
 * shared state around every test, and tests that change the partner undo it in finally blocks.
 */
package net.lannedor.ninshuorigins.core;

import static net.lannedor.ninshuorigins.core.ChakraAndJutsuTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.DojutsuBuffs;
import net.lannedor.ninshuorigins.common.data.dojutsu.Mangekyo;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DojutsuAndTaijutsuTest {
    /**
     * Type key for setData on long values, used like INT and BOOL from the shared test class.
     */
    static final String LONG = Long.class.getName();
    /**
     * Static and joined once, so whatever a test leaves on the partner (health, flags, genjutsu)
     * carries into later tests unless it is reset here or in finally.
     */
    static ServerPlayer sparring;
    ServerPlayer player;
    Player_Capability.PlayerVariables vars;

    @BeforeAll
    static void startGame() throws Exception {
        sparring = host.join("SparringPartner");
    }

    @BeforeEach
    void ready() {
        player = host.player;
        vars = CapabilityUtils.getPlayerVariables(player);
        // The partner below sits at z 2.5, two blocks ahead of the player and turned back toward
        // it.
        player.m_7678_(0.5, 0, 0.5, 0, 0); // looking along +z
        sparring.m_7678_(0.5, 0, 2.5, 180, 0);
        // Sets the partner's health to its maximum so each damage check starts from the same
        // value.
        sparring.m_21153_(sparring.m_21233_());
        vars.setData("Chakra", INT, 100);
        vars.setData("Dojutsu_Active", BOOL, false);
        // A last use far in the past keeps a punch from an earlier test from putting the first
        // punch here inside its cooldown.
        vars.setData("LastTaijutsuUseL", LONG, -1000L);
    }

    @AfterEach
    void putBack() {
        // The flag must be cleared before the tick, or the tick would keep the eye's effects in
        // place.
        vars.setData("Dojutsu_Active", BOOL, false);
        host.tick(); // the tick takes off what an eye left on
    }

    void giveLeftEye(Dojutsu.Enum dojutsu) {
        CompoundTag eye = DojutsuUtils.getBaseEyeTag();
        eye.m_128405_("TYPE", dojutsu.getID());
        vars.setData("Left_Eye", CompoundTag.class.getName(), eye);
        vars.setData("Has_Left_Eye", BOOL, true);
    }

    boolean byakuganSpeedOn() {
        // A non-null lookup of the Byakugan speed UUID on this player attribute means the eye's
        // buff is applied.
        return player.m_21051_(Attributes.f_22279_).m_22111_(DojutsuBuffs.BYAKUGAN_SPEED_UUID) != null;
    }

    @Test
    void dojutsuKeyActivatesTheEyeThePlayerHas() {
        giveLeftEye(Dojutsu.Enum.BYAKUGAN);
        press(KeyBinding.DOJUTSU_KEY);
        // The key press sets the flag at once, but the buff only appears after a tick, so effects
        // are applied on the tick.
        assertEquals(true, vars.getData("Dojutsu_Active", BOOL));
        host.tick();
        assertTrue(byakuganSpeedOn());
    }

    @Test
    void aFlyingTenseiganUserKeepsFlying() {
        giveLeftEye(Dojutsu.Enum.TENSEIGAN);
        press(KeyBinding.DOJUTSU_KEY);
        host.tick();
        // Activation plus one tick grants this ability flag; the next lines check that a tick does
        // not undo flight already started.
        assertTrue(player.m_150110_().f_35936_);
        player.m_150110_().f_35935_ = true; // takes off
        host.tick();
        assertTrue(player.m_150110_().f_35935_);
    }

    @Test
    void taijutsuPunchDamagesTheTargetInFront() {
        float before = sparring.m_21223_();
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
        // Health is read right after sending, so the packet is handled before sendToServer returns
        // here.
        assertTrue(sparring.m_21223_() < before);
    }

    // ---- dojutsu rules

    @Test
    void withoutChakraTheDojutsuStaysOff() {
        giveLeftEye(Dojutsu.Enum.BYAKUGAN);
        // Same eye as the first test, but with zero chakra the key press must not turn it on,
        // neither the flag nor the buff after a tick.
        vars.setData("Chakra", INT, 0);
        press(KeyBinding.DOJUTSU_KEY);
        host.tick();
        assertEquals(false, vars.getData("Dojutsu_Active", BOOL));
        assertFalse(byakuganSpeedOn());
    }

    @Test
    void anEyeThePlayerNoLongerHasIsNotActivated() {
        giveLeftEye(Dojutsu.Enum.BYAKUGAN);
        // The eye is given and then taken away again, so the key press finds no eye to switch on.
        DojutsuUtils.removeEyeFromVictim(player, false);
        press(KeyBinding.DOJUTSU_KEY);
        host.tick();
        assertFalse(byakuganSpeedOn());
    }

    @Test
    void secondPressOrRunningOutOfChakraTurnsTheEyeOff() {
        giveLeftEye(Dojutsu.Enum.BYAKUGAN);
        press(KeyBinding.DOJUTSU_KEY);
        press(KeyBinding.DOJUTSU_KEY);
        host.tick();
        assertEquals(false, vars.getData("Dojutsu_Active", BOOL));
        assertFalse(byakuganSpeedOn());

        vars.setData("Chakra", INT, 5); // one second of Byakugan
        press(KeyBinding.DOJUTSU_KEY);
        // 5 chakra buys one second, that is 20 ticks; the 21st tick comes after the pool is empty,
        // so chakra reads 0 and the eye is off.
        for (int i = 0; i < 21; i++) host.tick();
        assertEquals(false, vars.getData("Dojutsu_Active", BOOL));
        assertEquals(0, vars.getData("Chakra", INT));
        assertFalse(byakuganSpeedOn());
    }

    // ---- taijutsu rules

    @Test
    void aPunchDuringItsCooldownDoesNothing() {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
        float afterFirst = sparring.m_21223_();
        // Without this, the second hit could be blocked by hurt immunity and the test would pass
        // for the wrong reason.
        sparring.f_19802_ = 0; // no hurt immunity in the way
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
        // Equal health shows the cooldown, not immunity, rejected the repeated punch.
        assertEquals(afterFirst, sparring.m_21223_());
    }

    @Test
    void aTargetBehindThePlayerIsNotHit() {
        // z -1.5 is two blocks behind a player looking along +z, so the punch must leave the
        // partner at full health.
        sparring.m_7678_(0.5, 0, -1.5, 0, 0);
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, false, "punch_left1"));
        assertEquals(sparring.m_21233_(), sparring.m_21223_());
    }

    void holdRelease(ItemStack release) {
        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        // Replaces whatever sits in the player's currently selected release slot, so the next
        // USE_JUTSU press uses this item.
        releases.setStackAtIndex(release, releases.getCurrent_Release());
    }

    /** Blood Transformation: the first cast only buys it with JP; the next one costs chakra and reaches a target 8 blocks off. */
    @Test
    void bloodTransformationIsBoughtThenCastAtATargetEightBlocksOff() {
        Player_Capability.PlayerVariables sparringVars = CapabilityUtils.getPlayerVariables(sparring);
        giveLeftEye(Dojutsu.Enum.KETSURYUGAN);
        vars.setData("Ketsuryugan_Unlocked", BOOL, true);
        vars.setData("Dojutsu_Active", BOOL, true);
        vars.setData("JP", INT, 30);
        // z 8.5 is 8 blocks in front of the player at z 0.5, the range the second cast must reach.
        sparring.m_7678_(0.5, 0, 8.5, 180, 0);
        holdRelease(new ItemStack(ModItems.RELEASE_KETSURYUGAN.get())); // its first jutsu: Blood Transformation
        try {
            press(KeyBinding.USE_JUTSU);
            // JP goes from 30 to 5: the first press only buys the jutsu, for 25 JP, and spends no
            // chakra.
            assertEquals(5, vars.getData("JP", INT));
            assertEquals(100, vars.getData("Chakra", INT));
            assertEquals(false, sparringVars.getData("KetsuryuganTransformed", BOOL));
            press(KeyBinding.USE_JUTSU);
            // The second press casts: chakra drops from 100 to 65, a cost of 35, and the partner
            // is transformed.
            assertEquals(65, vars.getData("Chakra", INT));
            assertEquals(true, sparringVars.getData("KetsuryuganTransformed", BOOL));
        } finally {
            // Undone on the shared partner even when an assertion fails, so later tests do not
            // meet a transformed partner.
            sparringVars.setData("KetsuryuganTransformed", BOOL, false);
            sparringVars.setData("TransformTimer", INT, 0);
        }
    }

    /** An Uchiha who has the Sharingan and uses its jutsu again gets the eyes back at the tomoe already earned. */
    @Test
    void repairingTheSharinganKeepsTheEarnedTomoe() {
        vars.setData("Clan", INT, Clan.Enum.UCHIHA.getID());
        vars.setData("Sharingan_Unlocked", BOOL, true);
        // Three tomoe already earned; after the press both the count and the TOMOES value in the
        // rebuilt left eye must still be 3.
        vars.setData("Tomoe_Amount", INT, 3);
        holdRelease(new ItemStack(ModItems.RELEASE_UCHIHA.get()));
        press(KeyBinding.USE_JUTSU);
        assertEquals(3, vars.getData("Tomoe_Amount", INT));
        assertEquals(3, ((CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName())).m_128451_("TOMOES"));
    }

    /** Coercion with less chakra than it costs puts no one under genjutsu, even one who meets the caster's eyes. */
    @Test
    void coercionWithTooLittleChakraPutsNoOneUnderGenjutsu() {
        Player_Capability.PlayerVariables sparringVars = CapabilityUtils.getPlayerVariables(sparring);
        vars.setData("Left_Eye", CompoundTag.class.getName(), DojutsuUtils.getSharinganTag(player, 1));
        vars.setData("Has_Left_Eye", BOOL, true);
        vars.setData("Sharingan_Unlocked", BOOL, true);
        vars.setData("Dojutsu_Active", BOOL, true);
        // Unlocks the Uchiha jutsu at index 1, the one selected on the release below.
        vars.setData("Unlocked_Uchiha_Jutsu", STR, "1");
        // Ten chakra is below Coercion's cost, so the cast must fail before any genjutsu is
        // placed.
        vars.setData("Chakra", INT, 10);
        ItemStack release = new ItemStack(ModItems.RELEASE_SHARINGAN.get());
        ((Release_Base) release.m_41720_()).setCurrentJutsuIndexFromStack(release, 1); // Coercion
        holdRelease(release);
        try {
            press(KeyBinding.USE_JUTSU);
            assertEquals(0, sparringVars.getData("GenjutsuTime", INT));
        } finally {
            // Resets the partner's genjutsu data whatever the outcome, because the partner is
            // shared with later tests.
            sparringVars.setData("GenjutsuTime", INT, 0);
            sparringVars.setData("GenjutsuType", STR, "");
        }
    }

    /** Amaterasu aimed straight ahead into open air spares one standing beside the line of sight, and burns at the line's end. */
    @Test
    void amaterasuIntoOpenAirSparesOneBesideTheLineAndBurnsAtItsEnd() {
        // The block at the player's eye height, 32 blocks ahead along x 0.5, where the line of
        // sight ends in open air.
        BlockPos end = BlockPos.m_274561_(0.5, player.m_20192_(), 0.5 + 32);
        vars.setData("Right_Eye", CompoundTag.class.getName(), DojutsuUtils.getMangekyoTag(player, Mangekyo.Enum.ITACHI.getID()));
        vars.setData("Has_Right_Eye", BOOL, true);
        ItemStack release = new ItemStack(ModItems.RELEASE_MANGEKYO.get());
        ((Release_Base) release.m_41720_()).setCurrentJutsuIndexFromStack(release, 1); // the right eye's
        holdRelease(release);
        // x 1.4 puts the partner 0.9 blocks to the side of the line at x 0.5, three blocks ahead,
        // so it stands beside the line, not on it.
        sparring.m_7678_(1.4, 0, 3.5, 180, 0);
        try {
            press(KeyBinding.USE_JUTSU);
            assertFalse(sparring.getPersistentData().m_128471_("AmaterasuBurning"));
            assertSame(ModBlocks.AMATERASU.get(), player.m_9236_().m_8055_(end).m_60734_());
        } finally {
            // Undoes what the cast may have left on the shared partner and at the end position and
            // its neighbour, so later tests find the world unchanged.
            sparring.getPersistentData().m_128473_("AmaterasuBurning");
            sparring.m_20095_();
            player.m_9236_().m_7471_(end, false);
            player.m_9236_().m_7471_(end.m_122012_(), false);
        }
    }
}
