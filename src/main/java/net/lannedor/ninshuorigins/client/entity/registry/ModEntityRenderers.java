/*
 * Binds each of the mod's block entity types and entity types to the client-side renderer that
 * draws it, with one call per type. blockregister passes block entity types from ModBlockEntities
 * to BlockEntityRenderers, and register passes entity types from ModEntities to EntityRenderers,
 * each paired with a renderer constructor reference. Both methods take the client setup event but
 * never read it. They share no state, so neither depends on the other having run first. Entity
 * types that act in the world but need no model are given NoopRenderer, which draws nothing.
 */
package net.lannedor.ninshuorigins.client.entity.registry;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.lannedor.ninshuorigins.client.block.PowerlinesRenderer;
import net.lannedor.ninshuorigins.client.block.entities.ATMRenderer;
import net.lannedor.ninshuorigins.client.block.entities.AmaterasuRenderer;
import net.lannedor.ninshuorigins.client.block.entities.DummyRenderer;
import net.lannedor.ninshuorigins.client.block.entities.GekkoranRenderer;
import net.lannedor.ninshuorigins.client.block.entities.ItemTestTubeRenderer;
import net.lannedor.ninshuorigins.client.block.entities.KamizuruRenderer;
import net.lannedor.ninshuorigins.client.block.entities.SummoningScrollRenderer;
import net.lannedor.ninshuorigins.client.block.entities.decorative.DecorativeGeoBlockRenderer;
import net.lannedor.ninshuorigins.client.block.entities.katanaholder.KatanaHolderRenderer;
import net.lannedor.ninshuorigins.client.block.entities.minipumpkin.MiniPumpkinRenderer;
import net.lannedor.ninshuorigins.client.block.entities.riceplant.RicePlantRenderer;
import net.lannedor.ninshuorigins.client.block.entities.weightrack.WeightRackRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.chomei.ChomeiRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.gyuki.GyukiRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.isobu.IsobuRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.kukuo.KukuoRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.kurama.KuramaRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.matatabi.MatatabiRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.saiken.SaikenRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.shukaku.ShukakuRenderer;
import net.lannedor.ninshuorigins.client.entity.beasts.songoku.SongokuRenderer;
import net.lannedor.ninshuorigins.client.entity.bug.KidaichuRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.bones.BoneBulletRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthDragonRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthGolemRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthMausoleumDumplingRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthMudRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthThrowingStonesRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.earth.EarthVolcanoRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.fire.demonlantern.DemonLanternRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflame.DragonFlameRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflamebullet.DragonFlameBulletRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.fire.flamebullet.FlameBulletRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.custom.preston.PortalEntityRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.custom.preston.PortalSwordRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.hagoromo.TruthSeekingFragmentRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.lightning.beast.LightningBeastRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.lightning.black.BlackPantherRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.lightning.lightningball.LightningBallRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.ranmaru.RanmaruGhostRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.rinnegan.TengaiMeteorRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.sealing.UzumakiSealingTechniqueRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.truthseekingorb.TruthSeekingOrbRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.water.WaterBulletRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.water.fivefeedingsharks.FeedingSharksRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.water.greatshark.GreatSharkRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.water.waterdragon.WaterDragonRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.water.watersenbon.WaterSenbonRenderer;
import net.lannedor.ninshuorigins.client.entity.jutsu.wind.beasttearingpalm.BeastTearingPalmRenderer;
import net.lannedor.ninshuorigins.client.entity.misc.TaisaTransformationRenderer;
import net.lannedor.ninshuorigins.client.entity.misc.nuiba.NuibaRockRenderer;
import net.lannedor.ninshuorigins.client.entity.ninja.NinjaRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.danzo.DanzoRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.itachi.ItachiRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.jiraya.JirayaRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.kakashi.KakashiRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.killerbee.KillerBeeRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.nuiba.NuibaRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.orochimaru.OrochimaruRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.pain.PainRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.tsunade.TsunadeRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.warobito.WarObitoRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.whitezetsu.WhiteZetsuRenderer;
import net.lannedor.ninshuorigins.client.entity.npc.zabuza.ZabuzaRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.akamaru.AkamaruRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.bee.BeeRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.bee.BeeStingerRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.crow.CrowEntityRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gama.GamaRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamabunta.GamabuntaRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamahiro.GamahiroRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamaken.GamakenRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamakichi.GamakichiRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamamaru.GamamaruRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamariki.GamarikiRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.gamatatsu.GamatatsuRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.rinnebird.RinnebirdRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.shacklingstakes.ShacklingStakesRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.slug.SlugRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.substitution.SubstitutionRenderer;
import net.lannedor.ninshuorigins.client.entity.summons.threegiantsnakes.ThreeGiantSnakesRenderer;
import net.lannedor.ninshuorigins.client.entity.susanoo.SusanooRenderer;
import net.lannedor.ninshuorigins.client.entity.susanoo.ribcage.RibcageRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.ChiliBombRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.ExplosiveTagRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.FumaShurikenEntityRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.GiantShurikenRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.KunaiRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.RaijinRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.ShurikenRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.SmokeBombRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.SpearOfShukakuRenderer;
import net.lannedor.ninshuorigins.client.entity.weapons.WaterHarpoonRenderer;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

