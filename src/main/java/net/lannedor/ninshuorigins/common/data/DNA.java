/*
 * Maps each DNA variant to the mod item that stands for it. Each variant can also link to a nature
 * release item or to a clan, so callers can turn a DNA constant into item stacks and find a
 * constant from its clan. As the enum initializes, constants take sequential ids from the shared
 * dnaInt counter. Release constants carry a release item, clan constants carry a Clan.Enum, and
 * BASE carries neither. The stack getters fall back to ItemStack.f_41583_ when their link is
 * absent, while getDNAFromClan returns null.
 */
package net.lannedor.ninshuorigins.common.data;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class DNA
{
    /**
     * Running counter that each Enum constructor reads and then advances. Constants are built in
     * declaration order, so ids run BASE 0, EARTH_RELEASE 1, FIRE_RELEASE 2 and so on. Once the
     * enum has initialized, this field equals the number of constants. Reading it before DNA.Enum
     * is first used gives 0, and because it is public and mutable, any write before that point
     * would shift every id.
     */
    public static int dnaInt = 0;

    /**
     * Declaration order fixes the ids, so inserting or reordering entries changes getID for every
     * constant after the change.
     */
    public enum Enum
    {
        BASE(ModItems.DNA_BOTTLE),
        EARTH_RELEASE(ModItems.DNA_RELEASE_EARTH, ModItems.RELEASE_EARTH),
        FIRE_RELEASE(ModItems.DNA_RELEASE_FIRE, ModItems.RELEASE_FIRE),
        WIND_RELEASE(ModItems.DNA_RELEASE_WIND, ModItems.RELEASE_WIND),
        LIGHTNING_RELEASE(ModItems.DNA_RELEASE_LIGHTNING, ModItems.RELEASE_LIGHTNING),
        WATER_RELEASE(ModItems.DNA_RELEASE_WATER, ModItems.RELEASE_WATER),
        YANG_RELEASE(ModItems.DNA_RELEASE_YANG, ModItems.RELEASE_YANG),
        YIN_RELEASE(ModItems.DNA_RELEASE_YIN, ModItems.RELEASE_YIN),
        YIN_YANG_RELEASE(ModItems.DNA_RELEASE_YIN_YANG, ModItems.RELEASE_YIN_YANG),
        BOIL_RELEASE(ModItems.DNA_RELEASE_BOIL, ModItems.RELEASE_BOIL),
        DARK_RELEASE(ModItems.DNA_RELEASE_DARK, ModItems.RELEASE_DARK),
        DUST_RELEASE(ModItems.DNA_RELEASE_DUST, ModItems.RELEASE_DUST),
        EXPLOSION_RELEASE(ModItems.DNA_RELEASE_EXPLOSION, ModItems.RELEASE_EXPLOSION),
        LAVA_RELEASE(ModItems.DNA_RELEASE_LAVA, ModItems.RELEASE_LAVA),
        BLAZE_RELEASE(ModItems.DNA_RELEASE_BLAZE, ModItems.RELEASE_BLAZE),
        CRYSTAL_RELEASE(ModItems.DNA_RELEASE_CRYSTAL, ModItems.RELEASE_CRYSTAL),
        MAGNET_RELEASE(ModItems.DNA_RELEASE_MAGNET, ModItems.RELEASE_MAGNET),
        MUD_RELEASE(ModItems.DNA_RELEASE_MUD, ModItems.RELEASE_MUD),
        ICE_RELEASE(ModItems.DNA_RELEASE_ICE, ModItems.RELEASE_ICE),
        STORM_RELEASE(ModItems.DNA_RELEASE_STORM, ModItems.RELEASE_STORM),
        SCORCH_RELEASE(ModItems.DNA_RELEASE_SCORCH, ModItems.RELEASE_SCORCH),
        STEEL_RELEASE(ModItems.DNA_RELEASE_STEEL, ModItems.RELEASE_STEEL),
        SWIFT_RELEASE(ModItems.DNA_RELEASE_SWIFT, ModItems.RELEASE_SWIFT),
        TYPHOON_RELEASE(ModItems.DNA_RELEASE_TYPHOON, ModItems.RELEASE_TYPHOON),
        WOOD_RELEASE(ModItems.DNA_RELEASE_WOOD, ModItems.RELEASE_WOOD),
        AKIMICHI_CLAN(ModItems.DNA_CLAN_AKIMICHI, Clan.Enum.AKIMICHI),
        FUMA_CLAN(ModItems.DNA_CLAN_FUMA, Clan.Enum.FUMA),
        FUMA_SOUND_CLAN(ModItems.DNA_CLAN_FUMA_SOUND, Clan.Enum.FUMA_SOUND),
        FUNATO_CLAN(ModItems.DNA_CLAN_FUNATO, Clan.Enum.FUNATO),
        HAGOROMO_CLAN(ModItems.DNA_CLAN_HAGOROMO, Clan.Enum.HAGOROMO),
        HATAKE_CLAN(ModItems.DNA_CLAN_HATAKE, Clan.Enum.HATAKE),
        HOZUKI_CLAN(ModItems.DNA_CLAN_HOZUKI, Clan.Enum.HOZUKI),
        INUZUKA_CLAN(ModItems.DNA_CLAN_INUZUKA, Clan.Enum.INUZUKA),
        IZUNO_CLAN(ModItems.DNA_CLAN_IZUNO, Clan.Enum.IZUNO),
        KAGETSU_CLAN(ModItems.DNA_CLAN_KAGETSU, Clan.Enum.KAGETSU),
        KAMIZURU_CLAN(ModItems.DNA_CLAN_KAMIZURU, Clan.Enum.KAMIZURU),
        KEDOIN_CLAN(ModItems.DNA_CLAN_KEDOIN, Clan.Enum.KEDOIN),
        KOHAKU_CLAN(ModItems.DNA_CLAN_KOHAKU, Clan.Enum.KOHAKU),
        LEE_CLAN(ModItems.DNA_CLAN_LEE, Clan.Enum.LEE),
        NARA_CLAN(ModItems.DNA_CLAN_NARA, Clan.Enum.NARA),
        RYU_CLAN(ModItems.DNA_CLAN_RYU, Clan.Enum.RYU),
        SARUTOBI_CLAN(ModItems.DNA_CLAN_SARUTOBI, Clan.Enum.SARUTOBI),
        SHIIN_CLAN(ModItems.DNA_CLAN_SHIIN, Clan.Enum.SHIIN),
        SHIMURA_CLAN(ModItems.DNA_CLAN_SHIMURA, Clan.Enum.SHIMURA),
        SHIROGANE_CLAN(ModItems.DNA_CLAN_SHIROGANE, Clan.Enum.SHIROGANE),
        TSUCHIGUMO_CLAN(ModItems.DNA_CLAN_TSUCHIGUMO, Clan.Enum.TSUCHIGUMO),
        UZUMAKI_CLAN(ModItems.DNA_CLAN_UZUMAKI, Clan.Enum.UZUMAKI),
        MOMOCHI_CLAN(ModItems.DNA_CLAN_MOMOCHI, Clan.Enum.MOMOCHI),
        NAMIKAZE_CLAN(ModItems.DNA_CLAN_NAMIKAZE, Clan.Enum.NAMIKAZE),
        ONIKUMA_CLAN(ModItems.DNA_CLAN_ONIKUMA, Clan.Enum.ONIKUMA),
        WAGARASHI_CLAN(ModItems.DNA_CLAN_WAGARASHI, Clan.Enum.WAGARASHI),
        WASABI_CLAN(ModItems.DNA_CLAN_WASABI, Clan.Enum.WASABI),
        IBURI_CLAN(ModItems.DNA_CLAN_IBURI, Clan.Enum.IBURI),
        JUGO_CLAN(ModItems.DNA_CLAN_JUGO, Clan.Enum.JUGO),
        KAGUYA_CLAN(ModItems.DNA_CLAN_KAGUYA, Clan.Enum.KAGUYA),
        KURAMA_CLAN(ModItems.DNA_CLAN_KURAMA, Clan.Enum.KURAMA),
        KURONOSU_CLAN(ModItems.DNA_CLAN_KURONOSU, Clan.Enum.KURONOSU),
        OTSUTSUKI_CLAN(ModItems.DNA_CLAN_OTSUTSUKI, Clan.Enum.OTSUTSUKI),
        RINHA_CLAN(ModItems.DNA_CLAN_RINHA, Clan.Enum.RINHA),
        SENJU_CLAN(ModItems.DNA_CLAN_SENJU, Clan.Enum.SENJU),
        TENRO_CLAN(ModItems.DNA_CLAN_TENRO, Clan.Enum.TENRO),
        TAKETORI_CLAN(ModItems.DNA_CLAN_TAKETORI, Clan.Enum.TAKETORI),
        YAMANAKA_CLAN(ModItems.DNA_CLAN_YAMANAKA, Clan.Enum.YAMANAKA),
        YOIMURA_CLAN(ModItems.DNA_CLAN_YOIMURA, Clan.Enum.YOIMURA),
        ABURAME_CLAN(ModItems.DNA_CLAN_ABURAME, Clan.Enum.ABURAME),
        UCHIHA_CLAN(ModItems.DNA_CLAN_UCHIHA, Clan.Enum.UCHIHA),
        CHINOIKE_CLAN(ModItems.DNA_CLAN_CHINOIKE, Clan.Enum.CHINOIKE),
        HYUGA_CLAN(ModItems.DNA_CLAN_HYUGA, Clan.Enum.HYUGA),
        AKADO_CLAN(ModItems.DNA_CLAN_AKADO, Clan.Enum.AKADO),
        KODON_CLAN(ModItems.DNA_CLAN_KODON, Clan.Enum.KODON),
        KUMANOI_CLAN(ModItems.DNA_CLAN_KUMANOI, Clan.Enum.KUMANOI),
        MITARASHI_CLAN(ModItems.DNA_CLAN_MITARASHI, Clan.Enum.MITARASHI),
        AMAGIRI_CLAN(ModItems.DNA_CLAN_AMAGIRI, Clan.Enum.AMAGIRI),
        HARUNO_CLAN(ModItems.DNA_CLAN_HARUNO, Clan.Enum.HARUNO),
        HIDAN_CLAN(ModItems.DNA_CLAN_HIDAN, Clan.Enum.HIDAN),
        HIRASAKA_CLAN(ModItems.DNA_CLAN_HIRASAKA, Clan.Enum.HIRASAKA),
        HOKI_CLAN(ModItems.DNA_CLAN_HOKI, Clan.Enum.HOKI),
        HOSHIGAKI_CLAN(ModItems.DNA_CLAN_HOSHIGAKI, Clan.Enum.HOSHIGAKI),
        IBIKI_CLAN(ModItems.DNA_CLAN_IBIKI, Clan.Enum.IBIKI),
        JASHINIST_CLAN(ModItems.DNA_CLAN_JASHINIST, Clan.Enum.JASHINIST),
        KAMINARIMON_CLAN(ModItems.DNA_CLAN_KAMINARIMON, Clan.Enum.KAMINARIMON),
        KARATACHI_CLAN(ModItems.DNA_CLAN_KARATACHI, Clan.Enum.KARATACHI),
        KAZAMATSURI_CLAN(ModItems.DNA_CLAN_KAZAMATSURI, Clan.Enum.KAZAMATSURI),
        KAZEKAGE_CLAN(ModItems.DNA_CLAN_KAZEKAGE, Clan.Enum.KAZEKAGE),
        SABAKU_CLAN(ModItems.DNA_CLAN_SABAKU, Clan.Enum.SABAKU),
        SENDO_CLAN(ModItems.DNA_CLAN_SENDO, Clan.Enum.SENDO),
        YOTA_CLAN(ModItems.DNA_CLAN_YOTA, Clan.Enum.YOTA),
        YOTSUKI_CLAN(ModItems.DNA_CLAN_YOTSUKI, Clan.Enum.YOTSUKI),
        YUKI_CLAN(ModItems.DNA_CLAN_YUKI, Clan.Enum.YUKI);

        /**
         * Item that represents the DNA itself; every constructor sets it from its first argument.
         */
        private final RegistryObject<Item> registryItem;
        /**
         * Clan.Enum.NONE for BASE and for every release constant, which is what keeps
         * getDNAFromClan from matching them.
         */
        private final Clan.Enum clan;
        /**
         * Set only by the two-item constructor; getReleaseItemStack treats null as meaning there
         * is no release item.
         */
        private final RegistryObject<Item> releaseItem;
        private final int id;

        /**
         * Used only by BASE, which has no clan and no release item, so both release getters return
         * ItemStack.f_41583_ for it.
         */
        Enum(RegistryObject<Item> registryObject)
        {
            this.id = incrementDNA();
            this.registryItem = registryObject;
            this.clan = Clan.Enum.NONE;
            this.releaseItem = null;
        }

        /**
         * Release constructor: the second item becomes releaseItem, while clan stays NONE.
         */
        Enum(RegistryObject<Item> registryObject, RegistryObject<Item> naturePendant)
        {
            this.id = incrementDNA();
            this.registryItem = registryObject;
            this.clan = Clan.Enum.NONE;
            this.releaseItem = naturePendant;
        }

        /**
         * Clan constructor: stores the clan for getDNAFromClan and getClanReleaseItemStack, and
         * leaves releaseItem null.
         */
        Enum(RegistryObject<Item> registryObject, Clan.Enum clan)
        {
            this.id = incrementDNA();
            this.registryItem = registryObject;
            this.clan = clan;
            this.releaseItem = null;
        }

        /**
         * Post-increment hands back the current counter before advancing it, so the first constant
         * gets 0, not 1.
         */
        private int incrementDNA() {
            return dnaInt++;
        }

        public int getID() { return id; }

        /**
         * Resolves the RegistryObject on every call instead of caching the Item.
         */
        public Item getItem() {
            return registryItem.get();
        }

        public Clan.Enum getClan() { return clan; }

        /**
         * Builds a new one-item stack on each call, so a caller that changes or uses up its stack
         * does not affect other callers. A null registry object yields ItemStack.f_41583_ instead.
         */
        public ItemStack getDNAItem() {
            if (this.registryItem == null) {
                return ItemStack.f_41583_;
            }
            return new ItemStack(registryItem.get());
        }

        /**
         * BASE and the clan constants have a null releaseItem, so only EARTH_RELEASE through
         * WOOD_RELEASE produce a real stack here.
         */
        public ItemStack getReleaseItemStack() {
            if (this.releaseItem == null) {
                return ItemStack.f_41583_;
            }
            return new ItemStack(releaseItem.get());
        }

        /**
         * Clan constants defer to their Clan.Enum for the release stack. BASE and the release
         * constants, whose clan is NONE, get ItemStack.f_41583_, and the null check covers a clan
         * constant built with a null clan.
         */
        public ItemStack getClanReleaseItemStack() {
            if (this.clan == null || this.clan == Clan.Enum.NONE) {
                return ItemStack.f_41583_;
            }
            return this.clan.getReleaseItemStack();
        }
    }

    /**
     * Reverse lookup that scans values() and returns the first constant whose clan matches. Each
     * clan appears once in the list, so the first match is the only one; for example,
     * Clan.Enum.UCHIHA gives UCHIHA_CLAN.
     */
    public static Enum getDNAFromClan(Clan.Enum clan) {
        // NONE is rejected up front because BASE and every release constant hold NONE, so a scan
        // would otherwise return BASE.
        if (clan == null || clan == Clan.Enum.NONE) {
            return null;
        }

        for (Enum dnaData : Enum.values()) {
            if (dnaData.getClan() == clan) {
                return dnaData;
            }
        }

        // When no constant has this clan, callers get null rather than a sentinel constant and
        // must check for it before use.
        return null;
    }
}
