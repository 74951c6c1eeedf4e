/*
 * Adds a server command, /stat, with view, get, set, add and toggle subcommands that read and edit
 * one player's stored variables. Every handler runs its work through withVars, which does nothing
 * and makes the handler return 0 when the player lacks the PlayerVariables capability. Otherwise
 * the handler returns 1, even after it has replied with an error. getDef looks up each stat's type
 * name and default value in Player_Capability.default_Data. Writes call setData, then
 * refreshCombatAggregate, then sync. Combat keys follow extra rules: discipline totals are
 * computed, derived keys are read-only, and substat levels and XP are range-checked.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;

/**
 * The subscriber annotation hooks the static registerCommand method onto the event bus, so no
 * instance of this class is ever created.
 */
@Mod.EventBusSubscriber
public class StatCommand {

    /**
     * A sentinel whose identity is compared with == so that parseValue can report a failed parse
     * apart from every real value, including false and 0.
     */
    private static final Object INVALID = new Object();

    /**
     * Builds the whole command tree in one register call, with one branch per subcommand and the
     * arguments nested in the order they are typed.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requirement sits on the root node, so it guards every subcommand below it.
        event.getDispatcher().register(
                Commands.m_82127_("stat")
                        .requires(src -> src.m_6761_(2))

                        // /stat view <player>
                        .then(Commands.m_82127_("view")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> view(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player")
                                        ))))

                        // /stat get <player> <stat>
                        .then(Commands.m_82127_("get")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                                    // stat is a single-word argument, so a key can never
                                                    // contain spaces.
                                                    String key = StringArgumentType.getString(ctx, "stat");
                                                    return get(ctx.getSource(), player, key);
                                                }))))

                        // /stat set <player> <stat> <value>
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .then(Commands.m_82129_("value", StringArgumentType.greedyString())
                                                        .executes(ctx -> {
                                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                                            String key = StringArgumentType.getString(ctx, "stat");
                                                            // value is a greedy string, so String stats can hold
                                                            // spaces. For String stats parseValue returns its
                                                            // input unchanged, so this trim is the only one they
                                                            // get.
                                                            String raw = StringArgumentType.getString(ctx, "value").trim();
                                                            return set(ctx.getSource(), player, key, raw);
                                                        })))))

                        // /stat add <player> <stat> <amount>
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg())
                                                        .executes(ctx -> {
                                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                                            String key = StringArgumentType.getString(ctx, "stat");
                                                            // Brigadier already parses amount as a double, so
                                                            // add gets a number for every stat type and converts
                                                            // it itself.
                                                            double amt = DoubleArgumentType.getDouble(ctx, "amount");
                                                            return add(ctx.getSource(), player, key, amt);
                                                        })))))

                        // /stat toggle <player> <stat>
                        .then(Commands.m_82127_("toggle")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                                    String key = StringArgumentType.getString(ctx, "stat");
                                                    return toggle(ctx.getSource(), player, key);
                                                })))));
    }

    /**
     * Returns true only if the capability is present and the action has run. A true result says
     * nothing about whether the action reported an error.
     */
    private static boolean withVars(ServerPlayer player, Consumer<Player_Capability.PlayerVariables> action) {
        return player.getCapability(Player_Capability.PLAYER_VARIABLES)
                .map(vars -> {
                    action.accept(vars);
                    return true;
                })
                .orElse(false);
    }