/**
 * Holds only static methods and no fields. Nothing here is cached or checked, so calling a method
 * a second time just repeats every registration call it makes.
 */
public class ModEntityRenderers {

    /**
     * Pairs each block entity type with its renderer, one line per type. A new block entity that
     * should show anything beyond its block model needs one line added here. That line holds the
     * type's get() and the renderer's constructor reference, like the lines below.
     */
    public static void blockregister(FMLClientSetupEvent event){
        // TEST_TUBE.get() resolves the registered type when this line runs, not when the class
        // loads. The renderer is passed as a constructor reference rather than an instance, so
        // this line does not build an ItemTestTubeRenderer itself.
        BlockEntityRenderers.m_173590_(ModBlockEntities.TEST_TUBE.get(), ItemTestTubeRenderer::new);
        // PowerlinesRenderer is imported from client.block, unlike the other block entity
        // renderers, which come from client.block.entities. The pairing still works the same way.
        BlockEntityRenderers.m_173590_(ModBlockEntities.POWERLINES_BE.get(), PowerlinesRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.ATM_BE.get(), ATMRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.AMATERASU_BE.get(), AmaterasuRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.KAMIZURU_HIVE_BE.get(), KamizuruRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.GEKKORAN_BE.get(), GekkoranRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.DUMMY_BE.get(), DummyRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.SUMMONING_SCROLL.get(), SummoningScrollRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.KATANA_HOLDER.get(), KatanaHolderRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.WEIGHT_RACK.get(), WeightRackRenderer::new);
        // A single DECORATIVE_GEO type is drawn by DecorativeGeoBlockRenderer. Any block that uses
        // this type shares this one registration.
        BlockEntityRenderers.m_173590_(ModBlockEntities.DECORATIVE_GEO.get(), DecorativeGeoBlockRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.MINI_PUMPKIN.get(), MiniPumpkinRenderer::new);
        BlockEntityRenderers.m_173590_(ModBlockEntities.RICE_PLANT.get(), RicePlantRenderer::new);
    }

