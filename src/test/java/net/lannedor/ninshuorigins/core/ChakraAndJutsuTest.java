package net.lannedor.ninshuorigins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.lowdragmc.photon.client.fx.EntityEffect;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalSwordEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlame;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlameBulletEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.FlameBullet;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectTornadoEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.BeastTearingPalm;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.GreatWindMaskProjectile;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.SpiralWindBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindVortexArea;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.helper.AburameBugType;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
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

    @Test
    void aDragonHeldLongStillFliesWhenLaunched() {
        vars.setData("Unlocked_Fire_Jutsu", STR, "7"); // Fire Dragon Flame Bullet, the seventh
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < 6; i++) press(KeyBinding.NEXT_JUTSU);
        press(KeyBinding.USE_JUTSU); // summons the held dragon
        for (int i = 0; i < 130; i++) host.tick();
        press(KeyBinding.USE_JUTSU); // launches it
        host.tick();
        List<DragonFlameBulletEntity> flying = host.server.m_129783_().m_6443_(DragonFlameBulletEntity.class,
                new AABB(-50, -50, -50, 50, 50, 50), d -> d.isLaunched());
        flying.forEach(d -> d.m_146870_());
        assertEquals(1, flying.size(), "it flies instead of bursting at once");
    }

    @Test
    void theBlackPantherChargesFarAhead() {
        target.m_7678_(0.5, 0, 24.5, 180, 0);
        vars.setData("Unlocked_Lightning_Jutsu", STR, "6"); // Black Panther, the sixth
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_LIGHTNING.get()), 2);
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < 5; i++) press(KeyBinding.NEXT_JUTSU);
        float before = target.m_21223_();
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 40; i++) host.tick();
        assertTrue(target.m_21223_() < before, "the panther reaches a target 24 blocks ahead");
    }

    @Test
    void aFlameBulletSavedAndLoadedAgainSparesItsShooter() {
        vars.setData("Unlocked_Fire_Jutsu", STR, "6"); // Flame Bullet, the sixth
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < 5; i++) press(KeyBinding.NEXT_JUTSU);
        press(KeyBinding.USE_JUTSU);
        host.tick(); // the first shot of the stream
        ServerLevel level = host.server.m_129783_();
        FlameBullet shot = level.m_6443_(FlameBullet.class, new AABB(-50, -50, -50, 50, 50, 50), b -> true).get(0);
        CompoundTag saved = shot.m_20240_(new CompoundTag()); // its chunk is saved and loaded again
        shot.m_146870_();
        FlameBullet reloaded = ModEntities.FLAME_BULLET.get().m_20615_(level);
        reloaded.m_20258_(saved);
        level.m_7967_(reloaded);
        float before = player.m_21223_();
        for (int i = 0; i < 20; i++) host.tick(); // the stream's last shot lands too
        assertEquals(before, player.m_21223_());
    }

    @Test
    void aDragonFlameSavedAndLoadedAgainFliesOn() {
        target.m_7678_(30.5, 0, 0.5, 0, 0); // out of sight: the flames fly straight
        vars.setData("Unlocked_Fire_Jutsu", STR, "1"); // Dragon Flame, the first
        press(KeyBinding.NEXT_RELEASE);
        press(KeyBinding.USE_JUTSU);
        ServerLevel level = host.server.m_129783_();
        AABB around = new AABB(-100, -100, -100, 100, 100, 100);
        DragonFlame flame = level.m_6443_(DragonFlame.class, around, f -> true).get(0);
        CompoundTag saved = flame.m_20240_(new CompoundTag()); // its chunk is saved and loaded again
        flame.m_146870_();
        DragonFlame reloaded = ModEntities.DRAGON_FLAME.get().m_20615_(level);
        reloaded.m_20258_(saved);
        level.m_7967_(reloaded);
        for (int i = 0; i < 10; i++) host.tick();
        double flown = reloaded.m_20182_().m_82554_(flame.m_20182_());
        level.m_6443_(DragonFlame.class, around, f -> true).forEach(f -> f.m_146870_());
        assertTrue(flown > 5, "it flew " + flown);
    }

    /** Iron Sand Funeral (range 40) takes the ninja looked at, 10 blocks away, and crushes it. */
    @Test
    void ironSandFuneralCrushesANinjaTenBlocksAway() {
        target.m_7678_(5.5, 0, 0.5, 0, 0); // out of the way
        var ninja = FreshGame.ninja();
        ninja.m_7678_(0.5, 0, 10.5, 180, 0);
        ninja.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false); // keeps its health
        float before = ninja.m_21223_();
        vars.setData("Unlocked_Magnet_Jutsu", STR, "3");
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_MAGNET.get()), 2);
        press(KeyBinding.NEXT_RELEASE);
        press(KeyBinding.NEXT_JUTSU); // the second magnet jutsu
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 25; i++) host.tick();
        assertTrue(ninja.m_21223_() < before);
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

    /** Moving Earth Core raises the ground under the player; after the hold the raised column goes. */
    @Test
    void movingEarthCoreLeavesTheChestBelowAndTheRoofAbove() {
        ServerLevel level = host.server.m_129783_();
        BlockPos chest = new BlockPos(0, -1, 0), roof = new BlockPos(1, 14, 1);
        try {
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) level.m_46597_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_());
            level.m_46597_(chest, Blocks.f_50087_.m_49966_());
            level.m_46597_(roof, Blocks.f_50069_.m_49966_());
            vars.setData("Unlocked_Earth_Jutsu", STR, "3");
            releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_EARTH.get()), 2);
            press(KeyBinding.NEXT_RELEASE);
            for (int i = 0; i < 6; i++) press(KeyBinding.NEXT_JUTSU); // the seventh earth jutsu
            press(KeyBinding.USE_JUTSU);
            for (int i = 0; i < 80; i++) host.tick(); // 11 layers rise, are held 40 ticks and go
            assertEquals(Blocks.f_50087_, level.m_8055_(chest).m_60734_());
            assertEquals(Blocks.f_50069_, level.m_8055_(roof).m_60734_());
            assertTrue(level.m_46859_(new BlockPos(0, 5, 0)));
        } finally {
            for (int i = 0; i < 60; i++) host.tick(); // the last timed removals
            for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-2, -1, -2), new BlockPos(2, 20, 2))) level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
    }

    /** Earth Rampart lifts the ground ahead two blocks and fills in under it. */
    @Test
    void earthRampartFillsUnderTheRaisedGround() {
        ServerLevel level = host.server.m_129783_();
        try {
            for (int x = -4; x <= 4; x++) for (int z = -2; z <= 6; z++) level.m_46597_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_());
            player.m_6853_(true);
            player.m_146926_(45.0F); // looking down at the ground ahead
            vars.setData("Unlocked_Earth_Jutsu", STR, "5");
            releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_EARTH.get()), 2);
            press(KeyBinding.NEXT_RELEASE);
            for (int i = 0; i < 3; i++) press(KeyBinding.NEXT_JUTSU); // the fourth earth jutsu
            press(KeyBinding.USE_JUTSU);
            for (int i = 0; i < 10; i++) host.tick();
            assertFalse(level.m_46859_(new BlockPos(0, 1, 2))); // the ground looked at, two blocks up
            assertFalse(level.m_46859_(new BlockPos(0, 0, 2)));
            assertFalse(level.m_46859_(new BlockPos(0, -1, 2)));
        } finally {
            for (int i = 0; i < 50; i++) host.tick(); // the hold ends
            for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-4, -1, -2), new BlockPos(4, 3, 6))) level.m_46597_(pos, Blocks.f_50016_.m_49966_());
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
    void aJutsuWithATwoDigitIdIsBoughtOnlyOnce() {
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_ABURAME.get()), 2);
        vars.setData("JP", INT, 200);
        vars.setData("Clan", INT, net.lannedor.ninshuorigins.common.data.Clan.Enum.ABURAME.getID());
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < 7; i++) press(KeyBinding.NEXT_JUTSU); // Parasitic Giant Kidaichu, id 11
        press(KeyBinding.USE_JUTSU); // bought for 90 JP (no Kidaichu to plant)
        press(KeyBinding.USE_JUTSU);
        assertEquals(110, vars.getData("JP", INT));
    }

    @Test
    void aLockedJutsuIsNotCast() {
        vars.setData("Unlocked_Fire_Jutsu", STR, "");
        chooseGreatFireBall();
        press(KeyBinding.USE_JUTSU);
        assertTrue(fireballs().isEmpty());
        assertEquals("", vars.getData("Unlocked_Fire_Jutsu", STR)); // no JP, no fire nature: nothing bought
    }

    /** A clan's release answers to that clan alone: a Shiranui holding the Shirogane release casts nothing. */
    @Test
    void theShiroganeReleaseRefusesAShiranui() {
        vars.setData("Clan", INT, Clan.Enum.SHIRANUI.getID());
        holdJutsu(new ItemStack(ModItems.RELEASE_SHIROGANE.get()), 0); // Great Fire Ball
        press(KeyBinding.USE_JUTSU);
        assertTrue(fireballs().isEmpty());
        assertEquals(100, vars.getData("Chakra", INT));
    }

    // ---- what the jutsu's entities do

    /** The entities of that type within 50 blocks of the origin. */
    <T extends Entity> List<T> near(Class<T> type) {
        return host.server.m_129783_().m_6443_(type, new AABB(-50, -50, -50, 50, 50, 50), e -> true);
    }

    @Test
    void insectTornadosEffectEndsWhenTheClientDropsIt() {
        FreshGame.lookAt(player, player.m_20182_(), new Vec3(0.5, 1.6, -10)); // away from the target
        vars.setData("Clan", INT, Clan.Enum.ABURAME.getID());
        vars.setData("Unlocked_Aburame_Jutsu", STR, "9"); // Insect Tornado
        vars.setData(AburameBugType.KIKAICHU.key, INT, 15);
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_ABURAME.get()), 2);
        press(KeyBinding.NEXT_RELEASE);
        press(KeyBinding.NEXT_JUTSU);
        press(KeyBinding.NEXT_JUTSU); // the third Aburame jutsu
        press(KeyBinding.USE_JUTSU);
        InsectTornadoEntity tornado = near(InsectTornadoEntity.class).get(0);
        host.tick();
        Entity seen = Minecraft.m_91087_().f_91073_.m_6815_(tornado.m_19879_());
        for (int i = 0; i < 130 && !tornado.m_213877_(); i++) host.tick(); // it lasts 6 s
        host.tick(); // the client drops its copy
        assertTrue(EntityEffect.CACHE.get(seen).stream().noneMatch(e -> e.getRuntime().isAlive()));
    }

    /** The wind release in the release slot, the jutsu of that id unlocked and chosen: the next-jutsu key that many times. */
    void chooseWindJutsu(int id, int presses) {
        vars.setData("Unlocked_Wind_Jutsu", STR, String.valueOf(id));
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_WIND.get()), 2);
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < presses; i++) press(KeyBinding.NEXT_JUTSU);
    }

    @Test
    void spiralWindBallPushesTheTargetItHitsAndItsEffectEndsWithIt() {
        ArmorStand stand = EntityType.f_20529_.m_20615_(host.server.m_129783_()); // in the ball's way, before the target
        stand.m_6034_(0.5, 0, 5.5);
        host.server.m_129783_().m_7967_(stand);
        chooseWindJutsu(5, 4); // the fifth wind jutsu
        press(KeyBinding.USE_JUTSU);
        SpiralWindBall ball = near(SpiralWindBall.class).get(0);
        host.tick();
        Entity seen = Minecraft.m_91087_().f_91073_.m_6815_(ball.m_19879_());
        for (int i = 0; i < 40 && !ball.m_213877_(); i++) host.tick(); // 30 ticks of charge, then it flies at the stand
        assertTrue(stand.m_20184_().f_82481_ > 0.5, "pushed on along the ball's flight: " + stand.m_20184_());
        host.tick(); // the client drops its copy
        assertTrue(EntityEffect.CACHE.get(seen).stream().noneMatch(e -> e.getRuntime().isAlive()));
    }

    @Test
    void greatWindMaskBurstsIntoOneVortexOnTheTarget() {
        chooseWindJutsu(4, 3); // the fourth wind jutsu
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 20 && !near(GreatWindMaskProjectile.class).isEmpty(); i++) host.tick();
        assertEquals(1, near(WindVortexArea.class).size());
    }

    @Test
    void beastTearingGalePalmFliesItsFourAndAHalfSeconds() {
        target.m_7678_(5.5, 0, 0.5, 0, 0); // out of its way
        chooseWindJutsu(7, 5); // the sixth wind jutsu
        press(KeyBinding.USE_JUTSU);
        BeastTearingPalm palm = near(BeastTearingPalm.class).get(0);
        for (int i = 0; i < 80; i++) host.tick();
        assertFalse(palm.m_213877_(), "it still flies 4 s after the cast");
        palm.m_146870_();
    }

    /** The lightning release in the release slot, Powerful Breath (the fifth lightning jutsu) unlocked and chosen. */
    void choosePowerfulBreath() {
        vars.setData("Unlocked_Lightning_Jutsu", STR, "9");
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_LIGHTNING.get()), 2);
        press(KeyBinding.NEXT_RELEASE);
        for (int i = 0; i < 4; i++) press(KeyBinding.NEXT_JUTSU);
    }

    /** A stand in the breath's way within its first tick of flight, and one a block behind, at full health; the target steps aside. */
    List<ArmorStand> standsInTheWay() {
        target.m_7678_(5.5, 0, 0.5, 0, 0);
        List<ArmorStand> stands = new java.util.ArrayList<>();
        for (int z = 3; z <= 4; z++) {
            ArmorStand stand = EntityType.f_20529_.m_20615_(host.server.m_129783_());
            stand.m_6034_(0.5, 0, z + 0.5);
            host.server.m_129783_().m_7967_(stand);
            stands.add(stand);
        }
        return stands;
    }

    @Test
    void powerfulBreathThatKillsWhatItHitsDoesNotStrikeAgainBehindIt() {
        List<ArmorStand> stands = standsInTheWay();
        stands.get(0).m_21153_(1.0F); // dies of the hit
        choosePowerfulBreath();
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 10; i++) host.tick();
        ArmorStand behind = stands.get(1);
        assertFalse(stands.get(0).m_6084_());
        assertTrue(behind.m_21223_() >= behind.m_21233_() - 6.0F, "only the burst (at most 6) reaches the stand behind: " + behind.m_21223_());
    }

    @Test
    void powerfulBreathBesideLavaHitsAsOnDryGround() {
        ArmorStand hit = standsInTheWay().get(0);
        BlockPos lava = hit.m_20183_().m_122029_(); // next to it
        ServerLevel level = host.server.m_129783_();
        try {
            level.m_46597_(lava, Blocks.f_49991_.m_49966_());
            choosePowerfulBreath();
            press(KeyBinding.USE_JUTSU);
            for (int i = 0; i < 10; i++) host.tick();
            assertEquals(hit.m_21233_() - 8.0F, hit.m_21223_(), 0.001);
        } finally {
            level.m_46597_(lava, Blocks.f_50016_.m_49966_());
        }
    }

    @Test
    void aPortalSwordFliesTwoBlocksATick() {
        target.m_7678_(5.5, 0, 0.5, 0, 0); // out of its way
        PortalSwordEntity sword = PortalSwordEntity.shoot(host.server.m_129783_(), player, new Vec3(0, 0, 1));
        host.tick();
        Vec3 from = sword.m_20182_();
        host.tick();
        assertEquals(2.0, sword.m_20182_().m_82554_(from), 0.001);
    }

    /** The release's jutsu at that index is the one the player casts. */
    void holdJutsu(ItemStack release, int index) {
        ((Release_Base) release.m_41720_()).setCurrentJutsuIndexFromStack(release, index);
        releases.setStackAtIndex(release, releases.getCurrent_Release());
    }

    @Test
    void selfGhostIsBoughtWithJpOnItsFirstCast() {
        vars.setData("JP", INT, 60);
        holdJutsu(new ItemStack(ModItems.RELEASE_RANMARU.get()), 1); // Self Ghost
        press(KeyBinding.USE_JUTSU);
        assertEquals(10, vars.getData("JP", INT));
        assertEquals(true, vars.getData("SelfGhost_Active", BOOL));
        press(KeyBinding.USE_JUTSU); // off again
    }

    /** Double Human Bullet Tank rolls, then waits out its own 12 s cooldown before it rolls again. */
    @Test
    void doubleHumanBulletTankWaitsOutItsOwnCooldown() {
        vars.setData("Clan", INT, Clan.Enum.AKIMICHI.getID());
        vars.setData("Unlocked_Akimichi_Jutsu", STR, "6");
        vars.setData("AkimichiCalories", INT, 2000);
        vars.setData("Chakra", INT, 300);
        holdJutsu(new ItemStack(ModItems.RELEASE_AKIMICHI.get()), 5); // Double Human Bullet Tank
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 110 && Boolean.TRUE.equals(vars.getData("AkimichiRollActive", BOOL)); i++) host.tick();
        assertEquals(false, vars.getData("AkimichiRollActive", BOOL));
        press(KeyBinding.USE_JUTSU);
        assertEquals(false, vars.getData("AkimichiRollActive", BOOL));
        for (int i = 0; i < 240; i++) host.tick();
        vars.setData("Chakra", INT, 300);
        press(KeyBinding.USE_JUTSU);
        assertEquals(true, vars.getData("AkimichiRollActive", BOOL));
    }

    /** Shadowless Flight waits out its 30 s cooldown, then casts again. */
    @Test
    void shadowlessFlightCastsAgainAfterItsCooldown() {
        vars.setData("Unlocked_Swift_Jutsu", STR, "1");
        holdJutsu(new ItemStack(ModItems.RELEASE_SWIFT.get()), 0);
        press(KeyBinding.USE_JUTSU);
        for (int i = 0; i < 600; i++) host.tick();
        vars.setData("Chakra", INT, 100);
        press(KeyBinding.USE_JUTSU);
        player.m_21219_(); // its speed, resistance and jump end with the test
        assertEquals(60, vars.getData("Chakra", INT));
    }
}
