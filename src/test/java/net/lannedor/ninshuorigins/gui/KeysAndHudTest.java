package net.lannedor.ninshuorigins.gui;

import static net.lannedor.ninshuorigins.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.gui.overlays.SkillXpPopupOverlay;
import net.lannedor.ninshuorigins.client.gui.overlays.WheelState;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** The HUD overlays and the key mappings of client/KeyBinding, as the client registers and uses them. */
class KeysAndHudTest {
    @Test
    void hudOverlaysAreRegisteredAndDrawFromThePlayersData() {
        List<String> ids = ExampleHost.OVERLAYS.stream().map(o -> o.id().toString()).toList();
        assertEquals(List.of("minecraft:hotbar", "ninshuorigins:hud", "minecraft:player_health", "minecraft:armor_level", "minecraft:food_level",
                "minecraft:mount_health", "minecraft:air_level", "minecraft:experience_bar", "ninshuorigins:jutsu", "ninshuorigins:transformation_wheel",
                "ninshuorigins:black_bars", "ninshuorigins:grapple_hud", "ninshuorigins:quest_progression", "ninshuorigins:training_minigame"), ids);
        releases.setStackAtIndex(new ItemStack(ModItems.RELEASE_FIRE.get()), 0);
        releases.sync(host.player);
        set("Chakra", 40);
        host.tick(); // the frame draws them
    }

    /** The HUD of each frame: HotbarRenderHandler hides the vanilla bars for its own hotbar, and the ninja XP of a kill
     *  pops up (SkillXpPopupOverlay, drawn after the GUI) once its 50-tick gather window is over. */
    @Test
    void hudHidesTheVanillaBarsAndPopsUpTheXpOfAKill() throws Exception {
        Set<String> hidden = new HashSet<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiOverlayEvent.Pre.class, e -> { if (e.isCanceled()) hidden.add(e.getOverlay().id().toString()); });
        host.tick();
        assertEquals(Set.of("minecraft:hotbar", "minecraft:player_health", "minecraft:armor_level", "minecraft:food_level", "minecraft:mount_health",
                "minecraft:air_level", "minecraft:experience_bar"), hidden);

