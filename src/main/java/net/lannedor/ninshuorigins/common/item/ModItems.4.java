package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.release.GenjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.KenjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.MedicalReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.TaijutsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.biju.IsobuLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.KokuoLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.MatatabiLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.ReibiLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.ShukakuLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.biju.SonGokuLearnerItem;
import net.lannedor.ninshuorigins.common.item.release.clan.AburameReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.AkadoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.AkimichiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.AmigiriReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.ChinoikeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.FumaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.FumaSoundReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.FunatoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HagoromoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HarunoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HatakeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HidanReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HirasakaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HokiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HoshigakiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HozukiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.HyugaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.IbikiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.IburiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.InuzukaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.IzunoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.JashinistReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.JugoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KagetsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KaguyaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KaminarimonReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KamizuruReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KaratachiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KazamatsuriReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KazekageReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KedoinReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KetsuryugenReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KodonReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KohakuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KokuganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KumanoiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KuramaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.KuronosuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.LeeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.MitarashiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.MomochiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.NamikazeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.NaraReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.OnikumaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.OtsutsukiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.RanmaruReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.RinhaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.RyuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SabakuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SakonUkonReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SarutobiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SendoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SenjuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.SenriganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.ShiinReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.ShimuraReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.ShiroganeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.TaketoriReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.TenroReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.TsuchigumoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.UchihaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.UzumakiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.WagarashiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.WasabiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.YamanakaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.YoimuraReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.YotaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.YotsukiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.YukiReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.byakugan.ByakuganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.byakugan.TenseiganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.RinneganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.SharinganReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.ScorchReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.ShikotsumyakuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.ShionReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.SteelReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.TyphoonReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.YomeReleaseItem;

/**
 * Holds every release item of the mod in one DeferredRegister. No item is built when this class
 * loads. Each ::new is stored as a supplier and runs only once ITEMS has been registered on the
 * mod event bus and Forge fires the item registry event. Until then, get() on any RegistryObject
 * here throws. Code that needs the Item instances must therefore run after registration, not in
 * static initialisers elsewhere.
 */
