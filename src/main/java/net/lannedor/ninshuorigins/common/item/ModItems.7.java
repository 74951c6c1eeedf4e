package net.lannedor.ninshuorigins.common.item;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AsuraHeadwrapArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BasicClothingArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BlackShoesItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.CloudJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaaraArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadbandItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapBaseArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JiraiyaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroCM2Item;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KonohaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MightGuyArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MinatoArmor;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MistJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.OhnokiArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskHoodArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ReanimatedCloakArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakonukonCM2Item;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeCM2Item;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeShippudenItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScarecrowArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SnowJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SoundArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.StoneJoninArmor;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TayuyaCM2Item;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.UchihaRobeItem;

/**
 * Each public field resolves, after registration, to the one shared instance of its item. Other
 * code should compare against field.get() rather than build new items.
 */
public class ModItems {
    /**
     * Entries here are only suppliers. Each lambda runs once, when Forge fires the item registry
     * event for this register, so no item object exists while this class loads. Calling get() on
     * any field below before that event throws. Every registry name below becomes
     * "ninshuorigins:<name>".
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

    /**
     * The registry string, not the field name, is what saves, commands and model files use to find
     * an item. A field can be renamed freely, but changing a string leaves existing stacks in
     * worlds without an item. Each string must be unique in this register, or register() throws
     * while the class loads. A string may hold only lower-case letters, digits, "_", "-", "." and
     * "/", or the resource location built from it is rejected.
     */
    public static final RegistryObject<Item> ARMOR_STAR_HEADBAND= ITEMS.register("star_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"hoshi"));
    /**
     * All eight headbands share HEADBANDS, HELMET and HeadbandItem. Only the trailing string
     * passed to the constructor tells them apart, so two headbands with the same string would
     * differ in nothing but their registry name.
     */
    public static final RegistryObject<Item> ARMOR_IWAGAKURE_HEADBAND= ITEMS.register("iwagakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"iwa"));
    public static final RegistryObject<Item> ARMOR_KIRIGAKURE_HEADBAND= ITEMS.register("kirigakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"kiri"));
    public static final RegistryObject<Item> ARMOR_KONOHA_HEADBAND= ITEMS.register("konoha_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"konoha"));
    public static final RegistryObject<Item> ARMOR_KUMOGAKURE_HEADBAND= ITEMS.register("kumogakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"kumo"));
    public static final RegistryObject<Item> ARMOR_OTOGAKURE_HEADBAND= ITEMS.register("otogakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"oto"));
    public static final RegistryObject<Item> ARMOR_SUNAGAKURE_HEADBAND= ITEMS.register("sunagakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"suna"));
    public static final RegistryObject<Item> ARMOR_TAKIGAKURE_HEADBAND= ITEMS.register("takigakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"taki"));

    /* MINATO */
    public static final RegistryObject<Item> ARMOR_MINATO_CHESTPLATE= ITEMS.register("minato_chestplate",
            () -> new MinatoArmor(ModArmorMaterials.OBITO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * Material is picked per piece, not per set. The chestplate above uses OBITO and these
     * leggings use NARSAS, so pieces of one outfit can differ in protection and durability.
     */
    public static final RegistryObject<Item> ARMOR_MINATO_LEGGINGS= ITEMS.register("minato_leggings",
            () -> new MinatoArmor(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* GAARA */
    public static final RegistryObject<Item> ARMOR_GAARA_CHESTPLATE= ITEMS.register("gaara_chestplate",
            () -> new GaaraArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_GAARA_LEGGINGS= ITEMS.register("gaara_leggings",
            () -> new GaaraArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /**
     * Unlike every other entry, the gourd gets a plain new Item.Properties() with no m_41487_(1)
     * call. It is also given no armour material or ArmorItem.Type.
     */
    public static final RegistryObject<Item> GAARAS_GOURD= ITEMS.register("gaaras_gourd",
            () -> new GaarasGourdItem(new Item.Properties()));

    /**
     * This set has three pieces with three materials: ANBUCHEST, OROCHIMARU and JONIN. No helmet
     * is registered for it.
     */
    public static final RegistryObject<Item> ARMOR_ANBU_CHESTPLATE= ITEMS.register("anbu_chestplate",
            () -> new AnbuArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_ANBU_LEGGINGS= ITEMS.register("anbu_leggings",
            () -> new AnbuArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_ANBU_BOOTS= ITEMS.register("anbu_boots",
            () -> new AnbuArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* SCARECROW */
    public static final RegistryObject<Item> ARMOR_SCARECROW_HELMET= ITEMS.register("scarecrow_helmet",
            () -> new ScarecrowArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * The scarecrow set mixes JONIN, HOLLO and LEGWEIGHT, with JONIN on both the helmet and the
     * boots.
     */
    public static final RegistryObject<Item> ARMOR_SCARECROW_CHESTPLATE= ITEMS.register("scarecrow_chestplate",
            () -> new ScarecrowArmorItem(ModArmorMaterials.HOLLO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SCARECROW_LEGGINGS= ITEMS.register("scarecrow_leggings",
            () -> new ScarecrowArmorItem(ModArmorMaterials.LEGWEIGHT,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SCARECROW_BOOTS= ITEMS.register("scarecrow_boots",
            () -> new ScarecrowArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* CLOUD */

    public static final RegistryObject<Item> ARMOR_CLOUDJONIN_CHESTPLATE= ITEMS.register("cloudjonin_chestplate",
            () -> new CloudJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_CLOUDJONIN_LEGGINGS= ITEMS.register("cloudjonin_leggings",
            () -> new CloudJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* MIST */

    public static final RegistryObject<Item> ARMOR_MISTJONIN_CHESTPLATE= ITEMS.register("mistjonin_chestplate",
            () -> new MistJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MISTJONIN_LEGGINGS= ITEMS.register("mistjonin_leggings",
            () -> new MistJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* JIRAIYA */

    public static final RegistryObject<Item> ARMOR_JIRAIYA_HELMET = ITEMS.register("jiraiya_helmet",
            () -> new JiraiyaArmorItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * Every Jiraiya piece has a different material: HEADBANDS, ANBUCHEST, NARSAS and OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_JIRAIYA_CHESTPLATE = ITEMS.register("jiraiya_chestplate",
            () -> new JiraiyaArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_JIRAIYA_LEGGINGS = ITEMS.register("jiraiya_leggings",
            () -> new JiraiyaArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_JIRAIYA_BOOTS = ITEMS.register("jiraiya_boots",
            () -> new JiraiyaArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /*Sasuke Shippuden*/

    public static final RegistryObject<Item> ARMOR_SASUKESHIPPUDEN_CHESTPLATE = ITEMS.register("sasukeshippuden_chestplate",
            () -> new SasukeShippudenItem(ModArmorMaterials.OBITO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SASUKESHIPPUDEN_LEGGINGS = ITEMS.register("sasukeshippuden_leggings",
            () -> new SasukeShippudenItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /*SNOW*/
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_HELMET= ITEMS.register("snowjonin_helmet",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * All four snow pieces share JONIN, so only ArmorItem.Type changes the values between them.
     */
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_CHESTPLATE= ITEMS.register("snowjonin_chestplate",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_LEGGINGS= ITEMS.register("snowjonin_leggings",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_BOOTS= ITEMS.register("snowjonin_boots",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /*SOUND*/
    public static final RegistryObject<Item> ARMOR_SOUND_CHESTPLATE = ITEMS.register("sound_chestplate",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_SOUND_LEGGINGS = ITEMS.register("sound_leggings",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The sound set, like the basic gear and the cloak, uses vanilla ArmorMaterials.LEATHER rather
     * than a ModArmorMaterials entry. Its protection and durability therefore follow the vanilla
     * leather values.
     */
    public static final RegistryObject<Item> ARMOR_SOUND_HELMET = ITEMS.register("sound_helmet",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_MIGHTGUY_CHESTPLATE= ITEMS.register("mightguy_chestplate",
            () -> new MightGuyArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MIGHTGUY_LEGGINGS= ITEMS.register("mightguy_leggings",
            () -> new MightGuyArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_KONOHA_CHESTPLATE= ITEMS.register("konoha_chestplate",
            () -> new KonohaArmorItem(ModArmorMaterials.KONOHA,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_KONOHA_LEGGINGS= ITEMS.register("konoha_leggings",
            () -> new KonohaArmorItem(ModArmorMaterials.KONOHA,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* BASIC GEAR */

    public static final RegistryObject<Item> ARMOR_ASURAHEADWRAP = ITEMS.register("asuraheadwrap",
            () -> new AsuraHeadwrapArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_HEADWRAP = ITEMS.register("headwrap",
            () -> new HeadwrapArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_HEADWRAPBASE = ITEMS.register("headwrapbase",
            () -> new HeadwrapBaseArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Field names and registry strings diverge here: "basicshirt" and "basicpants". Model, texture
     * and data files must follow the string.
     */
    public static final RegistryObject<Item> ARMOR_BASICCLOTHING_CHESTPLATE = ITEMS.register("basicshirt",
            () -> new BasicClothingArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_BASICCLOTHING_LEGGINGS = ITEMS.register("basicpants",
            () -> new BasicClothingArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Ohnoki's chestplate uses LEE and its leggings OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_OHNOKI_CHESTPLATE= ITEMS.register("ohnoki_chestplate",
            () -> new OhnokiArmorItem(ModArmorMaterials.LEE,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_OHNOKI_LEGGINGS= ITEMS.register("ohnoki_leggings",
            () -> new OhnokiArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_UCHIHAROBE_CHESTPLATE= ITEMS.register("uchiharobe_chestplate",
            () -> new UchihaRobeItem(ModArmorMaterials.UCHIHA,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * Only "reanimatedcloak" is stored or looked up. The field name has no effect outside Java
     * code.
     */
    public static final RegistryObject<Item> ARMOR_REANIAMATEDCLOAK= ITEMS.register("reanimatedcloak",
            () -> new ReanimatedCloakArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_PUMPKINMASKHOOD= ITEMS.register("pumpkinmaskhood",
            () -> new PumpkinMaskHoodArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * The mask and the mask hood above are separate items with separate classes. Both are HELMET,
     * so a player can wear only one at a time.
     */
    public static final RegistryObject<Item> ARMOR_PUMPKIN_MASK= ITEMS.register("pumpkin_mask",
            () -> new PumpkinMaskItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * The field and registry name say boots while the class is BlackShoesItem. This is the only
     * entry using JAY.
     */
    public static final RegistryObject<Item> ARMOR_BLACK_BOOTS= ITEMS.register("black_boots",
            () -> new BlackShoesItem(ModArmorMaterials.JAY,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* STONEJONIN */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_HELMET= ITEMS.register("stonejonin_helmet",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * Like the snow set, all stone pieces use JONIN. They differ only by slot.
     */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_CHESTPLATE= ITEMS.register("stonejonin_chestplate",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_STONEJONIN_LEGGINGS= ITEMS.register("stonejonin_leggings",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_STONEJONIN_BOOTS= ITEMS.register("stonejonin_boots",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_SASUKECM2_CHESTPLATE= ITEMS.register("sasukecm2_chestplate",
            () -> new SasukeCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * Of the CM2 entries, this helmet and the Sakonukon pair are the only non-chestplates. All of
     * them use JONIN.
     */
    public static final RegistryObject<Item> ARMOR_TAYUYACM2_HELMET= ITEMS.register("tayuyacm2_helmet",
            () -> new TayuyaCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_KIMIMAROCM2_CHESTPLATE= ITEMS.register("kimimarocm2_chestplate",
            () -> new KimimaroCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_CHESTPLATE= ITEMS.register("sakonukoncm2_chestplate",
            () -> new SakonukonCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * One class, SakonukonCM2Item, backs both the chestplate above and this helmet. The
     * ArmorItem.Type argument, not the class, decides which equipment slot each item goes in.
     */
    public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_HELMET= ITEMS.register("sakonukoncm2_helmet",
            () -> new SakonukonCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

}
