package net.lannedor.ninshuorigins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChakraAndJutsuTest {
    static final String INT = Integer.class.getName(), BOOL = Boolean.class.getName(), STR = String.class.getName();
    static final ExampleHost host = FreshGame.host();
    static ServerPlayer target;
    ServerPlayer player;
    Player_Capability.PlayerVariables vars;
    Release_Capability.Releases releases;

    @BeforeAll
    static void startGame() throws Exception {
        target = host.join("FireballTarget");
    }

    @BeforeEach
    void readyToCast() {
        player = host.player;
        vars = CapabilityUtils.getPlayerVariables(player);
        releases = CapabilityUtils.getReleases(player);
        player.m_7678_(0.5, 0, 0.5, 0, 0); // looking along +z at the target
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        target.m_7678_(0.5, 0, 8.5, 180, 0);
        target.m_21153_(target.m_21233_());
        vars.setData("Chakra", INT, 100);
        vars.setData("Charge_Chakra", BOOL, false);
        vars.setData("Unlocked_Fire_Jutsu", STR, "2"); // Great Fire Ball
        releases.readNBT(new CompoundTag());
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_FIRE.get()), 2);
    }

    /** The player presses the key and lets go. */
    static void press(KeyMapping key) {
        host.key(key.getKey().m_84873_(), true);
        host.key(key.getKey().m_84873_(), false);
    }

    List<GreatFireBall> fireballs() {
        return host.server.m_129783_().m_6443_(GreatFireBall.class, new AABB(-50, -50, -50, 50, 50, 50), b -> true);
    }

    /** Great Fire Ball: the second jutsu of the fire release. */
    void chooseGreatFireBall() {
        press(KeyBinding.NEXT_RELEASE);
        press(KeyBinding.NEXT_JUTSU);
    }

    @Test
    void holdingTheChargeKeyRaisesChakra() {
        vars.setData("Chakra", INT, 40);
        host.key(KeyBinding.CHARGE_CHAKRA.getKey().m_84873_(), true);
        try {
            assertEquals(true, vars.getData("Charge_Chakra", BOOL));
            for (int i = 0; i < 20; i++) host.tick();
        } finally {
            host.key(KeyBinding.CHARGE_CHAKRA.getKey().m_84873_(), false);
        }
        assertEquals(45, vars.getData("Chakra", INT));
        assertEquals(false, vars.getData("Charge_Chakra", BOOL));
    }

    @Test
    void castingTheChosenJutsuShootsAFireballThatHurtsTheTarget() {
        chooseGreatFireBall();
        assertEquals(2, releases.getCurrent_Release());
        float before = target.m_21223_();
        press(KeyBinding.USE_JUTSU);
        assertEquals(90, vars.getData("Chakra", INT));
        assertEquals(1, fireballs().size());
        for (int i = 0; i < 40 && !fireballs().isEmpty(); i++) host.tick();
        assertTrue(fireballs().isEmpty(), "the fireball explodes on the target");
        assertTrue(target.m_21223_() < before);
    }

    /**
     * The fireball sets the target on fire for 6 s: every 20th tick of it burns 1, the first one but within the blast's
     * damage cooldown, where it lands nothing.
     */
    @Test
    void theFireballsFireBurnsTheTarget() {
        var maxHealth = target.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
        maxHealth.m_22100_(100.0); // lives through the blast
        target.m_21153_(100.0F);
        target.m_36324_().m_38705_(17); // too hungry to heal
        try {
            chooseGreatFireBall();
            press(KeyBinding.USE_JUTSU);
            for (int i = 0; i < 40 && !fireballs().isEmpty(); i++) host.tick();
            assertEquals(120, target.m_20094_());
            float hit = target.m_21223_();
            for (int burns = 0; burns <= 5; burns++) { // 20 ticks at a time
                for (int i = 0; i < 20; i++) host.tick();
                assertEquals(hit - burns, target.m_21223_());
            }
            assertEquals(0, target.m_20094_());
        } finally {
            maxHealth.m_22100_(20.0);
            target.m_36324_().m_38705_(20);
        }
    }

    // ---- what refuses a cast

    @Test
    void earthMausoleumDumplingIsHeldFromTheLiftUntilTheStoneCrumbles() {
        ServerLevel level = host.server.m_129783_();
        List<BlockPos> floor = new java.util.ArrayList<>();
        for (int x = -2; x <= 2; x++) for (int z = -1; z <= 3; z++) floor.add(new BlockPos(x, -1, z));
        try {
            floor.forEach(pos -> level.m_46597_(pos, Blocks.f_50069_.m_49966_()));
            player.m_6853_(true);
            player.m_146926_(45.0F); // looking down at the ground ahead
            vars.setData("Unlocked_Earth_Jutsu", STR, "6");
            releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_EARTH.get()), 2);
            press(KeyBinding.NEXT_RELEASE);
            press(KeyBinding.NEXT_JUTSU);
            press(KeyBinding.NEXT_JUTSU); // the third earth jutsu
            press(KeyBinding.USE_JUTSU); // lifts a stone
            host.tick();
            assertEquals(true, vars.getData("HoldingEarthMausoleumDump", BOOL));
            for (int i = 0; i < 20 * 31; i++) host.tick(); // held and never thrown, it crumbles after 30 s
            assertEquals(false, vars.getData("HoldingEarthMausoleumDump", BOOL));
        } finally {
            floor.forEach(pos -> level.m_46597_(pos, Blocks.f_50016_.m_49966_()));
        }
    }

    @Test
    void notEnoughChakraRefusesTheCast() {
        vars.setData("Chakra", INT, 9);
        chooseGreatFireBall();
        press(KeyBinding.USE_JUTSU);
        assertEquals(9, vars.getData("Chakra", INT));
        assertTrue(fireballs().isEmpty());
    }

    @Test
    void chargingChakraRefusesTheCast() {
        vars.setData("Charge_Chakra", BOOL, true);
        chooseGreatFireBall();
        press(KeyBinding.USE_JUTSU);
        assertEquals(100, vars.getData("Chakra", INT));
        assertTrue(fireballs().isEmpty());
    }

    @Test
    void aJutsuOnCooldownIsNotCastAgain() {
        chooseGreatFireBall();
        press(KeyBinding.USE_JUTSU);
        press(KeyBinding.USE_JUTSU);
        assertEquals(90, vars.getData("Chakra", INT));
        assertEquals(1, fireballs().size());
    }

    @Test
    void aLockedJutsuIsNotCast() {
        vars.setData("Unlocked_Fire_Jutsu", STR, "");
        chooseGreatFireBall();
        press(KeyBinding.USE_JUTSU);
        assertTrue(fireballs().isEmpty());
        assertEquals("", vars.getData("Unlocked_Fire_Jutsu", STR)); // no JP, no fire nature: nothing bought
    }
}
