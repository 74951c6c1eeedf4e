/*
 * Keeps the quest definitions in one static map keyed by quest id; init fills it, and get, all and
 * the two random pickers read it. init must run before any lookup, since the map starts empty. It
 * registers four seasonal quests only when the server's local date is in December, then the fixed
 * academy, kill, movement and sage quests. Each definition carries an id, a formatted title, a
 * description, a type, a target count, reward stacks, a further number and a reward callback
 * taking the player. Registering an id again replaces the earlier entry, so a second init call
 * leaves one entry per id.
 */
package net.lannedor.ninshuorigins.common.data.quests;

import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Quests;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

public class QuestRegistry {
    /**
     * A HashMap, so iteration follows key hashing rather than registration order, and the random
     * pickers walk that order.
     */
    private static final Map<String, Quests> QUESTS = new HashMap<>();

    // --------------------
    // Core registry methods
    // --------------------
    public static void register(Quests quest) {
        // Keyed by quest.id; a later quest with the same id silently replaces the earlier one.
        QUESTS.put(quest.id, quest);
    }

    public static Quests get(String id) {
        // Returns null for an id never registered, such as the seasonal ids when init ran outside
        // December.
        return QUESTS.get(id);
    }

    public static Collection<Quests> all() {
        // Returns the map's live values view rather than a copy, so later registrations show up in
        // it.
        return QUESTS.values();
    }

    public static String randomId(RandomSource r) {
        // An empty registry returns null before any draw is made.
        if (QUESTS.isEmpty()) return null;
        // The drawn value is the number of keys to skip. With 5 quests and a draw of 3, the fourth
        // key in map order is returned. A draw at or past the size would fall through to the null
        // from orElse.
        int idx = r.m_188503_(QUESTS.size());
        return QUESTS.keySet().stream().skip(idx).findFirst().orElse(null);
    }

    public static int storyCount() {
        int n = 0;
        for (Quests q : QUESTS.values()) if (q.type == Quests.QuestType.STORY) n++;
        return n;
    }

    @Nullable
    public static String randomStoryId(RandomSource r) {
        int n = storyCount();
        // storyCount is a separate full pass used only for this early null. After init, craftkos
        // is the one STORY quest, so it is what this method returns.
        if (n == 0) return null;
        String pick = null;
        // Single-pass selection without building a list: the k-th story quest met replaces pick
        // when the draw bounded by k comes out 0. If that draw is uniform, each of n story quests
        // ends as the pick with chance 1/n. With three, the third wins with chance 1/3, and the
        // first survives both later draws with chance 1/2 times 2/3, also 1/3.
        int seen = 0;
        for (Quests q : QUESTS.values()) {
            if (q.type != Quests.QuestType.STORY) continue;
            seen++;
            if (r.m_188503_(seen) == 0) pick = q.id;
        }
        return pick;
    }

    // --------------------
    // Helper: Is it December?
    // --------------------
    private static boolean isDecember() {
        // The JVM's default zone makes this the server's local month; any exception reads as not
        // December, which only leaves the seasonal quests out.
        try {
            Month month = LocalDate.now(ZoneId.systemDefault()).getMonth();
            return month == Month.DECEMBER;
        } catch (Exception e) {
            return false;
        }
    }

