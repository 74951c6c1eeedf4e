/*
 * Opens each of the mod's menus the way a player would (a key, a held item used through
 * FreshGame.click, a button on the vanilla inventory, or NetworkHooks.openScreen from the server),
 * then drives the client screen with clicks, typing and keys. Each test checks that the server's
 * open container has the expected type and fetches the client screen through Gui.screen, which
 * ticks once so the screen draws and builds its buttons. Results are read back from the server's
 * player variables, inventory and capabilities, and sometimes from the client menu, to show that
 * both sides agree. Slot numbers are indexes into the open menu's slot list, whose order each
 * container sets.
 */
package net.lannedor.ninshuorigins.gui;

import static net.lannedor.ninshuorigins.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.gui.screens.*;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.client.gui.widgets.ReleaseButton;
import net.lannedor.ninshuorigins.common.gui.accessory.AccessoryContainer;
import net.lannedor.ninshuorigins.common.gui.accessory.AccessoryContainerProvider;
import net.lannedor.ninshuorigins.common.gui.customization.CustomizationContainer;
import net.lannedor.ninshuorigins.common.gui.mainmenu.MainMenuContainer;
import net.lannedor.ninshuorigins.common.gui.quest.QuestContainerProvider;
import net.lannedor.ninshuorigins.common.gui.release.ReleasesContainer;
import net.lannedor.ninshuorigins.common.gui.wallet.FrogWalletContainer;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

/** Each menu opens from the server with its client screen, and the screen's controls act on the server. */
class MenuScreensTest {
    @Test
    void menuKeyOpensTheMainMenuWhereSpendingSpRaisesTheStatOnTheServer() {
        set("SP", 10);
        int nin = (int) get("Ninjutsu", Integer.class);
        Gui.press(KeyBinding.MAIN_MENU);
        assertInstanceOf(MainMenuContainer.class, host.player.f_36096_);
        MainMenuScreen s = Gui.screen(MainMenuScreen.class);
        // The stat rows are laid out from a point 100 left of and 25 above the GUI corner, so the
        // Ninjutsu +1 button is clicked at an offset from that point.
        int px = s.getGuiLeft() - 100, py = s.getGuiTop() - 25;
        Gui.click(px + 56, py + 44); // Ninjutsu "+1"
        assertEquals(nin + 1, get("Ninjutsu", Integer.class));
        // One click spends one SP: 10 - 1 = 9.
        assertEquals(9, get("SP", Integer.class));
    }