    /**
     * Pairs each entity type with a renderer constructor. Types that are meant to be seen get a
     * dedicated renderer class, and types whose effect comes only from their own behaviour get
     * NoopRenderer. Blank lines split the calls into loose groups. Each call names its own type
     * and renderer, so adding, moving or removing one line does not change how any other type is
     * drawn.
     */
    public static void register(FMLClientSetupEvent event){
        // As with blockregister, each get() resolves its type while this method runs. Registration
        // of ModEntities must therefore already be complete before register is called.
        EntityRenderers.m_174036_(ModEntities.NINJA.get(), NinjaRenderer::new);
        // CHAKRAGHOST is drawn by RanmaruGhostRenderer. The pairing on this line, not the names,
        // decides which renderer a type uses, so renaming either side means checking this line.
        EntityRenderers.m_174036_(ModEntities.CHAKRAGHOST.get(), RanmaruGhostRenderer::new);
        // SUSANOWO and SUSANOWO_RIBCAGE are separate entity types, and each needs its own line and
        // its own renderer class.
        EntityRenderers.m_174036_(ModEntities.SUSANOWO.get(), SusanooRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SUSANOWO_RIBCAGE.get(), RibcageRenderer::new);

        // GREAT_FIRE_BALL gets NoopRenderer, so the entity itself draws nothing. Whatever a player
        // sees of this technique comes from something other than this renderer.
        EntityRenderers.m_174036_(ModEntities.GREAT_FIRE_BALL.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SHUKAKU.get(), ShukakuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SONGOKU.get(), SongokuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GYUKI.get(), GyukiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.CHOMEI.get(), ChomeiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.ISOBU.get(), IsobuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.KUKUO.get(), KukuoRenderer::new);
        EntityRenderers.m_174036_(ModEntities.KURAMA.get(), KuramaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.MATATABI.get(), MatatabiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SAIKEN.get(), SaikenRenderer::new);
        EntityRenderers.m_174036_(ModEntities.RINNEGANBIRD.get(), RinnebirdRenderer::new);

        EntityRenderers.m_174036_(ModEntities.SUBSTITUTION_ENTITY.get(), SubstitutionRenderer::new);

        EntityRenderers.m_174036_(ModEntities.EARTH_DRAGON.get(), EarthDragonRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EARTH_MUD.get(), EarthMudRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EARTH_GOLEM.get(), EarthGolemRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EARTH_THROWINGSTONES.get(), EarthThrowingStonesRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EARTH_MAUSOLEUMDUMPLING.get(), EarthMausoleumDumplingRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EARTH_VOLCANO.get(), EarthVolcanoRenderer::new);
        EntityRenderers.m_174036_(ModEntities.DEMON_LANTERN.get(), DemonLanternRenderer::new);

        EntityRenderers.m_174036_(ModEntities.KUNAI.get(), KunaiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SPEAR_OF_SHUKAKU.get(), SpearOfShukakuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.WATER_HARPOON.get(), WaterHarpoonRenderer::new);
        EntityRenderers.m_174036_(ModEntities.WATER_DRAGON.get(), WaterDragonRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GREAT_SHARK.get(), GreatSharkRenderer::new);
        EntityRenderers.m_174036_(ModEntities.FEEDING_SHARK.get(), FeedingSharksRenderer::new);

        EntityRenderers.m_174036_(ModEntities.AKAMARU.get(), AkamaruRenderer::new);
        EntityRenderers.m_174036_(ModEntities.KIDAICHU.get(), KidaichuRenderer::new);

        // RAIJIN_KUNAI has its own renderer, separate from the KUNAI line above. Changing how a
        // plain kunai looks does not change this type.
        EntityRenderers.m_174036_(ModEntities.RAIJIN_KUNAI.get(), RaijinRenderer::new);
        EntityRenderers.m_174036_(ModEntities.BONE_BULLET.get(), BoneBulletRenderer::new);

        EntityRenderers.m_174036_(ModEntities.TRUTHSEEKINGFRAGMENT.get(), TruthSeekingFragmentRenderer::new);

        EntityRenderers.m_174036_(ModEntities.GAMAKICHI.get(), GamakichiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMATATSU.get(), GamatatsuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMABUNTA.get(), GamabuntaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMAMARU.get(), GamamaruRenderer::new);
        // GAMA has its own type and renderer, separate from the other toad summon types registered
        // around it.
        EntityRenderers.m_174036_(ModEntities.GAMA.get(), GamaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMAHIRO.get(), GamahiroRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMAKEN.get(), GamakenRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GAMARIKI.get(), GamarikiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SLUG.get(), SlugRenderer::new);

        EntityRenderers.m_174036_(ModEntities.TRUTHSEEKINGORB.get(), TruthSeekingOrbRenderer::new);

        EntityRenderers.m_174036_(ModEntities.EXPLOSIVE_TAG.get(), ExplosiveTagRenderer::new);
        EntityRenderers.m_174036_(ModEntities.CROW.get(), CrowEntityRenderer::new);

        // SHURIKEN, FUMA_SHURIKEN and GIANT_SHURIKEN are three separate types, each bound to its
        // own renderer class.
        EntityRenderers.m_174036_(ModEntities.SHURIKEN.get(), ShurikenRenderer::new);
        EntityRenderers.m_174036_(ModEntities.FUMA_SHURIKEN.get(), FumaShurikenEntityRenderer::new);
        // The thrown SMOKE_BOMB gets a visible renderer, while SMOKE_BOMB_CLOUD further down gets
        // NoopRenderer. The bomb entity is drawn, but its cloud entity is not.
        EntityRenderers.m_174036_(ModEntities.SMOKE_BOMB.get(), SmokeBombRenderer::new);
        EntityRenderers.m_174036_(ModEntities.TAISA.get(), TaisaTransformationRenderer::new);
        // NUIBA and NUIBA_ROCK take their renderers from different packages: npc.nuiba for the
        // character and misc.nuiba for the rock.
        EntityRenderers.m_174036_(ModEntities.NUIBA.get(), NuibaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.NUIBA_ROCK.get(), NuibaRockRenderer::new);

        EntityRenderers.m_174036_(ModEntities.THREE_GIANT_SNAKES.get(), ThreeGiantSnakesRenderer::new);
        // CHILI_BOMB is drawn by ChiliBombRenderer, while CHILI_BOMB_CLOUD below uses
        // NoopRenderer. This is the same split as the smoke bomb and its cloud.
        EntityRenderers.m_174036_(ModEntities.CHILI_BOMB.get(), ChiliBombRenderer::new);

        EntityRenderers.m_174036_(ModEntities.LIGHTNING_BEAST.get(), LightningBeastRenderer::new);

        // POWERFUL_BREATH sits between the lightning types but, unlike LIGHTNING_BEAST above it,
        // draws nothing through NoopRenderer.
        EntityRenderers.m_174036_(ModEntities.POWERFUL_BREATH.get(), NoopRenderer::new);

        // LIGHTNING_PANTHER is bound to BlackPantherRenderer, another case where the type name and
        // the renderer name differ.
        EntityRenderers.m_174036_(ModEntities.LIGHTNING_PANTHER.get(), BlackPantherRenderer::new);
        EntityRenderers.m_174036_(ModEntities.LIGHTNING_BALL.get(), LightningBallRenderer::new);
        // LIGHTNING_DISK gets NoopRenderer, although the two lightning types just above it have
        // dedicated renderers.
        EntityRenderers.m_174036_(ModEntities.LIGHTNING_DISK.get(), NoopRenderer::new);

        // From here through CHILI_BOMB_CLOUD, all ten types use NoopRenderer. Giving one of them a
        // model means swapping its NoopRenderer::new for a renderer constructor on that line
        // alone.
        EntityRenderers.m_174036_(ModEntities.AIR_BULLETS.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SPIRAL_WIND_BALL.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.INSECT_TORNADO.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.INSECT_JAR.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.INSECT_SPINDLE.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.POISON_CLOUD.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.INSECT_ROPE.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.POISON_BOG.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SMOKE_BOMB_CLOUD.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.CHILI_BOMB_CLOUD.get(), NoopRenderer::new);
        // TENGAI_METEOR ends the run of NoopRenderer types with a dedicated renderer, and
        // BEAST_TEARINGPALM below also has one.
        EntityRenderers.m_174036_(ModEntities.TENGAI_METEOR.get(), TengaiMeteorRenderer::new);
        EntityRenderers.m_174036_(ModEntities.BEAST_TEARINGPALM.get(), BeastTearingPalmRenderer::new);

        // WIND_BLADE is registered with NoopRenderer on its own line, apart from the earlier run.
        EntityRenderers.m_174036_(ModEntities.WIND_BLADE.get(), NoopRenderer::new);

        // BEE and BEESTINGER are separate types, and each has its own renderer from the same
        // summons.bee package.
        EntityRenderers.m_174036_(ModEntities.BEE.get(), BeeRenderer::new);
        EntityRenderers.m_174036_(ModEntities.BEESTINGER.get(), BeeStingerRenderer::new);
        // WIND_VORTEX draws nothing through NoopRenderer, although it sits between two types that
        // have renderers.
        EntityRenderers.m_174036_(ModEntities.WIND_VORTEX.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.WATER_BULLET.get(), WaterBulletRenderer::new);
        // This line and the four after it all bind their types to NoopRenderer.
        EntityRenderers.m_174036_(ModEntities.INTELLIGENT_HARDWORK_PROJECTILE.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.IMPACT_FIRE_AREA.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GREAT_VACUUM_SPHERE.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.EXPLODING_FLAME_SHOT.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(ModEntities.GREAT_WIND_MASK.get(), NoopRenderer::new);

        // FLAME_BULLET gets a dedicated renderer, unlike the fire-related noop types just above.
        EntityRenderers.m_174036_(ModEntities.FLAME_BULLET.get(), FlameBulletRenderer::new);
        EntityRenderers.m_174036_(ModEntities.SHACKLINGSTAKES.get(), ShacklingStakesRenderer::new);

        // GIANT_SHURIKEN's renderer is separate from both ShurikenRenderer and
        // FumaShurikenEntityRenderer.
        EntityRenderers.m_174036_(ModEntities.GIANT_SHURIKEN.get(), GiantShurikenRenderer::new);

        //Entitys de NPC's.
        EntityRenderers.m_174036_(ModEntities.WAROBITO.get(), WarObitoRenderer::new);
        EntityRenderers.m_174036_(ModEntities.JIRAYA.get(), JirayaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.ITACHI.get(), ItachiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.KILLERBEE.get(), KillerBeeRenderer::new);
        EntityRenderers.m_174036_(ModEntities.PAIN.get(), PainRenderer::new);
        EntityRenderers.m_174036_(ModEntities.WHITE_ZETSU.get(), WhiteZetsuRenderer::new);
        EntityRenderers.m_174036_(ModEntities.ZABUZA.get(), ZabuzaRenderer::new);
        EntityRenderers.m_174036_(ModEntities.KAKASHI.get(), KakashiRenderer::new);
        EntityRenderers.m_174036_(ModEntities.TSUNADE.get(), TsunadeRenderer::new);
        EntityRenderers.m_174036_(ModEntities.OROCHIMARU.get(), OrochimaruRenderer::new);
        EntityRenderers.m_174036_(ModEntities.DANZO.get(), DanzoRenderer::new);

        // DRAGON_FLAME uses DragonFlameRenderer, while FLAME_DRAGON on the next line uses
        // DragonFlameBulletRenderer. The two type names are close, so check the pairing when
        // editing either line.
        EntityRenderers.m_174036_(ModEntities.DRAGON_FLAME.get(), DragonFlameRenderer::new);
        EntityRenderers.m_174036_(ModEntities.FLAME_DRAGON.get(), DragonFlameBulletRenderer::new);
        // WATERSENBON gets its own renderer from the water.watersenbon package, apart from the
        // other water types registered earlier.
        EntityRenderers.m_174036_(ModEntities.WATERSENBON.get(), WaterSenbonRenderer::new);

        // UZUMAKI_SEALING is drawn by UzumakiSealingTechniqueRenderer from the jutsu.sealing
        // package.
        EntityRenderers.m_174036_(ModEntities.UZUMAKI_SEALING.get(), UzumakiSealingTechniqueRenderer::new);
        // PORTAL and SPEAR take their renderers from the same package.
        EntityRenderers.m_174036_(ModEntities.PORTAL.get(), PortalEntityRenderer::new);
        // SPEAR is bound to PortalSwordRenderer, so the renderer's name does not match the type's
        // name.
        EntityRenderers.m_174036_(ModEntities.SPEAR.get(), PortalSwordRenderer::new);
    }
}