    /**
     * Prints a fixed, grouped list of keys. print skips any key that is missing from default_Data,
     * so a renamed stat simply disappears from the output.
     */
    private static int view(CommandSourceStack src, ServerPlayer player) {
        boolean ok = withVars(player, v -> {
            msg(src, "§6===== Stats for " + player.m_7755_().getString() + " =====");

            msg(src, "§eCore:");
            print(src, v, "NinjaLevel");
            print(src, v, "Ryo");
            print(src, v, "SP");
            print(src, v, "JP");
            print(src, v, "MP");
            print(src, v, "Chakra");
            print(src, v, "MaxChakra");
            print(src, v, "Stamina");
            print(src, v, "MaxStamina");
            print(src, v, "Kills");
            print(src, v, "Deaths");

            msg(src, "§eSkill Levels:");
            print(src, v, "Ninjutsu");
            print(src, v, "Genjutsu");
            // Taijutsu and Kenjutsu are shown as a computed overall level plus one line per
            // substat, not as a stored raw value.
            printCombat(src, v, CombatProficiency.Discipline.TAIJUTSU);
            printCombatSubstats(src, v, CombatProficiency.Discipline.TAIJUTSU);
            printCombat(src, v, CombatProficiency.Discipline.KENJUTSU);
            printCombatSubstats(src, v, CombatProficiency.Discipline.KENJUTSU);
            print(src, v, "Shurikenjutsu");
            print(src, v, "Summoning");
            print(src, v, "Medical");
            print(src, v, "Kinjutsu");
            print(src, v, "Senjutsu");
            print(src, v, "Mitejutsu");
            print(src, v, "StaminaStat");
            print(src, v, "SpeedStat");
            print(src, v, "Intelligence");
            print(src, v, "Wit");

            msg(src, "§eXP:");
            print(src, v, "TaijutsuXp");
            print(src, v, "KenjutsuXp");
            print(src, v, "NinjaXp");
            print(src, v, "SummoningXp");
            print(src, v, "WitXp");

            msg(src, "§eUnlocked Jutsu:");
            print(src, v, "Unlocked_Fire_Jutsu");
            print(src, v, "Unlocked_Water_Jutsu");
            print(src, v, "Unlocked_Earth_Jutsu");
            print(src, v, "Unlocked_Wind_Jutsu");
            print(src, v, "Unlocked_Lightning_Jutsu");
            print(src, v, "Unlocked_Uchiha_Jutsu");
            print(src, v, "Unlocked_Hatake_Jutsu");
            print(src, v, "Unlocked_Shikotsumyaku_Jutsu");
            print(src, v, "Unlocked_Explosion_Jutsu");
            print(src, v, "Unlocked_Crystal_Jutsu");
            print(src, v, "Unlocked_Ice_Jutsu");
            print(src, v, "Unlocked_Dust_Jutsu");
            print(src, v, "Unlocked_Magnet_Jutsu");
            print(src, v, "Unlocked_Wood_Jutsu");
            print(src, v, "Unlocked_Ryuzetsu_Jutsu");
            print(src, v, "Unlocked_Rinha_Jutsu");
            print(src, v, "Unlocked_SakonUkon_Jutsu");
            print(src, v, "Unlocked_Shion_Jutsu");

            msg(src, "§eOther:");
            print(src, v, "Nature_Proficiencies");
            print(src, v, "KG");
            print(src, v, "Clan");
            print(src, v, "Village");
            print(src, v, "Affiliation");
            print(src, v, "Jin");
            print(src, v, "JinMastery");
            print(src, v, "JinBond");
            print(src, v, "Gates");
            print(src, v, "Sage_Mode");
            print(src, v, "Sage_Mode_Type");
            print(src, v, "Dojutsu_Active");
        });

        // ok is false only when the capability is missing, so an unknown or unprintable stat still
        // returns 1.
        if (!ok) msg(src, "§cPlayerVariables capability missing.");
        return ok ? 1 : 0;
    }

    /**
     * The key must exist in default_Data even for combat totals, because the getDef check runs
     * before the aggregate check.
     */
    private static int get(CommandSourceStack src, ServerPlayer player, String key) {
        boolean ok = withVars(player, v -> {
            StatDef def = getDef(key);
            if (def == null) {
                msg(src, "§cUnknown stat: " + key);
                return;
            }

            // Discipline level keys print the computed overall progress, not the value stored
            // under the key.
            CombatProficiency.Discipline aggregate = aggregateDiscipline(key);
            if (aggregate != null) {
                printCombat(src, v, aggregate);
                return;
            }

            // safeGet falls back to the declared default, so a stat that was never set shows its
            // default value instead of failing.
            Object value = safeGet(v, key, def.type);
            msg(src, "§e" + key + " §7(" + simpleType(def.type) + ") §f= §a" + value);
        });

        if (!ok) msg(src, "§cPlayerVariables capability missing.");
        return ok ? 1 : 0;
    }

