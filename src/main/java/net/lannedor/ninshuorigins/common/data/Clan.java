/*
 * Defines the playable clans, each pairing an optional release item with a block of starter stats
 * and a list of nature affinities. As each clan is constructed it takes a numeric ID from a
 * counter shared with the outer class. Starter stats reach a player's capability in two ways:
 * apply sets each defined stat outright, while transferStarterStats swaps one clan's contribution
 * for another's and keeps points earned on top. Kenjutsu and taijutsu go through CombatProficiency
 * instead of plain integer keys. The outer class turns IDs back into clans, counts them and picks
 * a random clan other than NONE.
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class Clan {
    /**
     * Constants are constructed in declaration order and each takes the next value of Clan.ID, so
     * NONE is 0, ABURAME 1, AKADO 2 and so on. Inserting, removing or reordering a constant
     * changes the ID of every constant after it, and with it what get(int) returns for that
     * number.
     */
    public enum Enum {
        //  Special
        NONE,

        //  Common Clans
        ABURAME(ModItems.RELEASE_ABURAME, new StarterStats()
                .ninjutsu(25)
                .intelligence(20)
                .wit(15)
                .stamina(10)),
        AKADO(ModItems.RELEASE_AKADO, new StarterStats()
                .ninjutsu(15)
                .genjutsu(20)
                .intelligence(15)
                .wit(15)),
        AKIMICHI(ModItems.RELEASE_AKIMICHI, new StarterStats()
                .taijutsu(35)
                .stamina(40)
                .medical(15)
                .ninjutsu(10)),
        AMAGIRI(ModItems.RELEASE_AMAGIRI, new StarterStats()
                .stamina(10)
                .wit(10)
                .speed(15)
                .kenjutsu(20)
                .ninjutsu(20)),
        CHINOIKE(ModItems.RELEASE_CHINOIKE, new StarterStats()
                .mitejutsu(40)
                .genjutsu(25)
                .ninjutsu(15)
                .wit(10)),
        FUMA(ModItems.RELEASE_FUMA, new StarterStats()
                .shurikenjutsu(40)
                .speed(15)
                .taijutsu(10)
                .wit(10)),
        FUMA_SOUND(ModItems.RELEASE_FUMA_SOUND, new StarterStats()
                .shurikenjutsu(20)
                .speed(20)
                .kinjutsu(15)
                .wit(20)
                .ninjutsu(10)),
        FUNATO(ModItems.RELEASE_FUNATO, new StarterStats()
                .ninjutsu(20)
                .kenjutsu(20)
                .stamina(20)
                .speed(10)),
        HAGOROMO(ModItems.RELEASE_HAGOROMO, new StarterStats()
                .ninjutsu(35)
                .senjutsu(20)
                .intelligence(15)),
        HARUNO(ModItems.RELEASE_HARUNO, new StarterStats()
                .medical(30)
                .taijutsu(15)
                .intelligence(20)
                .ninjutsu(10)),
        HATAKE(ModItems.RELEASE_HATAKE, new StarterStats()
                .ninjutsu(20)
                .kenjutsu(25)
                .intelligence(20)
                .speed(20)),
        HIDAN(ModItems.RELEASE_HIDAN, new StarterStats()
                .kinjutsu(35)
                .stamina(25)
                .taijutsu(25)
                .medical(10)),
        HIRASAKA(ModItems.RELEASE_HIRASAKA, new StarterStats()
                .kinjutsu(35)
                .stamina(25)
                .taijutsu(25)
                .medical(10)),
        HOKI(ModItems.RELEASE_HOKI, new StarterStats()
                .intelligence(35)
                .wit(25)
                .shurikenjutsu(10)
                .speed(10)),
        HOSHIGAKI(ModItems.RELEASE_HOSHIGAKI, new StarterStats()
                .stamina(30)
                .taijutsu(20)
                .kenjutsu(10)
                .ninjutsu(20)),
        HOZUKI(ModItems.RELEASE_HOZUKI, new StarterStats()
                .ninjutsu(30)
                .medical(10)
                .stamina(10)
                .speed(15)),
        HYUGA(ModItems.RELEASE_HYUGA, new StarterStats()
                .mitejutsu(40)
                .taijutsu(35)
                .speed(20)
                .wit(15)),
        IBIKI(ModItems.RELEASE_IBIKI, new StarterStats()
                .intelligence(35)
                .wit(25)
                .shurikenjutsu(10)
                .speed(10)),
        IBURI(ModItems.RELEASE_IBURI, new StarterStats()
                .speed(20)
                .ninjutsu(15)
                .wit(15)
                .stamina(10)),
        INUZUKA(ModItems.RELEASE_INUZUKA, new StarterStats()
                .taijutsu(30)
                .wit(15)
                .stamina(25)
                .speed(20)
                .summoning(10)),
        IZUNO(ModItems.RELEASE_IZUNO, new StarterStats()
                .taijutsu(15)
                .wit(15)
                .speed(20)
                .ninjutsu(10)),
        JASHINIST(ModItems.RELEASE_JASHINIST, new StarterStats()
                .intelligence(35)
                .wit(25)
                .shurikenjutsu(10)
                .speed(10)),
        JUGO(ModItems.RELEASE_JUGO, new StarterStats()
                .senjutsu(35)
                .stamina(25)
                .taijutsu(15)
                .medical(15)),
        KAGETSU(ModItems.RELEASE_KAGETSU, new StarterStats()
                .genjutsu(20)
                .wit(15)
                .ninjutsu(15)
                .kenjutsu(20)),
        KAGUYA(ModItems.RELEASE_KAGUYA, new StarterStats()
                .taijutsu(25)
                .stamina(25)
                .speed(10)
                .medical(10)),
        KAMINARIMON(ModItems.RELEASE_KAMINARIMON, new StarterStats()
                .stamina(15)
                .speed(15)
                .ninjutsu(15)
                .kenjutsu(25)),
        KAMIZURU(ModItems.RELEASE_KAMIZURU, new StarterStats()
                .stamina(10)
                .wit(10)
                .intelligence(15)
                .ninjutsu(25)),
        KARATACHI(ModItems.RELEASE_KARATACHI, new StarterStats()
                .stamina(15)
                .speed(15)
                .ninjutsu(15)
                .kenjutsu(25)),
        KAZAMATSURI(ModItems.RELEASE_KAZAMATSURI, new StarterStats()
                .wit(20)
                .intelligence(25)
                .summoning(10)
                .shurikenjutsu(20)),
        KAZEKAGE(ModItems.RELEASE_KAZEKAGE, new StarterStats()
                .wit(15)
                .intelligence(15)
                .ninjutsu(25)),
        KEDOIN(ModItems.RELEASE_KEDOIN, new StarterStats()
                .genjutsu(15)
                .wit(25)
                .intelligence(20)
                .speed(10)),
        KODON(ModItems.RELEASE_KODON, new StarterStats()
                .kinjutsu(30)
                .medical(15)
                .intelligence(15)
                .ninjutsu(10)),
        KUMANOI(ModItems.RELEASE_KUMANOI, new StarterStats()
                .ninjutsu(20)
                .wit(15)
                .intelligence(15)
                .shurikenjutsu(10)),
        KOHAKU(ModItems.RELEASE_KOHAKU, new StarterStats()
                .ninjutsu(15)
                .kinjutsu(15)
                .stamina(15)
                .medical(10)),
        KURAMA(ModItems.RELEASE_KURAMACLAN, new StarterStats()
                .genjutsu(45)
                .intelligence(20)
                .wit(10)),
        KURONOSU(ModItems.RELEASE_KURONOSU, new StarterStats()
                .ninjutsu(35)
                .stamina(15)
                .speed(10)),
        LEE(ModItems.RELEASE_LEE, new StarterStats()
                .taijutsu(50)
                .stamina(40)
                .speed(25)),
        MITARASHI(ModItems.RELEASE_MITARASHI, new StarterStats()
                .summoning(20)
                .wit(15)
                .ninjutsu(20)
                .speed(10)),
        MOMOCHI(ModItems.RELEASE_MOMOCHI, new StarterStats()
                .summoning(20)
                .wit(15)
                .ninjutsu(20)
                .speed(10)),
        NARA(ModItems.RELEASE_NARA, new StarterStats()
                .wit(30)
                .intelligence(40)
                .ninjutsu(20)),
        NAMIKAZE(ModItems.RELEASE_NAMIKAZE, new StarterStats()
                .wit(30)
                .intelligence(40)
                .ninjutsu(20)),
        ONIKUMA(ModItems.RELEASE_ONIKUMA, new StarterStats()
                .taijutsu(30)
                .stamina(25)
                .speed(10)),
        OTSUTSUKI(ModItems.RELEASE_OTSUTSUKI, new StarterStats()
                .ninjutsu(40)
                .wit(15)
                .intelligence(20)),
        RINHA(ModItems.RELEASE_RINHA, new StarterStats()
                .summoning(20)
                .genjutsu(15)
                .intelligence(15)
                .ninjutsu(10)),
        RYU(ModItems.RELEASE_RYU, new StarterStats()
                .kinjutsu(25)
                .intelligence(15)
                .ninjutsu(10)
                .stamina(10)),
        SABAKU(ModItems.RELEASE_SABAKU, new StarterStats()
                .ninjutsu(25)
                .intelligence(15)
                .wit(15)),
        SENDO(ModItems.RELEASE_SENDO, new StarterStats()
                .ninjutsu(25)
                .wit(15)
                .speed(15)
                .stamina(10)),
        SARUTOBI(ModItems.RELEASE_SARUTOBI, new StarterStats()
                .ninjutsu(30)
                .intelligence(15)),
        SENJU(ModItems.RELEASE_SENJU, new StarterStats()
                .ninjutsu(20)
                .stamina(20)
                .medical(20)
                .senjutsu(10)),
        SHIIN(ModItems.RELEASE_SHIIN, new StarterStats()
                .genjutsu(30)
                .intelligence(20)
                .medical(10)
                .wit(20)),
        SHIMURA(ModItems.RELEASE_SHIMURA, new StarterStats()
                .kinjutsu(20)
                .intelligence(20)
                .ninjutsu(10)
                .wit(25)),
        SHIROGANE(ModItems.RELEASE_SHIROGANE, new StarterStats()
                .intelligence(25)
                .summoning(10)
                .shurikenjutsu(20)
                .wit(15)),
        // No Shiranui release item is registered, so the clan has none (as NONE) rather than another clan's.
        SHIRANUI(null, new StarterStats()
                .intelligence(10)
                .taijutsu(10)
                .shurikenjutsu(20)
                .ninjutsu(10)
                .speed(10)),
        TAKETORI(ModItems.RELEASE_TAKETORI, new StarterStats()
                .taijutsu(30)
                .speed(10)
                .stamina(25)),
        TENRO(ModItems.RELEASE_TENRO, new StarterStats()
                .taijutsu(20)
                .speed(10)
                .ninjutsu(15)
                .stamina(20)),
        TSUCHIGUMO(ModItems.RELEASE_TSUCHIGUMO, new StarterStats()
                .ninjutsu(25)
                .intelligence(10)
                .kinjutsu(20)
                .stamina(10)),
        UCHIHA(ModItems.RELEASE_UCHIHA, new StarterStats()
                .mitejutsu(35)
                .ninjutsu(25)
                .shurikenjutsu(20)
                .intelligence(15)),
        UZUMAKI(ModItems.RELEASE_UZUMAKI, new StarterStats()
                .kinjutsu(35)
                .stamina(25)
                .ninjutsu(20)
                .medical(10)),
        WAGARASHI(ModItems.RELEASE_WAGARASHI, new StarterStats()
                .shurikenjutsu(25)
                .taijutsu(10)
                .wit(20)
                .speed(10)),
        WASABI(ModItems.RELEASE_WASABI, new StarterStats()
                .speed(20)
                .taijutsu(10)
                .wit(20)
                .stamina(10)),
        YAMANAKA(ModItems.RELEASE_YAMANAKA, new StarterStats()
                .genjutsu(20)
                .wit(20)
                .medical(10)
                .intelligence(30)),
        YOIMURA(ModItems.RELEASE_YOIMURA, new StarterStats()
                .ninjutsu(35)
                .stamina(10)),
        YOTA(ModItems.RELEASE_YOTA, new StarterStats()
                .taijutsu(30)
                .ninjutsu(20)
                .speed(20)
                .stamina(25)),
        YOTSUKI(ModItems.RELEASE_YOTSUKI, new StarterStats()
                .taijutsu(30)
                .ninjutsu(20)
                .speed(20)
                .stamina(25)),
        YUKI(ModItems.RELEASE_YUKI, new StarterStats()
                .ninjutsu(25)
                .speed(10)
                .wit(10));

        /**
         * Holds the registry handle rather than the item, which is resolved by get() in
         * getReleaseItemStack. It is null for NONE and SHIRANUI.
         */
        private final RegistryObject<Item> releaseItem;
        /**
         * Never null, because the constructor substitutes an empty StarterStats. getStarterStats
         * hands out this same instance, so calling its setters changes the clan's stats for every
         * later apply and transfer.
         */
        private final StarterStats starterStats;
        /**
         * Not final because the enum's static block assigns it after construction. Clans missing
         * from that block, such as NONE, LEE and NARA, keep this empty list.
         */
        private List<Natures.Enum> affinities = Collections.emptyList();
        private final int ID;

        /**
         * Used by NONE: no release item and a stat block with every stat unset, so apply leaves
         * all plain integer stats untouched.
         */
        Enum() {
            this(null, new StarterStats());
        }

        Enum(RegistryObject<Item> releaseItem) {
            this(releaseItem, new StarterStats());
        }

        Enum(RegistryObject<Item> releaseItem, StarterStats starterStats) {
            this.releaseItem = releaseItem;
            // A null stat block is replaced with an empty one so that apply, transferStarterStats
            // and transferFrom never dereference null.
            this.starterStats = starterStats == null ? new StarterStats() : starterStats;
            // Takes the current Clan.ID and advances it, which is what numbers the constants in
            // declaration order.
            this.ID = this.incrementID();
        }

        static {
            // This block runs after every constant has been constructed, because an enum's own
            // static initializer follows its constants. Each call replaces the clan's whole list,
            // so a second call for the same clan would discard the first.
            Enum.ABURAME.setAffinities(Natures.Enum.EARTH_RELEASE);
            Enum.AKADO.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.AKIMICHI.setAffinities(Natures.Enum.EARTH_RELEASE);
            Enum.AMAGIRI.setAffinities(Natures.Enum.LIGHTNING_RELEASE, Natures.Enum.WATER_RELEASE);
            Enum.CHINOIKE.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.FUMA.setAffinities(Natures.Enum.WIND_RELEASE);
            Enum.FUMA_SOUND.setAffinities(Natures.Enum.WIND_RELEASE);
            Enum.FUNATO.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.HATAKE.setAffinities(Natures.Enum.LIGHTNING_RELEASE);
            Enum.HAGOROMO.setAffinities(Natures.Enum.FIRE_RELEASE, Natures.Enum.LIGHTNING_RELEASE);
            Enum.HARUNO.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.HIDAN.setAffinities(Natures.Enum.FIRE_RELEASE);
            Enum.OTSUTSUKI.setAffinities(
                    Natures.Enum.FIRE_RELEASE,
                    Natures.Enum.WIND_RELEASE,
                    Natures.Enum.LIGHTNING_RELEASE,
                    Natures.Enum.EARTH_RELEASE,
                    Natures.Enum.WATER_RELEASE
            );
            Enum.SARUTOBI.setAffinities(Natures.Enum.FIRE_RELEASE, Natures.Enum.EARTH_RELEASE);
            Enum.RINHA.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.SENJU.setAffinities(Natures.Enum.EARTH_RELEASE, Natures.Enum.WATER_RELEASE);
            Enum.UCHIHA.setAffinities(Natures.Enum.FIRE_RELEASE);
            Enum.HOZUKI.setAffinities(Natures.Enum.WATER_RELEASE);
            Enum.YUKI.setAffinities(Natures.Enum.WATER_RELEASE, Natures.Enum.WIND_RELEASE);
        }

        /**
         * List.of copies the varargs into an unmodifiable list and throws on a null element. A
         * call with no arguments leaves the clan with an empty list. The method is public, so a
         * later call changes the shared constant for everyone.
         */
        public void setAffinities(Natures.Enum... affinities) {
            this.affinities = List.of(affinities);
        }

        /**
         * Each call with a release item builds a new stack from the registered item, so callers
         * may change it. The null check is the only path that does not resolve the registry
         * handle.
         */
        public ItemStack getReleaseItemStack() {
            // NONE and SHIRANUI are built without a release item, so they yield ItemStack.f_41583_ instead of
            // calling get() on null.
            return releaseItem == null ? ItemStack.f_41583_ : new ItemStack(releaseItem.get());
        }

        /**
         * Returns the stored list itself. Both the empty default and List.of results are
         * unmodifiable, so a caller that needs to change it must copy it first.
         */
        public List<Natures.Enum> getAffinities() {
            return affinities;
        }

        public StarterStats getStarterStats() {
            return starterStats;
        }

        /**
         * Overwrites each stat this clan defines with its starter value, discarding whatever the
         * player had. Plain integer stats the clan leaves unset keep their current value, and a
         * null capability does nothing.
         */
        public void applyStarterStats(Player_Capability.PlayerVariables capability) {
            if (capability == null) return;
            starterStats.apply(capability);
        }

        /**
         * Replaces the old clan's starter contribution with this clan's while keeping any points
         * the player gained beyond it (see adjustInt). The capability null check here is what
         * protects transferFrom, which does not test it itself.
         */
        public void transferStarterStats(Player_Capability.PlayerVariables capability, Clan.Enum previousClan) {
            if (capability == null) return;
            // With no previous clan, a fresh StarterStats with every value at -1 is used. Every
            // old contribution then counts as 0 and this clan's values are simply added to the
            // current stats.
            StarterStats previousStats = previousClan == null ? new StarterStats() : previousClan.starterStats;
            starterStats.transferFrom(capability, previousStats);
        }

        public int incrementID() { return Clan.ID++; }
        public int getID() { return this.ID; }
    }

    /**
     * A builder-style set of starter values, one per stat, where -1 means the clan does not set
     * that stat. The setters mutate and return this instance so the enum constants can chain them.
     */
    public static class StarterStats {
        /**
         * Every stat starts at -1: setInt skips negatives and adjustInt counts them as a
         * contribution of 0.
         */
        private int ninjutsu = -1;
        private int medical = -1;
        private int genjutsu = -1;
        private int kenjutsu = -1;
        private int shurikenjutsu = -1;
        private int summoning = -1;
        private int intelligence = -1;
        private int taijutsu = -1;
        private int kinjutsu = -1;
        private int mitejutsu = -1;
        private int senjutsu = -1;
        private int wit = -1;
        private int speed = -1;
        private int stamina = -1;

        /**
         * No range check: any int is stored, and for the plain integer stats a negative value
         * behaves exactly like unset.
         */
        public StarterStats ninjutsu(int value) { this.ninjutsu = value; return this; }
        public StarterStats medical(int value) { this.medical = value; return this; }
        public StarterStats genjutsu(int value) { this.genjutsu = value; return this; }
        public StarterStats kenjutsu(int value) { this.kenjutsu = value; return this; }
        public StarterStats shurikenjutsu(int value) { this.shurikenjutsu = value; return this; }
        public StarterStats summoning(int value) { this.summoning = value; return this; }
        public StarterStats intelligence(int value) { this.intelligence = value; return this; }
        public StarterStats taijutsu(int value) { this.taijutsu = value; return this; }
        public StarterStats kinjutsu(int value) { this.kinjutsu = value; return this; }
        public StarterStats mitejutsu(int value) { this.mitejutsu = value; return this; }
        public StarterStats senjutsu(int value) { this.senjutsu = value; return this; }
        public StarterStats wit(int value) { this.wit = value; return this; }
        public StarterStats speed(int value) { this.speed = value; return this; }
        public StarterStats stamina(int value) { this.stamina = value; return this; }

        public void apply(Player_Capability.PlayerVariables capability) {
            if (capability == null) return;

            // These key strings must stay identical to the ones in transferFrom, since both
            // methods read and write the same capability entries. Speed and stamina, for example,
            // live under SpeedStat and StaminaStat.
            setInt(capability, "Ninjutsu", ninjutsu);
            setInt(capability, "Medical", medical);
            setInt(capability, "Genjutsu", genjutsu);
            // Kenjutsu is handed to CombatProficiency with the raw value, including -1 when unset,
            // instead of being stored under a plain key; taijutsu below works the same way.
            CombatProficiency.setOverallLevel(capability, CombatProficiency.Discipline.KENJUTSU, kenjutsu);
            setInt(capability, "Shurikenjutsu", shurikenjutsu);
            setInt(capability, "Summoning", summoning);
            setInt(capability, "Intelligence", intelligence);
            CombatProficiency.setOverallLevel(capability, CombatProficiency.Discipline.TAIJUTSU, taijutsu);
            setInt(capability, "Kinjutsu", kinjutsu);
            setInt(capability, "Mitejutsu", mitejutsu);
            setInt(capability, "Senjutsu", senjutsu);
            setInt(capability, "Wit", wit);
            setInt(capability, "SpeedStat", speed);
            setInt(capability, "StaminaStat", stamina);
        }

        /**
         * Expects a non-null capability and previousStats. Its only caller, transferStarterStats,
         * guarantees both.
         */
        private void transferFrom(Player_Capability.PlayerVariables capability, StarterStats previousStats) {
            // Each call pairs the old clan's value with this clan's value for the same stat, so
            // the order previous then next must be kept.
            adjustInt(capability, "Ninjutsu", previousStats.ninjutsu, ninjutsu);
            adjustInt(capability, "Medical", previousStats.medical, medical);
            adjustInt(capability, "Genjutsu", previousStats.genjutsu, genjutsu);
            // Kenjutsu and taijutsu contributions are moved by CombatProficiency, which receives
            // both raw values, including -1 when unset.
            CombatProficiency.transferStarterContribution(
                    capability,
                    CombatProficiency.Discipline.KENJUTSU,
                    previousStats.kenjutsu,
                    kenjutsu
            );
            adjustInt(capability, "Shurikenjutsu", previousStats.shurikenjutsu, shurikenjutsu);
            adjustInt(capability, "Summoning", previousStats.summoning, summoning);
            adjustInt(capability, "Intelligence", previousStats.intelligence, intelligence);
            CombatProficiency.transferStarterContribution(
                    capability,
                    CombatProficiency.Discipline.TAIJUTSU,
                    previousStats.taijutsu,
                    taijutsu
            );
            adjustInt(capability, "Kinjutsu", previousStats.kinjutsu, kinjutsu);
            adjustInt(capability, "Mitejutsu", previousStats.mitejutsu, mitejutsu);
            adjustInt(capability, "Senjutsu", previousStats.senjutsu, senjutsu);
            adjustInt(capability, "Wit", previousStats.wit, wit);
            adjustInt(capability, "SpeedStat", previousStats.speed, speed);
            adjustInt(capability, "StaminaStat", previousStats.stamina, stamina);
        }

        /**
         * Treats the stored value as the old clan's starter value plus whatever was earned since.
         * It removes the old contribution, adds the new one and clamps the result at 0. For
         * example, Ninjutsu 40 moving from ABURAME (25) to UCHIHA (25) stays at 40. Medical 5
         * moving from AKIMICHI (15) to UCHIHA (unset) gives max(0, 5 - 15 + 0) = 0.
         */
        private static void adjustInt(Player_Capability.PlayerVariables capability, String key, int previousValue, int nextValue) {
            Object current = capability.getData(key, Integer.class.getName());
            // A missing or non-numeric entry is read as 0 rather than causing a failure.
            int currentValue = current instanceof Number number ? number.intValue() : 0;
            // Unset stats (-1) become a contribution of 0 on both sides, so a stat only one of the
            // two clans defines is purely removed or purely added.
            int previousContribution = Math.max(0, previousValue);
            int nextContribution = Math.max(0, nextValue);
            // The outer clamp keeps a stat from going negative when the player holds less than the
            // old clan granted.
            capability.setData(key, Integer.class.getName(), Math.max(0, currentValue - previousContribution + nextContribution));
        }

        /**
         * Only non-negative values are written, so an unset stat leaves the capability entry
         * exactly as it was, while 0 is written.
         */
        private static void setInt(Player_Capability.PlayerVariables capability, String key, int value) {
            if (value >= 0) {
                capability.setData(key, Integer.class.getName(), value);
            }
        }
    }

    /**
     * Counter shared with the enum constructor. It starts at 0 and, once Clan.Enum is loaded,
     * equals the number of constants.
     */
    public static int ID = 0;

    /**
     * Scans every constant in turn. It returns null for any number that is no constant's ID, such
     * as a negative one or one at or above getCount(), so callers must handle null.
     */
    public static Enum get(int ID) {
        for (Clan.Enum data : Clan.Enum.values()) {
            if (ID == data.getID())
                return data;
        }

        return null;
    }

    /**
     * Returns one more than the highest ID, since IDs run from 0 without gaps.
     */
    public static int getCount() {
        Clan.Enum.values(); // loads the constants so ID holds their final count
        return Clan.ID;
    }

    /**
     * Random.nextInt(origin, bound) includes 1 and excludes getCount(), so the result is any ID
     * except 0, and NONE is never chosen. A new Random is created on every call.
     */
    public static int getRandomInt() {
        return new Random().nextInt(1, Clan.getCount());
    }

    /**
     * Uses the same scan as get(int) to turn the drawn ID into a constant, so every clan except
     * NONE is equally likely.
     */
    public static Enum getRandom() {
        int ID = Clan.getRandomInt();
        for (Clan.Enum data : Clan.Enum.values()) {
            if (ID == data.getID())
                return data;
        }

        return null;
    }
}
