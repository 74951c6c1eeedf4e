package net.lannedor.ninshuorigins.common.item;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.PresentBoxItem;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.item.cheat.CurseMarkProgressionItem;
import net.lannedor.ninshuorigins.common.item.cheat.JpItem;
import net.lannedor.ninshuorigins.common.item.cheat.PredatorMarkingWandItem;
import net.lannedor.ninshuorigins.common.item.cheat.SpItem;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.item.dna.SyringeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ByakuganVisionArmor;
import net.lannedor.ninshuorigins.common.item.geckolib.currency.YenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.forms.FirstFormArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.forms.SecondFormArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.forms.ShukakuFullHalfItem;
import net.lannedor.ninshuorigins.common.item.geckolib.forms.ThirdFormArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.IntelScrollItem;
import net.lannedor.ninshuorigins.common.item.geckolib.test.DojutsuArmorItem;
import net.lannedor.ninshuorigins.common.item.hair.HairItem;
import net.lannedor.ninshuorigins.common.item.misc.Blood;
import net.lannedor.ninshuorigins.common.item.misc.Cells;
import net.lannedor.ninshuorigins.common.item.misc.DNABottle;
import net.lannedor.ninshuorigins.common.item.misc.EmptyDNABottle;
import net.lannedor.ninshuorigins.common.item.misc.EthidiumBromineItem;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;
import net.lannedor.ninshuorigins.common.item.misc.FluffItem;
import net.lannedor.ninshuorigins.common.item.misc.HeavenEarthScroll;
import net.lannedor.ninshuorigins.common.item.misc.PaddedFabricItem;
import net.lannedor.ninshuorigins.common.item.misc.RawDNAItem;
import net.lannedor.ninshuorigins.common.item.misc.YarnSpoolItem;
import net.lannedor.ninshuorigins.common.item.randomizer.AffiliationRandomizerItem;
import net.lannedor.ninshuorigins.common.item.randomizer.ClanRandomizerItem;
import net.lannedor.ninshuorigins.common.item.randomizer.VillageRandomizerItem;
import net.lannedor.ninshuorigins.common.item.starter.ScissorItem;
import net.lannedor.ninshuorigins.common.item.starter.StarterItem;

/**
 * Holds every item of the mod. Nothing is built while this class loads: each register call only
 * records a name and a supplier. The supplier runs later, once ITEMS has been attached to the mod
 * event bus and Forge fires item registration. "unused" is suppressed because many fields are
 * never read. The register call in the static initializer is what makes an entry exist, so a field
 * can stay unreferenced and its item still registers.
 */
