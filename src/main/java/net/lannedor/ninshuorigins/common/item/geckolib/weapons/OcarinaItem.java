package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.ocarina.OcarinaRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Capability values are read by a string key plus the Long class name, so readers and writers must
 * agree on both.
 */
public class OcarinaItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Used both to inflate the search box and as the exact distance limit in the filter.
     */
    private static final double MUSIC_RADIUS = 18.0;
    /**
     * Added to the game time at release to give each target's MemoryBlockEndTick.
     */
    private static final long MEMORY_BLOCK_TIME = 1200L; // 1 Minute
    private static final int OCARINA_COOLDOWN = 160; // 8 seconds
    /**
     * Returned by m_8105_ and used as the full-use threshold in m_5551_.
     */
    private static final int USE_TICKS = 64;

    public OcarinaItem() {
        super(new Properties().m_41487_(1).m_41499_(0).setNoRepair());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // On cooldown the call fails before any capability is read.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        Player_Capability.PlayerVariables casterVars = CapabilityUtils.getPlayerVariables(player);
        long gameTime = world.m_46467_();
        // Memory Erase counts as armed only while this tick is strictly after the current time:
        // with an end of 5000, time 4990 passes and time 5000 is refused.
        long armedUntil = (Long) casterVars.getData("MemoryEraseArmedEndTick", Long.class.getName());

        // The armed check runs only when f_46443_ is unset; the other branch always goes on to
        // m_6672_ and the sound.
        if (!world.f_46443_ && armedUntil <= gameTime) {
            player.m_5661_(Component.m_237113_("§7You need to prepare Memory Erase first."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Starts the use with m_6672_ and plays f_12212_ at the player's position, passing the
        // player as the first argument, unlike m_5922_, which passes null.
        player.m_6672_(hand);
        world.m_6263_(
                player,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12212_.m_203334_(),
                SoundSource.PLAYERS,
                0.8F,
                0.95F
        );

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level world, LivingEntity living, ItemStack stack, int remainingUseTicks) {
        if (!(living instanceof Player player)) {
            return;
        }

        // Ticks elapsed so far: with 64 total and 52 remaining, 12 have passed, which plays a
        // sound with a pitch argument of 0.75 + 0.12 = 0.87. The pitch climbs every 12 ticks.
        int usedTicks = this.m_8105_(stack) - remainingUseTicks;
        if (usedTicks % 12 == 0) {
            world.m_6263_(
                    player,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    SoundEvents.f_12212_.m_203334_(),
                    SoundSource.PLAYERS,
                    0.45F,
                    0.75F + (usedTicks * 0.01F)
            );
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity living) {
        // Non-players and levels with f_46443_ set return the stack untouched, so the effect below
        // is applied once, on the other branch.
        if (!(living instanceof Player player)) {
            return stack;
        }

        if (world.f_46443_) {
            return stack;
        }

        Player_Capability.PlayerVariables casterVars = CapabilityUtils.getPlayerVariables(player);
        long gameTime = world.m_46467_();
        long armedUntil = (Long) casterVars.getData("MemoryEraseArmedEndTick", Long.class.getName());

        // Checked again because arming can lapse during the 64-tick use: armed until 5030, started
        // at 4990, finished at 5054, it is refused here.
        if (armedUntil <= gameTime) {
            player.m_5661_(Component.m_237113_("§7Memory Erase is no longer prepared."), true);
            return stack;
        }

        // Reset to 0 so every further use needs arming again, and synced so the player's copy
        // matches.
        casterVars.setData("MemoryEraseArmedEndTick", Long.class.getName(), 0L);
        casterVars.sync(player);

        // The 160-tick cooldown is set only after a successful release, not when the use is
        // refused.
        player.m_36335_().m_41524_(this, OCARINA_COOLDOWN);

        world.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12212_.m_203334_(),
                SoundSource.PLAYERS,
                2.0F,
                0.75F
        );

        // The box is the caster's bounding box grown by 18 on every side; the filter below then
        // keeps only candidates within 18 of the caster.
        AABB area = player.m_20191_().m_82400_(MUSIC_RADIUS);
        // Released at tick 6000, targets stay blocked until 7200.
        long memoryBlockEnd = gameTime + MEMORY_BLOCK_TIME;

        // Keeps candidates that pass m_6084_ and are within range, and drops the caster by
        // comparing UUIDs.
        List<Player> nearbyPlayers = world.m_6443_(
                Player.class,
                area,
                candidate -> candidate.m_6084_()
                        && candidate.m_20270_(player) <= MUSIC_RADIUS
                        && !candidate.m_20148_().equals(player.m_20148_())
        );

        // Each target's end tick is overwritten, even if it held a later value, then synced, and
        // the target gets a message.
        for (Player target : nearbyPlayers) {
            Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(target);
            targetVars.setData("MemoryBlockEndTick", Long.class.getName(), memoryBlockEnd);
            targetVars.sync(target);
            target.m_5661_(Component.m_237113_("§5Your memories feel hazy..."), true);
        }

        // The caster sees this message even when no player was in range.
        player.m_5661_(Component.m_237113_("§5Ocarina melody released Memory Erase."), true);
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity living, int timeLeft) {
        if (!(living instanceof Player player)) {
            return;
        }

        // Elapsed ticks at release; the stop message appears only when fewer than 64 passed and
        // f_46443_ is unset.
        int usedTicks = this.m_8105_(stack) - timeLeft;
        if (!world.f_46443_ && usedTicks < USE_TICKS) {
            player.m_5661_(Component.m_237113_("§7You stopped playing the ocarina."), true);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Fixed use length for every stack, which gives the 64 in the elapsed-tick arithmetic of
        // m_5929_ and m_5551_.
        return USE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // Uses the TOOT_HORN pose while in use.
        return UseAnim.TOOT_HORN;
    }

    /**
     * Both branches set the same looping "idle", so isMoving does not change the result.
     */
    private PlayState predicate(AnimationState<OcarinaItem> state) {
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    /**
     * Builds the OcarinaRenderer on the first request and reuses it afterwards.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {consumer.accept(new IClientItemExtensions() {private OcarinaRenderer renderer; @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {if (renderer == null) renderer = new OcarinaRenderer(); return this.renderer;}});}
    /**
     * One controller named "controller" with a 0-tick transition, driven by predicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {controllerRegistrar.add(new AnimationController(this, "controller", 0, this::predicate));}
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {return this.cache;}
}