public class ModItems {
    /**
     * Every path below lives under the "ninshuorigins" namespace, so a full ID reads
     * "ninshuorigins:release_scorch". All register calls are static initialisers, so they run when
     * this class is first loaded. Referencing ITEMS to attach it to the mod event bus loads the
     * class in time. Registering after the registry event has fired throws IllegalStateException
     * instead.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

    /**
     * Registry paths may only use lowercase letters, digits, underscores, dots, slashes and
     * hyphens. Each path must be unique within ITEMS: a second register call with the same path
     * throws IllegalArgumentException at startup. Saved worlds store item stacks by this path, not
     * by field or class name. The path also gives the default translation key and model location,
     * for example item.ninshuorigins.release_scorch and models/item/release_scorch.json. Changing
     * a path leaves stacks from older worlds without a matching item.
     */
    public static final RegistryObject<Item> RELEASE_SCORCH = ITEMS.register("release_scorch", ScorchReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_STEEL = ITEMS.register("release_steel", SteelReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TYPHOON = ITEMS.register("release_typhoon", TyphoonReleaseItem::new);

    /**
     * Each constructor reference is used as a Supplier<Item>, so every release class needs an
     * accessible no-argument constructor. Stack size, rarity and other properties come from inside
     * those classes, not from this file. A supplier must build a new instance on each call,
     * because one Item instance cannot be registered twice.
     */
    public static final RegistryObject<Item> RELEASE_NINJUTSU = ITEMS.register("release_ninjutsu", NinjutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_GENJUTSU = ITEMS.register("release_genjutsu", GenjutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TAIJUTSU = ITEMS.register("release_taijutsu", TaijutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KENJUTSU = ITEMS.register("release_kenjutsu", KenjutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MEDICAL = ITEMS.register("release_medical", MedicalReleaseItem::new);

    /**
     * Blank lines only group the entries for reading. Suppliers are stored in field order, but the
     * order has no effect on the resulting IDs. Moving a line is harmless; renaming its path is
     * not.
     */
    public static final RegistryObject<Item> RELEASE_YOME = ITEMS.register("release_yome", YomeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KOKUGAN = ITEMS.register("release_kokugan", KokuganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHARINGAN = ITEMS.register("release_sharingan", SharinganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TENSEIGAN = ITEMS.register("release_tenseigan", TenseiganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RANMARU = ITEMS.register("release_ranmaru", RanmaruReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHION = ITEMS.register("release_shion", ShionReleaseItem::new);

    public static final RegistryObject<Item> RELEASE_MANGEKYO = ITEMS.register("release_mangekyo", MangekyoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RINNEGAN = ITEMS.register("release_rinnegan", RinneganReleaseItem::new);

    /**
     * The path is spelled "ketsuryugan" while the class is KetsuryugenReleaseItem. Recipes, loot
     * tables, lang entries and models match the path exactly as written here, not the class name.
     */
    public static final RegistryObject<Item> RELEASE_KETSURYUGAN = ITEMS.register("release_ketsuryugan", KetsuryugenReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_BYAKUGAN = ITEMS.register("release_byakugan", ByakuganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HYUGA = ITEMS.register("release_hyuga", HyugaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_ABURAME = ITEMS.register("release_aburame", AburameReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HATAKE = ITEMS.register("release_hatake", HatakeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SENRIGAN = ITEMS.register("release_senrigan", SenriganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_UZUMAKI = ITEMS.register("release_uzumaki", UzumakiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SABAKU = ITEMS.register("release_sabaku", SabakuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SARUTOBI = ITEMS.register("release_sarutobi", SarutobiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LEE = ITEMS.register("release_lee", LeeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIKOTSUMYAKU = ITEMS.register("release_shikotsumyaku", ShikotsumyakuReleaseItem::new);
    /**
     * The path and field end in "kuramaclan" while the class is KuramaReleaseItem. Files for this
     * item must use "release_kuramaclan".
     */
    public static final RegistryObject<Item> RELEASE_KURAMACLAN = ITEMS.register("release_kuramaclan", KuramaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MITARASHI = ITEMS.register("release_mitarashi", MitarashiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MOMOCHI = ITEMS.register("release_momochi", MomochiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_NARA = ITEMS.register("release_nara", NaraReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_AKIMICHI = ITEMS.register("release_akimichi", AkimichiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SENJU = ITEMS.register("release_senju", SenjuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_CHINOIKE = ITEMS.register("release_chinoike", ChinoikeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_FUMA = ITEMS.register("release_fuma", FumaReleaseItem::new);
    /**
     * "release_fuma_sound" is an ID of its own, separate from "release_fuma" above. The two keep
     * separate models, lang entries and saved stacks.
     */
    public static final RegistryObject<Item> RELEASE_FUMA_SOUND = ITEMS.register("release_fuma_sound", FumaSoundReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOZUKI = ITEMS.register("release_hozuki", HozukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IBURI = ITEMS.register("release_iburi", IburiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_INUZUKA = ITEMS.register("release_inuzuka", InuzukaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IZUNO = ITEMS.register("release_izuno", IzunoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_JUGO = ITEMS.register("release_jugo", JugoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAGUYA = ITEMS.register("release_kaguya", KaguyaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAZEKAGE = ITEMS.register("release_kazekage", KazekageReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAMIZURU = ITEMS.register("release_kamizuru", KamizuruReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KEDOIN = ITEMS.register("release_kedoin", KedoinReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KODON = ITEMS.register("release_kodon", KodonReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KUMANOI = ITEMS.register("release_kumanoi", KumanoiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KOHAKU = ITEMS.register("release_kohaku", KohakuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KURONOSU = ITEMS.register("release_kuronosu", KuronosuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_NAMIKAZE = ITEMS.register("release_namikaze", NamikazeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_ONIKUMA = ITEMS.register("release_onikuma", OnikumaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_OTSUTSUKI = ITEMS.register("release_otsutsuki", OtsutsukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RINHA = ITEMS.register("release_rinha", RinhaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RYU = ITEMS.register("release_ryu", RyuReleaseItem::new);
    /**
     * The path joins both names with no underscore, "release_sakonukon", unlike the class
     * SakonUkonReleaseItem.
     */
    public static final RegistryObject<Item> RELEASE_SAKONUKON = ITEMS.register("release_sakonukon", SakonUkonReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIIN = ITEMS.register("release_shiin", ShiinReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIMURA = ITEMS.register("release_shimura", ShimuraReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIROGANE = ITEMS.register("release_shirogane", ShiroganeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TAKETORI = ITEMS.register("release_taketori", TaketoriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TENRO = ITEMS.register("release_tenro", TenroReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TSUCHIGUMO = ITEMS.register("release_tsuchigumo", TsuchigumoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_UCHIHA = ITEMS.register("release_uchiha", UchihaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WAGARASHI = ITEMS.register("release_wagarashi", WagarashiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WASABI = ITEMS.register("release_wasabi", WasabiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YAMANAKA = ITEMS.register("release_yamanaka", YamanakaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_FUNATO = ITEMS.register("release_funato", FunatoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_AKADO = ITEMS.register("release_akado", AkadoReleaseItem::new);
    /**
     * The field and path use "amagiri", the class uses "Amigiri". Resource and data files must use
     * "release_amagiri".
     */
    public static final RegistryObject<Item> RELEASE_AMAGIRI = ITEMS.register("release_amagiri", AmigiriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YUKI = ITEMS.register("release_yuki", YukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YOTSUKI = ITEMS.register("release_yotsuki", YotsukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YOTA = ITEMS.register("release_yota", YotaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YOIMURA = ITEMS.register("release_yoimura", YoimuraReleaseItem::new);

    public static final RegistryObject<Item> RELEASE_HAGOROMO = ITEMS.register("release_hagoromo", HagoromoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HARUNO = ITEMS.register("release_haruno", HarunoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HIDAN = ITEMS.register("release_hidan", HidanReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HIRASAKA = ITEMS.register("release_hirasaka", HirasakaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOKI = ITEMS.register("release_hoki", HokiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOSHIGAKI = ITEMS.register("release_hoshigaki", HoshigakiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IBIKI = ITEMS.register("release_ibiki", IbikiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_JASHINIST = ITEMS.register("release_jashinist", JashinistReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAGETSU = ITEMS.register("release_kagetsu", KagetsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAMINARIMON = ITEMS.register("release_kaminarimon", KaminarimonReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAZAMATSURI = ITEMS.register("release_kazamatsuri", KazamatsuriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KARATACHI = ITEMS.register("release_karatachi", KaratachiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SENDO = ITEMS.register("release_sendo", SendoReleaseItem::new);

    /**
     * The Learner classes under the biju package share the "release_" prefix with every other
     * entry. The prefix alone therefore does not separate them from the release items. Code or
     * data that picks out this group has to list these six IDs.
     */
    public static final RegistryObject<Item> RELEASE_REIBI = ITEMS.register("release_reibi", ReibiLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_SHUKAKU = ITEMS.register("release_shukaku", ShukakuLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_MATATABI = ITEMS.register("release_matatabi", MatatabiLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_ISOBU = ITEMS.register("release_isobu", IsobuLearnerItem::new);
    /**
     * The path has an underscore between "son" and "goku", matching the SonGoku class name split.
     * Resource files must use "release_son_goku".
     */
    public static final RegistryObject<Item> RELEASE_SON_GOKU = ITEMS.register("release_son_goku", SonGokuLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_KOKUO = ITEMS.register("release_kokuo", KokuoLearnerItem::new);
}
