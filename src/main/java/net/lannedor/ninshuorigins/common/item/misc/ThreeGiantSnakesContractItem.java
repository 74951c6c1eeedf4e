/*
 * Using the item on the server finds the player's summoning scroll and writes the Three Giant
 * Snakes seal onto it through SummoningSealHelper. On first use it also stores a true flag under
 * CAPABILITY_KEY in the player's capability variables, syncs them, and consumes one item unless
 * the player is in creative mode. A missing scroll, a full scroll or any other failed write each
 * stop with a red action-bar message and leave both the item and the flag untouched. hasContract
 * reads that same flag, so other code can check the contract from the player variables alone.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummoningSealHelper;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Contract item for the Three Giant Snakes.
 *
 * <p>Using the item writes the Three Giant Snakes seal onto the player's summoning scroll and
 * permanently marks the player as having signed the contract. If the contract was already signed,
 * the seal is only rewritten and the item is kept.</p>
 */
public final class ThreeGiantSnakesContractItem extends Item {
    /**
     * Key under which a Boolean true marks the contract as signed; hasContract accepts only
     * Boolean.TRUE, so a missing or false entry counts as unsigned.
     */
    public static final String CAPABILITY_KEY = "Three_Giant_Snakes_Contract";
    public static final String ACTIVE_SUMMON_UUID_KEY = "Three_Giant_Snakes_Active_UUID";

    public ThreeGiantSnakesContractItem(Properties properties) {
        // Caps the stack size at one before handing the properties to Item.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack contract = player.m_21120_(hand);
        // The client returns at once with a success result; all scroll and capability changes
        // happen on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(contract, true);

        if (player instanceof ServerPlayer serverPlayer) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(serverPlayer);
            // Read before the scroll lookup so the missing-scroll message can differ: yellow
            // "already signed" for a signed player, red "need scroll" otherwise.
            boolean alreadySigned = hasContract(vars);

            ItemStack scroll = NinjutsuReleaseItem.findSummoningScroll(serverPlayer);
            if (scroll.m_41619_()) {
                serverPlayer.m_5661_(
                        Component.m_237115_(alreadySigned
                                        ? "message.ninshuorigins.snake_contract.already_signed"
                                        : "message.ninshuorigins.snake_contract.need_scroll")
                                .m_130940_(alreadySigned ? ChatFormatting.YELLOW : ChatFormatting.RED),
                        true
                );
                return InteractionResultHolder.m_19100_(contract);
            }

            SummoningSealHelper.SealWriteResult sealResult = SummoningSealHelper.upsertThreeGiantSnakesSeal(serverPlayer, scroll);
            // FULL is checked before succeeded() so a full scroll gets its own message instead of
            // the generic failure.
            if (sealResult == SummoningSealHelper.SealWriteResult.FULL) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.ninshuorigins.snake_contract.scroll_full")
                                .m_130940_(ChatFormatting.RED),
                        true
                );
                return InteractionResultHolder.m_19100_(contract);
            }
            if (!sealResult.succeeded()) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.ninshuorigins.snake_contract.failed")
                                .m_130940_(ChatFormatting.RED),
                        true
                );
                return InteractionResultHolder.m_19100_(contract);
            }
            // Marks the inventory changed and broadcasts menu changes so the client sees the
            // rewritten scroll.
            serverPlayer.m_150109_().m_6596_();
            serverPlayer.f_36095_.m_38946_();

            // A repeat use only rewrites the seal; the flag is left as it is and the item is kept.
            if (alreadySigned) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.ninshuorigins.snake_contract.repaired")
                                .m_130940_(ChatFormatting.GOLD),
                        false
                );
                return InteractionResultHolder.m_19092_(contract, false);
            }

            // The flag is set only after a successful seal write, so on this path a player never
            // becomes signed without the seal being on the scroll.
            vars.setData(CAPABILITY_KEY, Boolean.class.getName(), true);
            vars.sync(serverPlayer);

            // Creative players keep the item.
            if (!serverPlayer.m_150110_().f_35937_) contract.m_41774_(1);
            serverPlayer.m_5661_(
                    Component.m_237115_("message.ninshuorigins.snake_contract.signed")
                            .m_130940_(ChatFormatting.GOLD),
                    false
            );
            return InteractionResultHolder.m_19092_(contract, false);
        }

        // Reached only when a server-side player is not a ServerPlayer; the use fails without any
        // message.
        return InteractionResultHolder.m_19100_(contract);
    }

    public static boolean hasContract(Player_Capability.PlayerVariables vars) {
        // Null vars count as unsigned, so callers need no null check of their own.
        return vars != null && Boolean.TRUE.equals(vars.getData(CAPABILITY_KEY, Boolean.class.getName()));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.snake_contract.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.snake_contract.scroll").m_130940_(ChatFormatting.DARK_GRAY));
        // The item's two lines come before anything the parent adds.
        super.m_7373_(stack, level, tooltip, tooltipFlag);
    }
}