    @Test
    void scissorsOpenTheCustomizationScreenThatChangesTheLookAndTheHairKeyTogglesIt() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SCISSORS.get()));
        // Using the held scissors is what opens the customization container on the server.
        FreshGame.click(1);
        assertInstanceOf(CustomizationContainer.class, host.player.f_36096_);
        CustomizationScreen s = Gui.screen(CustomizationScreen.class);
        // The female button is picked out by its position, 4 right of and 9 below the GUI corner;
        // orElseThrow fails the test if no button sits there.
        Gui.click(Gui.buttons(s).stream().filter(b -> b.getX() == s.getGuiLeft() + 4 && b.getY() == s.getGuiTop() + 9).findFirst().orElseThrow()); // female
        assertEquals(net.lannedor.ninshuorigins.common.data.customization.Gender.Enum.FEMALE.getID(), get("Gender", Integer.class));
        Gui.click(s.getGuiLeft() + 21, s.getGuiTop() + 6); // hair 1's colour: its red, green and blue fields show
        String[] rgb = {"200", "100", "50"};
        for (int i = 0; i < 3; i++) {
            // Each field is clicked to focus it before its digits are typed, so every value goes
            // into its own channel.
            Gui.click(s.getGuiLeft() - 34, s.getGuiTop() + 122 + 18 * i); // the red, green, blue field
            host.type(rgb[i]);
        }
        Gui.click(s.getGuiLeft() + 11, s.getGuiTop() + 137); // SET
        // 200, 100 and 50 are 0xC8, 0x64 and 0x32, stored with a full alpha byte as 0xFFC86432.
        assertEquals(0xFFC86432, get("Hair_Type_1_Color", Integer.class));

        // The screen is closed first, since an open screen stops the hair key from sending
        // anything.
        Minecraft.m_91087_().m_91152_(null);
        boolean hair = (Boolean) get("Hair_Active", Boolean.class);
        Gui.press(KeyBinding.TOGGLE_HAIR_KEY);
        assertEquals(!hair, get("Hair_Active", Boolean.class));
        // A second press flips the value back, so the toggle isn't stuck in one state.
        Gui.press(KeyBinding.TOGGLE_HAIR_KEY);
        assertEquals(hair, get("Hair_Active", Boolean.class));
    }

    @Test
    void inventoryKeyOpensTheReleasesScreenWhereClicksPutReleasesInTheirSlotsListedAgainOnReopening() {
        host.player.m_150109_().m_6836_(0, new ItemStack(ModItems.RELEASE_FIRE.get()));
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.RELEASE_WATER.get()));
        // The tick lets the two new stacks reach the client before the screen opens.
        host.tick();
        Gui.press(Minecraft.m_91087_().f_91066_.f_92092_); // the inventory key
        assertInstanceOf(ReleasesContainer.class, host.player.f_36096_);
        // Each pair of clicks moves one item: the first picks up a hotbar stack, the second puts
        // it into a release slot; 38 and 39 are the first two hotbar slots of this menu, 48 and 49
        // the first two release slots.
        Gui.clickSlot(38, 0, false); // the first hotbar slot
        Gui.clickSlot(48, 0, false); // the first release slot
        Gui.clickSlot(39, 0, false);
        Gui.clickSlot(49, 0, false);
        assertSame(ModItems.RELEASE_FIRE.get(), releases.getStackAtIndex(0).m_41720_());
        assertTrue(host.player.m_150109_().m_8020_(0).m_41619_());
        host.key(256, true); // Escape closes it
        host.key(256, false);
        // Reopening builds a new client menu, so finding both releases in slots 48 and 49 shows
        // the server sends the stored releases to the client.
        Gui.press(Minecraft.m_91087_().f_91066_.f_92092_);
        Gui.screen(ReleasesScreen.class);
        assertSame(ModItems.RELEASE_FIRE.get(), Gui.clientMenu().f_38839_.get(48).m_7993_().m_41720_());
        assertSame(ModItems.RELEASE_WATER.get(), Gui.clientMenu().f_38839_.get(49).m_7993_().m_41720_());
    }

    @Test
    void qOverASlotOfTheReleasesScreenDropsOneItemAndCtrlQTheWholeStack() {
        host.player.m_150109_().m_6836_(0, new ItemStack(ModItems.RELEASE_FIRE.get()));
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.RYO.get(), 5));
        // The tick lets the new stacks reach the client before the screen opens.
        host.tick();
        Gui.press(Minecraft.m_91087_().f_91066_.f_92092_); // the inventory key
        throwFrom(38, false); // Q over the release in the first hotbar slot
        assertTrue(host.player.m_150109_().m_8020_(0).m_41619_());
        assertTrue(Gui.clientMenu().f_38839_.get(38).m_7993_().m_41619_());
        // Plain Q drops one of the 5 ryo, leaving 4.
        throwFrom(39, false); // one ryo
        assertEquals(4, host.player.m_150109_().m_8020_(1).m_41613_());
        throwFrom(39, true); // Ctrl+Q: the rest
        assertTrue(host.player.m_150109_().m_8020_(1).m_41619_());
        // Three item entities now lie near the player: the release, the single ryo and the stack
        // of 4.
        assertEquals(3, host.player.m_9236_().m_6443_(ItemEntity.class, host.player.m_20191_().m_82400_(2), e -> true).size());
        for (int i = 0; i < 41; i++) host.tick(); // the player picks the drops up again
        assertTrue(host.player.m_150109_().m_36063_(new ItemStack(ModItems.RELEASE_FIRE.get())));
    }

    /** The cursor moves over the slot of the open screen, a frame is drawn, and Q (with Ctrl held, or not) goes down and up. */
    private static void throwFrom(int slot, boolean ctrl) {
        // Gui.screen ticks first, so the slot positions read next come from a drawn screen.
        var s = Gui.screen(ReleasesScreen.class);
        var at = Gui.clientMenu().f_38839_.get(slot);
        // Slot positions are in GUI coordinates; adding 8 aims inside the slot, and doubling turns
        // GUI units into window pixels, as Gui.click does.
        host.mouse(2 * (s.getGuiLeft() + at.x + 8), 2 * (s.getGuiTop() + at.y + 8), 0, false);
        // The tick lets the screen find the slot under the cursor before Q goes down.
        host.tick();
        // Ctrl must already be down when Q is pressed, or the screen treats the press as a plain
        // Q.
        if (ctrl) host.key(341, true);
        host.key(81, true);
        host.key(81, false);
        if (ctrl) host.key(341, false);
    }

    @Test
    void vanillaInventoryShowsTheReleaseButtonThatSwitchesToTheReleasesScreen() {
        Minecraft.m_91087_().m_91152_(new InventoryScreen(Minecraft.m_91087_().f_91074_)); // Minecraft's own inventory screen (the mod's MinecraftMixin takes the inventory key)
        InventoryScreen s = Gui.screen(InventoryScreen.class);
        // The release button is added to the vanilla inventory screen; orElseThrow fails the test
        // if it is missing.
        ReleaseButton b = s.m_6702_().stream().filter(ReleaseButton.class::isInstance).map(ReleaseButton.class::cast).findFirst().orElseThrow();
        Gui.click(b);
        // The server must switch its container as well, not only the client its screen.
        assertInstanceOf(ReleasesContainer.class, host.player.f_36096_);
        Gui.screen(ReleasesScreen.class);
    }

    @Test
    void theStackOnTheCursorGoesAlongToTheReleasesScreenWithoutACopy() {
        host.player.m_150109_().m_6836_(0, new ItemStack(ModItems.RYO.get(), 5));
        host.tick();
        Minecraft.m_91087_().m_91152_(new InventoryScreen(Minecraft.m_91087_().f_91074_));
        InventoryScreen s = Gui.screen(InventoryScreen.class);
        Gui.clickSlot(36, 0, false); // picks up the 5 ryo of the first hotbar slot
        // The 5 ryo are still on the cursor when the screen switches, so the stack has to travel
        // with it.
        Gui.click(s.m_6702_().stream().filter(ReleaseButton.class::isInstance).map(ReleaseButton.class::cast).findFirst().orElseThrow());
        Gui.screen(ReleasesScreen.class);
        Gui.clickSlot(38, 0, false); // puts them down in the first hotbar slot
        var inv = host.player.m_150109_();
        // Counting ryo across every inventory slot must give exactly the original 5: a copied
        // stack would give more and a lost one fewer.
        assertEquals(5, java.util.stream.IntStream.range(0, inv.m_6643_()).map(i -> inv.m_8020_(i).m_41720_() == ModItems.RYO.get() ? inv.m_8020_(i).m_41613_() : 0).sum());
    }

    @Test
    void questScreenListsQuestsAndClaimsAndRemovesThemOnTheServer() {
        assertTrue(QuestUtil.addQuest(host.player, "kill_zombies_1"));
        QuestUtil.saveCompletedQuests(host.player, new java.util.ArrayList<>(List.of("craftkos")));
        // The sync sends the new quest lists to the client before the screen opens, so its list
        // can show both quests.
        vars.sync(host.player);
        NetworkHooks.openScreen(host.player, new QuestContainerProvider());
        QuestScreen s = Gui.screen(QuestScreen.class);
        s.m_181908_();
        // Quest rows are the CustomButtons in the column 140 right of the GUI corner.
        int x = s.getGuiLeft() + 140;
        List<CustomButton> rows = Gui.buttons(s).stream().filter(b -> b.getX() == x).toList();
        assertEquals(2, rows.size()); // the completed quest, then the active one
        // Clicking the active row removes that quest from the server's active list.
        Gui.click(rows.get(1));
        assertFalse(QuestUtil.getActiveQuests(host.player).contains("kill_zombies_1"));
        // Clicking the completed row claims it: the quest leaves the completed list and its reward
        // puts ryo in the inventory.
        Gui.click(rows.get(0));
        assertFalse(QuestUtil.getCompletedQuests(host.player).contains("craftkos"));
        assertTrue(host.player.m_150109_().m_36063_(new ItemStack(ModItems.RYO.get())));
    }

    @Test
    void aClaimedRewardThatOnlyPartlyFitsIsGivenOnce() {
        // Every one of the 36 main slots gets a full stack of another item, so only slot 0,
        // refilled below, has any room.
        for (int i = 0; i < 36; i++) host.player.m_150109_().m_6836_(i, new ItemStack(net.minecraft.world.item.Items.f_42413_, 64));
        host.player.m_150109_().m_6836_(0, new ItemStack(ModItems.RYO.get(), 62)); // room for 2 of the 4 ryo
        QuestUtil.saveCompletedQuests(host.player, new java.util.ArrayList<>(List.of("craftkos")));
        vars.sync(host.player);
        NetworkHooks.openScreen(host.player, new QuestContainerProvider());
        QuestScreen s = Gui.screen(QuestScreen.class);
        // The reward is 4 ryo: 2 top slot 0 up to 64 and the other 2 don't fit.
        Gui.click(Gui.buttons(s).stream().filter(b -> b.getX() == s.getGuiLeft() + 140).findFirst().orElseThrow());
        host.player.m_6915_();
        // Emptying every slot but 0 makes room for the leftover ryo to be picked up.
        for (int i = 1; i < 36; i++) host.player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < 41; i++) host.tick(); // the player picks the dropped rest up
        // 62 + 4 = 66 proves the reward arrived exactly once; a second grant would push the total
        // higher.
        assertEquals(66, host.player.m_150109_().f_35974_.stream().filter(st -> st.m_150930_(ModItems.RYO.get())).mapToInt(ItemStack::m_41613_).sum());
    }

    @Test
    void accessoryMenuHoldsAccessoriesInTheirSlots() {
        var acc = CapabilityUtils.getAccessories(host.player);
        ItemStack gourd = new ItemStack(ModItems.GAARAS_GOURD.get());
        // A copy goes into the inventory, so gourd stays a separate stack for the mayPlace checks
        // below.
        host.player.m_150109_().m_6836_(0, gourd.m_41777_());
        NetworkHooks.openScreen(host.player, new AccessoryContainerProvider());
        AccessoryContainer menu = assertInstanceOf(AccessoryContainer.class, host.player.f_36096_);
        Gui.screen(AccessoryScreen.class);
        // Slot 0 refuses the gourd and slot 1 takes it, so each accessory fits only its own slot.
        assertFalse(menu.f_38839_.get(0).m_5857_(gourd)); // not a head accessory
        assertTrue(menu.f_38839_.get(1).m_5857_(gourd));
        // Slot 29 is the first hotbar slot in this menu, and the two clicks move the gourd from
        // there into slot 1.
        Gui.clickSlot(29, 0, false); // the first hotbar slot
        Gui.clickSlot(1, 0, false); // the robe slot
        assertSame(gourd.m_41720_(), acc.getStackAtIndex(1).m_41720_());
        // Taking one item out through the menu slot returns the gourd and leaves the capability
        // slot empty, so the slot reads and writes the same storage.
        assertSame(gourd.m_41720_(), menu.f_38839_.get(1).m_6201_(1).m_41720_());
        assertTrue(acc.getStackAtIndex(1).m_41619_());
    }

    @Test
    void frogWalletHoldsRyo() {
        ItemStack wallet = new ItemStack(ModItems.FROGWALLET.get());
        host.player.m_21008_(InteractionHand.MAIN_HAND, wallet);
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.RYO.get(), 5));
        host.player.m_150109_().m_6836_(2, new ItemStack(ModItems.GAARAS_GOURD.get()));
        FreshGame.click(1);
        assertInstanceOf(FrogWalletContainer.class, host.player.f_36096_);
        Gui.screen(FrogWalletScreen.class);
        // In this menu 40 and 41 hold inventory slots 1 (the ryo) and 2 (the gourd), and 0 is the
        // wallet's own slot.
        Gui.clickSlot(41, 0, false); // the gourd stays out of the wallet
        Gui.clickSlot(0, 0, false);
        // The wallet refuses the gourd, so it stays on the cursor and the next click on 41 puts it
        // back before the ryo is picked up.
        assertTrue(host.player.f_36096_.f_38839_.get(0).m_7993_().m_41619_());
        Gui.clickSlot(41, 0, false);
        Gui.clickSlot(40, 0, false); // the ryo goes in
        Gui.clickSlot(0, 0, false);
        host.key(256, true); // Escape closes it
        host.key(256, false);
        // Finding 5 ryo in slot 0 after reopening, on the server and on the client, shows the
        // wallet keeps its contents with the item stack.
        FreshGame.click(1); // opens again from the stack
        ItemStack held = ((FrogWalletContainer) host.player.f_36096_).f_38839_.get(0).m_7993_();
        assertEquals(5, held.m_41613_());
        assertSame(ModItems.RYO.get(), held.m_41720_());
        assertEquals(5, Gui.clientMenu().f_38839_.get(0).m_7993_().m_41613_());
    }
}
