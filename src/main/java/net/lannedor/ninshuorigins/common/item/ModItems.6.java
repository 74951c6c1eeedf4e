package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiHatItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiRobeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BorutoShinoGlasses;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.DosuArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.FourthRaikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadbandItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HinataArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoPajamasArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NejiShippudenArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SandJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamHatItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamOutfitItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinigamiMaskItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinoGlasses;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShippudenShinoArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.StarJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiramaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TsunadeArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.UtakataArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.WeightedBootsItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.AmekageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.MizukageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.OtogakeArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.Gekkoran;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BenihisagoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BloodyMacheteItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChiliBombItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FumaShurikenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GiantShurikenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KamuiShurikenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KokinjoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MacheteItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MakibishiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MarrowReaverItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.NuibariItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OcarinaItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.PitchforkItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.RetractableSpearItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShurikenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SixPathsStaffOneItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SmokeBombItem;

/**
 * Registers the mod's items with the game's registry: weapons, armor and
 * block items, each built with its item constructor and stack size.
 */
public class ModItems {
    /**
     * This namespace is prefixed to every name below, so "weapon_nuibari" becomes
     * "ninshuorigins:weapon_nuibari". Names must be lower-case resource paths and unique within
     * this register, because a repeated name makes DeferredRegister throw. Renaming an entry
     * changes its saved id, so stacks already stored in worlds under the old id no longer resolve.
     * The items are only built once the item registry event has run; until then, get() on any
     * RegistryObject here throws.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");



    // WEAPONS
    public static final RegistryObject<Item> WEAPON_SIXPATHSTAFFONE = ITEMS.register("weapon_sixpathstaffone",
            SixPathsStaffOneItem :: new);
    /**
     * Entries registered with a constructor reference pass no properties from here. Whatever
     * properties they get come from each class's no-argument constructor.
     */
    public static final RegistryObject<Item> WEAPON_NUIBARI = ITEMS.register("weapon_nuibari",
            NuibariItem::new);
    public static final RegistryObject<Item> WEAPON_PITCHFORK = ITEMS.register("weapon_pitchfork",
            PitchforkItem::new);
    public static final RegistryObject<Item> WEAPON_RETRACTABLESPEAR = ITEMS.register("weapon_retractablespear",
            RetractableSpearItem::new);
    public static final RegistryObject<Item> WEAPON_KOKINJO = ITEMS.register("weapon_kokinjo",
            KokinjoItem::new);
    public static final RegistryObject<Item> WEAPON_MACHETE = ITEMS.register("weapon_machete",
            MacheteItem::new);
    public static final RegistryObject<Item> WEAPON_MAKIBISHI = ITEMS.register("weapon_makibishi",
            MakibishiItem::new);
    public static final RegistryObject<Item> WEAPON_BENIHISAGO = ITEMS.register("weapon_benihisago",
            BenihisagoItem::new);
    public static final RegistryObject<Item> WEAPON_MACHETE_BLOODY = ITEMS.register("weapon_machete_bloody",
            BloodyMacheteItem::new);
    /**
     * The field name has an underscore that the id "weapon_kamuishuriken" lacks. Assets and saved
     * stacks follow the string.
     */
    public static final RegistryObject<Item> WEAPON_KAMUI_SHURIKEN = ITEMS.register("weapon_kamuishuriken",
            KamuiShurikenItem::new);
    public static final RegistryObject<Item> WEAPON_SHURIKEN = ITEMS.register("weapon_shuriken",
            () -> new ShurikenItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> WEAPON_GIANTSHURIKEN = ITEMS.register("weapon_giantshuriken",
            () -> new GiantShurikenItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WEAPON_FUMA_SHURIKEN = ITEMS.register("weapon_fumashuriken",
            FumaShurikenItem::new);
    public static final RegistryObject<Item> WEAPON_MARROW_REAVER = ITEMS.register("weapon_marrow_reaver",
            () -> new MarrowReaverItem());
    public static final RegistryObject<Item> WEAPON_SMOKEBOMB = ITEMS.register("weapon_smokebomb",
            () -> new SmokeBombItem(new Item.Properties().m_41487_(64)));
    /**
     * This uses the same class and properties as weapon_smokebomb above. Only the trailing 1
     * separates the two items, so dropping it makes this entry build exactly like the smoke bomb.
     */
    public static final RegistryObject<Item> WEAPON_POISONBOMB = ITEMS.register("weapon_poisonbomb",
            () -> new SmokeBombItem(new Item.Properties().m_41487_(64), 1));
    /**
     * The id is "ocarina", without the weapon_ prefix the field name suggests. Models, textures,
     * language keys and saved stacks follow the string, not the field.
     */
    public static final RegistryObject<Item> WEAPON_OCARINA = ITEMS.register("ocarina",
            () -> new OcarinaItem());






    // MISCELLANEOUS
    public static final RegistryObject<Item> WEAPON_CHILIBOMB = ITEMS.register("chilipepperbomb",
            () -> new ChiliBombItem(new Item.Properties().m_41487_(64)));
    /**
     * The block is looked up inside the supplier, not when the class loads. Suppliers only run
     * when the item registry fires, and Forge fills the block registry before the item registry.
     * Calling ModBlocks.GEKKORAN.get() outside the lambda would run during class initialization,
     * before the block exists, and RegistryObject.get() would throw.
     */
    public static final RegistryObject<Item> GEKKORAN = ITEMS.register("gekkoran",
            () -> new Gekkoran(ModBlocks.GEKKORAN.get(), new Item.Properties().m_41487_(64)));






    // ARMORS

    // Dosu Kinuta
    public static final RegistryObject<Item> ARMOR_DOSUHELMET = ITEMS.register("dosuhelmet", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Each set reuses one class for all its pieces. ArmorItem.Type picks the slot a piece is worn
     * in, and ArmorMaterials.IRON supplies the vanilla iron protection and durability for that
     * slot.
     */
    public static final RegistryObject<Item> ARMOR_DOSUCHESTPLATE = ITEMS.register("dosuchestplate", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_DOSULEGGINGS = ITEMS.register("dosuleggings", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Neji Shippuden
    public static final RegistryObject<Item> ARMOR_NEJISHIPPUDENCHESTPLATE = ITEMS.register("nejishippudenchestplate", () -> new NejiShippudenArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_NEJISHIPPUDENLEGGINGS = ITEMS.register("nejishippudenleggings", () -> new NejiShippudenArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Naruto Pajamas
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASHELMET = ITEMS.register("narutopajamashelmet", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASCHESTPLATE = ITEMS.register("narutopajamaschestplate", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASLEGGINGS = ITEMS.register("narutopajamasleggings", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Young Hinata
    public static final RegistryObject<Item> ARMOR_YOUNGHINATACHESTPLATE = ITEMS.register("younghinatachestplate", () -> new HinataArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    // Fourth Raikage
    public static final RegistryObject<Item> ARMOR_FOURTHRAIKAGECHESTPLATE = ITEMS.register("fourthraikagechestplate", () -> new FourthRaikageArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_FOURTHRAIKAGELEGGINGS = ITEMS.register("fourthraikageleggings", () -> new FourthRaikageArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Shippuden Shino
    public static final RegistryObject<Item> ARMOR_SHIPPUDENSHINOHELMET = ITEMS.register("shippudenshinohelmet", () -> new ShippudenShinoArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SHIPPUDENSHINOCHESTPLATE = ITEMS.register("shippudenshinochestplate", () -> new ShippudenShinoArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    // Utakata chestplate
    public static final RegistryObject<Item> ARMOR_UTAKATACHESTPLATE = ITEMS.register("utakatarobe", () -> new UtakataArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    // Boruto Shino Glasses
    public static final RegistryObject<Item> ARMOR_BORUTOSHINOGLASSES = ITEMS.register("borutoshinoglasses", () -> new BorutoShinoGlasses(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    // Shino Glasses
    public static final RegistryObject<Item> ARMOR_SHINOGLASSES = ITEMS.register("shinoglasses", () -> new ShinoGlasses(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    // Weighted Boots
    public static final RegistryObject<Item> ARMOR_WEIGHTEDBOOTS = ITEMS.register("weightedboots", () -> new WeightedBootsItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    // Scream
    public static final RegistryObject<Item> ARMOR_SCREAM_MASK = ITEMS.register("screammask", () -> new ScreamHatItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The Scream pieces use three different materials: JONIN for the mask, HOLLO here and
     * LEGWEIGHT for the leggings. Each piece takes its protection and durability from its own
     * material, not from a shared set material.
     */
    public static final RegistryObject<Item> ARMOR_SCREAM_CHESTPLATE = ITEMS.register("scream_chestplate", () -> new ScreamOutfitItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SCREAM_LEGGINGS = ITEMS.register("scream_leggings", () -> new ScreamOutfitItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Shinigami Mask
    public static final RegistryObject<Item> ARMOR_SHINIGAMI_MASK = ITEMS.register("shinigamimask", () -> new ShinigamiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    // Akatsuki
    public static final RegistryObject<Item> ARMOR_AKATSUKIHAT = ITEMS.register("akatsukihat", () -> new AkatsukiHatItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Unlike the other armor, the robes skip m_41487_ and keep the Item.Properties defaults. Apart
     * from the name, the trailing int is the only thing that tells the four robes apart. The
     * values are 0, 1, 2 and 12, not a contiguous range, so a new robe needs its own value as well
     * as its own name.
     */
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE = ITEMS.register("akatsuki_robe", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 0));
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_WHITE = ITEMS.register("akatsuki_robe_white", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 1));
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_CHRISTMAS = ITEMS.register("akatsuki_robe_christmas", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 2));
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_CAPEVERDE = ITEMS.register("akatsuki_robe_capeverde", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 12));

    // Star Jonin
    public static final RegistryObject<Item> ARMOR_STARJONIN_CHESTPLATE = ITEMS.register("starjonin_chestplate", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_STARJONIN_LEGGINGS = ITEMS.register("starjonin_leggings", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_STARJONIN_BOOTS = ITEMS.register("starjonin_boots", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    // Sand Jonin
    public static final RegistryObject<Item> ARMOR_SANDJONIN_HELMET = ITEMS.register("sandjonin_helmet", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SANDJONIN_CHESTPLATE = ITEMS.register("sandjonin_chestplate", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SANDJONIN_LEGGINGS = ITEMS.register("sandjonin_leggings", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Kage
    public static final RegistryObject<Item> ARMOR_AMEKAGE_HELMET = ITEMS.register("amekage_helmet", () -> new AmekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_AMEKAGE_CHESTPLATE = ITEMS.register("amekage_chestplate", () -> new AmekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * Leggings in each kage set take KAGELEG instead of KAGE, which the helmet and chestplate use.
     * The mizukage and otogake sets below follow the same split.
     */
    public static final RegistryObject<Item> ARMOR_AMEKAGE_LEGGINGS = ITEMS.register("amekage_leggings", () -> new AmekageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_HELMET = ITEMS.register("mizukage_helmet", () -> new MizukageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_CHESTPLATE = ITEMS.register("mizukage_chestplate", () -> new MizukageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_LEGGINGS = ITEMS.register("mizukage_leggings", () -> new MizukageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_OTOGAKE_HELMET = ITEMS.register("otogake_helmet", () -> new OtogakeArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_OTOGAKE_CHESTPLATE = ITEMS.register("otogake_chestplate", () -> new OtogakeArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_OTOGAKE_LEGGINGS = ITEMS.register("otogake_leggings", () -> new OtogakeArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Tsunade
    public static final RegistryObject<Item> ARMOR_TSUNADE_CHESTPLATE = ITEMS.register("tsunade_chestplate", () -> new TsunadeArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Tsunade pieces differ in material: ANBUCHEST for the chestplate and NARSAS for the
     * leggings.
     */
    public static final RegistryObject<Item> ARMOR_TSUNADE_LEGGINGS = ITEMS.register("tsunade_leggings", () -> new TsunadeArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Tobirama
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_HELMET = ITEMS.register("tobirama_helmet", () -> new TobiramaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The Tobirama chestplate uses LEE, while the helmet and leggings use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_CHESTPLATE = ITEMS.register("tobirama_chestplate", () -> new TobiramaArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_LEGGINGS = ITEMS.register("tobirama_leggings", () -> new TobiramaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Headbands
    public static final RegistryObject<Item> ARMOR_ALLIED_HEADBAND = ITEMS.register("allied_headband", () -> new HeadbandItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1), "alliedshinobiforces"));
    /**
     * Both headbands share a class, a material and a slot. Only the trailing string and the id
     * differ, so each new headband needs its own string here as well as its own name.
     */
    public static final RegistryObject<Item> ARMOR_AMEGAKURE_HEADBAND = ITEMS.register("amegakure_headband", () -> new HeadbandItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1), "ame"));
}
