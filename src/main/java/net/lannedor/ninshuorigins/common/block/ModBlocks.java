/*
 * Declares one DeferredRegister for blocks in the ninshuorigins namespace and exposes each entry
 * as a RegistryObject handle. Plain cubes use the solid helper; model-drawn blocks use geo, which
 * adds the same extra property call that the leaves entry adds by hand. Every handle is empty
 * until register(IEventBus) has attached BLOCKS to the mod bus and Forge has run the suppliers, so
 * no block may be read during class loading.
 */
package net.lannedor.ninshuorigins.common.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.amaterasu.AmaterasuBlock;
import net.lannedor.ninshuorigins.common.block.atm.ATMBlock;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressEnduranceTrainingBlock;
import net.lannedor.ninshuorigins.common.block.decorative.ArmorTableBlock;
import net.lannedor.ninshuorigins.common.block.decorative.BlackMarketBlock;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlockVariant;
import net.lannedor.ninshuorigins.common.block.decorative.FridgeBlock;
import net.lannedor.ninshuorigins.common.block.decorative.MedicalBedBlock;
import net.lannedor.ninshuorigins.common.block.dummy.TrainingDummyBlock;
import net.lannedor.ninshuorigins.common.block.events.presentbox.PresentBox;
import net.lannedor.ninshuorigins.common.block.gekkoran.GekkoranBlock;
import net.lannedor.ninshuorigins.common.block.itemtesttube.ItemTestTube;
import net.lannedor.ninshuorigins.common.block.kamizuruhive.KamizuruHiveBlock;
import net.lannedor.ninshuorigins.common.block.katanaholder.GroundKatanaHolderBlock;
import net.lannedor.ninshuorigins.common.block.katanaholder.KatanaHolderVariant;
import net.lannedor.ninshuorigins.common.block.katanaholder.WallKatanaHolderBlock;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinBlock;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinVariant;
import net.lannedor.ninshuorigins.common.block.powerlines.PowerlinesBlock;
import net.lannedor.ninshuorigins.common.block.riceplant.RicePlantBlock;
import net.lannedor.ninshuorigins.common.block.summoningscroll.SummoningScrollBlock;
import net.lannedor.ninshuorigins.common.block.taijutsumat.TaijutsuMatBlock;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingBlock;
import net.lannedor.ninshuorigins.common.block.weightrack.WeightRackBlock;

/**
 * Holds every block of the mod. Block items are registered in ModItems, not here. Each supplier
 * runs when Forge fires block registration, after BLOCKS has been attached to the mod bus.
 */
public class ModBlocks {
    /**
     * Static fields initialise top to bottom, so BLOCKS must stay above every register call; moved
     * below them it would still be null there and class loading would fail with a
     * NullPointerException. Each name becomes the id ninshuorigins:name, and Forge rejects a
     * duplicate name.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "ninshuorigins");

    // Plain building blocks.
    public static final RegistryObject<Block> STEEL_BLOCK = register("steel_block", () -> new Block(solid(5.0F)));
    /**
     * Strength values are passed straight through solid; among these plain blocks they run from
     * 0.2 for the leaves to 5.0 for steel.
     */
    public static final RegistryObject<Block> MYOBOKU_PLANKS = register("myoboku_planks", () -> new Block(solid(2.0F)));
    public static final RegistryObject<Block> MYOBOKU_DIRT = register("myoboku_dirt", () -> new Block(solid(0.5F)));
    /**
     * Leaves get the same extra property call as geo, so blocks next to them keep drawing their
     * faces.
     */
    public static final RegistryObject<Block> MYOBOKU_LEAVES = register("myoboku_leaves", () -> new Block(solid(0.2F).m_60955_()));
    public static final RegistryObject<Block> MYOBOKU_GRASS = register("myoboku_grass", () -> new Block(solid(0.6F)));
    public static final RegistryObject<Block> MYOBOKU_LOG = register("myoboku_log", () -> new Block(solid(2.0F)));
    public static final RegistryObject<Block> MYOBOKU_PATH_GRASS = register("myoboku_path_grass", () -> new Block(solid(0.65F)));
    public static final RegistryObject<Block> MYOBOKU_SANDSTONE = register("myoboku_sandstone", () -> new Block(solid(0.8F)));
    public static final RegistryObject<Block> MYOBOKU_SMOOTH_SANDSTONE = register("myoboku_smooth_sandstone", () -> new Block(solid(2.0F)));
    public static final RegistryObject<Block> MYOBOKU_STONE = register("myoboku_stone", () -> new Block(solid(1.5F)));
    public static final RegistryObject<Block> CRACKED_YELLOW_CONCRETE = register("cracked_yellow_concrete", () -> new Block(solid(1.8F)));
    /**
     * Ant nest shares dirt-like strength 0.6 with the grass block above.
     */
    public static final RegistryObject<Block> ANT_NEST = register("ant_nest", () -> new Block(solid(0.6F)));

