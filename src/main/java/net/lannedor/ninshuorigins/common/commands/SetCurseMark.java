/*
 * Registers an operator-level curse mark command with three forms: clear, type with unlocked, and
 * type with unlocked, active and stage. Each executor looks up the calling player and its
 * PlayerVariables and fails with a message if either is missing. executeSet then normalises the
 * four values into a consistent combination. setCursemarkData writes all four Cursemark_ keys and
 * syncs once. The type bound comes from the highest Cursemarks ID and is computed when the command
 * tree is built.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber
public class SetCurseMark {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both spellings are registered because Brigadier matches literals case-sensitively; each
        // gets its own freshly built tree.
        event.getDispatcher().register(buildCommand("setCurseMark"));
        event.getDispatcher().register(buildCommand("setcursemark"));
    }

    /**
     * getMaxCursemarkType is evaluated here, when the tree is built, so the type argument's upper
     * bound is fixed at registration.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildCommand(String name) {
        return Commands.m_82127_(name)
                .requires(source -> source.m_6761_(2))

                .then(Commands.m_82127_("clear")
                        .executes(SetCurseMark::executeClear)
                )

                .then(Commands.m_82129_("type", IntegerArgumentType.integer(0, getMaxCursemarkType()))
                        .then(Commands.m_82129_("unlocked", IntegerArgumentType.integer(0, 3))
                                .executes(context -> {
                                    int type = IntegerArgumentType.getInteger(context, "type");
                                    int unlocked = IntegerArgumentType.getInteger(context, "unlocked");

                                    // The short form defaults to inactive with stage 0, which
                                    // executeSet keeps as stage 0.
                                    return executeSet(context, type, unlocked, false, 0);
                                })

                                .then(Commands.m_82129_("active", BoolArgumentType.bool())
                                        .then(Commands.m_82129_("stage", IntegerArgumentType.integer(0, 2))
                                                .executes(context -> {
                                                    int type = IntegerArgumentType.getInteger(context, "type");
                                                    int unlocked = IntegerArgumentType.getInteger(context, "unlocked");
                                                    boolean active = BoolArgumentType.getBool(context, "active");
                                                    int stage = IntegerArgumentType.getInteger(context, "stage");

                                                    return executeSet(context, type, unlocked, active, stage);
                                                })
                                        )
                                )
                        )
                );
    }

    /**
     * Writes the same all-zero, inactive state that executeSet produces for type 0 or unlocked 0.
     */
    private static int executeClear(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        ServerPlayer player;

        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("This command must be used by a player."));
            return 0;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (vars == null) {
            source.m_81352_(Component.m_237113_("Could not get player variables."));
            return 0;
        }

        setCursemarkData(player, vars, 0, 0, false, 0);

        // true lets the feedback also be broadcast to other operators, unlike the egg command's
        // feedback.
        source.m_288197_(() -> Component.m_237113_("Curse Mark cleared."), true);

        return 1;
    }

    private static int executeSet(
            CommandContext<CommandSourceStack> context,
            int type,
            int unlocked,
            boolean active,
            int stage
    ) {
        CommandSourceStack source = context.getSource();

        ServerPlayer player;

        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("This command must be used by a player."));
            return 0;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (vars == null) {
            source.m_81352_(Component.m_237113_("Could not get player variables."));
            return 0;
        }

        // The values are clamped again even though the parser bounds them, so executeSet keeps its
        // ranges for any caller.
        int maxType = getMaxCursemarkType();

        type = clamp(type, 0, maxType);
        unlocked = clamp(unlocked, 0, 3);
        stage = clamp(stage, 0, 2);

        // Type 0 or unlocked 0 means no mark at all, so every field is reset. An inactive mark
        // always has stage 0. An active mark has stage 1 or 2, e.g. active with stage 0 becomes
        // stage 1.
        if (type <= 0 || unlocked <= 0) {
            type = 0;
            unlocked = 0;
            active = false;
            stage = 0;
        } else if (!active) {
            stage = 0;
        } else {
            stage = clamp(stage, 1, 2);

            // Stage 2 requires at least two mark unlocks.
            if (stage == 2 && unlocked < 2) {
                // For example, type 1, unlocked 1, active true and stage 2 is stored as stage 1.
                stage = 1;
            }
        }

        setCursemarkData(player, vars, type, unlocked, active, stage);

        // Copies into effectively final locals because the feedback lambda cannot capture the
        // reassigned parameters.
        int finalType = type;
        int finalUnlocked = unlocked;
        boolean finalActive = active;
        int finalStage = stage;
        String finalName = getCursemarkName(type);

        source.m_288197_(() -> Component.m_237113_(
                "Curse Mark set: type=" + finalType
                        + " (" + finalName + ")"
                        + ", unlocked=" + finalUnlocked
                        + ", active=" + finalActive
                        + ", stage=" + finalStage
        ), true);

        return 1;
    }

    /**
     * All four keys are written before one sync, so the synced data never mixes old and new
     * fields.
     */
    private static void setCursemarkData(
            ServerPlayer player,
            Player_Capability.PlayerVariables vars,
            int type,
            int unlocked,
            boolean active,
            int stage
    ) {
        vars.setData("Cursemark_Type", Integer.class.getName(), type);
        vars.setData("Cursemark_Unlocked", Integer.class.getName(), unlocked);
        vars.setData("Cursemark_Active", Boolean.class.getName(), active);
        vars.setData("Cursemark_Stage", Integer.class.getName(), stage);

        vars.sync(player);
    }

    /**
     * Returns the largest getID among the constants, or 0 if none exceeds 0; e.g. IDs 0 to 6 give
     * 6.
     */
    private static int getMaxCursemarkType() {
        int max = 0;

        for (Cursemarks.Enum mark : Cursemarks.Enum.values()) {
            max = Math.max(max, mark.getID());
        }

        return max;
    }

    /**
     * Values of 0 or below show as NONE; an ID with no matching constant shows as UNKNOWN instead
     * of failing.
     */
    private static String getCursemarkName(int type) {
        if (type <= 0) {
            return "NONE";
        }

        Cursemarks.Enum mark = Cursemarks.get(type);

        return mark == null ? "UNKNOWN" : mark.name();
    }

    /**
     * Expects min ≤ max: clamp(5, 1, 2) gives 2 and clamp(0, 1, 2) gives 1.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }

        return Math.min(value, max);
    }
}
