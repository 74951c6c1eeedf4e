/*
 * A tamable boss-like beast with a fixed tailed-beast ID, a yellow progress boss bar that follows
 * its health, and one looping walk or idle animation. On spawn it stores the ID in its persistent
 * data and is kept from despawning. Each server tick the bar's progress and visibility are
 * refreshed. Players join and leave the bar through the tracking hooks. When it is killed, it asks
 * TailedBeastData to schedule a respawn if it is the tracked instance for its ID.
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

public class SongokuEntity extends TamableAnimal implements GeoEntity {
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * The constant 4 is written to persistent data as TB_ID and later used to look up this beast
     * in TailedBeastData.
     */
    public int getTailedBeastID() {return 4;}
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor accessor, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(accessor, difficulty, reason, spawnData, dataTag);
        // The ID and the despawn guard are only applied when the accessor is a full ServerLevel.
        if (accessor instanceof ServerLevel level) {
            int tbID = getTailedBeastID();
            this.getPersistentData().m_128405_("TB_ID", tbID);
            this.m_21530_(); // keep the beast from despawning
        }
        return data;
    }
    /**
     * The bar takes the display name that exists when the field is initialised. Later renames
     * reach it only through the name-setter override below.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.PROGRESS
    );
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Every pose returns the same 1.2 by 3.6 box.
        return this.dims;
    }

    private EntityDimensions dims = EntityDimensions.m_20395_(1.2f, 3.6f);
    public SongokuEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        if (!level.f_46443_) {
            // The max of 1 and the max health keeps the division defined. For example, 500 health
            // of 1000 max gives 0.5, and a max of 0 would divide by 1 instead of 0.
            float max = Math.max(1.0f, this.m_21233_());
            bossEvent.m_142711_(this.m_21223_() / max);
            bossEvent.m_8321_(true);
        }
    }

    public EntityDimensions getDimensionsForge(Pose pose) {
        return EntityDimensions.m_20395_(14F, 11F);
    }

    /**
     * Builds on the tamable-animal defaults. It adds five attribute bases, including the 1000 that
     * the boss-bar ratio divides by.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22278_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22283_, 1.0D)
                .m_22268_(Attributes.f_22281_, 6.0D).m_22265_();
    }

    private PlayState predicate(AnimationState<SongokuEntity> event) {
        // Exactly one looping clip is chosen per frame, walk while moving and idle otherwise. Both
        // branches return CONTINUE, so the controller never stops.
        if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));


        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A transition length of 0 makes walk and idle switch instantly.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take priority, so floating outranks melee, and melee outranks strolling at
        // 4.
        this.f_21345_.m_25352_(1, new FloatGoal(this));

        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // The target selector picks the nearest player.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        // Returning null means breeding never yields offspring.
        return null;
    }
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Server only: the bar is hidden once the entity is no longer alive.
        if (!this.m_9236_().f_46443_) {
            float max = Math.max(1.0f, this.m_21233_());
            bossEvent.m_142711_(this.m_21223_() / max);
            bossEvent.m_8321_(this.m_6084_());
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Each player who starts seeing the entity is added to the bar.
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Each player who stops seeing the entity is removed, so the bar does not linger.
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable Component component) {
        super.m_6593_(component);
        // Pushes the new display name to the bar.
        bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!this.m_9236_().f_46443_) {
            // Clears every viewer from the bar, whatever the removal reason.
            bossEvent.m_7706_();
            if (reason == RemovalReason.KILLED && this.m_9236_() instanceof ServerLevel serverLevel) {
                int tbID = this.getTailedBeastID();
                TailedBeastData data = TailedBeastData.getData(serverLevel);
                // A respawn is only scheduled when this exact entity is the tracked one for ID 4,
                // so a second copy's death does not trigger one. The delay passed is 0.
                if (data.isTrackedBeast(tbID, this)) {
                    data.scheduleRespawn(serverLevel, tbID, 0L);
                }
            }
        }
        // Super runs after the bookkeeping, while the level and reason are still in use.
        super.m_142687_(reason);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
