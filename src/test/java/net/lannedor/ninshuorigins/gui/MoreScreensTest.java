package net.lannedor.ninshuorigins.gui;

import static net.lannedor.ninshuorigins.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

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
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The table, eye, story, proficiency and guide screens open and their controls act (machine, bed: block/). */
class MoreScreensTest {
    static BlockState use(BlockPos pos, BlockState state) {
        var level = host.server.m_129783_();
        level.m_46597_(pos, state);
        host.player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5);
        state.m_60734_().m_6227_(state, level, pos, host.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return state;
    }

    static void clear(BlockPos pos) { host.server.m_129783_().m_46597_(pos, Blocks.f_50016_.m_49966_()); }

    @Test
    void armorTableScreenOpensOnTheTableAndSelectsARecipeOnTheServer() {
        BlockPos pos = new BlockPos(70, 64, 70);
        try {
            use(pos, ModBlocks.ARMOR_TABLE.get().m_49966_());
            ArmorTableMenu menu = assertInstanceOf(ArmorTableMenu.class, host.player.f_36096_);
            ArmorTableScreen s = Gui.screen(ArmorTableScreen.class);
            int x = s.getGuiLeft(), y = s.getGuiTop();
            assertFalse(menu.getRecipes().isEmpty());
            assertTrue(s.m_6375_(x + 186, y + 46, 0)); // opens the recipe panel
            assertTrue(s.m_6375_(x + 11, y + 41, 0)); // the first recipe
            assertEquals(0, menu.getSelectedRecipeIndex());
            assertSame(menu.getRecipes().get(0), menu.getSelectedRecipe());
            assertEquals(0, ((ArmorTableMenu) Gui.clientMenu()).getSelectedRecipeIndex()); // the screen sees it too
        } finally {
            clear(pos);
        }
    }

    @Test
    void eyeScreenPlacesTheEyeOnTheChosenSide() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EYE_ONETOME.get()));
        vars.setData("Has_Left_Eye", Boolean.class.getName(), false);
        ItemStack eye = host.player.m_21205_();
        eye.m_41720_().m_7203_(host.player.m_9236_(), host.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(EyeContainer.class, host.player.f_36096_);
        EyeScreen s = Gui.screen(EyeScreen.class);
        assertTrue(s.m_6375_(s.getGuiLeft() + 26, s.getGuiTop() + 30, 0)); // the left eye
        assertEquals(true, vars.getData("Has_Left_Eye", Boolean.class.getName()));
        assertFalse(((CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName())).m_128456_());
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void storyModeScreenClaimsTheActivityReward() {
        set("ActivityXP", 60);
        int ryo = (int) vars.getData("Ryo", Integer.class.getName());
        NetworkHooks.openScreen(host.player, new StoryModeContainerProvider());
        StoryModeScreen s = Gui.screen(StoryModeScreen.class);
        Gui.click(Gui.buttons(s).get(1)); // the blue flag
        assertTrue(QuestUtil.hasClaimed(vars, "1"));
        assertEquals(ryo + 5000, vars.getData("Ryo", Integer.class.getName()));
    }

    @Test
    void proficiencyScreenSavesTwoPickedProficiencies() {
        vars.setData("Proficiency_Chosen", Boolean.class.getName(), false);
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new S2COpenProficiencyScreen());
        ProficiencySelectScreen s = Gui.screen(ProficiencySelectScreen.class);
        var widgets = s.m_6702_().stream().map(Button.class::cast).toList();
        for (int i : new int[] {0, 3, 4}) // Genjutsu, Medical, then Ninjutsu (refused: two already)
            s.m_6375_(widgets.get(i).getX() + 1, widgets.get(i).getY() + 1, 0);
        Button confirm = widgets.get(5);
        assertTrue(s.m_6375_(confirm.getX() + 1, confirm.getY() + 1, 0));
        assertEquals(0b01001, vars.getData("Proficiency_Mask", Integer.class.getName()));
        assertTrue(host.player.m_150109_().m_36063_(new ItemStack(ModItems.RELEASE_MEDICAL.get())));
    }

    @Test
    void guideBookOpensOnTheShippedGuide() {
        ItemStack book = new ItemStack(ModItems.NINJA_GUIDE.get());
        var local = Minecraft.m_91087_().f_91074_;
        local.m_21008_(InteractionHand.MAIN_HAND, book);
        try {
            book.m_41720_().m_7203_(local.m_9236_(), local, InteractionHand.MAIN_HAND);
            GuideBookScreen s = Gui.screen(GuideBookScreen.class);
            assertTrue(s.m_7933_(262, 0, 0)); // next spread
            Gui.host.tick(); // a frame draws it
            GuideContent guide = GuideContent.load();
            assertEquals(0, guide.indexOf("contents"));
            assertEquals(-1, guide.indexOf("guide_error"));
        } finally {
            local.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }
}
