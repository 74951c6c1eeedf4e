package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Generic;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_OneTome;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Rinnesharigan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Tenseigan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_ThreeTome;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_TwoTome;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;

/**
 * Item registry of the mod. Declares the deferred register for the mod's items and
 * the registry entries for clan DNA, release DNA, eye bandages and eye items.
 */
public class ModItems {

	/**
	 * The namespace string becomes the first part of every item id here, for example
	 * "ninshuorigins:dna_clan_uchiha", so model, texture and translation files must use it too.
	 * Forge only creates the entries once this register has been attached to the mod event bus.
	 * Until then, calling get() on any RegistryObject below fails. This field must stay above
	 * every entry, because static fields are set from top to bottom and the entries call register
	 * on it while the class loads.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

	/**
	 * Each supplier is only run by Forge when the item registry is being filled, so the item
	 * object is built at that point and not when this class loads. Names must be valid lowercase
	 * resource paths and unique within the namespace. Registering the same name twice makes the
	 * register throw. Saved worlds store items by these ids, so renaming one drops existing stacks
	 * of that item. Every clan entry uses the same DNA_Base class and differs only in its DNA.Enum
	 * constant. The name follows "dna_clan_" plus the clan in lowercase, as in "dna_clan_akimichi"
	 * for AKIMICHI_CLAN. A new clan needs a matching constant in DNA.Enum as well as an entry
	 * here.
	 */
	public static final RegistryObject<Item> DNA_CLAN_AKIMICHI = ITEMS.register("dna_clan_akimichi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.AKIMICHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_AMAGIRI = ITEMS.register("dna_clan_amagiri", () -> new DNA_Base(new Item.Properties(), DNA.Enum.AMAGIRI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_CHINOIKE = ITEMS.register("dna_clan_chinoike", () -> new DNA_Base(new Item.Properties(), DNA.Enum.CHINOIKE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_FUMA = ITEMS.register("dna_clan_fuma", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUMA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_FUMA_SOUND = ITEMS.register("dna_clan_fuma_sound", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUMA_SOUND_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_FUNATO = ITEMS.register("dna_clan_funato", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUNATO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HAGOROMO = ITEMS.register("dna_clan_hagoromo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HAGOROMO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HARUNO = ITEMS.register("dna_clan_haruno", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HARUNO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HATAKE = ITEMS.register("dna_clan_hatake", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HATAKE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HIDAN = ITEMS.register("dna_clan_hidan", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HIDAN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HIRASAKA = ITEMS.register("dna_clan_hirasaka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HIRASAKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOKI = ITEMS.register("dna_clan_hoki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOSHIGAKI = ITEMS.register("dna_clan_hoshigaki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOSHIGAKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOZUKI = ITEMS.register("dna_clan_hozuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOZUKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HYUGA = ITEMS.register("dna_clan_hyuga", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HYUGA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IBIKI = ITEMS.register("dna_clan_ibiki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IBIKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IBURI = ITEMS.register("dna_clan_iburi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IBURI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_INUZUKA = ITEMS.register("dna_clan_inuzuka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.INUZUKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IZUNO = ITEMS.register("dna_clan_izuno", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IZUNO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_JASHINIST = ITEMS.register("dna_clan_jashinist", () -> new DNA_Base(new Item.Properties(), DNA.Enum.JASHINIST_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_JUGO = ITEMS.register("dna_clan_jugo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.JUGO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAGETSU = ITEMS.register("dna_clan_kagetsu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAGETSU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAGUYA = ITEMS.register("dna_clan_kaguya", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAGUYA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAMINARIMON = ITEMS.register("dna_clan_kaminarimon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAMINARIMON_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAMIZURU = ITEMS.register("dna_clan_kamizuru", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAMIZURU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KARATACHI = ITEMS.register("dna_clan_karatachi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KARATACHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAZAMATSURI = ITEMS.register("dna_clan_kazamatsuri", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAZAMATSURI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAZEKAGE = ITEMS.register("dna_clan_kazekage", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAZEKAGE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KEDOIN = ITEMS.register("dna_clan_kedoin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KEDOIN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KODON = ITEMS.register("dna_clan_kodon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KODON_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KOHAKU = ITEMS.register("dna_clan_kohaku", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KOHAKU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KUMANOI = ITEMS.register("dna_clan_kumanoi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KUMANOI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KURAMA = ITEMS.register("dna_clan_kurama", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KURAMA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KURONOSU = ITEMS.register("dna_clan_kuronosu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KURONOSU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_LEE = ITEMS.register("dna_clan_lee", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LEE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_MITARASHI = ITEMS.register("dna_clan_mitarashi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MITARASHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_MOMOCHI = ITEMS.register("dna_clan_momochi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MOMOCHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_NAMIKAZE = ITEMS.register("dna_clan_namikaze", () -> new DNA_Base(new Item.Properties(), DNA.Enum.NAMIKAZE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_NARA = ITEMS.register("dna_clan_nara", () -> new DNA_Base(new Item.Properties(), DNA.Enum.NARA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_ONIKUMA = ITEMS.register("dna_clan_onikuma", () -> new DNA_Base(new Item.Properties(), DNA.Enum.ONIKUMA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_OTSUTSUKI = ITEMS.register("dna_clan_otsutsuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.OTSUTSUKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_RINHA = ITEMS.register("dna_clan_rinha", () -> new DNA_Base(new Item.Properties(), DNA.Enum.RINHA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_RYU = ITEMS.register("dna_clan_ryu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.RYU_CLAN));
	/**
	 * The order of these fields does not affect lookup by id: SARUTOBI sits ahead of SABAKU, and
	 * each item is still found by its own name.
	 */
	public static final RegistryObject<Item> DNA_CLAN_SARUTOBI = ITEMS.register("dna_clan_sarutobi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SARUTOBI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SABAKU = ITEMS.register("dna_clan_sabaku", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SABAKU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SENDO = ITEMS.register("dna_clan_sendo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SENDO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SENJU = ITEMS.register("dna_clan_senju", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SENJU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIIN = ITEMS.register("dna_clan_shiin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIIN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIMURA = ITEMS.register("dna_clan_shimura", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIMURA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIROGANE = ITEMS.register("dna_clan_shirogane", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIROGANE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TAKETORI = ITEMS.register("dna_clan_taketori", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TAKETORI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TENRO = ITEMS.register("dna_clan_tenro", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TENRO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TSUCHIGUMO = ITEMS.register("dna_clan_tsuchigumo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TSUCHIGUMO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_UCHIHA = ITEMS.register("dna_clan_uchiha", () -> new DNA_Base(new Item.Properties(), DNA.Enum.UCHIHA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_UZUMAKI = ITEMS.register("dna_clan_uzumaki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.UZUMAKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_WAGARASHI = ITEMS.register("dna_clan_wagarashi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WAGARASHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_WASABI = ITEMS.register("dna_clan_wasabi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WASABI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YAMANAKA = ITEMS.register("dna_clan_yamanaka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YAMANAKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOIMURA = ITEMS.register("dna_clan_yoimura", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOIMURA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOTA = ITEMS.register("dna_clan_yota", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOTA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOTSUKI = ITEMS.register("dna_clan_yotsuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOTSUKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YUKI = ITEMS.register("dna_clan_yuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YUKI_CLAN));

	/**
	 * Release DNA reuses DNA_Base, just like the clan entries. Only the "dna_release_" prefix and
	 * the *_RELEASE constant tell the two groups apart, so any code that treats them differently
	 * has to go by the enum constant and not by the item class.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_FIRE = ITEMS.register("dna_release_fire", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FIRE_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_EARTH = ITEMS.register("dna_release_earth", () -> new DNA_Base(new Item.Properties(), DNA.Enum.EARTH_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_WATER = ITEMS.register("dna_release_water", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WATER_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_WIND = ITEMS.register("dna_release_wind", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WIND_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_LIGHTNING = ITEMS.register("dna_release_lightning", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LIGHTNING_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_YIN = ITEMS.register("dna_release_yin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YIN_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_YANG = ITEMS.register("dna_release_yang", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YANG_RELEASE));
	/**
	 * This combined release is a separate constant with its own item. It is not built from the YIN
	 * and YANG entries above, so holding both of those does not give this one.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_YIN_YANG = ITEMS.register("dna_release_yin_yang", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YIN_YANG_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_EXPLOSION = ITEMS.register("dna_release_explosion", () -> new DNA_Base(new Item.Properties(), DNA.Enum.EXPLOSION_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_SWIFT = ITEMS.register("dna_release_swift", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SWIFT_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_DARK = ITEMS.register("dna_release_dark", () -> new DNA_Base(new Item.Properties(), DNA.Enum.DARK_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_DUST = ITEMS.register("dna_release_dust", () -> new DNA_Base(new Item.Properties(), DNA.Enum.DUST_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_MUD = ITEMS.register("dna_release_mud", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MUD_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_BLAZE = ITEMS.register("dna_release_blaze", () -> new DNA_Base(new Item.Properties(), DNA.Enum.BLAZE_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_CRYSTAL = ITEMS.register("dna_release_crystal", () -> new DNA_Base(new Item.Properties(), DNA.Enum.CRYSTAL_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_LAVA = ITEMS.register("dna_release_lava", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LAVA_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_WOOD = ITEMS.register("dna_release_wood", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WOOD_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_BOIL = ITEMS.register("dna_release_boil", () -> new DNA_Base(new Item.Properties(), DNA.Enum.BOIL_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_MAGNET = ITEMS.register("dna_release_magnet", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MAGNET_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_ICE = ITEMS.register("dna_release_ice", () -> new DNA_Base(new Item.Properties(), DNA.Enum.ICE_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_STORM = ITEMS.register("dna_release_storm", () -> new DNA_Base(new Item.Properties(), DNA.Enum.STORM_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_SCORCH = ITEMS.register("dna_release_scorch", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SCORCH_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_STEEL = ITEMS.register("dna_release_steel", () -> new DNA_Base(new Item.Properties(), DNA.Enum.STEEL_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_TYPHOON = ITEMS.register("dna_release_typhoon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TYPHOON_RELEASE));

	/**
	 * The bandage is the only entry here built from the geckolib armor package. Its behavior lives
	 * in EyeBandageItem, not in this registry.
	 */
	public static final RegistryObject<Item> EYE_BANDAGE = ITEMS.register("eye_bandage", () -> new EyeBandageItem(new Item.Properties()));
	/**
	 * This is a plain Item with no behavior of its own. Anything that turns a bandage into a used
	 * one has to fetch it through this field. The only setting that differs from a default Item is
	 * the call m_41487_(1).
	 */
	public static final RegistryObject<Item> USED_EYE_BANDAGE = ITEMS.register("used_eye_bandage", () -> new Item(new Item.Properties().m_41487_(1)));


	/**
	 * The registry name is "eyeball" and not "eye_generic", unlike the constant and the other eye
	 * entries. Model, texture and translation keys for this item have to use "eyeball".
	 */
	public static final RegistryObject<Item> EYE_GENERIC = ITEMS.register("eyeball", () -> new EYE_Generic(new Item.Properties()));
	/**
	 * Each eye variant has its own class, so the behavior for each one is kept in that class. The
	 * entries here only link a name to a class, and all of them start from default
	 * Item.Properties.
	 */
	public static final RegistryObject<Item> EYE_ONETOME = ITEMS.register("eye_onetome", () -> new EYE_OneTome(new Item.Properties()));
	public static final RegistryObject<Item> EYE_TWOTOME = ITEMS.register("eye_twotome", () -> new EYE_TwoTome(new Item.Properties()));
	public static final RegistryObject<Item> EYE_THREETOME = ITEMS.register("eye_threetome", () -> new EYE_ThreeTome(new Item.Properties()));
	public static final RegistryObject<Item> EYE_TENSEIGAN = ITEMS.register("eye_tenseigan", () -> new EYE_Tenseigan(new Item.Properties()));
	public static final RegistryObject<Item> EYE_RINNESHARIGAN = ITEMS.register("eye_rinnesharigan", () -> new EYE_Rinnesharigan(new Item.Properties()));

}
