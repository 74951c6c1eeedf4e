/*
 * A sword item whose animation follows whether the stack is held. m_6883_ records the held state
 * and the game time of each change in the stack's NBT, but only on the branch where f_46443_ is
 * set. The GeckoLib predicate reads those three tags and compares them with the client world's
 * game time. It then picks a one-shot "opening" or "closing" for the first 8 ticks after a change
 * and a looping idle afterwards. The tags are the only state the two methods share.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.marrowreaver.MarrowReaverRenderer;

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

public class MarrowReaverItem extends SwordItem implements GeoItem {
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * True while the stack is in either hand; written only when the held state flips.
     */
    private static final String TAG_DESIRED_OPEN = "DesiredOpen";
    /**
     * Game time of the latest switch to held and of the latest switch to not held; predicate
     * measures the 8-tick windows from these.
     */
    private static final String TAG_ACTIVATED_AT = "ActivatedAt";
    private static final String TAG_DEACTIVATED_AT = "DeactivatedAt";
    /**
     * Window lengths in ticks during which "opening" or "closing" is chosen over the matching
     * idle.
     */
    private static final int OPEN_DELAY_T = 8;
    private static final int CLOSE_DELAY_T = 8;

    public MarrowReaverItem() {
        // Tiers.IRON with 20 and -1.4F; the Properties use m_41487_(1), m_41499_(0) and disable
        // repair.
        super(Tiers.IRON, 20, -1.4F, new Item.Properties().m_41487_(1).m_41499_(0).setNoRepair());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MarrowReaverRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new MarrowReaverRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        // With f_46443_ unset, only the parent runs, so the tags are never written on that branch.
        if (!level.f_46443_) {
            super.m_6883_(stack, level, entity, slot, isSelected);
            return;
        }

        if (entity instanceof LivingEntity living) {
            // Compares the stacks in both hands with this stack through m_150942_, so holding it
            // in either hand counts as held.
            boolean inMain = ItemStack.m_150942_(living.m_21205_(), stack);
            boolean inOff = ItemStack.m_150942_(living.m_21206_(), stack);
            boolean held = inMain || inOff;

            CompoundTag tag = stack.m_41784_();
            boolean prevDesired = tag.m_128471_(TAG_DESIRED_OPEN);
            long now = level.m_46467_();

            // Writes only on a change, so the timestamp marks the moment of switching. Picked up
            // at tick 1000, ActivatedAt is 1000 and stays 1000 while the stack is held.
            if (held != prevDesired) {
                tag.m_128379_(TAG_DESIRED_OPEN, held);
                if (held) {
                    tag.m_128356_(TAG_ACTIVATED_AT, now);
                } else {
                    tag.m_128356_(TAG_DEACTIVATED_AT, now);
                }
            }
        }

        // The parent call runs after the tag update on this branch.
        super.m_6883_(stack, level, entity, slot, isSelected);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    /**
     * Guards a missing current animation or a missing inner animation before comparing names, so
     * an idle controller reports false.
     */
    private static boolean isCurrent(AnimationController<?> controller, String name) {
        AnimationProcessor.QueuedAnimation current = controller.getCurrentAnimation();
        return current != null && current.animation() != null && name.equals(current.animation().name());
    }

    private PlayState predicate(AnimationState<?> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        AnimationController<?> controller = state.getController();

        CompoundTag tag = stack.m_41784_();
        boolean desired = tag.m_128471_(TAG_DESIRED_OPEN);
        long onAt = tag.m_128454_(TAG_ACTIVATED_AT);
        long offAt = tag.m_128454_(TAG_DEACTIVATED_AT);

        // Stays 0 when the client has no level. With onAt at 1000, 0 - 1000 is below 8, so
        // "opening" is chosen.
        long now = 0;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            now = mc.f_91073_.m_46467_();
        }

        String target;
        // With onAt 1000: at now 1005 the gap is 5, below 8, giving "opening"; at 1008 the gap is
        // 8, giving "open_idle". The closed side works the same way with offAt.
        if (desired) {
            target = (now - onAt) < OPEN_DELAY_T ? "opening" : "open_idle";
        } else {
            target = (now - offAt) < CLOSE_DELAY_T ? "closing" : "closed_idle";
        }

        // Sets a new animation only when the target differs from what is playing, so a running
        // one-shot is not restarted on every evaluation.
        if (!isCurrent(controller, target)) {
            // Opening and closing play once; the two idle names fall through to the looping
            // branch.
            if ("opening".equals(target)) {
                controller.setAnimation(RawAnimation.begin().then("opening", Animation.LoopType.PLAY_ONCE));
            } else if ("closing".equals(target)) {
                controller.setAnimation(RawAnimation.begin().then("closing", Animation.LoopType.PLAY_ONCE));
            } else {
                controller.setAnimation(RawAnimation.begin().then(target, Animation.LoopType.LOOP));
            }
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
