/*
 * Builds the mod's entity types through one Forge DeferredRegister and gives default attributes to
 * many of them. Each static field passes ENTITY_TYPES a name and a lazy supplier that assembles an
 * EntityType with a builder chain, and keeps the RegistryObject handle that comes back.
 * register(IEventBus) attaches the deferred register to the mod bus, and Forge runs the suppliers
 * when it fills the entity-type registry. After that the mod bus posts
 * EntityAttributeCreationEvent, which reaches registerAttributes through the class-level
 * subscriber annotation. That method resolves the handles with get() and pairs each type with the
 * attribute set its entity class builds, so no handle may be read before the registry is filled.
 */
package net.lannedor.ninshuorigins.common.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ChomeiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.GyukiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.IsobuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KukuoEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KuramaEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SaikenEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SongokuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.bug.KidaichuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.entity.geo.misc.nuiba.NuibaRockEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeStingerEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.CrowEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamaEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamabuntaEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamahiroEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakenEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakichiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamamaruEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamarikiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamatatsuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.RinnebirdEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SlugEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SubstitutionEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesEntity;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooRibcageEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.bone.BoneBulletEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalSwordEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthDragonEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthGolemEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMausoleumDumplingEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMudEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthThrowingStonesEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthVolcanoEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DemonLantern;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlame;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlameBulletEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.ExplodingFlameShot;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.FlameBullet;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.ImpactFireArea;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.IntelligentHardWorkProjectile;
import net.lannedor.ninshuorigins.common.entity.jutsu.hagoromo.TruthSeekingFragmentEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectJarEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectRopeEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectSpindleEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.InsectTornadoEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.insect.PoisonCloudEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBeastEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningDisk;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningPanther;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.PowerfulBreath;
import net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru.ChakraGhost;
import net.lannedor.ninshuorigins.common.entity.jutsu.sealing.UzumakiSealingEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.tengaimeteor.TengaiMeteorEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.truthseekingorb.TruthSeekingOrbEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.FeedingSharkEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.GreatSharkEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterBulletProjectile;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterDragonEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterSenbon;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.AirBullets;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.BeastTearingPalm;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.GreatWindMaskProjectile;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.SpiralWindBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.VacuumGreatSphere;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindBlade;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindVortexArea;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.danzo.DanzoEntity;
import net.lannedor.ninshuorigins.common.entity.npc.itachi.ItachiEntity;
import net.lannedor.ninshuorigins.common.entity.npc.jiraya.JirayaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.kakashi.KakashiEntity;
import net.lannedor.ninshuorigins.common.entity.npc.killerbee.KillerBeeEntity;
import net.lannedor.ninshuorigins.common.entity.npc.nuiba.NuibaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.orochimaru.OrochimaruEntity;
import net.lannedor.ninshuorigins.common.entity.npc.pain.PainEntity;
import net.lannedor.ninshuorigins.common.entity.npc.tsunade.TsunadeEntity;
import net.lannedor.ninshuorigins.common.entity.npc.warobito.WarObitoEntity;
import net.lannedor.ninshuorigins.common.entity.npc.whitezetsu.WhiteZetsuEntity;
import net.lannedor.ninshuorigins.common.entity.npc.zabuza.ZabuzaEntity;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * Collects name and supplier pairs for the entity-type registry under the "ninshuorigins"
     * namespace, so the name "lightning_ball" becomes the id "ninshuorigins:lightning_ball". Names
     * must be valid resource paths (lowercase letters, digits, '_', '-', '.', '/'), and
     * registering the same name twice throws at class initialization. All fields below register
     * while the class initializes, so they are queued before register(eventBus) hands the list to
     * Forge.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "ninshuorigins");

    /**
     * The lambda does not run here: Forge calls it once while filling the registry, and only then
     * does the builder chain build the type. The constructor reference passed to m_20704_ is how
     * the game creates instances of this type, for example when loading a saved entity. The last
     * call receives new ResourceLocation("ninshuorigins", "lightning_ball").toString(), which is
     * "ninshuorigins:lightning_ball". Calling LIGHTNING_BALL.get() before the fill throws, because
     * the handle is not bound yet.
     */
    public static final RegistryObject<EntityType<LightningBall>> LIGHTNING_BALL =
            ENTITY_TYPES.register("lightning_ball",() ->
                    EntityType.Builder.<LightningBall>m_20704_(LightningBall::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "lightning_ball").toString()));

    /**
     * Passes exactly the same builder arguments as LIGHTNING_BALL; only the class and the id
     * "powerful_breath" differ. The id, not the field name, is what saved entities and summon
     * commands refer to.
     */
    public static final RegistryObject<EntityType<PowerfulBreath>> POWERFUL_BREATH =
            ENTITY_TYPES.register("powerful_breath",() ->
                    EntityType.Builder.<PowerfulBreath>m_20704_(PowerfulBreath::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "powerful_breath").toString()));

    /**
     * PoisonBogEntity is used without an import, so Java resolves it from this same package rather
     * than from one of the jutsu subpackages. This entry and NUIBA_ROCK are the two that call
     * m_20716_ in their chains.
     */
    public static final RegistryObject<EntityType<PoisonBogEntity>> POISON_BOG =
            ENTITY_TYPES.register("poison_bog",() ->
                    EntityType.Builder.<PoisonBogEntity>m_20704_(PoisonBogEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20716_()
                            .m_20712_(new ResourceLocation("ninshuorigins", "poison_bog").toString()));

    /**
     * Uses the same builder arguments as CHILI_BOMB_CLOUD below. It is a separate type from
     * SMOKE_BOMB, which is registered later under the id "smokebomb".
     */
    public static final RegistryObject<EntityType<SmokeBombCloudEntity>> SMOKE_BOMB_CLOUD =
            ENTITY_TYPES.register("smoke_bomb_cloud",() ->
                    EntityType.Builder.<SmokeBombCloudEntity>m_20704_(SmokeBombCloudEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "smoke_bomb_cloud").toString()));

    /**
     * Mirrors SMOKE_BOMB_CLOUD argument for argument. Only the class and the id "chili_bomb_cloud"
     * distinguish them, and CHILI_BOMB is a separate id, "chilibomb".
     */
    public static final RegistryObject<EntityType<ChiliBombCloudEntity>> CHILI_BOMB_CLOUD =
            ENTITY_TYPES.register("chili_bomb_cloud",() ->
                    EntityType.Builder.<ChiliBombCloudEntity>m_20704_(ChiliBombCloudEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "chili_bomb_cloud").toString()));

    /**
     * Unlike POISON_BOG, this class comes from the insect jutsu package through an explicit
     * import. The two are unrelated registry ids even though their names are close.
     */
    public static final RegistryObject<EntityType<PoisonCloudEntity>> POISON_CLOUD =
            ENTITY_TYPES.register("poison_cloud",() ->
                    EntityType.Builder.<PoisonCloudEntity>m_20704_(PoisonCloudEntity::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "poison_cloud").toString()));

    /**
     * Same m_20702_ and m_20717_ arguments (64 and 1) as POISON_CLOUD; only the two floats and the
     * class differ.
     */
    public static final RegistryObject<EntityType<InsectRopeEntity>> INSECT_ROPE =
            ENTITY_TYPES.register("insect_rope",() ->
                    EntityType.Builder.<InsectRopeEntity>m_20704_(InsectRopeEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "insect_rope").toString()));

    /**
     * Registered in MobCategory.MISC, yet registerAttributes still gives it an attribute set.
     * Category and attributes are independent, so a MISC entity whose class is living still needs
     * its put there.
     */
    public static final RegistryObject<EntityType<LightningPanther>> LIGHTNING_PANTHER =
            ENTITY_TYPES.register("lightning_panther",() ->
                    EntityType.Builder.<LightningPanther>m_20704_(LightningPanther::new, MobCategory.MISC)
                            .m_20699_(1.5f, 1.5f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "lightning_panther").toString()));

    /**
     * CREATURE is an unusual category for the jutsu package: the other jutsu types here use MISC,
     * and ChakraGhost uses MONSTER. Its attributes come from TengaiMeteorEntity.createAttributes
     * in registerAttributes, so a class change must keep that method.
     */
    public static final RegistryObject<EntityType<TengaiMeteorEntity>> TENGAI_METEOR =
            ENTITY_TYPES.register("tengai_meteor",() ->
                    EntityType.Builder.<TengaiMeteorEntity>m_20704_(TengaiMeteorEntity::new, MobCategory.CREATURE)
                            .m_20699_(6, 4.75f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "tengai_meteor").toString()));

    /**
     * Like LIGHTNING_PANTHER, this MISC type also appears in registerAttributes; dropping that
     * line would leave it without default attributes.
     */
    public static final RegistryObject<EntityType<LightningBeastEntity>> LIGHTNING_BEAST =
            ENTITY_TYPES.register("lightning_beast",() ->
                    EntityType.Builder.<LightningBeastEntity>m_20704_(LightningBeastEntity::new, MobCategory.MISC)
                            .m_20699_(2.0f, 2.0f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "lightning_beast").toString()));

    /**
     * The final call gets the bare "insect_jar" rather than the "ninshuorigins:insect_jar" string
     * the neighbouring entries build. The registry id itself still carries the namespace, because
     * that comes from the name passed to ENTITY_TYPES.register, not from this string.
     */
    public static final RegistryObject<EntityType<InsectJarEntity>> INSECT_JAR =
            ENTITY_TYPES.register("insect_jar",() ->
                    EntityType.Builder.<InsectJarEntity>m_20704_(InsectJarEntity::new, MobCategory.MISC)
                    .m_20699_(6.5f, 3.5f)
                            .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("insect_jar"));


    /**
     * Like INSECT_JAR, this passes the bare path "insect_spindle" to m_20712_ instead of the
     * namespaced string.
     */
    public static final RegistryObject<EntityType<InsectSpindleEntity>> INSECT_SPINDLE =
            ENTITY_TYPES.register("insect_spindle",() ->
                    EntityType.Builder.<InsectSpindleEntity>m_20704_(InsectSpindleEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("insect_spindle"));

    /**
     * Uses the shorter m_20702_ value of 4 shared by the lightning and wind entries, and has no
     * m_20717_ call.
     */
    public static final RegistryObject<EntityType<InsectTornadoEntity>> INSECT_TORNADO =
            ENTITY_TYPES.register("insect_tornado",() ->
                    EntityType.Builder.<InsectTornadoEntity>m_20704_(InsectTornadoEntity::new, MobCategory.MISC)
                            .m_20699_(2.5f, 6.5f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "insect_tornado").toString()));

    /**
     * Has no m_20702_ or m_20717_ call, so the builder keeps its defaults for those. The class
     * gets attributes from FeedingSharkEntity.createAttributes in registerAttributes.
     */
    public static final RegistryObject<EntityType<FeedingSharkEntity>> FEEDING_SHARK =
            ENTITY_TYPES.register("feeding_shark",() ->
                    EntityType.Builder.<FeedingSharkEntity>m_20704_(FeedingSharkEntity::new, MobCategory.MISC)
                            .m_20699_(1.5f, 1.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "feeding_shark").toString()));

    /**
     * Same short chain as FEEDING_SHARK with its own two floats; its attribute set comes from
     * GreatSharkEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<GreatSharkEntity>> GREAT_SHARK =
            ENTITY_TYPES.register("great_shark",() ->
                    EntityType.Builder.<GreatSharkEntity>m_20704_(GreatSharkEntity::new, MobCategory.MISC)
                            .m_20699_(2.0f, 1.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "great_shark").toString()));

    /**
     * The field name spells "HARDWORK", the class "HardWork" and the id
     * "intelligent_hardwork_projectile"; only the id string matters to saves and commands. Builder
     * arguments match EXPLODING_FLAME_SHOT.
     */
    public static final RegistryObject<EntityType<IntelligentHardWorkProjectile>> INTELLIGENT_HARDWORK_PROJECTILE =
            ENTITY_TYPES.register("intelligent_hardwork_projectile",() ->
                    EntityType.Builder.<IntelligentHardWorkProjectile>m_20704_(IntelligentHardWorkProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "intelligent_hardwork_projectile").toString()));

    /**
     * Same 0.25/0.25, 32 and 1 arguments as INTELLIGENT_HARDWORK_PROJECTILE; the id
     * "exploding_flame_shot" keeps them apart.
     */
    public static final RegistryObject<EntityType<ExplodingFlameShot>> EXPLODING_FLAME_SHOT =
            ENTITY_TYPES.register("exploding_flame_shot",() ->
                    EntityType.Builder.<ExplodingFlameShot>m_20704_(ExplodingFlameShot::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "exploding_flame_shot").toString()));

    /**
     * Matches WIND_VORTEX except that it passes 64 to m_20702_ where WIND_VORTEX passes 32.
     */
    public static final RegistryObject<EntityType<ImpactFireArea>> IMPACT_FIRE_AREA =
            ENTITY_TYPES.register("impact_fire_area",() ->
                    EntityType.Builder.<ImpactFireArea>m_20704_(ImpactFireArea::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "impact_fire_area").toString()));

    /**
     * The id "greatwindmask" has no underscores, unlike the field name, so a summon command must
     * use "ninshuorigins:greatwindmask".
     */
    public static final RegistryObject<EntityType<GreatWindMaskProjectile>> GREAT_WIND_MASK =
            ENTITY_TYPES.register("greatwindmask",() ->
                    EntityType.Builder.<GreatWindMaskProjectile>m_20704_(GreatWindMaskProjectile::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "greatwindmask").toString()));

    /**
     * Field, class and id put the words in different orders: GREAT_VACUUM_SPHERE,
     * VacuumGreatSphere and "greatvacuumsphere". Lookups by id must use the last one.
     */
    public static final RegistryObject<EntityType<VacuumGreatSphere>> GREAT_VACUUM_SPHERE =
            ENTITY_TYPES.register("greatvacuumsphere",() ->
                    EntityType.Builder.<VacuumGreatSphere>m_20704_(VacuumGreatSphere::new, MobCategory.MISC)
                            .m_20699_(3f, 3f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "greatvacuumsphere").toString()));

    /**
     * The id "wind_vortex" drops the "Area" in the class name WindVortexArea.
     */
    public static final RegistryObject<EntityType<WindVortexArea>> WIND_VORTEX =
            ENTITY_TYPES.register("wind_vortex",() ->
                    EntityType.Builder.<WindVortexArea>m_20704_(WindVortexArea::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "wind_vortex").toString()));

    /**
     * Passes 0.6f and 1.8f, a pair no other entry here uses.
     */
    public static final RegistryObject<EntityType<UzumakiSealingEntity>> UZUMAKI_SEALING =
            ENTITY_TYPES.register("uzumaki_sealing",() ->
                    EntityType.Builder.<UzumakiSealingEntity>m_20704_(UzumakiSealingEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "uzumaki_sealing").toString()));

    /**
     * Not to be confused with FLAME_DRAGON further down: this id is "dragon_flame" with class
     * DragonFlame, while "flame_dragon" belongs to DragonFlameBulletEntity.
     */
    public static final RegistryObject<EntityType<DragonFlame>> DRAGON_FLAME =
            ENTITY_TYPES.register("dragon_flame",() ->
                    EntityType.Builder.<DragonFlame>m_20704_(DragonFlame::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "dragon_flame").toString()));


    /**
     * The field name has no underscore, but the id is "water_senbon".
     */
    public static final RegistryObject<EntityType<WaterSenbon>> WATERSENBON =
        ENTITY_TYPES.register("water_senbon",() ->
                EntityType.Builder.<WaterSenbon>m_20704_(WaterSenbon::new, MobCategory.MISC)
                    .m_20699_(0.2f, 0.15f)
                    .m_20702_(4)
                    .m_20712_(new ResourceLocation("ninshuorigins", "water_senbon").toString()));

    /**
     * GiantShurikenEntity is not imported, so it lives in this package together with the other
     * thrown-weapon classes referenced without imports below.
     */
    public static final RegistryObject<EntityType<GiantShurikenEntity>> GIANT_SHURIKEN =
            ENTITY_TYPES.register("giant_shuriken",() ->
                    EntityType.Builder.<GiantShurikenEntity>m_20704_(GiantShurikenEntity::new, MobCategory.MISC)
                            .m_20699_(1f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "giant_shuriken").toString()));

    /**
     * Passes 8 to m_20702_, between the 4 of the small thrown weapons and the 32 or 64 of the area
     * entries, and adds m_20717_(1).
     */
    public static final RegistryObject<EntityType<FumaShurikenEntity>> FUMA_SHURIKEN =
            ENTITY_TYPES.register("fuma_shuriken", () ->
                    EntityType.Builder.<FumaShurikenEntity>m_20704_(FumaShurikenEntity::new, MobCategory.MISC)
                            .m_20699_(1.75f, 0.15f)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "fuma_shuriken").toString()));

    /**
     * A separate id from SPEAR ("spear") near the end of the class, which holds PortalSwordEntity.
     */
    public static final RegistryObject<EntityType<SpearOfShukakuEntity>> SPEAR_OF_SHUKAKU =
            ENTITY_TYPES.register("spear_of_shukaku",() ->
                    EntityType.Builder.<SpearOfShukakuEntity>m_20704_(SpearOfShukakuEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "spear_of_shukaku").toString()));

    /**
     * Same builder arguments as SPEAR_OF_SHUKAKU, including m_20717_(1); only the class and the id
     * "water_harpoon" differ.
     */
    public static final RegistryObject<EntityType<WaterHarpoonEntity>> WATER_HARPOON =
            ENTITY_TYPES.register("water_harpoon",() ->
                    EntityType.Builder.<WaterHarpoonEntity>m_20704_(WaterHarpoonEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "water_harpoon").toString()));

    /**
     * Same arguments as LIGHTNING_BALL; any change to one does not carry over to the other.
     */
    public static final RegistryObject<EntityType<LightningDisk>> LIGHTNING_DISK =
            ENTITY_TYPES.register("lightning_disk",() ->
                    EntityType.Builder.<LightningDisk>m_20704_(LightningDisk::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "lightning_disk").toString()));

    /**
     * The id "air_bullets" is plural, matching the class name AirBullets.
     */
    public static final RegistryObject<EntityType<AirBullets>> AIR_BULLETS =
            ENTITY_TYPES.register("air_bullets",() ->
                    EntityType.Builder.<AirBullets>m_20704_(AirBullets::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "air_bullets").toString()));

    /**
     * Passes 1f for both floats, with the same m_20702_ value of 4 used across the wind entries.
     */
    public static final RegistryObject<EntityType<SpiralWindBall>> SPIRAL_WIND_BALL =
            ENTITY_TYPES.register("spiral_wind_ball",() ->
                    EntityType.Builder.<SpiralWindBall>m_20704_(SpiralWindBall::new, MobCategory.MISC)
                            .m_20699_(1f, 1f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "spiral_wind_ball").toString()));

    /**
     * Shares its 0.4f, 0.15f and 4 arguments with BEESTINGER.
     */
    public static final RegistryObject<EntityType<WindBlade>> WIND_BLADE =
            ENTITY_TYPES.register("wind_blade",() ->
                    EntityType.Builder.<WindBlade>m_20704_(WindBlade::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "wind_blade").toString()));

    /**
     * The field is BEESTINGER, but the id is "bee_stinger". The class comes from the summons
     * package, not the jutsu packages.
     */
    public static final RegistryObject<EntityType<BeeStingerEntity>> BEESTINGER =
            ENTITY_TYPES.register("bee_stinger",() ->
                    EntityType.Builder.<BeeStingerEntity>m_20704_(BeeStingerEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "bee_stinger").toString()));

    /**
     * No explicit type argument: the chain's head is a method receiver and gets no type from the
     * field, so Java infers BeeEntity from the constructor reference alone. Its attributes come
     * from BeeEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<BeeEntity>> BEE =
            ENTITY_TYPES.register("bee",() ->
                    EntityType.Builder.m_20704_(BeeEntity::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "bee").toString()));

    /**
     * Same arguments as BEE; the type is inferred from CrowEntity::new in the same way, and
     * registerAttributes gives it CrowEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<CrowEntity>> CROW =
            ENTITY_TYPES.register("crow",() ->
                    EntityType.Builder.m_20704_(CrowEntity::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.4f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "crow").toString()));

    /**
     * Has no m_20702_ call. It is one of the summons-package types paired with attributes in
     * registerAttributes.
     */
    public static final RegistryObject<EntityType<ShacklingStakes>> SHACKLINGSTAKES =
            ENTITY_TYPES.register("shacklingstakes",() ->
                    EntityType.Builder.m_20704_(ShacklingStakes::new, MobCategory.MISC)
                            .m_20699_(0.75f, 2.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "shacklingstakes").toString()));

    /**
     * The field and id say "explosive_tag", but instances are built by TagEntity, a class resolved
     * from this package.
     */
    public static final RegistryObject<EntityType<TagEntity>> EXPLOSIVE_TAG =
            ENTITY_TYPES.register("explosive_tag",() ->
                    EntityType.Builder.m_20704_(TagEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "explosive_tag").toString()));

    /**
     * The id is "raijin_kunai", while the class is the shorter RaijinEntity from this package.
     */
    public static final RegistryObject<EntityType<RaijinEntity>> RAIJIN_KUNAI =
            ENTITY_TYPES.register("raijin_kunai",() ->
                    EntityType.Builder.<RaijinEntity>m_20704_(RaijinEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "raijin_kunai").toString()));

    /**
     * Same 0.2f, 0.15f and 4 arguments as KUNAI and RAIJIN_KUNAI.
     */
    public static final RegistryObject<EntityType<ShurikenEntity>> SHURIKEN =
            ENTITY_TYPES.register("shuriken",() ->
            EntityType.Builder.<ShurikenEntity>m_20704_(ShurikenEntity::new, MobCategory.MISC)
                    .m_20699_(0.2f, 0.15f)
                    .m_20702_(4)
                    .m_20712_(new ResourceLocation("ninshuorigins", "shuriken").toString()));

    /**
     * The id "smokebomb" has no underscore, unlike "smoke_bomb_cloud". The two are distinct types
     * with distinct ids.
     */
    public static final RegistryObject<EntityType<SmokeBombEntity>> SMOKE_BOMB =
            ENTITY_TYPES.register("smokebomb",() ->
                    EntityType.Builder.<SmokeBombEntity>m_20704_(SmokeBombEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.2f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "smokebomb").toString()));

    /**
     * Parallels SMOKE_BOMB with identical arguments under the id "chilibomb".
     */
    public static final RegistryObject<EntityType<ChiliBombEntity>> CHILI_BOMB =
            ENTITY_TYPES.register("chilibomb",() ->
                    EntityType.Builder.<ChiliBombEntity>m_20704_(ChiliBombEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.2f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "chilibomb").toString()));

    /**
     * Like TRUTHSEEKINGFRAGMENT, this chain has no m_20702_ call and keeps the builder's default
     * for it.
     */
    public static final RegistryObject<EntityType<BoneBulletEntity>> BONE_BULLET =
            ENTITY_TYPES.register("bone_bullet", () ->
                    EntityType.Builder.<BoneBulletEntity>m_20704_(BoneBulletEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "bone_bullet").toString()));


    /**
     * The id "truthseekingfragment" is written as one word, the same as the field name.
     */
    public static final RegistryObject<EntityType<TruthSeekingFragmentEntity>> TRUTHSEEKINGFRAGMENT =
            ENTITY_TYPES.register("truthseekingfragment",() ->
                    EntityType.Builder.<TruthSeekingFragmentEntity>m_20704_(TruthSeekingFragmentEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "truthseekingfragment").toString()));

    /**
     * KunaiEntity is resolved from this package and shares its arguments with SHURIKEN.
     */
    public static final RegistryObject<EntityType<KunaiEntity>> KUNAI =
            ENTITY_TYPES.register("kunai", () ->
                    EntityType.Builder.<KunaiEntity>m_20704_(KunaiEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "kunai").toString()));

    /**
     * Uses the inferred type form, without <TruthSeekingOrbEntity>, unlike most jutsu entries;
     * both forms yield EntityType<TruthSeekingOrbEntity>.
     */
    public static final RegistryObject<EntityType<TruthSeekingOrbEntity>> TRUTHSEEKINGORB =
            ENTITY_TYPES.register("truthseekingorb", () ->
                    EntityType.Builder.m_20704_(TruthSeekingOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.2f, 0.15f)
                            .m_20702_(4)
                            .m_20712_(new ResourceLocation("ninshuorigins", "truthseekingorb").toString()));

    /**
     * Uses Forge's builder setters. setShouldReceiveVelocityUpdates(true) has the server send
     * motion to clients, so a moving entity does not drift on the client between position syncs.
     * setTrackingRange(64) takes the place of the m_20702_ call the entries above use.
     */
    public static final RegistryObject<EntityType<WaterDragonEntity>> WATER_DRAGON =
            ENTITY_TYPES.register("water_dragon",() ->
                    EntityType.Builder.<WaterDragonEntity>m_20704_(WaterDragonEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3f, 3f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "water_dragon").toString()));

    /**
     * The field says FLAME_DRAGON and the id "flame_dragon", but the class is
     * DragonFlameBulletEntity. DRAGON_FLAME is a different type.
     */
    public static final RegistryObject<EntityType<DragonFlameBulletEntity>> FLAME_DRAGON =
            ENTITY_TYPES.register("flame_dragon",() ->
                    EntityType.Builder.<DragonFlameBulletEntity>m_20704_(DragonFlameBulletEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3f, 3f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "flame_dragon").toString()));

    /**
     * The field and id say "tearingpalm" as one word; the class is BeastTearingPalm. It uses the
     * same Forge velocity and tracking setters as WATER_DRAGON.
     */
    public static final RegistryObject<EntityType<BeastTearingPalm>> BEAST_TEARINGPALM =
            ENTITY_TYPES.register("beast_tearingpalm",() ->
                    EntityType.Builder.<BeastTearingPalm>m_20704_(BeastTearingPalm::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(2.5f, 1.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "beast_tearingpalm").toString()));

    /**
     * The id is "akumaru" while the field and class say Akamaru; saves and commands only know the
     * id. setUpdateInterval(1) asks for a tracking update to clients every tick.
     */
    public static final RegistryObject<EntityType<AkamaruEntity>> AKAMARU =
            ENTITY_TYPES.register("akumaru",() ->
                    EntityType.Builder.<AkamaruEntity>m_20704_(AkamaruEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(0.75f, 0.75f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "akumaru").toString()));


    /**
     * A CREATURE type from the misc package whose attributes come from
     * TaisaTransformation.createAttributes.
     */
    public static final RegistryObject<EntityType<TaisaTransformation>> TAISA =
            ENTITY_TYPES.register("taisa",() ->
                    EntityType.Builder.<TaisaTransformation>m_20704_(TaisaTransformation::new, MobCategory.CREATURE)
                            .m_20699_(1.5f, 1.75f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "taisa").toString()));

    /**
     * One of the few MONSTER entries, alongside THREE_GIANT_SNAKES and CHAKRAGHOST. Its attributes
     * are set in registerAttributes through NuibaEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<NuibaEntity>> NUIBA =
            ENTITY_TYPES.register("nuiba",() ->
                    EntityType.Builder.m_20704_(NuibaEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.6899998f, 3.77f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "nuiba").toString()));

    /**
     * Mixes a Forge setter with m_20702_ and m_20717_, and is the second entry, with POISON_BOG,
     * that calls m_20716_. No attribute entry is registered for it.
     */
    public static final RegistryObject<EntityType<NuibaRockEntity>> NUIBA_ROCK =
            ENTITY_TYPES.register("nuiba_rock",() ->
                    EntityType.Builder.m_20704_(NuibaRockEntity::new, MobCategory.MISC)
                            .m_20699_(0.9f, 0.9f)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20716_()
                            .m_20712_(new ResourceLocation("ninshuorigins", "nuiba_rock").toString()));

    /**
     * Uses larger m_20702_ and m_20717_ values (12 and 3) than the other entries that call them
     * with small or 1 values. Its attributes come from ThreeGiantSnakesEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<ThreeGiantSnakesEntity>> THREE_GIANT_SNAKES =
            ENTITY_TYPES.register("three_giant_snakes",() ->
                    EntityType.Builder.m_20704_(ThreeGiantSnakesEntity::new, MobCategory.MONSTER)
                            .m_20699_(16.0f, 5.0f)
                            .m_20702_(12)
                            .m_20717_(3)
                            .m_20712_(new ResourceLocation("ninshuorigins", "three_giant_snakes").toString()));

    /**
     * Same Forge setters and floats as AKAMARU: velocity updates, tracking range 64 and an update
     * every tick.
     */
    public static final RegistryObject<EntityType<KidaichuEntity>> KIDAICHU =
            ENTITY_TYPES.register("kidaichu",() ->
                    EntityType.Builder.m_20704_(KidaichuEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(0.75f, 0.75f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "kidaichu").toString()));

    /**
     * The toad summon types from here through GAMARIKI share one chain: velocity updates, tracking
     * range 64 and the same 3.0f and 3.25f floats. Each also needs its own setAttributes line in
     * registerAttributes.
     */
    public static final RegistryObject<EntityType<GamakichiEntity>> GAMAKICHI =
            ENTITY_TYPES.register("gamakichi",() ->
                    EntityType.Builder.m_20704_(GamakichiEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamakichi").toString()));

    /**
     * Identical chain to GAMAKICHI; only the class and the id "gamatatsu" differ.
     */
    public static final RegistryObject<EntityType<GamatatsuEntity>> GAMATATSU =
            ENTITY_TYPES.register("gamatatsu",() ->
                    EntityType.Builder.m_20704_(GamatatsuEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamatatsu").toString()));

    /**
     * Identical chain to GAMAKICHI under the id "gamabunta".
     */
    public static final RegistryObject<EntityType<GamabuntaEntity>> GAMABUNTA =
            ENTITY_TYPES.register("gamabunta",() ->
                    EntityType.Builder.m_20704_(GamabuntaEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamabunta").toString()));

    /**
     * Identical chain to GAMAKICHI under the id "gamaken".
     */
    public static final RegistryObject<EntityType<GamakenEntity>> GAMAKEN =
            ENTITY_TYPES.register("gamaken",() ->
                    EntityType.Builder.m_20704_(GamakenEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamaken").toString()));

    /**
     * Identical chain to GAMAKICHI under the id "gamamaru".
     */
    public static final RegistryObject<EntityType<GamamaruEntity>> GAMAMARU =
            ENTITY_TYPES.register("gamamaru",() ->
                    EntityType.Builder.m_20704_(GamamaruEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamamaru").toString()));

    /**
     * Identical chain to GAMAKICHI under the id "gamahiro".
     */
    public static final RegistryObject<EntityType<GamahiroEntity>> GAMAHIRO =
            ENTITY_TYPES.register("gamahiro",() ->
                    EntityType.Builder.m_20704_(GamahiroEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamahiro").toString()));

    /**
     * Identical chain to GAMAKICHI under the shortest toad id, "gama".
     */
    public static final RegistryObject<EntityType<GamaEntity>> GAMA =
            ENTITY_TYPES.register("gama",() ->
                    EntityType.Builder.m_20704_(GamaEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gama").toString()));

    /**
     * The last of the toad entries with the shared chain; its attributes come from
     * GamarikiEntity.setAttributes.
     */
    public static final RegistryObject<EntityType<GamarikiEntity>> GAMARIKI =
            ENTITY_TYPES.register("gamariki",() ->
                    EntityType.Builder.m_20704_(GamarikiEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(3.0f, 3.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gamariki").toString()));

    /**
     * A CREATURE summon whose m_20699_ call comes before the Forge setters; the setters are the
     * same three that AKAMARU uses.
     */
    public static final RegistryObject<EntityType<SlugEntity>> SLUG =
            ENTITY_TYPES.register("slug",() ->
                    EntityType.Builder.m_20704_(SlugEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.9F, 0.65F)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "slug").toString()));

    /**
     * Same m_20702_ and m_20717_ values (32 and 1) as the fire projectiles above, with its own
     * 0.35f floats.
     */
    public static final RegistryObject<EntityType<WaterBulletProjectile>> WATER_BULLET =
            ENTITY_TYPES.register("water_bullet",() ->
                    EntityType.Builder.<WaterBulletProjectile>m_20704_(WaterBulletProjectile::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("ninshuorigins", "water_bullet").toString()));

    /**
     * Earth entries from here to EARTH_VOLCANO use Forge's velocity and tracking setters instead
     * of m_20702_.
     */
    public static final RegistryObject<EntityType<EarthMudEntity>> EARTH_MUD =
            ENTITY_TYPES.register("earth_mud",() ->
                    EntityType.Builder.<EarthMudEntity>m_20704_(EarthMudEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(0.25f, 0.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_mud").toString()));

    /**
     * The id "earth_throwingstones" joins "throwing" and "stones" without an underscore.
     */
    public static final RegistryObject<EntityType<EarthThrowingStonesEntity>> EARTH_THROWINGSTONES =
            ENTITY_TYPES.register("earth_throwingstones",() ->
                    EntityType.Builder.<EarthThrowingStonesEntity>m_20704_(EarthThrowingStonesEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(0.25f, 0.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_throwingstones").toString()));

    /**
     * Carries the largest floats of the non-living earth entries, 5f and 3f.
     */
    public static final RegistryObject<EntityType<EarthMausoleumDumplingEntity>> EARTH_MAUSOLEUMDUMPLING =
            ENTITY_TYPES.register("earth_mausoleumdumpling",() ->
                    EntityType.Builder.<EarthMausoleumDumplingEntity>m_20704_(EarthMausoleumDumplingEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .m_20699_(5f, 3f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_mausoleumdumpling").toString()));

    /**
     * Adds setUpdateInterval(1) on top of the earth setters. Its attributes come from
     * EarthGolemEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<EarthGolemEntity>> EARTH_GOLEM =
            ENTITY_TYPES.register("earth_golem",() ->
                    EntityType.Builder.m_20704_(EarthGolemEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(2f, 4.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_golem").toString()));

    /**
     * Same setters as EARTH_GOLEM, with its own floats; its attributes come from
     * EarthVolcanoEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<EarthVolcanoEntity>> EARTH_VOLCANO =
            ENTITY_TYPES.register("earth_volcano",() ->
                    EntityType.Builder.m_20704_(EarthVolcanoEntity::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(4f, 5.25f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_volcano").toString()));

    /**
     * Unlike the other earth entries it has no Forge setters, but it does receive attributes in
     * registerAttributes.
     */
    public static final RegistryObject<EntityType<EarthDragonEntity>> EARTH_DRAGON =
            ENTITY_TYPES.register("earth_dragon",() ->
                    EntityType.Builder.m_20704_(EarthDragonEntity::new, MobCategory.MISC)
                            .m_20699_(1f, 1f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "earth_dragon").toString()));


    /**
     * The character entries from here through TSUNADE are CREATURE types with the same 0.75F and
     * 2.0F floats. Each one pairs with its class's setAttributes in registerAttributes.
     */
    public static final RegistryObject<EntityType<WarObitoEntity>> WAROBITO =
            ENTITY_TYPES.register("warobito",() ->
                    EntityType.Builder.<WarObitoEntity>m_20704_(WarObitoEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "warobito").toString()));

    /**
     * The id is spelled "jiraya", as in the class name JirayaEntity.
     */
    public static final RegistryObject<EntityType<JirayaEntity>> JIRAYA =
            ENTITY_TYPES.register("jiraya",() ->
                    EntityType.Builder.<JirayaEntity>m_20704_(JirayaEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "jiraya").toString()));

    /**
     * Same chain as WAROBITO under the id "danzo".
     */
    public static final RegistryObject<EntityType<DanzoEntity>> DANZO =
            ENTITY_TYPES.register("danzo",() ->
                    EntityType.Builder.<DanzoEntity>m_20704_(DanzoEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "danzo").toString()));

    /**
     * Same chain as WAROBITO under the id "kakashi".
     */
    public static final RegistryObject<EntityType<KakashiEntity>> KAKASHI =
            ENTITY_TYPES.register("kakashi",() ->
                    EntityType.Builder.<KakashiEntity>m_20704_(KakashiEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "kakashi").toString()));

    /**
     * The id "white_zetsu" uses an underscore, while the package is "whitezetsu".
     */
    public static final RegistryObject<EntityType<WhiteZetsuEntity>> WHITE_ZETSU =
            ENTITY_TYPES.register("white_zetsu",() ->
                    EntityType.Builder.<WhiteZetsuEntity>m_20704_(WhiteZetsuEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "white_zetsu").toString()));

    /**
     * Same chain as WAROBITO under the id "itachi".
     */
    public static final RegistryObject<EntityType<ItachiEntity>> ITACHI =
            ENTITY_TYPES.register("itachi",() ->
                    EntityType.Builder.<ItachiEntity>m_20704_(ItachiEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "itachi").toString()));

    /**
     * The id "killerbee" has no underscore, matching the field name KILLERBEE.
     */
    public static final RegistryObject<EntityType<KillerBeeEntity>> KILLERBEE =
            ENTITY_TYPES.register("killerbee",() ->
                    EntityType.Builder.<KillerBeeEntity>m_20704_(KillerBeeEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "killerbee").toString()));

    /**
     * Same chain as WAROBITO under the id "pain".
     */
    public static final RegistryObject<EntityType<PainEntity>> PAIN =
            ENTITY_TYPES.register("pain",() ->
                    EntityType.Builder.<PainEntity>m_20704_(PainEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "pain").toString()));

    /**
     * Same chain as WAROBITO under the id "zabuza".
     */
    public static final RegistryObject<EntityType<ZabuzaEntity>> ZABUZA =
            ENTITY_TYPES.register("zabuza",() ->
                    EntityType.Builder.<ZabuzaEntity>m_20704_(ZabuzaEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "zabuza").toString()));

    /**
     * Same chain as WAROBITO; its attributes come from the second-to-last line of
     * registerAttributes.
     */
    public static final RegistryObject<EntityType<OrochimaruEntity>> OROCHIMARU =
            ENTITY_TYPES.register("orochimaru",() ->
                    EntityType.Builder.<OrochimaruEntity>m_20704_(OrochimaruEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "orochimaru").toString()));

    /**
     * Last of the character block; TsunadeEntity.setAttributes is registered near the end of
     * registerAttributes.
     */
    public static final RegistryObject<EntityType<TsunadeEntity>> TSUNADE =
            ENTITY_TYPES.register("tsunade",() ->
                    EntityType.Builder.<TsunadeEntity>m_20704_(TsunadeEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.75F, 2.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "tsunade").toString()));

    /**
     * Uses the same floats as the character entries, but with MobCategory.MISC instead of
     * CREATURE. Its attributes are the first put in registerAttributes.
     */
    public static final RegistryObject<EntityType<NinjaEntity>> NINJA =
            ENTITY_TYPES.register("ninja",() ->
                    EntityType.Builder.m_20704_(NinjaEntity::new, MobCategory.MISC)
                            .m_20699_(0.75f, 2.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "ninja").toString()));

    /**
     * MONSTER category with the same floats as NINJA; its attributes come from
     * ChakraGhost.createAttributes.
     */
    public static final RegistryObject<EntityType<ChakraGhost>> CHAKRAGHOST =
            ENTITY_TYPES.register("chakraghost",() ->
                    EntityType.Builder.m_20704_(ChakraGhost::new, MobCategory.MONSTER)
                            .m_20699_(0.75f, 2.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "chakraghost").toString()));

    /**
     * Passes 1.0F for both floats. Its attributes come from SubstitutionEntity.createAttributes.
     */
    public static final RegistryObject<EntityType<SubstitutionEntity>> SUBSTITUTION_ENTITY =
            ENTITY_TYPES.register("substitution",() ->
                    EntityType.Builder.m_20704_(SubstitutionEntity::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "substitution").toString()));

    /**
     * The beast entries from here through CHOMEI are CREATURE types. Each one pairs with its
     * class's setAttributes in registerAttributes.
     */
    public static final RegistryObject<EntityType<ShukakuEntity>> SHUKAKU =
            ENTITY_TYPES.register("shukaku",() ->
                    EntityType.Builder.m_20704_(ShukakuEntity::new, MobCategory.CREATURE)
                            .m_20699_(3.25f, 3.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "shukaku").toString()));

    /**
     * Passes 7.0f and 6.0f, larger than the SHUKAKU entry above it.
     */
    public static final RegistryObject<EntityType<SongokuEntity>> SONGOKU =
            ENTITY_TYPES.register("songoku",() ->
                    EntityType.Builder.m_20704_(SongokuEntity::new, MobCategory.CREATURE)
                            .m_20699_(7.0f, 6.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "songoku").toString()));

    /**
     * Shares 4.25F and 4.5F with SAIKEN and CHOMEI.
     */
    public static final RegistryObject<EntityType<GyukiEntity>> GYUKI =
            ENTITY_TYPES.register("gyuki",() ->
                    EntityType.Builder.m_20704_(GyukiEntity::new, MobCategory.CREATURE)
                            .m_20699_(4.25F, 4.5F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "gyuki").toString()));

    /**
     * Passes the largest floats in this class, 9.0f and 8.0f.
     */
    public static final RegistryObject<EntityType<IsobuEntity>> ISOBU =
            ENTITY_TYPES.register("isobu",() ->
                    EntityType.Builder.m_20704_(IsobuEntity::new, MobCategory.CREATURE)
                            .m_20699_(9.0f, 8.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "isobu").toString()));

    /**
     * Passes 7.0f and 5.0f; the id is "matatabi".
     */
    public static final RegistryObject<EntityType<MatatabiEntity>> MATATABI =
            ENTITY_TYPES.register("matatabi",() ->
                    EntityType.Builder.m_20704_(MatatabiEntity::new, MobCategory.CREATURE)
                            .m_20699_(7.0f, 5.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "matatabi").toString()));

    /**
     * Shares 6.0f and 4.75F with KURAMA and TENGAI_METEOR.
     */
    public static final RegistryObject<EntityType<KukuoEntity>> KUKUO =
            ENTITY_TYPES.register("kukuo",() ->
                    EntityType.Builder.m_20704_(KukuoEntity::new, MobCategory.CREATURE)
                            .m_20699_(6.0f, 4.75F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "kukuo").toString()));

    /**
     * Same floats as KUKUO under the id "kurama".
     */
    public static final RegistryObject<EntityType<KuramaEntity>> KURAMA =
            ENTITY_TYPES.register("kurama",() ->
                    EntityType.Builder.m_20704_(KuramaEntity::new, MobCategory.CREATURE)
                            .m_20699_(6.0f, 4.75F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "kurama").toString()));

    /**
     * Same floats as GYUKI under the id "saiken".
     */
    public static final RegistryObject<EntityType<SaikenEntity>> SAIKEN =
            ENTITY_TYPES.register("saiken",() ->
                    EntityType.Builder.m_20704_(SaikenEntity::new, MobCategory.CREATURE)
                            .m_20699_(4.25F, 4.5F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "saiken").toString()));

    /**
     * Same floats as GYUKI; it closes the beast block.
     */
    public static final RegistryObject<EntityType<ChomeiEntity>> CHOMEI =
            ENTITY_TYPES.register("chomei",() ->
                    EntityType.Builder.m_20704_(ChomeiEntity::new, MobCategory.CREATURE)
                            .m_20699_(4.25F, 4.5F)
                            .m_20712_(new ResourceLocation("ninshuorigins", "chomei").toString()));

    /**
     * Field and id say "rinneganbird", but the class is RinnebirdEntity. registerAttributes uses
     * the class's setAttributes.
     */
    public static final RegistryObject<EntityType<RinnebirdEntity>> RINNEGANBIRD =
            ENTITY_TYPES.register("rinneganbird",() ->
                    EntityType.Builder.m_20704_(RinnebirdEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.5F, 1.75f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "rinneganbird").toString()));

    /**
     * The id is "susanowo", while the class and package say Susanoo.
     */
    public static final RegistryObject<EntityType<SusanooEntity>> SUSANOWO =
            ENTITY_TYPES.register("susanowo",() ->
                    EntityType.Builder.m_20704_(SusanooEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.5f, 2.75f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "susanowo").toString()));

    /**
     * The id "susanoworibcage" is one word; the class is SusanooRibcageEntity. It has its own
     * setAttributes entry.
     */
    public static final RegistryObject<EntityType<SusanooRibcageEntity>> SUSANOWO_RIBCAGE =
            ENTITY_TYPES.register("susanoworibcage",() ->
                    EntityType.Builder.m_20704_(SusanooRibcageEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.5f, 2.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "susanoworibcage").toString()));

    /**
     * Uses the three Forge setters, including an update every tick, instead of m_20702_.
     */
    public static final RegistryObject<EntityType<GreatFireBall>> GREAT_FIRE_BALL =
            ENTITY_TYPES.register("greatfireball",() ->
                    EntityType.Builder.<GreatFireBall>m_20704_(GreatFireBall::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(0.5f, 0.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "greatfireball").toString()));

    /**
     * Same chain as GREAT_FIRE_BALL under the id "demonlantern".
     */
    public static final RegistryObject<EntityType<DemonLantern>> DEMON_LANTERN =
            ENTITY_TYPES.register("demonlantern",() ->
                    EntityType.Builder.<DemonLantern>m_20704_(DemonLantern::new, MobCategory.MISC)
                            .setShouldReceiveVelocityUpdates(true)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20699_(0.5f, 0.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "demonlantern").toString()));

    /**
     * Passes 2 to m_20717_, where the other entries that call it pass 1, except THREE_GIANT_SNAKES
     * with 3.
     */
    public static final RegistryObject<EntityType<FlameBullet>> FLAME_BULLET =
            ENTITY_TYPES.register("flame_bullet",() ->
                    EntityType.Builder.<FlameBullet>m_20704_(FlameBullet::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(32)
                            .m_20717_(2)
                            .m_20712_(new ResourceLocation("ninshuorigins", "flame_bullet").toString()));

    /**
     * The Monogon portal and the sword (spear) it fires. The portal sets its own box from its
     * radius, so the size given here is that of the default radius.
     */
    public static final RegistryObject<EntityType<PortalEntity>> PORTAL =
            ENTITY_TYPES.register("portal",() ->
                    EntityType.Builder.<PortalEntity>m_20704_(PortalEntity::new, MobCategory.MISC)
                            .m_20699_(2.5f, 2.0f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "portal").toString()));

    /**
     * The field name SPEAR and the id "spear" differ from the class name PortalSwordEntity. It is
     * unrelated to SPEAR_OF_SHUKAKU.
     */
    public static final RegistryObject<EntityType<PortalSwordEntity>> SPEAR =
            ENTITY_TYPES.register("spear",() ->
                    EntityType.Builder.<PortalSwordEntity>m_20704_(PortalSwordEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20712_(new ResourceLocation("ninshuorigins", "spear").toString()));

    /**
     * Callers pass the mod event bus before registries are filled. Running this method first
     * initializes ModEntities, so every field above has already queued its entry in ENTITY_TYPES
     * by the time the body executes.
     */
    public static void register(IEventBus eventBus) {
        // Hooks the deferred register's listener onto the given bus. On a bus that never posts the
        // registry event, the suppliers never run and get() on these fields fails.
        ENTITY_TYPES.register(eventBus);
    }

    /**
     * Called by Forge on the mod bus after the registries are filled, so the get() calls inside
     * resolve to built types.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // EntityAttributeCreationEvent.put accepts only EntityType<? extends LivingEntity>, so
        // each type listed here must have a living entity class. A new living type registered
        // above needs its own line here, or it has no default attributes when spawned.
        event.put(NINJA.get(), NinjaEntity.setAttributes());
        // The attribute method names vary by class (setAttributes or createAttributes); each line
        // calls whichever static method that entity class defines.
        event.put(CHAKRAGHOST.get(), ChakraGhost.createAttributes());
        // TENGAI_METEOR is listed here even though it sits among the jutsu entries, which shows
        // that its class is a living entity.
        event.put(TENGAI_METEOR.get(), TengaiMeteorEntity.createAttributes());
        event.put(SUSANOWO.get(), SusanooEntity.setAttributes());
        event.put(SUSANOWO_RIBCAGE.get(), SusanooRibcageEntity.setAttributes());
        event.put(SHUKAKU.get(), ShukakuEntity.setAttributes());
        event.put(SONGOKU.get(), SongokuEntity.setAttributes());
        event.put(KUKUO.get(), KukuoEntity.setAttributes());
        event.put(CHOMEI.get(), ChomeiEntity.setAttributes());
        event.put(KURAMA.get(), KuramaEntity.setAttributes());
        // KIDAICHU is a MISC type, yet it still gets an attribute set here, as its class is
        // living.
        event.put(KIDAICHU.get(), KidaichuEntity.createAttributes());
        event.put(SAIKEN.get(), SaikenEntity.setAttributes());
        event.put(MATATABI.get(), MatatabiEntity.setAttributes());
        event.put(ISOBU.get(), IsobuEntity.setAttributes());
        event.put(GYUKI.get(), GyukiEntity.setAttributes());
        event.put(RINNEGANBIRD.get(), RinnebirdEntity.setAttributes());
        // SUBSTITUTION_ENTITY gets its set from SubstitutionEntity.createAttributes.
        event.put(SUBSTITUTION_ENTITY.get(), SubstitutionEntity.createAttributes());
        event.put(EARTH_DRAGON.get(), EarthDragonEntity.createAttributes());
        event.put(EARTH_GOLEM.get(), EarthGolemEntity.createAttributes());
        event.put(EARTH_VOLCANO.get(), EarthVolcanoEntity.createAttributes());
        // The handle is AKAMARU, though the registry id behind it is "akumaru".
        event.put(AKAMARU.get(), AkamaruEntity.createAttributes());
        event.put(TAISA.get(), TaisaTransformation.createAttributes());
        event.put(NUIBA.get(), NuibaEntity.createAttributes());
        event.put(THREE_GIANT_SNAKES.get(), ThreeGiantSnakesEntity.createAttributes());
        // The toad puts from here to GAMARIKI each need their own line; their shared builder chain
        // above does not share attributes.
        event.put(GAMAKICHI.get(), GamakichiEntity.setAttributes());
        event.put(GAMATATSU.get(), GamatatsuEntity.setAttributes());
        event.put(GAMABUNTA.get(), GamabuntaEntity.setAttributes());
        event.put(GAMA.get(), GamaEntity.setAttributes());
        // SLUG sits among the toad lines but uses SlugEntity's own setAttributes.
        event.put(SLUG.get(), SlugEntity.setAttributes());
        event.put(GAMAMARU.get(), GamamaruEntity.setAttributes());
        event.put(GAMAKEN.get(), GamakenEntity.setAttributes());
        event.put(GAMAHIRO.get(), GamahiroEntity.setAttributes());
        event.put(GAMARIKI.get(), GamarikiEntity.setAttributes());
        event.put(CROW.get(), CrowEntity.createAttributes());
        // SHACKLINGSTAKES pairs with ShacklingStakes.createAttributes.
        event.put(SHACKLINGSTAKES.get(),ShacklingStakes.createAttributes());
        // The character puts follow; each uses that class's setAttributes.
        event.put(WAROBITO.get(), WarObitoEntity.setAttributes());
        event.put(JIRAYA.get(), JirayaEntity.setAttributes());
        event.put(KAKASHI.get(), KakashiEntity.setAttributes());
        event.put(ITACHI.get(), ItachiEntity.setAttributes());
        event.put(KILLERBEE.get(), KillerBeeEntity.setAttributes());
        event.put(PAIN.get(), PainEntity.setAttributes());
        event.put(WHITE_ZETSU.get(), WhiteZetsuEntity.setAttributes());
        event.put(ZABUZA.get(), ZabuzaEntity.setAttributes());
        event.put(DANZO.get(), DanzoEntity.setAttributes());
        // BEE and the lightning and shark types after it are MISC-category types that still need
        // attribute sets.
        event.put(BEE.get(), BeeEntity.createAttributes());
        event.put(LIGHTNING_BEAST.get(), LightningBeastEntity.createAttributes());
        event.put(LIGHTNING_PANTHER.get(), LightningPanther.createAttributes());
        event.put(GREAT_SHARK.get(), GreatSharkEntity.createAttributes());
        event.put(FEEDING_SHARK.get(), FeedingSharkEntity.createAttributes());
        // The last two character types are registered here, after the shark entries, not with the
        // other character lines.
        event.put(TSUNADE.get(), TsunadeEntity.setAttributes());
        event.put(OROCHIMARU.get(), OrochimaruEntity.setAttributes());
    }
}
