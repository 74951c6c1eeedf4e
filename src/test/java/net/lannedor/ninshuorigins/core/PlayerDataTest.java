/*
 * Checks that the mod's three player capabilities (variables, releases, accessories) outlive
 * saving and loading, respawning, returning without death and client sync. giveProgress writes a
 * fixed set of values and assertProgress reads back the part that must survive every case. Chakra
 * and charging are checked apart, since death refills them and a return keeps them. Tests that
 * join their own player end by moving it to coordinates 100000 with m_6021_.
 */
package net.lannedor.ninshuorigins.core;

import static net.lannedor.ninshuorigins.core.ChakraAndJutsuTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability.AccessorySlot;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerDataTest {
    /** Ryo 321, chakra 7 of 100 while charging, the fire release in slot 3 (selected), scissors as mask. */
    static void giveProgress(Player p) {
        // Chakra 7 with charging on differs from the refilled state, so the respawn tests can tell
        // a copy from a reset.
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(p);
        vars.setData("Ryo", INT, 321);
        vars.setData("Chakra", INT, 7);
        vars.setData("Charge_Chakra", BOOL, true);
        Release_Capability.Releases releases = CapabilityUtils.getReleases(p);
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_FIRE.get()), 3);
        releases.setCurrent_Release(3);
        CapabilityUtils.getAccessories(p).setStackAtIndex(new ItemStack(ModItems.SCISSORS.get()), AccessorySlot.MASK);
    }

    /**
     * Leaves chakra and charging out because those differ between respawn after death and return
     * without death.
     */
    static void assertProgress(Player p) {
        assertEquals(321, CapabilityUtils.getPlayerVariables(p).getData("Ryo", INT));
        Release_Capability.Releases releases = CapabilityUtils.getReleases(p);
        assertEquals(3, releases.getCurrent_Release());
        assertSame(ModItems.RELEASE_FIRE.get(), releases.getStackAtIndex(3).m_41720_());
        assertSame(ModItems.SCISSORS.get(), CapabilityUtils.getAccessories(p).getStackAtIndex(AccessorySlot.MASK).m_41720_());
    }

    /** A joining player gets the three capabilities (variables, releases, accessories), saved and loaded with it. */
    @Test
    void joiningPlayersDataIsSavedAndLoadedWithThePlayer() {
        ServerPlayer saved = host.join("Saver");
        giveProgress(saved);
        CompoundTag save = saved.m_20240_(new CompoundTag());
        // A new player built from the same level and profile, so only the saved tag can carry the
        // progress over.
        ServerPlayer loaded = new ServerPlayer(host.server, saved.m_284548_(), saved.m_36316_());
        loaded.m_20258_(save);
        assertProgress(loaded);
        saved.m_6021_(100000, 0, 100000);
    }

    @Test
    void respawnedPlayerKeepsItsDataWithChakraRefilled() {
        ServerPlayer dead = host.join("Respawner");
        giveProgress(dead);
        // false stands for respawn after death; the returned player must be a new object that
        // still holds the progress.
        ServerPlayer respawned = host.server.m_6846_().m_11236_(dead, false);
        assertNotSame(dead, respawned);
        assertProgress(respawned);
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(respawned);
        // Death refills chakra to 100 from 7 and turns charging off.
        assertEquals(100, vars.getData("Chakra", INT));
        assertEquals(false, vars.getData("Charge_Chakra", BOOL));
        respawned.m_6021_(100000, 0, 100000);
    }

    @Test
    void serverDataReachesTheClientPlayerBySync() {
        ServerPlayer player = host.player;
        giveProgress(player);
        CapabilityUtils.getPlayerVariables(player).sync(player);
        CapabilityUtils.getReleases(player).sync(player);
        CapabilityUtils.getAccessories(player).sync(player);
        // The client player is read right after the three sync calls, so the data must already be
        // applied on the client.
        assertProgress(Minecraft.m_91087_().f_91074_);
    }

    /** The login sync reaches the client's player: right after joining, the client holds the player's data as the server does. */
    @Test
    void theClientHoldsThePlayersDataRightAfterJoining() {
        assertEquals(false, ((CompoundTag) FreshGame.joinedOnServer).m_128471_("FirstJoin"));
        // The data captured at join on the server must equal what the client received, showing the
        // login sync carried all of it.
        assertEquals(FreshGame.joinedOnServer, FreshGame.joinedOnClient);
    }

    // ---- rules of the copy on respawn

    @Test
    void deathWithResetRuleOnStartsTheNinjaAfreshWithStarterItems() {
        ServerPlayer dead = host.join("ResetRespawner");
        giveProgress(dead);
        host.run("/gamerule resetCapOnDeath true");
        ServerPlayer respawned;
        try {
            respawned = host.server.m_6846_().m_11236_(dead, false);
        } finally {
            host.run("/gamerule resetCapOnDeath false");
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(respawned);
        assertEquals(0, vars.getData("Ryo", INT));
        assertEquals(false, vars.getData("FirstJoin", BOOL));
        assertTrue(CapabilityUtils.getReleases(respawned).getStackAtIndex(3).m_41619_());
        // After the reset the selected release is 1 again, not the 3 set by giveProgress, and slot
        // 3 and the mask are empty.
        assertEquals(1, CapabilityUtils.getReleases(respawned).getCurrent_Release());
        assertTrue(CapabilityUtils.getAccessories(respawned).getStackAtIndex(AccessorySlot.MASK).m_41619_());
        assertTrue(respawned.m_150109_().m_36063_(new ItemStack(ModItems.STARTER_ITEM.get())));
        respawned.m_6021_(100000, 0, 100000);
    }

    @Test
    void returnWithoutDeathCopiesChakraAndChargingAsTheyWere() {
        ServerPlayer traveller = host.join("Traveller");
        giveProgress(traveller);
        // true stands for a return without death, which must copy all of the data.
        ServerPlayer returned = host.server.m_6846_().m_11236_(traveller, true);
        assertProgress(returned);
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(returned);
        // Unlike after death, chakra stays at 7 and charging stays on.
        assertEquals(7, vars.getData("Chakra", INT));
        assertEquals(true, vars.getData("Charge_Chakra", BOOL));
        returned.m_6021_(100000, 0, 100000);
    }
}