        Field active = SkillXpPopupOverlay.class.getDeclaredField("active");
        active.setAccessible(true);
        NinjaEntity ninja = FreshGame.ninja();
        ninja.m_6710_(host.player);
        ninja.m_6469_(host.player.m_269291_().m_269075_(host.player), 1000.0F); // the player kills a ninja after him: ninja XP
        int ticks = 0;
        for (; !active.getBoolean(null) && ticks < 100; ticks++) host.tick();
        assertEquals(50, ticks);
        FreshGame.ticks(38); // it ages from the tick it starts in and ends at 40
        assertTrue(active.getBoolean(null));
        host.tick();
        assertFalse(active.getBoolean(null));
    }

    /** The HUD draws the player's health as its server has it: a ninja's hit on the server shows in the next frame. */
    @Test
    void hudHealthFollowsAHitTakenOnTheServer() throws Exception {
        Field shown = net.lannedor.ninshuorigins.client.gui.overlays.HUDOverlay.class.getDeclaredField("lastNonZeroHealth");
        shown.setAccessible(true);
        set("Village", net.lannedor.ninshuorigins.common.data.Village.Enum.SAND.getID());
        FreshGame.hitByANinja();
        assertTrue(host.player.m_21223_() < host.player.m_21233_());
        assertEquals(host.player.m_21223_(), shown.getFloat(null));
    }

    @Test
    void everyKeyMappingIsRegisteredOnce() throws Exception {
        List<KeyMapping> declared = new ArrayList<>();
        for (Field f : KeyBinding.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == KeyMapping.class) declared.add((KeyMapping) f.get(null));
        assertEquals(19, declared.size());
        List<KeyMapping> options = Arrays.asList(Minecraft.m_91087_().f_91066_.f_92059_);
        for (KeyMapping k : declared) assertEquals(1, options.stream().filter(o -> o == k).count(), k.m_90860_());
    }

    @Test
    void toggleKeysFlipTheirStateOnTheServer() {
        set("Chakra", 50);
        set("NatureChakra", 50);
        Object[][] toggles = {
            {KeyBinding.CHAKRA_CONTROL, "ChakraControl"},
            {KeyBinding.SAGE_MODE, "Sage_Mode"}, {KeyBinding.TOGGLE_TAI_KEY, "TaijutsuActive"}};
        for (Object[] t : toggles) {
            boolean before = Boolean.TRUE.equals(get((String) t[1], Boolean.class));
            Gui.press((KeyMapping) t[0]);
            assertEquals(!before, get((String) t[1], Boolean.class), (String) t[1]);
        }
    }

    /** Turning chakra control off reaches the client too (which reads it for the HUD and walking on walls), even with
     *  full chakra and stamina, when nothing else of the player's changes to carry it. */
    @Test
    void chakraControlKeyShowsItsNewStateOnTheClient() {
        set("Stamina", 100);
        set("Chakra", 100);
        set("ChakraControl", true);
        host.tick(); // past the first tick after joining (tick count 0), whose own sync would carry it
        Gui.press(KeyBinding.CHAKRA_CONTROL);
        assertEquals(false, net.lannedor.ninshuorigins.common.utils.CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().f_91074_)
                .getData("ChakraControl", Boolean.class.getName()));
    }

    /** A toggle key held until the window repeats it (GLFW_REPEAT, which sets the mapping down again) flips once. */
    @Test
    void toggleKeyHeldIntoKeyRepeatFlipsOnce() {
        boolean before = Boolean.TRUE.equals(get("TaijutsuActive", Boolean.class));
        Gui.hold(KeyBinding.TOGGLE_TAI_KEY, 10);
        Minecraft.m_91087_().f_91068_.keyPress(KeyBinding.TOGGLE_TAI_KEY.getKey().m_84873_(), 0, 2, 0);
        host.tick();
        Gui.release(KeyBinding.TOGGLE_TAI_KEY);
        assertEquals(!before, get("TaijutsuActive", Boolean.class));
    }

    /** The wheel eases open by 35% of the way each client tick. */
    @Test
    void transformationWheelOpensOneStepPerTick() {
        Gui.hold(KeyBinding.TRANSFORM_WHEEL, 1);
        assertEquals(0.35f, WheelState.animProgress, 1e-4f);
        Gui.release(KeyBinding.TRANSFORM_WHEEL);
    }

    @Test
    void heldKeysHoldTheirStateUntilReleased() {
        host.player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        Minecraft.m_91087_().f_91074_.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        Object[][] held = {{KeyBinding.BLOCK_KEY, "isBlocking"}, {KeyBinding.CHARGE_NATURE_CHAKRA, "Charge_NatureChakra"}}; // charge chakra: core/
        for (Object[] h : held) {
            Gui.hold((KeyMapping) h[0], 1);
            assertEquals(true, get((String) h[1], Boolean.class), (String) h[1]);
            Gui.release((KeyMapping) h[0]);
            assertEquals(false, get((String) h[1], Boolean.class), (String) h[1]);
        }
        Gui.hold(KeyBinding.TRANSFORM_WHEEL, 1);
        assertTrue(WheelState.held);
        Gui.release(KeyBinding.TRANSFORM_WHEEL);
        assertFalse(WheelState.held);
    }

    @Test
    void theOpenWheelTurnsItsPageWithTheScrollAndAClickActivatesTheCurseMarkThere() {
        set("Cursemark_Type", net.lannedor.ninshuorigins.common.data.Cursemarks.Enum.SASUKE.getID());
        set("Cursemark_Unlocked", 1);
        int hotbar = Minecraft.m_91087_().f_91074_.m_150109_().f_35977_;
        Gui.hold(KeyBinding.TRANSFORM_WHEEL, 2); // page 1, Quick Transform
        host.scroll(-1.0); // one step down: the next page, the curse mark's
        assertEquals(hotbar, Minecraft.m_91087_().f_91074_.m_150109_().f_35977_);
        host.mouse(476, 118, 0, false); // the cursor goes over the first slot (up and right of the centre)
        host.tick();
        host.mouse(476, 118, 0, true);
        host.mouse(476, 118, 0, false);
        FreshGame.ticks(3); // the wheel fades while Alt is still held
        Gui.release(KeyBinding.TRANSFORM_WHEEL);
        assertEquals(true, get("Cursemark_Active", Boolean.class));
        assertEquals(1, get("Cursemark_Stage", Integer.class));
    }

    @Test
    void eyeGrabKeyHeldIntoTheAirPullsOutTheOwnEye() {
        CompoundTag eye = new CompoundTag();
        eye.m_128405_("TYPE", net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu.Enum.SHARINGAN.getID());
        set("Right_Eye", eye);
        set("Has_Right_Eye", true);
        host.player.m_6034_(0.5, 200, 0.5);
        host.player.m_146926_(-90f); // looking up into the air
        Gui.hold(KeyBinding.KEY_EYEGRAB, 11);
        assertEquals(true, get("Has_Right_Eye", Boolean.class)); // not held long enough yet
        Gui.hold(KeyBinding.KEY_EYEGRAB, 1);
        Gui.release(KeyBinding.KEY_EYEGRAB);
        assertEquals(false, get("Has_Right_Eye", Boolean.class));
        host.player.m_146926_(0f);
    }

    @Test
    void attackAndUseTogetherGrabTheEntityInFrontAsTheClientSeesIt() {
        set("TaijutsuActive", true);
        ServerLevel level = host.server.m_129783_();
        NinjaEntity ninja = ModEntities.NINJA.get().m_20615_(level);
        ninja.moveTo(0.5, 0, 2.5, 180f, 0f); // two blocks in front of the player, who looks along +z
        level.m_7967_(ninja);
        host.mouse(427, 240, 0, true); // the attack and use buttons go down together
        host.mouse(427, 240, 1, true);
        host.tick();
        host.mouse(427, 240, 0, false);
        host.mouse(427, 240, 1, false);
        host.tick();
        assertEquals(host.player.m_20148_(), ninja.getPersistentData().m_128342_("NO_TaijutsuGrabbedByUUID"));
    }

    @Test
    void jutsuKeysSwitchTheJutsuAndUnlockSubstitution() {
        ItemStack fire = new ItemStack(ModItems.RELEASE_FIRE.get());
        releases.setStackAtIndex(fire, 0);
        releases.setCurrent_Release(0);
        releases.sync(host.player);
        Release_Base release = (Release_Base) fire.m_41720_();
        int first = release.getCurrentJutsuIndexFromStack(releases.getStackAtIndex(0));
        Gui.press(KeyBinding.NEXT_JUTSU);
        assertNotEquals(first, release.getCurrentJutsuIndexFromStack(releases.getStackAtIndex(0)));
        Gui.press(KeyBinding.PREV_JUTSU);
        assertEquals(first, release.getCurrentJutsuIndexFromStack(releases.getStackAtIndex(0)));

        set("Ninjutsu", 10); set("JP", 5); set("CanSubstitute", false);
        Gui.press(KeyBinding.SUB_JUTSU);
        assertEquals(true, get("CanSubstitute", Boolean.class));
        assertEquals(0, get("JP", Integer.class));
    }

    @Test
    void substitutionTakesThePlayerOntoTheGround20BlocksAhead() {
        set("CanSubstitute", true); set("Chakra", 50); set("LastSubTime", -1000L);
        var p = host.player;
        p.f_8906_.m_9774_(p.m_20185_(), p.m_20186_(), p.m_20189_(), 180.0F, -4.3F); // looks north, a little up: 1.5 higher 20 ahead
        BlockPos spot = BlockPos.m_274446_(p.m_20182_().m_82549_(p.m_20154_().m_82490_(20)));
        ServerLevel level = p.m_284548_();
        level.m_46597_(spot.m_7495_(), Blocks.f_50069_.m_49966_()); // stone to stand on
        try {
            Gui.press(KeyBinding.SUB_JUTSU);
        } finally {
            level.m_46597_(spot.m_7495_(), Blocks.f_50016_.m_49966_());
        }
        assertEquals(spot, p.m_20183_());
        assertEquals(40, get("Chakra", Integer.class));
    }

    @Test
    void giveUpNeedsTheKeyHeldTwoSecondsWhileDowned() {
        set("Downed", true);
        Gui.hold(KeyBinding.GIVEUP, 39);
        Gui.release(KeyBinding.GIVEUP);
        assertEquals(true, get("Downed", Boolean.class)); // let go too soon
        Gui.hold(KeyBinding.GIVEUP, 40);
        Gui.release(KeyBinding.GIVEUP);
        assertEquals(false, get("Downed", Boolean.class));
    }
}
