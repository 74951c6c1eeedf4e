package net.lannedor.ninshuorigins.common.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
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

/**
 * Item registry of the mod: eyes, cards, block items, training gear and release items.
 */
public class ModItems {
    /**
     * Every entry below is created lazily by the registry event. Nothing exists until ITEMS is
     * attached to the mod event bus. Ids become "ninshuorigins:<name>" and are stored in saved
     * worlds and inventories. Renaming or removing one makes existing stacks of it unresolvable.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "ninshuorigins");

    /**
     * Each registry name must be unique within ITEMS. A second registration under the same string
     * makes DeferredRegister throw. Fields are only handles, so calling get() on one before
     * registration has run throws.
     */
    public static final RegistryObject<Item> EYE_KOKUGAN = ITEMS.register("eye_kokugan",
            () -> new EYE_Kokugan(new Item.Properties()));
    public static final RegistryObject<Item> EYE_MANGEKYO = ITEMS.register("eye_mangekyo",
            () -> new EYE_Mangekyo(new Item.Properties()));
    public static final RegistryObject<Item> EYE_ETERNAL = ITEMS.register("eye_eternal",
            () -> new EYE_Eternal(new Item.Properties()));
    public static final RegistryObject<Item> EYE_KETSURYUGAN = ITEMS.register("eye_ketsuryugan",
            () -> new EYE_Ketsuryugan(new Item.Properties()));
    public static final RegistryObject<Item> EYE_BYAKUGAN = ITEMS.register("eye_byakugan",
            () -> new EYE_Byakugan(new Item.Properties()));
    /**
     * One class serves every Rinnegan variant, and only the int argument tells them apart. The ids
     * below pass 0 through 9, each exactly once, but in no numeric order. Give any new variant a
     * value the EYE_Rinnegan constructor accepts, and do not reuse one by accident.
     */
    public static final RegistryObject<Item> EYE_RINNEGAN = ITEMS.register("eye_rinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 1));
    public static final RegistryObject<Item> EYE_GOLDRINNEGAN = ITEMS.register("eye_goldrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 2));
    public static final RegistryObject<Item> EYE_DARKSIXTOMOERINNEGAN = ITEMS.register("eye_darksixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 9));
    public static final RegistryObject<Item> EYE_GREYBSIXTOMOERINNEGAN = ITEMS.register("eye_greybsixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 8));
    public static final RegistryObject<Item> EYE_GREYWSIXTOMOERINNEGAN = ITEMS.register("eye_greywsixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 7));
    public static final RegistryObject<Item> EYE_GREYRINNEGAN = ITEMS.register("eye_greyrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 5));
    public static final RegistryObject<Item> EYE_DARKRINNEGAN = ITEMS.register("eye_darkrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 6));
    public static final RegistryObject<Item> EYE_SIXTOMOERINNEGAN = ITEMS.register("eye_sixtomoerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 0));
    public static final RegistryObject<Item> EYE_BLUERINNEGAN = ITEMS.register("eye_bluerinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 3));
    public static final RegistryObject<Item> EYE_REDRINNEGAN = ITEMS.register("eye_redrinnegan",
            () -> new EYE_Rinnegan(new Item.Properties(), 4));
    public static final RegistryObject<Item> EYE_SENRIGAN = ITEMS.register("eye_senrigan",
            () -> new EYE_Senrigan(new Item.Properties()));
    /**
     * The field is EYE_RENMARU, the id is "eye_renmaru" and the class is EYE_Ranmaru. The id
     * string is what gets saved, so keep it as it is even when the names differ.
     */
    public static final RegistryObject<Item> EYE_RENMARU = ITEMS.register("eye_renmaru",
            () -> new EYE_Ranmaru(new Item.Properties()));
    public static final RegistryObject<Item> EYE_SHION = ITEMS.register("eye_shion",
            () -> new EYE_Shion(new Item.Properties()));
    public static final RegistryObject<Item> EYE_YOME = ITEMS.register("eye_yome",
            () -> new EYE_Yome(new Item.Properties()));
    public static final RegistryObject<Item> EYE_JOGAN = ITEMS.register("eye_jogan",
            () -> new EYE_Jogan(new Item.Properties()));

    /**
     * Both cards are the same class and differ only by the string key passed to BankCard. Adding
     * another card of this kind takes only a new id and key.
     */
    public static final RegistryObject<Item> YENCARD = ITEMS.register("yencard", () ->
            new BankCard(new Item.Properties().m_41487_(1), "main_bank"));
    public static final RegistryObject<Item> YENCARDBM = ITEMS.register("yencardbm", () ->
            new BankCard(new Item.Properties().m_41487_(1), "bm_bank"));
    public static final RegistryObject<Item> QUESTSCROLL = ITEMS.register("questscroll", () ->
            new QuestScroll(new Item.Properties().m_41487_(1)));
    /**
     * The block is fetched inside the supplier, not in the field initializer. Forge registers
     * blocks before items, so ModBlocks entries exist when these suppliers run. Calling get() at
     * class load would throw, because the RegistryObject is not yet filled.
     */
    public static final RegistryObject<Item> ITEMTESTTUBE_ITEM = ITEMS.register("itemtest_tube", () ->
            new ItemTestTubeItem(ModBlocks.TEST_TUBE.get(), new Item.Properties().m_41487_(64)));
    /**
     * PowerlinesItem is built with m_41487_(1), while the test tube item above uses 64.
     */
    public static final RegistryObject<Item> POWERLINES_ITEM = ITEMS.register("powerlines", () ->
            new PowerlinesItem(ModBlocks.POWERLINES.get(), new Item.Properties().m_41487_(1)));

    /**
     * These fields are typed RegistryObject<BlockItem> rather than <Item>, so callers get a
     * BlockItem without a cast. Changing the declared type changes what callers receive.
     */
    public static final RegistryObject<BlockItem> STEEL_BLOCK = ITEMS.register("steel_block", () ->
            new BlockItem(ModBlocks.STEEL_BLOCK.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_PLANKS = ITEMS.register("myoboku_planks", () ->
            new BlockItem(ModBlocks.MYOBOKU_PLANKS.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_DIRT = ITEMS.register("myoboku_dirt", () ->
            new BlockItem(ModBlocks.MYOBOKU_DIRT.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_LEAVES = ITEMS.register("myoboku_leaves", () ->
            new BlockItem(ModBlocks.MYOBOKU_LEAVES.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_GRASS = ITEMS.register("myoboku_grass", () ->
            new BlockItem(ModBlocks.MYOBOKU_GRASS.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_LOG = ITEMS.register("myoboku_log", () ->
            new BlockItem(ModBlocks.MYOBOKU_LOG.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_PATH_GRASS = ITEMS.register("myoboku_path_grass", () ->
            new BlockItem(ModBlocks.MYOBOKU_PATH_GRASS.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_SANDSTONE = ITEMS.register("myoboku_sandstone", () ->
            new BlockItem(ModBlocks.MYOBOKU_SANDSTONE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_SMOOTH_SANDSTONE = ITEMS.register("myoboku_smooth_sandstone", () ->
            new BlockItem(ModBlocks.MYOBOKU_SMOOTH_SANDSTONE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> MYOBOKU_STONE = ITEMS.register("myoboku_stone", () ->
            new BlockItem(ModBlocks.MYOBOKU_STONE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> CRACKED_YELLOW_CONCRETE = ITEMS.register("cracked_yellow_concrete", () ->
            new BlockItem(ModBlocks.CRACKED_YELLOW_CONCRETE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<BlockItem> ANT_NEST = ITEMS.register("ant_nest", () ->
            new BlockItem(ModBlocks.ANT_NEST.get(), new Item.Properties().m_41487_(64)));

    /**
     * The cast must match the real type of the ModBlocks entry. A mismatch throws
     * ClassCastException when the item registry fires, not at compile time, and that stops mod
     * loading.
     */
    public static final RegistryObject<Item> ARMOR_TABLE = ITEMS.register("armor_table", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.ARMOR_TABLE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BIKOCHU_EGG = ITEMS.register("bikochu_egg", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BIKOCHU_EGG.get(), new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> POT = ITEMS.register("pot", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.POT.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> PAN = ITEMS.register("pan", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.PAN.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> WITCHES_POT = ITEMS.register("witches_pot", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.WITCHES_POT.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> RICE_COOKER = ITEMS.register("rice_cooker", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.RICE_COOKER.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> STOVE = ITEMS.register("stove", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.STOVE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> FRIDGE = ITEMS.register("fridge", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.FRIDGE.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> MEDICAL_BED = ITEMS.register("medical_bed", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.MEDICAL_BED.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BLACK_MARKET = ITEMS.register("black_market", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BLACK_MARKET.get(), new Item.Properties().m_41487_(64)));

    /**
     * This is the only geo block item here built with m_41487_(1). The others in the group use 64.
     * The cast to WeightRackBlock follows the same rule as the decorative entries above.
     */
    public static final RegistryObject<Item> WEIGHT_RACK = ITEMS.register("weight_rack", () ->
            new WeightRackBlockItem((WeightRackBlock) ModBlocks.WEIGHT_RACK.get(), new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TAIJUTSU_SPEED_TRAINING = ITEMS.register("taijutsu_speed_training", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.TAIJUTSU_SPEED_TRAINING.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BENCH_PRESS_ENDURANCE_TRAINING = ITEMS.register("bench_press_endurance_training", () ->
            new DecorativeGeoBlockItem((DecorativeGeoBlock) ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get(), new Item.Properties().m_41487_(64)));
    /**
     * WeightItem is not tied to a block, unlike the rack above it, and it takes only properties.
     */
    public static final RegistryObject<Item> WEIGHT = ITEMS.register("weight", () ->
            new WeightItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MINI_PUMPKIN = ITEMS.register("mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> LEAF_MINI_PUMPKIN = ITEMS.register("leaf_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.LEAF_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> UCHIHA_MINI_PUMPKIN = ITEMS.register("uchiha_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.UCHIHA_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> UZUMAKI_MINI_PUMPKIN = ITEMS.register("uzumaki_mini_pumpkin", () ->
            new MiniPumpkinBlockItem((MiniPumpkinBlock) ModBlocks.UZUMAKI_MINI_PUMPKIN.get(), new Item.Properties().m_41487_(64)));

    public static final RegistryObject<BlockItem> ATM = ITEMS.register("atm", () ->
            new BlockItem(ModBlocks.ATM.get(), new Item.Properties().m_41487_(64)));

    /**
     * ModBlocks.DUMMY is passed without a cast, so the TrainingDummyItem constructor accepts the
     * type that ModBlocks declares for it.
     */
    public static final RegistryObject<Item> DUMMY = ITEMS.register("dummy", () ->
            new TrainingDummyItem(ModBlocks.DUMMY.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> SINGLE_KATANA_HOLDER_WALL = ITEMS.register("single_katana_holder_wall", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.SINGLE_KATANA_HOLDER_WALL.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> SINGLE_KATANA_HOLDER_GROUND = ITEMS.register("single_katana_holder_ground", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> DOUBLE_KATANA_HOLDER_WALL = ITEMS.register("double_katana_holder_wall", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.DOUBLE_KATANA_HOLDER_WALL.get(), new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> DOUBLE_KATANA_HOLDER_GROUND = ITEMS.register("double_katana_holder_ground", () ->
            new KatanaHolderBlockItem((KatanaHolderBlock) ModBlocks.DOUBLE_KATANA_HOLDER_GROUND.get(), new Item.Properties().m_41487_(64)));

    /**
     * Method references need a public no-argument constructor on each release class. Unlike the
     * entries above, these pass no Item.Properties here, so any properties are built inside those
     * classes.
     */
    public static final RegistryObject<Item> RELEASE_FIRE = ITEMS.register("release_fire", FireReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WATER = ITEMS.register("release_water", WaterReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_EARTH = ITEMS.register("release_earth", EarthReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WIND = ITEMS.register("release_wind", WindReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LIGHTNING = ITEMS.register("release_lightning", LightningReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YIN = ITEMS.register("release_yin", YinReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YANG = ITEMS.register("release_yang", YangReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_YIN_YANG = ITEMS.register("release_yin_yang", YinYangReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_EXPLOSION = ITEMS.register("release_explosion", ExplosionReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_SWIFT = ITEMS.register("release_swift", SwiftReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_DARK = ITEMS.register("release_dark", DarkReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_DUST = ITEMS.register("release_dust", DustReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MUD = ITEMS.register("release_mud", MudReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_BLAZE = ITEMS.register("release_blaze", BlazeReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_CRYSTAL = ITEMS.register("release_crystal", CrystalReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_WOOD = ITEMS.register("release_wood", WoodReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_LAVA = ITEMS.register("release_lava", LavaReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_BOIL = ITEMS.register("release_boil", BoilReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_MAGNET = ITEMS.register("release_magnet", MagnetReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_ICE = ITEMS.register("release_ice", IceReleaseItem::new);
    public static final RegistryObject<Item> RELEASE_STORM = ITEMS.register("release_storm", StormReleaseItem::new);
}
