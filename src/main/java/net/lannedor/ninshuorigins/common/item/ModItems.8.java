package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BaryonArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HashiramaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HiruzenWarArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.IsshikiArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KabutoCloakArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KaguyaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakuzuArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.LeeArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraTenTailsItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MifuneArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoBorutoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoSageCloakArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoShippudenArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoMaskItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoWarArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SaikenBaryonArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakonukonCM2Item;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ZabuzaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HokageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HoshikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.KazekageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.RaikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.TsuchikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.YukikageArmorItem;

/**
 * Holds every armor item of the mod. Static fields initialise in declaration order when the class
 * loads, but each register call only queues a name and a supplier, so no item object exists at
 * that point.
 */
public class ModItems
    {
    /**
     * Nothing reaches the game until ITEMS.register is called with the mod event bus during
     * startup. The suppliers below run only when the item registry event fires, and calling get()
     * on any of these RegistryObjects before then throws.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

                // ARMOR
        public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_BOOTS = ITEMS.register("sakonukoncm2_boots",
                () -> new SakonukonCM2Item(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));
        /**
         * Each registry name must be unique within the "ninshuorigins" namespace and be a
         * lowercase path, because a duplicate name fails at registration. Saved worlds store
         * stacks by this name, so renaming an entry drops existing stacks of it.
         */
        public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_LEGGINGS = ITEMS.register("sakonukoncm2_leggings",
                () -> new SakonukonCM2Item(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Materials are chosen per piece, not per set. Here the chestplate uses LEE and the
         * leggings use OROCHIMARU, so pieces of one outfit can differ in durability and defence.
         * Changing one entry's material affects only that piece.
         */
        public static final RegistryObject<Item> ARMOR_ROCKLEE_CHESTPLATE = ITEMS.register("rocklee_chestplate",
                () -> new LeeArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ROCKLEE_LEGGINGS = ITEMS.register("rocklee_leggings",
                () -> new LeeArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KAGUYA_CHESTPLATE = ITEMS.register("kaguya_chestplate",
                () -> new KaguyaArmorItem(ModArmorMaterials.KAGUYA, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The two pieces of this outfit draw from different materials, ANBUCHEST for the chest and
         * NARSAS for the legs. NARSAS also backs the shippuden and isshiki leggings, so changing
         * it affects all three.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOBORUTO_CHESTPLATE = ITEMS.register("narutoboruto_chestplate",
                () -> new NarutoBorutoItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_NARUTOBORUTO_LEGGINGS = ITEMS.register("narutoboruto_leggings",
                () -> new NarutoBorutoItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_NARUTOSHIPPUDEN_CHESTPLATE = ITEMS.register("narutoshippuden_chestplate",
                () -> new NarutoShippudenArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_NARUTOSHIPPUDEN_LEGGINGS = ITEMS.register("narutoshippuden_leggings",
                () -> new NarutoShippudenArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * This entry uses the vanilla LEATHER material instead of a ModArmorMaterials one, so its
         * values follow the game's leather armor. The registry name has no slot suffix, so the
         * slot comes only from ArmorItem.Type.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOSAGECLOAK = ITEMS.register("narutosagecloak",
                () -> new NarutoSageCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ZABUZA_HELMET = ITEMS.register("zabuza_helmet",
                () -> new ZabuzaArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ZABUZA_CHESTPLATE = ITEMS.register("zabuza_chestplate",
                () -> new ZabuzaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ZABUZA_LEGGINGS = ITEMS.register("zabuza_leggings",
                () -> new ZabuzaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The head piece of this outfit uses ObitoMaskItem while the chest and legs use
         * ObitoWarArmorItem. A behaviour change in one class does not reach the other pieces.
         */
        public static final RegistryObject<Item> ARMOR_OBITOWAR_MASK = ITEMS.register("obitowar_mask",
                () -> new ObitoMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_OBITOWAR_CHESTPLATE = ITEMS.register("obitowar_chestplate",
                () -> new ObitoWarArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_OBITOWAR_LEGGINGS = ITEMS.register("obitowar_leggings",
                () -> new ObitoWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HASHIRAMA_CHESTPLATE = ITEMS.register("hashirama_chestplate",
                () -> new HashiramaArmorItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HASHIRAMA_LEGGINGS = ITEMS.register("hashirama_leggings",
                () -> new HashiramaArmorItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ISSHIKI_CHESTPLATE = ITEMS.register("isshiki_chestplate",
                () -> new IsshikiArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_ISSHIKI_LEGGINGS = ITEMS.register("isshiki_leggings",
                () -> new IsshikiArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The field names say HIRUZENWAR, but the registry names are "hiruzen_...". Models,
         * textures and language entries key on the registry name, not on the field.
         */
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_CHESTPLATE = ITEMS.register("hiruzen_chestplate",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_LEGGINGS = ITEMS.register("hiruzen_leggings",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_HELMET = ITEMS.register("hiruzen_helmet",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAINJONIN_CHESTPLATE = ITEMS.register("rainjonin_chestplate",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAINJONIN_LEGGINGS = ITEMS.register("rainjonin_leggings",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAINJONIN_BOOTS = ITEMS.register("rainjonin_boots",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

        /**
         * Every kage set follows one pattern: KAGE for helmet and chestplate, KAGELEG for
         * leggings, and no boots. The same split repeats for each kage class below, so a new kage
         * set should match it.
         */
        public static final RegistryObject<Item> ARMOR_HOKAGE_HELMET = ITEMS.register("hokage_helmet",
                () -> new HokageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HOKAGE_CHESTPLATE = ITEMS.register("hokage_chestplate",
                () -> new HokageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HOKAGE_LEGGINGS = ITEMS.register("hokage_leggings",
                () -> new HokageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_HELMET = ITEMS.register("hoshikage_helmet",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_CHESTPLATE = ITEMS.register("hoshikage_chestplate",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_LEGGINGS = ITEMS.register("hoshikage_leggings",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_HELMET = ITEMS.register("yukikage_helmet",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_CHESTPLATE = ITEMS.register("yukikage_chestplate",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_LEGGINGS = ITEMS.register("yukikage_leggings",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_HELMET = ITEMS.register("tsuchikage_helmet",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_CHESTPLATE = ITEMS.register("tsuchikage_chestplate",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_LEGGINGS = ITEMS.register("tsuchikage_leggings",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAIKAGE_HELMET = ITEMS.register("raikage_helmet",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAIKAGE_CHESTPLATE = ITEMS.register("raikage_chestplate",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_RAIKAGE_LEGGINGS = ITEMS.register("raikage_leggings",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Kakuzu mixes OROCHIMARU for helmet and legs with LEE for the chest, so its pieces differ
         * in durability and defence.
         */
        public static final RegistryObject<Item> ARMOR_KAKUZU_HELMET = ITEMS.register("kakuzu_helmet",
                () -> new KakuzuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KAKUZU_CHESTPLATE = ITEMS.register("kakuzu_chestplate",
                () -> new KakuzuArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KAKUZU_LEGGINGS = ITEMS.register("kakuzu_leggings",
                () -> new KakuzuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Kimimaro pieces use vanilla LEATHER for both slots.
         */
        public static final RegistryObject<Item> ARMOR_KIMIMARO_CHESTPLATE = ITEMS.register("kimimaro_chestplate",
                () -> new KimimaroArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KIMIMARO_LEGGINGS = ITEMS.register("kimimaro_leggings",
                () -> new KimimaroArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The hood and cloak share one class and differ only by ArmorItem.Type. Both registry
         * names lack the usual "_helmet"/"_chestplate" suffix, so resource files must use these
         * exact names.
         */
        public static final RegistryObject<Item> ARMOR_KABUTOCLOAKHOOD = ITEMS.register("kabutocloakhood",
                () -> new KabutoCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KABUTOCLOAK = ITEMS.register("kabutocloak",
                () -> new KabutoCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MADARA_CHESTPLATE = ITEMS.register("madara_chestplate",
                () -> new MadaraArmorItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MADARA_LEGGINGS = ITEMS.register("madara_leggings",
                () -> new MadaraArmorItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Only the helmet of this set uses LEATHER, while the chestplate and leggings use
         * HASHIRAMA, so the helmet does not match the rest in durability or defence.
         */
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_HELMET = ITEMS.register("madaratentails_helmet",
                () -> new MadaraTenTailsItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_CHESTPLATE = ITEMS.register("madaratentails_chestplate",
                () -> new MadaraTenTailsItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_LEGGINGS = ITEMS.register("madaratentails_leggings",
                () -> new MadaraTenTailsItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * This is the only set here with all four slots. Every Mifune piece uses LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_MIFUNE_HELMET = ITEMS.register("mifune_helmet",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MIFUNE_CHESTPLATE = ITEMS.register("mifune_chestplate",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MIFUNE_LEGGINGS = ITEMS.register("mifune_leggings",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_MIFUNE_BOOTS = ITEMS.register("mifune_boots",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));


        /**
         * The Kazekage set keeps the same KAGE/KAGELEG split as the other kage sets. It is
         * registered after the Mifune entries, so order in this file does not group the kage sets.
         */
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_HELMET = ITEMS.register("kazekage_helmet",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_CHESTPLATE = ITEMS.register("kazekage_chestplate",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_LEGGINGS = ITEMS.register("kazekage_leggings",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

        /**
         * The field name ARMOR_BARYON_FOX differs from the registry name "fox_baryon_chestplate",
         * and resources follow the registry name. The fox and saiken chestplates use separate
         * classes, so changes to one do not reach the other.
         */
        public static final RegistryObject<Item> ARMOR_BARYON_FOX = ITEMS.register("fox_baryon_chestplate",
                () -> new BaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        public static final RegistryObject<Item> ARMOR_BARYON_SAIKEN = ITEMS.register("saiken_baryon_chestplate",
                () -> new SaikenBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    }