    /**
     * The checks run in this order: unknown key, parse, discipline total, derived key, substat
     * bounds. Nothing is written until every check has passed.
     */
    private static int set(CommandSourceStack src, ServerPlayer player, String key, String raw) {
        boolean ok = withVars(player, v -> {
            StatDef def = getDef(key);
            if (def == null) {
                msg(src, "§cUnknown stat: " + key);
                return;
            }

            // Parsing comes before the combat checks, so a discipline total must first parse as
            // its key's declared type.
            Object parsed = parseValue(raw, def.type);
            if (parsed == INVALID) {
                msg(src, "§cWrong value type for " + key + ".");
                msg(src, "§7Expected: §e" + simpleType(def.type) + "§7, got: §f" + raw);
                return;
            }

            CombatProficiency.Discipline aggregate = aggregateDiscipline(key);
            if (aggregate != null) {
                // intValue truncates, so a Double-typed value of 12.7 becomes level 12.
                int requestedLevel = ((Number) parsed).intValue();
                if (!isSupportedCombatLevel(requestedLevel)) {
                    msg(src, "§cCombat mastery levels must be between 0 and 1000000.");
                    return;
                }

                // Hands the whole level to CombatProficiency instead of storing it under the key,
                // then syncs right away.
                CombatProficiency.setOverallLevel(v, aggregate, requestedLevel);
                v.sync(player);
                msg(src, "§aSet all " + key + " substats to level " + requestedLevel + ".");
                return;
            }

            // Aggregate keys have already returned above, so this check only catches each
            // discipline's XP key and exact-level key.
            if (isDerivedCombatKey(key)) {
                msg(src, "§c" + key + " is derived from the four combat substats.");
                return;
            }

            // For example, 1000001 or -1 is rejected here before any write.
            if (isCombatSubstatLevelKey(key) && !isSupportedCombatLevel(((Number) parsed).intValue())) {
                msg(src, "§cCombat substat levels must be between 0 and 1000000.");
                return;
            }
            // Only negative XP is checked here. Integer parsing has already capped the value at
            // int range.
            if (isCombatSubstatXpKey(key) && ((Number) parsed).intValue() < 0) {
                msg(src, "§cCombat substat XP cannot be negative.");
                return;
            }

            // Write, then refresh the discipline total, then sync. This order means any change the
            // refresh makes is part of what sync sends.
            v.setData(key, def.type, parsed);
            refreshCombatAggregate(v, key);
            v.sync(player);

            // The reply shows the parsed value, not the raw text, so "TRUE" is shown as true.
            msg(src, "§aSet " + player.m_7755_().getString() + "'s " + key + " = " + parsed);
        });

        if (!ok) msg(src, "§cPlayerVariables capability missing.");
        return ok ? 1 : 0;
    }

