/*
 * These tests drive the game's client screens the way a player would. A block is placed, an item
 * is put in hand, or the server sends an open request, and then Gui.screen looks up the screen
 * that opened. The test clicks points measured from that screen's top-left corner, or it clicks
 * buttons by their index, and then checks the player's variables, menu or inventory. host, vars
 * and set come from the static import of Gui, so every test works on one shared game and player.
 * That is why a block placed by a test is cleared again in a finally block.
 */
package net.lannedor.ninshuorigins.gui;

import static net.lannedor.ninshuorigins.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.guide.GuideBookScreen;
import net.lannedor.ninshuorigins.client.gui.guide.GuideContent;
import net.lannedor.ninshuorigins.client.gui.screens.*;
import net.lannedor.ninshuorigins.client.network.S2COpenProficiencyScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.gui.armortable.ArmorTableMenu;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.gui.story.StoryModeContainerProvider;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The table, eye, story, proficiency and guide screens open and their controls act (machine, bed: block/). */
class MoreScreensTest {
    /** The block is set there; the player, a block and a half south of it, looks at it and right-clicks. */
    static BlockState use(BlockPos pos, BlockState state) {
        // Places the state straight into the server's level, so no item or placement rules run.
        // The returned value is the state passed in, not one read back from the world.
        host.server.m_129783_().m_46597_(pos, state);
        // The eye sits at the block's x centre and floor height, half a block beyond its south
        // side. For pos (70, 64, 70) the eye is at (70.5, 64, 71.5), and it aims at Vec3.m_82512_
        // of the block.
        FreshGame.lookAt(host.player, new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5), Vec3.m_82512_(pos));
        FreshGame.click(1);
        return state;
    }

    /**
     * Undoes use by writing the default state of Blocks.f_50016_ at the position, so later tests
     * in the shared world do not meet the table.
     */
    static void clear(BlockPos pos) { host.server.m_129783_().m_46597_(pos, Blocks.f_50016_.m_49966_()); }

    @Test
    void armorTableScreenOpensOnTheTableAndSelectsARecipeOnTheServer() {
        BlockPos pos = new BlockPos(70, 64, 70);
        // The finally block removes the table even when an assertion fails partway through.
        try {
            use(pos, ModBlocks.ARMOR_TABLE.get().m_49966_());
            // The server player's open menu must already be the table's menu. assertInstanceOf
            // hands it back typed so that its recipe state can be read.
            ArmorTableMenu menu = assertInstanceOf(ArmorTableMenu.class, host.player.f_36096_);
            ArmorTableScreen s = Gui.screen(ArmorTableScreen.class);
            // The click points below are offsets from the screen's left and top edges, so they do
            // not depend on the window size.
            int x = s.getGuiLeft(), y = s.getGuiTop();
            // This check comes before the clicks, because clicking the first recipe only means
            // something when the list has at least one entry.
            assertFalse(menu.getRecipes().isEmpty());
            Gui.click(x + 186, y + 46); // opens the recipe panel
            Gui.click(x + 11, y + 41); // the first recipe
            assertEquals(0, menu.getSelectedRecipeIndex());
            assertSame(menu.getRecipes().get(0), menu.getSelectedRecipe());
            // Gui.clientMenu is the client's copy of the menu, so this checks that the selection
            // made on the server reached the screen's side as well.
            assertEquals(0, ((ArmorTableMenu) Gui.clientMenu()).getSelectedRecipeIndex()); // the screen sees it too
        } finally {
            clear(pos);
        }
    }

    @Test
    void eyeScreenPlacesTheEyeOnTheChosenSide() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EYE_ONETOME.get()));
        // Marks the left side as free first, so the click on the left eye has an empty side to
        // fill whatever earlier tests left behind.
        vars.setData("Has_Left_Eye", Boolean.class.getName(), false);
        FreshGame.click(1);
        assertInstanceOf(EyeContainer.class, host.player.f_36096_);
        EyeScreen s = Gui.screen(EyeScreen.class);
        Gui.click(s.getGuiLeft() + 26, s.getGuiTop() + 30); // the left eye
        // The flag is stored as a boxed Boolean, so it is compared against true rather than passed
        // to assertTrue.
        assertEquals(true, vars.getData("Has_Left_Eye", Boolean.class.getName()));
        assertFalse(((CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName())).m_128456_());
        // The client's current screen must be gone once the side is chosen.
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void storyModeScreenClaimsTheActivityReward() {
        set("ActivityXP", 60);
        // The balance is read before the claim, so the reward is checked as a difference of 5000
        // whatever earlier tests left in Ryo.
        int ryo = (int) vars.getData("Ryo", Integer.class.getName());
        // Forge opens the menu on the server for this player and tells the client to show the
        // matching screen, which Gui.screen then finds.
        NetworkHooks.openScreen(host.player, new StoryModeContainerProvider());
        StoryModeScreen s = Gui.screen(StoryModeScreen.class);
        Gui.click(Gui.buttons(s).get(1)); // the blue flag
        assertTrue(QuestUtil.hasClaimed(vars, "1"));
        // With ActivityXP set to 60, claiming quest "1" adds exactly 5000 to the balance read
        // before.
        assertEquals(ryo + 5000, vars.getData("Ryo", Integer.class.getName()));
    }

    @Test
    void proficiencyScreenSavesTwoPickedProficiencies() {
        // Clears the flag so the test starts from a player who has not chosen yet.
        vars.setData("Proficiency_Chosen", Boolean.class.getName(), false);
        // Sends the open packet through the mod's channel to this one player, the same way the
        // server asks a client to show the screen.
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new S2COpenProficiencyScreen());
        ProficiencySelectScreen s = Gui.screen(ProficiencySelectScreen.class);
        // Every widget of the screen is cast to Button. The indexes below (0, 3, 4 and 5 for
        // confirm) rely on the order in which the screen adds its widgets.
        var widgets = s.m_6702_().stream().map(Button.class::cast).toList();
        for (int i : new int[] {0, 3, 4}) // Genjutsu, Medical, then Ninjutsu (refused: two already)
            Gui.click(widgets.get(i));
        Gui.click(widgets.get(5)); // confirm
        // 0b01001 is 9, with bits 0 and 3 set to match widgets 0 and 3. Bit 4 (0b10000) stays
        // clear because the third pick was refused.
        assertEquals(0b01001, vars.getData("Proficiency_Mask", Integer.class.getName()));
        // The Medical pick also hands its release item to the player.
        assertTrue(host.player.m_150109_().m_36063_(new ItemStack(ModItems.RELEASE_MEDICAL.get())));
    }

    /** With no free slot the two picked proficiencies drop at the player's feet, and the choice reaches the client. */
    @Test
    void proficiencyScreenWithAFullInventoryDropsThePickedProficiencies() {
        vars.setData("Proficiency_Chosen", Boolean.class.getName(), false);
        // Fills slots 0 to 35 of the inventory's item list, so no slot is free for the picked
        // items.
        for (int i = 0; i < 36; i++) host.player.m_150109_().f_35974_.set(i, new ItemStack(ModItems.NINJA_GUIDE.get()));
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new S2COpenProficiencyScreen());
        ProficiencySelectScreen s = Gui.screen(ProficiencySelectScreen.class);
        var widgets = s.m_6702_().stream().map(Button.class::cast).toList();
        Gui.click(widgets.get(0)); // Genjutsu
        Gui.click(widgets.get(3)); // Medical
        Gui.click(widgets.get(5)); // confirm
        // Counts item entities in a box around the player. Exactly 2 means one drop for each pick,
        // and none of the 36 guides was thrown out.
        assertEquals(2, host.player.m_9236_().m_6443_(ItemEntity.class, host.player.m_20191_().m_82400_(2), e -> true).size());
        // Reads the flag from the client player's variables rather than the server's, so this
        // passes only once the choice has been sent to the client.
        assertEquals(true, CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().f_91074_).getData("Proficiency_Chosen", Boolean.class.getName()));
    }

    @Test
    void guideBookOpensOnTheShippedGuide() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NINJA_GUIDE.get()));
        FreshGame.click(1); // the client opens it
        Gui.screen(GuideBookScreen.class);
        // The key press and its release are sent as two separate events, as a real keyboard would
        // send them.
        host.key(262, true); // next spread
        host.key(262, false);
        host.tick(); // a frame draws it
        // Loads the guide content again, apart from the screen. The "contents" page must be first
        // and no "guide_error" page may be present, so indexOf gives -1 for it.
        GuideContent guide = GuideContent.load();
        assertEquals(0, guide.indexOf("contents"));
        assertEquals(-1, guide.indexOf("guide_error"));
    }
}