    // Blocks whose classes set their own properties.
    public static final RegistryObject<Block> AMATERASU = register("amaterasu", AmaterasuBlock::new);
    /**
     * A constructor reference works as the Supplier because each of these classes has a
     * no-argument constructor; an instance is made only when Forge runs the supplier.
     */
    public static final RegistryObject<Block> ATM = register("atm", ATMBlock::new);
    public static final RegistryObject<Block> GEKKORAN = register("gekkoran", GekkoranBlock::new);
    public static final RegistryObject<Block> POWERLINES = register("powerlines", PowerlinesBlock::new);
    public static final RegistryObject<Block> RICE_PLANT = register("rice_plant", RicePlantBlock::new);
    public static final RegistryObject<Block> SUMMONING_SCROLL = register("summoning_scroll", SummoningScrollBlock::new);
    public static final RegistryObject<Block> TAIJUTSU_MAT = register("taijutsu_mat", TaijutsuMatBlock::new);
    /**
     * The field is TEST_TUBE but the id is itemtest_tube; lookups by id and resource files must
     * use the id.
     */
    public static final RegistryObject<Block> TEST_TUBE = register("itemtest_tube", ItemTestTube::new);
    public static final RegistryObject<Block> DUMMY = register("dummy", TrainingDummyBlock::new);

    /**
     * These blocks get their properties from geo; the class constructors take them as an argument
     * instead of building their own.
     */
    public static final RegistryObject<Block> PRESENTBOX = register("presentbox", () -> new PresentBox(geo(0.5F)));
    public static final RegistryObject<Block> KAMIZURU_HIVE = register("kamizuru_hive", () -> new KamizuruHiveBlock(geo(1.0F)));
    public static final RegistryObject<Block> WEIGHT_RACK = register("weight_rack", () -> new WeightRackBlock(geo(2.0F)));

    // Decorative GeckoLib blocks; the variant picks model, texture, animation and shapes.
    public static final RegistryObject<Block> ARMOR_TABLE = register("armor_table", () -> new ArmorTableBlock(geo(2.0F)));
    /**
     * The egg is the weakest decorative block at 0.5; the DecorativeGeoBlock entries up to the
     * stove differ only in strength and variant.
     */
    public static final RegistryObject<Block> BIKOCHU_EGG = register("bikochu_egg", () -> new DecorativeGeoBlock(geo(0.5F), DecorativeGeoBlockVariant.BIKOCHU_EGG));
    public static final RegistryObject<Block> POT = register("pot", () -> new DecorativeGeoBlock(geo(1.0F), DecorativeGeoBlockVariant.POT));
    public static final RegistryObject<Block> PAN = register("pan", () -> new DecorativeGeoBlock(geo(1.0F), DecorativeGeoBlockVariant.PAN));
    public static final RegistryObject<Block> WITCHES_POT = register("witches_pot", () -> new DecorativeGeoBlock(geo(1.0F), DecorativeGeoBlockVariant.WITCHES_POT));
    public static final RegistryObject<Block> RICE_COOKER = register("rice_cooker", () -> new DecorativeGeoBlock(geo(1.0F), DecorativeGeoBlockVariant.RICE_COOKER));
    public static final RegistryObject<Block> STOVE = register("stove", () -> new DecorativeGeoBlock(geo(2.0F), DecorativeGeoBlockVariant.STOVE));
    /**
     * Fridge, medical bed and black market take only properties here, so any variant they use is
     * chosen inside their own classes.
     */
    public static final RegistryObject<Block> FRIDGE = register("fridge", () -> new FridgeBlock(geo(2.0F)));
    public static final RegistryObject<Block> MEDICAL_BED = register("medical_bed", () -> new MedicalBedBlock(geo(2.0F)));
    public static final RegistryObject<Block> BLACK_MARKET = register("black_market", () -> new BlackMarketBlock(geo(2.0F)));
    public static final RegistryObject<Block> TAIJUTSU_SPEED_TRAINING = register("taijutsu_speed_training", () -> new TaijutsuSpeedTrainingBlock(geo(2.0F)));
    /**
     * BenchPressEnduranceTrainingBlock shows that pattern: it passes its own variant to
     * DecorativeGeoBlock.
     */
    public static final RegistryObject<Block> BENCH_PRESS_ENDURANCE_TRAINING = register("bench_press_endurance_training", () -> new BenchPressEnduranceTrainingBlock(geo(2.0F)));

