package net.lannedor.ninshuorigins.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Random;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.gui.Gui;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** A ninja NPC: spawned from its egg, given its rank on its first tick, fighting a player of another village. */
class NinjaEntityTest {
    static final ExampleHost host = FreshGame.host();

    /** A seed for the level's random whose first roll of 1 in 500 (MobSpawnEvents' band) does or does not come up. */
    static long seed(boolean band) {
        long seed = 0;
        while ((new Random(seed).nextInt(500) == 0) != band) seed++;
        return seed;
    }

    /**
     * The seed the level's random takes at the end of the next server tick, just before the player's input of that tick
     * is handled: what the server's tick rolls before (random ticks, natural spawns) depends on what earlier tests left.
     */
    static final java.util.concurrent.atomic.AtomicLong seedAtTheUse = new java.util.concurrent.atomic.AtomicLong(-1);

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, true, TickEvent.ServerTickEvent.class, e -> {
            long seed = e.phase == TickEvent.Phase.END ? seedAtTheUse.getAndSet(-1) : -1;
            if (seed >= 0) host.server.m_129783_().f_46441_.m_188584_(seed);
        });
    }

    /** Uses the egg in the player's main hand on the top of the block below pos; returns the ninjas standing at pos. */
    static List<NinjaEntity> useEggBelow(ItemStack egg, BlockPos pos) {
        ServerPlayer player = host.player;
        ServerLevel level = host.server.m_129783_();
        level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, egg);
        FreshGame.lookAt(player, player.m_20182_(), Vec3.m_82512_(pos.m_7495_()).m_82520_(0, 0.49, 0)); // its top
        FreshGame.click(1);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        level.m_46597_(pos.m_7495_(), Blocks.f_50016_.m_49966_());
        return level.m_6443_(NinjaEntity.class, new AABB(pos).m_82400_(0.5), n -> true);
    }

    @Test
    void eggNinjaGetsItsPresetRankOnFirstTickAndAttacksAPlayerOfAnotherVillage() {
        ServerPlayer player = host.player;
        CapabilityUtils.getPlayerVariables(player).setData("Village", Integer.class.getName(), Village.Enum.SAND.getID());
        host.run("ninjaegg leaf uchiha A fire");
        Inventory inv = player.m_150109_();
        ItemStack egg = inv.f_35974_.stream().filter(s -> s.m_41720_() == ModItems.NINJA_SPAWN_EGG.get()).findFirst().orElseThrow();
        inv.m_36057_(egg);
        BlockPos pos = player.m_20183_().m_7918_(1, 0, 0);
        seedAtTheUse.set(seed(false)); // no band of MobSpawnEvents comes along
        List<NinjaEntity> spawned = useEggBelow(egg, pos);
        assertEquals(1, spawned.size());
        NinjaEntity ninja = spawned.get(0);
        float before = player.m_21223_();
        FreshGame.ticks(3);
        assertEquals(Village.Enum.LEAF.getID(), ninja.m_20088_().m_135370_(NinjaEntity.VILLAGE));
        assertEquals(Clan.Enum.UCHIHA.getID(), ninja.m_20088_().m_135370_(NinjaEntity.CLAN));
        assertEquals(NinjaRank.A, ninja.getNinjaRank());
        assertEquals(NinjaRank.A.getBaseHealth(), ninja.m_21133_(Attributes.f_22276_));
        assertEquals(220, ninja.getMaxChakra());
        assertEquals("SHARINGAN", ninja.getKekkeiGenkai());
        assertTrue(ninja.hasNature(Natures.Enum.FIRE_RELEASE));
        assertFalse(ninja.m_20088_().m_135370_(NinjaEntity.FIRSTSPAWN));
        assertSame(player, ninja.m_5448_());
        assertTrue(player.m_21223_() < before, "the ninja's melee goal hits its target");
    }

    // ---- rules the ninja rests on

    static NinjaEntity ninjaOf(Village.Enum village, Clan.Enum clan) {
        ServerLevel level = host.server.m_129783_();
        NinjaEntity ninja = ModEntities.NINJA.get().m_20615_(level);
        ninja.m_7678_(host.player.m_20185_() + 2, host.player.m_20186_(), host.player.m_20189_(), 0, 0);
        ninja.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false);
        ninja.m_20088_().m_135381_(NinjaEntity.VILLAGE, village.getID());
        ninja.m_20088_().m_135381_(NinjaEntity.CLAN, clan.getID());
        level.m_7967_(ninja);
        return ninja;
    }

    /** A shadow clone is gone once it has lost a quarter of its health; the hit that does it reports no damage. */
    @Test
    void shadowCloneVanishesOnceItHasLostAQuarterOfItsHealth() {
        NinjaEntity clone = NinjaEntity.makeClone(host.player, host.server.m_129783_(), 1);
        assertSame(host.player, clone.m_269323_());
        float max = clone.m_21233_();
        assertTrue(clone.m_6469_(clone.m_269291_().m_269264_(), max * 0.2F));
        assertFalse(clone.m_213877_());
        FreshGame.ticks(10); // past the first hit's damage cooldown
        assertFalse(clone.m_6469_(clone.m_269291_().m_269264_(), max * 0.1F));
        assertTrue(clone.m_213877_());
    }

    /**
     * Sneaking opens trade only within the ninja's village: clan wares, the village headband and shuriken. Choosing an
     * offer on the trading screen puts its price in; taking the ware pays it, and the ninja's trader level rises.
     */
    @Test
    void ninjaTradesOnlyWithAPlayerOfItsVillageAWareForItsPrice() {
        ServerPlayer player = host.player;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        NinjaEntity ninja = ninjaOf(Village.Enum.LEAF, Clan.Enum.SENJU);
        ninja.m_21557_(true); // its own target goals stay out of the way
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.RYO_BLACKSTONE.get(), 7));
        int sneak = net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92090_.getKey().m_84873_();
        host.key(sneak, true);
        host.tick();
        vars.setData("Village", Integer.class.getName(), Village.Enum.SAND.getID());
        FreshGame.click(ninja, 1);
        assertNull(ninja.m_7962_());
        assertTrue(ninja.m_6616_().isEmpty());
        vars.setData("Village", Integer.class.getName(), Village.Enum.LEAF.getID());
        FreshGame.click(1);
        host.key(sneak, false);
        assertSame(player, ninja.m_7962_());
        assertEquals(5, ninja.m_6616_().size());

        int level = ninja.getVillagerLevel();
        var screen = Gui.screen(net.minecraft.client.gui.screens.inventory.MerchantScreen.class);
        Gui.click(screen.m_6702_().stream().filter(net.minecraft.client.gui.components.Button.class::isInstance)
                .map(net.minecraft.client.gui.components.Button.class::cast).findFirst().orElseThrow()); // the first offer: the Hashirama chestplate for 5 blackstone
        Gui.clickSlot(2, 0, false); // take it, and put it in the first hotbar slot
        Gui.clickSlot(30, 0, false);
        assertSame(ModItems.ARMOR_HASHIRAMA_CHESTPLATE.get(), player.m_150109_().m_8020_(0).m_41720_());
        assertEquals(2, player.f_36096_.f_38839_.get(0).m_7993_().m_41613_()); // the blackstone left in the payment slot
        assertEquals(level + 1, ninja.getVillagerLevel());
    }

    /** A ninja killed while targeting a player gives that player ninja XP; a shadow clone gives none. */
    @Test
    void killingANinjaGivesNinjaXpButKillingACloneDoesNot() {
        ServerPlayer player = host.player;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        NinjaEntity clone = NinjaEntity.makeClone(player, host.server.m_129783_(), 1);
        NinjaEntity ninja = ninjaOf(Village.Enum.LEAF, Clan.Enum.SENJU);
        vars.setData("NinjaXp", Integer.class.getName(), 0);
        vars.setData("NinjaLevel", Integer.class.getName(), 1);
        clone.m_6710_(player);
        clone.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertEquals(0, vars.getData("NinjaXp", Integer.class.getName()));
        assertEquals(1, vars.getData("NinjaLevel", Integer.class.getName()));
        ninja.m_6710_(player);
        ninja.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertTrue(ninja.m_21224_());
        assertTrue((Integer) vars.getData("NinjaXp", Integer.class.getName()) > 0 || (Integer) vars.getData("NinjaLevel", Integer.class.getName()) > 1);
    }

    /** The player who kills a ninja gets the ninja XP, though the ninja (of his village) was not after him. */
    @Test
    void killingANinjaNotAfterThePlayerGivesHimNinjaXp() {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(host.player);
        vars.setData("Village", Integer.class.getName(), Village.Enum.LEAF.getID());
        vars.setData("NinjaXp", Integer.class.getName(), 0);
        vars.setData("NinjaLevel", Integer.class.getName(), 1);
        NinjaEntity ninja = ninjaOf(Village.Enum.LEAF, Clan.Enum.SENJU);
        ninja.m_6034_(host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_() + 1.2);
        ninja.m_21153_(1.0F);
        ninja.m_21557_(true); // it stands still to be hit
        FreshGame.ticks(21); // the fist at full strength
        FreshGame.click(ninja, 0);
        assertTrue(ninja.m_21224_());
        assertTrue((Integer) vars.getData("NinjaXp", Integer.class.getName()) > 0 || (Integer) vars.getData("NinjaLevel", Integer.class.getName()) > 1);
    }

    /** A ninja the player's clicks kill may drop its cells (the DNA job's start): past their pickup delay they are the player's. */
    @Test
    void aNinjaKilledByClicksDropsCellsThatThePlayerPicksUp() {
        ServerPlayer player = host.player;
        CapabilityUtils.getPlayerVariables(player).setData("Village", Integer.class.getName(), Village.Enum.LEAF.getID());
        ItemStack cells = ItemStack.f_41583_;
        for (int kills = 0; kills < 60 && cells.m_41619_(); kills++) { // a rank E ninja drops its cells one time in five
            FreshGame.ticks(21); // the last one's body is gone, the last drop picked up, the fist at full strength
            cells = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.CELLS.get())).findFirst().orElse(ItemStack.f_41583_);
            NinjaEntity ninja = ninjaOf(Village.Enum.LEAF, Clan.Enum.UCHIHA);
            ninja.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 1.2);
            ninja.m_21153_(1.0F);
            ninja.m_21557_(true); // it stands still to be hit
            FreshGame.click(ninja, 0);
            assertTrue(ninja.m_21224_());
        }
        assertFalse(cells.m_41619_(), "no cells dropped in 60 kills");
        assertEquals(Clan.Enum.UCHIHA.getID(), cells.m_41783_().m_128451_("Clan"));
        assertTrue(net.minecraft.client.Minecraft.m_91087_().f_91074_.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.CELLS.get())));
    }

    /** MobSpawnEvents: about one finalized spawn in 500 brings along a band of ninjas at that spot. */
    @Test
    void aFinalizedSpawnSometimesBringsABandOfNinjasOfOneVillage() {
        BlockPos pos = host.player.m_20183_().m_7918_(-3, 0, 0);
        seedAtTheUse.set(seed(false));
        List<NinjaEntity> alone = useEggBelow(new ItemStack(ModItems.NINJA_SPAWN_EGG.get()), pos);
        alone.forEach(n -> n.m_146870_());
        seedAtTheUse.set(seed(true));
        List<NinjaEntity> crowd = useEggBelow(new ItemStack(ModItems.NINJA_SPAWN_EGG.get()), pos);
        crowd.forEach(n -> n.m_146870_());
        assertEquals(1, alone.size());
        assertTrue(crowd.size() >= 2);
        for (NinjaEntity ninja : crowd) {
            assertEquals(pos, ninja.m_20183_());
            int village = ninja.m_20088_().m_135370_(NinjaEntity.VILLAGE);
            assertTrue(java.util.Arrays.stream(Village.Enum.values()).anyMatch(v -> v.getID() == village), "village " + village);
        }
    }
}
