/*
 * Works with the level's TailedBeastData, which records which beast ids are in the world and which
 * player holds each one as jinchuriki. The tests revoke or assign ids, then read that record back.
 * The main test spawns Shukaku (id 1), casts the Uzumaki Sealing Technique with
 * CSPacketJutsuPressed and ticks until the beast is gone. It then revives the player and toggles
 * the jinchuriki stage with CSPacketToggleJinStage to see attack rise.
 * pressUzumakiSealWithGroundAhead serves the JP-cost and cooldown tests: it returns the JP left
 * after each press. Tests that cast or change beast state undo it in finally: cooldown, placed
 * block, beast id, downed state.
 */
package net.lannedor.ninshuorigins.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.entity.player.CooldownManager;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.sealing.UzumakiSealingEntity;
import net.lannedor.ninshuorigins.common.entity.player.PlayerEvents;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.CSPacketJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleJinStage;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** A tailed beast in the level, sealed into a player by the Uzumaki Sealing Technique, whose power the jinchuriki then draws on. */
class TailedBeastTest {
    static final ExampleHost host = FreshGame.host();

    @Test
    void uzumakiSealMakesThePlayerShukakusJinchurikiWhoCanReleaseItsPower() {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        int slot = releases.getCurrent_Release();
        // The same data object is read before and after the sealing, so both spawn tracking and
        // the jinchuriki record show up on it.
        TailedBeastData data = TailedBeastData.getData(level);
        data.revokeTailedBeast(1); // Shukaku is free and may come into the world
        ShukakuEntity shukaku = ModEntities.SHUKAKU.get().m_20615_(level);
        // Attack as it is before sealing, compared with the value at the end.
        double attack = player.m_21133_(Attributes.f_22281_);
        // Yaw 0 and pitch 0 make the player look level along +z, which the seal's ground position
        // assumes.
        player.m_146922_(0.0F); // facing +z
        player.m_146926_(0.0F);
        Vec3 eye = player.m_146892_();
        // Takes the column from the eye's floored x and z+9, one block below the feet. For an eye
        // at x 10.3, z -2.7 that is x 10, z 6.
        BlockPos ground = new BlockPos((int) Math.floor(eye.f_82479_), player.m_20183_().m_123342_() - 1, (int) Math.floor(eye.f_82481_ + 9));
        try {
            level.m_46597_(ground, Blocks.f_50069_.m_49966_()); // the seal is set on the ground 9 blocks ahead
            // Shukaku stands 5 blocks ahead at yaw 180, turned back toward the player.
            shukaku.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 5, 180.0F, 0.0F);
            // Adding the entity returns true only when the level accepts it; the data then marks
            // id 1 as spawned.
            assertTrue(level.m_7967_(shukaku));
            assertTrue(data.isSpawned(1));

            vars.setData("Clan", Integer.class.getName(), Clan.Enum.UZUMAKI.getID());
            // 60 JP minus the technique's 50 leaves the 10 checked after the press.
            vars.setData("JP", Integer.class.getName(), 60);
            ItemStack release = new ItemStack(ModItems.RELEASE_UZUMAKI.get());
            releases.setStackAtIndex(release, slot); // CurrentIndex 0: the Uzumaki Sealing Technique
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketJutsuPressed(0, 0));
            assertEquals(10, vars.getData("JP", Integer.class.getName()));
            // Ticks while Shukaku is alive, for at most 220 ticks; the loop ends as soon as it is
            // gone.
            for (int i = 0; i < 220 && shukaku.m_6084_(); i++) host.tick(); // the beast strikes first: the player ends up downed

            assertTrue(shukaku.m_213877_());
            // Both the player's Jin variable and the level data now name beast 1.
            assertEquals(1, vars.getData("Jin", Integer.class.getName()));
            assertEquals(1, data.getJinID(player.m_20148_()));