    /**
     * Four ids share MiniPumpkinBlock and the same strength, differing only in the variant passed.
     */
    public static final RegistryObject<Block> MINI_PUMPKIN = register("mini_pumpkin", () -> new MiniPumpkinBlock(geo(1.0F), MiniPumpkinVariant.REGULAR));
    public static final RegistryObject<Block> LEAF_MINI_PUMPKIN = register("leaf_mini_pumpkin", () -> new MiniPumpkinBlock(geo(1.0F), MiniPumpkinVariant.LEAF));
    public static final RegistryObject<Block> UCHIHA_MINI_PUMPKIN = register("uchiha_mini_pumpkin", () -> new MiniPumpkinBlock(geo(1.0F), MiniPumpkinVariant.UCHIHA));
    public static final RegistryObject<Block> UZUMAKI_MINI_PUMPKIN = register("uzumaki_mini_pumpkin", () -> new MiniPumpkinBlock(geo(1.0F), MiniPumpkinVariant.UZUMAKI));

    /**
     * Wall and ground holders are separate classes; each pairs with the matching SINGLE or DOUBLE
     * variant, so mixing a wall class with a ground variant would mismatch shape and model.
     */
    public static final RegistryObject<Block> SINGLE_KATANA_HOLDER_WALL = register("single_katana_holder_wall", () -> new WallKatanaHolderBlock(geo(1.0F), KatanaHolderVariant.SINGLE_WALL));
    public static final RegistryObject<Block> SINGLE_KATANA_HOLDER_GROUND = register("single_katana_holder_ground", () -> new GroundKatanaHolderBlock(geo(1.0F), KatanaHolderVariant.SINGLE_GROUND));
    public static final RegistryObject<Block> DOUBLE_KATANA_HOLDER_WALL = register("double_katana_holder_wall", () -> new WallKatanaHolderBlock(geo(1.0F), KatanaHolderVariant.DOUBLE_WALL));
    public static final RegistryObject<Block> DOUBLE_KATANA_HOLDER_GROUND = register("double_katana_holder_ground", () -> new GroundKatanaHolderBlock(geo(1.0F), KatanaHolderVariant.DOUBLE_GROUND));

    /**
     * Every entry goes through BLOCKS; the returned handle only resolves to a Block after
     * registration has run.
     */
    private static RegistryObject<Block> register(String name, Supplier<Block> block) {
        return BLOCKS.register(name, block);
    }

    /**
     * Each call builds a fresh Properties, so the extra call made for the leaves does not leak
     * into other blocks.
     */
    private static BlockBehaviour.Properties solid(float strength) {
        return BlockBehaviour.Properties.m_284310_().m_60978_(strength);
    }

    // Model blocks are not full cubes, so they must not hide the faces of their neighbours.
    private static BlockBehaviour.Properties geo(float strength) {
        // geo(2.0F) is solid(2.0F) plus the one extra call.
        return BlockBehaviour.Properties.m_284310_().m_60978_(strength).m_60955_();
    }

    /**
     * Call this once, with the mod event bus, while the mod is being constructed.
     */
    public static void register(IEventBus eventBus) {
        // Without this call none of the suppliers above run and every RegistryObject in this class
        // stays empty.
        BLOCKS.register(eventBus);
    }
}
