/*
 * Runs a large tamable mob with GeckoLib animation, a fixed beast ID of 8 and a blue progress boss
 * bar that mirrors its condition. The constructor and each server tick derive bar progress from
 * m_21223_() over m_21233_(). The player hooks add and remove bar viewers, and the naming hook
 * refreshes the title. Spawn setup stores the ID under TB_ID in persistent data. When the mob is
 * killed server-side, TailedBeastData is asked to schedule a respawn, but only if it tracks this
 * instance under that ID.
 */
package net.lannedor.ninshuorigins.common.entity.geo.beasts;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class GyukiEntity extends TamableAnimal implements GeoEntity {
    /**
     * Both the TB_ID tag and the TailedBeastData calls read this constant, so they cannot drift
     * apart.
     */
    public int getTailedBeastID() { return 8; }

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * Built while the fields initialize, after the parent constructor, with its title taken from
     * m_5446_() at that moment.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);

    @Override
    public float m_6143_() {
        return 0.8f;
    }

    public GyukiEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);

        // Only when level.f_46443_ is false: this gives the bar a correct starting ratio before
        // any tick and shows it.
        if (!level.f_46443_) {
            // The divisor never drops below 1, so 500 over 1000 yields 0.5, and an m_21233_() of 0
            // yields 0 over 1 rather than a division by zero.
            float max = Math.max(1.0f, this.m_21233_());
            this.bossEvent.m_142711_(this.m_21223_() / max);
            this.bossEvent.m_8321_(true);
        }
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(@NotNull ServerLevelAccessor pLevel, @NotNull DifficultyInstance pDifficulty,
                                            @NotNull MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData,
                                            @Nullable CompoundTag pDataTag) {
        SpawnGroupData result = super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);

        // The tag and the m_21530_ call happen only for a real ServerLevel; other accessors skip
        // both, and the parent's result is returned untouched.
        if (pLevel instanceof ServerLevel serverLevel) {
            int tbID = getTailedBeastID();
            getPersistentData().m_128405_("TB_ID", tbID);
            this.m_21530_(); // keeps the beast from despawning
        }
        return result;
    }

    public @NotNull EntityDimensions getDimensionsForge(@NotNull Pose pose) {
        // The size is fixed at 14 by 11 whatever the pose.
        return EntityDimensions.m_20395_(14f, 11f);
    }

    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22278_, 3f)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22283_, 1D)
                .m_22268_(Attributes.f_22281_, 6f).m_22265_();
    }

    /**
     * Evaluated every animation frame: the walk loop plays while moving and the idle loop
     * otherwise, and returning CONTINUE keeps the controller running permanently.
     */
    private PlayState predicate(AnimationState<GyukiEntity> state) {
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin()
                .then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A zero transition length makes walk and idle swap instantly without blending.
        controllerRegistrar.add(new AnimationController<>(this, "controller",
                0, this::predicate));
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win, so floating (1) beats melee (2), and strolling (4) yields to
        // both. Melee moves at 1.2 speed and gives up on unseen targets (false). f_21346_ targets
        // the nearest Player that must be visible (true).
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        // The parent tick comes first so the read values are fresh, and the bar hides once
        // m_6084_() is false.
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            float max = Math.max(1.0F, this.m_21233_());
            this.bossEvent.m_142711_(this.m_21223_() / max);
            this.bossEvent.m_8321_(this.m_6084_());
        }
    }

    @Override
    public void m_6457_(@NotNull ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        // m_6452_ below removes the same player through m_6539_, so these two hooks define who
        // sees the bar.
        this.bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(@NotNull ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        this.bossEvent.m_6539_(pPlayer);
    }

    @Override
    public void m_6593_(@Nullable Component pName) {
        super.m_6593_(pName);
        // The title comes from m_5446_() rather than pName, so a null pName is tolerated.
        this.bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_142687_(@NotNull RemovalReason pReason) {
        if (!this.m_9236_().f_46443_) {
            // This server-side step runs for every removal reason, ahead of the respawn check.
            this.bossEvent.m_7706_();

            // Only KILLED can trigger a respawn. isTrackedBeast checks this exact instance, so a
            // duplicate with ID 8 dying schedules nothing.
            if (pReason == Entity.RemovalReason.KILLED && this.m_9236_() instanceof ServerLevel serverLevel) {
                int tbID = this.getTailedBeastID();
                TailedBeastData data = TailedBeastData.getData(serverLevel);
                if (data.isTrackedBeast(tbID, this)) {
                    data.scheduleRespawn(serverLevel, tbID, 0L);
                }
            }
        }
        // The parent removal always runs last.
        super.m_142687_(pReason);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(@NotNull ServerLevel serverLevel, @NotNull AgeableMob ageableMob) {
        // Null for any pair means no offspring AgeableMob is ever created.
        return null;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
