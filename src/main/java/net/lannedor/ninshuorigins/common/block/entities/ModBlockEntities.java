package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "ninshuorigins");

    /**
     * Each supplier runs only when the block entity registry fires, so every ModBlocks entry it
     * reads must already be registered by then.
     */
    public static final RegistryObject<BlockEntityType<ItemTestTubeEntity>> TEST_TUBE =
            BLOCK_ENTITIES.register("itemtest_tube", () ->
                    BlockEntityType.Builder.m_155273_(ItemTestTubeEntity::new, (Block) ModBlocks.TEST_TUBE.get())
                            .m_58966_(null));

    /**
     * The string id is what saved worlds record for this block entity, so renaming any id here
     * stops existing saved instances of it from loading.
     */
    public static final RegistryObject<BlockEntityType<PowerlinesBlockEntity>> POWERLINES_BE =
            BLOCK_ENTITIES.register("powerlines", () ->
                    BlockEntityType.Builder.m_155273_(PowerlinesBlockEntity::new, (Block) ModBlocks.POWERLINES.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<ATMBlockEntity>> ATM_BE =
            BLOCK_ENTITIES.register("atm", () ->
                    BlockEntityType.Builder.m_155273_(ATMBlockEntity::new, (Block) ModBlocks.ATM.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<AmaterasuBlockEntity>> AMATERASU_BE =
            BLOCK_ENTITIES.register("amaterasu", () ->
                    BlockEntityType.Builder.m_155273_(AmaterasuBlockEntity::new, (Block) ModBlocks.AMATERASU.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<KamizuruHiveBlockEntity>> KAMIZURU_HIVE_BE =
            BLOCK_ENTITIES.register("kamizuru_hive_be", () ->
                    BlockEntityType.Builder.m_155273_(KamizuruHiveBlockEntity::new, (Block) ModBlocks.KAMIZURU_HIVE.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<GekkoranBlockEntity>> GEKKORAN_BE =
            BLOCK_ENTITIES.register("gekkoran_be", () ->
                    BlockEntityType.Builder.m_155273_(GekkoranBlockEntity::new, (Block) ModBlocks.GEKKORAN.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<RicePlantBlockEntity>> RICE_PLANT =
            BLOCK_ENTITIES.register("rice_plant", () -> BlockEntityType.Builder
                    .m_155273_(RicePlantBlockEntity::new, (Block) ModBlocks.RICE_PLANT.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<DummyEntity>> DUMMY_BE =
            BLOCK_ENTITIES.register("dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(DummyEntity::new, (Block) ModBlocks.DUMMY.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<SummoningScrollBlockEntity>> SUMMONING_SCROLL =
            BLOCK_ENTITIES.register("summoning_scroll", () ->
                    BlockEntityType.Builder.m_155273_(SummoningScrollBlockEntity::new, (Block) ModBlocks.SUMMONING_SCROLL.get())
                            .m_58966_(null));

    /**
     * All four holder variants share one type. Each listed block must create a
     * KatanaHolderBlockEntity, or this type will not accept its state.
     */
    public static final RegistryObject<BlockEntityType<KatanaHolderBlockEntity>> KATANA_HOLDER =
            BLOCK_ENTITIES.register("katana_holder", () ->
                    BlockEntityType.Builder.m_155273_(
                                    KatanaHolderBlockEntity::new,
                                    (Block) ModBlocks.SINGLE_KATANA_HOLDER_WALL.get(),
                                    (Block) ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(),
                                    (Block) ModBlocks.DOUBLE_KATANA_HOLDER_WALL.get(),
                                    (Block) ModBlocks.DOUBLE_KATANA_HOLDER_GROUND.get()
                            )
                            .m_58966_(null));


    public static final RegistryObject<BlockEntityType<WeightRackBlockEntity>> WEIGHT_RACK =
            BLOCK_ENTITIES.register("weight_rack", () ->
                    BlockEntityType.Builder.m_155273_(
                                    WeightRackBlockEntity::new,
                                    (Block) ModBlocks.WEIGHT_RACK.get()
                            )
                            .m_58966_(null));

    /**
     * One type serves every decorative block. The factory picks the subclass per state:
     * ARMOR_TABLE states get an ArmorTableBlockEntity and every other listed block gets a plain
     * DecorativeGeoBlockEntity. The lambda's return type means ArmorTableBlockEntity must remain a
     * DecorativeGeoBlockEntity.
     */
    public static final RegistryObject<BlockEntityType<DecorativeGeoBlockEntity>> DECORATIVE_GEO =
            BLOCK_ENTITIES.register("decorative_geo", () ->
                    BlockEntityType.Builder.m_155273_(
                                    (pos, state) -> state.m_60713_((Block) ModBlocks.ARMOR_TABLE.get())
                                            ? new ArmorTableBlockEntity(pos, state)
                                            : new DecorativeGeoBlockEntity(pos, state),
                                    (Block) ModBlocks.ARMOR_TABLE.get(),
                                    (Block) ModBlocks.BIKOCHU_EGG.get(),
                                    (Block) ModBlocks.POT.get(),
                                    (Block) ModBlocks.PAN.get(),
                                    (Block) ModBlocks.WITCHES_POT.get(),
                                    (Block) ModBlocks.RICE_COOKER.get(),
                                    (Block) ModBlocks.STOVE.get(),
                                    (Block) ModBlocks.FRIDGE.get(),
                                    (Block) ModBlocks.MEDICAL_BED.get(),
                                    (Block) ModBlocks.BLACK_MARKET.get(),
                                    (Block) ModBlocks.TAIJUTSU_SPEED_TRAINING.get(),
                                    (Block) ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get()
                            )
                            .m_58966_(null));


    /**
     * The four pumpkin variants share one type and one entity class, so variant-specific data has
     * to come from the block state.
     */
    public static final RegistryObject<BlockEntityType<MiniPumpkinBlockEntity>> MINI_PUMPKIN =
            BLOCK_ENTITIES.register("mini_pumpkin", () ->
                    BlockEntityType.Builder.m_155273_(MiniPumpkinBlockEntity::new,
                            (Block) ModBlocks.MINI_PUMPKIN.get(), (Block) ModBlocks.LEAF_MINI_PUMPKIN.get(),
                            (Block) ModBlocks.UCHIHA_MINI_PUMPKIN.get(), (Block) ModBlocks.UZUMAKI_MINI_PUMPKIN.get()).m_58966_(null));


    /**
     * Call this once, with the mod event bus, while the mod is being constructed. Otherwise none
     * of the RegistryObjects above will ever resolve.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
