/*
 * Creative-only wand that pairs a predator mob with a prey entity through PredatorHuntEvents.bind,
 * using two clicks on living entities. The first click stores the prey's UUID and dimension in the
 * player's persistent data. A later click on a different mob looks that prey up in the player's
 * current level, binds the clicked mob to it and clears the selection. Sneak-clicking an entity
 * replaces the stored prey. Using the wand in the air reports the next step, or clears the
 * selection while sneaking. All selection state lives in the two persistent-data keys.
 */
package net.lannedor.ninshuorigins.common.item.cheat;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.events.PredatorHuntEvents;

public final class PredatorMarkingWandItem extends Item {
    /**
     * Persistent-data keys; the dimension is kept as a resource location string so that a prey
     * stored in another dimension is rejected on lookup.
     */
    private static final String PENDING_PREY_UUID = "ninshuorigins:predator_wand_prey";
    private static final String PENDING_PREY_DIMENSION = "ninshuorigins:predator_wand_prey_dimension";

    public PredatorMarkingWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client reports success without touching state; all selection logic runs on the
        // server.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Only players with instant building (creative mode) may use it.
        if (!player.m_150110_().f_35937_) {
            show(player, "message.ninshuorigins.predator_wand.creative_only");
            return InteractionResult.FAIL;
        }

        CompoundTag playerData = player.getPersistentData();
        boolean hadPendingPrey = playerData.m_128403_(PENDING_PREY_UUID);

        // Sneaking always replaces the stored prey with the target; the message tells a first pick
        // from a reselection.
        if (player.m_6144_()) {
            setPendingPrey(player, target);
            show(player, hadPendingPrey ? "message.ninshuorigins.predator_wand.prey_reselected"
                    : "message.ninshuorigins.predator_wand.prey_set", target.m_5446_());
            return InteractionResult.SUCCESS;
        }

        if (!hadPendingPrey) {
            setPendingPrey(player, target);
            show(player, "message.ninshuorigins.predator_wand.prey_set", target.m_5446_());
            return InteractionResult.SUCCESS;
        }

        // A pending prey that died, was removed or is in another dimension resolves to null, so
        // the clicked entity becomes the new prey instead of a predator.
        LivingEntity prey = resolvePendingPrey(player);
        if (prey == null) {
            setPendingPrey(player, target);
            show(player, "message.ninshuorigins.predator_wand.prey_unavailable", target.m_5446_());
            return InteractionResult.SUCCESS;
        }

        // Clicking the stored prey again cancels the selection rather than pairing it with itself.
        if (prey.m_20148_().equals(target.m_20148_())) {
            clearPendingPrey(player);
            show(player, "message.ninshuorigins.predator_wand.same_mob");
            return InteractionResult.SUCCESS;
        }

        // Only the predator must be a Mob; the prey may be any living entity. A failed check keeps
        // the pending prey for another try.
        if (!(target instanceof Mob predator)) {
            show(player, "message.ninshuorigins.predator_wand.mob_only");
            return InteractionResult.FAIL;
        }
        // Mobs with AI disabled are refused, and the selection is kept.
        if (predator.m_21525_()) {
            show(player, "message.ninshuorigins.predator_wand.no_ai", predator.m_5446_());
            return InteractionResult.FAIL;
        }
        PredatorHuntEvents.bind(predator, prey);
        // Cleared after binding so the next click starts a new pair.
        clearPendingPrey(player);
        show(player, "message.ninshuorigins.predator_wand.paired", predator.m_5446_(), prey.m_5446_());
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        if (!player.m_150110_().f_35937_) {
            show(player, "message.ninshuorigins.predator_wand.creative_only");
            return InteractionResultHolder.m_19100_(stack);
        }

        if (player.m_6144_()) {
            // The return value picks between the cleared and nothing-selected messages.
            boolean cleared = clearPendingPrey(player);
            show(player, cleared ? "message.ninshuorigins.predator_wand.selection_cleared"
                    : "message.ninshuorigins.predator_wand.nothing_selected");
        } else if (player.getPersistentData().m_128403_(PENDING_PREY_UUID)) {
            show(player, "message.ninshuorigins.predator_wand.choose_predator");
        } else {
            show(player, "message.ninshuorigins.predator_wand.choose_prey");
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    private static void setPendingPrey(Player player, LivingEntity prey) {
        CompoundTag data = player.getPersistentData();
        data.m_128362_(PENDING_PREY_UUID, prey.m_20148_());
        // Stored as a string so resolvePendingPrey can compare it with the current level's
        // dimension.
        data.m_128359_(PENDING_PREY_DIMENSION, prey.m_9236_().m_46472_().m_135782_().toString());
    }

    private static LivingEntity resolvePendingPrey(Player player) {
        CompoundTag data = player.getPersistentData();
        // Only the player's own server level is searched, so the prey must be in the player's
        // current dimension.
        if (!data.m_128403_(PENDING_PREY_UUID) || !(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        if (!level.m_46472_().m_135782_().toString().equals(data.m_128461_(PENDING_PREY_DIMENSION))) {
            return null;
        }

        UUID id = data.m_128342_(PENDING_PREY_UUID);
        Entity entity = level.m_8791_(id);
        // The entity must still be living, alive and not removed; otherwise null.
        return entity instanceof LivingEntity living && living.m_6084_() && !living.m_213877_() ? living : null;
    }

    private static boolean clearPendingPrey(Player player) {
        CompoundTag data = player.getPersistentData();
        // Read before removal so callers learn whether a selection existed.
        boolean hadSelection = data.m_128403_(PENDING_PREY_UUID);
        data.m_128473_(PENDING_PREY_UUID);
        data.m_128473_(PENDING_PREY_DIMENSION);
        return hadSelection;
    }

    private static void show(Player player, String key, Object... args) {
        // Arguments fill the translation's placeholders, such as entity display names; the message
        // goes to the action bar.
        player.m_5661_(Component.m_237110_(key, args), true);
    }
}
