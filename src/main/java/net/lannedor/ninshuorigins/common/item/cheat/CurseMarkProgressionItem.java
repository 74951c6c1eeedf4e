/*
 * Single-use item that either unlocks a player's first curse mark stage or upgrades it to the
 * second, storing the result in the player's capability data. Use runs only on the server. It
 * fetches the capability and calls grantStageOne or upgradeToStageTwo, as chosen by the operation
 * fixed at construction. Only when that step reports a change does it sync the capability, consume
 * the item, record the use statistic and play a sound. Both steps read and write the same four
 * keys; the unlocked count moves from 0 to 1 to 2. A refused step shows an action-bar message and
 * leaves the item in hand.
 */
package net.lannedor.ninshuorigins.common.item.cheat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;

public final class CurseMarkProgressionItem extends Item {
    /**
     * Keys into the capability's data map: type holds a curse mark ID, unlocked counts unlocked
     * stages (set to 1 or 2 here), and active and stage describe the current activation.
     */
    private static final String TYPE_KEY = "Cursemark_Type";
    private static final String UNLOCKED_KEY = "Cursemark_Unlocked";
    private static final String ACTIVE_KEY = "Cursemark_Active";
    private static final String STAGE_KEY = "Cursemark_Stage";

    private static final String STAGE_ONE_TRANSLATION = "item.ninshuorigins.cursemark_stage_1_unlock";
    private static final String STAGE_TWO_TRANSLATION = "item.ninshuorigins.cursemark_stage_2_upgrade";

    /**
     * Chosen at construction; decides which progression step use performs, which tooltip keys are
     * shown and the sound pitch.
     */
    private final Operation operation;

    public CurseMarkProgressionItem(Properties properties, Operation operation) {
        // Caps the stack size at one.
        super(properties.m_41487_(1));
        this.operation = operation;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client returns early without consuming anything, so capability changes happen once,
        // on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        var capability = player.getCapability(Player_Capability.PLAYER_VARIABLES).resolve().orElse(null);
        if (capability == null) {
            showMessage(player, "item.ninshuorigins.cursemark_progression.error.unavailable");
            return InteractionResultHolder.m_19100_(stack);
        }

        boolean changed = operation == Operation.GRANT_STAGE_ONE ? grantStageOne(player, capability)
                : upgradeToStageTwo(player, capability);

        // A refused step returns before the sync and the shrink, so the item is kept and nothing
        // is sent.
        if (!changed) {
            return InteractionResultHolder.m_19100_(stack);
        }

        capability.sync(player);

        stack.m_41774_(1);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F,
                operation == Operation.GRANT_STAGE_ONE ? 0.9F : 1.15F);

        return InteractionResultHolder.m_19092_(stack, false);
    }

    private boolean grantStageOne(Player player, Player_Capability.PlayerVariables capability) {
        // Missing or non-numeric stored values read as 0.
        int currentType = getInt(capability, TYPE_KEY, 0);
        int currentUnlocked = getInt(capability, UNLOCKED_KEY, 0);
        Cursemarks.Enum existingCurseMark = Cursemarks.get(currentType);

        // Refuses only when a known mark is set and at least one stage is unlocked. A known type
        // with unlocked 0 keeps that type, and an unrecognised type gets a random one.
        if (existingCurseMark != null && currentUnlocked >= 1) {
            showMessage(player, STAGE_ONE_TRANSLATION + ".error.already_unlocked");
            return false;
        }

        Cursemarks.Enum selectedMark = existingCurseMark;
        if (selectedMark == null) {
            Cursemarks.Enum[] curseMarks = Cursemarks.Enum.values();
            // Picks uniformly among all enum constants using the player's random source.
            selectedMark = curseMarks[player.m_217043_().m_188503_(curseMarks.length)];
        }

        capability.setData(TYPE_KEY, Integer.class.getName(), selectedMark.getID());
        capability.setData(UNLOCKED_KEY, Integer.class.getName(), 1);
        capability.setData(ACTIVE_KEY, Boolean.class.getName(), false);
        capability.setData(STAGE_KEY, Integer.class.getName(), 0);
        showMessage(player, STAGE_ONE_TRANSLATION + ".success");
        return true;
    }

    private boolean upgradeToStageTwo(Player player, Player_Capability.PlayerVariables capability) {
        int currentType = getInt(capability, TYPE_KEY, 0);
        int currentUnlocked = getInt(capability, UNLOCKED_KEY, 0);

        // Stage two needs a recognised type and stage one unlocked; for example, a valid type with
        // unlocked 0 gives the requires_stage_1 message.
        if (Cursemarks.get(currentType) == null || currentUnlocked < 1) {
            showMessage(player, STAGE_TWO_TRANSLATION + ".error.requires_stage_1");
            return false;
        }

        if (currentUnlocked >= 2) {
            showMessage(player, STAGE_TWO_TRANSLATION + ".error.already_unlocked");
            return false;
        }

        boolean active = getBoolean(capability, ACTIVE_KEY, false);
        int activeStage = getInt(capability, STAGE_KEY, 0);

        capability.setData(UNLOCKED_KEY, Integer.class.getName(), 2);

        // Only an active state at stage index 1 is kept; anything else is reset to inactive.
        if (!active || activeStage != 1) {
            capability.setData(ACTIVE_KEY, Boolean.class.getName(), false);
            capability.setData(STAGE_KEY, Integer.class.getName(), 0);
        }

        showMessage(player, STAGE_TWO_TRANSLATION + ".success");
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        String translationKey = operation == Operation.GRANT_STAGE_ONE ? STAGE_ONE_TRANSLATION : STAGE_TWO_TRANSLATION;
        tooltip.add(Component.m_237115_(translationKey + ".tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(translationKey + ".tooltip_detail").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("item.ninshuorigins.cursemark_progression.single_use")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }

    /**
     * Any Number is accepted, so a stored Long or Double is truncated by intValue; anything else,
     * including null, yields the fallback.
     */
    private static int getInt(Player_Capability.PlayerVariables capability, String key, int fallback) {
        Object value = capability.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : fallback;
    }

    /**
     * Only an actual Boolean counts; any other stored type gives the fallback.
     */
    private static boolean getBoolean(Player_Capability.PlayerVariables capability, String key, boolean fallback) {
        Object value = capability.getData(key, Boolean.class.getName());
        return value instanceof Boolean bool ? bool : fallback;
    }

    /**
     * Shown on the action bar rather than in chat.
     */
    private static void showMessage(Player player, String translationKey) {
        player.m_5661_(Component.m_237115_(translationKey), true);
    }

    /**
     * GRANT_STAGE_ONE routes use to grantStageOne and the stage-one tooltip; the other value
     * routes to upgradeToStageTwo.
     */
    public enum Operation {
        GRANT_STAGE_ONE,
        UPGRADE_STAGE_TWO
    }
}
