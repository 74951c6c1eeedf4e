/*
 * Defines a GeckoLib-animated, persistent boss mob whose boss bar follows its health, with a fixed
 * beast ID of 6. The constructor and every server-side tick set the bar's progress to a health
 * ratio. Players are added to and removed from the bar as they start or stop tracking the entity.
 * On removal, the bar is cleared, and a killed entity that TailedBeastData tracks under its ID
 * gets a respawn scheduled. The walk/idle animation choice is made each frame by one controller.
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

public class SaikenEntity extends TamableAnimal implements GeoEntity {

    /**
     * Fixed ID shared by the TB_ID persistent tag and the TailedBeastData lookups; both must use
     * the same value or the tracking check fails.
     */
    public int getTailedBeastID() {
        return 6;
    }

    /**
     * One animation cache per entity, built around this instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public SaikenEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        if (!level.f_46443_) {
            // Field initializers run before this body, so bossEvent already exists here. Clamping
            // the divisor to 1 avoids dividing by zero: 500 of 1000 gives 0.5, and a maximum of 0
            // divides by 1 instead.
            float max = Math.max(1.0F, this.m_21233_());
            this.bossEvent.m_142711_(this.m_21223_() / max);
            this.bossEvent.m_8321_(true); // Painel aparece (opcional, mas bom pra status)
        }
    }

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS);

    @Override
    public float m_6143_() {
        return 0.8f;
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {

        // The superclass result is returned unchanged, so other spawn logic is not bypassed.
        SpawnGroupData result = super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);

        if (pLevel instanceof ServerLevel serverLevel) {
            int tbID = this.getTailedBeastID();

            // Writing the ID into persistent data lets it survive saving and be read back by other
            // code.
            this.getPersistentData().m_128405_("TB_ID", tbID);

            // Called only when spawn finalization runs on a ServerLevel.
            this.m_21530_();
        }
        return result;
    }

    /**
     * The same 14 by 11 box is used for every pose.
     */
    public EntityDimensions getDimensionsForge(Pose pose) {
        return EntityDimensions.m_20395_(14f, 11f);
    }

    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000)
                .m_22268_(Attributes.f_22278_, 3)
                .m_22268_(Attributes.f_22279_, .4)
                .m_22268_(Attributes.f_22283_, 1)
                .m_22268_(Attributes.f_22281_, 6f).m_22265_();
    }

    /**
     * Movement picks the looping walk clip, otherwise idle; both paths return CONTINUE, so the
     * controller never stops.
     */
    private PlayState predicate(AnimationState<SaikenEntity> event) {
        if(event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A transition of 0 ticks switches clips immediately.
        controllerRegistrar.add(new AnimationController<>(this, "controller",0, this::predicate));
    }

    @Override
    protected void m_8099_() {
        // Lower numbers are higher priority, so floating outranks melee, and wandering runs only
        // when neither is active.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // The true flag makes player targeting require line of sight.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }


    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            float max = Math.max(1.0F, this.m_21233_());
            // Recomputed every server tick so damage and healing show on the bar.
            this.bossEvent.m_142711_(this.m_21223_() / max);

            // Hides the bar once the entity is no longer alive.
            this.bossEvent.m_8321_(this.m_6084_());
        }
    }

    @Override
    public void m_6457_(ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        // Only players currently tracking the entity see its bar; m_6452_ below removes them
        // again.
        this.bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        this.bossEvent.m_6539_(pPlayer);
    }

    @Override
    public void m_6593_(@Nullable Component pName) {
        super.m_6593_(pName);
        // Keeps the bar title in step with the display name after renaming.
        this.bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_142687_(Entity.RemovalReason pReason) {

        if (!this.m_9236_().f_46443_) {
            // Viewers are cleared for every removal reason, not just death.
            this.bossEvent.m_7706_();

            if (pReason == Entity.RemovalReason.KILLED && this.m_9236_() instanceof ServerLevel serverLevel) {
                int tbID = this.getTailedBeastID();

                TailedBeastData data = TailedBeastData.getData(serverLevel);
                // The respawn is scheduled only if this exact instance is the tracked one for ID
                // 6, so a duplicate that dies does not schedule another.
                if (data.isTrackedBeast(tbID, this)) {
                    data.scheduleRespawn(serverLevel, tbID, 0L);
                }
            }
        }
        // Runs after the bookkeeping so the level and data are still reachable above.
        super.m_142687_(pReason);
    }



    @Override
    public @Nullable AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob mate) {
        // Returning null means breeding yields no offspring.
        return null;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
