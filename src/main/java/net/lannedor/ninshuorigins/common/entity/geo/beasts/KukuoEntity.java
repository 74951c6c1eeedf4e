/*
 * Defines a GeckoLib-animated TamableAnimal that carries a ServerBossEvent and a fixed beast ID of
 * 5. Spawn setup stores that ID under "TB_ID" in the persistent data. A removal with reason KILLED
 * hands the same ID to TailedBeastData so that a respawn can be scheduled. While the level's
 * f_46443_ flag is false, the constructor and each m_8119_ pass set the bar's fill from m_21223_()
 * over m_21233_(). One animation controller switches between looping walk and idle clips.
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

public class KukuoEntity extends TamableAnimal implements GeoEntity {

    /**
     * Single key shared by the "TB_ID" tag written at spawn and the TailedBeastData calls on
     * removal, so both paths stay consistent as long as they read it here.
     */
    public int getTailedBeastID() {
        return 5;
    }

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Built after the superclass constructor returns, from whatever m_5446_() yields at that
     * point; m_6593_ replaces it later.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);

    @Override
    public float m_6143_() {
        return 0.8f;
    }


    public KukuoEntity(EntityType<? extends TamableAnimal> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);

        if (!pLevel.f_46443_) {
            // The divisor is clamped to at least 1. With 500 and 1000 the fill is 0.5, while with
            // 5 and 0 it is 5 / 1 = 5.0 instead of a division by zero.
            float max =  Math.max(1.0f, this.m_21233_());
            this.bossEvent.m_142711_(this.m_21223_() / max);
            // Always true here, whereas m_8119_ later sets it from m_6084_().
            this.bossEvent.m_8321_(true);
        }
    }


    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {
        SpawnGroupData result = super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
        // Only a ServerLevel accessor gets the TB_ID tag and the m_21530_ call; for any other
        // accessor the superclass result passes through unchanged.
        if (pLevel instanceof ServerLevel serverLevel) {
            int tbID = this.getTailedBeastID();
            this.getPersistentData().m_128405_("TB_ID", tbID);
            m_21530_();
            return result;
        }
        return result;
    }


    /**
     * Fixed 14 by 11 for every pose, separate from the scaled size that m_6972_ computes.
     */
    public EntityDimensions getDimensionsForge(Pose pose) {
        return EntityDimensions.m_20395_(14.0F, 11.0F);
    }

    /**
     * Starts from TamableAnimal.m_21552_() and overrides five values before m_22265_ builds the
     * supplier. f_22276_ is 1000 here, as in MatatabiEntity, against 4000 in KuramaEntity.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000)
                .m_22268_(Attributes.f_22278_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22283_, 1)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22265_();
    }


    @Override
    public EntityDimensions m_6972_(Pose pPose) {
        float baseWidth = 6.0F;
        float baseHeight = 4.75F;

        // Every pose gets width 6 × 5 = 30 and height 4.75 × 2.105 = 9.99875.
        float widthWithScale = baseWidth * 5.0f;
        float heightWithScale = baseHeight * 2.105f;
        return EntityDimensions.m_20395_(widthWithScale, heightWithScale);
    }

    /**
     * Moving selects a looping "walk" and anything else a looping "idle". Both paths return
     * CONTINUE, so the controller never stops.
     */
    private PlayState predicate(AnimationState<KukuoEntity> event) {
        if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0 switches between clips without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // The melee goal runs at a 1.2 speed modifier with its follow-even-if-unseen flag off. The
        // target goal below picks the nearest Player and requires line of sight.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1d));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel pLevel, AgeableMob pOtherParent) {
        // Yields no offspring for any partner.
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if(!this.m_9236_().f_46443_) {
            // Uses the same clamped ratio as the constructor, but visibility now follows m_6084_()
            // instead of staying true.
            float max = Math.max(1.0F, this.m_21233_());
            this.bossEvent.m_142711_(this.m_21223_() / max);
            this.bossEvent.m_8321_(this.m_6084_());
        }
    }

    /**
     * Paired with m_6452_ below: each forwards its player into bossEvent after the superclass
     * call, here to m_6543_ and there to m_6539_.
     */
    @Override
    public void m_6457_(ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        bossEvent.m_6539_(pPlayer);
    }

    @Override
    public void m_6593_(@Nullable Component pName) {
        super.m_6593_(pName);
        // m_5446_() is read after super.m_6593_ has handled pName, so the bar receives the
        // post-call value, also when pName is null.
        bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_142687_(Entity.RemovalReason pReason) {
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();
            // Only KILLED can trigger a respawn; any other reason just calls m_7706_ on the bar.
            if (pReason == Entity.RemovalReason.KILLED && this.m_9236_() instanceof ServerLevel serverLevel) {
                int tbID = this.getTailedBeastID();
                TailedBeastData data = TailedBeastData.getData(serverLevel);

                // The check stops another entity that carries ID 5, but that the data does not
                // match to this instance, from scheduling anything. A match passes 0L as the last
                // argument.
                if (data.isTrackedBeast(tbID, this)) {
                    data.scheduleRespawn(serverLevel, tbID, 0L);
                }
            }
        }

        // Runs last, after the bar and respawn handling, for every removal reason.
        super.m_142687_(pReason);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