            PlayerEvents.revivePlayer(player); // a downed jinchuriki draws no power
            vars.setData("JinMastery", Integer.class.getName(), 40);
            // Stage 1 is asked for after the mastery is set; the player must be up and no longer
            // downed for it to take effect.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleJinStage(1));
            assertEquals(true, vars.getData("JinActive", Boolean.class.getName()));
            assertTrue(player.m_21133_(Attributes.f_22281_) > attack);
        } finally {
            // Resets the cooldown and turns the stage off before the block, beast id and downed
            // state are undone, so later tests start free.
            CooldownManager.setCooldown(player.m_20148_(), 0L);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleJinStage(0));
            level.m_46597_(ground, Blocks.f_50016_.m_49966_());
            data.revokeTailedBeast(1);
            if (Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()))) PlayerEvents.revivePlayer(player);
        }
    }

    /** A beast held by a jinchuriki cannot come into the world; once freed, one copy may, and a second is refused. */
    @Test
    void onlyOneFreeCopyOfABeastMayEnterTheWorld() {
        ServerLevel level = host.server.m_129783_();
        TailedBeastData data = TailedBeastData.getData(level);
        List<MatatabiEntity> copies = new ArrayList<>();
        try {
            // The command assigns beast 2 to "Player"; the next line checks that this is the
            // host's player.
            host.run("jin assign 2 Player");
            assertEquals(2, data.getJinID(host.player.m_20148_()));
            // Refused while a jinchuriki holds the beast.
            assertFalse(level.m_7967_(matatabi(copies)));
            host.run("jin revoke 2 Player");
            // After revoking, the first copy is accepted, and the data tracks that entity (index 1
            // in the list) as beast 2.
            assertTrue(level.m_7967_(matatabi(copies)));
            assertTrue(data.isTrackedBeast(2, copies.get(1)));
            // A second free copy is refused.
            assertFalse(level.m_7967_(matatabi(copies)));
        } finally {
            // The list also holds the refused copies, so each one is discarded.
            copies.forEach(c -> c.m_146870_());
            data.revokeTailedBeast(2);
        }
    }

    static MatatabiEntity matatabi(List<MatatabiEntity> copies) {
        MatatabiEntity beast = ModEntities.MATATABI.get().m_20615_(host.server.m_129783_());
        // Forty blocks along x keeps the beast away from the player.
        beast.m_7678_(host.player.m_20185_() + 40, host.player.m_20186_(), host.player.m_20189_(), 0, 0);
        // Each copy goes into the list before it is tried, so the list index matches the attempt
        // order.
        copies.add(beast);
        return beast;
    }

    /** The Uzumaki Sealing Technique costs 50 JP: with less, nothing is cast and nothing is paid. */
    @Test
    void uzumakiSealNeedsFiftyJp() {
        // With 49 JP one press leaves 49, and no sealing entity exists within 12 blocks.
        assertArrayEquals(new int[] {49}, pressUzumakiSealWithGroundAhead(49, 1));
        assertTrue(host.server.m_129783_().m_6443_(UzumakiSealingEntity.class, host.player.m_20191_().m_82400_(12), e -> true).isEmpty());
    }

    /** Once cast, the Uzumaki Sealing Technique is on cooldown: pressed again at once with JP enough, nothing is cast or paid. */
    @Test
    void uzumakiSealCannotBeCastAgainWhileOnCooldown() {
        // With 110 JP the first press leaves 60 and the second, made at once, still leaves 60.
        assertArrayEquals(new int[] {60, 60}, pressUzumakiSealWithGroundAhead(110, 2)); // paid once, then on cooldown
        // Exactly one sealing entity exists, from the single paid cast.
        assertEquals(1, host.server.m_129783_().m_6443_(UzumakiSealingEntity.class, host.player.m_20191_().m_82400_(12), e -> true).size());
    }

    /** An Uzumaki with that JP, facing ground 9 blocks ahead, presses the Sealing Technique that many times; the JP left after each press. */
    static int[] pressUzumakiSealWithGroundAhead(int jp, int presses) {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        player.m_146922_(0.0F);
        // Nine blocks along +z and one below the feet, where the seal lands when the player faces
        // yaw 0.
        BlockPos ground = player.m_20183_().m_7918_(0, -1, 9);
        try {
            level.m_46597_(ground, Blocks.f_50069_.m_49966_());
            vars.setData("Clan", Integer.class.getName(), Clan.Enum.UZUMAKI.getID());
            vars.setData("JP", Integer.class.getName(), jp);
            releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_UZUMAKI.get()), releases.getCurrent_Release());
            int[] left = new int[presses];
            for (int i = 0; i < presses; i++) {
                // Each press goes straight to the server as a packet, and the JP is read right
                // after it.
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketJutsuPressed(0, 0));
                left[i] = (int) vars.getData("JP", Integer.class.getName());
            }
            return left;
        } finally {
            // Resetting the cooldown keeps one test's cast from blocking the next test's press.
            CooldownManager.setCooldown(player.m_20148_(), 0L);
            level.m_46597_(ground, Blocks.f_50016_.m_49966_());
        }
    }

    /** With no ground ahead to set the seal on, nothing is cast and the 50 JP stay. */
    @Test
    void uzumakiSealWithNoGroundAheadCostsNoJp() {
        ServerPlayer player = host.player;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Release_Capability.Releases releases = CapabilityUtils.getReleases(player);
        // No block is placed ahead, so the seal has no ground to land on.
        player.m_146922_(0.0F);
        vars.setData("Clan", Integer.class.getName(), Clan.Enum.UZUMAKI.getID());
        vars.setData("JP", Integer.class.getName(), 60);
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_UZUMAKI.get()), releases.getCurrent_Release());
        // This test presses and releases the USE_JUTSU key binding instead of sending the packet,
        // so the client's input path is exercised as well.
        host.key(KeyBinding.USE_JUTSU.getKey().m_84873_(), true);
        host.key(KeyBinding.USE_JUTSU.getKey().m_84873_(), false);
        // JP stays at 60, and no sealing entity exists within 12 blocks.
        assertEquals(60, vars.getData("JP", Integer.class.getName()));
        assertTrue(host.server.m_129783_().m_6443_(UzumakiSealingEntity.class, player.m_20191_().m_82400_(12), e -> true).isEmpty());
    }
}
