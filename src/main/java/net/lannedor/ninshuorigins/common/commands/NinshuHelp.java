/*
 * Registers /ninshuhelp, which prints a fixed list of the mod's commands and their argument shapes
 * to whoever runs it. It has no permission requirement and always returns 1.
 */
package net.lannedor.ninshuorigins.common.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class NinshuHelp {

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        // This text is written by hand, not read from the real command trees, and must be edited
        // when those trees change.
        event.getDispatcher().register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("ninshuhelp")
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();

                            // The § codes are standard Minecraft formatting: §6 is gold for the
                            // frame lines, §e is yellow for the syntax and §7 is gray for each
                            // description.
                            source.m_243053_(Component.m_237113_("§6===== Ninshu Origins Commands ====="));

                            source.m_243053_(Component.m_237113_("§e/stat get <player> <stat> §7- View a stat"));
                            source.m_243053_(Component.m_237113_("§e/stat set <player> <stat> <value> §7- Set a stat"));
                            source.m_243053_(Component.m_237113_("§e/stat add <player> <stat> <amount> §7- Add to a stat"));
                            source.m_243053_(Component.m_237113_("§e/stat toggle <player> <stat> §7- Toggle a boolean stat"));

                            source.m_243053_(Component.m_237113_("§e/maxStamina <player> §7- Fill player stamina"));
                            source.m_243053_(Component.m_237113_("§e/maxSenjutsu <player> §7- Fill player senjutsu/nature chakra"));
                            source.m_243053_(Component.m_237113_("§e/maxChakra <player> §7- Fill player Chakra"));

                            // The numeric ranges in these lines restate the argument bounds of the
                            // commands they describe; for example, setStance is 1 to 7 and
                            // setMangekyo is 0 to 13, so changing a bound there means changing the
                            // text here.
                            source.m_243053_(Component.m_237113_("§e/setStance <1-7> §7- Set stance/idle animation"));
                            source.m_243053_(Component.m_237113_("§e/setMangekyo <0-13> §7- Set Mangekyo type"));
                            source.m_243053_(Component.m_237113_("§e/setKarmaMark <0-4> <true/false> §7- Set karma mark"));
                            source.m_243053_(Component.m_237113_("§e/setFirstPersonAnim <true/false> §7- Toggle first person animation"));
                            // The type range here is fixed text, whereas SetCurseMark computes its
                            // upper bound from the highest Cursemarks ID, so adding a curse mark
                            // also requires editing this line.
                            source.m_243053_(Component.m_237113_("§e/setCurseMark <type 0-6> <unlocked 0-3> [<active true/false> <stage 0-2>] | clear §7- Set or clear curse mark"));
                            source.m_243053_(Component.m_237113_("§e/ninjaegg <village> <clan> <rank> <natures> §7- Give configured ninja egg"));

                            source.m_243053_(Component.m_237113_("§e/jin assign <1-9> [playerName] §7- Assign tailed beast"));
                            source.m_243053_(Component.m_237113_("§e/jin revoke <1-9> §7- Revoke tailed beast"));
                            source.m_243053_(Component.m_237113_("§e/jin locate <1-9> §7- Locate stored tailed beast position"));

                            source.m_243053_(Component.m_237113_("§6==================================="));

                            // Returning 1 marks the command as successful; nothing is checked
                            // first, so it always succeeds.
                            return 1;
                        })
        );
    }
}