    /**
     * Only numeric stats can be changed. Integer and Long targets round amount to the nearest
     * whole number, Double adds it as is, and Float narrows it to float first.
     */
    private static int add(CommandSourceStack src, ServerPlayer player, String key, double amount) {
        boolean ok = withVars(player, v -> {
            StatDef def = getDef(key);
            if (def == null) {
                msg(src, "§cUnknown stat: " + key);
                return;
            }

            // Discipline totals and derived keys can't be added to directly; only the four substat
            // tracks can.
            if (aggregateDiscipline(key) != null || isDerivedCombatKey(key)) {
                msg(src, "§c" + key + " is derived. Add to an individual Power, Form, Footwork, or Conditioning track instead.");
                return;
            }

            // If there is no stored value, current is the default. A non-number default then
            // counts as 0 in the branches below.
            Object current = safeGet(v, key, def.type);

            // Math.round returns a long, so the sum is worked out in long. For example, old 10
            // with amount 2.5 gives 13, and with -2.5 gives 8.
            if (Integer.class.getName().equals(def.type)) {
                int old = current instanceof Number n ? n.intValue() : 0;
                long nextLong;
                try {
                    // addExact throws only if the long sum overflows. For example, amount 1e19
                    // rounds to Long.MAX_VALUE, and adding any positive old value throws.
                    nextLong = Math.addExact(old, Math.round(amount));
                } catch (ArithmeticException overflow) {
                    msg(src, "§cThat change is outside the supported numeric range.");
                    return;
                }
                // Catches sums that fit a long but not an int. For example, 2147483000 + 1000 =
                // 2147484000 is rejected.
                if (nextLong < Integer.MIN_VALUE || nextLong > Integer.MAX_VALUE) {
                    msg(src, "§cThat change is outside the supported numeric range.");
                    return;
                }
                // Substat levels must stay within 0 to 1,000,000, the same bounds set uses, so
                // 999990 + 20 is refused.
                if (isCombatSubstatLevelKey(key) && (nextLong < 0 || nextLong > 1_000_000L)) {
                    msg(src, "§cCombat substat levels must remain between 0 and 1000000.");
                    return;
                }
                // For example, XP 50 plus -80 gives -30, which is refused, and the stored value
                // stays unchanged.
                if (isCombatSubstatXpKey(key) && (nextLong < 0 || nextLong > Integer.MAX_VALUE)) {
                    msg(src, "§cCombat substat XP must remain between 0 and 2147483647.");
                    return;
                }
                // The range checks above guarantee this narrowing cast keeps the exact value.
                int next = (int) nextLong;
                v.setData(key, def.type, next);
                refreshCombatAggregate(v, key);
                v.sync(player);
                msg(src, "§aUpdated " + key + ": " + old + " -> " + next);
                return;
            }

            // Double stats add amount directly, with no range check.
            if (Double.class.getName().equals(def.type)) {
                double old = current instanceof Number n ? n.doubleValue() : 0.0;
                double next = old + amount;
                v.setData(key, def.type, next);
                refreshCombatAggregate(v, key);
                v.sync(player);
                msg(src, "§aUpdated " + key + ": " + old + " -> " + next);
                return;
            }

            // amount is cast to float before adding, so it can lose precision beyond what float
            // holds.
            if (Float.class.getName().equals(def.type)) {
                float old = current instanceof Number n ? n.floatValue() : 0f;
                float next = old + (float) amount;
                v.setData(key, def.type, next);
                refreshCombatAggregate(v, key);
                v.sync(player);
                msg(src, "§aUpdated " + key + ": " + old + " -> " + next);
                return;
            }

            // Long stats round like ints, so 2.5 adds 3, but they skip the range checks done for
            // int.
            if (Long.class.getName().equals(def.type)) {
                long old = current instanceof Number n ? n.longValue() : 0L;
                long next = old + Math.round(amount);
                v.setData(key, def.type, next);
                refreshCombatAggregate(v, key);
                v.sync(player);
                msg(src, "§aUpdated " + key + ": " + old + " -> " + next);
                return;
            }

            // Reached for Boolean, String, CompoundTag and any other declared type.
            msg(src, "§cadd only works for int/double/float/long stats.");
            msg(src, "§7" + key + " is " + simpleType(def.type));
        });

        if (!ok) msg(src, "§cPlayerVariables capability missing.");
        return ok ? 1 : 0;
    }

    /**
     * Only works on Boolean stats. Unlike set and add, it never refreshes combat totals.
     */
    private static int toggle(CommandSourceStack src, ServerPlayer player, String key) {
        boolean ok = withVars(player, v -> {
            StatDef def = getDef(key);
            if (def == null) {
                msg(src, "§cUnknown stat: " + key);
                return;
            }

            if (!Boolean.class.getName().equals(def.type)) {
                msg(src, "§cToggle only works for boolean stats.");
                msg(src, "§7" + key + " is " + simpleType(def.type));
                return;
            }

            // Anything other than Boolean.TRUE, including null or a non-Boolean value, counts as
            // false, so the first toggle stores true.
            boolean old = Boolean.TRUE.equals(safeGet(v, key, def.type));
            boolean next = !old;
            v.setData(key, def.type, next);
            v.sync(player);

            msg(src, "§aToggled " + key + ": " + old + " -> " + next);
        });

        if (!ok) msg(src, "§cPlayerVariables capability missing.");
        return ok ? 1 : 0;
    }

