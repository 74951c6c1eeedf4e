/*
 * Advances kill quests on deaths whose source's m_7639_ result is a Player. The first accepted
 * QuestScroll in the player's inventory list supplies a tag that must name the "kill" task and a
 * "Target" matching the killed entity's type. Ninja targets must also match the quest's rank. Each
 * match raises "Progress", and reaching "Amount" pays out the stored "Reward" and removes the
 * scroll.
 */
package net.lannedor.ninshuorigins.common.helper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.misc.QuestScroll;

@Mod.EventBusSubscriber
public class QuestEvents {

    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        ItemStack quest = findActiveQuest(player);
        if (quest.m_41619_() || !quest.m_41782_()) return;

        CompoundTag tag = quest.m_41783_();
        // Any other task value, or a missing one, leaves the scroll untouched.
        if (!"kill".equals(tag.m_128461_("QuestTask"))) return;

        ResourceLocation target = new ResourceLocation(tag.m_128461_("Target"));
        Entity killed = event.getEntity();

        boolean matchesTarget = EntityType.m_20613_(killed.m_6095_()).equals(target);

        // A killed ninja must also match the quest's rank
        if (matchesTarget && killed instanceof NinjaEntity ninja) {
            // Only ninja kills are rank-checked. Any other entity of the target type counts on the
            // type match alone.
            int questRank = tag.m_128451_("QuestType");
            boolean rankMatches = ninja.m_20088_().m_135370_(NinjaEntity.RANK) == questRank;
            matchesTarget = rankMatches;
        }

        if (!matchesTarget) return;

        // Progress is written into the scroll's own tag before the completion check, so it
        // persists even when the quest is not yet done. With Amount 3 and Progress 2, this kill
        // makes 3 and completes.
        int progress = tag.m_128451_("Progress") + 1;
        tag.m_128405_("Progress", progress);

        if (progress >= tag.m_128451_("Amount")) {
            completeQuest(player, quest);
        }
    }

    /**
     * Returns the first matching stack in list order, so only one accepted scroll advances per
     * kill. ItemStack.f_41583_ stands in when none is found.
     */
    private static ItemStack findActiveQuest(Player player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof QuestScroll && stack.m_41782_() && stack.m_41783_().m_128471_("Accepted")) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    private static void completeQuest(Player player, ItemStack quest) {
        CompoundTag tag = quest.m_41783_();
        // Payout, message and scroll removal all sit inside this "Reward" check. When it fails
        // nothing happens, and the scroll keeps Progress at or past Amount, so every later
        // matching kill calls this again.
        if (tag.m_128441_("Reward")) {
            ItemStack reward = ItemStack.m_41712_(tag.m_128469_("Reward"));

            // Reward message: show count and name
            if (!reward.m_41619_() && reward.m_41613_() > 0) {
                String rewardName = reward.m_41786_().getString();
                player.m_213846_(Component.m_237113_(
                        "Quest Completed! You received: " + reward.m_41613_() + " " + rewardName
                ));
            }

            player.m_150109_().m_36054_(reward);
            // The stack is checked again after the first inventory call, and only what is left
            // goes to the second call.
            if (!reward.m_41619_()) {
                player.m_36176_(reward, false);
            }
            player.m_150109_().m_36057_(quest);
        }
    }
}
