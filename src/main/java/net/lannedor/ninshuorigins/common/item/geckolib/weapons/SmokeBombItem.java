/*
 * Throwable item: using it plays a sound and, on the server, spawns a SmokeBombEntity carrying a
 * one-count stack tagged to animate as flying. The held stack then gets a cooldown of 20 and is
 * shrunk by one unless f_35937_ is set. The string under ANIM_TAG drives the animation predicate,
 * which switches between the flying and idle loops. The version number given at construction is
 * handed to each spawned entity and exposed by getType.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.smokebomb.SmokeBombRenderer;
import net.lannedor.ninshuorigins.common.entity.SmokeBombEntity;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SmokeBombItem extends Item implements GeoItem {

    /**
     * Tag key whose string value selects the animation; m_7203_ writes ANIM_FLYING under it on the
     * thrown stack.
     */
    public static final String ANIM_TAG = "SmokeBombAnim";

    public static final String ANIM_IDLE = "idle";
    public static final String ANIM_FLYING = "flying";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Passed unchanged to each spawned SmokeBombEntity and returned by getType; the
     * single-argument constructor sets it to 0.
     */
    private final int version;

    public SmokeBombItem(Properties properties, int version) {
        super(properties);
        this.version = version;
    }

    public SmokeBombItem(Properties properties) {
        this(properties, 0);
    }

    public int getType() {
        return version;
    }

    /**
     * Only the exact value "flying" plays the flying loop; a null stack, a missing tag or any
     * other string falls back to idle.
     */
    private PlayState predicate(AnimationState<GeoItem> state) {
        String anim = ANIM_IDLE; // default

        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        if (stack != null && stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(ANIM_TAG)) {
                anim = tag.m_128461_(ANIM_TAG);
            }
        }

        if (ANIM_FLYING.equals(anim)) {
            state.getController().setAnimation(RawAnimation.begin().then(ANIM_FLYING, Animation.LoopType.LOOP));
        } else {
            state.getController().setAnimation(RawAnimation.begin().then(ANIM_IDLE, Animation.LoopType.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private SmokeBombRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null)
                    renderer = new SmokeBombRenderer();

                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The sound plays before the server branch, so it runs on both sides; the pitch is 0.4
        // divided by (random * 0.4 + 0.8), so a random value of 0.5 gives a pitch of 0.4.
        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5F, 0.4F / (world.m_213780_().m_188501_() * 0.4F + 0.8F));

        if (!world.f_46443_) {
            // The stack handed to the entity is set to count 1 and tagged ANIM_FLYING, so the
            // projectile's item uses the flying loop.
            ItemStack projectileStack = stack.m_41777_();
            projectileStack.m_41764_(1);
            projectileStack.m_41784_().m_128359_(ANIM_TAG, ANIM_FLYING);

            SmokeBombEntity smokeBombEntity = new SmokeBombEntity(world, player, projectileStack, version);
            // The spawn point sits 0.1 below the player's m_20188_ height.
            smokeBombEntity.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            smokeBombEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.5f, 1.0f);
            world.m_7967_(smokeBombEntity);
        }

        // The cooldown and the shrink run on both sides, outside the server branch; the shrink is
        // skipped when f_35937_ is set.
        player.m_36335_().m_41524_(this, 20);
        if (!player.m_150110_().f_35937_)
            stack.m_41774_(1);

        return InteractionResultHolder.m_19092_(stack, world.m_5776_());
    }

}