    /**
     * Quietly skips keys without a definition. Blank strings show as "None" so an empty value is
     * still visible.
     */
    private static void print(CommandSourceStack src, Player_Capability.PlayerVariables v, String key) {
        StatDef def = getDef(key);
        if (def == null) return;

        Object value = safeGet(v, key, def.type);
        if (value instanceof String s && s.isBlank()) {
            value = "None";
        }

        msg(src, "§7- §f" + key + ": §a" + value);
    }

    /**
     * Shows the exact overall level next to the whole-number level that CombatProficiency also
     * reports.
     */
    private static void printCombat(CommandSourceStack src, Player_Capability.PlayerVariables vars,
                                    CombatProficiency.Discipline discipline) {
        CombatProficiency.OverallProgress overall = CombatProficiency.getOverallProgress(vars, discipline);
        msg(src, "§7- §f" + discipline.levelKey() + ": §a" + formatCombatLevel(overall.exactLevel())
                + " §8(legacy floor " + overall.level() + ")");
    }

    private static void printCombatSubstats(CommandSourceStack src, Player_Capability.PlayerVariables vars,
                                            CombatProficiency.Discipline discipline) {
        // Prints one line for each Substat constant, in declaration order, with its level and XP
        // out of maxXp.
        for (CombatProficiency.Substat substat : CombatProficiency.Substat.values()) {
            CombatProficiency.Progress progress = CombatProficiency.getSubstatProgress(vars, discipline, substat);
            msg(src, "§8  • §f" + substat.name() + ": §aLv " + progress.level()
                    + " §7(" + progress.xp() + "/" + progress.maxXp() + " XP)");
        }
    }

    /**
     * Whole numbers print with no decimals, exact halves with one decimal, and all other values
     * with two. For example, 12.0 gives "12", 12.5 gives "12.5", and 12.333 gives "12.33".
     */
    private static String formatCombatLevel(double level) {
        if (level == Math.rint(level)) {
            return Integer.toString((int) level);
        }
        if (level * 2d == Math.rint(level * 2d)) {
            // Locale.ROOT keeps the decimal point as a dot whatever the server's locale.
            return String.format(Locale.ROOT, "%.1f", level);
        }
        return String.format(Locale.ROOT, "%.2f", level);
    }

    /**
     * Only the TAIJUTSU and KENJUTSU level keys count as discipline totals. Every other key
     * returns null.
     */
    private static CombatProficiency.Discipline aggregateDiscipline(String key) {
        if (CombatProficiency.Discipline.TAIJUTSU.levelKey().equals(key)) {
            return CombatProficiency.Discipline.TAIJUTSU;
        }
        if (CombatProficiency.Discipline.KENJUTSU.levelKey().equals(key)) {
            return CombatProficiency.Discipline.KENJUTSU;
        }
        return null;
    }

