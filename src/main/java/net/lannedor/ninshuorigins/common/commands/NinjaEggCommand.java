/*
 * Registers an operator-level /ninjaegg command that builds a preset ninja spawn egg from four
 * text arguments and gives it to the calling player. registerCommand wires the argument chain
 * village, clan, rank, natures to giveEgg. giveEgg resolves each argument through the parse
 * helpers, stopping with a failure message and result 0 at the first one that fails. It then
 * writes the resolved values into the egg's EntityTag compound. Every name lookup passes through
 * clean, so input is case-insensitive and hyphens or spaces count as underscores. Natures are
 * stored as a comma-separated list of unique nature IDs, not names.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;
import net.lannedor.ninshuorigins.common.item.ModItems;

@Mod.EventBusSubscriber
public class NinjaEggCommand {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // Village, clan and rank are single words, but natures is a greedy string, so it must stay
        // the last argument; it takes the rest of the line, spaces included, as in "fire, water".
        event.getDispatcher().register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("ninjaegg")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("village", StringArgumentType.word())
                                .then(Commands.m_82129_("clan", StringArgumentType.word())
                                        .then(Commands.m_82129_("rank", StringArgumentType.word())
                                                .then(Commands.m_82129_("natures", StringArgumentType.greedyString())
                                                        .executes(ctx -> giveEgg(
                                                                ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "village"),
                                                                StringArgumentType.getString(ctx, "clan"),
                                                                StringArgumentType.getString(ctx, "rank"),
                                                                StringArgumentType.getString(ctx, "natures")
                                                        ))
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * Returns 1 when an egg is given and 0 otherwise; the checks run in argument order, so only
     * the first bad argument is reported.
     */
    private static int giveEgg(
            CommandSourceStack source,
            String villageStr,
            String clanStr,
            String rankStr,
            String naturesStr
    ) {
        ServerPlayer player;

        // If the source has no player entity, such as the server console, the lookup throws and
        // the command ends with 0 without sending any message.
        try {
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        Village.Enum village = parseVillage(villageStr);
        if (village == null) {
            source.m_81352_(Component.m_237113_("Unknown village: " + villageStr));
            return 0;
        }

        Clan.Enum clan = parseClan(clanStr);
        if (clan == null) {
            source.m_81352_(Component.m_237113_("Unknown clan: " + clanStr));
            return 0;
        }

        NinjaRank rank = parseRank(rankStr);
        if (rank == null) {
            // The names listed in this message are only text; the accepted names are whatever
            // constants NinjaRank.values() holds.
            source.m_81352_(Component.m_237113_("Unknown rank: " + rankStr + ". Use E, D, C, B, A, S, SS, or Z."));
            return 0;
        }

        // A null result means a token could not be resolved; an empty string means no natures,
        // which is valid and still produces an egg.
        String natureCsv = parseNaturesToIdCsv(naturesStr);
        if (natureCsv == null) {
            source.m_81352_(Component.m_237113_("Failed to parse natures: " + naturesStr));
            return 0;
        }

        ItemStack egg = new ItemStack(ModItems.NINJA_SPAWN_EGG.get());

        // All entity data goes under the EntityTag key of the stack's root tag; the key names
        // written below are what the egg's reader must match, so renaming one here alone breaks
        // that link.
        CompoundTag root = egg.m_41784_();
        CompoundTag entity = new CompoundTag();

        entity.m_128379_("NinjaEggPreset", true);
        entity.m_128379_("FirstSpawn", true);

        entity.m_128405_("Village", village.getID());
        entity.m_128405_("Clan", clan.getID());
        // Rank is stored by ordinal while village and clan use getID, so reordering the NinjaRank
        // constants changes the stored number; RankName keeps the name alongside it.
        entity.m_128405_("Rank", rank.ordinal());
        entity.m_128359_("RankName", rank.name());
        entity.m_128359_("NatureProficiencies", natureCsv);

        entity.m_128379_("Rogue", false);
        entity.m_128379_("IsClone", false);

        root.m_128365_("EntityTag", entity);
        egg.m_41751_(root);

        // The display name uses the resolved enum names, not the raw input, so "hidden-foo" and
        // "FOO" label the egg the same way.
        egg.m_41714_(Component.m_237113_(
                "Ninja Egg [" + village.name() + " / " + clan.name() + " / Rank " + rank.name() + "]"
        ));

        // When the inventory cannot take the egg, it is dropped by the player instead, so the egg
        // is not lost.
        if (!player.m_150109_().m_36054_(egg)) {
            player.m_36176_(egg, false);
        }

        // An empty nature list is shown as NONE in the feedback; false keeps this message from
        // being broadcast to other operators.
        source.m_288197_(
                () -> Component.m_237113_(String.format(
                        "Given Ninja Egg [Village=%s, Clan=%s, Rank=%s, Natures=%s]",
                        village.name(),
                        clan.name(),
                        rank.name(),
                        natureCsv.isEmpty() ? "NONE" : natureCsv
                )),
                false
        );

        return 1;
    }

    /**
     * Normalises input for enum lookups: null becomes "", ends are trimmed, letters are uppercased
     * with Locale.ROOT so the result does not depend on the server locale, and inner hyphens and
     * spaces become underscores, e.g. " fire release " becomes "FIRE_RELEASE".
     */
    private static String clean(String name) {
        return name == null
                ? ""
                : name.trim()
                .toUpperCase(Locale.ROOT)
                .replace('-', '_')
                .replace(' ', '_');
    }

    private static Village.Enum parseVillage(String name) {
        String n = clean(name);

        // An optional HIDDEN_ prefix is stripped before matching, so "hidden-foo" and "foo" both
        // become "FOO" and match a constant named FOO.
        if (n.startsWith("HIDDEN_")) {
            n = n.substring("HIDDEN_".length());
        }

        // Linear scan on exact constant name; null is returned when nothing matches, and giveEgg
        // reports it.
        for (Village.Enum v : Village.Enum.values()) {
            if (v.name().equals(n)) {
                return v;
            }
        }

        return null;
    }

    /**
     * Same lookup as parseVillage but with no prefix handling.
     */
    private static Clan.Enum parseClan(String name) {
        String n = clean(name);

        for (Clan.Enum c : Clan.Enum.values()) {
            if (c.name().equals(n)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Matches rank names such as "ss" after clean turns them into "SS"; anything else gives null.
     */
    private static NinjaRank parseRank(String name) {
        String n = clean(name);

        for (NinjaRank r : NinjaRank.values()) {
            if (r.name().equals(n)) {
                return r;
            }
        }

        return null;
    }

    /**
     * Returns "" for blank input or for "none"/"null" in any case, and null as soon as any token
     * is unrecognised, which fails the whole command even if other tokens are valid. Otherwise it
     * gives the unique IDs joined by commas in first-seen order.
     */
    private static String parseNaturesToIdCsv(String input) {
        String rawInput = input == null ? "" : input.trim();

        if (rawInput.isEmpty() || rawInput.equalsIgnoreCase("none") || rawInput.equalsIgnoreCase("null")) {
            return "";
        }

        // Splitting only on commas leaves spaces inside tokens; clean later trims them and turns
        // inner ones into underscores.
        String[] tokens = rawInput.split(",");
        List<Integer> ids = new ArrayList<>();

        for (String raw : tokens) {
            String t = clean(raw);

            // Empty tokens from input such as "fire,,water" or a trailing comma are skipped rather
            // than treated as errors.
            if (t.isEmpty()) {
                continue;
            }

            Natures.Enum natureEnum = parseNature(t);

            if (natureEnum == null) {
                return null;
            }

            // NONE tokens are accepted but add no ID, so "none, fire" gives the same result as
            // "fire".
            if (natureEnum == Natures.Enum.NONE) {
                continue;
            }

            int id = natureEnum.getID();

            // Duplicate natures keep only their first position; for example, "a, b, a" yields
            // "idA,idB".
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        StringBuilder sb = new StringBuilder();

        // Commas are placed only between IDs, so a single nature gives a bare number with no
        // separator.
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(ids.get(i));
        }

        return sb.toString();
    }

    /**
     * Tries, in order, the literal NONE, an exact constant name, the name with _RELEASE appended,
     * then a numeric ID, and returns null if none succeed. Because clean turns '-' into '_', a
     * token such as "-1" arrives as "_1" and never parses as a number.
     */
    private static Natures.Enum parseNature(String token) {
        if (token.equals("NONE")) {
            return Natures.Enum.NONE;
        }

        try {
            return Natures.Enum.valueOf(token);
        } catch (IllegalArgumentException ignored) {
        }

        // The suffix is added only when it is missing, so "FIRE" can find FIRE_RELEASE while
        // "FIRE_RELEASE" is not retried as "FIRE_RELEASE_RELEASE".
        if (!token.endsWith("_RELEASE")) {
            try {
                return Natures.Enum.valueOf(token + "_RELEASE");
            } catch (IllegalArgumentException ignored) {
            }
        }

        try {
            // Reached for tokens like "5", which fail both name lookups; the number is then
            // matched against each constant's getID.
            int id = Integer.parseInt(token);

            for (Natures.Enum n : Natures.Enum.values()) {
                if (n.getID() == id) {
                    return n;
                }
            }

            return null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
