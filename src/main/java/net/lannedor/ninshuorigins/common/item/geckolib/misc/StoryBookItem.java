/*
 * An item whose GeckoLib book model opens while it is in either hand and closes when it leaves
 * them, and which hands out a random quest when used. On the side where f_46443_ is set, m_6883_
 * compares "held" with a DesiredOpen flag in the stack tag. On each change it writes the flag and
 * a tick stamp. The animation predicate reads only those tag values and the client world time. It
 * plays a one-shot opening or closing clip for OPEN_DELAY_T or CLOSE_DELAY_T ticks, then a looping
 * idle. m_7203_ adds the quest through QuestRegistry and QuestUtil on the other side and tells the
 * player the outcome.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.misc;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.misc.storybook.StoryBookRenderer;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class StoryBookItem extends Item implements GeoItem {
    // Anim names
    private static final String ANIM_OPEN_ONCE = "opening_book";
    private static final String ANIM_OPEN_IDLE = "opening_idle";
    private static final String ANIM_CLOSE_ONCE = "closing_book";
    private static final String ANIM_CLOSE_IDLE = "closing_idle";

    // How long (in game ticks) a transition plays before switching to its idle
    private static final int OPEN_DELAY_T  = 5;
    /**
     * With a value of 5, a change at tick 100 plays the one-shot clip for ticks 100 to 104 and the
     * idle from tick 105, because the test is now - stamp < 5.
     */
    private static final int CLOSE_DELAY_T = 5;

    // NBT tags we write on the ItemStack
    private static final String TAG_DESIRED_OPEN  = "DesiredOpen";   // boolean
    private static final String TAG_ACTIVATED_AT  = "ActivatedAt";   // long
    /**
     * The stamps come from the same level time that predicate reads, so the difference between
     * them measures ticks since the last change.
     */
    private static final String TAG_DEACTIVATED_AT= "DeactivatedAt"; // long

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public StoryBookItem(Properties p) { super(p); }

    // Pick the right animation state based only on NBT and timing
    private PlayState predicate(AnimationState<?> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        AnimationController<?> ctrl = state.getController();

        CompoundTag tag = stack.m_41784_();
        boolean desired = tag.m_128471_(TAG_DESIRED_OPEN);
        long onAt       = tag.m_128454_(TAG_ACTIVATED_AT);
        long offAt      = tag.m_128454_(TAG_DEACTIVATED_AT);

        // game ticks for client timing (server can keep 0s)
        long now = 0L;
        if (Minecraft.m_91087_().f_91073_ != null) {
            // now stays 0 when no client world exists. With both stamps also at 0, the closed
            // branch sees 0 - 0 < 5 and picks the closing clip.
            now = Minecraft.m_91087_().f_91073_.m_46467_();
        }

        String target;
        if (desired) {
            // If we've been open less than OPEN_DELAY_T -> play "opening_book", else idle
            target = (now - onAt < OPEN_DELAY_T) ? ANIM_OPEN_ONCE : ANIM_OPEN_IDLE;
        } else {
            // If we've been closed less than CLOSE_DELAY_T -> play "closing_book", else idle
            target = (now - offAt < CLOSE_DELAY_T) ? ANIM_CLOSE_ONCE : ANIM_CLOSE_IDLE;
        }

        // Issues setAnimation only when the target differs from what is already playing, so the
        // current clip is not re-set on every call.
        if (!isCurrent(ctrl, target)) {
            // Use PLAY_ONCE for the two transitions, LOOP for the idles
            if (ANIM_OPEN_ONCE.equals(target)) {
                // The transitions use PLAY_ONCE, so each plays through a single time before the
                // predicate moves on to the looping idle.
                ctrl.setAnimation(RawAnimation.begin().then(ANIM_OPEN_ONCE, Animation.LoopType.PLAY_ONCE));
            } else if (ANIM_CLOSE_ONCE.equals(target)) {
                ctrl.setAnimation(RawAnimation.begin().then(ANIM_CLOSE_ONCE, Animation.LoopType.PLAY_ONCE));
            } else {
                ctrl.setAnimation(RawAnimation.begin().then(target, Animation.LoopType.LOOP));
            }
        }
        return PlayState.CONTINUE;
    }

    // Client side: while held -> DesiredOpen = true; timestamps updated on each state change
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // When f_46443_ is false, the tag logic is skipped entirely, so DesiredOpen and both
        // stamps are written only on the side where it is true.
        if (!level.f_46443_) {
            super.m_6883_(stack, level, entity, slot, selected);
            return;
        }

        if (entity instanceof LivingEntity living) {
            // held is true if the stack in either hand matches this stack under m_150942_.
            boolean held = ItemStack.m_150942_(living.m_21205_(), stack) || ItemStack.m_150942_(living.m_21206_(), stack);
            CompoundTag tag = stack.m_41784_();

            boolean wasOpen = tag.m_128471_(TAG_DESIRED_OPEN);
            // The tag is written only on a change, so each stamp records the tick of the last open
            // or close rather than the current tick.
            if (held != wasOpen) {
                tag.m_128379_(TAG_DESIRED_OPEN, held);

                long now = level.m_46467_(); // client tick
                if (held) {
                    // set activation moment once per state change
                    tag.m_128356_(TAG_ACTIVATED_AT, now);
                } else {
                    // store deactivation moment once on exit
                    tag.m_128356_(TAG_DEACTIVATED_AT, now);
                }
            }
            super.m_6883_(stack, level, entity, slot, selected);
        }
        else {
            super.m_6883_(stack, level, entity, slot, selected);
        }
    }

    // Give a random quest on use
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_) {
            // Server-side quest hand-out
            String questId = QuestRegistry.randomId(player.m_217043_());
            boolean added = QuestUtil.addQuest(player, questId);

            // Show feedback
            String questName = QuestUtil.getQuestName(questId);
            if (added) {
                player.m_5661_(Component.m_237113_("You have been given a quest: " + questName), true);
            } else {
                player.m_5661_(Component.m_237113_("You cannot take any more quests right now."), true);
            }
        }
        // Both sides end in Item's own m_7203_, which supplies the returned result.
        return super.m_7203_(level, player, hand);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private StoryBookRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new StoryBookRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        c.add(new AnimationController<>(this, "main", 0, this::predicate)); // Register our animation controllers so we can handle our animation logic
    }

    /* ===== Helpers ===== */
    private static boolean isCurrent(AnimationController<?> ctrl, String name) {
        AnimationProcessor.QueuedAnimation qa = ctrl.getCurrentAnimation();
        // Returns false when nothing is queued or the queued entry has no animation, so a fresh
        // controller always gets its first setAnimation.
        return qa != null && qa.animation() != null && name.equals(qa.animation().name());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
