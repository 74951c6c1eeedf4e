/*
 * Defines a fireball with two phases, driven by the f_19797_ counter and the launched flag. For
 * the first CHARGE_TICKS updates it is held in front of its owner: the server snaps it to the hold
 * point, the client lerps toward it, it rejects damage, and the client starts a Photon effect
 * once. On the first update after that it is launched, and on the server it gets velocity along
 * the owner's view. From then on it turns to face its velocity every update, and the server sweeps
 * blocks then entities along its motion each update. The inherited hit callbacks are empty, so a
 * hit found by the sweep goes to handleHit, which deals the explosion, direct and splash damage
 * and then the entity is removed.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.utils.MiscUtils;

import org.jetbrains.annotations.NotNull;

public class GreatFireBall extends AbstractArrow {
    /**
     * Set only by the three-argument constructor and never saved; when null, the user exclusions
     * in the sweep and splash loop match nothing.
     */
    private Entity user;
    /**
     * Per-instance client flag that keeps the charge effect from starting more than once.
     */
    private transient boolean fxStarted = false;
    // ===== hold config =====
    private static final int CHARGE_TICKS = 20;     // 1s
    /**
     * The hold point is 1.4 blocks along the owner's look vector from the eye, then 0.15 lower.
     */
    private static final double HOLD_DISTANCE = 1.4;
    private static final double HOLD_Y_OFFSET = -0.15;
    /**
     * Passed as the speed argument when the ball is launched; the inaccuracy argument is 0.
     */
    private static final float LAUNCH_SPEED = 1.6f;
    /**
     * Each client update moves the ball 45% of the way to the hold point; a 1-block gap shrinks to
     * 0.55, then about 0.30.
     */
    private static final double HOLD_LERP = 0.45;
    /**
     * False for the whole charge phase; flipped once on the first update where f_19797_ has
     * reached CHARGE_TICKS.
     */
    private boolean launched = false;

    /**
     * Spawn-packet constructor: ignores the packet contents and uses the registered
     * GREAT_FIRE_BALL type.
     */
    public GreatFireBall(PlayMessages.SpawnEntity packet, Level world) {
        super(ModEntities.GREAT_FIRE_BALL.get(), world);
    }

    public GreatFireBall(EntityType<? extends GreatFireBall> type, Level world) {
        super(type, world);
    }

    /**
     * Stores the caster both in user and through m_5602_; the sweep and splash damage exclude
     * user, while damage attribution reads m_19749_.
     */
    public GreatFireBall(EntityType<? extends GreatFireBall> type, Level world, Entity user) {
        this(type, world);
        this.user = user;
        this.m_5602_(user);
        this.f_19794_ = true;
    }

    /**
     * Damage is attributed to the ball and its owner through m_269299_ when the owner is living;
     * otherwise it falls back to m_269264_.
     */
    private DamageSource ownerDamage() {
        Entity owner = m_19749_();
        if (owner instanceof LivingEntity livingOwner) {
            return m_269291_().m_269299_(this, livingOwner);
        }
        // fallback genérico (si el owner no es living)
        return m_269291_().m_269264_();
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Refuses all incoming damage during the charge phase, so the ball cannot be broken while
        // held.
        if (!launched && this.f_19797_ < CHARGE_TICKS) return false;
        return super.m_6469_(source, amount);
    }

    private void holdInFrontOfOwner() {
        Entity owner = this.m_19749_();
        // Does nothing if the owner is gone or fails m_6084_, leaving the ball where it is for
        // that update.
        if (owner == null || !owner.m_6084_()) return;

        Vec3 eye = owner.m_146892_();
        Vec3 look = owner.m_20154_();

        Vec3 targetPos = eye
                .m_82549_(look.m_82490_(HOLD_DISTANCE))
                .m_82520_(0.0, HOLD_Y_OFFSET, 0.0);

        // Anti-empuje durante hold
        this.m_20256_(Vec3.f_82478_);

        if (this.m_9236_().f_46443_) {
            // Smooth en cliente
            Vec3 cur = this.m_20182_();
            Vec3 smoothed = cur.m_165921_(targetPos, HOLD_LERP);
            this.m_6034_(smoothed.f_82479_, smoothed.f_82480_, smoothed.f_82481_);
            // The same coordinates also go into f_19854_..f_19856_, so those fields match the new
            // position on both sides.
            this.f_19854_ = smoothed.f_82479_; this.f_19855_ = smoothed.f_82480_; this.f_19856_ = smoothed.f_82481_;
        } else {
            // Snap en server
            this.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
            this.f_19854_ = targetPos.f_82479_; this.f_19855_ = targetPos.f_82480_; this.f_19856_ = targetPos.f_82481_;
        }

        // Orientar igual al owner para FX
        float yaw = owner.m_146908_();
        float pitch = owner.m_146909_();

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;

        // alinear también el yaw de cabeza y cuerpo
        this.m_5616_(yaw);
        this.m_5618_(yaw);

        this.f_19812_ = true;
    }


    /**
     * Turns the ball to face its velocity so the effect follows its flight path.
     */
    private void faceVelocity() {
        Vec3 v = this.m_20184_();
        // Skips near-zero velocity (squared length under 1e-7), keeping the last orientation.
        if (v.m_82556_() < 1.0e-7) return;

        // Each angle comes from the two-argument Mth.m_14136_ result, times 180/π to turn radians
        // into degrees, and pitch is stored negated.
        float yaw = (float) (Mth.m_14136_(-v.f_82479_, v.f_82481_) * (180F / (float) Math.PI));
        float pitch = (float) (Mth.m_14136_(v.f_82480_, v.m_165924_()) * (180F / (float) Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(-pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = -pitch;

        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    /**
     * Does the server-side impact at pos: an explosion, damage to the direct target and a splash
     * to nearby entities, then a sound. hitEntity is null for block hits.
     */
    public void handleHit(Vec3 pos, Entity hitEntity) {
        if (! m_9236_().m_5776_()) {
            // Explosion of power 3.5 with ExplosionInteraction.NONE, attributed to this ball.
            m_9236_().m_254849_(this, pos.f_82479_, pos.f_82480_, pos.f_82481_, 3.5f, Level.ExplosionInteraction.NONE);
        }
        if (! m_9236_().m_5776_()) {
            DamageSource src = ownerDamage();
            // The direct target takes 18 damage plus 6 on m_20254_, but only if
            // SquadCombatRules.canDamage allows it.
            if (hitEntity instanceof LivingEntity directLiving && SquadCombatRules.canDamage(this, directLiving)) {
                directLiving.m_6469_(src, 18f);
                directLiving.m_20254_(6);
            }
            // Splash over a 5-block radius: every living entity other than user and the direct
            // target takes 5 damage and 2 on m_20254_, again gated by canDamage.
            List<Entity> eniterator = MiscUtils.getEntitiesInRadius(pos, 5.0D, this.m_9236_());
            for (Entity entity : eniterator) {
                boolean execute = true;
                if(entity == user) execute = false;
                if(entity == hitEntity) execute = false;
                if(entity instanceof ItemEntity) execute = false;
                if(entity instanceof ExperienceOrb) execute = false;

                if (execute && entity instanceof LivingEntity living && SquadCombatRules.canDamage(this, living)) {
                    living.m_6469_(src, 5f);
                    living.m_20254_(2);
                }
            }
            // The sound is looked up by id in the Forge sound registry and played at the block
            // containing pos.
            this.m_9236_().m_5594_(null, BlockPos.m_274446_(pos),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.BLOCKS, 0.7f, 1);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        // Left empty, so hit handling comes only from serverRayHitCheck.
        return;
    }

    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        // Left empty for the same reason: block hits are found by the ClipContext sweep instead.
        return;
    }


    /**
     * Returns true for any coordinates.
     */
    public boolean m_6000_(double x, double y, double z) {
        return true;
    }

    @Override
    public boolean m_20145_() {
        return true;
    }

    @Override
    protected boolean m_142470_(Player player) {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * Server-side hit detection for one update of travel, from the current position to position
     * plus velocity.
     */
    private void serverRayHitCheck() {
        // Usamos position + delta como sweep.
        Vec3 start = this.m_20182_();
        Vec3 motion = this.m_20184_();
        Vec3 end = start.m_82549_(motion);

        // 1) Sweep contra BLOQUES (esto evita pasar el techo a alta velocidad)
        BlockHitResult bhr = this.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        Vec3 blockHitPos = null;
        // A block hit shortens the entity sweep to the block contact point, so entities behind a
        // wall cannot be hit through it.
        if (bhr.m_6662_() != HitResult.Type.MISS) {
            blockHitPos = bhr.m_82450_();
            // Acortamos el rango del sweep de entidades para no pegar detrás del bloque.
            end = blockHitPos;
        }

        // 2) Sweep contra ENTIDADES (expand + inflate)
        EntityHitResult ehr = ProjectileUtil.m_37304_(
                this.m_9236_(),
                this,
                start,
                end,
                this.m_20191_().m_82369_(motion).m_82400_(1.0),
                target ->
                        target.m_6084_()
                                && target != this.user
                                && !(target instanceof ItemEntity)
                                && !(target instanceof ExperienceOrb)
                                && target.m_6087_()
                                && !target.m_5833_()
                                && (!(target instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living))
        );

        // An entity hit wins over a block hit; the explosion is centred on the entity's position,
        // not the contact point.
        if (ehr != null) {
            handleHit(ehr.m_82443_().m_20182_(), ehr.m_82443_());
            this.m_146870_();
            return;
        }

        // 3) Si no chocó entidad, pero SÍ chocó bloque => explota en el punto del bloque
        if (blockHitPos != null) {
            // A block-only hit explodes at the contact point with no direct target.
            handleHit(blockHitPos, null);
            this.m_146870_();
            return;
        }
    }


    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawning packet, which on the client arrives at the
        // PlayMessages.SpawnEntity constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected ItemStack m_7941_() {
        // Returns ItemStack.f_41583_ rather than a real item.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Removes the ball when m_20069_ is true or after 600 updates, in either phase.
        if (this.m_20069_() || this.f_19797_ > 600) {
            this.m_146870_();
            return;
        }
        // =========================
        // 1) HOLD MODE (1s)
        // =========================
        if (!launched && this.f_19797_ < CHARGE_TICKS) {
            // The hold phase returns early, so launching, facing the velocity and hit checks all
            // wait until it ends.
            holdInFrontOfOwner();

            this.f_19794_ = true;

            // The effect id is resolved once and started only if FXHelper found it, so a missing
            // effect is skipped.
            if (this.m_9236_().f_46443_ && !fxStarted) {
                fxStarted = true;
                FX fx = FXHelper.getFX(new ResourceLocation("photon:katon_gokuakyuu_no_jutsu"));
                if (fx != null) new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
            }
            return;
        }

        // =========================
        // 2) LAUNCH AFTER 1s
        // =========================
        if (!launched) {
            // These steps run once, on the first update after the hold, because launched is set
            // first.
            launched = true;
            this.f_19794_ = false;
            this.m_20242_(true);

            Entity owner = this.m_19749_();
            if (owner instanceof LivingEntity living && !this.m_9236_().f_46443_) {
                // Esto crea velocidad hacia donde MIRA el owner
                this.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, LAUNCH_SPEED, 0.0F);
            }

        }

        // FX / rotación
        faceVelocity();

        // Daño (server)
        if (!this.m_9236_().f_46443_) {
            // Runs after the orientation update; on a hit, handleHit and m_146870_ finish this
            // update.
            serverRayHitCheck();
        }


    }
}
