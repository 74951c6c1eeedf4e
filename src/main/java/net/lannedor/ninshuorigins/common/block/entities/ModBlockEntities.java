/*
 * Registers the mod's block entity types with Forge under the ninshuorigins namespace, each tied
 * to the block or blocks that may host it. Every entry is a supplier, so building a type, and
 * calling get() on the ModBlocks objects it lists, waits until the registry event fires after
 * register has attached BLOCK_ENTITIES to the event bus. The block entity classes in this package
 * look their own type up through these RegistryObjects in their constructors, so the types must be
 * registered before any of those entities is created.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;

public class ModBlockEntities {

    /**
     * Pending registrations only; nothing below reaches the game registry until register(eventBus)
     * has run.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "ninshuorigins");

    /**
     * The id saved with a block entity is the string given here, not the field name, so this type
     * lives under itemtest_tube; changing any of these strings changes the id that existing worlds
     * store.
     */
    public static final RegistryObject<BlockEntityType<ItemTestTubeEntity>> TEST_TUBE =
            BLOCK_ENTITIES.register("itemtest_tube", () ->
                    BlockEntityType.Builder.m_155273_(ItemTestTubeEntity::new, ModBlocks.TEST_TUBE.get())
                            .m_58966_(null));

    /**
     * From here through SUMMONING_SCROLL each type accepts exactly one block, and the constructor
     * reference is the factory the type uses to create instances.
     */
    public static final RegistryObject<BlockEntityType<PowerlinesBlockEntity>> POWERLINES_BE =
            BLOCK_ENTITIES.register("powerlines", () ->
                    BlockEntityType.Builder.m_155273_(PowerlinesBlockEntity::new, ModBlocks.POWERLINES.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<ATMBlockEntity>> ATM_BE =
            BLOCK_ENTITIES.register("atm", () ->
                    BlockEntityType.Builder.m_155273_(ATMBlockEntity::new, ModBlocks.ATM.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<AmaterasuBlockEntity>> AMATERASU_BE =
            BLOCK_ENTITIES.register("amaterasu", () ->
                    BlockEntityType.Builder.m_155273_(AmaterasuBlockEntity::new, ModBlocks.AMATERASU.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<KamizuruHiveBlockEntity>> KAMIZURU_HIVE_BE =
            BLOCK_ENTITIES.register("kamizuru_hive_be", () ->
                    BlockEntityType.Builder.m_155273_(KamizuruHiveBlockEntity::new, ModBlocks.KAMIZURU_HIVE.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<GekkoranBlockEntity>> GEKKORAN_BE =
            BLOCK_ENTITIES.register("gekkoran_be", () ->
                    BlockEntityType.Builder.m_155273_(GekkoranBlockEntity::new, ModBlocks.GEKKORAN.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<RicePlantBlockEntity>> RICE_PLANT =
            BLOCK_ENTITIES.register("rice_plant", () -> BlockEntityType.Builder
                    .m_155273_(RicePlantBlockEntity::new, ModBlocks.RICE_PLANT.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<DummyEntity>> DUMMY_BE =
            BLOCK_ENTITIES.register("dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(DummyEntity::new, ModBlocks.DUMMY.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<SummoningScrollBlockEntity>> SUMMONING_SCROLL =
            BLOCK_ENTITIES.register("summoning_scroll", () ->
                    BlockEntityType.Builder.m_155273_(SummoningScrollBlockEntity::new, ModBlocks.SUMMONING_SCROLL.get())
                            .m_58966_(null));

    /**
     * One type serves all four katana holder blocks, wall and ground, single and double; a block
     * left out of this list cannot host a KatanaHolderBlockEntity.
     */
    public static final RegistryObject<BlockEntityType<KatanaHolderBlockEntity>> KATANA_HOLDER =
            BLOCK_ENTITIES.register("katana_holder", () ->
                    BlockEntityType.Builder.m_155273_(
                                    KatanaHolderBlockEntity::new,
                                    ModBlocks.SINGLE_KATANA_HOLDER_WALL.get(),
                                    ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(),
                                    ModBlocks.DOUBLE_KATANA_HOLDER_WALL.get(),
                                    ModBlocks.DOUBLE_KATANA_HOLDER_GROUND.get()
                            )
                            .m_58966_(null));


    public static final RegistryObject<BlockEntityType<WeightRackBlockEntity>> WEIGHT_RACK =
            BLOCK_ENTITIES.register("weight_rack", () ->
                    BlockEntityType.Builder.m_155273_(
                                    WeightRackBlockEntity::new,
                                    ModBlocks.WEIGHT_RACK.get()
                            )
                            .m_58966_(null));

    /**
     * The factory checks the state it is given: a state of the armor table block yields an
     * ArmorTableBlockEntity, every other listed block a plain DecorativeGeoBlockEntity. Both share
     * this one type, which only compiles because ArmorTableBlockEntity is a
     * DecorativeGeoBlockEntity. A new decorative block only needs adding to the list, while a
     * block needing its own class needs its own branch in the factory.
     */
    public static final RegistryObject<BlockEntityType<DecorativeGeoBlockEntity>> DECORATIVE_GEO =
            BLOCK_ENTITIES.register("decorative_geo", () ->
                    BlockEntityType.Builder.m_155273_(
                                    (pos, state) -> state.m_60713_(ModBlocks.ARMOR_TABLE.get())
                                            ? new ArmorTableBlockEntity(pos, state)
                                            : new DecorativeGeoBlockEntity(pos, state),
                                    ModBlocks.ARMOR_TABLE.get(),
                                    ModBlocks.BIKOCHU_EGG.get(),
                                    ModBlocks.POT.get(),
                                    ModBlocks.PAN.get(),
                                    ModBlocks.WITCHES_POT.get(),
                                    ModBlocks.RICE_COOKER.get(),
                                    ModBlocks.STOVE.get(),
                                    ModBlocks.FRIDGE.get(),
                                    ModBlocks.MEDICAL_BED.get(),
                                    ModBlocks.BLACK_MARKET.get(),
                                    ModBlocks.TAIJUTSU_SPEED_TRAINING.get(),
                                    ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get()
                            )
                            .m_58966_(null));


    /**
     * Four pumpkin variants share one MiniPumpkinBlockEntity type.
     */
    public static final RegistryObject<BlockEntityType<MiniPumpkinBlockEntity>> MINI_PUMPKIN =
            BLOCK_ENTITIES.register("mini_pumpkin", () ->
                    BlockEntityType.Builder.m_155273_(MiniPumpkinBlockEntity::new,
                            ModBlocks.MINI_PUMPKIN.get(), ModBlocks.LEAF_MINI_PUMPKIN.get(),
                            ModBlocks.UCHIHA_MINI_PUMPKIN.get(), ModBlocks.UZUMAKI_MINI_PUMPKIN.get()).m_58966_(null));


    /**
     * Attaches the deferred register to the given bus; until the registry event then fires, get()
     * on the objects above has nothing to return.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
