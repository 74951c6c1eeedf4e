/*
 * Declares every item in the ninshuorigins namespace as a public static RegistryObject, each
 * produced by ITEMS.register from a registry name and a supplier that builds the item. The
 * suppliers do not run when ModItems loads. They run when Forge fires item registration on the bus
 * handed to register(IEventBus), and only then does each RegistryObject hold its item. Suppliers
 * that call ModBlocks lookups rely on blocks being registered before items, and spawn eggs take
 * their entity as a supplier so it is resolved later. Other code reaches an item through
 * field.get() once registration has happened.
 */
package net.lannedor.ninshuorigins.common.item;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.PresentBoxItem;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.item.cheat.CurseMarkProgressionItem;
import net.lannedor.ninshuorigins.common.item.cheat.JpItem;
import net.lannedor.ninshuorigins.common.item.cheat.KpItem;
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
import net.lannedor.ninshuorigins.common.item.misc.ThreeGiantSnakesContractItem;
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
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Generic;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_OneTome;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Rinnesharigan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Tenseigan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_ThreeTome;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_TwoTome;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.katanaholder.KatanaHolderBlock;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinBlock;
import net.lannedor.ninshuorigins.common.block.weightrack.WeightRackBlock;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Byakugan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Eternal;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Jogan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Ketsuryugan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Kokugan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Mangekyo;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Ranmaru;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Rinnegan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Senrigan;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Shion;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EYE_Yome;
import net.lannedor.ninshuorigins.common.item.geckolib.block.DecorativeGeoBlockItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.ItemTestTubeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.KatanaHolderBlockItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.MiniPumpkinBlockItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.PowerlinesItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.TrainingDummyItem;
import net.lannedor.ninshuorigins.common.item.geckolib.block.WeightRackBlockItem;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.WeightItem;
import net.lannedor.ninshuorigins.common.item.misc.BankCard;
import net.lannedor.ninshuorigins.common.item.misc.QuestScroll;
import net.lannedor.ninshuorigins.common.item.release.nature.EarthReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.LightningReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WindReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.YangReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.YinReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.YinYangReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.BlazeReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.BoilReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.CrystalReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.DarkReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.DustReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.ExplosionReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.IceReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.LavaReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.MagnetReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.MudReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.StormReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.SwiftReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.WoodReleaseItem;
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
import net.minecraft.world.item.ArmorMaterials;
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
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AsuraHeadwrapArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BasicClothingArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BlackShoesItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.CloudJoninArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaaraArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;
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
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ZabuzaArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HokageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HoshikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.KazekageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.RaikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.TsuchikageArmorItem;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.YukikageArmorItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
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
 * Registration is a side effect of each static initializer calling ITEMS.register, so a field
 * registers its item even if no code ever reads it. The annotation only quiets the unused-field
 * warnings such handles draw. Deleting a handle that looks unused therefore deletes that item id
 * from the ninshuorigins namespace, and any stack, recipe, loot table or model that names that id
 * stops resolving.
 */
