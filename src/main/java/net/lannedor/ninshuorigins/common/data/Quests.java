package net.lannedor.ninshuorigins.common.data;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Immutable quest definition whose rewards can be handed out any number of times.
 */
public class Quests {
    // Quest definition fields
    public final String id;
    public final String name;
    public final String description;
    public final QuestType type;
    public final int goal;
    public final List<ItemStack> rewards;
    public final int experience;
    public final Consumer<Player> customReward;

    public Quests(
            final String id,
            final String name,
            final String description,
            final QuestType type,
            final int goal,
            final List<ItemStack> rewards,
            final int experience,
            final Consumer<Player> customReward
    ){
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.goal = goal;
        // The list is kept as passed, not copied, so later changes to it change what giveRewards
        // hands out.
        this.rewards = rewards;
        this.experience = experience;
        this.customReward = customReward;
    }

    public Quests(
            final String id,
            final String name,
            final String description,
            final QuestType type,
            final int goal,
            final List<ItemStack> rewards,
            final int experience
    ){
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.goal = goal;
        this.rewards = rewards;
        this.experience = experience;
        // Quests built this way give only items.
        this.customReward = null;
    }

    /**
     * Hands out the item rewards first, then runs the optional custom reward.
     */
    public void giveRewards(final Player player){
        player.m_9236_();

        // Items that don't fit in the inventory are dropped
        for (ItemStack reward : rewards) {
            // Copies are given so the stacks in rewards keep their counts for the next call. A
            // reward the inventory refuses is dropped from the player instead.
            ItemStack copy = reward.m_41777_();
            if (!player.m_150109_().m_36054_(copy)) {
                player.m_36176_(copy, false);
            }
        }

        if(this.customReward != null) this.customReward.accept(player);
    }

    public enum QuestType {
        STORY,      // Story-related quests
        SEASONAL,   // Seasonal event quests
        KILL,       // Kill entities quests
        COLLECT,    // Collect items quests
        INTERACT,   // Interact with POIs (caves, hiding places, villages)
        SAGE,       // Talk to a sage in a temple and answer their riddle questions
        TAIJUTSU,   // Defeat innocupied temples by beating them down physically
        BREAK       // Find and break ancient statues or structures that you need to break
    }
}