    // --------------------
    // Quest Initialization
    // --------------------
    public static void init() {
        // ============================================
        // CHRISTMAS SEASONAL QUESTS
        // ============================================
        if (isDecember()) {
            // The month is checked once, inside init, and nothing here removes entries. These four
            // stay registered after December if init ran then, and are absent otherwise.
            register(new Quests(
                    "xmas_open_presents",
                    "§4Present Hunter",
                    "Open 20 Christmas Presents.",
                    Quests.QuestType.SEASONAL,
                    20,
                    List.of(new ItemStack(ModItems.RYO.get(), 10)),
                    10,
                    player -> {
                        CapabilityUtils.handleNinjaXpGain(player, 200);
                        player.m_5661_(
                                Component.m_237113_("§aYou unwrapped the spirit of Christmas!"), true);
                    }
            ));

            register(new Quests(
                    "xmas_make_snowman",
                    "§4Frosty Architect",
                    "Build a Snowman.",
                    Quests.QuestType.SEASONAL,
                    1,
                    List.of(new ItemStack(ModItems.YEN_FIVE.get(), 5)),
                    8,
                    player -> {
                        CapabilityUtils.handleNinjaXpGain(player, 150);
                        player.m_5661_(
                                Component.m_237113_("§bYour snowman watches over the village."), true);
                    }
            ));

            register(new Quests(
                    "xmas_snowball_hits",
                    "§4Snowball Fight!",
                    "Hit 50 entities with snowballs.",
                    Quests.QuestType.SEASONAL,
                    50,
                    List.of(new ItemStack(ModItems.YEN_TEN.get(), 3)),
                    9,
                    player -> {
                        CapabilityUtils.handleNinjaXpGain(player, 175);
                        player.m_5661_(
                                Component.m_237113_("§fYou dominated the snowball battlefield!"), true);
                    }
            ));

            // Its id is the string QuestEvents.onCrafted reports for each gingerbread craft, so 10
            // craft events complete it; the rewards pair 8 YEN_FIVE with 2 gingerbread.
            register(new Quests(
                    "xmas_craft_gingerbread",
                    "§4Gingerbread Chef",
                    "Bake 10 Gingerbread Men.",
                    Quests.QuestType.SEASONAL,
                    10,
                    List.of(
                            new ItemStack(ModItems.YEN_FIVE.get(), 8),
                            new ItemStack(ModItems.GINGERBREAD.get(), 2)
                    ),
                    10,
                    player -> {
                        CapabilityUtils.handleNinjaXpGain(player, 250);
                        player.m_5661_(
                                Component.m_237113_("§6Your gingerbread recipe is legendary!"), true);
                    }
            ));
        }

        // ============================================
        // ACADEMY QUESTS
        // ============================================
        register(new Quests(
                "craftkos",
                "Tools 101 ",
                "Craft a Kunai or Shuriken",
                Quests.QuestType.STORY,
                15,
                List.of(new ItemStack(ModItems.RYO.get(), 4)),
                3,
                player -> {
                    // Grants 15 ninja XP and also 1 through addJPOrSP with the "ninja" argument.
                    CapabilityUtils.handleNinjaXpGain(player, 15);
                    CapabilityUtils.addJPOrSP(player, 1, "ninja");
                }
        ));

        // ============================================
        // KILL QUESTS
        // ============================================
        register(new Quests(
                "kill_zombies_1",
                "Rogue Zombies",
                "Defeat 15 Zombies.",
                Quests.QuestType.KILL,
                15,
                List.of(new ItemStack(ModItems.RYO.get(), 4)),
                3,
                player -> CapabilityUtils.handleNinjaXpGain(player, 15)
        ));

        // Two RYO stacks of 7 and 3, ten in all. Each Leaf kill also advances kill_ninjas_1, so
        // five Leaf kills complete both quests together.
        register(new Quests(
                "kill_ninjas_leaf_1",
                "Leaf Hunter I",
                "Defeat 5 Leaf Ninjas.",
                Quests.QuestType.KILL,
                5,
                List.of(
                        new ItemStack(ModItems.RYO.get(), 7),
                        new ItemStack(ModItems.RYO.get(), 3)
                ),
                5,
                player -> CapabilityUtils.handleNinjaXpGain(player, 100)
        ));

        register(new Quests(
                "kill_ninjas_1",
                "Rogue Hunter I",
                "Defeat 5 Rogue Ninjas.",
                Quests.QuestType.KILL,
                5,
                List.of(
                        new ItemStack(ModItems.RYO.get(), 7),
                        new ItemStack(ModItems.RYO.get(), 3)
                ),
                5,
                player -> CapabilityUtils.handleNinjaXpGain(player, 50)
        ));

        // Counts the same kills as kill_ninjas_1, so it finishes five kills after the first tier.
        register(new Quests(
                "kill_ninjas_2",
                "Rogue Hunter II",
                "Defeat 10 Rogue Ninjas.",
                Quests.QuestType.KILL,
                10,
                List.of(new ItemStack(ModItems.RYO.get(), 7)),
                10,
                player -> CapabilityUtils.handleNinjaXpGain(player, 100)
        ));

        // Fed by every MONSTER-category death credited to a player, for 150 XP.
        register(new Quests(
                "kill_hostiles_50",
                "Night Watch",
                "Defeat 50 hostile mobs.",
                Quests.QuestType.KILL,
                50,
                List.of(new ItemStack(ModItems.RYO.get(), 8)),
                12,
                player -> CapabilityUtils.handleNinjaXpGain(player, 150)
        ));

        // Typed KILL, though its target of 100 counts throws; pays 7 RYO and 50 XP.
        register(new Quests(
                "shuriken",
                "Shuriken Practice",
                "Hit 100 Shuriken Throws",
                Quests.QuestType.KILL,
                100,
                List.of(new ItemStack(ModItems.RYO.get(), 7)),
                8,
                player -> CapabilityUtils.handleNinjaXpGain(player, 50)
        ));

        // ============================================
        // TAIJUTSU / MOVEMENT QUESTS
        // ============================================
        register(new Quests(
                "walk_blocks_300",
                "Light Traveler",
                "Walk 300 blocks.",
                Quests.QuestType.TAIJUTSU,
                300,
                List.of(new ItemStack(ModItems.RYO.get(), 5)),
                6,
                player -> {
                    // Read-modify-write of SpeedStat: the stored value, keyed by the Integer class
                    // name as its type, is cast to int, raised and stored back. The gain per block
                    // grows with each tier: 100 blocks give 150 (1.5 each), 300 give 600 (2),
                    // 1,000 give 2,500 (2.5) and 5,000 give 15,000 (3).
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 600);
                }
        ));