@SuppressWarnings("unused")
public class ModItems {
    /**
     * Forge DeferredRegister bound to the item registry under the namespace ninshuorigins, so a
     * name such as steel_ingot becomes the id ninshuorigins:steel_ingot. Each register call builds
     * that ResourceLocation at once, so a name with capitals or spaces throws during class
     * initialization. Registering the same name twice throws IllegalArgumentException. Adding
     * entries after the registry event has fired throws IllegalStateException, which is why every
     * registration sits in a static initializer rather than in code that runs later.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");
    /**
     * The lambda is only stored here. DojutsuArmorItem is constructed when Forge fires item
     * registration, not when this field is assigned, so DOJUTSU_MODEL.get() has nothing to return
     * before that and throws. The item uses the TEST armor material in the HELMET slot, the same
     * material the NinshuArmor and form armor pieces use.
     */
    public static final RegistryObject<Item> DOJUTSU_MODEL = ITEMS.register("dojutsu_model",
            () -> new DojutsuArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * StarterItem receives a fresh Properties with no builder call chained onto it, unlike most
     * entries, which chain m_41487_. Whatever the Properties defaults are therefore reach
     * StarterItem unchanged unless its own constructor alters them.
     */
    public static final RegistryObject<Item> STARTER_ITEM = ITEMS.register("starter_item",
            () -> new StarterItem(new Item.Properties()));
    /**
     * A bare vanilla Item with no subclass, so every behaviour comes from Item itself. The only
     * configuration is the value 64 passed to m_41487_, the same value the neighbouring
     * crafting-style entries use.
     */
    public static final RegistryObject<Item> STEEL_INGOT = ITEMS.register("steel_ingot",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * YarnSpoolItem, FabricItem, PaddedFabricItem and FluffItem each get their own class but share
     * the same constructor shape, taking only Properties with 64 passed to m_41487_. Any
     * difference between them lives inside those classes, not in these registrations.
     */
    public static final RegistryObject<Item> YARN_SPOOL = ITEMS.register("yarn_spool",
         () -> new YarnSpoolItem(new Item.Properties().m_41487_(64)));
    /**
     * Resources and recipes refer to an item by the string id, here fabric. Renaming that string
     * breaks those references, while renaming the Java field only affects Java callers.
     */
    public static final RegistryObject<Item> FABRIC = ITEMS.register("fabric",
            () -> new FabricItem(new Item.Properties().m_41487_(64)));
    /**
     * padded_fabric is its own id and class, separate from fabric. The two share nothing here
     * except the setting passed to m_41487_.
     */
    public static final RegistryObject<Item> PADDED_FABRIC = ITEMS.register("padded_fabric",
            () -> new PaddedFabricItem(new Item.Properties().m_41487_(64)));
    /**
     * FluffItem follows the same one-argument form. Each supplier call builds a new Properties, so
     * no two items share a Properties object.
     */
    public static final RegistryObject<Item> FLUFF = ITEMS.register("fluff",
            () -> new FluffItem(new Item.Properties().m_41487_(64)));
    /**
     * steel_lining, leather_strip and glass_lens are plain Item instances that are identical apart
     * from their ids. Nothing in code tells them apart; only data keyed by the id, such as
     * textures, names and recipes, distinguishes them.
     */
    public static final RegistryObject<Item> STEEL_LINING = ITEMS.register("steel_lining",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * Another plain Item entry. Any behaviour linked to leather_strip has to come from code that
     * compares stacks against this handle.
     */
    public static final RegistryObject<Item> LEATHER_STRIP = ITEMS.register("leather_strip",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * glass_lens is the last plain crafting item in this group and uses the same 64 setting as the
     * rest.
     */
    public static final RegistryObject<Item> GLASS_LENS = ITEMS.register("glass_lens",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * ModBlocks.RICE_PLANT.get() is called inside the supplier rather than at field
     * initialization. Forge registers blocks before items, so the block exists by the time this
     * lambda runs, whereas calling get() directly in the initializer would throw because the
     * block's RegistryObject is still empty. ItemNameBlockItem is the vanilla BlockItem that takes
     * its display name from the item's own id, so the seeds show rice_seeds naming rather than the
     * plant block's.
     */
    public static final RegistryObject<Item> RICE_SEEDS = ITEMS.register("rice_seeds",
            () -> new ItemNameBlockItem(ModBlocks.RICE_PLANT.get(), new Item.Properties().m_41487_(64)));
    /**
     * The field type is RegistryObject<BlockItem> rather than RegistryObject<Item>. ITEMS.register
     * is generic over the item subtype, so callers get a BlockItem from get() without casting.
     * ModBlocks.TAIJUTSU_MAT is resolved inside the supplier for the same ordering reason as the
     * rice seeds.
     */
    public static final RegistryObject<BlockItem> TAIJUTSU_MAT = ITEMS.register("taijutsu_mat",
            () -> new BlockItem(ModBlocks.TAIJUTSU_MAT.get(), new Item.Properties().m_41487_(64)));
    /**
     * The village, affiliation and clan randomizers are three separate classes rather than one
     * class with a parameter. Each takes only a default Properties with no m_41487_ call.
     */
    public static final RegistryObject<Item> RANDOMIZER_VILLAGE = ITEMS.register("randomizer_village",
            () -> new VillageRandomizerItem(new Item.Properties()));
    /**
     * AffiliationRandomizerItem follows the village randomizer form exactly. Only the class and
     * the id differ.
     */
    public static final RegistryObject<Item> RANDOMIZER_AFFILIATION = ITEMS.register("randomizer_affiliation",
            () -> new AffiliationRandomizerItem(new Item.Properties()));
    /**
     * ClanRandomizerItem completes the three randomizers. Its id, randomizer_clan, shares the
     * randomizer_ prefix with the other two, which lets data for all three be grouped by name.
     */
    public static final RegistryObject<Item> RANDOMIZER_CLAN = ITEMS.register("randomizer_clan",
            () -> new ClanRandomizerItem(new Item.Properties()));
    //---------------------------------HAIR MODELS-------------
    public static final RegistryObject<Item> HAIR_HIMAWARI = ITEMS.register("hair_himawari", HairItem::new);
    /**
     * HairItem::new is the supplier, which compiles only because HairItem has a constructor taking
     * no arguments. Every hair entry is therefore built identically, and the twenty-two hair items
     * differ only in the id they are registered under. Each registration still gets its own
     * HairItem instance, because the constructor runs once per supplier call.
     */
    public static final RegistryObject<Item> HAIR_HASHIRAMA = ITEMS.register("hair_hashirama", HairItem::new);
    /**
     * hair_hinata is its own HairItem instance even though its construction matches every other
     * hair entry exactly.
     */
    public static final RegistryObject<Item> HAIR_HINATA = ITEMS.register("hair_hinata", HairItem::new);
    public static final RegistryObject<Item> HAIR_INO = ITEMS.register("hair_ino", HairItem::new);
    public static final RegistryObject<Item> HAIR_ITACHI = ITEMS.register("hair_itachi", HairItem::new);
    public static final RegistryObject<Item> HAIR_MINATO = ITEMS.register("hair_minato", HairItem::new);
    /**
     * hair_naruto shares the HairItem::new form. Its model and texture are looked up through the
     * id, not through anything passed to the constructor.
     */
    public static final RegistryObject<Item> HAIR_NARUTO = ITEMS.register("hair_naruto", HairItem::new);
    /**
     * hair_obito and hair_obitolong further on are two distinct ids, so they are two distinct
     * items that can carry different resources.
     */
    public static final RegistryObject<Item> HAIR_OBITO = ITEMS.register("hair_obito", HairItem::new);
    public static final RegistryObject<Item> HAIR_RIN = ITEMS.register("hair_rin", HairItem::new);
    public static final RegistryObject<Item> HAIR_SAKURA = ITEMS.register("hair_sakura", HairItem::new);
    public static final RegistryObject<Item> HAIR_SHIKAMARU = ITEMS.register("hair_shikamaru", HairItem::new);
    public static final RegistryObject<Item> HAIR_SHIZUNE = ITEMS.register("hair_shizune", HairItem::new);
    public static final RegistryObject<Item> HAIR_TEMARI = ITEMS.register("hair_temari", HairItem::new);
    /**
     * hair_ten_ten keeps an underscore between the two words while hair_obitolong does not. Ids
     * are matched exactly, so resources for these entries must use the same spelling as the
     * strings given here.
     */
    public static final RegistryObject<Item> HAIR_TEN_TEN = ITEMS.register("hair_ten_ten", HairItem::new);
    public static final RegistryObject<Item> HAIR_TSUNADE = ITEMS.register("hair_tsunade", HairItem::new);
    public static final RegistryObject<Item> HAIR_ASURA = ITEMS.register("hair_asura", HairItem::new);
    public static final RegistryObject<Item> HAIR_INDRA = ITEMS.register("hair_indra", HairItem::new);
    public static final RegistryObject<Item> HAIR_KAKASHI = ITEMS.register("hair_kakashi", HairItem::new);
    /**
     * hair_obitolong joins the two words without an underscore, unlike hair_ten_ten. The
     * constructor is the same as for hair_obito, so only the id separates them.
     */
    public static final RegistryObject<Item> HAIR_OBITOLONG = ITEMS.register("hair_obitolong", HairItem::new);
    public static final RegistryObject<Item> HAIR_SASUKE = ITEMS.register("hair_sasuke", HairItem::new);
    public static final RegistryObject<Item> HAIR_MADARA = ITEMS.register("hair_madara", HairItem::new);
    /**
     * Adding another hair entry in code needs only one more line of this shape with a fresh
     * lowercase id, since HairItem takes no per-entry argument. A repeated id would throw during
     * class initialization.
     */
    public static final RegistryObject<Item> HAIR_MEI = ITEMS.register("hair_mei", HairItem::new);

    //----------------MONEY-----------------------------------
    public static final RegistryObject<Item> RYO =   ITEMS.register("ryo",
            () -> new YenItem(new Item.Properties().m_41487_(64), 1));
    /**
     * ryo and ryo_blackstone are separate ids that pass the same integer, 1, to YenItem. Whatever
     * YenItem derives from that integer is therefore equal for both, and only the id and its data
     * tell them apart.
     */
    public static final RegistryObject<Item> RYO_BLACKSTONE =   ITEMS.register("ryo_blackstone",
            () -> new YenItem(new Item.Properties().m_41487_(64), 1));
    /**
     * The integer handed to YenItem matches the number spelled in the id: yen_twenty gets 20,
     * yen_five 5, yen_ten 10 and yen_fifty 50. Each entry names its own constant, so the
     * out-of-order declaration does not shift any value.
     */
    public static final RegistryObject<Item> YEN_TWENTY =   ITEMS.register("yen_twenty",
            () -> new YenItem(new Item.Properties().m_41487_(64),20));
    /**
     * yen_five passes 5. Each YenItem has its own Properties with 64 passed to m_41487_, so the
     * integer is the only per-coin difference.
     */
    public static final RegistryObject<Item> YEN_FIVE =   ITEMS.register("yen_five",
            () -> new YenItem(new Item.Properties().m_41487_(64), 5));
    /**
     * yen_ten passes 10, between the 5 and the 20 in value, although it is declared after both.
     */
    public static final RegistryObject<Item> YEN_TEN =   ITEMS.register("yen_ten",
            () -> new YenItem(new Item.Properties().m_41487_(64), 10));
    /**
     * yen_fifty carries 50. Across the six YenItem entries the constants are 1, 1, 20, 5, 10 and
     * 50, in the order they are declared.
     */
    public static final RegistryObject<Item> YEN_FIFTY =   ITEMS.register("yen_fifty",
            () -> new YenItem(new Item.Properties().m_41487_(64),50));

    /**
     * ScissorItem gets a default Properties with no m_41487_ call, unlike the crafting materials
     * registered before it.
     */
    public static final RegistryObject<Item> SCISSORS = ITEMS.register("scissors",
            () -> new ScissorItem(new Item.Properties()));
    /**
     * EthidiumBromineItem takes a default Properties. It is one of the DNA-related items that
     * carries no m_41487_ setting here.
     */
    public static final RegistryObject<Item> ETHIDIUM_BROMINE = ITEMS.register("ethidium_bromine",
            () -> new EthidiumBromineItem(new Item.Properties()));
    /**
     * Among raw_dna, cells, syringe, blood and the two DNA bottles, each item has a dedicated
     * class. cells and syringe pass 1 to m_41487_, blood and both bottles pass 64, and raw_dna
     * passes nothing, so the items fall into three groups by that setting.
     */
    public static final RegistryObject<Item> RAW_DNA = ITEMS.register("raw_dna",
         () -> new RawDNAItem(new Item.Properties()));
    /**
     * The class is named Cells, without the Item suffix, and it receives 1 through m_41487_.
     */
    public static final RegistryObject<Item> CELLS = ITEMS.register("cells",
            () -> new Cells(new Item.Properties().m_41487_(1)));
    /**
     * SyringeItem also passes 1, matching cells rather than the 64 used by blood.
     */
    public static final RegistryObject<Item> SYRINGE = ITEMS.register("syringe",
            () -> new SyringeItem(new Item.Properties().m_41487_(1)));
    /**
     * Blood passes 64. The extra space before the lambda body has no effect.
     */
    public static final RegistryObject<Item> BLOOD = ITEMS.register("blood",
             () -> new Blood(new Item.Properties().m_41487_(64)));
    /**
     * EMPTY_DNA_BOTTLE and DNA_BOTTLE are separate classes under separate ids. Each passes 64 to
     * m_41487_.
     */
    public static final RegistryObject<Item> EMPTY_DNA_BOTTLE = ITEMS.register("empty_dna_bottle",
            () -> new EmptyDNABottle(new Item.Properties().m_41487_(64)));
    /**
     * DNABottle is the filled counterpart of the empty bottle by id. Code that needs either one
     * has to fetch it through its own handle after registration.
     */
    public static final RegistryObject<Item> DNA_BOTTLE = ITEMS.register("dna_bottle",
            () -> new DNABottle(new Item.Properties().m_41487_(64)));
    /**
     * HeavenEarthScroll is shared by two ids and told apart by its second argument: heaven_scroll
     * passes 0 and earth_scroll passes 1.
     */
    public static final RegistryObject<Item> HEAVEN_SCROLL = ITEMS.register("heaven_scroll",
            () -> new HeavenEarthScroll(new Item.Properties().m_41487_(64), 0));
    /**
     * The Java field is called HELL_SCROLL, but the registered id is earth_scroll. Saved stacks
     * and data files use the id, so the field name can change freely while the string cannot.
     */
    public static final RegistryObject<Item> HELL_SCROLL = ITEMS.register("earth_scroll",
         () -> new HeavenEarthScroll(new Item.Properties().m_41487_(64), 1));
    /**
     * IntelScrollItem passes 1 to m_41487_, like the scroll and book entries registered further
     * on. Its id, intelscroll, has no underscore.
     */
    public static final RegistryObject<Item> INTEL_SCROLL = ITEMS.register("intelscroll",
            () -> new IntelScrollItem(new Item.Properties().m_41487_(1)));
    /**
     * flamerasengan, rasengan and chidori are plain Item instances with 1 passed to m_41487_. They
     * have no subclass, so any behaviour linked to them comes from other code that compares stacks
     * against these handles, not from the items themselves.
     */
    public static final RegistryObject<Item> FLAMERASENGAN = ITEMS.register("flamerasengan",
            () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * rasengan and flamerasengan are distinct ids built the same way. Nothing in their
     * construction relates one to the other.
     */
    public static final RegistryObject<Item> RASENGAN = ITEMS.register("rasengan",
            () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * chidori is the last of the three plain single-count items and shares their form exactly.
     */
    public static final RegistryObject<Item> CHIDORI = ITEMS.register("chidori",
            () -> new Item(new Item.Properties().m_41487_(1)));
    // SP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_SP = ITEMS.register("five_sp", () -> new SpItem(new Item.Properties(),5));
    /**
     * SpItem takes Properties and an amount, and the amount matches the word in the field and id,
     * so fifty_sp gets 50. The six entries cover 1, 5, 10, 25, 50 and 100, but are declared in the
     * order 5, 50, 25, 10, 1, 100.
     */
    public static final RegistryObject<Item> FIFTY_SP = ITEMS.register("fifty_sp", () -> new SpItem(new Item.Properties(),50));
    /**
     * twentyfive_sp passes 25. The SpItem entries use a default Properties with no m_41487_ call.
     */
    public static final RegistryObject<Item> TWENTYFIVE_SP = ITEMS.register("twentyfive_sp", () -> new SpItem(new Item.Properties(),25));
    /**
     * ten_sp passes 10. Each amount is its own item and id, so there is no shared counter between
     * these entries.
     */
    public static final RegistryObject<Item> TEN_SP = ITEMS.register("ten_sp", () -> new SpItem(new Item.Properties(),10));
    /**
     * one_sp passes 1, the smallest amount in the group.
     */
    public static final RegistryObject<Item> ONE_SP = ITEMS.register("one_sp", () -> new SpItem(new Item.Properties(),1));
    /**
     * onehundred_sp is the largest amount in this group at 100. A new amount needs a fresh id,
     * because the same id cannot be registered twice.
     */
    public static final RegistryObject<Item> ONEHUNDRED_SP = ITEMS.register("onehundred_sp", () -> new SpItem(new Item.Properties(),100));

    // JP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_JP = ITEMS.register("five_jp", () -> new JpItem(new Item.Properties(),5));
    /**
     * JpItem mirrors SpItem: the same six amounts in the same declared order, 5, 50, 25, 10, 1 and
     * 100, paired with ids ending in _jp.
     */
    public static final RegistryObject<Item> FIFTY_JP = ITEMS.register("fifty_jp", () -> new JpItem(new Item.Properties(),50));
    /**
     * twentyfive_jp passes 25, matching twentyfive_sp in value but belonging to a different class.
     */
    public static final RegistryObject<Item> TWENTYFIVE_JP = ITEMS.register("twentyfive_jp", () -> new JpItem(new Item.Properties(),25));
    /**
     * ten_jp passes 10.
     */
    public static final RegistryObject<Item> TEN_JP = ITEMS.register("ten_jp", () -> new JpItem(new Item.Properties(),10));
    /**
     * one_jp passes 1. JpItem receives the same default Properties as SpItem.
     */
    public static final RegistryObject<Item> ONE_JP = ITEMS.register("one_jp", () -> new JpItem(new Item.Properties(),1));
    /**
     * onehundred_jp closes the JpItem group with 100.
     */
    public static final RegistryObject<Item> ONEHUNDRED_JP = ITEMS.register("onehundred_jp", () -> new JpItem(new Item.Properties(),100));

    // KP CHEAT ITEMS
    public static final RegistryObject<Item> FIVE_KP = ITEMS.register("five_kp", () -> new KpItem(new Item.Properties(),5));
    /**
     * KpItem follows the same pattern a third time, with ids ending in _kp. The three groups share
     * amounts but not classes, so each class decides for itself what its amount is used for.
     */
    public static final RegistryObject<Item> FIFTY_KP = ITEMS.register("fifty_kp", () -> new KpItem(new Item.Properties(),50));
    /**
     * twentyfive_kp passes 25.
     */
    public static final RegistryObject<Item> TWENTYFIVE_KP = ITEMS.register("twentyfive_kp", () -> new KpItem(new Item.Properties(),25));
    /**
     * ten_kp passes 10.
     */
    public static final RegistryObject<Item> TEN_KP = ITEMS.register("ten_kp", () -> new KpItem(new Item.Properties(),10));
    /**
     * one_kp passes 1.
     */
    public static final RegistryObject<Item> ONE_KP = ITEMS.register("one_kp", () -> new KpItem(new Item.Properties(),1));
    /**
     * onehundred_kp passes 100, the last of the eighteen fixed-amount items across the three
     * groups.
     */
    public static final RegistryObject<Item> ONEHUNDRED_KP = ITEMS.register("onehundred_kp", () -> new KpItem(new Item.Properties(),100));

    /**
     * The Properties here chain two calls, 1 to m_41487_ and Rarity.EPIC to m_41497_. The vanilla
     * builder returns the same Properties object, so the chained result can be passed straight
     * into the constructor. CurseMarkProgressionItem is shared by both curse mark entries and
     * receives its Operation constant as a separate argument.
     */
    public static final RegistryObject<Item> CURSEMARK_STAGE_1_UNLOCK = ITEMS.register("cursemark_stage_1_unlock",
            () -> new CurseMarkProgressionItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    CurseMarkProgressionItem.Operation.GRANT_STAGE_ONE));
    /**
     * Same class and same Properties chain as cursemark_stage_1_unlock, but with
     * Operation.UPGRADE_STAGE_TWO, so the two ids differ only by that enum constant.
     */
    public static final RegistryObject<Item> CURSEMARK_STAGE_2_UPGRADE = ITEMS.register("cursemark_stage_2_upgrade",
            () -> new CurseMarkProgressionItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    CurseMarkProgressionItem.Operation.UPGRADE_STAGE_TWO));
    /**
     * PredatorMarkingWandItem takes only Properties, but gets the same 1 and Rarity.EPIC settings
     * as the curse mark entries.
     */
    public static final RegistryObject<Item> PREDATOR_MARKING_WAND = ITEMS.register("predator_marking_wand",
            () -> new PredatorMarkingWandItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * NinshuArmor is registered three times with the TEST material, once each for HELMET,
     * CHESTPLATE and LEGGINGS, and there is no BOOTS entry for this class. The comma placed before
     * the lambda is only layout; the call still receives the name and the supplier like every
     * other entry.
     */
    public static final RegistryObject<Item> HELMET_ITEM = ITEMS.register("helmet_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * The chestplate entry differs from the helmet only by ArmorItem.Type.CHESTPLATE and its id.
     */
    public static final RegistryObject<Item> CHESTPLATE_ITEM = ITEMS.register("chestplate_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The leggings entry completes the three NinshuArmor pieces.
     */
    public static final RegistryObject<Item> LEGGINGS_ITEM = ITEMS.register("leggings_item"
            , () -> new NinshuArmor(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /**
     * PresentBoxItem takes a block, so ModBlocks.PRESENTBOX.get() is called inside the supplier.
     * It resolves only once blocks are registered, which Forge completes before item registration.
     * Moving the get() call out of the lambda would run it during class initialization and throw.
     */
    public static final RegistryObject<Item> PRESENT_BOX_ITEM = ITEMS.register("presentbox",
            () -> new PresentBoxItem(ModBlocks.PRESENTBOX.get(), new Item.Properties().m_41487_(64)));
    /**
     * The id summoningscroll_block reuses PresentBoxItem rather than a dedicated class and is
     * bound to ModBlocks.SUMMONING_SCROLL. The same block is also handed to SummoningScrollItem
     * under the id summoningscroll further on, so two item ids are built around one block.
     */
    public static final RegistryObject<Item> SUMMONING_SCROLL = ITEMS.register("summoningscroll_block",
            () -> new PresentBoxItem(ModBlocks.SUMMONING_SCROLL.get(), new Item.Properties().m_41487_(64)));
    /**
     * The first, second and third form sets share one layout: three pieces per class with the TEST
     * material for HELMET, CHESTPLATE and LEGGINGS, each with a default Properties. Each form is a
     * distinct class, so the forms are told apart by class and by id.
     */
    public static final RegistryObject<Item> FIRST_FORM_HELMET_ITEM = ITEMS.register("first_form_helmet"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * The first form chestplate differs from its helmet only by slot type and id.
     */
    public static final RegistryObject<Item> FIRST_FORM_CHESTPLATE_ITEM = ITEMS.register("first_form_chestplate"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The first form leggings complete the set. There is no first form boots entry.
     */
    public static final RegistryObject<Item> FIRST_FORM_LEGGINGS_ITEM = ITEMS.register("first_form_leggings"
            , () -> new FirstFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    /**
     * SecondFormArmorItem repeats the first form layout exactly; only the class and the ids
     * differ.
     */
    public static final RegistryObject<Item> SECOND_FORM_HELMET_ITEM = ITEMS.register("second_form_helmet"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * The second form chestplate follows the same TEST material and default Properties.
     */
    public static final RegistryObject<Item> SECOND_FORM_CHESTPLATE_ITEM = ITEMS.register("second_form_chestplate"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The second form leggings complete the three second form pieces.
     */
    public static final RegistryObject<Item> SECOND_FORM_LEGGINGS_ITEM = ITEMS.register("second_form_leggings"
            , () -> new SecondFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    /**
     * ThirdFormArmorItem follows the same three-slot layout as the first two forms.
     */
    public static final RegistryObject<Item> THIRD_FORM_HELMET_ITEM = ITEMS.register("third_form_helmet"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));

    /**
     * The blank line before this entry is only spacing; the third form chestplate registers like
     * the others.
     */
    public static final RegistryObject<Item> THIRD_FORM_CHESTPLATE_ITEM = ITEMS.register("third_form_chestplate"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The third form leggings close the three form sets, which makes nine form armor items in all.
     */
    public static final RegistryObject<Item> THIRD_FORM_LEGGINGS_ITEM = ITEMS.register("third_form_leggings"
            , () -> new ThirdFormArmorItem(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    /**
     * The Shukaku half-and-half pair has only HELMET and CHESTPLATE, both with TEST. There is no
     * leggings entry for this class.
     */
    public static final RegistryObject<Item> SHUKAKU_HALFNHALF_HELMET_ITEM = ITEMS.register("shukaku_halfnhalf_helmet"
            , () -> new ShukakuFullHalfItem(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * The chestplate shares ShukakuFullHalfItem with the helmet. The id keeps halfnhalf as one
     * word, which resources must match exactly.
     */
    public static final RegistryObject<Item> SHUKAKU_HALFNHALF_CHESTPLATE_ITEM = ITEMS.register("shukaku_halfnhalf_chestplate"
            , () -> new ShukakuFullHalfItem(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * ByakuganVisionArmor is the one TEST-material class here that fills all four slots, including
     * BOOTS. Its ids end in _chestplate, _helmet, _boots and _legs, the last one not _leggings,
     * and resources must use those exact strings.
     */
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_CHESTPLATE = ITEMS.register("byakugan_chakra_points_chestplate"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * The helmet is declared after the chestplate. That has no effect on how either piece is
     * built.
     */
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_HELMET = ITEMS.register("byakugan_chakra_points_helmet"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * This is the only TEST-material item registered for the BOOTS slot.
     */
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_BOOTS = ITEMS.register("byakugan_chakra_points_boots"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.BOOTS, new Item.Properties()));
    /**
     * The leggings piece registers under byakugan_chakra_points_legs, the short form of the slot
     * name.
     */
    public static final RegistryObject<Item> BYAKUGAN_CHAKRA_POINTS_LEGS = ITEMS.register("byakugan_chakra_points_legs"
            , () -> new ByakuganVisionArmor(ModArmorMaterials.TEST, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    //-----------DNA CLANS----------//

    public static final RegistryObject<Item> DNA_CLAN_ABURAME = ITEMS.register("dna_clan_aburame",
            () -> new DNA_Base(new Item.Properties(), DNA.Enum.ABURAME_CLAN));
    /**
     * DNA_Base is one class reused for every clan and release DNA entry. The DNA.Enum constant
     * passed second is the only per-entry value, so dna_clan_akado differs from dna_clan_aburame
     * solely by AKADO_CLAN versus ABURAME_CLAN.
     */
    public static final RegistryObject<Item> DNA_CLAN_AKADO = ITEMS.register("dna_clan_akado",
                     () -> new DNA_Base(new Item.Properties(), DNA.Enum.AKADO_CLAN));

	/**
	 * Every DNA clan entry follows the pattern dna_clan_<name> paired with <NAME>_CLAN. A constant
	 * missing from DNA.Enum stops compilation, so DNA.Enum and these entries must be edited
	 * together.
	 */
	public static final RegistryObject<Item> DNA_CLAN_AKIMICHI = ITEMS.register("dna_clan_akimichi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.AKIMICHI_CLAN));
	/**
	 * The id spelling amagiri and the constant AMAGIRI_CLAN match each other. The release entry
	 * for this clan is built by a class spelled AmigiriReleaseItem, which affects only Java
	 * references, not its id release_amagiri.
	 */
	public static final RegistryObject<Item> DNA_CLAN_AMAGIRI = ITEMS.register("dna_clan_amagiri", () -> new DNA_Base(new Item.Properties(), DNA.Enum.AMAGIRI_CLAN));
	/**
	 * dna_clan_chinoike carries CHINOIKE_CLAN and gets a fresh default Properties like the rest.
	 */
	public static final RegistryObject<Item> DNA_CLAN_CHINOIKE = ITEMS.register("dna_clan_chinoike", () -> new DNA_Base(new Item.Properties(), DNA.Enum.CHINOIKE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_FUMA = ITEMS.register("dna_clan_fuma", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUMA_CLAN));
	/**
	 * dna_clan_fuma_sound is distinct from dna_clan_fuma and maps to FUMA_SOUND_CLAN. The ids must
	 * stay different, because DeferredRegister rejects a repeated name.
	 */
	public static final RegistryObject<Item> DNA_CLAN_FUMA_SOUND = ITEMS.register("dna_clan_fuma_sound", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUMA_SOUND_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_FUNATO = ITEMS.register("dna_clan_funato", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FUNATO_CLAN));
	/**
	 * HAGOROMO_CLAN is handed to DNA_Base exactly like the other clans; DNA_Base receives nothing
	 * else that is specific to this clan.
	 */
	public static final RegistryObject<Item> DNA_CLAN_HAGOROMO = ITEMS.register("dna_clan_hagoromo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HAGOROMO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HARUNO = ITEMS.register("dna_clan_haruno", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HARUNO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HATAKE = ITEMS.register("dna_clan_hatake", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HATAKE_CLAN));
	/**
	 * dna_clan_hidan carries HIDAN_CLAN. The neighbouring jashinist entry is a separate constant
	 * and a separate id.
	 */
	public static final RegistryObject<Item> DNA_CLAN_HIDAN = ITEMS.register("dna_clan_hidan", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HIDAN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HIRASAKA = ITEMS.register("dna_clan_hirasaka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HIRASAKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOKI = ITEMS.register("dna_clan_hoki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOSHIGAKI = ITEMS.register("dna_clan_hoshigaki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOSHIGAKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_HOZUKI = ITEMS.register("dna_clan_hozuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HOZUKI_CLAN));
	/**
	 * dna_clan_hyuga carries HYUGA_CLAN. Nothing in this registration ties it to the Byakugan eye
	 * or release entries; each of those is its own id.
	 */
	public static final RegistryObject<Item> DNA_CLAN_HYUGA = ITEMS.register("dna_clan_hyuga", () -> new DNA_Base(new Item.Properties(), DNA.Enum.HYUGA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IBIKI = ITEMS.register("dna_clan_ibiki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IBIKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IBURI = ITEMS.register("dna_clan_iburi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IBURI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_INUZUKA = ITEMS.register("dna_clan_inuzuka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.INUZUKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_IZUNO = ITEMS.register("dna_clan_izuno", () -> new DNA_Base(new Item.Properties(), DNA.Enum.IZUNO_CLAN));
	/**
	 * dna_clan_jashinist carries JASHINIST_CLAN and is independent of dna_clan_hidan.
	 */
	public static final RegistryObject<Item> DNA_CLAN_JASHINIST = ITEMS.register("dna_clan_jashinist", () -> new DNA_Base(new Item.Properties(), DNA.Enum.JASHINIST_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_JUGO = ITEMS.register("dna_clan_jugo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.JUGO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAGETSU = ITEMS.register("dna_clan_kagetsu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAGETSU_CLAN));
	/**
	 * KAGUYA_CLAN is handed to DNA_Base. The armor id kaguya_chestplate further on is unrelated in
	 * code, since it uses a different class and namespace path.
	 */
	public static final RegistryObject<Item> DNA_CLAN_KAGUYA = ITEMS.register("dna_clan_kaguya", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAGUYA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAMINARIMON = ITEMS.register("dna_clan_kaminarimon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAMINARIMON_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAMIZURU = ITEMS.register("dna_clan_kamizuru", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAMIZURU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KARATACHI = ITEMS.register("dna_clan_karatachi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KARATACHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KAZAMATSURI = ITEMS.register("dna_clan_kazamatsuri", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAZAMATSURI_CLAN));
	/**
	 * dna_clan_kazekage carries KAZEKAGE_CLAN. The kazekage armor pieces further on share only the
	 * word, not any object.
	 */
	public static final RegistryObject<Item> DNA_CLAN_KAZEKAGE = ITEMS.register("dna_clan_kazekage", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KAZEKAGE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KEDOIN = ITEMS.register("dna_clan_kedoin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KEDOIN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KODON = ITEMS.register("dna_clan_kodon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KODON_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KOHAKU = ITEMS.register("dna_clan_kohaku", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KOHAKU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KUMANOI = ITEMS.register("dna_clan_kumanoi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KUMANOI_CLAN));
	/**
	 * dna_clan_kurama names KURAMA_CLAN. The release side has both release_kuramaclan and
	 * release_kurama, built by different classes, so the two Kurama release ids are easy to mix up
	 * when writing data.
	 */
	public static final RegistryObject<Item> DNA_CLAN_KURAMA = ITEMS.register("dna_clan_kurama", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KURAMA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_KURONOSU = ITEMS.register("dna_clan_kuronosu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.KURONOSU_CLAN));
	/**
	 * dna_clan_lee carries LEE_CLAN. ModArmorMaterials.LEE used by several armor pieces is a
	 * different constant in a different class.
	 */
	public static final RegistryObject<Item> DNA_CLAN_LEE = ITEMS.register("dna_clan_lee", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LEE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_MITARASHI = ITEMS.register("dna_clan_mitarashi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MITARASHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_MOMOCHI = ITEMS.register("dna_clan_momochi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MOMOCHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_NAMIKAZE = ITEMS.register("dna_clan_namikaze", () -> new DNA_Base(new Item.Properties(), DNA.Enum.NAMIKAZE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_NARA = ITEMS.register("dna_clan_nara", () -> new DNA_Base(new Item.Properties(), DNA.Enum.NARA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_ONIKUMA = ITEMS.register("dna_clan_onikuma", () -> new DNA_Base(new Item.Properties(), DNA.Enum.ONIKUMA_CLAN));
	/**
	 * dna_clan_otsutsuki carries OTSUTSUKI_CLAN, following the same single-line form as the rest.
	 */
	public static final RegistryObject<Item> DNA_CLAN_OTSUTSUKI = ITEMS.register("dna_clan_otsutsuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.OTSUTSUKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_RINHA = ITEMS.register("dna_clan_rinha", () -> new DNA_Base(new Item.Properties(), DNA.Enum.RINHA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_RYU = ITEMS.register("dna_clan_ryu", () -> new DNA_Base(new Item.Properties(), DNA.Enum.RYU_CLAN));
	/**
	 * Sarutobi is declared before Sabaku, out of alphabetical order. Declaration order has no
	 * bearing on which constant an item carries, since each line names its own.
	 */
	public static final RegistryObject<Item> DNA_CLAN_SARUTOBI = ITEMS.register("dna_clan_sarutobi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SARUTOBI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SABAKU = ITEMS.register("dna_clan_sabaku", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SABAKU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SENDO = ITEMS.register("dna_clan_sendo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SENDO_CLAN));
	/**
	 * dna_clan_senju carries SENJU_CLAN.
	 */
	public static final RegistryObject<Item> DNA_CLAN_SENJU = ITEMS.register("dna_clan_senju", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SENJU_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIIN = ITEMS.register("dna_clan_shiin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIIN_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIMURA = ITEMS.register("dna_clan_shimura", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIMURA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_SHIROGANE = ITEMS.register("dna_clan_shirogane", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SHIROGANE_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TAKETORI = ITEMS.register("dna_clan_taketori", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TAKETORI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TENRO = ITEMS.register("dna_clan_tenro", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TENRO_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_TSUCHIGUMO = ITEMS.register("dna_clan_tsuchigumo", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TSUCHIGUMO_CLAN));
	/**
	 * dna_clan_uchiha carries UCHIHA_CLAN. The armor material ModArmorMaterials.UCHIHA is a
	 * separate constant.
	 */
	public static final RegistryObject<Item> DNA_CLAN_UCHIHA = ITEMS.register("dna_clan_uchiha", () -> new DNA_Base(new Item.Properties(), DNA.Enum.UCHIHA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_UZUMAKI = ITEMS.register("dna_clan_uzumaki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.UZUMAKI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_WAGARASHI = ITEMS.register("dna_clan_wagarashi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WAGARASHI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_WASABI = ITEMS.register("dna_clan_wasabi", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WASABI_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YAMANAKA = ITEMS.register("dna_clan_yamanaka", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YAMANAKA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOIMURA = ITEMS.register("dna_clan_yoimura", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOIMURA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOTA = ITEMS.register("dna_clan_yota", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOTA_CLAN));
	public static final RegistryObject<Item> DNA_CLAN_YOTSUKI = ITEMS.register("dna_clan_yotsuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YOTSUKI_CLAN));
	/**
	 * dna_clan_yuki is the last clan entry. From aburame to yuki there are sixty-four dna_clan_
	 * ids, each paired with its own constant.
	 */
	public static final RegistryObject<Item> DNA_CLAN_YUKI = ITEMS.register("dna_clan_yuki", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YUKI_CLAN));

	/**
	 * The DNA release entries reuse DNA_Base with release constants such as FIRE_RELEASE instead
	 * of clan constants, so DNA_Base receives both kinds of DNA.Enum value. Their ids switch
	 * prefix to dna_release_.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_FIRE = ITEMS.register("dna_release_fire", () -> new DNA_Base(new Item.Properties(), DNA.Enum.FIRE_RELEASE));
	/**
	 * dna_release_earth carries EARTH_RELEASE. The five basic natures come first, followed by yin,
	 * yang and their combination.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_EARTH = ITEMS.register("dna_release_earth", () -> new DNA_Base(new Item.Properties(), DNA.Enum.EARTH_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_WATER = ITEMS.register("dna_release_water", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WATER_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_WIND = ITEMS.register("dna_release_wind", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WIND_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_LIGHTNING = ITEMS.register("dna_release_lightning", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LIGHTNING_RELEASE));
	/**
	 * YIN_RELEASE and YANG_RELEASE on the next entry are separate constants and separate items.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_YIN = ITEMS.register("dna_release_yin", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YIN_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_YANG = ITEMS.register("dna_release_yang", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YANG_RELEASE));
	/**
	 * yin_yang keeps both words in the id and in the constant YIN_YANG_RELEASE. It is its own
	 * item, separate from the yin and yang entries just before it.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_YIN_YANG = ITEMS.register("dna_release_yin_yang", () -> new DNA_Base(new Item.Properties(), DNA.Enum.YIN_YANG_RELEASE));
	/**
	 * Explosion starts the advanced releases. Each still uses DNA_Base, so the advanced releases
	 * carry no extra constructor data compared with the basic ones.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_EXPLOSION = ITEMS.register("dna_release_explosion", () -> new DNA_Base(new Item.Properties(), DNA.Enum.EXPLOSION_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_SWIFT = ITEMS.register("dna_release_swift", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SWIFT_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_DARK = ITEMS.register("dna_release_dark", () -> new DNA_Base(new Item.Properties(), DNA.Enum.DARK_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_DUST = ITEMS.register("dna_release_dust", () -> new DNA_Base(new Item.Properties(), DNA.Enum.DUST_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_MUD = ITEMS.register("dna_release_mud", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MUD_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_BLAZE = ITEMS.register("dna_release_blaze", () -> new DNA_Base(new Item.Properties(), DNA.Enum.BLAZE_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_CRYSTAL = ITEMS.register("dna_release_crystal", () -> new DNA_Base(new Item.Properties(), DNA.Enum.CRYSTAL_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_LAVA = ITEMS.register("dna_release_lava", () -> new DNA_Base(new Item.Properties(), DNA.Enum.LAVA_RELEASE));
	/**
	 * dna_release_wood carries WOOD_RELEASE. Its release item counterpart is release_wood.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_WOOD = ITEMS.register("dna_release_wood", () -> new DNA_Base(new Item.Properties(), DNA.Enum.WOOD_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_BOIL = ITEMS.register("dna_release_boil", () -> new DNA_Base(new Item.Properties(), DNA.Enum.BOIL_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_MAGNET = ITEMS.register("dna_release_magnet", () -> new DNA_Base(new Item.Properties(), DNA.Enum.MAGNET_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_ICE = ITEMS.register("dna_release_ice", () -> new DNA_Base(new Item.Properties(), DNA.Enum.ICE_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_STORM = ITEMS.register("dna_release_storm", () -> new DNA_Base(new Item.Properties(), DNA.Enum.STORM_RELEASE));
	/**
	 * scorch, steel and typhoon come last among the DNA releases, and their release item
	 * counterparts are likewise registered after the other releases. From fire to typhoon there
	 * are twenty-four dna_release_ ids.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_SCORCH = ITEMS.register("dna_release_scorch", () -> new DNA_Base(new Item.Properties(), DNA.Enum.SCORCH_RELEASE));
	public static final RegistryObject<Item> DNA_RELEASE_STEEL = ITEMS.register("dna_release_steel", () -> new DNA_Base(new Item.Properties(), DNA.Enum.STEEL_RELEASE));
	/**
	 * dna_release_typhoon closes the DNA_Base entries.
	 */
	public static final RegistryObject<Item> DNA_RELEASE_TYPHOON = ITEMS.register("dna_release_typhoon", () -> new DNA_Base(new Item.Properties(), DNA.Enum.TYPHOON_RELEASE));

	/**
	 * EyeBandageItem takes a default Properties, while used_eye_bandage is a plain Item with 1
	 * passed to m_41487_. The used form has no class of its own, so it has no behaviour beyond
	 * vanilla Item.
	 */
	public static final RegistryObject<Item> EYE_BANDAGE = ITEMS.register("eye_bandage", () -> new EyeBandageItem(new Item.Properties()));
	/**
	 * Any code that swaps a bandage for its used form has to go through this handle, because the
	 * two ids are unrelated objects.
	 */
	public static final RegistryObject<Item> USED_EYE_BANDAGE = ITEMS.register("used_eye_bandage", () -> new Item(new Item.Properties().m_41487_(1)));


	/**
	 * The generic eye registers under the id eyeball, not eye_generic, so data and lookups must
	 * use eyeball. The tomoe, Tenseigan and Rinne Sharingan eyes each have a dedicated class that
	 * takes only Properties.
	 */
	public static final RegistryObject<Item> EYE_GENERIC = ITEMS.register("eyeball", () -> new EYE_Generic(new Item.Properties()));
	/**
	 * EYE_OneTome, EYE_TwoTome and EYE_ThreeTome are three classes rather than one class with a
	 * count argument.
	 */
	public static final RegistryObject<Item> EYE_ONETOME = ITEMS.register("eye_onetome", () -> new EYE_OneTome(new Item.Properties()));
	public static final RegistryObject<Item> EYE_TWOTOME = ITEMS.register("eye_twotome", () -> new EYE_TwoTome(new Item.Properties()));
	public static final RegistryObject<Item> EYE_THREETOME = ITEMS.register("eye_threetome", () -> new EYE_ThreeTome(new Item.Properties()));
	/**
	 * EYE_Tenseigan takes only Properties. release_tenseigan is a separate item.
	 */
	public static final RegistryObject<Item> EYE_TENSEIGAN = ITEMS.register("eye_tenseigan", () -> new EYE_Tenseigan(new Item.Properties()));
	/**
	 * eye_rinnesharigan is its own class, separate from the ten EYE_Rinnegan variants registered
	 * further on.
	 */
	public static final RegistryObject<Item> EYE_RINNESHARIGAN = ITEMS.register("eye_rinnesharigan", () -> new EYE_Rinnesharigan(new Item.Properties()));

    /**
     * EYE_Kokugan and the eye classes after it take a default Properties with no m_41487_ call.
     */
    public static final RegistryObject<Item> EYE_KOKUGAN = ITEMS.register("eye_kokugan",
            () -> new EYE_Kokugan(new Item.Properties()));
    /**
     * EYE_Mangekyo and EYE_Eternal are separate classes, so each is its own item type, not a flag
     * on one type.
     */
    public static final RegistryObject<Item> EYE_MANGEKYO = ITEMS.register("eye_mangekyo",
            () -> new EYE_Mangekyo(new Item.Properties()));
    public static final RegistryObject<Item> EYE_ETERNAL = ITEMS.register("eye_eternal",
            () -> new EYE_Eternal(new Item.Properties()));
    /**
     * eye_ketsuryugan uses EYE_Ketsuryugan, while its release item class is spelled
     * KetsuryugenReleaseItem. Only the ids are visible outside Java.
     */
    public static final RegistryObject<Item> EYE_KETSURYUGAN = ITEMS.register("eye_ketsuryugan",
            () -> new EYE_Ketsuryugan(new Item.Properties()));
    /**
     * EYE_Byakugan takes only Properties, like most single-variant eyes.
     */
    public static final RegistryObject<Item> EYE_BYAKUGAN = ITEMS.register("eye_byakugan",
            () -> new EYE_Byakugan(new Item.Properties()));
    /**
     * EYE_Rinnegan is shared by ten ids and takes an integer after Properties; eye_rinnegan passes
     * 1. Across the ten entries each integer from 0 to 9 appears exactly once, but in declaration
     * order they run 1, 2, 9, 8, 7, 5, 6, 0, 3, 4. The number cannot be inferred from position and
     * has to be read from each line.
     */
    public static final RegistryObject<Item> EYE_RINNEGAN = ITEMS.register("eye_rinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 1));
    /**
     * eye_goldrinnegan passes 2. Because 0 to 9 are all taken by the existing variants, the next
     * unused integer would be 10.
     */
    public static final RegistryObject<Item> EYE_GOLDRINNEGAN = ITEMS.register("eye_goldrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 2));
    /**
     * eye_darksixtomoerinnegan takes 9, the highest value in the set, although it is the third one
     * declared.
     */
    public static final RegistryObject<Item> EYE_DARKSIXTOMOERINNEGAN = ITEMS.register("eye_darksixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 9));
    /**
     * eye_greybsixtomoerinnegan takes 8. The letter after grey in this id and the next one is part
     * of the id and must be kept exactly.
     */
    public static final RegistryObject<Item> EYE_GREYBSIXTOMOERINNEGAN = ITEMS.register("eye_greybsixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 8));
    /**
     * eye_greywsixtomoerinnegan takes 7, one below its greyb neighbour.
     */
    public static final RegistryObject<Item> EYE_GREYWSIXTOMOERINNEGAN = ITEMS.register("eye_greywsixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 7));
    /**
     * eye_greyrinnegan takes 5 while the dark Rinnegan after it takes 6, so the values here are
     * not in declaration order either.
     */
    public static final RegistryObject<Item> EYE_GREYRINNEGAN = ITEMS.register("eye_greyrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 5));
    /**
     * eye_darkrinnegan takes 6. It is distinct from eye_darksixtomoerinnegan, which takes 9.
     */
    public static final RegistryObject<Item> EYE_DARKRINNEGAN = ITEMS.register("eye_darkrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 6));
    /**
     * eye_sixtomoerinnegan takes 0, the lowest value, and is declared eighth.
     */
    public static final RegistryObject<Item> EYE_SIXTOMOERINNEGAN = ITEMS.register("eye_sixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 0));
    /**
     * eye_bluerinnegan takes 3.
     */
    public static final RegistryObject<Item> EYE_BLUERINNEGAN = ITEMS.register("eye_bluerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 3));
    /**
     * eye_redrinnegan takes 4, the last EYE_Rinnegan variant declared.
     */
    public static final RegistryObject<Item> EYE_REDRINNEGAN = ITEMS.register("eye_redrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 4));
    /**
     * EYE_Senrigan takes only Properties. release_senrigan is a separate id built by
     * SenriganReleaseItem.
     */
    public static final RegistryObject<Item> EYE_SENRIGAN = ITEMS.register("eye_senrigan",
            () -> new EYE_Senrigan(new Item.Properties()));
    /**
     * The field is EYE_RENMARU and the id eye_renmaru, while the class is EYE_Ranmaru. The id
     * string is what resources and commands use.
     */
    public static final RegistryObject<Item> EYE_RENMARU = ITEMS.register("eye_renmaru",
            () -> new EYE_Ranmaru(new Item.Properties()));
    /**
     * EYE_Shion takes only Properties.
     */
    public static final RegistryObject<Item> EYE_SHION = ITEMS.register("eye_shion",
            () -> new EYE_Shion(new Item.Properties()));
    /**
     * EYE_Yome takes only Properties. release_yome is its release counterpart.
     */
    public static final RegistryObject<Item> EYE_YOME = ITEMS.register("eye_yome",
            () -> new EYE_Yome(new Item.Properties()));
    /**
     * EYE_Jogan closes the eye entries. Like the other single-variant eye classes, it takes only
     * Properties.
     */
    public static final RegistryObject<Item> EYE_JOGAN = ITEMS.register("eye_jogan",
            () -> new EYE_Jogan(new Item.Properties()));

    /**
     * BankCard is shared by two ids and receives a string after Properties: yencard passes
     * main_bank and yencardbm passes bm_bank. Both pass 1 to m_41487_, so that string is the only
     * per-card difference set here.
     */
    public static final RegistryObject<Item> YENCARD = ITEMS.register("yencard", () ->
            new BankCard(new Item.Properties().m_41487_(1), "main_bank"));
    /**
     * yencardbm differs from yencard only by the bm_bank string.
     */
    public static final RegistryObject<Item> YENCARDBM = ITEMS.register("yencardbm", () ->
            new BankCard(new Item.Properties().m_41487_(1), "bm_bank"));
    /**
     * QuestScroll passes 1 and has no id prefix.
     */
    public static final RegistryObject<Item> QUESTSCROLL = ITEMS.register("questscroll", () ->
            new QuestScroll(new Item.Properties().m_41487_(1)));
    /**
     * ItemTestTubeItem binds ModBlocks.TEST_TUBE and passes 64 to m_41487_, while powerlines
     * passes 1. Both call the block's get() inside the supplier, so the block is already
     * registered when it runs.
     */
    public static final RegistryObject<Item> ITEMTESTTUBE_ITEM = ITEMS.register("itemtest_tube", () ->
            new ItemTestTubeItem(ModBlocks.TEST_TUBE.get(), new Item.Properties().m_41487_(64)));
    /**
     * PowerlinesItem takes the block directly without a cast, so its constructor accepts the type
     * ModBlocks.POWERLINES returns.
     */
    public static final RegistryObject<Item> POWERLINES_ITEM = ITEMS.register("powerlines", () ->
            new PowerlinesItem(ModBlocks.POWERLINES.get(), new Item.Properties().m_41487_(1)));

    /**
     * Plain vanilla BlockItem entries for simple blocks, each naming its ModBlocks counterpart
     * with the same word, for example steel_block with ModBlocks.STEEL_BLOCK. The field type is
     * RegistryObject<BlockItem>, so callers get a BlockItem from get() without a cast.
     */
    public static final RegistryObject<BlockItem> STEEL_BLOCK = ITEMS.register("steel_block", () ->
            new BlockItem(ModBlocks.STEEL_BLOCK.get(), new Item.Properties().m_41487_(64)));
    /**
     * The nine Myoboku block items share one form. A block missing from ModBlocks stops
     * compilation, and any registered Block type works here because BlockItem accepts a plain
     * Block.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_PLANKS = ITEMS.register("myoboku_planks", () ->
            new BlockItem(ModBlocks.MYOBOKU_PLANKS.get(), new Item.Properties().m_41487_(64)));
    /**
     * myoboku_dirt wraps ModBlocks.MYOBOKU_DIRT with 64.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_DIRT = ITEMS.register("myoboku_dirt", () ->
            new BlockItem(ModBlocks.MYOBOKU_DIRT.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_LEAVES = ITEMS.register("myoboku_leaves", () ->
            new BlockItem(ModBlocks.MYOBOKU_LEAVES.get(), new Item.Properties().m_41487_(64)));
    /**
     * myoboku_grass and myoboku_path_grass are two ids bound to two separate blocks.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_GRASS = ITEMS.register("myoboku_grass", () ->
            new BlockItem(ModBlocks.MYOBOKU_GRASS.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_LOG = ITEMS.register("myoboku_log", () ->
            new BlockItem(ModBlocks.MYOBOKU_LOG.get(), new Item.Properties().m_41487_(64)));
    /**
     * myoboku_path_grass wraps ModBlocks.MYOBOKU_PATH_GRASS, not the grass block.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_PATH_GRASS = ITEMS.register("myoboku_path_grass", () ->
            new BlockItem(ModBlocks.MYOBOKU_PATH_GRASS.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_SANDSTONE = ITEMS.register("myoboku_sandstone", () ->
            new BlockItem(ModBlocks.MYOBOKU_SANDSTONE.get(), new Item.Properties().m_41487_(64)));
    /**
     * myoboku_smooth_sandstone is separate from myoboku_sandstone and bound to its own block.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_SMOOTH_SANDSTONE = ITEMS.register("myoboku_smooth_sandstone", () ->
            new BlockItem(ModBlocks.MYOBOKU_SMOOTH_SANDSTONE.get(), new Item.Properties().m_41487_(64)));
    /**
     * myoboku_stone is the last of the Myoboku block items.
     */
    public static final RegistryObject<BlockItem> MYOBOKU_STONE = ITEMS.register("myoboku_stone", () ->
            new BlockItem(ModBlocks.MYOBOKU_STONE.get(), new Item.Properties().m_41487_(64)));
    /**
     * cracked_yellow_concrete follows the same plain BlockItem form.
     */
    public static final RegistryObject<BlockItem> CRACKED_YELLOW_CONCRETE = ITEMS.register("cracked_yellow_concrete", () ->
            new BlockItem(ModBlocks.CRACKED_YELLOW_CONCRETE.get(), new Item.Properties().m_41487_(64)));
    /**
     * ant_nest is a plain BlockItem too, with no item subclass of its own.
     */
    public static final RegistryObject<BlockItem> ANT_NEST = ITEMS.register("ant_nest", () ->
            new BlockItem(ModBlocks.ANT_NEST.get(), new Item.Properties().m_41487_(64)));

    /**
     * DecorativeGeoBlockItem needs a DecorativeGeoBlock, so the value from
     * ModBlocks.ARMOR_TABLE.get() is cast. The cast is checked when the supplier runs during item
     * registration. If the block registered as armor_table is not a DecorativeGeoBlock, a
     * ClassCastException is thrown at that point.
     */
    public static final RegistryObject<Item> ARMOR_TABLE = ITEMS.register("armor_table", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.ARMOR_TABLE.get(), new Item.Properties().m_41487_(64)));
    /**
     * bikochu_egg uses the same cast and the same 64 setting as the furniture entries that follow.
     */
    public static final RegistryObject<Item> BIKOCHU_EGG = ITEMS.register("bikochu_egg", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BIKOCHU_EGG.get(), new Item.Properties().m_41487_(64)));

    /**
     * pot, pan, witches_pot, rice_cooker, stove, fridge, medical_bed and black_market are all
     * DecorativeGeoBlockItem with a cast block and 64. They differ only in the ModBlocks handle,
     * so one constructor serves all of them.
     */
    public static final RegistryObject<Item> POT = ITEMS.register("pot", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.POT.get(), new Item.Properties().m_41487_(64)));
    /**
     * pan is cast from ModBlocks.PAN. Each of these handles has to refer to a DecorativeGeoBlock,
     * or this cast fails at registration.
     */
    public static final RegistryObject<Item> PAN = ITEMS.register("pan", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.PAN.get(), new Item.Properties().m_41487_(64)));
    /**
     * witches_pot is separate from pot and is bound to its own block.
     */
    public static final RegistryObject<Item> WITCHES_POT = ITEMS.register("witches_pot", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.WITCHES_POT.get(), new Item.Properties().m_41487_(64)));
    /**
     * rice_cooker follows the same cast form.
     */
    public static final RegistryObject<Item> RICE_COOKER = ITEMS.register("rice_cooker", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.RICE_COOKER.get(), new Item.Properties().m_41487_(64)));
    /**
     * stove follows the same cast form.
     */
    public static final RegistryObject<Item> STOVE = ITEMS.register("stove", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.STOVE.get(), new Item.Properties().m_41487_(64)));
    /**
     * fridge follows the same cast form.
     */
    public static final RegistryObject<Item> FRIDGE = ITEMS.register("fridge", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.FRIDGE.get(), new Item.Properties().m_41487_(64)));
    /**
     * medical_bed follows the same cast form with 64.
     */
    public static final RegistryObject<Item> MEDICAL_BED = ITEMS.register("medical_bed", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.MEDICAL_BED.get(), new Item.Properties().m_41487_(64)));
    /**
     * black_market is the last furniture entry using DecorativeGeoBlockItem before the weight
     * rack.
     */
    public static final RegistryObject<Item> BLACK_MARKET = ITEMS.register("black_market", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BLACK_MARKET.get(), new Item.Properties().m_41487_(64)));

    /**
     * weight_rack uses its own item class, WeightRackBlockItem, with a WeightRackBlock cast.
     * Unlike the decorative entries, it passes 1 rather than 64 to m_41487_.
     */
    public static final RegistryObject<Item> WEIGHT_RACK = ITEMS.register("weight_rack", () ->
            new WeightRackBlockItem((WeightRackBlock) ModBlocks.WEIGHT_RACK.get(), new Item.Properties().m_41487_(1)));
    /**
     * The two training pieces go through DecorativeGeoBlockItem like the furniture, so they share
     * that item class even though their blocks are separate ModBlocks entries.
     */
    public static final RegistryObject<Item> TAIJUTSU_SPEED_TRAINING = ITEMS.register("taijutsu_speed_training", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), new Item.Properties().m_41487_(64)));
    /**
     * bench_press_endurance_training is cast to DecorativeGeoBlock just like the speed training
     * block.
     */
    public static final RegistryObject<Item> BENCH_PRESS_ENDURANCE_TRAINING = ITEMS.register("bench_press_endurance_training", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), new Item.Properties().m_41487_(64)));
    /**
     * WeightItem has no block, passes 1, and is distinct from the weight_rack block item.
     */
    public static final RegistryObject<Item> WEIGHT = ITEMS.register("weight", () ->
            new WeightItem(new Item.Properties().m_41487_(1)));

    /**
     * Four mini pumpkin variants share MiniPumpkinBlockItem, each cast to MiniPumpkinBlock from
     * its own ModBlocks handle. The plain, leaf_, uchiha_ and uzumaki_ ids map one to one onto the
     * block names.
     */
    public static final RegistryObject<Item> MINI_PUMPKIN = ITEMS.register("mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    /**
     * leaf_mini_pumpkin is cast from ModBlocks.LEAF_MINI_PUMPKIN.
     */
    public static final RegistryObject<Item> LEAF_MINI_PUMPKIN = ITEMS.register("leaf_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.LEAF_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    /**
     * uchiha_mini_pumpkin follows the same cast form.
     */
    public static final RegistryObject<Item> UCHIHA_MINI_PUMPKIN = ITEMS.register("uchiha_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.UCHIHA_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    /**
     * uzumaki_mini_pumpkin is the last mini pumpkin variant.
     */
    public static final RegistryObject<Item> UZUMAKI_MINI_PUMPKIN = ITEMS.register("uzumaki_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.UZUMAKI_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));

    /**
     * atm is a plain BlockItem with a typed RegistryObject<BlockItem> handle, like the simple
     * blocks.
     */
    public static final RegistryObject<BlockItem> ATM = ITEMS.register("atm", () ->
            new BlockItem(ModBlocks.ATM.get(), new Item.Properties().m_41487_(64)));

    /**
     * TrainingDummyItem takes ModBlocks.DUMMY.get() without a cast, so its constructor accepts
     * whatever type that handle returns. The katana holder entries that follow cast instead.
     */
    public static final RegistryObject<Item> DUMMY = ITEMS.register("dummy", () ->
            new TrainingDummyItem(ModBlocks.DUMMY.get(), new Item.Properties().m_41487_(64)));
    /**
     * There are four katana holder ids, single or double and wall or ground, and all build
     * KatanaHolderBlockItem from a cast KatanaHolderBlock. Each points at its own block, so the
     * four placements stay separate items.
     */
    public static final RegistryObject<Item> SINGLE_KATANA_HOLDER_WALL = ITEMS.register("single_katana_holder_wall", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.SINGLE_KATANA_HOLDER_WALL.get(), new Item.Properties().m_41487_(64)));
    /**
     * single_katana_holder_ground differs from the wall version only by its block handle and id.
     */
    public static final RegistryObject<Item> SINGLE_KATANA_HOLDER_GROUND = ITEMS.register("single_katana_holder_ground", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(), new Item.Properties().m_41487_(64)));
    /**
     * double_katana_holder_wall uses the same item class as the single holders.
     */
    public static final RegistryObject<Item> DOUBLE_KATANA_HOLDER_WALL = ITEMS.register("double_katana_holder_wall", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.DOUBLE_KATANA_HOLDER_WALL.get(), new Item.Properties().m_41487_(64)));
    /**
     * double_katana_holder_ground is the last katana holder.
     */
    public static final RegistryObject<Item> DOUBLE_KATANA_HOLDER_GROUND = ITEMS.register("double_katana_holder_ground", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.DOUBLE_KATANA_HOLDER_GROUND.get(), new Item.Properties().m_41487_(64)));

    /**
     * Release items are given as constructor references, so each class builds its own Properties
     * inside a no-argument constructor and nothing about them is configured here. The basic
     * natures come first: fire, water, earth, wind and lightning, then yin, yang and yin_yang.
     */
    public static final RegistryObject<Item> RELEASE_FIRE = ITEMS.register("release_fire", FireReleaseItem::new);
    /**
     * release_water follows the same no-argument form.
     */
    public static final RegistryObject<Item> RELEASE_WATER = ITEMS.register("release_water", WaterReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_EARTH = ITEMS.register("release_earth", EarthReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WIND = ITEMS.register("release_wind", WindReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LIGHTNING = ITEMS.register("release_lightning", LightningReleaseItem::new);
    /**
     * release_yin and release_yang are separate classes, and release_yin_yang is a third.
     */
    public static final RegistryObject<Item> RELEASE_YIN = ITEMS.register("release_yin", YinReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YANG = ITEMS.register("release_yang", YangReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YIN_YANG = ITEMS.register("release_yin_yang", YinYangReleaseItem::new);
    /**
     * Advanced releases such as explosion, swift and dark follow the basic natures. Their ids are
     * the DNA release ids without the dna_ part, for example dna_release_dark and release_dark.
     */
    public static final RegistryObject<Item> RELEASE_EXPLOSION = ITEMS.register("release_explosion", ExplosionReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SWIFT = ITEMS.register("release_swift", SwiftReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_DARK = ITEMS.register("release_dark", DarkReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_DUST = ITEMS.register("release_dust", DustReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MUD = ITEMS.register("release_mud", MudReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_BLAZE = ITEMS.register("release_blaze", BlazeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_CRYSTAL = ITEMS.register("release_crystal", CrystalReleaseItem::new);
    /**
     * release_wood is declared before release_lava, while the DNA list has lava before wood.
     * Declaration order does not link entries, since each id names its own class.
     */
    public static final RegistryObject<Item> RELEASE_WOOD = ITEMS.register("release_wood", WoodReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LAVA = ITEMS.register("release_lava", LavaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_BOIL = ITEMS.register("release_boil", BoilReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MAGNET = ITEMS.register("release_magnet", MagnetReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_ICE = ITEMS.register("release_ice", IceReleaseItem::new);
    /**
     * release_storm is the last of the first block of advanced releases.
     */
    public static final RegistryObject<Item> RELEASE_STORM = ITEMS.register("release_storm", StormReleaseItem::new);

    /**
     * scorch, steel and typhoon are declared apart from the other advanced releases, which matches
     * where their DNA counterparts sit.
     */
    public static final RegistryObject<Item> RELEASE_SCORCH = ITEMS.register("release_scorch", ScorchReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_STEEL = ITEMS.register("release_steel", SteelReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TYPHOON = ITEMS.register("release_typhoon", TyphoonReleaseItem::new);

    /**
     * The five skill-line releases, ninjutsu, genjutsu, taijutsu, kenjutsu and medical, have no
     * DNA counterparts in this class.
     */
    public static final RegistryObject<Item> RELEASE_NINJUTSU = ITEMS.register("release_ninjutsu", NinjutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_GENJUTSU = ITEMS.register("release_genjutsu", GenjutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TAIJUTSU = ITEMS.register("release_taijutsu", TaijutsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KENJUTSU = ITEMS.register("release_kenjutsu", KenjutsuReleaseItem::new);
    /**
     * release_medical closes the skill-line releases.
     */
    public static final RegistryObject<Item> RELEASE_MEDICAL = ITEMS.register("release_medical", MedicalReleaseItem::new);

    /**
     * These are eye-related release items. release_sharingan, release_mangekyo and
     * release_rinnegan use classes from the uchiha subpackage, and release_tenseigan and
     * release_byakugan from the byakugan subpackage.
     */
    public static final RegistryObject<Item> RELEASE_YOME = ITEMS.register("release_yome", YomeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KOKUGAN = ITEMS.register("release_kokugan", KokuganReleaseItem::new);
    /**
     * release_sharingan is built by SharinganReleaseItem. Each eye stage is its own release id
     * rather than one item with a level.
     */
    public static final RegistryObject<Item> RELEASE_SHARINGAN = ITEMS.register("release_sharingan", SharinganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TENSEIGAN = ITEMS.register("release_tenseigan", TenseiganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RANMARU = ITEMS.register("release_ranmaru", RanmaruReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHION = ITEMS.register("release_shion", ShionReleaseItem::new);

    /**
     * release_mangekyo and release_rinnegan come after the other eye releases and are built by
     * their own classes.
     */
    public static final RegistryObject<Item> RELEASE_MANGEKYO = ITEMS.register("release_mangekyo", MangekyoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RINNEGAN = ITEMS.register("release_rinnegan", RinneganReleaseItem::new);

    /**
     * The id is release_ketsuryugan, while the class is spelled KetsuryugenReleaseItem. Only the
     * id is seen outside Java.
     */
    public static final RegistryObject<Item> RELEASE_KETSURYUGAN = ITEMS.register("release_ketsuryugan", KetsuryugenReleaseItem::new);
    /**
     * release_byakugan and release_hyuga are separate ids built by separate classes.
     */
    public static final RegistryObject<Item> RELEASE_BYAKUGAN = ITEMS.register("release_byakugan", ByakuganReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HYUGA = ITEMS.register("release_hyuga", HyugaReleaseItem::new);
    /**
     * Clan release items start here and continue in a loose order. Most ids are release_ followed
     * by the same clan word used in the dna_clan_ ids, while release_kuramaclan adds a suffix.
     */
    public static final RegistryObject<Item> RELEASE_ABURAME = ITEMS.register("release_aburame", AburameReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HATAKE = ITEMS.register("release_hatake", HatakeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SENRIGAN = ITEMS.register("release_senrigan", SenriganReleaseItem::new);
    /**
     * release_uzumaki is one clan release among many, built with its own no-argument class.
     */
    public static final RegistryObject<Item> RELEASE_UZUMAKI = ITEMS.register("release_uzumaki", UzumakiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SABAKU = ITEMS.register("release_sabaku", SabakuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SARUTOBI = ITEMS.register("release_sarutobi", SarutobiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LEE = ITEMS.register("release_lee", LeeReleaseItem::new);
    /**
     * release_shikotsumyaku uses a class from the release package, not the clan package, although
     * it is declared among the clan entries.
     */
    public static final RegistryObject<Item> RELEASE_SHIKOTSUMYAKU = ITEMS.register("release_shikotsumyaku", ShikotsumyakuReleaseItem::new);
    /**
     * release_kuramaclan uses KuramaReleaseItem from the clan package. It is a different id from
     * release_kurama, which uses KuramaLearnerItem from the biju package, so the two must not be
     * swapped in data.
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
     * release_fuma_sound is separate from release_fuma, mirroring the two DNA entries.
     */
    public static final RegistryObject<Item> RELEASE_FUMA_SOUND = ITEMS.register("release_fuma_sound", FumaSoundReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOZUKI = ITEMS.register("release_hozuki", HozukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IBURI = ITEMS.register("release_iburi", IburiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_INUZUKA = ITEMS.register("release_inuzuka", InuzukaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IZUNO = ITEMS.register("release_izuno", IzunoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_JUGO = ITEMS.register("release_jugo", JugoReleaseItem::new);
    /**
     * release_kaguya is built by KaguyaReleaseItem, which is unrelated to the KaguyaArmorItem
     * armor class.
     */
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
    /**
     * release_otsutsuki follows the same no-argument form.
     */
    public static final RegistryObject<Item> RELEASE_OTSUTSUKI = ITEMS.register("release_otsutsuki", OtsutsukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RINHA = ITEMS.register("release_rinha", RinhaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_RYU = ITEMS.register("release_ryu", RyuReleaseItem::new);
    /**
     * release_sakonukon writes the pair as one word in the id, while the class is
     * SakonUkonReleaseItem.
     */
    public static final RegistryObject<Item> RELEASE_SAKONUKON = ITEMS.register("release_sakonukon", SakonUkonReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIIN = ITEMS.register("release_shiin", ShiinReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIMURA = ITEMS.register("release_shimura", ShimuraReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SHIROGANE = ITEMS.register("release_shirogane", ShiroganeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TAKETORI = ITEMS.register("release_taketori", TaketoriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TENRO = ITEMS.register("release_tenro", TenroReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_TSUCHIGUMO = ITEMS.register("release_tsuchigumo", TsuchigumoReleaseItem::new);
    /**
     * release_uchiha is distinct from the eye releases, which have ids of their own.
     */
    public static final RegistryObject<Item> RELEASE_UCHIHA = ITEMS.register("release_uchiha", UchihaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WAGARASHI = ITEMS.register("release_wagarashi", WagarashiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WASABI = ITEMS.register("release_wasabi", WasabiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YAMANAKA = ITEMS.register("release_yamanaka", YamanakaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_FUNATO = ITEMS.register("release_funato", FunatoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_AKADO = ITEMS.register("release_akado", AkadoReleaseItem::new);
    /**
     * release_amagiri is built by AmigiriReleaseItem. The id spelling, not the class name, is what
     * matches dna_clan_amagiri.
     */
    public static final RegistryObject<Item> RELEASE_AMAGIRI = ITEMS.register("release_amagiri", AmigiriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YUKI = ITEMS.register("release_yuki", YukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YOTSUKI = ITEMS.register("release_yotsuki", YotsukiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YOTA = ITEMS.register("release_yota", YotaReleaseItem::new);
    /**
     * release_yoimura closes the first block of clan releases.
     */
    public static final RegistryObject<Item> RELEASE_YOIMURA = ITEMS.register("release_yoimura", YoimuraReleaseItem::new);

    /**
     * A second block of clan releases, hagoromo through sendo, is registered after the first.
     * Splitting them has no effect on the items themselves.
     */
    public static final RegistryObject<Item> RELEASE_HAGOROMO = ITEMS.register("release_hagoromo", HagoromoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HARUNO = ITEMS.register("release_haruno", HarunoReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HIDAN = ITEMS.register("release_hidan", HidanReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HIRASAKA = ITEMS.register("release_hirasaka", HirasakaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOKI = ITEMS.register("release_hoki", HokiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_HOSHIGAKI = ITEMS.register("release_hoshigaki", HoshigakiReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_IBIKI = ITEMS.register("release_ibiki", IbikiReleaseItem::new);
    /**
     * release_jashinist and release_hidan are separate ids and classes.
     */
    public static final RegistryObject<Item> RELEASE_JASHINIST = ITEMS.register("release_jashinist", JashinistReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAGETSU = ITEMS.register("release_kagetsu", KagetsuReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAMINARIMON = ITEMS.register("release_kaminarimon", KaminarimonReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KAZAMATSURI = ITEMS.register("release_kazamatsuri", KazamatsuriReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_KARATACHI = ITEMS.register("release_karatachi", KaratachiReleaseItem::new);
    /**
     * release_sendo ends the clan releases.
     */
    public static final RegistryObject<Item> RELEASE_SENDO = ITEMS.register("release_sendo", SendoReleaseItem::new);

    /**
     * Learner items for the tailed beasts use LearnerItem classes from the biju package but keep
     * the release_ id prefix, so release_reibi through release_kokuo sit alongside the other
     * release ids.
     */
    public static final RegistryObject<Item> RELEASE_REIBI = ITEMS.register("release_reibi", ReibiLearnerItem::new);
    /**
     * release_shukaku is built by ShukakuLearnerItem. The Shukaku armor pieces use different
     * classes.
     */
    public static final RegistryObject<Item> RELEASE_SHUKAKU = ITEMS.register("release_shukaku", ShukakuLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_MATATABI = ITEMS.register("release_matatabi", MatatabiLearnerItem::new);
    public static final RegistryObject<Item> RELEASE_ISOBU = ITEMS.register("release_isobu", IsobuLearnerItem::new);
    /**
     * release_son_goku keeps an underscore between the two words of the name.
     */
    public static final RegistryObject<Item> RELEASE_SON_GOKU = ITEMS.register("release_son_goku", SonGokuLearnerItem::new);
    /**
     * release_kokuo is the last learner in this single-line group.
     */
    public static final RegistryObject<Item> RELEASE_KOKUO = ITEMS.register("release_kokuo", KokuoLearnerItem::new);

    /**
     * Saiken, Chomei, Gyuki, Kurama and Juubi use the same constructor-reference form, written
     * across two lines. The layout does not change how they register.
     */
    public static final RegistryObject<Item> RELEASE_SAIKEN  = ITEMS.register("release_saiken",
            SaikenLearnerItem::new);
    /**
     * release_chomei uses ChomeiLearnerItem with no arguments.
     */
    public static final RegistryObject<Item> RELEASE_CHOMEI = ITEMS.register("release_chomei",
            ChomeiLearnerItem::new);
    /**
     * release_gyuki follows the same form.
     */
    public static final RegistryObject<Item> RELEASE_GYUKI = ITEMS.register("release_gyuki",
            GyukiLearnerItem::new);
    /**
     * release_kurama is the biju learner id, not the clan release id release_kuramaclan.
     */
    public static final RegistryObject<Item> RELEASE_KURAMA = ITEMS.register("release_kurama",
            KuramaLearnerItem::new);
    /**
     * release_juubi is the last learner item.
     */
    public static final RegistryObject<Item> RELEASE_JUUBI = ITEMS.register("release_juubi",
            JuubiLearnerItem::new);

    /**
     * The scroll and collectable entries each have their own class and pass 1 to m_41487_.
     */
    public static final RegistryObject<Item> SAGESCROLL = ITEMS.register("sagescroll",
            () -> new SageScrollItem(new Item.Properties().m_41487_(1)));
    /**
     * The field is FROGWALLET, but the id is froggywallet, so resources must use froggywallet.
     */
    public static final RegistryObject<Item> FROGWALLET = ITEMS.register("froggywallet",
            () -> new FrogWalletItem(new Item.Properties().m_41487_(1)));
    /**
     * StoneOfGelelItem takes only Properties with 1.
     */
    public static final RegistryObject<Item> STONEOFGELEL = ITEMS.register("stoneofgelel",
            () -> new StoneOfGelelItem(new Item.Properties().m_41487_(1)));
    /**
     * SummoningScrollItem takes ModBlocks.SUMMONING_SCROLL.get() as well as Properties, and the
     * block is fetched inside the supplier so it resolves after block registration. This id,
     * summoningscroll, and the earlier summoningscroll_block both build on that same block.
     */
    public static final RegistryObject<Item> SUMMONINGSCROLL = ITEMS.register("summoningscroll",
            () -> new SummoningScrollItem(ModBlocks.SUMMONING_SCROLL.get(),
                    new Item.Properties().m_41487_(1)));

    /**
     * ThreeGiantSnakesContractItem takes a default Properties. The spawn egg for the same creature
     * is a separate item created later through ModEntities.
     */
    public static final RegistryObject<Item> THREE_GIANT_SNAKES_CONTRACT = ITEMS.register("three_giant_snakes_contract",
            () -> new ThreeGiantSnakesContractItem(new Item.Properties()));

    /**
     * The guide, the story book and the Kakashi book each get their own class and pass 1.
     */
    public static final RegistryObject<Item> NINJA_GUIDE = ITEMS.register("ninja_guide",
            () -> new NinjaGuideBookItem(new Item.Properties().m_41487_(1)));
    /**
     * StoryBookItem follows the same form as the guide.
     */
    public static final RegistryObject<Item> STORYBOOK = ITEMS.register("storybook",
            () -> new StoryBookItem(new Item.Properties().m_41487_(1)));
    /**
     * KakashiBookItem follows the same form.
     */
    public static final RegistryObject<Item> KAKASHIBOOK = ITEMS.register("kakashibook",
            () -> new KakashiBookItem(new Item.Properties().m_41487_(1)));

    /**
     * KakashiBellsItem passes 1.
     */
    public static final RegistryObject<Item> KAKASHI_BELLS = ITEMS.register("kakashi_bells",
            () -> new KakashiBellsItem(new Item.Properties().m_41487_(1)));

    /**
     * sake passes 1, while ramen, dango, gingerbread, cinnamonbuns, chocolatecoveredbanana,
     * hotchocolate and onigiri pass 64, and chips passes 1. Each food has its own class that takes
     * only Properties.
     */
    public static final RegistryObject<Item> SAKE = ITEMS.register("sake",
            () -> new SakeItem(new Item.Properties().m_41487_(1)));
    /**
     * RamenItem passes 64.
     */
    public static final RegistryObject<Item> RAMEN = ITEMS.register("ramen",
            () -> new RamenItem(new Item.Properties().m_41487_(64)));
    /**
     * DangoItem passes 64.
     */
    public static final RegistryObject<Item> DANGO = ITEMS.register("dango",
            () -> new DangoItem(new Item.Properties().m_41487_(64)));
    /**
     * GingerbreadItem passes 64. The extra indentation is only layout.
     */
    public static final RegistryObject<Item> GINGERBREAD = ITEMS.register("gingerbread",
                    () -> new GingerbreadItem(new Item.Properties().m_41487_(64)));
    /**
     * CinnamonbunsItem passes 64.
     */
    public static final RegistryObject<Item> CINNAMONBUNS = ITEMS.register("cinnamonbuns",
            () -> new CinnamonbunsItem(new Item.Properties().m_41487_(64)));
    /**
     * ChocolatecoveredbananaItem passes 64 under an id written as one word.
     */
    public static final RegistryObject<Item> CHOCOLATECOVEREDBANANA = ITEMS.register("chocolatecoveredbanana",
            () -> new ChocolatecoveredbananaItem(new Item.Properties().m_41487_(64)));
    /**
     * HotchocolateItem passes 64.
     */
    public static final RegistryObject<Item> HOTCHOCOLATE = ITEMS.register("hotchocolate",
            () -> new HotchocolateItem(new Item.Properties().m_41487_(64)));
    /**
     * OnigiriItem passes 64.
     */
    public static final RegistryObject<Item> ONIGIRI = ITEMS.register("onigiri",
            () -> new OnigiriItem(new Item.Properties().m_41487_(64)));
    /**
     * ChipsItem passes 1, unlike the other foods apart from sake.
     */
    public static final RegistryObject<Item> CHIPS = ITEMS.register("chips",
            () -> new ChipsItem(new Item.Properties().m_41487_(1)));

    /**
     * Weapon entries mix two constructor shapes. Some, like ShibukiItem, take no arguments and
     * build their own Properties, while others take Properties with 1 or 64 passed to m_41487_. A
     * class's constructor fixes which shape it uses, so a no-argument class cannot be given
     * Properties here without changing the class.
     */
    public static final RegistryObject<Item> WEAPON_SHIBUKI = ITEMS.register("weapon_shibuki",
            () -> new ShibukiItem());
    /**
     * TonfaItem takes Properties with 1.
     */
    public static final RegistryObject<Item> WEAPON_TONFA = ITEMS.register("weapon_tonfa",
            () -> new TonfaItem(new Item.Properties().m_41487_(1)));
    /**
     * The plain knife uses the one-argument KnifeItem constructor.
     */
    public static final RegistryObject<Item> WEAPON_KNIFE = ITEMS.register("weapon_knife",
            () -> new KnifeItem(new Item.Properties().m_41487_(1)));
    /**
     * KnifeItem is shared by weapon_knife and weapon_knife_bloody. The bloody one passes an extra
     * true and the plain one uses the one-argument constructor, so the class has both
     * constructors.
     */
    public static final RegistryObject<Item> WEAPON_KNIFE_BLOODY = ITEMS.register("weapon_knife_bloody",
            () -> new KnifeItem(new Item.Properties().m_41487_(1), true));
    /**
     * weapon_kunai passes 64. The other weapons here that pass 64 are weapon_raijinkunai, the
     * explosive and healing tags, the shuriken and the bombs.
     */
    public static final RegistryObject<Item> WEAPON_KUNAI = ITEMS.register("weapon_kunai",
            () -> new KunaiItem(new Item.Properties().m_41487_(64)));
    /**
     * The class is named KnightSword, without the Item suffix.
     */
    public static final RegistryObject<Item> WEAPON_KNIGHTSWORD = ITEMS.register("weapon_knightsword",
            () -> new KnightSword(new Item.Properties().m_41487_(1)));
    /**
     * BuckingKnifeItem is used by two ids, like KnifeItem.
     */
    public static final RegistryObject<Item> WEAPON_BUCKINGKNIFE = ITEMS.register("weapon_buckingknife",
            () -> new BuckingKnifeItem(new Item.Properties().m_41487_(1)));
    /**
     * BuckingKnifeItem repeats the knife pattern: the bloody variant adds true as a second
     * argument.
     */
    public static final RegistryObject<Item> WEAPON_BUCKINGKNIFE_BLOODY = ITEMS.register("weapon_buckingknife_bloody",
            () -> new BuckingKnifeItem(new Item.Properties().m_41487_(1), true));
    /**
     * GunbaiItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_GUNBAI = ITEMS.register("weapon_gunbai",
            () -> new GunbaiItem());
    /**
     * KunaiBladeItem passes 1 and is separate from weapon_kunai.
     */
    public static final RegistryObject<Item> WEAPON_KUNAIBLADE = ITEMS.register("weapon_kunaiblade",
            () -> new KunaiBladeItem(new Item.Properties().m_41487_(1)));
    /**
     * HashiramaSwordItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_HASHIRAMASWORD = ITEMS.register("weapon_hashiramasword",
            () -> new HashiramaSwordItem(new Item.Properties().m_41487_(1)));
    /**
     * DaruiSwordItem takes no arguments and is separate from weapon_daruikatana.
     */
    public static final RegistryObject<Item> WEAPON_DARUISWORD = ITEMS.register("weapon_daruisword",
            () -> new DaruiSwordItem());
    /**
     * DragonBladeItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_DRAGONBLADE = ITEMS.register("weapon_dragonblade",
            () -> new DragonBladeItem());
    /**
     * KonohaChakraBladeItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_KONOHACHAKRABLADE = ITEMS.register("weapon_konohachakrablade",
                    () -> new KonohaChakraBladeItem(new Item.Properties().m_41487_(1)));
    /**
     * ShuiguStaffItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_SHUIGUSTAFF = ITEMS.register("weapon_shuigustaff",
            () -> new ShuiguStaffItem(new Item.Properties().m_41487_(1)));
    /**
     * ScissorPinchersItem passes 1 and is unrelated to the scissors item registered earlier.
     */
    public static final RegistryObject<Item> WEAPON_SCISSORPINCHERS = ITEMS.register("weapon_scissorpinchers",
            () -> new ScissorPinchersItem(new Item.Properties().m_41487_(1)));
    /**
     * FreddyClawItem and ClawItem are separate classes under separate ids.
     */
    public static final RegistryObject<Item> WEAPON_FREDDYCLAW = ITEMS.register("weapon_freddyclaw",
            () -> new FreddyClawItem(new Item.Properties().m_41487_(1)));
    /**
     * ClawItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_CLAW = ITEMS.register("weapon_claw",
                    () -> new ClawItem(new Item.Properties().m_41487_(1)));
    /**
     * ClawGrappleItem passes 1 and is separate from weapon_claw.
     */
    public static final RegistryObject<Item> WEAPON_CLAWGRAPPLE = ITEMS.register("weapon_clawgrapple",
            () -> new ClawGrappleItem(new Item.Properties().m_41487_(1)));
    /**
     * TemariFanItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_TEMARIFAN = ITEMS.register("weapon_temarifan",
                    () -> new TemariFanItem(new Item.Properties().m_41487_(1)));
    /**
     * BashosenItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_BASHOSEN = ITEMS.register("weapon_bashosen",
                    () -> new BashosenItem());
    /**
     * HiramekareiItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_HIRAMEKAREI = ITEMS.register("weapon_hiramekarei",
                    () -> new HiramekareiItem(new Item.Properties().m_41487_(1)));
    /**
     * KubikiribochoItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_KUBIKIRIBOCHO = ITEMS.register("weapon_kubikiribocho",
            () -> new KubikiribochoItem());
    /**
     * KabutowariHammerItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_KABUTOWARIHAMMER = ITEMS.register("weapon_kabutowarihammer",
            () -> new KabutowariHammerItem(new Item.Properties().m_41487_(1)));
    /**
     * The field is WEAPON_KUSINAGI, while the id is weapon_kusanagi. weapon_orochimarukusanagi is
     * a separate id and class.
     */
    public static final RegistryObject<Item> WEAPON_KUSINAGI = ITEMS.register("weapon_kusanagi",
            () -> new KusanagiItem());
    /**
     * KurosawaItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_KUROSAWA = ITEMS.register("weapon_kurosawa",
            () -> new KurosawaItem());
    /**
     * KumogakureSwordItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_KUMOGAKURESWORD = ITEMS.register("weapon_kumogakuresword",
            () -> new KumogakureSwordItem());
    /**
     * KibabladeItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_KIBABLADE = ITEMS.register("weapon_kibablade",
            () -> new KibabladeItem(new Item.Properties().m_41487_(1)));
    /**
     * WhiteLightChakraItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_WHITELIGHTCHAKRA = ITEMS.register("weapon_whitelightchakra",
            () -> new WhiteLightChakraItem());
    /**
     * The field WEAPON_MADARA registers the id weapon_madarascythe.
     */
    public static final RegistryObject<Item> WEAPON_MADARA = ITEMS.register("weapon_madarascythe",
            () -> new MadaraScytheItem());
    /**
     * ShichiseikenItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_SHICHISEIKEN = ITEMS.register("weapon_shichiseiken",
            () -> new ShichiseikenItem(new Item.Properties().m_41487_(1)));
    /**
     * ChakraRodItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_CHAKRAROD = ITEMS.register("weapon_chakrarod",
            () -> new ChakraRodItem(new Item.Properties().m_41487_(1)));
    /**
     * BoneSwordItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_BONESWORD = ITEMS.register("weapon_bonesword",
            () -> new BoneSwordItem());
    /**
     * ConchShellMaceItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_CONCHSHELLMACE = ITEMS.register("weapon_conchshellmace",
            () -> new ConchShellMaceItem(new Item.Properties().m_41487_(1)));
    /**
     * RaijinItem is registered under the id weapon_raijinkunai and passes 64, unlike the
     * single-count swords around it.
     */
    public static final RegistryObject<Item> WEAPON_RAIJINKUNAI = ITEMS.register("weapon_raijinkunai",
            () -> new RaijinItem(new Item.Properties().m_41487_(64)));
    /**
     * AdamantineStaffItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_ADAMANTINESTAFF = ITEMS.register("weapon_adamantinestaff",
            () -> new AdamantineStaffItem());
    /**
     * OrochimaruKusanagiItem takes no arguments and is separate from KusanagiItem.
     */
    public static final RegistryObject<Item> WEAPON_OROCHIMARUKUSANAGI = ITEMS.register("weapon_orochimarukusanagi",
            () -> new OrochimaruKusanagiItem());
    /**
     * TagItem is shared by the explosive and healing tags and is told apart by the TagVariant
     * constant. Both pass 64.
     */
    public static final RegistryObject<Item> WEAPON_EXPLOSIVETAG = ITEMS.register("weapon_explosivetag",
            () -> new TagItem(new Item.Properties().m_41487_(64), TagVariant.EXPLOSIVE));
    /**
     * The healing tag differs from the explosive tag only by TagVariant.HEALING and its id.
     */
    public static final RegistryObject<Item> WEAPON_HEALINGTAG = ITEMS.register("weapon_healingtag",
            () -> new TagItem(new Item.Properties().m_41487_(64), TagVariant.HEALING));
    /**
     * HidanScytheItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_HIDANSCYTHE = ITEMS.register("weapon_hidanscythe",
            () -> new HidanScytheItem(new Item.Properties().m_41487_(1)));
    /**
     * KatanaItem has a no-argument constructor, used by weapon_katana, and a Variant constructor,
     * used by the Kakashi, Darui and Naruto katanas. The plain katana receives no Variant here, so
     * whatever it defaults to is set inside KatanaItem.
     */
    public static final RegistryObject<Item> WEAPON_KATANA = ITEMS.register("weapon_katana",
                    () -> new KatanaItem());
    /**
     * weapon_kakashikatana passes KatanaItem.Variant.KAKASHI.
     */
    public static final RegistryObject<Item> WEAPON_KAKASHIKATANA = ITEMS.register("weapon_kakashikatana",
            () -> new KatanaItem(KatanaItem.Variant.KAKASHI));
    /**
     * weapon_daruikatana is a KatanaItem variant, separate from weapon_daruisword, which uses
     * DaruiSwordItem.
     */
    public static final RegistryObject<Item> WEAPON_DARUIKATANA = ITEMS.register("weapon_daruikatana",
            () -> new KatanaItem(KatanaItem.Variant.DARUI));
    /**
     * weapon_narutokatana passes KatanaItem.Variant.NARUTO, the last katana variant.
     */
    public static final RegistryObject<Item> WEAPON_NARUTOKATANA = ITEMS.register("weapon_narutokatana",
            () -> new KatanaItem(KatanaItem.Variant.NARUTO));
    /**
     * SamehadaItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_SAMEHADA = ITEMS.register("weapon_samehada",
            () -> new SamehadaItem());
    /**
     * DemonicFluteItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_DEMONICFLUTE = ITEMS.register("weapon_demonicflute",
            () -> new DemonicFluteItem(new Item.Properties().m_41487_(1)));
    /**
     * FireSwordItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_FIRESWORD = ITEMS.register("weapon_firesword",
            () -> new FireSwordItem());
    /**
     * StoneSwordItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_STONESWORD = ITEMS.register("weapon_stonesword",
            () -> new StoneSwordItem());
    /**
     * BubblePipeItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_BUBBLEPIPE = ITEMS.register("weapon_bubblepipe",
            () -> new BubblePipeItem(new Item.Properties().m_41487_(1)));
    /**
     * TruthSeekingStaffItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_TRUTHSEEKINGSTAFF = ITEMS.register("weapon_truthseekingstaff",
            () -> new TruthSeekingStaffItem(new Item.Properties().m_41487_(1)));
    /**
     * weapon_sixpathstafftwo is registered here with a lambda, while weapon_sixpathstaffone is
     * registered later with a constructor reference. Both forms call a no-argument constructor.
     */
    public static final RegistryObject<Item> WEAPON_SIXPATHSTAFFTWO = ITEMS.register("weapon_sixpathstafftwo",
            () -> new SixPathsStaffTwoItem());

    /**
     * SnowboardItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_SNOWBOARD = ITEMS.register("weapon_snowboard",
            () -> new SnowboardItem());
    /**
     * The id weapon_spearofshukaku runs the words together.
     */
    public static final RegistryObject<Item> WEAPON_SPEAR_OF_SHUKAKU = ITEMS.register("weapon_spearofshukaku",
            () -> new SpearOfShukakuItem());
    /**
     * WaterHarpoonItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_WATER_HARPOON = ITEMS.register("weapon_waterharpoon",
                    () -> new WaterHarpoonItem());
    /**
     * UmbrellaItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_UMBRELLA = ITEMS.register("weapon_umbrella",
            () -> new UmbrellaItem());
    /**
     * The id weapon_wristsmokelauncher is one word.
     */
    public static final RegistryObject<Item> WEAPON_WRIST_SMOKE_LAUNCHER = ITEMS.register("weapon_wristsmokelauncher",
                    () -> new WristSmokeLauncherItem());
    /**
     * YaguraStaffItem takes no arguments.
     */
    public static final RegistryObject<Item> WEAPON_YAGURA_STAFF = ITEMS.register("weapon_yagurastaff",
                    () -> new YaguraStaffItem());

    // WEAPONS
    public static final RegistryObject<Item> WEAPON_SIXPATHSTAFFONE = ITEMS.register("weapon_sixpathstaffone",
            SixPathsStaffOneItem :: new);
    /**
     * From here, weapons use ClassName::new, which is equivalent to a lambda calling the
     * no-argument constructor. The spaces in SixPathsStaffOneItem :: new are allowed by Java and
     * have no effect.
     */
    public static final RegistryObject<Item> WEAPON_NUIBARI = ITEMS.register("weapon_nuibari",
            NuibariItem::new);
    /**
     * PitchforkItem::new needs a no-argument constructor, like every reference in this run.
     */
    public static final RegistryObject<Item> WEAPON_PITCHFORK = ITEMS.register("weapon_pitchfork",
            PitchforkItem::new);
    /**
     * RetractableSpearItem follows the same reference form.
     */
    public static final RegistryObject<Item> WEAPON_RETRACTABLESPEAR = ITEMS.register("weapon_retractablespear",
            RetractableSpearItem::new);
    /**
     * KokinjoItem follows the same reference form.
     */
    public static final RegistryObject<Item> WEAPON_KOKINJO = ITEMS.register("weapon_kokinjo",
            KokinjoItem::new);
    /**
     * MacheteItem follows the same reference form.
     */
    public static final RegistryObject<Item> WEAPON_MACHETE = ITEMS.register("weapon_machete",
            MacheteItem::new);
    /**
     * MakibishiItem follows the same reference form.
     */
    public static final RegistryObject<Item> WEAPON_MAKIBISHI = ITEMS.register("weapon_makibishi",
            MakibishiItem::new);
    /**
     * BenihisagoItem follows the same reference form.
     */
    public static final RegistryObject<Item> WEAPON_BENIHISAGO = ITEMS.register("weapon_benihisago",
            BenihisagoItem::new);
    /**
     * weapon_machete_bloody uses its own class, BloodyMacheteItem, whereas the bloody knives reuse
     * their base class with a true flag.
     */
    public static final RegistryObject<Item> WEAPON_MACHETE_BLOODY = ITEMS.register("weapon_machete_bloody",
            BloodyMacheteItem::new);
    /**
     * KamuiShurikenItem follows the reference form.
     */
    public static final RegistryObject<Item> WEAPON_KAMUI_SHURIKEN = ITEMS.register("weapon_kamuishuriken",
            KamuiShurikenItem::new);
    /**
     * ShurikenItem passes 64, GiantShurikenItem passes 1, and FumaShurikenItem and
     * KamuiShurikenItem use constructor references, so the shuriken family uses three construction
     * styles.
     */
    public static final RegistryObject<Item> WEAPON_SHURIKEN = ITEMS.register("weapon_shuriken",
            () -> new ShurikenItem(new Item.Properties().m_41487_(64)));
    /**
     * GiantShurikenItem passes 1.
     */
    public static final RegistryObject<Item> WEAPON_GIANTSHURIKEN = ITEMS.register("weapon_giantshuriken",
            () -> new GiantShurikenItem(new Item.Properties().m_41487_(1)));
    /**
     * The id weapon_fumashuriken is one word.
     */
    public static final RegistryObject<Item> WEAPON_FUMA_SHURIKEN = ITEMS.register("weapon_fumashuriken",
            FumaShurikenItem::new);
    /**
     * MarrowReaverItem takes no arguments, while its id keeps an underscore: weapon_marrow_reaver.
     */
    public static final RegistryObject<Item> WEAPON_MARROW_REAVER = ITEMS.register("weapon_marrow_reaver",
            () -> new MarrowReaverItem());
    /**
     * SmokeBombItem passes 64 for the plain smoke bomb.
     */
    public static final RegistryObject<Item> WEAPON_SMOKEBOMB = ITEMS.register("weapon_smokebomb",
            () -> new SmokeBombItem(new Item.Properties().m_41487_(64)));
    /**
     * SmokeBombItem covers both weapon_smokebomb and weapon_poisonbomb. The poison bomb adds the
     * integer 1, while the smoke bomb uses the one-argument constructor.
     */
    public static final RegistryObject<Item> WEAPON_POISONBOMB = ITEMS.register("weapon_poisonbomb",
            () -> new SmokeBombItem(new Item.Properties().m_41487_(64), 1));
    /**
     * The ocarina is registered under the id ocarina, without the weapon_ prefix the field name
     * carries.
     */
    public static final RegistryObject<Item> WEAPON_OCARINA = ITEMS.register("ocarina",
            () -> new OcarinaItem());






    // MISCELLANEOUS
    public static final RegistryObject<Item> WEAPON_CHILIBOMB = ITEMS.register("chilipepperbomb",
            () -> new ChiliBombItem(new Item.Properties().m_41487_(64)));
    /**
     * Gekkoran binds ModBlocks.GEKKORAN inside the supplier and passes 64. The chili bomb just
     * before it is registered under chilipepperbomb, not weapon_chilibomb.
     */
    public static final RegistryObject<Item> GEKKORAN = ITEMS.register("gekkoran",
            () -> new Gekkoran(ModBlocks.GEKKORAN.get(), new Item.Properties().m_41487_(64)));






    // ARMORS

    // Dosu Kinuta
    public static final RegistryObject<Item> ARMOR_DOSUHELMET = ITEMS.register("dosuhelmet", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Dosu, Neji Shippuden, Naruto Pajamas, Young Hinata, Fourth Raikage, Shippuden Shino, Utakata
     * and both sets of glasses use vanilla ArmorMaterials.IRON rather than a ModArmorMaterials
     * constant. Most later sets use ModArmorMaterials or ArmorMaterials.LEATHER.
     */
    public static final RegistryObject<Item> ARMOR_DOSUCHESTPLATE = ITEMS.register("dosuchestplate", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Dosu leggings complete a three-piece set with no boots.
     */
    public static final RegistryObject<Item> ARMOR_DOSULEGGINGS = ITEMS.register("dosuleggings", () -> new DosuArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Neji Shippuden
    public static final RegistryObject<Item> ARMOR_NEJISHIPPUDENCHESTPLATE = ITEMS.register("nejishippudenchestplate", () -> new NejiShippudenArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * Neji's set has only CHESTPLATE and LEGGINGS; there is no helmet entry for it.
     */
    public static final RegistryObject<Item> ARMOR_NEJISHIPPUDENLEGGINGS = ITEMS.register("nejishippudenleggings", () -> new NejiShippudenArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Naruto Pajamas
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASHELMET = ITEMS.register("narutopajamashelmet", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The pajamas chestplate shares NarutoPajamasArmorItem and IRON with the helmet.
     */
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASCHESTPLATE = ITEMS.register("narutopajamaschestplate", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The pajamas leggings complete a three-piece IRON set.
     */
    public static final RegistryObject<Item> ARMOR_NARUTOPAJAMASLEGGINGS = ITEMS.register("narutopajamasleggings", () -> new NarutoPajamasArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Young Hinata
    public static final RegistryObject<Item> ARMOR_YOUNGHINATACHESTPLATE = ITEMS.register("younghinatachestplate", () -> new HinataArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    // Fourth Raikage
    public static final RegistryObject<Item> ARMOR_FOURTHRAIKAGECHESTPLATE = ITEMS.register("fourthraikagechestplate", () -> new FourthRaikageArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Fourth Raikage set has chest and legs only.
     */
    public static final RegistryObject<Item> ARMOR_FOURTHRAIKAGELEGGINGS = ITEMS.register("fourthraikageleggings", () -> new FourthRaikageArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Shippuden Shino
    public static final RegistryObject<Item> ARMOR_SHIPPUDENSHINOHELMET = ITEMS.register("shippudenshinohelmet", () -> new ShippudenShinoArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Shippuden Shino has helmet and chest only.
     */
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
     * The Scream set mixes three materials and two classes: the mask is ScreamHatItem with JONIN,
     * the chestplate ScreamOutfitItem with HOLLO, and the leggings ScreamOutfitItem with
     * LEGWEIGHT. The material is chosen per piece, so a set need not share one.
     */
    public static final RegistryObject<Item> ARMOR_SCREAM_CHESTPLATE = ITEMS.register("scream_chestplate", () -> new ScreamOutfitItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The leggings use LEGWEIGHT, the same material the weighted boots use.
     */
    public static final RegistryObject<Item> ARMOR_SCREAM_LEGGINGS = ITEMS.register("scream_leggings", () -> new ScreamOutfitItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Shinigami Mask
    public static final RegistryObject<Item> ARMOR_SHINIGAMI_MASK = ITEMS.register("shinigamimask", () -> new ShinigamiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    // Akatsuki
    public static final RegistryObject<Item> ARMOR_AKATSUKIHAT = ITEMS.register("akatsukihat", () -> new AkatsukiHatItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The Akatsuki robes pass new Item.Properties() without m_41487_, unlike the hat and nearly
     * every other armor piece, and add an integer last: 0 for akatsuki_robe, 1 for the white robe,
     * 2 for christmas and 12 for capeverde. The values in use are therefore 0, 1, 2 and 12, not a
     * consecutive run.
     */
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE = ITEMS.register("akatsuki_robe", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 0));
    /**
     * The white robe differs from the base robe only by the integer 1 and its id.
     */
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_WHITE = ITEMS.register("akatsuki_robe_white", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 1));
    /**
     * The christmas robe passes 2.
     */
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_CHRISTMAS = ITEMS.register("akatsuki_robe_christmas", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 2));
    /**
     * The capeverde robe passes 12, skipping 3 through 11.
     */
    public static final RegistryObject<Item> ARMOR_AKATSUKI_ROBE_CAPEVERDE = ITEMS.register("akatsuki_robe_capeverde", () -> new AkatsukiRobeItem(ModArmorMaterials.AKATSUKI, ArmorItem.Type.CHESTPLATE, new Item.Properties(), 12));

    // Star Jonin
    public static final RegistryObject<Item> ARMOR_STARJONIN_CHESTPLATE = ITEMS.register("starjonin_chestplate", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * Star Jonin has CHESTPLATE, LEGGINGS and BOOTS, all JONIN, and no helmet.
     */
    public static final RegistryObject<Item> ARMOR_STARJONIN_LEGGINGS = ITEMS.register("starjonin_leggings", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    /**
     * The Star Jonin boots complete that three-piece set.
     */
    public static final RegistryObject<Item> ARMOR_STARJONIN_BOOTS = ITEMS.register("starjonin_boots", () -> new StarJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    // Sand Jonin
    public static final RegistryObject<Item> ARMOR_SANDJONIN_HELMET = ITEMS.register("sandjonin_helmet", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Sand Jonin has helmet, chest and legs, all JONIN.
     */
    public static final RegistryObject<Item> ARMOR_SANDJONIN_CHESTPLATE = ITEMS.register("sandjonin_chestplate", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Sand Jonin set has no boots entry.
     */
    public static final RegistryObject<Item> ARMOR_SANDJONIN_LEGGINGS = ITEMS.register("sandjonin_leggings", () -> new SandJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Kage
    public static final RegistryObject<Item> ARMOR_AMEKAGE_HELMET = ITEMS.register("amekage_helmet", () -> new AmekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Each kage set, Amekage, Mizukage and Otogake here, gives KAGE to the helmet and chestplate
     * and KAGELEG to the leggings. The same split repeats for Hokage, Hoshikage, Yukikage,
     * Tsuchikage, Raikage and Kazekage further down.
     */
    public static final RegistryObject<Item> ARMOR_AMEKAGE_CHESTPLATE = ITEMS.register("amekage_chestplate", () -> new AmekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Amekage leggings use KAGELEG, not KAGE.
     */
    public static final RegistryObject<Item> ARMOR_AMEKAGE_LEGGINGS = ITEMS.register("amekage_leggings", () -> new AmekageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    /**
     * MizukageArmorItem follows the same KAGE and KAGELEG split.
     */
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_HELMET = ITEMS.register("mizukage_helmet", () -> new MizukageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_CHESTPLATE = ITEMS.register("mizukage_chestplate", () -> new MizukageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Mizukage leggings use KAGELEG.
     */
    public static final RegistryObject<Item> ARMOR_MIZUKAGE_LEGGINGS = ITEMS.register("mizukage_leggings", () -> new MizukageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    /**
     * The ids begin with otogake_, spelled the same way in the class OtogakeArmorItem.
     */
    public static final RegistryObject<Item> ARMOR_OTOGAKE_HELMET = ITEMS.register("otogake_helmet", () -> new OtogakeArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_OTOGAKE_CHESTPLATE = ITEMS.register("otogake_chestplate", () -> new OtogakeArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Otogake leggings use KAGELEG, completing the three kage sets in this group.
     */
    public static final RegistryObject<Item> ARMOR_OTOGAKE_LEGGINGS = ITEMS.register("otogake_leggings", () -> new OtogakeArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Tsunade
    public static final RegistryObject<Item> ARMOR_TSUNADE_CHESTPLATE = ITEMS.register("tsunade_chestplate", () -> new TsunadeArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Tsunade leggings use NARSAS.
     */
    public static final RegistryObject<Item> ARMOR_TSUNADE_LEGGINGS = ITEMS.register("tsunade_leggings", () -> new TsunadeArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Tobirama
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_HELMET = ITEMS.register("tobirama_helmet", () -> new TobiramaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Tobirama's chestplate takes LEE, while the helmet and leggings take OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_CHESTPLATE = ITEMS.register("tobirama_chestplate", () -> new TobiramaArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The Tobirama leggings use OROCHIMARU, like his helmet.
     */
    public static final RegistryObject<Item> ARMOR_TOBIRAMA_LEGGINGS = ITEMS.register("tobirama_leggings", () -> new TobiramaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    // Headbands
    public static final RegistryObject<Item> ARMOR_ALLIED_HEADBAND = ITEMS.register("allied_headband", () -> new HeadbandItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1), "alliedshinobiforces"));
    /**
     * HeadbandItem is shared by every headband and takes a lowercase string as its last argument,
     * here ame for amegakure_headband. All headbands use HEADBANDS and HELMET, so that string is
     * the only value that changes between them. The allied headband passes alliedshinobiforces,
     * longer than the others.
     */
    public static final RegistryObject<Item> ARMOR_AMEGAKURE_HEADBAND = ITEMS.register("amegakure_headband", () -> new HeadbandItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1), "ame"));

    /**
     * star_headband passes hoshi. The missing space before the equals sign is only formatting.
     */
    public static final RegistryObject<Item> ARMOR_STAR_HEADBAND= ITEMS.register("star_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"hoshi"));
    /**
     * iwagakure_headband passes iwa.
     */
    public static final RegistryObject<Item> ARMOR_IWAGAKURE_HEADBAND= ITEMS.register("iwagakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"iwa"));
    /**
     * kirigakure_headband passes kiri.
     */
    public static final RegistryObject<Item> ARMOR_KIRIGAKURE_HEADBAND= ITEMS.register("kirigakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"kiri"));
    /**
     * konoha_headband passes konoha, the same word as its id prefix, while the other ids use a
     * longer name than their string, such as kumogakure with kumo.
     */
    public static final RegistryObject<Item> ARMOR_KONOHA_HEADBAND= ITEMS.register("konoha_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"konoha"));
    /**
     * kumogakure_headband passes kumo.
     */
    public static final RegistryObject<Item> ARMOR_KUMOGAKURE_HEADBAND= ITEMS.register("kumogakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"kumo"));
    /**
     * otogakure_headband passes oto.
     */
    public static final RegistryObject<Item> ARMOR_OTOGAKURE_HEADBAND= ITEMS.register("otogakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"oto"));
    /**
     * sunagakure_headband passes suna.
     */
    public static final RegistryObject<Item> ARMOR_SUNAGAKURE_HEADBAND= ITEMS.register("sunagakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"suna"));
    /**
     * takigakure_headband passes taki and is the last of ten headbands.
     */
    public static final RegistryObject<Item> ARMOR_TAKIGAKURE_HEADBAND= ITEMS.register("takigakure_headband",
            () -> new HeadbandItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1),"taki"));

    /* MINATO */
    public static final RegistryObject<Item> ARMOR_MINATO_CHESTPLATE= ITEMS.register("minato_chestplate",
            () -> new MinatoArmor(ModArmorMaterials.OBITO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * Minato's chest uses OBITO and his legs NARSAS. The class is named MinatoArmor, without the
     * Item suffix most armor classes carry.
     */
    public static final RegistryObject<Item> ARMOR_MINATO_LEGGINGS= ITEMS.register("minato_leggings",
            () -> new MinatoArmor(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* GAARA */
    public static final RegistryObject<Item> ARMOR_GAARA_CHESTPLATE= ITEMS.register("gaara_chestplate",
            () -> new GaaraArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Gaara leggings use NARSAS, matching the Tsunade pairing.
     */
    public static final RegistryObject<Item> ARMOR_GAARA_LEGGINGS= ITEMS.register("gaara_leggings",
            () -> new GaaraArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /**
     * GaarasGourdItem takes only Properties, with no material and no ArmorItem.Type, so it is
     * built differently from the armor pieces around it.
     */
    public static final RegistryObject<Item> GAARAS_GOURD= ITEMS.register("gaaras_gourd",
            () -> new GaarasGourdItem(new Item.Properties()));

    /**
     * The Anbu set uses three materials across three slots: ANBUCHEST for the chest, OROCHIMARU
     * for the leggings and JONIN for the boots.
     */
    public static final RegistryObject<Item> ARMOR_ANBU_CHESTPLATE= ITEMS.register("anbu_chestplate",
            () -> new AnbuArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Anbu leggings use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_ANBU_LEGGINGS= ITEMS.register("anbu_leggings",
            () -> new AnbuArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Anbu boots use JONIN. There is no Anbu helmet here; the Anbu masks are a separate class.
     */
    public static final RegistryObject<Item> ARMOR_ANBU_BOOTS= ITEMS.register("anbu_boots",
            () -> new AnbuArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* SCARECROW */
    public static final RegistryObject<Item> ARMOR_SCARECROW_HELMET= ITEMS.register("scarecrow_helmet",
            () -> new ScarecrowArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * Scarecrow fills all four slots, with JONIN on the helmet and boots, HOLLO on the chestplate
     * and LEGWEIGHT on the leggings. The Scream, Jason and Michael Myers outfits use the same
     * HOLLO and LEGWEIGHT pairing.
     */
    public static final RegistryObject<Item> ARMOR_SCARECROW_CHESTPLATE= ITEMS.register("scarecrow_chestplate",
            () -> new ScarecrowArmorItem(ModArmorMaterials.HOLLO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Scarecrow leggings use LEGWEIGHT.
     */
    public static final RegistryObject<Item> ARMOR_SCARECROW_LEGGINGS= ITEMS.register("scarecrow_leggings",
            () -> new ScarecrowArmorItem(ModArmorMaterials.LEGWEIGHT,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Scarecrow boots use JONIN.
     */
    public static final RegistryObject<Item> ARMOR_SCARECROW_BOOTS= ITEMS.register("scarecrow_boots",
            () -> new ScarecrowArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* CLOUD */

    public static final RegistryObject<Item> ARMOR_CLOUDJONIN_CHESTPLATE= ITEMS.register("cloudjonin_chestplate",
            () -> new CloudJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * Cloud Jonin has chest and legs, both JONIN.
     */
    public static final RegistryObject<Item> ARMOR_CLOUDJONIN_LEGGINGS= ITEMS.register("cloudjonin_leggings",
            () -> new CloudJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* MIST */

    public static final RegistryObject<Item> ARMOR_MISTJONIN_CHESTPLATE= ITEMS.register("mistjonin_chestplate",
            () -> new MistJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * Mist Jonin has chest and legs, both JONIN.
     */
    public static final RegistryObject<Item> ARMOR_MISTJONIN_LEGGINGS= ITEMS.register("mistjonin_leggings",
            () -> new MistJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* JIRAIYA */

    public static final RegistryObject<Item> ARMOR_JIRAIYA_HELMET = ITEMS.register("jiraiya_helmet",
            () -> new JiraiyaArmorItem(ModArmorMaterials.HEADBANDS,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * Jiraiya uses one material per slot: HEADBANDS, ANBUCHEST, NARSAS and OROCHIMARU from helmet
     * to boots.
     */
    public static final RegistryObject<Item> ARMOR_JIRAIYA_CHESTPLATE = ITEMS.register("jiraiya_chestplate",
            () -> new JiraiyaArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Jiraiya leggings use NARSAS.
     */
    public static final RegistryObject<Item> ARMOR_JIRAIYA_LEGGINGS = ITEMS.register("jiraiya_leggings",
            () -> new JiraiyaArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Jiraiya boots use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_JIRAIYA_BOOTS = ITEMS.register("jiraiya_boots",
            () -> new JiraiyaArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /*Sasuke Shippuden*/

    public static final RegistryObject<Item> ARMOR_SASUKESHIPPUDEN_CHESTPLATE = ITEMS.register("sasukeshippuden_chestplate",
            () -> new SasukeShippudenItem(ModArmorMaterials.OBITO,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * Sasuke Shippuden uses OBITO for the chest and NARSAS for the legs, the same pairing as
     * Minato.
     */
    public static final RegistryObject<Item> ARMOR_SASUKESHIPPUDEN_LEGGINGS = ITEMS.register("sasukeshippuden_leggings",
            () -> new SasukeShippudenItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /*SNOW*/
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_HELMET= ITEMS.register("snowjonin_helmet",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * Snow Jonin fills all four slots with JONIN.
     */
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_CHESTPLATE= ITEMS.register("snowjonin_chestplate",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Snow Jonin leggings use JONIN.
     */
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_LEGGINGS= ITEMS.register("snowjonin_leggings",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Snow Jonin boots complete the set.
     */
    public static final RegistryObject<Item> ARMOR_SNOWJONIN_BOOTS= ITEMS.register("snowjonin_boots",
            () -> new SnowJoninArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /*SOUND*/
    public static final RegistryObject<Item> ARMOR_SOUND_CHESTPLATE = ITEMS.register("sound_chestplate",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Sound set uses vanilla LEATHER, and its helmet is registered after the chest and legs.
     */
    public static final RegistryObject<Item> ARMOR_SOUND_LEGGINGS = ITEMS.register("sound_leggings",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Sound helmet completes the three LEATHER pieces.
     */
    public static final RegistryObject<Item> ARMOR_SOUND_HELMET = ITEMS.register("sound_helmet",
            () -> new SoundArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * Might Guy uses ANBUCHEST for the chest and NARSAS for the legs.
     */
    public static final RegistryObject<Item> ARMOR_MIGHTGUY_CHESTPLATE= ITEMS.register("mightguy_chestplate",
            () -> new MightGuyArmorItem(ModArmorMaterials.ANBUCHEST,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Might Guy leggings use NARSAS.
     */
    public static final RegistryObject<Item> ARMOR_MIGHTGUY_LEGGINGS= ITEMS.register("mightguy_leggings",
            () -> new MightGuyArmorItem(ModArmorMaterials.NARSAS,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /**
     * The Konoha chest and legs both use KONOHA, a material that only this pair uses here.
     */
    public static final RegistryObject<Item> ARMOR_KONOHA_CHESTPLATE= ITEMS.register("konoha_chestplate",
            () -> new KonohaArmorItem(ModArmorMaterials.KONOHA,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Konoha leggings use KONOHA.
     */
    public static final RegistryObject<Item> ARMOR_KONOHA_LEGGINGS= ITEMS.register("konoha_leggings",
            () -> new KonohaArmorItem(ModArmorMaterials.KONOHA,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /* BASIC GEAR */

    public static final RegistryObject<Item> ARMOR_ASURAHEADWRAP = ITEMS.register("asuraheadwrap",
            () -> new AsuraHeadwrapArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The basic gear pieces all use vanilla LEATHER. headwrap and headwrapbase are separate
     * classes and ids even though both fill HELMET.
     */
    public static final RegistryObject<Item> ARMOR_HEADWRAP = ITEMS.register("headwrap",
            () -> new HeadwrapArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * HeadwrapBaseArmorItem is separate from HeadwrapArmorItem.
     */
    public static final RegistryObject<Item> ARMOR_HEADWRAPBASE = ITEMS.register("headwrapbase",
            () -> new HeadwrapBaseArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The basic clothing ids are basicshirt and basicpants, not the _chestplate and _leggings
     * pattern most sets use.
     */
    public static final RegistryObject<Item> ARMOR_BASICCLOTHING_CHESTPLATE = ITEMS.register("basicshirt",
            () -> new BasicClothingArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * The basic pants share BasicClothingArmorItem with the shirt.
     */
    public static final RegistryObject<Item> ARMOR_BASICCLOTHING_LEGGINGS = ITEMS.register("basicpants",
            () -> new BasicClothingArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Ohnoki uses LEE for the chest and OROCHIMARU for the legs.
     */
    public static final RegistryObject<Item> ARMOR_OHNOKI_CHESTPLATE= ITEMS.register("ohnoki_chestplate",
            () -> new OhnokiArmorItem(ModArmorMaterials.LEE,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Ohnoki leggings use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_OHNOKI_LEGGINGS= ITEMS.register("ohnoki_leggings",
            () -> new OhnokiArmorItem(ModArmorMaterials.OROCHIMARU,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));

    /**
     * The Uchiha robe is the only piece here that uses the UCHIHA material.
     */
    public static final RegistryObject<Item> ARMOR_UCHIHAROBE_CHESTPLATE= ITEMS.register("uchiharobe_chestplate",
            () -> new UchihaRobeItem(ModArmorMaterials.UCHIHA,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * The field is spelled ARMOR_REANIAMATEDCLOAK, while the id is reanimatedcloak. Only the id is
     * stored with stacks.
     */
    public static final RegistryObject<Item> ARMOR_REANIAMATEDCLOAK= ITEMS.register("reanimatedcloak",
            () -> new ReanimatedCloakArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * The pumpkin mask hood uses JONIN on HELMET.
     */
    public static final RegistryObject<Item> ARMOR_PUMPKINMASKHOOD= ITEMS.register("pumpkinmaskhood",
            () -> new PumpkinMaskHoodArmorItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * pumpkin_mask is a separate class from the hood, and both use JONIN helmets.
     */
    public static final RegistryObject<Item> ARMOR_PUMPKIN_MASK= ITEMS.register("pumpkin_mask",
            () -> new PumpkinMaskItem(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * black_boots is built by BlackShoesItem with JAY. JAY is also used by jay_ones and the Naruto
     * genin boots.
     */
    public static final RegistryObject<Item> ARMOR_BLACK_BOOTS= ITEMS.register("black_boots",
            () -> new BlackShoesItem(ModArmorMaterials.JAY,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /* STONEJONIN */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_HELMET= ITEMS.register("stonejonin_helmet",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
    /**
     * Stone Jonin fills all four slots with JONIN. The class is named StoneJoninArmor, without the
     * Item suffix.
     */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_CHESTPLATE= ITEMS.register("stonejonin_chestplate",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));
    /**
     * The Stone Jonin leggings use JONIN.
     */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_LEGGINGS= ITEMS.register("stonejonin_leggings",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.LEGGINGS,new Item.Properties().m_41487_(1)));
    /**
     * The Stone Jonin boots complete the set.
     */
    public static final RegistryObject<Item> ARMOR_STONEJONIN_BOOTS= ITEMS.register("stonejonin_boots",
            () -> new StoneJoninArmor(ModArmorMaterials.JONIN,ArmorItem.Type.BOOTS,new Item.Properties().m_41487_(1)));

    /**
     * The CM2 pieces, Sasuke, Tayuya, Kimimaro and Sakon/Ukon, all use JONIN.
     */
    public static final RegistryObject<Item> ARMOR_SASUKECM2_CHESTPLATE= ITEMS.register("sasukecm2_chestplate",
            () -> new SasukeCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * Tayuya CM2 has only a helmet.
     */
    public static final RegistryObject<Item> ARMOR_TAYUYACM2_HELMET= ITEMS.register("tayuyacm2_helmet",
            () -> new TayuyaCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

    /**
     * Kimimaro CM2 has only a chestplate.
     */
    public static final RegistryObject<Item> ARMOR_KIMIMAROCM2_CHESTPLATE= ITEMS.register("kimimarocm2_chestplate",
            () -> new KimimaroCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * The Sakon/Ukon CM2 chestplate is declared before its helmet.
     */
    public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_CHESTPLATE= ITEMS.register("sakonukoncm2_chestplate",
            () -> new SakonukonCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.CHESTPLATE,new Item.Properties().m_41487_(1)));

    /**
     * Sakon/Ukon CM2 covers all four slots with JONIN, although the helmet and chestplate are
     * declared apart from the boots and leggings.
     */
    public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_HELMET= ITEMS.register("sakonukoncm2_helmet",
            () -> new SakonukonCM2Item(ModArmorMaterials.JONIN,ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));

                // ARMOR
        public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_BOOTS = ITEMS.register("sakonukoncm2_boots",
                () -> new SakonukonCM2Item(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));
        /**
         * The Sakon/Ukon CM2 leggings complete the four pieces.
         */
        public static final RegistryObject<Item> ARMOR_SAKONUKONCM2_LEGGINGS = ITEMS.register("sakonukoncm2_leggings",
                () -> new SakonukonCM2Item(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Rock Lee's chest uses LEE and his legs use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_ROCKLEE_CHESTPLATE = ITEMS.register("rocklee_chestplate",
                () -> new LeeArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Rock Lee leggings use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_ROCKLEE_LEGGINGS = ITEMS.register("rocklee_leggings",
                () -> new LeeArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * KAGUYA is used only by kaguya_chestplate here.
         */
        public static final RegistryObject<Item> ARMOR_KAGUYA_CHESTPLATE = ITEMS.register("kaguya_chestplate",
                () -> new KaguyaArmorItem(ModArmorMaterials.KAGUYA, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * Naruto Boruto uses ANBUCHEST for the chest and NARSAS for the legs.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOBORUTO_CHESTPLATE = ITEMS.register("narutoboruto_chestplate",
                () -> new NarutoBorutoItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Naruto Boruto leggings use NARSAS.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOBORUTO_LEGGINGS = ITEMS.register("narutoboruto_leggings",
                () -> new NarutoBorutoItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Naruto Shippuden uses OBITO for the chest and NARSAS for the legs.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOSHIPPUDEN_CHESTPLATE = ITEMS.register("narutoshippuden_chestplate",
                () -> new NarutoShippudenArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Naruto Shippuden leggings use NARSAS.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOSHIPPUDEN_LEGGINGS = ITEMS.register("narutoshippuden_leggings",
                () -> new NarutoShippudenArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The sage cloak is a single LEATHER chestplate.
         */
        public static final RegistryObject<Item> ARMOR_NARUTOSAGECLOAK = ITEMS.register("narutosagecloak",
                () -> new NarutoSageCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * Zabuza uses JONIN for the helmet and OROCHIMARU for the chest and legs.
         */
        public static final RegistryObject<Item> ARMOR_ZABUZA_HELMET = ITEMS.register("zabuza_helmet",
                () -> new ZabuzaArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The Zabuza chestplate uses OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_ZABUZA_CHESTPLATE = ITEMS.register("zabuza_chestplate",
                () -> new ZabuzaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Zabuza leggings use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_ZABUZA_LEGGINGS = ITEMS.register("zabuza_leggings",
                () -> new ZabuzaArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Obito war mask uses ObitoMaskItem with OROCHIMARU, separate from ObitoWarArmorItem,
         * which builds the chestplate with OBITO and the leggings with OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_OBITOWAR_MASK = ITEMS.register("obitowar_mask",
                () -> new ObitoMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The Obito war chestplate uses OBITO.
         */
        public static final RegistryObject<Item> ARMOR_OBITOWAR_CHESTPLATE = ITEMS.register("obitowar_chestplate",
                () -> new ObitoWarArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Obito war leggings use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_OBITOWAR_LEGGINGS = ITEMS.register("obitowar_leggings",
                () -> new ObitoWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Hashirama uses HASHIRAMA for chest and legs. The Madara and Madara Ten Tails chest and
         * legs share that material.
         */
        public static final RegistryObject<Item> ARMOR_HASHIRAMA_CHESTPLATE = ITEMS.register("hashirama_chestplate",
                () -> new HashiramaArmorItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Hashirama leggings use HASHIRAMA.
         */
        public static final RegistryObject<Item> ARMOR_HASHIRAMA_LEGGINGS = ITEMS.register("hashirama_leggings",
                () -> new HashiramaArmorItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Isshiki uses OBITO for the chest and NARSAS for the legs.
         */
        public static final RegistryObject<Item> ARMOR_ISSHIKI_CHESTPLATE = ITEMS.register("isshiki_chestplate",
                () -> new IsshikiArmorItem(ModArmorMaterials.OBITO, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Isshiki leggings use NARSAS.
         */
        public static final RegistryObject<Item> ARMOR_ISSHIKI_LEGGINGS = ITEMS.register("isshiki_leggings",
                () -> new IsshikiArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Hiruzen war set registers under hiruzen_chestplate, hiruzen_leggings and
         * hiruzen_helmet, leaving war out of the ids. LEE goes to the chestplate and OROCHIMARU to
         * the other two pieces.
         */
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_CHESTPLATE = ITEMS.register("hiruzen_chestplate",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Hiruzen leggings use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_LEGGINGS = ITEMS.register("hiruzen_leggings",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Hiruzen helmet is declared after the leggings and uses OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_HIRUZENWAR_HELMET = ITEMS.register("hiruzen_helmet",
                () -> new HiruzenWarArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * Rain Jonin has chest, legs and boots, all JONIN, and no helmet.
         */
        public static final RegistryObject<Item> ARMOR_RAINJONIN_CHESTPLATE = ITEMS.register("rainjonin_chestplate",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Rain Jonin leggings use JONIN.
         */
        public static final RegistryObject<Item> ARMOR_RAINJONIN_LEGGINGS = ITEMS.register("rainjonin_leggings",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Rain Jonin boots complete that set.
         */
        public static final RegistryObject<Item> ARMOR_RAINJONIN_BOOTS = ITEMS.register("rainjonin_boots",
                () -> new RainJoninArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

        /**
         * Hokage follows the kage split of KAGE for helmet and chest and KAGELEG for legs.
         */
        public static final RegistryObject<Item> ARMOR_HOKAGE_HELMET = ITEMS.register("hokage_helmet",
                () -> new HokageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Hokage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_HOKAGE_CHESTPLATE = ITEMS.register("hokage_chestplate",
                () -> new HokageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Hokage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_HOKAGE_LEGGINGS = ITEMS.register("hokage_leggings",
                () -> new HokageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Hoshikage follows the same kage split.
         */
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_HELMET = ITEMS.register("hoshikage_helmet",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Hoshikage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_CHESTPLATE = ITEMS.register("hoshikage_chestplate",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Hoshikage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_HOSHIKAGE_LEGGINGS = ITEMS.register("hoshikage_leggings",
                () -> new HoshikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Yukikage follows the same kage split.
         */
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_HELMET = ITEMS.register("yukikage_helmet",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Yukikage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_CHESTPLATE = ITEMS.register("yukikage_chestplate",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Yukikage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_YUKIKAGE_LEGGINGS = ITEMS.register("yukikage_leggings",
                () -> new YukikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Tsuchikage follows the same kage split.
         */
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_HELMET = ITEMS.register("tsuchikage_helmet",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Tsuchikage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_CHESTPLATE = ITEMS.register("tsuchikage_chestplate",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Tsuchikage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_TSUCHIKAGE_LEGGINGS = ITEMS.register("tsuchikage_leggings",
                () -> new TsuchikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Raikage follows the same kage split. It is separate from the Fourth Raikage set, which
         * uses IRON.
         */
        public static final RegistryObject<Item> ARMOR_RAIKAGE_HELMET = ITEMS.register("raikage_helmet",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Raikage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_RAIKAGE_CHESTPLATE = ITEMS.register("raikage_chestplate",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Raikage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_RAIKAGE_LEGGINGS = ITEMS.register("raikage_leggings",
                () -> new RaikageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Kakuzu repeats Tobirama's materials: OROCHIMARU helmet, LEE chest and OROCHIMARU legs.
         */
        public static final RegistryObject<Item> ARMOR_KAKUZU_HELMET = ITEMS.register("kakuzu_helmet",
                () -> new KakuzuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The Kakuzu chestplate uses LEE.
         */
        public static final RegistryObject<Item> ARMOR_KAKUZU_CHESTPLATE = ITEMS.register("kakuzu_chestplate",
                () -> new KakuzuArmorItem(ModArmorMaterials.LEE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Kakuzu leggings use OROCHIMARU.
         */
        public static final RegistryObject<Item> ARMOR_KAKUZU_LEGGINGS = ITEMS.register("kakuzu_leggings",
                () -> new KakuzuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Kimimaro chest and legs use LEATHER, unlike Kimimaro CM2, which uses JONIN.
         */
        public static final RegistryObject<Item> ARMOR_KIMIMARO_CHESTPLATE = ITEMS.register("kimimaro_chestplate",
                () -> new KimimaroArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Kimimaro leggings use LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_KIMIMARO_LEGGINGS = ITEMS.register("kimimaro_leggings",
                () -> new KimimaroArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Kabuto's hood and cloak share KabutoCloakArmorItem. The hood fills HELMET under
         * kabutocloakhood and the cloak fills CHESTPLATE under kabutocloak.
         */
        public static final RegistryObject<Item> ARMOR_KABUTOCLOAKHOOD = ITEMS.register("kabutocloakhood",
                () -> new KabutoCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The cloak's id has no _chestplate suffix.
         */
        public static final RegistryObject<Item> ARMOR_KABUTOCLOAK = ITEMS.register("kabutocloak",
                () -> new KabutoCloakArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * Madara uses HASHIRAMA for chest and legs.
         */
        public static final RegistryObject<Item> ARMOR_MADARA_CHESTPLATE = ITEMS.register("madara_chestplate",
                () -> new MadaraArmorItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Madara leggings use HASHIRAMA.
         */
        public static final RegistryObject<Item> ARMOR_MADARA_LEGGINGS = ITEMS.register("madara_leggings",
                () -> new MadaraArmorItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * MadaraTenTailsItem gives its helmet LEATHER but its chestplate and leggings HASHIRAMA.
         */
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_HELMET = ITEMS.register("madaratentails_helmet",
                () -> new MadaraTenTailsItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The Ten Tails chestplate uses HASHIRAMA.
         */
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_CHESTPLATE = ITEMS.register("madaratentails_chestplate",
                () -> new MadaraTenTailsItem(ModArmorMaterials.HASHIRAMA,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Ten Tails leggings use HASHIRAMA.
         */
        public static final RegistryObject<Item> ARMOR_MADARATENTAILS_LEGGINGS = ITEMS.register("madaratentails_leggings",
                () -> new MadaraTenTailsItem(ModArmorMaterials.HASHIRAMA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * Mifune fills all four slots with LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_MIFUNE_HELMET = ITEMS.register("mifune_helmet",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
        /**
         * The Mifune chestplate uses LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_MIFUNE_CHESTPLATE = ITEMS.register("mifune_chestplate",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Mifune leggings use LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_MIFUNE_LEGGINGS = ITEMS.register("mifune_leggings",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
        /**
         * The Mifune boots complete the set.
         */
        public static final RegistryObject<Item> ARMOR_MIFUNE_BOOTS = ITEMS.register("mifune_boots",
                () -> new MifuneArmorItem(ArmorMaterials.LEATHER,ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));


        /**
         * Kazekage follows the kage split, and it is the last kage set.
         */
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_HELMET = ITEMS.register("kazekage_helmet",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGE, ArmorItem.Type.HELMET,new Item.Properties().m_41487_(1)));
        /**
         * The Kazekage chestplate uses KAGE.
         */
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_CHESTPLATE = ITEMS.register("kazekage_chestplate",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGE,ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * The Kazekage leggings use KAGELEG.
         */
        public static final RegistryObject<Item> ARMOR_KAZEKAGE_LEGGINGS = ITEMS.register("kazekage_leggings",
                () -> new KazekageArmorItem(ModArmorMaterials.KAGELEG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

        /**
         * The baryon chestplates, fox and Saiken here and Chomei and Shukaku further on, each have
         * their own class and use LEATHER. The fox one is built by BaryonArmorItem under the id
         * fox_baryon_chestplate.
         */
        public static final RegistryObject<Item> ARMOR_BARYON_FOX = ITEMS.register("fox_baryon_chestplate",
                () -> new BaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
        /**
         * SaikenBaryonArmorItem builds the Saiken baryon chestplate with LEATHER.
         */
        public static final RegistryObject<Item> ARMOR_BARYON_SAIKEN = ITEMS.register("saiken_baryon_chestplate",
                () -> new SaikenBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    //NINSHUORIGINS BARYON ARMOR
    public static final RegistryObject<Item> ARMOR_BARYON_CHOMEI = ITEMS.register("chomei_baryon_chestplate",
            () -> new ChomeiBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Chomei and Shukaku baryon entries split the Properties chain across lines. The trailing
     * parentheses only close the constructor and supplier calls.
     */
    public static final RegistryObject<Item> ARMOR_BARYON_SHUKAKU = ITEMS.register("shukaku_baryon_chestplate",
            () -> new ShukakuBaryonArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Sakura's original set uses ANBUCHEST for the chest and OROCHIMARU for the legs.
     */
    public static final RegistryObject<Item> ARMOR_SAKURAORIGINAL_CHESTPLATE = ITEMS.register("sakuraoriginal_chestplate",
            () -> new SakuraOGArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Sakura leggings use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_SAKURAORIGINAL_LEGGINGS = ITEMS.register("sakuraoriginal_leggings",
            () -> new SakuraOGArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Kakashi uses one material per slot, JONIN, ANBUCHEST, NARSAS and OROCHIMARU from helmet to
     * boots, which matches Jiraiya except for the helmet.
     */
    public static final RegistryObject<Item> ARMOR_KAKASHI_HELMET = ITEMS.register("kakashi_helmet",
            () -> new KakashiArmorItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Kakashi chestplate uses ANBUCHEST.
     */
    public static final RegistryObject<Item> ARMOR_KAKASHI_CHESTPLATE = ITEMS.register("kakashi_chestplate",
            () -> new KakashiArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Kakashi leggings use NARSAS.
     */
    public static final RegistryObject<Item> ARMOR_KAKASHI_LEGGINGS = ITEMS.register("kakashi_leggings",
            () -> new KakashiArmorItem(ModArmorMaterials.NARSAS, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Kakashi boots use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_KAKASHI_BOOTS = ITEMS.register("kakashi_boots",
            () -> new KakashiArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * jay_ones is a BOOTS piece with JAY, like black_boots.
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
    /**
     * The Orochimaru chest and legs both use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_OROCHIMARU_LEGGINGS = ITEMS.register("orochimaru_leggings",
            () -> new OrochimaruArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * anbubasic_mask is an AnbuMaskItem with the integer 0. The numbered Anbu masks further on
     * reuse the class with integers that match the number in their id.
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
    /**
     * The samurai set uses OROCHIMARU for the helmet and legs and ANBUCHEST for the chest.
     */
    public static final RegistryObject<Item> ARMOR_SAMURAI_CHESTPLATE = ITEMS.register("samurai_chestplate",
            () -> new SamuraiArmorItem(ModArmorMaterials.ANBUCHEST, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The samurai leggings use OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_SAMURAI_LEGGINGS = ITEMS.register("samurai_leggings",
            () -> new SamuraiArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS RAIN NINJA
    public static final RegistryObject<Item> ARMOR_RAINNINJA_HELMET = ITEMS.register("rainninja_helmet",
            () -> new RainNinjaArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The rain ninja set uses LEATHER for all three pieces.
     */
    public static final RegistryObject<Item> ARMOR_RAINNINJA_CHESTPLATE = ITEMS.register("rainninja_chestplate",
            () -> new RainNinjaArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The rain ninja leggings complete the three LEATHER pieces.
     */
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
     * Haku's chestplate uses OROCHIMARU, while his helmet and leggings use HEADBANDS. These are
     * the only leggings here that use HEADBANDS.
     */
    public static final RegistryObject<Item> ARMOR_HAKU_CHESTPLATE = ITEMS.register("haku_chestplate",
            () -> new HakuArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Haku leggings use HEADBANDS.
     */
    public static final RegistryObject<Item> ARMOR_HAKU_LEGGINGS = ITEMS.register("haku_leggings",
            () -> new HakuArmorItem(ModArmorMaterials.HEADBANDS, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));

    /**
     * NARSASGEN appears on the young and genin-era sets: young Kakashi, young Gaara, young Obito,
     * Shisui, and the lower pieces of Sasuke genin, Sasuke chunin and Naruto genin.
     */
    public static final RegistryObject<Item> ARMOR_YOUNGKAKASHI_CHESTPLATE = ITEMS.register("youngkakashi_chestplate",
            () -> new YoungKakashiItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * Young Gaara uses NARSASGEN for chest and legs.
     */
    public static final RegistryObject<Item> ARMOR_YOUNGGAARA_CHESTPLATE = ITEMS.register("younggaara_chestplate",
            () -> new YoungGaaraItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The young Gaara leggings use NARSASGEN.
     */
    public static final RegistryObject<Item> ARMOR_YOUNGGAARA_LEGGINGS = ITEMS.register("younggaara_leggings",
            () -> new YoungGaaraItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS YOUNG OBITO
    public static final RegistryObject<Item> ARMOR_YOUNGOBITO_HELMET = ITEMS.register("youngobito_helmet",
            () -> new YoungObitoItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The young Obito chestplate uses NARSASGEN, like his helmet.
     */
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
     * The Sasuke genin leggings use NARSASGEN, while the chest uses OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_SASUKEGENIN_LEGGINGS = ITEMS.register("sasukegenin_leggings",
            () -> new SasukeGeninArmorItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Sasuke chunin chestplate uses OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_SASUKECHUNIN_CHESTPLATE = ITEMS.register("sasukechunin_chestplate",
            () -> new SasukeChuninItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Sasuke chunin leggings use NARSASGEN.
     */
    public static final RegistryObject<Item> ARMOR_SASUKECHUNIN_LEGGINGS = ITEMS.register("sasukechunin_leggings",
            () -> new SasukeChuninItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Sasuke chunin boots use NARSASGEN too.
     */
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
     * The Jason chestplate uses HOLLO, paired with a JONIN mask and LEGWEIGHT leggings.
     */
    public static final RegistryObject<Item> ARMOR_JASON_CHESTPLATE = ITEMS.register("jason_chestplate",
            () -> new JasonArmorItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Jason leggings use LEGWEIGHT.
     */
    public static final RegistryObject<Item> ARMOR_JASON_LEGGINGS = ITEMS.register("jason_leggings",
            () -> new JasonArmorItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Michael Myers set copies Jason's material layout: JONIN mask, HOLLO chest and LEGWEIGHT
     * legs.
     */
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_MASK = ITEMS.register("michaelmyers_mask",
            () -> new MichaelMyersItem(ModArmorMaterials.JONIN, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Michael Myers chestplate uses HOLLO.
     */
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_CHESTPLATE = ITEMS.register("michaelmyers_chestplate",
            () -> new MichaelMyersItem(ModArmorMaterials.HOLLO, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Michael Myers leggings use LEGWEIGHT.
     */
    public static final RegistryObject<Item> ARMOR_MICHAELMYERS_LEGGINGS = ITEMS.register("michaelmyers_leggings",
            () -> new MichaelMyersItem(ModArmorMaterials.LEGWEIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS NARUTO GENIN
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_CHESTPLATE = ITEMS.register("narutogenin_chestplate",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Naruto genin leggings use NARSASGEN, while the chest uses OROCHIMARU.
     */
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_LEGGINGS = ITEMS.register("narutogenin_leggings",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.NARSASGEN, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * The Naruto genin boots use JAY, not NARSASGEN.
     */
    public static final RegistryObject<Item> ARMOR_NARUTOGENIN_BOOTS = ITEMS.register("narutogenin_boots",
            () -> new NarutoGeninArmorItem(ModArmorMaterials.JAY, ArmorItem.Type.BOOTS, new Item.Properties()
                    .m_41487_(1)
            ));
    //NINSHUORIGINS ANBU MASK VARIANTS
    public static final RegistryObject<Item> ARMOR_ANBUTHREE_MASK = ITEMS.register("anbuthree_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 3));

    /**
     * anbutwo_mask passes 2. The masks are declared as three, two, one, nine, ten, eleven, twelve,
     * then four through eight, so the integers run 3, 2, 1, 9, 10, 11, 12, 4, 5, 6, 7, 8. With the
     * basic mask's 0, that covers 0 to 12 once each.
     */
    public static final RegistryObject<Item> ARMOR_ANBUTWO_MASK = ITEMS.register("anbutwo_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 2));

    /**
     * anbuone_mask passes 1.
     */
    public static final RegistryObject<Item> ARMOR_ANBUONE_MASK = ITEMS.register("anbuone_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 1));

    /**
     * anbunine_mask passes 9.
     */
    public static final RegistryObject<Item> ARMOR_ANBUNINE_MASK = ITEMS.register("anbunine_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 9));

    /**
     * anbuten_mask passes 10. The ids spell the number as a word, and the constructor receives it
     * as an integer.
     */
    public static final RegistryObject<Item> ARMOR_ANBUTEN_MASK = ITEMS.register("anbuten_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 10));

    /**
     * anbueleven_mask passes 11.
     */
    public static final RegistryObject<Item> ARMOR_ANBUELEVEN_MASK = ITEMS.register("anbueleven_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 11));

    /**
     * anbutwelve_mask passes 12, the highest Anbu mask value.
     */
    public static final RegistryObject<Item> ARMOR_ANBUTWELVE_MASK = ITEMS.register("anbutwelve_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 12));

    /**
     * anbufour_mask passes 4.
     */
    public static final RegistryObject<Item> ARMOR_ANBUFOUR_MASK = ITEMS.register("anbufour_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 4));

    /**
     * anbufive_mask passes 5.
     */
    public static final RegistryObject<Item> ARMOR_ANBUFIVE_MASK = ITEMS.register("anbufive_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 5));

    /**
     * anbusix_mask passes 6.
     */
    public static final RegistryObject<Item> ARMOR_ANBUSIX_MASK = ITEMS.register("anbusix_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 6));

    /**
     * anbuseven_mask passes 7.
     */
    public static final RegistryObject<Item> ARMOR_ANBUSEVEN_MASK = ITEMS.register("anbuseven_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 7));

    /**
     * anbueight_mask passes 8 and is the last one declared.
     */
    public static final RegistryObject<Item> ARMOR_ANBUEIGHT_MASK = ITEMS.register("anbueight_mask", () -> new AnbuMaskItem(ModArmorMaterials.OROCHIMARU, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1), 8));

    //NINSHUORIGINS OTHER ARMOR
    public static final RegistryObject<Item> ARMOR_BUTTERFLYMODE = ITEMS.register("butterfly_mode",
            () -> new ButterflyModeItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * fist_rock is a LEATHER chestplate built by FistRockItem.
     */
    public static final RegistryObject<Item> ARMOR_FIST_ROCK = ITEMS.register("fist_rock",
            () -> new FistRockItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));
    /**
     * sexy_jutsu is a LEATHER chestplate built by SexyJutsuItem.
     */
    public static final RegistryObject<Item> ARMOR_SEXY_JUTSU = ITEMS.register("sexy_jutsu",
            () -> new SexyJutsuItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .m_41487_(1)
            ));

    /**
     * TobiMaskItem takes an integer last: tobiwar_mask passes 1 and tobi_mask passes 0.
     */
    public static final RegistryObject<Item> ARMOR_TOBIWAR_MASK = ITEMS.register("tobiwar_mask",
            () -> new TobiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1), 1
            ));
    /**
     * tobi_mask passes 0 through the same constructor as the war mask.
     */
    public static final RegistryObject<Item> ARMOR_TOBI_MASK = ITEMS.register("tobi_mask",
            () -> new TobiMaskItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()
                    .m_41487_(1), 0
            ));
    //###NINSHUORIGINS NON-ARMOR###
    //NINSHUORIGINS SPAWN EGGS
    public static final RegistryObject<SpawnEggItem> NINJA_SPAWN_EGG = ITEMS.register("ninja_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.NINJA.get(), 0X000000, 0XFF0000, new Item.Properties().m_41487_(64)));
    /**
     * ForgeSpawnEggItem takes a supplier of the entity type instead of the type itself, because
     * entity types are registered after items. The inner lambda delays ModEntities.NUIBA.get()
     * until the egg needs the type. The two hex integers are the egg's background and highlight
     * colours, and 64 is passed to m_41487_. The handle is typed RegistryObject<SpawnEggItem>.
     */
    public static final RegistryObject<SpawnEggItem> NUIBA_SPAWN_EGG = ITEMS.register("nuiba_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.NUIBA.get(), 0X292D2E, 0XC3A64B, new Item.Properties().m_41487_(64)));
    /**
     * The Three Giant Snakes egg uses the same delayed entity lookup through
     * ModEntities.THREE_GIANT_SNAKES.
     */
    public static final RegistryObject<SpawnEggItem> THREE_GIANT_SNAKES_SPAWN_EGG = ITEMS.register("three_giant_snakes_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntities.THREE_GIANT_SNAKES.get(), 0X728476, 0X7A303C, new Item.Properties().m_41487_(64)));
    /**
     * AsumaLighter takes Properties with 1.
     */
    public static final RegistryObject<Item> ASUMALIGHTER = ITEMS.register("asumalighter",
            () -> new AsumaLighter(new Item.Properties().m_41487_(1)
            ));

    /**
     * weapon_candycane keeps the weapon_ prefix although it is declared after the spawn eggs.
     * Where an entry sits in the class has no effect on how it registers.
     */
    public static final RegistryObject<Item> WEAPON_CANDYCANE = ITEMS.register("weapon_candycane",
            () -> new CandyCaneItem(new Item.Properties().m_41487_(1)
            ));

    /**
     * Must be called once, during mod construction, with the mod event bus. It subscribes ITEMS to
     * the registry event, so the queued suppliers run then. Calling it a second time on the same
     * DeferredRegister throws, and never calling it leaves every RegistryObject empty, so each
     * get() throws.
     */
    public static void register(IEventBus eventBus) {
        // Calling this static method has already initialized ModItems, so every field initializer
        // has run and every name is queued before ITEMS subscribes to the bus.
        ITEMS.register(eventBus);
    }
}
