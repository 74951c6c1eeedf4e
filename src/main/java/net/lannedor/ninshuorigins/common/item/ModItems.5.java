package net.lannedor.ninshuorigins.common.item;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.PresentBoxItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.ChipsItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.ChocolatecoveredbananaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.CinnamonbunsItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.DangoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.GingerbreadItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.HotchocolateItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.OnigiriItem;
import net.lannedor.ninshuorigins.common.item.geckolib.food.RamenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.FrogWalletItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBellsItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.KakashiBookItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.NinjaGuideBookItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SageScrollItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SakeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoneOfGelelItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoryBookItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.AdamantineStaffItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BashosenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BoneSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BubblePipeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BuckingKnifeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChakraRodItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawGrappleItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ConchShellMaceItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DaruiSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DemonicFluteItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DragonBladeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FireSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FreddyClawItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GunbaiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HashiramaSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HidanScytheItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HiramekareiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KabutowariHammerItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KatanaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KibabladeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KnifeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KnightSword;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KonohaChakraBladeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KubikiribochoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KumogakureSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KunaiBladeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KurosawaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KusanagiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MadaraScytheItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OrochimaruKusanagiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.RaijinItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SamehadaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ScissorPinchersItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShibukiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShichiseikenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShuiguStaffItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SixPathsStaffTwoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SnowboardItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SpearOfShukakuItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.StoneSwordItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagVariant;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TemariFanItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TonfaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TruthSeekingStaffItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.UmbrellaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.WaterHarpoonItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.WhiteLightChakraItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.WristSmokeLauncherItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.YaguraStaffItem;
import net.lannedor.ninshuorigins.common.item.release.biju.ChomeiLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.GyukiLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.JuubiLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.KuramaLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.SaikenLearnerItem;
import net.lannedor.ninshuorigins.common.item.weapon.KunaiItem;

/**
 * Registry names are written into saved worlds and inventories. Renaming one loses existing stacks
 * stored under the old name, while field names can change freely. Names must be unique within
 * ITEMS, since a repeat is rejected at register time. They may use only lowercase letters, digits,
 * underscores, dots, dashes and slashes.
 */
public class ModItems {
    /**
     * Nothing in this class is registered until ITEMS is attached to the mod event bus. Until the
     * item registry event has run, every RegistryObject here has no value for get() to return. The
     * namespace prefixes every name below, so "ramen" is saved as ninshuorigins:ramen.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

    /**
     * The block is looked up inside the supplier, not in the field initializer, because Forge
     * fills the block registry before the item registry. Calling ModBlocks.SUMMONING_SCROLL.get()
     * while this class loads would find no block yet. This entry and SUMMONINGSCROLL below wrap
     * the same block, but with different item classes and different m_41487_ values, so they are
     * two separate items.
     */
    public static final RegistryObject<Item> SUMMONING_SCROLL = ITEMS.register("summoningscroll_block",
            () -> new PresentBoxItem(ModBlocks.SUMMONING_SCROLL.get(),
                    new Item.Properties().m_41487_(64)));