        register(new Quests(
                "walk_blocks_1000",
                "Road Runner",
                "Walk 1,000 blocks.",
                Quests.QuestType.TAIJUTSU,
                1000,
                List.of(new ItemStack(ModItems.RYO.get(), 3)),
                10,
                player -> {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 2500);
                    // Unlike the 100- and 300-block tiers, this one also grants XP.
                    CapabilityUtils.handleNinjaXpGain(player, 200);
                }
        ));

        // Two RYO stacks of 10 and 2, twelve in all.
        register(new Quests(
                "walk_blocks_5000",
                "Marathon Shinobi",
                "Walk 5,000 blocks.",
                Quests.QuestType.TAIJUTSU,
                5000,
                List.of(
                        new ItemStack(ModItems.RYO.get(), 10),
                        new ItemStack(ModItems.RYO.get(), 2)
                ),
                22,
                player -> {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 15000);
                    CapabilityUtils.handleNinjaXpGain(player, 1000);
                }
        ));

        register(new Quests(
                "walk_blocks",
                "Far Traveler (Short)",
                "Walk 100 Blocks.",
                Quests.QuestType.TAIJUTSU,
                100,
                List.of(new ItemStack(ModItems.RYO.get(), 5)),
                4,
                player -> {
                    // Only SpeedStat rises here, by 150, with no XP.
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 150);
                }
        ));

        register(new Quests(
                "dash_training",
                "Swift Learner",
                "Perform 100 dashes.",
                Quests.QuestType.TAIJUTSU,
                100,
                List.of(new ItemStack(ModItems.RYO.get(), 5)),
                6,
                player -> {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    // 100 dashes earn 300 SpeedStat, 3 per dash, plus 25 XP.
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 300);
                    CapabilityUtils.handleNinjaXpGain(player, 25);
                }
        ));
        register(new Quests(
                "punch_wood_lee",
                "Wood Puncher",
                "Punch Wood a 1000 Times.",
                Quests.QuestType.TAIJUTSU,
                1000,
                List.of(
                        new ItemStack(ModItems.RYO.get(), 3),
                        new ItemStack(ModItems.RYO.get(), 2)
                ),
                10,
                player -> {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    int cur = (int) vars.getData("SpeedStat", Integer.class.getName());
                    // 1000 punches earn 1000 SpeedStat and 1000 XP, one of each per punch.
                    vars.setData("SpeedStat", Integer.class.getName(), cur + 1000);
                    CapabilityUtils.handleNinjaXpGain(player, 1000);
                }
        ));


        // ============================================
        // SAGE / SENJUTSU QUESTS
        // ============================================
        register(new Quests(
                "meditation",
                "Meditation Training",
                "Charge Nature Chakra for 5 minutes",
                Quests.QuestType.SAGE,
                300,
                List.of(),
                5,
                player -> {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                    // The Senjutsu gain is a coin toss from the player's random source. When proc
                    // is true, Senjutsu rises by 1 with a green message; otherwise only a gray
                    // message shows.
                    boolean proc = player.m_217043_().m_188499_();
                    if (proc) {
                        int cur = (int) vars.getData("Senjutsu", Integer.class.getName());
                        vars.setData("Senjutsu", Integer.class.getName(), cur + 1);
                        player.m_5661_(
                                Component.m_237113_("§aYour Senjutsu improved! (+1)"), true);
                    } else {
                        player.m_5661_(
                                Component.m_237113_("§7You feel calmer, but no breakthrough this time."), true);
                    }
                    // The 75 XP is granted whether or not the roll succeeds.
                    CapabilityUtils.handleNinjaXpGain(player, 75);
                }
        ));

        // Completed by 100 qualifying melee hits from QuestEvents.onSwordHit, one point per hit.
        register(new Quests(
                "swordswing",
                "Sword Training",
                "Land a hit with your sword 100 times",
                Quests.QuestType.TAIJUTSU,
                100,
                List.of(
                        new ItemStack(ModItems.RYO.get(), 7)
                ),
                10,
                player -> {
                    CapabilityUtils.handleNinjaXpGain(player, 100);
                }
        ));
    }
}
