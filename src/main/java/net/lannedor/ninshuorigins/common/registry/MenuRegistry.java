/*
 * Declares every menu type of the mod in one deferred register under the "ninshuorigins" namespace
 * and, on the client, pairs each menu type with a factory that builds its screen. register
 * attaches the deferred register to the mod event bus. registerClient reads each RegistryObject
 * with get(), so it must run after the menu types are registered, and it receives the client setup
 * event. Each menu type comes from IForgeMenuType.create, whose factory gets the window id, the
 * player inventory and a buffer of extra data, so each container constructor referenced here must
 * accept those three arguments.
 */
package net.lannedor.ninshuorigins.common.registry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.client.gui.screens.ATMScreen;
import net.lannedor.ninshuorigins.client.gui.screens.AccessoryScreen;
import net.lannedor.ninshuorigins.client.gui.screens.ArmorTableScreen;
import net.lannedor.ninshuorigins.client.gui.screens.CustomizationScreen;
import net.lannedor.ninshuorigins.client.gui.screens.DnaScreen;
import net.lannedor.ninshuorigins.client.gui.screens.EyeScreen;
import net.lannedor.ninshuorigins.client.gui.screens.FrogWalletScreen;
import net.lannedor.ninshuorigins.client.gui.screens.MainMenuScreen;
import net.lannedor.ninshuorigins.client.gui.screens.QuestScreen;
import net.lannedor.ninshuorigins.client.gui.screens.ReleasesScreen;
import net.lannedor.ninshuorigins.client.gui.screens.StoryModeScreen;
import net.lannedor.ninshuorigins.common.gui.accessory.AccessoryContainer;
import net.lannedor.ninshuorigins.common.gui.armortable.ArmorTableMenu;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;
import net.lannedor.ninshuorigins.common.gui.customization.CustomizationContainer;
import net.lannedor.ninshuorigins.common.gui.dna.DNAContainer;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.gui.mainmenu.MainMenuContainer;
import net.lannedor.ninshuorigins.common.gui.quest.QuestContainer;
import net.lannedor.ninshuorigins.common.gui.release.ReleasesContainer;
import net.lannedor.ninshuorigins.common.gui.story.StoryModeContainer;
import net.lannedor.ninshuorigins.common.gui.wallet.FrogWalletContainer;

public class MenuRegistry {

    /**
     * The register's type is Registries.f_256798_; the string ids given to register below become
     * each menu type's path in the namespace, so renaming one changes its registered id.
     */
    private static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.f_256798_, "ninshuorigins");


    /**
     * Each supplier below runs only when the register fires, so these RegistryObjects stay empty
     * until then.
     */
    public static RegistryObject<MenuType<ReleasesContainer>> RELEASE_MENU =
            MENU_TYPES.register("releases_container",
                    () -> IForgeMenuType.create(ReleasesContainer::new));

    public static RegistryObject<MenuType<CustomizationContainer>> CUSTOMIZATION_MENU =
            MENU_TYPES.register("customization_container",
                    () -> IForgeMenuType.create(CustomizationContainer::new));

    public static RegistryObject<MenuType<MainMenuContainer>> MAIN_MENU =
            MENU_TYPES.register("mainmenu_container",
                    () -> IForgeMenuType.create(MainMenuContainer::new));

    public static final RegistryObject<MenuType<ATMMenu>> ATM_MENU =
            MENU_TYPES.register("atm_container",
                    () -> IForgeMenuType.create(ATMMenu::new));

    public static final RegistryObject<MenuType<ArmorTableMenu>> ARMOR_TABLE_MENU =
            MENU_TYPES.register("armor_table_container",
                    () -> IForgeMenuType.create(ArmorTableMenu::new));

    /**
     * The id "accessorymenu_container" does not follow the field name; anything that refers to
     * this menu by id must use this exact string.
     */
    public static RegistryObject<MenuType<AccessoryContainer>> ACCESSORY_MENU =
            MENU_TYPES.register("accessorymenu_container",
                    () -> IForgeMenuType.create(AccessoryContainer::new));

    public static RegistryObject<MenuType<EyeContainer>> EYE_MENU =
            MENU_TYPES.register("eye_container",
                    () -> IForgeMenuType.create(EyeContainer::new));

    public static RegistryObject<MenuType<QuestContainer>> QUEST_MENU =
            MENU_TYPES.register("quest_container",
                    () -> IForgeMenuType.create(QuestContainer::new));

    public static RegistryObject<MenuType<StoryModeContainer>> STORYMODE_MENU =
            MENU_TYPES.register("storymode_container",
                    () -> IForgeMenuType.create(StoryModeContainer::new));

    public static RegistryObject<MenuType<DNAContainer>> DNA_MENU =
            MENU_TYPES.register("dna_container",
                    () -> IForgeMenuType.create(DNAContainer::new));

    /**
     * Being last among the fields gives this menu no special place; registerClient pairs each
     * field by reference, not by position.
     */
    public static RegistryObject<MenuType<FrogWalletContainer>> FROGWALLET_MENU =
            MENU_TYPES.register("frogwallet_container",
                    () -> IForgeMenuType.create(FrogWalletContainer::new));

    public static void register(IEventBus bus) {
        MENU_TYPES.register(bus);
    }

    /**
     * Each call links one menu type to a screen constructor taking the menu, the player's
     * inventory and the title. All eleven menu types declared above get a screen here, in an order
     * that differs from the field order without changing any pairing.
     */
    public static void registerClient(FMLClientSetupEvent event) {
        // get() fails if the menu type is not registered yet, which is why this method belongs to
        // client setup after registration.
        MenuScreens.m_96206_(RELEASE_MENU.get(), (menu, inventory, title) ->
                new ReleasesScreen(menu, inventory, title));

        MenuScreens.m_96206_(ATM_MENU.get(), (menu, inventory, title) ->
                new ATMScreen(menu, inventory, title));

        MenuScreens.m_96206_(ARMOR_TABLE_MENU.get(), (menu, inventory, title) ->
                new ArmorTableScreen(menu, inventory, title));

        MenuScreens.m_96206_(CUSTOMIZATION_MENU.get(), (menu, inventory, title) ->
                new CustomizationScreen(menu, inventory, title));

        MenuScreens.m_96206_(ACCESSORY_MENU.get(), (menu, inventory, title) ->
                new AccessoryScreen(menu, inventory, title));

        MenuScreens.m_96206_(MAIN_MENU.get(), (menu, inventory, title) ->
                new MainMenuScreen(menu, inventory, title));

        MenuScreens.m_96206_(EYE_MENU.get(), (menu, inventory, title) ->
                new EyeScreen(menu, inventory, title));

        MenuScreens.m_96206_(QUEST_MENU.get(), (menu, inventory, title) ->
                new QuestScreen(menu, inventory, title));

        MenuScreens.m_96206_(FROGWALLET_MENU.get(), (menu, inventory, title) ->
                new FrogWalletScreen(menu, inventory, title));

        MenuScreens.m_96206_(DNA_MENU.get(), (menu, inventory, title) ->
                new DnaScreen(menu, inventory, title));

        // A new menu type needs both a field above and a line here, otherwise this method gives it
        // no screen.
        MenuScreens.m_96206_(STORYMODE_MENU.get(), (menu, inventory, title) ->
                new StoryModeScreen(menu, inventory, title));
    }
}
