/*
 * Turns server-side Forge events into quest progress: a melee hurt, a crafted item or a death is
 * filtered, and each match calls QuestUtil.addProgress with a quest id and an increment of 1. The
 * ids must equal those QuestRegistry.init registers, since nothing here checks them, and one event
 * can feed several quests at once. No state is kept here.
 */
package net.lannedor.ninshuorigins.common.data.quests;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class QuestEvents {

    // Track sword swings (melee hits)
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSwordHit(LivingHurtEvent event) {
        // LOWEST priority lets other listeners cancel or reduce the damage first; a cancelled hit
        // or one at zero or below earns nothing.
        if (event.isCanceled() || event.getAmount() <= 0) return;

        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268464_)) return;

        // Only a ServerPlayer as the source's entity earns progress, so hits from mobs never
        // count.
        if (source.m_7639_() instanceof ServerPlayer player) {
            ItemStack hand = player.m_21120_(InteractionHand.MAIN_HAND);
            // Either the item-tag test or the SwordItem check is enough; each qualifying hit adds
            // 1 of the 100 that swordswing needs.
            if (hand.m_204117_(ItemTags.f_271388_) || hand.m_41720_() instanceof SwordItem) {
                QuestUtil.addProgress(player, "swordswing", 1);
            }
        }
    }

    // Track crafting events
    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        ItemStack result = event.getCrafting();
        if (result.m_41619_()) return;

        // ---- SEASONAL: Gingerbread Crafting ----
        if (result.m_150930_(ModItems.GINGERBREAD.get())) {
            // One craft event is one point whatever the stack size, toward the 10 that
            // xmas_craft_gingerbread needs.
            QuestUtil.addProgress(player, "xmas_craft_gingerbread", 1);
        }

        if(result.m_150930_(ModItems.WEAPON_KUNAI.get()) || result.m_150930_(ModItems.WEAPON_SHURIKEN.get())) {
            QuestUtil.addProgress(player, "craftkos", 1);
        }
    }

    // Track mob kills
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        var deadEntity = event.getEntity();
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // Kill a Zombie
        if (deadEntity instanceof Zombie) {
            QuestUtil.addProgress(player, "kill_zombies_1", 1);
        }

        // Kill a Ninja from any village
        if (deadEntity instanceof NinjaEntity ninjaEntity) {
            // Leaf village ninjas
            if (ninjaEntity.m_20088_().m_135370_(NinjaEntity.VILLAGE) == Village.Enum.LEAF.getID()) {
                // A Leaf ninja also falls through to the two lines below, so one kill adds 1 to
                // three quests.
                QuestUtil.addProgress(player, "kill_ninjas_leaf_1", 1);
            }

            QuestUtil.addProgress(player, "kill_ninjas_1", 1);
            QuestUtil.addProgress(player, "kill_ninjas_2", 1);
        }

        // Kill any hostile mob
        if (deadEntity.m_6095_().m_20674_() == MobCategory.MONSTER) {
            // Independent of the checks above, so a zombie kill can advance kill_zombies_1 and
            // kill_hostiles_50 together.
            QuestUtil.addProgress(player, "kill_hostiles_50", 1);
        }
    }
}