    /**
     * These constructor references take no arguments, so the properties of the learner items are
     * chosen inside their own classes rather than here.
     */
    public static final RegistryObject<Item> RELEASE_SAIKEN  = ITEMS.register("release_saiken",
            SaikenLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_CHOMEI = ITEMS.register("release_chomei",
            ChomeiLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_GYUKI = ITEMS.register("release_gyuki",
            GyukiLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_KURAMA = ITEMS.register("release_kurama",
            KuramaLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_JUUBI = ITEMS.register("release_juubi",
            JuubiLearnerItem::new);

    /**
     * Each supplier runs once, during the registry event, and must build a new object. The
     * registry maps one object to one name, so an instance cannot be shared between two entries.
     */
    public static final RegistryObject<Item> SAGESCROLL = ITEMS.register("sagescroll",
            () -> new SageScrollItem(new Item.Properties().m_41487_(1)));
    /**
     * The field is FROGWALLET, but the id is "froggywallet".
     */
    public static final RegistryObject<Item> FROGWALLET = ITEMS.register("froggywallet",
            () -> new FrogWalletItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> STONEOFGELEL = ITEMS.register("stoneofgelel",
            () -> new StoneOfGelelItem(new Item.Properties().m_41487_(1)));
    /**
     * This shares ModBlocks.SUMMONING_SCROLL with SUMMONING_SCROLL above. The two constants differ
     * only by an underscore, while their registry names are "summoningscroll" and
     * "summoningscroll_block", so check which one a caller means.
     */
    public static final RegistryObject<Item> SUMMONINGSCROLL = ITEMS.register("summoningscroll",
            () -> new SummoningScrollItem(ModBlocks.SUMMONING_SCROLL.get(),
                    new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> NINJA_GUIDE = ITEMS.register("ninja_guide",
            () -> new NinjaGuideBookItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> STORYBOOK = ITEMS.register("storybook",
            () -> new StoryBookItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> KAKASHIBOOK = ITEMS.register("kakashibook",
            () -> new KakashiBookItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> KAKASHI_BELLS = ITEMS.register("kakashi_bells",
            () -> new KakashiBellsItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SAKE = ITEMS.register("sake",
            () -> new SakeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RAMEN = ITEMS.register("ramen",
            () -> new RamenItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> DANGO = ITEMS.register("dango",
            () -> new DangoItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> GINGERBREAD = ITEMS.register("gingerbread",
                    () -> new GingerbreadItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> CINNAMONBUNS = ITEMS.register("cinnamonbuns",
            () -> new CinnamonbunsItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> CHOCOLATECOVEREDBANANA = ITEMS.register("chocolatecoveredbanana",
            () -> new ChocolatecoveredbananaItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> HOTCHOCOLATE = ITEMS.register("hotchocolate",
            () -> new HotchocolateItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> ONIGIRI = ITEMS.register("onigiri",
            () -> new OnigiriItem(new Item.Properties().m_41487_(64)));
    /**
     * CHIPS passes m_41487_(1), unlike the other food entries except SAKE, which pass 64.
     */
    public static final RegistryObject<Item> CHIPS = ITEMS.register("chips",
            () -> new ChipsItem(new Item.Properties().m_41487_(1)));

    /**
     * A no-argument constructor like this one sets up its own Item.Properties. To change its
     * m_41487_ value, edit the item class, not this line.
     */
    public static final RegistryObject<Item> WEAPON_SHIBUKI = ITEMS.register("weapon_shibuki",
            () -> new ShibukiItem());
    public static final RegistryObject<Item> WEAPON_TONFA = ITEMS.register("weapon_tonfa",
            () -> new TonfaItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_KNIFE = ITEMS.register("weapon_knife",
            () -> new KnifeItem(new Item.Properties().m_41487_(1)));
    /**
     * This uses the same class as weapon_knife, and the extra true argument is the only
     * difference. The variant still needs its own registry name, because one class can back
     * several entries.
     */
    public static final RegistryObject<Item> WEAPON_KNIFE_BLOODY = ITEMS.register("weapon_knife_bloody",
            () -> new KnifeItem(new Item.Properties().m_41487_(1), true));
    /**
     * The kunai entries pass m_41487_(64), while almost every other weapon passes 1. Copying a
     * neighbouring line therefore changes this value.
     */
    public static final RegistryObject<Item> WEAPON_KUNAI = ITEMS.register("weapon_kunai",
            () -> new KunaiItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> WEAPON_KNIGHTSWORD = ITEMS.register("weapon_knightsword",
            () -> new KnightSword(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_BUCKINGKNIFE = ITEMS.register("weapon_buckingknife",
            () -> new BuckingKnifeItem(new Item.Properties().m_41487_(1)));
    /**
     * This follows the same pattern as weapon_knife_bloody: it is the same class as
     * weapon_buckingknife, with true as the only difference.
     */
    public static final RegistryObject<Item> WEAPON_BUCKINGKNIFE_BLOODY = ITEMS.register("weapon_buckingknife_bloody",
            () -> new BuckingKnifeItem(new Item.Properties().m_41487_(1), true));
    public static final RegistryObject<Item> WEAPON_GUNBAI = ITEMS.register("weapon_gunbai",
            () -> new GunbaiItem());
    public static final RegistryObject<Item> WEAPON_KUNAIBLADE = ITEMS.register("weapon_kunaiblade",
            () -> new KunaiBladeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_HASHIRAMASWORD = ITEMS.register("weapon_hashiramasword",
            () -> new HashiramaSwordItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_DARUISWORD = ITEMS.register("weapon_daruisword",
            () -> new DaruiSwordItem());
    public static final RegistryObject<Item> WEAPON_DRAGONBLADE = ITEMS.register("weapon_dragonblade",
            () -> new DragonBladeItem());
    public static final RegistryObject<Item> WEAPON_KONOHACHAKRABLADE = ITEMS.register("weapon_konohachakrablade",
                    () -> new KonohaChakraBladeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_SHUIGUSTAFF = ITEMS.register("weapon_shuigustaff",
            () -> new ShuiguStaffItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_SCISSORPINCHERS = ITEMS.register("weapon_scissorpinchers",
            () -> new ScissorPinchersItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_FREDDYCLAW = ITEMS.register("weapon_freddyclaw",
            () -> new FreddyClawItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_CLAW = ITEMS.register("weapon_claw",
                    () -> new ClawItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_CLAWGRAPPLE = ITEMS.register("weapon_clawgrapple",
            () -> new ClawGrappleItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_TEMARIFAN = ITEMS.register("weapon_temarifan",
                    () -> new TemariFanItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_BASHOSEN = ITEMS.register("weapon_bashosen",
                    () -> new BashosenItem());
    public static final RegistryObject<Item> WEAPON_HIRAMEKAREI = ITEMS.register("weapon_hiramekarei",
                    () -> new HiramekareiItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_KUBIKIRIBOCHO = ITEMS.register("weapon_kubikiribocho",
            () -> new KubikiribochoItem());
    public static final RegistryObject<Item> WEAPON_KABUTOWARIHAMMER = ITEMS.register("weapon_kabutowarihammer",
            () -> new KabutowariHammerItem(new Item.Properties().m_41487_(1)));
    /**
     * The field is spelled WEAPON_KUSINAGI, but the saved id is ninshuorigins:weapon_kusanagi.
     * Search by the string when matching assets or data.
     */
    public static final RegistryObject<Item> WEAPON_KUSINAGI = ITEMS.register("weapon_kusanagi",
            () -> new KusanagiItem());
    public static final RegistryObject<Item> WEAPON_KUROSAWA = ITEMS.register("weapon_kurosawa",
            () -> new KurosawaItem());
    public static final RegistryObject<Item> WEAPON_KUMOGAKURESWORD = ITEMS.register("weapon_kumogakuresword",
            () -> new KumogakureSwordItem());
    public static final RegistryObject<Item> WEAPON_KIBABLADE = ITEMS.register("weapon_kibablade",
            () -> new KibabladeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_WHITELIGHTCHAKRA = ITEMS.register("weapon_whitelightchakra",
            () -> new WhiteLightChakraItem());
    /**
     * The field name WEAPON_MADARA is shorter than its id, "weapon_madarascythe".
     */
    public static final RegistryObject<Item> WEAPON_MADARA = ITEMS.register("weapon_madarascythe",
            () -> new MadaraScytheItem());
    public static final RegistryObject<Item> WEAPON_SHICHISEIKEN = ITEMS.register("weapon_shichiseiken",
            () -> new ShichiseikenItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_CHAKRAROD = ITEMS.register("weapon_chakrarod",
            () -> new ChakraRodItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_BONESWORD = ITEMS.register("weapon_bonesword",
            () -> new BoneSwordItem());
    public static final RegistryObject<Item> WEAPON_CONCHSHELLMACE = ITEMS.register("weapon_conchshellmace",
            () -> new ConchShellMaceItem(new Item.Properties().m_41487_(1)));
    /**
     * The field says RAIJINKUNAI, the class is RaijinItem and the id is "weapon_raijinkunai". All
     * three refer to this single entry.
     */
    public static final RegistryObject<Item> WEAPON_RAIJINKUNAI = ITEMS.register("weapon_raijinkunai",
            () -> new RaijinItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> WEAPON_ADAMANTINESTAFF = ITEMS.register("weapon_adamantinestaff",
            () -> new AdamantineStaffItem());
    public static final RegistryObject<Item> WEAPON_OROCHIMARUKUSANAGI = ITEMS.register("weapon_orochimarukusanagi",
            () -> new OrochimaruKusanagiItem());
    /**
     * Both tag entries use TagItem and differ only in TagVariant. A new TagVariant value is not
     * registered by itself; it needs its own entry here with a unique name.
     */
    public static final RegistryObject<Item> WEAPON_EXPLOSIVETAG = ITEMS.register("weapon_explosivetag",
            () -> new TagItem(new Item.Properties().m_41487_(64), TagVariant.EXPLOSIVE));
    public static final RegistryObject<Item> WEAPON_HEALINGTAG = ITEMS.register("weapon_healingtag",
            () -> new TagItem(new Item.Properties().m_41487_(64), TagVariant.HEALING));
    public static final RegistryObject<Item> WEAPON_HIDANSCYTHE = ITEMS.register("weapon_hidanscythe",
            () -> new HidanScytheItem(new Item.Properties().m_41487_(1)));
    /**
     * Without a Variant this is the plain katana. The three entries below reuse KatanaItem with a
     * Variant, and each keeps its own registry name.
     */
    public static final RegistryObject<Item> WEAPON_KATANA = ITEMS.register("weapon_katana",
                    () -> new KatanaItem());
    public static final RegistryObject<Item> WEAPON_KAKASHIKATANA = ITEMS.register("weapon_kakashikatana",
            () -> new KatanaItem(KatanaItem.Variant.KAKASHI));
    public static final RegistryObject<Item> WEAPON_DARUIKATANA = ITEMS.register("weapon_daruikatana",
            () -> new KatanaItem(KatanaItem.Variant.DARUI));
    public static final RegistryObject<Item> WEAPON_NARUTOKATANA = ITEMS.register("weapon_narutokatana",
            () -> new KatanaItem(KatanaItem.Variant.NARUTO));
    public static final RegistryObject<Item> WEAPON_SAMEHADA = ITEMS.register("weapon_samehada",
            () -> new SamehadaItem());
    public static final RegistryObject<Item> WEAPON_DEMONICFLUTE = ITEMS.register("weapon_demonicflute",
            () -> new DemonicFluteItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_FIRESWORD = ITEMS.register("weapon_firesword",
            () -> new FireSwordItem());
    public static final RegistryObject<Item> WEAPON_STONESWORD = ITEMS.register("weapon_stonesword",
            () -> new StoneSwordItem());
    public static final RegistryObject<Item> WEAPON_BUBBLEPIPE = ITEMS.register("weapon_bubblepipe",
            () -> new BubblePipeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_TRUTHSEEKINGSTAFF = ITEMS.register("weapon_truthseekingstaff",
            () -> new TruthSeekingStaffItem(new Item.Properties().m_41487_(1)));
    /**
     * The id follows the field spelling "sixpathstafftwo", not the class name
     * SixPathsStaffTwoItem.
     */
    public static final RegistryObject<Item> WEAPON_SIXPATHSTAFFTWO = ITEMS.register("weapon_sixpathstafftwo",
            () -> new SixPathsStaffTwoItem());

    public static final RegistryObject<Item> WEAPON_SNOWBOARD = ITEMS.register("weapon_snowboard",
            () -> new SnowboardItem());
    public static final RegistryObject<Item> WEAPON_SPEAR_OF_SHUKAKU = ITEMS.register("weapon_spearofshukaku",
            () -> new SpearOfShukakuItem());
    public static final RegistryObject<Item> WEAPON_WATER_HARPOON = ITEMS.register("weapon_waterharpoon",
                    () -> new WaterHarpoonItem());
    public static final RegistryObject<Item> WEAPON_UMBRELLA = ITEMS.register("weapon_umbrella",
            () -> new UmbrellaItem());
    public static final RegistryObject<Item> WEAPON_WRIST_SMOKE_LAUNCHER = ITEMS.register("weapon_wristsmokelauncher",
                    () -> new WristSmokeLauncherItem());
    public static final RegistryObject<Item> WEAPON_YAGURA_STAFF = ITEMS.register("weapon_yagurastaff",
                    () -> new YaguraStaffItem());

}
