package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuMaskItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ButterflyModeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ChomeiBaryonArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.FistRockItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HakuArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JasonArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JayOnesItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakashiArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MichaelMyersItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoGeninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.OrochimaruArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainNinjaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakuraOGArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SamuraiArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeChuninItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeGeninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SexyJutsuItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShisuiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShukakuBaryonArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiMaskItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungGaaraItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungKakashiItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungObitoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.asumalighter.AsumaLighter;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.CandyCaneItem;

/**
 * Holds every item this mod adds. Each field is only a handle; the item object does not exist
 * until Forge fires the item registry event for the bus passed to register().
 */
public class ModItems {
    /**
     * All ids below get the "ninshuorigins" namespace, so "kakashi_helmet" becomes
     * "ninshuorigins:kakashi_helmet". Ids must be unique and made of lowercase resource-location
     * characters, or registration fails. Renaming an id breaks model, texture, lang and recipe
     * lookups keyed on it, and removes saved copies from existing worlds.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");
    //NINSHUORIGINS BARYON ARMOR
    public static final RegistryObject<Item> ARMOR_BARYON_CHOMEI = ITEMS.register("chomei_baryon_chestplate",
            () -> new ChomeiBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Each entry passes a supplier, not an item, so construction waits for the registry event.
     * Calling get() on any of these fields before that event throws.
     */
    public static final RegistryObject<Item> ARMOR_BARYON_SHUKAKU = ITEMS.register("shukaku_baryon_chestplate",
            () -> new ShukakuBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Materials are picked per piece, not per set: this chestplate and its leggings use different
     * materials. Changing one entry never changes its siblings.
     */
    public static final RegistryObject<Item> ARMOR_SAKURAORIGINAL_CHESTPLATE = ITEMS.register("sakuraoriginal_chestplate",
            () -> new SakuraOGArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SAKURAORIGINAL_LEGGINGS = ITEMS.register("sakuraoriginal_leggings",
            () -> new SakuraOGArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The four Kakashi pieces use four different materials. Defence, durability and repair item
     * follow each piece's own material, not the set name.
     */
    public static final RegistryObject<Item> ARMOR_KAKASHI_HELMET = ITEMS.register("kakashi_helmet",
            () -> new KakashiArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_KAKASHI_CHESTPLATE = ITEMS.register("kakashi_chestplate",
            () -> new KakashiArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_KAKASHI_LEGGINGS = ITEMS.register("kakashi_leggings",
            () -> new KakashiArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_KAKASHI_BOOTS = ITEMS.register("kakashi_boots",
            () -> new KakashiArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * A standalone piece whose type is BOOTS, so it only fits the feet slot and occupies it alone.
     */
    public static final RegistryObject<Item> ARMOR_JAYONES = ITEMS.register("jay_ones",
            () -> new JayOnesItem(ModArmorMaterials.JAY, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS OROCHIMARU

    public static final RegistryObject<Item> ARMOR_OROCHIMARU_CHESTPLATE = ITEMS.register("orochimaru_chestplate",
            () -> new OrochimaruArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_OROCHIMARU_LEGGINGS = ITEMS.register("orochimaru_leggings",
            () -> new OrochimaruArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The trailing int is passed to AnbuMaskItem after the properties. The basic mask uses 0, and
     * the numbered masks below use 1 to 12, each matching the number in its id. No two masks share
     * a value.
     */
    public static final RegistryObject<Item> ARMOR_ANBUBASIC_MASK = ITEMS.register("anbubasic_mask",
            () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1), 0
            ));
    //NINSHUORIGINS SAMURAI
    public static final RegistryObject<Item> ARMOR_SAMURAI_HELMET = ITEMS.register("samurai_helmet",
            () -> new SamuraiArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SAMURAI_CHESTPLATE = ITEMS.register("samurai_chestplate",
            () -> new SamuraiArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SAMURAI_LEGGINGS = ITEMS.register("samurai_leggings",
            () -> new SamuraiArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS RAIN NINJA
    public static final RegistryObject<Item> ARMOR_RAINNINJA_HELMET = ITEMS.register("rainninja_helmet",
            () -> new RainNinjaArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_RAINNINJA_CHESTPLATE = ITEMS.register("rainninja_chestplate",
            () -> new RainNinjaArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_RAINNINJA_LEGGINGS = ITEMS.register("rainninja_leggings",
            () -> new RainNinjaArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS HAKU
    public static final RegistryObject<Item> ARMOR_HAKU_HELMET = ITEMS.register("haku_helmet",
            () -> new HakuArmorItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Haku chestplate uses a different material from its helmet and leggings.
     */
    public static final RegistryObject<Item> ARMOR_HAKU_CHESTPLATE = ITEMS.register("haku_chestplate",
            () -> new HakuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_HAKU_LEGGINGS = ITEMS.register("haku_leggings",
            () -> new HakuArmorItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));

    /**
     * The young-character pieces share NARSASGEN across helmet, chestplate and leggings, so
     * changing that material affects all of them at once.
     */
    public static final RegistryObject<Item> ARMOR_YOUNGKAKASHI_CHESTPLATE = ITEMS.register("youngkakashi_chestplate",
            () -> new YoungKakashiItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_YOUNGGAARA_CHESTPLATE = ITEMS.register("younggaara_chestplate",
            () -> new YoungGaaraItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_YOUNGGAARA_LEGGINGS = ITEMS.register("younggaara_leggings",
            () -> new YoungGaaraItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS YOUNG OBITO
    public static final RegistryObject<Item> ARMOR_YOUNGOBITO_HELMET = ITEMS.register("youngobito_helmet",
            () -> new YoungObitoItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_YOUNGOBITO_CHESTPLATE = ITEMS.register("youngobito_chestplate",
            () -> new YoungObitoItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS SHISUI
    public static final RegistryObject<Item> ARMOR_SHISUI_CHESTPLATE = ITEMS.register("shisui_chestplate",
            () -> new ShisuiItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS SASUKE
    public static final RegistryObject<Item> ARMOR_SASUKEGENIN_CHESTPLATE = ITEMS.register("sasukegenin_chestplate",
            () -> new SasukeGeninArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Sasuke genin and chunin chestplates use OROCHIMARU, while their lower pieces use NARSASGEN.
     */
    public static final RegistryObject<Item> ARMOR_SASUKEGENIN_LEGGINGS = ITEMS.register("sasukegenin_leggings",
            () -> new SasukeGeninArmorItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SASUKECHUNIN_CHESTPLATE = ITEMS.register("sasukechunin_chestplate",
            () -> new SasukeChuninItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SASUKECHUNIN_LEGGINGS = ITEMS.register("sasukechunin_leggings",
            () -> new SasukeChuninItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SASUKECHUNIN_BOOTS = ITEMS.register("sasukechunin_boots",
            () -> new SasukeChuninItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS JASON AND MICHAEL MYERS
    public static final RegistryObject<Item> ARMOR_JASON_MASK = ITEMS.register("jason_mask",
            () -> new JasonArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Jason and Michael Myers entries pair the same materials slot for slot: JONIN mask, HOLLO
     * chestplate, LEGWEIGHT leggings. Keep them in step if one set is rebalanced.
     */
    public static final RegistryObject<Item> ARMOR_JASON_CHESTPLATE = ITEMS.register("jason_chestplate",
            () -> new JasonArmorItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_JASON_LEGGINGS = ITEMS.register("jason_leggings",
            () -> new JasonArmorItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_MASK = ITEMS.register("michaelmyers_mask",
            () -> new MichaelMyersItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_CHESTPLATE = ITEMS.register("michaelmyers_chestplate",
            () -> new MichaelMyersItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_LEGGINGS = ITEMS.register("michaelmyers_leggings",
            () -> new MichaelMyersItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS NARUTO GENIN
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_CHESTPLATE = ITEMS.register("narutogenin_chestplate",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_LEGGINGS = ITEMS.register("narutogenin_leggings",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * These boots share the JAY material with the standalone jay_ones boots.
     */
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_BOOTS = ITEMS.register("narutogenin_boots",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.JAY, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS ANBU MASK VARIANTS
    public static final RegistryObject<Item> ARMOR_ANBUTHREE_MASK = ITEMS.register("anbuthree_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 3));

    /**
     * Declaration order here does not follow the number argument. Each mask gets its number from
     * its own constructor call, not from its position, so reordering these lines is harmless.
     */
    public static final RegistryObject<Item> ARMOR_ANBUTWO_MASK = ITEMS.register("anbutwo_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 2));

    public static final RegistryObject<Item> ARMOR_ANBUONE_MASK = ITEMS.register("anbuone_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 1));

    public static final RegistryObject<Item> ARMOR_ANBUNINE_MASK = ITEMS.register("anbunine_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 9));

    public static final RegistryObject<Item> ARMOR_ANBUTEN_MASK = ITEMS.register("anbuten_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 10));

    public static final RegistryObject<Item> ARMOR_ANBUELEVEN_MASK = ITEMS.register("anbueleven_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 11));

    public static final RegistryObject<Item> ARMOR_ANBUTWELVE_MASK = ITEMS.register("anbutwelve_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 12));

    public static final RegistryObject<Item> ARMOR_ANBUFOUR_MASK = ITEMS.register("anbufour_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 4));

    public static final RegistryObject<Item> ARMOR_ANBUFIVE_MASK = ITEMS.register("anbufive_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 5));

    public static final RegistryObject<Item> ARMOR_ANBUSIX_MASK = ITEMS.register("anbusix_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 6));

    public static final RegistryObject<Item> ARMOR_ANBUSEVEN_MASK = ITEMS.register("anbuseven_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 7));

    public static final RegistryObject<Item> ARMOR_ANBUEIGHT_MASK = ITEMS.register("anbueight_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 8));

    //NINSHUORIGINS OTHER ARMOR
    public static final RegistryObject<Item> ARMOR_BUTTERFLYMODE = ITEMS.register("butterfly_mode",
            () -> new ButterflyModeItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Registered with the CHESTPLATE type, so equipping it takes the chest slot. It cannot be worn
     * together with any chestplate above. The same applies to butterfly_mode and sexy_jutsu.
     */
    public static final RegistryObject<Item> ARMOR_FIST_ROCK = ITEMS.register("fist_rock",
            () -> new FistRockItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    public static final RegistryObject<Item> ARMOR_SEXY_JUTSU = ITEMS.register("sexy_jutsu",
            () -> new SexyJutsuItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));

    /**
     * The int passed after the properties is 1 here and 0 for tobi_mask below. These two values
     * are the only difference between the two registrations.
     */
    public static final RegistryObject<Item> ARMOR_TOBIWAR_MASK = ITEMS.register("tobiwar_mask",
            () -> new TobiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1), 1
            ));
    public static final RegistryObject<Item> ARMOR_TOBI_MASK = ITEMS.register("tobi_mask",
            () -> new TobiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1), 0
            ));
    //###NINSHUORIGINS NON-ARMOR###
    //NINSHUORIGINS SPAWN EGGS
    public static final RegistryObject<SpawnEggItem> NINJA_SPAWN_EGG = ITEMS.register("ninja_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.NINJA.get(), 0X000000, 0XFF0000, new Item.Properties().m_41487_(64)));
    /**
     * The entity is given as a supplier so ModEntities can finish registering after this item is
     * built. The two ints are the egg's base and spot colours as 0xRRGGBB; for example, 0X292D2E
     * is red 41, green 45, blue 46. The three eggs pass 64 to m_41487_, where every other item
     * passes 1.
     */
    public static final RegistryObject<SpawnEggItem> NUIBA_SPAWN_EGG = ITEMS.register("nuiba_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.NUIBA.get(), 0X292D2E, 0XC3A64B, new Item.Properties().m_41487_(64)));
    /**
     * The field type is narrowed to SpawnEggItem, so callers get the egg type without a cast. The
     * supplier's ForgeSpawnEggItem satisfies that type.
     */
    public static final RegistryObject<SpawnEggItem> THREE_GIANT_SNAKES_SPAWN_EGG = ITEMS.register("three_giant_snakes_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.THREE_GIANT_SNAKES.get(), 0X728476, 0X7A303C, new Item.Properties().m_41487_(64)));
    /**
     * Built from properties alone, with no armor material or type, so it has no armor slot.
     */
    public static final RegistryObject<Item> ASUMALIGHTER = ITEMS.register("asumalighter",
            () -> new AsumaLighter(new Item.Properties().m_41487_(1)
            ));

    public static final RegistryObject<Item> WEAPON_CANDYCANE = ITEMS.register("weapon_candycane",
            () -> new CandyCaneItem(new Item.Properties().m_41487_(1)
            ));

    /**
     * Must run once on the mod event bus while the mod is being constructed. If it is skipped,
     * nothing here is registered and every get() fails. Forge also rejects attaching one
     * DeferredRegister to a second bus.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