    /**
     * Checks every Discipline constant, not just the two handled by aggregateDiscipline.
     */
    private static boolean isDerivedCombatKey(String key) {
        for (CombatProficiency.Discipline discipline : CombatProficiency.Discipline.values()) {
            if (discipline.xpKey().equals(key) || discipline.exactLevelKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCombatSubstatLevelKey(String key) {
        return isCombatSubstatKey(key, false);
    }

    private static boolean isCombatSubstatXpKey(String key) {
        return isCombatSubstatKey(key, true);
    }

    /**
     * Scans every discipline and substat pair, and the flag picks the key family to match. For
     * example, with xpKey true only substatXpKey names match.
     */
    private static boolean isCombatSubstatKey(String key, boolean xpKey) {
        for (CombatProficiency.Discipline discipline : CombatProficiency.Discipline.values()) {
            for (CombatProficiency.Substat substat : CombatProficiency.Substat.values()) {
                String candidate = xpKey
                        ? discipline.substatXpKey(substat)
                        : discipline.substatLevelKey(substat);
                if (candidate.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both bounds are inclusive, so 0 and 1,000,000 are accepted.
     */
    private static boolean isSupportedCombatLevel(int level) {
        return level >= 0 && level <= 1_000_000;
    }

    /**
     * Finds the one discipline that owns a substat level or XP key, refreshes only that
     * discipline, and stops. Keys that aren't combat keys do nothing here.
     */
    private static void refreshCombatAggregate(Player_Capability.PlayerVariables vars, String key) {
        for (CombatProficiency.Discipline discipline : CombatProficiency.Discipline.values()) {
            for (CombatProficiency.Substat substat : CombatProficiency.Substat.values()) {
                if (discipline.substatLevelKey(substat).equals(key)
                        || discipline.substatXpKey(substat).equals(key)) {
                    CombatProficiency.refreshOverall(vars, discipline);
                    return;
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or its "Type" entry isn't a String. The default value
     * can itself be null.
     */
    private static StatDef getDef(String key) {
        HashMap<String, Object> map = Player_Capability.default_Data.get(key);
        if (map == null) return null;

        Object typeObj = map.get("Type");
        Object defaultObj = map.get("Default_Value");

        if (typeObj instanceof String type) {
            return new StatDef(type, defaultObj);
        }
        return null;
    }

    /**
     * Any Throwable from getData, or a null result, falls back to the declared default. It returns
     * null only when the key has no definition.
     */
    private static Object safeGet(Player_Capability.PlayerVariables v, String key, String type) {
        try {
            Object value = v.getData(key, type);
            if (value != null) return value;
        } catch (Throwable ignored) {
        }

        StatDef def = getDef(key);
        return def != null ? def.defaultValue : null;
    }

    /**
     * Turns raw text into a boxed value of the declared type, or INVALID. Type names are fully
     * qualified class names, matched by comparing strings.
     */
    private static Object parseValue(String raw, String type) {
        try {
            String s = raw.trim();

            if (Integer.class.getName().equals(type)) {
                // Rejects any decimal point outright, so "5.0" is invalid for an Integer stat.
                if (s.contains(".")) return INVALID;
                // Bad text such as "abc", or a value out of int range such as "3000000000",
                // throws. The catch below turns that into INVALID.
                return Integer.parseInt(s);
            }

            if (Double.class.getName().equals(type)) {
                return Double.parseDouble(s);
            }

            if (Float.class.getName().equals(type)) {
                return Float.parseFloat(s);
            }

            if (Long.class.getName().equals(type)) {
                if (s.contains(".")) return INVALID;
                return Long.parseLong(s);
            }

            if (Boolean.class.getName().equals(type)) {
                String lower = s.toLowerCase(Locale.ROOT);
                // Case doesn't matter, but only the exact words true and false are accepted, so
                // "yes" or "1" is invalid.
                if (!lower.equals("true") && !lower.equals("false")) return INVALID;
                return Boolean.parseBoolean(lower);
            }

            if (String.class.getName().equals(type)) {
                // Returns raw, not the trimmed s.
                return raw;
            }

            // CompoundTag values and unknown type names can't be set from text.
            if (CompoundTag.class.getName().equals(type)) {
                return INVALID;
            }

            return INVALID;
        } catch (Exception e) {
            return INVALID;
        }
    }

    /**
     * Strips the package from a class name, so "java.lang.Integer" becomes "Integer". A null type
     * shows as "unknown".
     */
    private static String simpleType(String type) {
        if (type == null) return "unknown";
        int idx = type.lastIndexOf('.');
        return idx >= 0 ? type.substring(idx + 1) : type;
    }

    /**
     * Every reply, including errors, goes back to the command source as one line of text.
     */
    private static void msg(CommandSourceStack src, String text) {
        src.m_288197_(() -> Component.m_237113_(text), false);
    }

    /**
     * type holds a fully qualified class name, and defaultValue is the raw default from
     * default_Data, which can be null.
     */
    private record StatDef(String type, Object defaultValue) {}
}