@SuppressWarnings("unused")
public class ModItems {
    /**
     * Must stay the first field. Static initializers run top to bottom, so any register call
     * placed above this line would hit a null ITEMS and fail with a NullPointerException while the
     * class loads. Every name below becomes "ninshuorigins:<name>". Names must be lowercase
     * ResourceLocation paths and unique within this register, since DeferredRegister rejects a
     * second entry with the same name.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");
    /**
     * Registry names are what worlds store for item stacks. Renaming a string here makes stacks
     * saved under the old name unresolvable in existing worlds. Renaming the Java field is
     * harmless.
     */
    public static final RegistryObject<Item> DOJUTSU_MODEL = ITEMS.register("dojutsu_model",
            () -> new DojutsuArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> STARTER_ITEM = ITEMS.register("starter_item",
            () -> new StarterItem(new Item.Properties()));
    public static final RegistryObject<Item> STEEL_INGOT = ITEMS.register("steel_ingot",
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> YARN_SPOOL = ITEMS.register("yarn_spool",
         () -> new YarnSpoolItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> FABRIC = ITEMS.register("fabric",
            () -> new FabricItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> PADDED_FABRIC = ITEMS.register("padded_fabric",
            () -> new PaddedFabricItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> FLUFF = ITEMS.register("fluff",
            () -> new FluffItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> STEEL_LINING = ITEMS.register("steel_lining",
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> LEATHER_STRIP = ITEMS.register("leather_strip",
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> GLASS_LENS = ITEMS.register("glass_lens",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * ModBlocks.RICE_PLANT.get() is only valid inside the supplier. Forge registers blocks before
     * items, so the block exists by the time this runs. Calling get() in a field initializer would
     * run at class load, before any block is registered, and fail.
     */
    public static final RegistryObject<Item> RICE_SEEDS = ITEMS.register("rice_seeds",
            () -> new ItemNameBlockItem((Block) ModBlocks.RICE_PLANT.get(), new Item.Properties().m_41487_(64)));
    /**
     * register is generic over the item subtype, so this entry can be typed as BlockItem while the
     * rest use Item. Code reading this field gets a BlockItem without a cast.
     */
    public static final RegistryObject<BlockItem> TAIJUTSU_MAT = ITEMS.register("taijutsu_mat",
            () -> new BlockItem((Block) ModBlocks.TAIJUTSU_MAT.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> RANDOMIZER_VILLAGE = ITEMS.register("randomizer_village",
            () -> new VillageRandomizerItem(new Item.Properties()));
    public static final RegistryObject<Item> RANDOMIZER_AFFILIATION = ITEMS.register("randomizer_affiliation",
            () -> new AffiliationRandomizerItem(new Item.Properties()));
    public static final RegistryObject<Item> RANDOMIZER_CLAN = ITEMS.register("randomizer_clan",
            () -> new ClanRandomizerItem(new Item.Properties()));
    //---------------------------------HAIR MODELS-------------
    public static final RegistryObject<Item> HAIR_HIMAWARI = ITEMS.register("hair_himawari", HairItem::new);
    /**
     * Each hair entry passes HairItem::new as the supplier, so HairItem needs a no-argument
     * constructor. Every name gets its own instance, built when the supplier runs.
     */
    public static final RegistryObject<Item> HAIR_HASHIRAMA = ITEMS.register("hair_hashirama", HairItem::new);
    public static final RegistryObject<Item> HAIR_HINATA = ITEMS.register("hair_hinata", HairItem::new);
    public static final RegistryObject<Item> HAIR_INO = ITEMS.register("hair_ino", HairItem::new);
    public static final RegistryObject<Item> HAIR_ITACHI = ITEMS.register("hair_itachi", HairItem::new);
    public static final RegistryObject<Item> HAIR_MINATO = ITEMS.register("hair_minato", HairItem::new);
    public static final RegistryObject<Item> HAIR_NARUTO = ITEMS.register("hair_naruto", HairItem::new);
    public static final RegistryObject<Item> HAIR_OBITO = ITEMS.register("hair_obito", HairItem::new);
    public static final RegistryObject<Item> HAIR_RIN = ITEMS.register("hair_rin", HairItem::new);
    public static final RegistryObject<Item> HAIR_SAKURA = ITEMS.register("hair_sakura", HairItem::new);
    public static final RegistryObject<Item> HAIR_SHIKAMARU = ITEMS.register("hair_shikamaru", HairItem::new);
    public static final RegistryObject<Item> HAIR_SHIZUNE = ITEMS.register("hair_shizune", HairItem::new);
    public static final RegistryObject<Item> HAIR_TEMARI = ITEMS.register("hair_temari", HairItem::new);
    public static final RegistryObject<Item> HAIR_TEN_TEN = ITEMS.register("hair_ten_ten", HairItem::new);
    public static final RegistryObject<Item> HAIR_TSUNADE = ITEMS.register("hair_tsunade", HairItem::new);
    public static final RegistryObject<Item> HAIR_ASURA = ITEMS.register("hair_asura", HairItem::new);
    public static final RegistryObject<Item> HAIR_INDRA = ITEMS.register("hair_indra", HairItem::new);
    public static final RegistryObject<Item> HAIR_KAKASHI = ITEMS.register("hair_kakashi", HairItem::new);
    public static final RegistryObject<Item> HAIR_OBITOLONG = ITEMS.register("hair_obitolong", HairItem::new);
    public static final RegistryObject<Item> HAIR_SASUKE = ITEMS.register("hair_sasuke", HairItem::new);
    public static final RegistryObject<Item> HAIR_MADARA = ITEMS.register("hair_madara", HairItem::new);
    public static final RegistryObject<Item> HAIR_MEI = ITEMS.register("hair_mei", HairItem::new);

    //----------------MONEY-----------------------------------
    public static final RegistryObject<Item> RYO =   ITEMS.register("ryo",
            () -> new YenItem(new Item.Properties().m_41487_(64), 1));
    /**
     * Every currency item uses YenItem and differs only in the second constructor argument: 1, 5,
     * 10, 20 or 50. A new denomination needs a new name and its own value. Two names sharing a
     * value would be distinct items carrying the same number.
     */
    public static final RegistryObject<Item> YEN_TWENTY =   ITEMS.register("yen_twenty",
            () -> new YenItem(new Item.Properties().m_41487_(64),20));
    public static final RegistryObject<Item> YEN_FIVE =   ITEMS.register("yen_five",
            () -> new YenItem(new Item.Properties().m_41487_(64), 5));
    public static final RegistryObject<Item> YEN_TEN =   ITEMS.register("yen_ten",
            () -> new YenItem(new Item.Properties().m_41487_(64), 10));
    public static final RegistryObject<Item> YEN_FIFTY =   ITEMS.register("yen_fifty",
            () -> new YenItem(new Item.Properties().m_41487_(64),50));

    public static final RegistryObject<Item> SCISSORS = ITEMS.register("scissors",
            () -> new ScissorItem(new Item.Properties()));
    public static final RegistryObject<Item> ETHIDIUM_BROMINE = ITEMS.register("ethidium_bromine",
            () -> new EthidiumBromineItem(new Item.Properties()));
    public static final RegistryObject<Item> RAW_DNA = ITEMS.register("raw_dna",
         () -> new RawDNAItem(new Item.Properties()));
    public static final RegistryObject<Item> CELLS = ITEMS.register("cells",
            () -> new Cells(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SYRINGE = ITEMS.register("syringe",
            () -> new SyringeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLOOD = ITEMS.register("blood",
             () -> new Blood(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> EMPTY_DNA_BOTTLE = ITEMS.register("empty_dna_bottle",
            () -> new EmptyDNABottle(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> DNA_BOTTLE = ITEMS.register("dna_bottle",
            () -> new DNABottle(new Item.Properties().m_41487_(64)));
    /**
     * Both scrolls share HeavenEarthScroll. The second argument, 0 here and 1 for the next entry,
     * is the only thing that separates them in this file, so the two values must stay different.
     */
    public static final RegistryObject<Item> HEAVEN_SCROLL = ITEMS.register("heaven_scroll",
            () -> new HeavenEarthScroll(new Item.Properties().m_41487_(64), 0));
    /**
     * The field is HELL_SCROLL but the registry name is "earth_scroll". Saved stacks and lookups
     * by name use "earth_scroll", so only the field can be renamed freely.
     */
    public static final RegistryObject<Item> HELL_SCROLL = ITEMS.register("earth_scroll",
         () -> new HeavenEarthScroll(new Item.Properties().m_41487_(64), 1));
    public static final RegistryObject<Item> INTEL_SCROLL = ITEMS.register("intelscroll",
            () -> new IntelScrollItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FLAMERASENGAN = ITEMS.register("flamerasengan",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RASENGAN = ITEMS.register("rasengan",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CHIDORI = ITEMS.register("chidori",
            () -> new Item(new Item.Properties().m_41487_(1)));
    // SP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_SP = ITEMS.register("five_sp", () -> new SpItem(new Item.Properties(),5));
    /**
     * The SP items differ only in the number passed to SpItem: 1, 5, 10, 25, 50 or 100.
     * Declaration order does not matter, since each entry is independent.
     */
    public static final RegistryObject<Item> FIFTY_SP = ITEMS.register("fifty_sp", () -> new SpItem(new Item.Properties(),50));
    public static final RegistryObject<Item> TWENTYFIVE_SP = ITEMS.register("twentyfive_sp", () -> new SpItem(new Item.Properties(),25));
    public static final RegistryObject<Item> TEN_SP = ITEMS.register("ten_sp", () -> new SpItem(new Item.Properties(),10));
    public static final RegistryObject<Item> ONE_SP = ITEMS.register("one_sp", () -> new SpItem(new Item.Properties(),1));
    public static final RegistryObject<Item> ONEHUNDRED_SP = ITEMS.register("onehundred_sp", () -> new SpItem(new Item.Properties(),100));

    // JP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_JP = ITEMS.register("five_jp", () -> new JpItem(new Item.Properties(),5));
    public static final RegistryObject<Item> FIFTY_JP = ITEMS.register("fifty_jp", () -> new JpItem(new Item.Properties(),50));
    public static final RegistryObject<Item> TWENTYFIVE_JP = ITEMS.register("twentyfive_jp", () -> new JpItem(new Item.Properties(),25));
    public static final RegistryObject<Item> TEN_JP = ITEMS.register("ten_jp", () -> new JpItem(new Item.Properties(),10));
    public static final RegistryObject<Item> ONE_JP = ITEMS.register("one_jp", () -> new JpItem(new Item.Properties(),1));
    public static final RegistryObject<Item> ONEHUNDRED_JP = ITEMS.register("onehundred_jp", () -> new JpItem(new Item.Properties(),100));

    // KP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_KP = ITEMS.register("five_kp", () -> new JpItem(new Item.Properties(),5));
    public static final RegistryObject<Item> FIFTY_KP = ITEMS.register("fifty_kp", () -> new JpItem(new Item.Properties(),50));
    public static final RegistryObject<Item> TWENTYFIVE_KP = ITEMS.register("twentyfive_kp", () -> new JpItem(new Item.Properties(),25));
    public static final RegistryObject<Item> TEN_KP = ITEMS.register("ten_kp", () -> new JpItem(new Item.Properties(),10));
    public static final RegistryObject<Item> ONE_KP = ITEMS.register("one_kp", () -> new JpItem(new Item.Properties(),1));
    public static final RegistryObject<Item> ONEHUNDRED_KP = ITEMS.register("onehundred_kp", () -> new JpItem(new Item.Properties(),100));

    /**
     * Both curse-mark items share CurseMarkProgressionItem. The Operation constant is what sets
     * them apart: GRANT_STAGE_ONE for this one and UPGRADE_STAGE_TWO for the next. The property
     * calls are chained on one Item.Properties, which is then handed to the item.
     */
    public static final RegistryObject<Item> CURSEMARK_STAGE_1_UNLOCK = ITEMS.register("cursemark_stage_1_unlock",
            () -> new CurseMarkProgressionItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    CurseMarkProgressionItem.Operation.GRANT_STAGE_ONE));
    public static final RegistryObject<Item> CURSEMARK_STAGE_2_UPGRADE = ITEMS.register("cursemark_stage_2_upgrade",
            () -> new CurseMarkProgressionItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    CurseMarkProgressionItem.Operation.UPGRADE_STAGE_TWO));
    public static final RegistryObject<Item> PREDATOR_MARKING_WAND = ITEMS.register("predator_marking_wand",
            () -> new PredatorMarkingWandItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HELMET_ITEM = ITEMS.register("helmet_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> CHESTPLATE_ITEM = ITEMS.register("chestplate_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> LEGGINGS_ITEM = ITEMS.register("leggings_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /**
     * Like the rice seeds, this reads ModBlocks inside the supplier so the block is already
     * registered. The registry name "presentbox" is independent of the block's own registry name.
     */
    public static final RegistryObject<Item> PRESENT_BOX_ITEM = ITEMS.register("presentbox",
            () -> new PresentBoxItem((Block) ModBlocks.PRESENTBOX.get(), new Item.Properties().m_41487_(64)));
    /**
     * Uses PresentBoxItem as well, but wraps ModBlocks.SUMMONING_SCROLL. The registry name is
     * "summoningscroll_block", not the field name.
     */
    public static final RegistryObject<Item> SUMMONING_SCROLL = ITEMS.register("summoningscroll_block",
            () -> new PresentBoxItem((Block) ModBlocks.SUMMONING_SCROLL.get(), new Item.Properties().m_41487_(64)));
    /**
     * The first, second and third form sets each register helmet, chestplate and leggings with
     * ModArmorMaterials.TEST. The ArmorItem.Type passed in decides which slot each piece fits. A
     * new piece needs its own unique name and a Type, and a set with no BOOTS entry simply has no
     * boots item.
     */
    public static final RegistryObject<Item> FIRST_FORM_HELMET_ITEM = ITEMS.register("first_form_helmet"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> FIRST_FORM_CHESTPLATE_ITEM = ITEMS.register("first_form_chestplate"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> FIRST_FORM_LEGGINGS_ITEM = ITEMS.register("first_form_leggings"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> SECOND_FORM_HELMET_ITEM = ITEMS.register("second_form_helmet"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> SECOND_FORM_CHESTPLATE_ITEM = ITEMS.register("second_form_chestplate"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> SECOND_FORM_LEGGINGS_ITEM = ITEMS.register("second_form_leggings"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> THIRD_FORM_HELMET_ITEM = ITEMS.register("third_form_helmet"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final RegistryObject<Item> THIRD_FORM_CHESTPLATE_ITEM = ITEMS.register("third_form_chestplate"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> THIRD_FORM_LEGGINGS_ITEM = ITEMS.register("third_form_leggings"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    /**
     * The Shukaku pair registers only a helmet and a chestplate.
     */
    public static final RegistryObject<Item> SHUKAKU_HALFNHALF_HELMET_ITEM = ITEMS.register("shukaku_halfnhalf_helmet"
            , () -> new ShukakuFullHalfItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> SHUKAKU_HALFNHALF_CHESTPLATE_ITEM = ITEMS.register("shukaku_halfnhalf_chestplate"
            , () -> new ShukakuFullHalfItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The Byakugan set is the only one here that registers all four slots, including BOOTS.
     */
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_CHESTPLATE = ITEMS.register("byakugan_chakra_points_chestplate"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_HELMET = ITEMS.register("byakugan_chakra_points_helmet"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_BOOTS = ITEMS.register("byakugan_chakra_points_boots"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_LEGS = ITEMS.register("byakugan_chakra_points_legs"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    //-----------DNA CLANS----------//

    public static final RegistryObject<Item> DNA_CLAN_ABURAME = ITEMS.register("dna_clan_aburame",
            () -> new DNA_Base(new Item.Properties(), DNA.Enum.ABURAME_CLAN));
    /**
     * Each clan DNA item is a DNA_Base tied to one DNA.Enum constant. A new clan needs its own
     * registry name and its matching constant.
     */
    public static final RegistryObject<Item> DNA_CLAN_AKADO = ITEMS.register("dna_clan_akado",
                     () -> new DNA_Base(new Item.Properties(), DNA.Enum.AKADO_CLAN));
}
