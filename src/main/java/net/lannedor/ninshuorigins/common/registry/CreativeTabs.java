/*
 * Declares eight creative mode tabs for the "ninshuorigins" namespace and queues each one in a
 * single Forge DeferredRegister, so the tabs are built when Forge fires the registry event rather
 * than when this class loads. Every tab is a supplier that runs the same CreativeModeTab builder
 * chain: an ItemStack supplier, a Component made from an item_group.ninshuorigins.<id> string, a
 * lambda that hands items one at a time to its second parameter, and a closing m_257652_ call that
 * yields the tab. The lambdas read ModItems registry objects, and once a ModBlocks one, only when
 * they run, so those entries must be registered by then. register(IEventBus) is the one call
 * outside code has to make for any of this to take effect.
 */
package net.lannedor.ninshuorigins.common.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.item.ModItems;

/**
 * Has only static members, all set in textual order while the class initializes. The first touch
 * of any member, normally the register call at the bottom, runs every initializer, so all eight
 * tab ids are already queued before the queue is attached to a bus.
 */
public class CreativeTabs {
    /**
     * Has to stay above every tab field: static initializers run top to bottom, so if it came
     * later each CREATIVE_MODE_TABS.register call below would see null and class initialization
     * would fail with a NullPointerException. The element type is inferred from the
     * Registries.f_279569_ key, so only CreativeModeTab suppliers fit here, and each queued id
     * gets the namespace "ninshuorigins", e.g. "misc" becomes ninshuorigins:misc.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "ninshuorigins");

    /**
     * The outer lambda is the supplier Forge calls during registration, and only then does the
     * builder chain run; the returned RegistryObject is a handle whose get() fails until that has
     * happened. Ids must be unique within this queue, since DeferredRegister rejects a repeated
     * name with IllegalArgumentException, and must be valid lowercase resource paths such as
     * "misc" or "dna_implants". The Component string ends with the same id, a pattern every tab
     * below follows.
     */
    public static final RegistryObject<CreativeModeTab> MISC = CREATIVE_MODE_TABS.register("misc", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.STARTER_ITEM.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.misc"))
            .m_257501_((pParameters, pOutput) -> {
                // Runs only when the tab's contents are built, not when the tab object is created,
                // so each ModItems lookup sees the registries as they are at that moment.
                // STARTER_ITEM is also the item wrapped by the ItemStack supplier above. Entries
                // reach pOutput in exactly the order these calls run, so moving a line changes the
                // order in which items are handed over.
                pOutput.m_246326_((ItemLike) ModItems.STARTER_ITEM.get());
                // Every line in these lists has the same shape: get() fetches the registered value
                // and the explicit cast to ItemLike is checked at runtime, so a registry object
                // holding something that is not an ItemLike would throw ClassCastException here
                // and stop this tab's list from being built.
                pOutput.m_246326_((ItemLike) ModItems.NINJA_GUIDE.get());

                // Blank lines only group the source and add nothing; each call adds exactly one
                // entry, so the three RANDOMIZER_ items follow NINJA_GUIDE directly.
                pOutput.m_246326_((ItemLike) ModItems.RANDOMIZER_AFFILIATION.get());
                pOutput.m_246326_((ItemLike) ModItems.RANDOMIZER_VILLAGE.get());
                pOutput.m_246326_((ItemLike) ModItems.RANDOMIZER_CLAN.get());

                // Which tab shows an item depends only on which lambda contains its call, not on
                // its name: EMPTY_DNA_BOTTLE is listed here and nowhere in DNA_IMPLANTS, so moving
                // it means moving this line.
                pOutput.m_246326_((ItemLike) ModItems.SCISSORS.get());
                pOutput.m_246326_((ItemLike) ModItems.ETHIDIUM_BROMINE.get());
                pOutput.m_246326_((ItemLike) ModItems.SYRINGE.get());
                pOutput.m_246326_((ItemLike) ModItems.EMPTY_DNA_BOTTLE.get());

                // STONEOFGELEL and SAGESCROLL appear in no other tab in this file; deleting either
                // line drops the item from every tab declared here, while the item itself stays
                // registered through ModItems.
                pOutput.m_246326_((ItemLike) ModItems.STONEOFGELEL.get());
                pOutput.m_246326_((ItemLike) ModItems.SAGESCROLL.get());

                // SAKE through CHIPS are five consecutive entries. Adding another first needs its
                // RegistryObject in ModItems, because these lines only look up existing handles
                // and cannot register anything.
                pOutput.m_246326_((ItemLike) ModItems.SAKE.get());
                pOutput.m_246326_((ItemLike) ModItems.RAMEN.get());
                pOutput.m_246326_((ItemLike) ModItems.DANGO.get());
                pOutput.m_246326_((ItemLike) ModItems.ONIGIRI.get());
                pOutput.m_246326_((ItemLike) ModItems.CHIPS.get());

                // The seven entries from YARN_SPOOL to GLASS_LENS form one run; a line inserted
                // inside it places the new item between its neighbours in the order handed to
                // pOutput.
                pOutput.m_246326_((ItemLike) ModItems.YARN_SPOOL.get());
                pOutput.m_246326_((ItemLike) ModItems.FABRIC.get());
                pOutput.m_246326_((ItemLike) ModItems.PADDED_FABRIC.get());
                pOutput.m_246326_((ItemLike) ModItems.FLUFF.get());
                pOutput.m_246326_((ItemLike) ModItems.STEEL_LINING.get());
                pOutput.m_246326_((ItemLike) ModItems.LEATHER_STRIP.get());
                pOutput.m_246326_((ItemLike) ModItems.GLASS_LENS.get());


                // christmas items
                pOutput.m_246326_((ItemLike) ModItems.CINNAMONBUNS.get());
                // Like every entry in these lambdas, the run from CINNAMONBUNS to GINGERBREAD is
                // added without any condition; nothing here checks a date or a setting, so these
                // items are listed whenever the tab is filled.
                pOutput.m_246326_((ItemLike) ModItems.CHOCOLATECOVEREDBANANA.get());
                pOutput.m_246326_((ItemLike) ModItems.HOTCHOCOLATE.get());
                pOutput.m_246326_((ItemLike) ModItems.GINGERBREAD.get());

                pOutput.m_246326_((ItemLike) ModItems.STEEL_INGOT.get());
                // The only entry in the file taken from ModBlocks rather than ModItems; BLOCKS
                // lists ModItems.STEEL_BLOCK instead. Both go through the same ItemLike cast, so
                // whatever each registry object holds must implement ItemLike, and the two tabs
                // reach steel through two different registry objects.
                pOutput.m_246326_((ItemLike) ModBlocks.STEEL_BLOCK.get());
                pOutput.m_246326_((ItemLike) ModItems.ASUMALIGHTER.get());
                pOutput.m_246326_((ItemLike) ModItems.QUESTSCROLL.get());
                // SUMMONINGSCROLL is listed in BLOCKS as well; each lambda writes only to its own
                // output parameter, so one item can sit in several tabs, and removing it from one
                // leaves the other untouched.
                pOutput.m_246326_((ItemLike) ModItems.SUMMONINGSCROLL.get());

                pOutput.m_246326_((ItemLike) ModItems.STORYBOOK.get());
                // KAKASHIBOOK and KAKASHI_BELLS differ in underscore use; constants must be copied
                // exactly as ModItems declares them, because a misspelt field name stops
                // compilation rather than quietly skipping the entry.
                pOutput.m_246326_((ItemLike) ModItems.KAKASHIBOOK.get());
                pOutput.m_246326_((ItemLike) ModItems.KAKASHI_BELLS.get());

                pOutput.m_246326_((ItemLike) ModItems.HEAVEN_SCROLL.get());
                pOutput.m_246326_((ItemLike) ModItems.HELL_SCROLL.get());

                pOutput.m_246326_((ItemLike) ModItems.INTEL_SCROLL.get());

                pOutput.m_246326_((ItemLike) ModItems.WEIGHT.get());
                // ATM closes this list and is listed again in BLOCKS right after DUMMY, so the
                // same item is offered by two tabs.
                pOutput.m_246326_((ItemLike) ModItems.ATM.get());
            })
            .m_257652_());

