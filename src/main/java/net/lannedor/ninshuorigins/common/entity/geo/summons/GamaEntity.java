/*
 * A rideable summoned creature with melee combat and a summoning-training handshake. The training
 * handshake is stored in NBT flags in the persistent data of both the creature and the player. On
 * the server, a main-hand interaction from the player recorded as the training owner hands out a
 * summoning scroll at most once. After that interaction the creature vanishes with a particle
 * packet. Outside training, the owner can mount it by interacting while not sneaking, and m_7023_
 * then steers it from the rider's rotation and input. The GeckoLib predicate picks an animation
 * from the death, riding, movement and f_20911_ state, and the last of these is set at random by
 * m_7327_.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.item.ModItems;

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

public class GamaEntity extends SummonableEntity implements GeoEntity {
    /**
     * The single cache returned to GeckoLib for this entity's animation state.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public static final String TAG_JIRAYA_TRAINING_STARTED = "JirayaSummoningTrainingStarted";
    /**
     * Stored on the player rather than on the creature, so a player who took a scroll from one
     * training creature gets no second scroll from another.
     */
    public static final String TAG_JIRAYA_SCROLL_CLAIMED = "JirayaSummoningScrollClaimed";
    /**
     * This class reads these two flags from its own persistent data and never writes them.
     */
    public static final String TAG_JIRAYA_TRAINING_GAMA = "JirayaTrainingGama";
    public static final String TAG_JIRAYA_TRAINING_OWNER = "JirayaTrainingOwner";
    /**
     * Stored on the creature, so each training creature can give out at most one scroll.
     */
    public static final String TAG_GAVE_SCROLL = "JirayaGamaGaveScroll";

    /**
     * Sent by sendPoofPhoton as the effect id for clients to play.
     */
    private static final ResourceLocation POOF_PHOTON_FX = new ResourceLocation("photon:poof");

    public GamaEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The values are the same as in GamabuntaEntity.setAttributes.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200D)
                .m_22268_(Attributes.f_22278_, 3D)
                .m_22268_(Attributes.f_22279_, 0.4F)
                .m_22268_(Attributes.f_22283_, 1D)
                .m_22268_(Attributes.f_22281_, 4D)
                .m_22265_();
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        // The draw happens after every call whether or not the attack succeeded, so about a third
        // of swings set f_20911_, and that value selects karate_chop in predicate.
        if (m_9236_().f_46441_.m_188501_() < 0.33f){
            this.f_20911_ = true;
        }

        return result;
    }

    /* --- Interactions --- */

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand clicks go straight to the parent, so only the main hand can run the training or
        // mounting logic below.
        if (hand != InteractionHand.MAIN_HAND) {
            return super.m_6071_(player, hand);
        }

        // The client reports success at once; all flag changes and item hand-outs happen only on
        // the server.
        if (m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        CompoundTag gamaData = this.getPersistentData();

        if (gamaData.m_128471_(TAG_JIRAYA_TRAINING_GAMA)) {
            // A missing owner UUID rejects every player, because the creature must have a stored
            // UUID that equals the player's m_20148_.
            if (!gamaData.m_128403_(TAG_JIRAYA_TRAINING_OWNER) || !gamaData.m_128342_(TAG_JIRAYA_TRAINING_OWNER).equals(player.m_20148_())) {
                player.m_5661_(Component.m_237113_("§eGama: I was summoned for another shinobi."), true);
                return InteractionResult.SUCCESS;
            }

            CompoundTag playerData = player.getPersistentData();

            // Both flags are set before the scroll is created, so the scroll is marked as given
            // even when it ends up passing through the m_36176_ fallback.
            if (!playerData.m_128471_(TAG_JIRAYA_SCROLL_CLAIMED) && !gamaData.m_128471_(TAG_GAVE_SCROLL)) {
                playerData.m_128379_(TAG_JIRAYA_SCROLL_CLAIMED, true);
                gamaData.m_128379_(TAG_GAVE_SCROLL, true);

                ItemStack scroll = new ItemStack(ModItems.SUMMONINGSCROLL.get());
                if (!player.m_36356_(scroll)) {
                    player.m_36176_(scroll, false);
                }

                player.m_5661_(Component.m_237113_("§6Gama: Take this Summoning Scroll. Your training begins now."), true);
                poofAndDisappear();

                return InteractionResult.SUCCESS;
            }

            player.m_5661_(Component.m_237113_("§eGama: You already received the Summoning Scroll."), true);
            // Every interaction by the training owner, with or without a scroll, ends with
            // poofAndDisappear, so a training creature answers its owner only once.
            poofAndDisappear();

            return InteractionResult.SUCCESS;
        }

        // Mounting needs all three checks: the player is not in the m_6144_ state, the creature
        // passes m_21824_, and m_21830_ accepts the player.
        if (!player.m_6144_() && this.m_21824_() && this.m_21830_(player)) {
            player.m_20329_(this);
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    private void poofAndDisappear() {
        // The packet is sent only from a ServerLevel, 0.5 above the creature's feet and with its
        // current yaw; m_146870_ then runs either way.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            sendPoofPhoton(serverLevel, m_20185_(), m_20186_() + 0.5, m_20189_(), m_146908_());
        }

        this.m_146870_();
    }

    private static void sendPoofPhoton(ServerLevel level, double x, double y, double z, float yaw) {
        // PacketDistributor.NEAR delivers the packet to players within 64 blocks of the point in
        // the same dimension.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(x, y, z, 64.0D, level.m_46472_())
                ),
                new S2CPlayPhotonFX(POOF_PHOTON_FX, x, y, z, yaw, 0.0f, true)
        );
    }

    @Override
    public double m_6048_() {
        return 1.3;
    }

    /* --- Animations --- */

    private PlayState predicate(AnimationState<GamaEntity> state) {
        // Health is tested as !(health <= 0) rather than health > 0. Riding outranks walking, so a
        // ridden creature shows idle even while moving, and walking outranks the chop.
        if(!this.f_20890_ && !(m_21223_() <= 0)) {
            if (this.m_20160_()) {
                state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
            if (state.isMoving()) {
                state.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
            if (this.f_20911_) {
                state.getController().setAnimation(RawAnimation.begin().then("karate_chop", Animation.LoopType.PLAY_ONCE));
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        // The death animation plays once and is also used whenever the health check above fails.
        state.getController().setAnimation(RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE));
        return PlayState.CONTINUE;
    }

    /* --- Targeting and Movement --- */

    @Override
    protected void m_8099_() {
        // Lower numbers run first. Melee chases at 1.2 times speed without keeping a path to a
        // target it can no longer see, and strolling sits at the lowest priority.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        // Looks for players at a random interval of 10 and requires line of sight but not
        // reachability. While flagged as a training creature it targets no one, and its owner is
        // never a target.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, target -> {
            CompoundTag gamaData = this.getPersistentData();

            if (gamaData.m_128471_(TAG_JIRAYA_TRAINING_GAMA)) {
                return false;
            }

            if (target instanceof Player player && this.m_21830_(player)) {
                return false;
            }

            return true;
        }));
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if(this.m_20160_() && this.m_6688_() instanceof Player player){
            this.m_146922_(player.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(player.m_146909_());
            this.m_19915_(this.m_146908_(), this.m_146909_());
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();

            // Sideways input is halved and forward input is kept, so a rider pressing both at full
            // moves at (0.5, vertical, 1.0). The vertical part is taken from travelVector.
            float strafe = player.f_20900_ * 0.5f;
            float forward = player.f_20902_;
            // m_7910_ is refreshed from the attribute on every ridden step, so attribute changes
            // take effect right away while mounted.
            this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));
        } else {
            super.m_7023_(travelVector);
        }
    }

    /* --- GeckoLib implementations */

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // One controller with a transition length of 0 re-evaluates predicate on every animation
        // update.
        controllerRegistrar.add(new AnimationController<GamaEntity>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

}