    /**
     * Queued under the id "blocks" with the same builder layout as MISC. Its ItemStack supplier
     * wraps PRESENT_BOX_ITEM, which this lambda lists too and CHEAT_ITEMS lists again. The
     * contents are not limited to blocks: SUMMONINGSCROLL and RICE_SEEDS go in here as well, since
     * the output takes any ItemLike.
     */
    public static final RegistryObject<CreativeModeTab> BLOCKS = CREATIVE_MODE_TABS.register("blocks", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.PRESENT_BOX_ITEM.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.blocks"))
            .m_257501_((pParameters, pOutput) -> {
                // ITEMTESTTUBE_ITEM opens this list and also closes DNA_IMPLANTS, so renaming or
                // removing its ModItems field has to be done in both places or this class will not
                // compile.
                pOutput.m_246326_((ItemLike) ModItems.ITEMTESTTUBE_ITEM.get());
                pOutput.m_246326_((ItemLike) ModItems.SUMMONINGSCROLL.get());
                pOutput.m_246326_((ItemLike) ModItems.GEKKORAN.get());
                pOutput.m_246326_((ItemLike) ModItems.DUMMY.get());

                pOutput.m_246326_((ItemLike) ModItems.ATM.get());

                pOutput.m_246326_((ItemLike) ModItems.POWERLINES_ITEM.get());
                pOutput.m_246326_((ItemLike) ModItems.PRESENT_BOX_ITEM.get());
                // Uses ModItems.STEEL_BLOCK, while MISC uses ModBlocks.STEEL_BLOCK; the two fields
                // are separate registry objects even though they share a name.
                pOutput.m_246326_((ItemLike) ModItems.STEEL_BLOCK.get());

                // The nine MYOBOKU_ entries run from PLANKS to STONE in the order written, not
                // sorted by name, so a new variant lands exactly where its line is inserted.
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_PLANKS.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_DIRT.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_LEAVES.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_GRASS.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_LOG.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_PATH_GRASS.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_SANDSTONE.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_SMOOTH_SANDSTONE.get());
                pOutput.m_246326_((ItemLike) ModItems.MYOBOKU_STONE.get());


                // CRACKED_YELLOW_CONCRETE and ANT_NEST form a separate pair; the double blank line
                // before them changes nothing in the result.
                pOutput.m_246326_((ItemLike) ModItems.CRACKED_YELLOW_CONCRETE.get());
                pOutput.m_246326_((ItemLike) ModItems.ANT_NEST.get());

                // ARMOR_TABLE belongs to this tab, not ARMOR: the ARMOR lambda never names it, so
                // the ARMOR_ prefix places nothing by itself.
                pOutput.m_246326_((ItemLike) ModItems.ARMOR_TABLE.get());
                pOutput.m_246326_((ItemLike) ModItems.BIKOCHU_EGG.get());
                // Six entries from POT to FRIDGE follow BIKOCHU_EGG without a break; inserting an
                // item among them shifts the position of every later entry in this list.
                pOutput.m_246326_((ItemLike) ModItems.POT.get());
                pOutput.m_246326_((ItemLike) ModItems.PAN.get());
                pOutput.m_246326_((ItemLike) ModItems.WITCHES_POT.get());
                pOutput.m_246326_((ItemLike) ModItems.RICE_COOKER.get());
                pOutput.m_246326_((ItemLike) ModItems.STOVE.get());
                pOutput.m_246326_((ItemLike) ModItems.FRIDGE.get());

                pOutput.m_246326_((ItemLike) ModItems.MEDICAL_BED.get());

                pOutput.m_246326_((ItemLike) ModItems.BLACK_MARKET.get());

                // WEIGHT_RACK, TAIJUTSU_SPEED_TRAINING and BENCH_PRESS_ENDURANCE_TRAINING are
                // listed only here, while WEIGHT on its own is listed in MISC.
                pOutput.m_246326_((ItemLike) ModItems.WEIGHT_RACK.get());
                pOutput.m_246326_((ItemLike) ModItems.TAIJUTSU_SPEED_TRAINING.get());
                pOutput.m_246326_((ItemLike) ModItems.BENCH_PRESS_ENDURANCE_TRAINING.get());

                // Four MINI_PUMPKIN variants: the plain one first, then LEAF_, UCHIHA_ and
                // UZUMAKI_. Each is its own registry object, so a fifth variant needs both a
                // ModItems field and a line here.
                pOutput.m_246326_((ItemLike) ModItems.MINI_PUMPKIN.get());
                pOutput.m_246326_((ItemLike) ModItems.LEAF_MINI_PUMPKIN.get());
                pOutput.m_246326_((ItemLike) ModItems.UCHIHA_MINI_PUMPKIN.get());
                pOutput.m_246326_((ItemLike) ModItems.UZUMAKI_MINI_PUMPKIN.get());

                pOutput.m_246326_((ItemLike) ModItems.RICE_SEEDS.get());


                // The last run of this tab: TAIJUTSU_MAT, then the four katana holders, SINGLE
                // before DOUBLE and WALL before GROUND within each size.
                pOutput.m_246326_((ItemLike) ModItems.TAIJUTSU_MAT.get());
                pOutput.m_246326_((ItemLike) ModItems.SINGLE_KATANA_HOLDER_WALL.get());
                pOutput.m_246326_((ItemLike) ModItems.SINGLE_KATANA_HOLDER_GROUND.get());
                pOutput.m_246326_((ItemLike) ModItems.DOUBLE_KATANA_HOLDER_WALL.get());
                pOutput.m_246326_((ItemLike) ModItems.DOUBLE_KATANA_HOLDER_GROUND.get());

            })
            .m_257652_());

    /**
     * Queued as "dna_implants"; the underscore in the id is carried into the Component string
     * item_group.ninshuorigins.dna_implants. Its ItemStack supplier wraps DNA_CLAN_UCHIHA, which
     * is not first here but sits at its place in the alphabetical clan run further down.
     */
    public static final RegistryObject<CreativeModeTab> DNA_IMPLANTS = CREATIVE_MODE_TABS.register("dna_implants", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.DNA_CLAN_UCHIHA.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.dna_implants"))
            .m_257501_((pParameters, pOutput) -> {

                // The first eight DNA_RELEASE_ entries, FIRE through YIN_YANG, use the same order
                // as the first eight RELEASE_ entries in the RELEASES tab, so the two tabs line up
                // at their start.
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_FIRE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_WATER.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_EARTH.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_WIND.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_LIGHTNING.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_YIN.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_YANG.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_YIN_YANG.get());

                // The remaining sixteen DNA_RELEASE_ entries, BLAZE to WOOD, are sorted by name,
                // giving twenty-four in all. RELEASES holds the same twenty-four names but puts
                // EXPLOSION and SWIFT right after YIN_YANG and the rest unsorted, so positions in
                // the two tabs differ from the ninth entry on.
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_BLAZE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_BOIL.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_CRYSTAL.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_DARK.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_DUST.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_EXPLOSION.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_ICE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_LAVA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_MAGNET.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_MUD.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_SCORCH.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_STEEL.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_STORM.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_SWIFT.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_TYPHOON.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_RELEASE_WOOD.get());

                // Sixty-four DNA_CLAN_ entries follow in alphabetical order from ABURAME to YUKI,
                // so a new clan keeps that order only if inserted at its sorted place. The clan
                // run in RELEASES has sixty-one: it lacks KUMANOI, MITARASHI, MOMOCHI and SENDO
                // and adds SAKONUKON, so the two lists are edited separately.
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_ABURAME.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_AKADO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_AKIMICHI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_AMAGIRI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_CHINOIKE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_FUMA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_FUMA_SOUND.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_FUNATO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HAGOROMO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HARUNO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HATAKE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HIDAN.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HIRASAKA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HOKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HOSHIGAKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HOZUKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_HYUGA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_IBIKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_IBURI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_INUZUKA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_IZUNO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_JASHINIST.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_JUGO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAGETSU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAGUYA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAMINARIMON.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAMIZURU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KARATACHI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAZAMATSURI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KAZEKAGE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KEDOIN.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KODON.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KOHAKU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KUMANOI.get());
                // The clan run in RELEASES uses RELEASE_KURAMACLAN at this alphabetical position,
                // while RELEASE_KURAMA names a different entry in that tab's final group.
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KURAMA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_KURONOSU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_LEE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_MITARASHI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_MOMOCHI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_NAMIKAZE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_NARA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_ONIKUMA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_OTSUTSUKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_RINHA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_RYU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SABAKU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SARUTOBI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SENDO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SENJU.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SHIIN.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SHIMURA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_SHIROGANE.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_TAKETORI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_TENRO.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_TSUCHIGUMO.get());
                // The same item the tab's ItemStack supplier wraps; removing this line would leave
                // that stack built from an item this tab no longer lists.
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_UCHIHA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_UZUMAKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_WAGARASHI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_WASABI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_YAMANAKA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_YOIMURA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_YOTA.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_YOTSUKI.get());
                pOutput.m_246326_((ItemLike) ModItems.DNA_CLAN_YUKI.get());

                // Eighteen EYE_ entries, from BANDAGE to JOGAN, kept in the order written rather
                // than by name; none of them appears in any other tab.
                pOutput.m_246326_((ItemLike) ModItems.EYE_BANDAGE.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_GENERIC.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_ONETOME.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_TWOTOME.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_THREETOME.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_TENSEIGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_RINNESHARIGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_KOKUGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_MANGEKYO.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_ETERNAL.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_KETSURYUGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_BYAKUGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_RINNEGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_SENRIGAN.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_RENMARU.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_SHION.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_YOME.get());
                pOutput.m_246326_((ItemLike) ModItems.EYE_JOGAN.get());

                // Last entry of this tab, after the eye run; it is the same registry object BLOCKS
                // adds first, not a separate item.
                pOutput.m_246326_((ItemLike) ModItems.ITEMTESTTUBE_ITEM.get());


            })
            .m_257652_());

    /**
     * Queued as "economy"; FROGWALLET serves both as the item wrapped by the ItemStack supplier
     * and as the first of this tab's eight entries.
     */
    public static final RegistryObject<CreativeModeTab> ECONOMY = CREATIVE_MODE_TABS.register("economy", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.FROGWALLET.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.economy"))
            .m_257501_((pParameters, pOutput) -> {
                pOutput.m_246326_((ItemLike) ModItems.FROGWALLET.get());
                // The four YEN_ items are listed by the number in their names, 5, 10, 20 and 50,
                // ahead of RYO, YENCARD and YENCARDBM; a new one keeps that ascending run only if
                // inserted at its numeric place.
                pOutput.m_246326_((ItemLike) ModItems.YEN_FIVE.get());
                pOutput.m_246326_((ItemLike) ModItems.YEN_TEN.get());
                pOutput.m_246326_((ItemLike) ModItems.YEN_TWENTY.get());
                pOutput.m_246326_((ItemLike) ModItems.YEN_FIFTY.get());
                pOutput.m_246326_((ItemLike) ModItems.RYO.get());
                pOutput.m_246326_((ItemLike) ModItems.YENCARD.get());
                pOutput.m_246326_((ItemLike) ModItems.YENCARDBM.get());
            })
            .m_257652_());

    /**
     * Queued as "releases". This lambda names its second parameter event instead of pOutput, but
     * it sits in the same position as in the tabs above, and each m_246326_ call on it adds one
     * entry.
     */
    public static final RegistryObject<CreativeModeTab> RELEASES = CREATIVE_MODE_TABS.register("releases", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.RELEASE_FIRE.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.releases"))
            .m_257501_((pParameters, event) -> {
                // FIRE through YIN_YANG match the first eight DNA_RELEASE_ entries in
                // DNA_IMPLANTS, and RELEASE_FIRE is also the item wrapped by this tab's ItemStack
                // supplier.
                event.m_246326_((ItemLike) ModItems.RELEASE_FIRE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_WATER.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_EARTH.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_WIND.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_LIGHTNING.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YIN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YANG.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YIN_YANG.get());
                // EXPLOSION and SWIFT come before the blank line here, so ten entries precede
                // DARK; in DNA_IMPLANTS both sit at their sorted places among the other sixteen.
                event.m_246326_((ItemLike) ModItems.RELEASE_EXPLOSION.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SWIFT.get());

                event.m_246326_((ItemLike) ModItems.RELEASE_DARK.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_DUST.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_MUD.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_TYPHOON.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_CRYSTAL.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_BLAZE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_WOOD.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_LAVA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_BOIL.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_ICE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_MAGNET.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_STORM.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SCORCH.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_STEEL.get());

                // MEDICAL and the four entries from NINJUTSU to GENJUTSU have no DNA_RELEASE_
                // counterpart in DNA_IMPLANTS, so they are listed only in this tab.
                event.m_246326_((ItemLike) ModItems.RELEASE_MEDICAL.get());

                event.m_246326_((ItemLike) ModItems.RELEASE_NINJUTSU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_TAIJUTSU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KENJUTSU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_GENJUTSU.get());

                // Sixty-one clan entries, ABURAME to YUKI, mostly in name order; the order breaks
                // at NARA and at SAKONUKON below, and the set of names differs from the DNA_CLAN_
                // run.
                event.m_246326_((ItemLike) ModItems.RELEASE_ABURAME.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_AKADO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_AKIMICHI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_AMAGIRI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_CHINOIKE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_FUMA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_FUMA_SOUND.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_FUNATO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HAGOROMO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HARUNO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HATAKE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HIDAN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HIRASAKA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HOKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HOSHIGAKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HOZUKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_HYUGA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_IBIKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_IBURI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_INUZUKA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_IZUNO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_JASHINIST.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_JUGO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAGETSU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAGUYA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAMINARIMON.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAMIZURU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KARATACHI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAZAMATSURI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KAZEKAGE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KEDOIN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KODON.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KOHAKU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KURAMACLAN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KURONOSU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_LEE.get());
                // NARA is listed before NAMIKAZE here, the reverse of their order in DNA_IMPLANTS,
                // so the two clan lists are not aligned position by position.
                event.m_246326_((ItemLike) ModItems.RELEASE_NARA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_NAMIKAZE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_ONIKUMA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_OTSUTSUKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_RINHA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_RYU.get());
                // SAKONUKON has no DNA_CLAN_ counterpart and is placed before SABAKU, the second
                // spot where this run departs from name order.
                event.m_246326_((ItemLike) ModItems.RELEASE_SAKONUKON.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SABAKU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SARUTOBI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SENJU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SHIIN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SHIMURA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SHIROGANE.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_TAKETORI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_TENRO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_TSUCHIGUMO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_UCHIHA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_UZUMAKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_WAGARASHI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_WASABI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YAMANAKA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YOIMURA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YOTA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YOTSUKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_YUKI.get());

                // Ten entries close the tab, SHUKAKU to JUUBI, with RELEASE_KURAMA among them;
                // this group has no counterpart in DNA_IMPLANTS.
                event.m_246326_((ItemLike) ModItems.RELEASE_SHUKAKU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_MATATABI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_ISOBU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SON_GOKU.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KOKUO.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_SAIKEN.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_CHOMEI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_GYUKI.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_KURAMA.get());
                event.m_246326_((ItemLike) ModItems.RELEASE_JUUBI.get());
            })
            .m_257652_());

    /**
     * Queued as "cheat_items"; the ItemStack supplier wraps NINJA_SPAWN_EGG, which also heads the
     * list. The tab holds twenty-four entries: three spawn eggs, eighteen _SP, _JP and _KP items,
     * two CURSEMARK items and PRESENT_BOX_ITEM.
     */
    public static final RegistryObject<CreativeModeTab> CHEAT_ITEMS = CREATIVE_MODE_TABS.register("cheat_items", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.NINJA_SPAWN_EGG.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.cheat_items"))
            .m_257501_((pParameters, event) -> {
                event.m_246326_((ItemLike) ModItems.NINJA_SPAWN_EGG.get());
                event.m_246326_((ItemLike) ModItems.NUIBA_SPAWN_EGG.get());
                event.m_246326_((ItemLike) ModItems.THREE_GIANT_SNAKES_SPAWN_EGG.get());

                // Six tiers per kind, named ONE, FIVE, TEN, TWENTYFIVE, FIFTY and ONEHUNDRED, that
                // is 1, 5, 10, 25, 50 and 100 in ascending order; the _JP and _KP runs below
                // repeat exactly these six tiers in the same order.
                event.m_246326_((ItemLike) ModItems.ONE_SP.get());
                event.m_246326_((ItemLike) ModItems.FIVE_SP.get());
                event.m_246326_((ItemLike) ModItems.TEN_SP.get());
                event.m_246326_((ItemLike) ModItems.TWENTYFIVE_SP.get());
                event.m_246326_((ItemLike) ModItems.FIFTY_SP.get());
                event.m_246326_((ItemLike) ModItems.ONEHUNDRED_SP.get());

                // The second of three parallel six-tier runs; a tier added to one run shows up in
                // the others only if a line is added there too.
                event.m_246326_((ItemLike) ModItems.ONE_JP.get());
                event.m_246326_((ItemLike) ModItems.FIVE_JP.get());
                event.m_246326_((ItemLike) ModItems.TEN_JP.get());
                event.m_246326_((ItemLike) ModItems.TWENTYFIVE_JP.get());
                event.m_246326_((ItemLike) ModItems.FIFTY_JP.get());
                event.m_246326_((ItemLike) ModItems.ONEHUNDRED_JP.get());

                event.m_246326_((ItemLike) ModItems.ONE_KP.get());
                event.m_246326_((ItemLike) ModItems.FIVE_KP.get());
                event.m_246326_((ItemLike) ModItems.TEN_KP.get());
                event.m_246326_((ItemLike) ModItems.TWENTYFIVE_KP.get());
                event.m_246326_((ItemLike) ModItems.FIFTY_KP.get());
                event.m_246326_((ItemLike) ModItems.ONEHUNDRED_KP.get());

                // STAGE_1_UNLOCK is listed before STAGE_2_UPGRADE, matching the stage numbers in
                // their names.
                event.m_246326_((ItemLike) ModItems.CURSEMARK_STAGE_1_UNLOCK.get());
                event.m_246326_((ItemLike) ModItems.CURSEMARK_STAGE_2_UPGRADE.get());

                // The same registry object BLOCKS lists and wraps in its ItemStack supplier, so
                // PRESENT_BOX_ITEM is offered in two tabs.
                event.m_246326_((ItemLike) ModItems.PRESENT_BOX_ITEM.get());
            })
            .m_257652_());
    /**
     * Queued as "weapons" directly after CHEAT_ITEMS; the absent blank line has no effect. Its
     * ItemStack supplier wraps WEAPON_KUNAI, which sits mid-list next to WEAPON_KUNAIBLADE.
     */
    public static final RegistryObject<CreativeModeTab> WEAPONS = CREATIVE_MODE_TABS.register("weapons", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.WEAPON_KUNAI.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.weapons"))
            .m_257501_((pParameters, event) -> {
                // Entries follow no sorted order, so each new weapon lands wherever its line is
                // inserted; every constant in this lambda carries the WEAPON_ prefix, though the
                // output would take any ItemLike.
                event.m_246326_((ItemLike) ModItems.WEAPON_ADAMANTINESTAFF.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BASHOSEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BONESWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BUBBLEPIPE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_CHAKRAROD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_CLAW.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_CLAWGRAPPLE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_CONCHSHELLMACE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_DARUISWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_DRAGONBLADE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_DEMONICFLUTE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_EXPLOSIVETAG.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_HEALINGTAG.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_FIRESWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_GUNBAI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_HASHIRAMASWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KATANA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KAKASHIKATANA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_DARUIKATANA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_NARUTOKATANA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KONOHACHAKRABLADE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUNAI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUNAIBLADE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SHURIKEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_GIANTSHURIKEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KAMUI_SHURIKEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_FUMA_SHURIKEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_POISONBOMB.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_HIDANSCYTHE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_HIRAMEKAREI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KNIGHTSWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUBIKIRIBOCHO.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KABUTOWARIHAMMER.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUSINAGI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUROSAWA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KUMOGAKURESWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KIBABLADE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_WHITELIGHTCHAKRA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_MADARA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SAMEHADA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SCISSORPINCHERS.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SMOKEBOMB.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_STONESWORD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SHICHISEIKEN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SHUIGUSTAFF.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_TRUTHSEEKINGSTAFF.get());
                // SIXPATHSTAFFTWO is listed here and SIXPATHSTAFFONE only later, after
                // YAGURA_STAFF, so the numbered pair is not adjacent in this tab.
                event.m_246326_((ItemLike) ModItems.WEAPON_SIXPATHSTAFFTWO.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SNOWBOARD.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SPEAR_OF_SHUKAKU.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_WATER_HARPOON.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_UMBRELLA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_WRIST_SMOKE_LAUNCHER.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_YAGURA_STAFF.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SIXPATHSTAFFONE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_NUIBARI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_PITCHFORK.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_RETRACTABLESPEAR.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KOKINJO.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BENIHISAGO.get());
                // Each plain blade is followed directly by its _BLOODY variant: MACHETE here, then
                // KNIFE and BUCKINGKNIFE further down; both variants of a pair are separate
                // registry objects and each needs its own line.
                event.m_246326_((ItemLike) ModItems.WEAPON_MACHETE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_MACHETE_BLOODY.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_MAKIBISHI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_TONFA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_TEMARIFAN.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_RAIJINKUNAI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_OROCHIMARUKUSANAGI.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KNIFE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_KNIFE_BLOODY.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BUCKINGKNIFE.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_BUCKINGKNIFE_BLOODY.get());
                // christmas items
                event.m_246326_((ItemLike) ModItems.WEAPON_CANDYCANE.get());
                // halloween items
                event.m_246326_((ItemLike) ModItems.WEAPON_FREDDYCLAW.get());
                // OCARINA and SHIBUKI close the list; a weapon added after this line becomes the
                // tab's last entry.
                event.m_246326_((ItemLike) ModItems.WEAPON_OCARINA.get());
                event.m_246326_((ItemLike) ModItems.WEAPON_SHIBUKI.get());
            })
            .m_257652_());
    /**
     * Queued as "armor"; its ItemStack supplier wraps ARMOR_AKATSUKIHAT, which is listed further
     * down beside the AKATSUKI_ROBE entries rather than first.
     */
    public static final RegistryObject<CreativeModeTab> ARMOR = CREATIVE_MODE_TABS.register("armor", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack((ItemLike) ModItems.ARMOR_AKATSUKIHAT.get()))
            .m_257941_(Component.m_237115_("item_group.ninshuorigins.armor"))
            .m_257501_((pParameters, event) -> {

                // Ten headband entries open the tab: ALLIED first, then eight more _HEADBAND
                // entries, and STAR last.
                event.m_246326_((ItemLike) ModItems.ARMOR_ALLIED_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KONOHA_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SUNAGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_IWAGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KIRIGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AMEGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KUMOGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OTOGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TAKIGAKURE_HEADBAND.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STAR_HEADBAND.get());

                // Thirteen ANBU masks are not in numeric order: ONE, TWO, THREE, then NINE to
                // TWELVE, then BASIC, then FOUR to EIGHT, so a new mask goes where its line is
                // placed rather than by its number.
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUONE_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUTWO_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUTHREE_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUNINE_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUTEN_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUELEVEN_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUTWELVE_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUBASIC_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUFOUR_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUFIVE_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUSIX_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUSEVEN_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBUEIGHT_MASK.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_TOBI_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TOBIWAR_MASK.get());
                // Halloween Items
                event.m_246326_((ItemLike) ModItems.ARMOR_PUMPKIN_MASK.get());
                // PUMPKINMASKHOOD follows PUMPKIN_MASK; the two are separate items with
                // differently formed names, and both must be written exactly as ModItems declares
                // them.
                event.m_246326_((ItemLike) ModItems.ARMOR_PUMPKINMASKHOOD.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_BASICCLOTHING_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_BASICCLOTHING_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_BLACK_BOOTS.get());
                // The item wrapped by this tab's ItemStack supplier; it and the three
                // AKATSUKI_ROBE variants that follow are kept together.
                event.m_246326_((ItemLike) ModItems.ARMOR_AKATSUKIHAT.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AKATSUKI_ROBE_WHITE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AKATSUKI_ROBE_CHRISTMAS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AKATSUKI_ROBE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ASURAHEADWRAP.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SCREAM_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SCREAM_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SCREAM_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_STARJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STARJONIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STARJONIN_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SANDJONIN_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SANDJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SANDJONIN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_HEADWRAP.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HEADWRAPBASE.get());

                // Nine helmet, chestplate and leggings triples, HOKAGE through YUKIKAGE, start
                // here, twenty-seven entries in all, broken once by REANIAMATEDCLOAK after the
                // RAIKAGE set.
                event.m_246326_((ItemLike) ModItems.ARMOR_HOKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HOKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HOKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAZEKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAZEKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAZEKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAIKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAIKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAIKAGE_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_REANIAMATEDCLOAK.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_TSUCHIKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TSUCHIKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TSUCHIKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MIZUKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MIZUKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MIZUKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AMEKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AMEKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_AMEKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OTOGAKE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OTOGAKE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OTOGAKE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HOSHIKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HOSHIKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HOSHIKAGE_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YUKIKAGE_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YUKIKAGE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YUKIKAGE_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KABUTOCLOAK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KABUTOCLOAKHOOD.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KAKUZU_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAKUZU_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAKUZU_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KIMIMARO_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KIMIMARO_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_TSUNADE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TSUNADE_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_TOBIRAMA_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TOBIRAMA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_TOBIRAMA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SAMURAI_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SAMURAI_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SAMURAI_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOGENIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOGENIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOGENIN_BOOTS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKEGENIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKEGENIN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGKAKASHI_CHESTPLATE.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SHISUI_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGOBITO_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGOBITO_CHESTPLATE.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGGAARA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGGAARA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKECHUNIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKECHUNIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKECHUNIN_BOOTS.get());

                // halloween items vv

                event.m_246326_((ItemLike) ModItems.ARMOR_JASON_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_JASON_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_JASON_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_MICHAELMYERS_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MICHAELMYERS_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MICHAELMYERS_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_RAINNINJA_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAINNINJA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAINNINJA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_HAKU_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HAKU_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HAKU_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOSAGECLOAK.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_MINATO_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MINATO_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_GAARA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_GAARA_LEGGINGS.get());
                // GAARAS_GOURD is the only constant in this tab without the ARMOR_ prefix; it sits
                // right after the GAARA set, since tab membership comes from this line, not from
                // the name.
                event.m_246326_((ItemLike) ModItems.GAARAS_GOURD.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_ANBU_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBU_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ANBU_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SCARECROW_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SCARECROW_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SCARECROW_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SCARECROW_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KONOHA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KONOHA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_CLOUDJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_CLOUDJONIN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_MISTJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MISTJONIN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_STONEJONIN_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STONEJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STONEJONIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_STONEJONIN_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SNOWJONIN_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SNOWJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SNOWJONIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SNOWJONIN_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_RAINJONIN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAINJONIN_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_RAINJONIN_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_JIRAIYA_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_JIRAIYA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_JIRAIYA_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_JIRAIYA_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKESHIPPUDEN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SASUKESHIPPUDEN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_UCHIHAROBE_CHESTPLATE.get());

                // Unlike every other set in this tab that has a _HELMET entry, the SOUND set lists
                // its helmet after chestplate and leggings; within a set, pieces are handed over
                // in line order.
                event.m_246326_((ItemLike) ModItems.ARMOR_SOUND_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SOUND_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SOUND_HELMET.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_OHNOKI_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OHNOKI_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_MIGHTGUY_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MIGHTGUY_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_ROCKLEE_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ROCKLEE_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_ISSHIKI_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ISSHIKI_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KAGUYA_CHESTPLATE.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOBORUTO_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOBORUTO_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOSHIPPUDEN_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOSHIPPUDEN_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_OBITOWAR_MASK.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OBITOWAR_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OBITOWAR_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_HASHIRAMA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HASHIRAMA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_HIRUZENWAR_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HIRUZENWAR_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_HIRUZENWAR_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SAKURAORIGINAL_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SAKURAORIGINAL_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_KAKASHI_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAKASHI_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAKASHI_LEGGINGS.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_KAKASHI_BOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_MADARA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_MADARA_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_ZABUZA_HELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ZABUZA_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_ZABUZA_LEGGINGS.get());

                // WEIGHTEDBOOTS stands alone with no matching helmet, chestplate or leggings in
                // this tab, as do SHINIGAMI_MASK and JAYONES below.
                event.m_246326_((ItemLike) ModItems.ARMOR_WEIGHTEDBOOTS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SHINIGAMI_MASK.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_JAYONES.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_OROCHIMARU_CHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_OROCHIMARU_LEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_BORUTOSHINOGLASSES.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SHINOGLASSES.get());

                // From here several constants drop the underscore before the piece name, e.g.
                // ARMOR_FOURTHRAIKAGECHESTPLATE against ARMOR_RAIKAGE_CHESTPLATE above, so each
                // must be copied exactly as declared in ModItems; a mismatch is a compile error,
                // not a missing entry.
                event.m_246326_((ItemLike) ModItems.ARMOR_FOURTHRAIKAGECHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_FOURTHRAIKAGELEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_SHIPPUDENSHINOHELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_SHIPPUDENSHINOCHESTPLATE.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_UTAKATACHESTPLATE.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_DOSUHELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_DOSUCHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_DOSULEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NEJISHIPPUDENCHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NEJISHIPPUDENLEGGINGS.get());

                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOPAJAMASHELMET.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOPAJAMASCHESTPLATE.get());
                event.m_246326_((ItemLike) ModItems.ARMOR_NARUTOPAJAMASLEGGINGS.get());

                // The last entry of the last tab; armor appended after this line ends up at the
                // end of the order handed over for this tab.
                event.m_246326_((ItemLike) ModItems.ARMOR_YOUNGHINATACHESTPLATE.get());
            })
            .m_257652_());

    /**
     * Must be called with the bus that fires registry events, normally the mod's own bus during
     * mod construction; without this call Forge never runs the tab suppliers, so none of the eight
     * tabs exists and every RegistryObject here stays empty. Calling it also initializes this
     * class first, which queues every tab before the queue is attached.
     */
    public static void register(IEventBus eventBus) {
        // DeferredRegister refuses new entries once the registry event has fired, so every tab
        // must be queued before that point, which the static initializers of this class guarantee
        // by running before this line.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
