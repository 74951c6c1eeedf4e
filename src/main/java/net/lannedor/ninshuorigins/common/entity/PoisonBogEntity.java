/*
 * Keeps a fixed area around its position for MAX_LIFE ticks, and on the server poisons and damages
 * living targets that stand inside a cylinder there; on the client it only starts and stops a
 * Photon particle effect. Each call of m_8119_ on the server raises life, runs tickPoisonArea and
 * discards the entity once life reaches 160. tickPoisonArea queries a box, keeps only targets
 * inside the true cylinder and counts each target's ticks inside in insideTicks, and that count
 * raises the poison amplifier the longer a target stays. The nested ClientFx keeps one effect per
 * entity instance, creates it lazily and destroys it from both removal paths.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

public class PoisonBogEntity extends Entity {

    /**
     * Keys for the values this entity writes to and reads from its saved tag.
     */
    private static final String LIFE_TAG = "Life";
    private static final String OWNER_TAG = "Owner";
    private static final String FACE_TAG = "Face";
    private static final String PLAYED_FX_TAG = "PlayedFx";

    /**
     * Effect id that ClientFx.ensure looks up; if the lookup returns null, no effect starts.
     */
    private static final ResourceLocation POISON_BOG_FX =
            new ResourceLocation("photon:poisonbog");

    /**
     * Lifetime in ticks: the server discards the entity when life reaches 160, which is 8 seconds
     * at 20 ticks per second.
     */
    private static final int MAX_LIFE = 160;
    /**
     * Radius on the x/z plane, so the query box is 16 blocks wide and the cylinder test compares
     * squared distance against 64.
     */
    private static final double HORIZONTAL_RADIUS = 8.0;
    /**
     * Half of the vertical band, so targets count only within 2 blocks above or below the entity's
     * y, a band 4 blocks tall.
     */
    private static final double HALF_HEIGHT = 2.0;

    // Cadencia (ticks) das aplicacoes
    private static final int POISON_INTERVAL = 10;
    /**
     * 20 is a multiple of 10, so every damage tick is also a poison tick.
     */
    private static final int DAMAGE_INTERVAL = 20;

    /**
     * Poison is reapplied every 10 ticks, well inside this 60-tick duration, while the target
     * stays in the zone.
     */
    private static final int POISON_DURATION = 60;
    private static final float BASE_DAMAGE = 1.0F;

    /**
     * Counts server updates only; the client never raises it. It is saved under LIFE_TAG.
     */
    private int life = 0;
    /**
     * Null means no owner; the value is still passed to SquadCombatRules.canDamage in that case.
     */
    private UUID ownerUUID;
    /**
     * Defaults to UP; it is saved as its ordinal.
     */
    private Direction face = Direction.UP;

    /**
     * Set on the first server update and saved with the entity.
     */
    private boolean playedFx = false;

    // tempo (ticks) que cada alvo ficou dentro da zona
    private final Map<UUID, Integer> insideTicks = new HashMap<>();

    /**
     * The same two settings are applied again on every update in m_8119_.
     */
    public PoisonBogEntity(EntityType<? extends PoisonBogEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Registers no synced data, so life, owner and face live only in server fields and in the
     * saved tag.
     */
    @Override
    protected void m_8097_() {
    }

    /**
     * Stores only the UUID, so isOwner works whether or not the owner is loaded; null clears it.
     */
    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /**
     * A null face falls back to UP, so face is never null for ordinal() when saving.
     */
    public void setFace(Direction face) {
        this.face = face == null ? Direction.UP : face;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19794_ = true;
        this.m_20242_(true);

        // The client only keeps the particle effect alive and returns here, before any counting or
        // damage.
        if (this.m_9236_().f_46443_) {
            clientTickFx(this);
            return;
        }

        // life rises before the area pass, so the first pass sees 1: poison first lands at life 10
        // and damage first at life 20.
        this.life++;

        if (!this.playedFx) {
            this.playedFx = true;
        }

        tickPoisonArea();

        // The area pass has already run for this tick, and 160 is a multiple of 20, so the last
        // tick still poisons and damages.
        if (this.life >= MAX_LIFE) {
            this.m_146870_();
        }
    }

    private void tickPoisonArea() {
        Vec3 pos = this.m_20182_();

        // The box spans ±8 horizontally and ±2 vertically; its corners lie outside the cylinder,
        // so isInsideCylinder filters again below.
        AABB area = new AABB(
                pos.f_82479_ - HORIZONTAL_RADIUS, pos.f_82480_ - HALF_HEIGHT, pos.f_82481_ - HORIZONTAL_RADIUS,
                pos.f_82479_ + HORIZONTAL_RADIUS, pos.f_82480_ + HALF_HEIGHT, pos.f_82481_ + HORIZONTAL_RADIUS
        );

        // Coleta SO alvos validos (exclui dono, aliados e jogadores espectadores/criativos)
        List<LivingEntity> entities = this.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                living -> living.m_6084_()
                        && !this.isOwner(living)
                        && SquadCombatRules.canDamage(this.ownerUUID, living)
                        && !(living instanceof Player player && (player.m_5833_() || player.m_7500_()))
        );

        // Gathers the UUIDs seen inside on this pass so the loop below can prune everyone else.
        Map<UUID, Boolean> stillInside = new HashMap<>();

        for (LivingEntity living : entities) {
            // So quem esta realmente dentro do cilindro da zona recebe efeito/dano
            if (!isInsideCylinder(living, pos)) {
                continue;
            }

            UUID uuid = living.m_20148_();
            stillInside.put(uuid, true);

            // A target's first pass inside stores 1; one pass outside removes its entry, so the
            // count starts again at 1.
            int ticksInside = insideTicks.getOrDefault(uuid, 0) + 1;
            insideTicks.put(uuid, ticksInside);

            int poisonAmp = getPoisonAmplifier(ticksInside);

            // Timing follows the zone's life and not each target's time inside, so all targets are
            // poisoned on the same ticks; a target arriving at life 11 waits until life 20.
            if (life % POISON_INTERVAL == 0) {
                living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, POISON_DURATION, poisonAmp, false, true, true));
            }

            // Dano cresce com o amplificador do veneno
            if (life % DAMAGE_INTERVAL == 0) {
                // Damage is 1.0, 1.75 or 2.5 for amplifier 0, 1 or 2.
                float damage = BASE_DAMAGE + poisonAmp * 0.75F;
                living.f_20916_ = 0;
                living.f_19802_ = 0;
                living.m_6469_(this.m_9236_().m_269111_().m_269425_(), damage);
            }
        }

        // Quem nao esta mais dentro sai do controle individual
        Iterator<Map.Entry<UUID, Integer>> iterator = insideTicks.entrySet().iterator();
        // Drops every tracked UUID not seen inside on this pass, including targets that died or
        // now fail the filter, so leaving and coming back restarts the amplifier ramp.
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            if (!stillInside.containsKey(entry.getKey())) {
                iterator.remove();
            }
        }
    }

    // Teste horizontal: distancia do centro da zona ao alvo <= raio, e centro do alvo dentro da faixa vertical.
    private boolean isInsideCylinder(LivingEntity living, Vec3 center) {
        // Uses the target's body centre for the vertical test: with the zone at y 64 and a
        // 1.8-tall target with feet at 62.5, the centre is 63.4, dy is 0.6, and the target is
        // inside.
        double dx = living.m_20185_() - center.f_82479_;
        double dz = living.m_20189_() - center.f_82481_;
        double dy = Math.abs((living.m_20186_() + living.m_20206_() * 0.5D) - center.f_82480_);
        return (dx * dx + dz * dz) <= (HORIZONTAL_RADIUS * HORIZONTAL_RADIUS)
                && dy <= HALF_HEIGHT;
    }

    // Amplificador sobe apos 3s e 6s dentro da zona
    private int getPoisonAmplifier(int ticksInside) {
        // ticksInside rises once per server pass: 59 gives 0, 60 gives 1, 120 and above give 2.
        if (ticksInside >= 120) {
            return 2;
        }
        if (ticksInside >= 60) {
            return 1;
        }
        return 0;
    }

    private boolean isOwner(Entity entity) {
        // With no owner set this always returns false, so every entity can be a target.
        return this.ownerUUID != null && entity.m_20148_().equals(this.ownerUUID);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Only the client has effects in ClientFx, so the server skips this.
        if (this.m_9236_().f_46443_) {
            ClientFx.stop(this);
        }

        super.m_142687_(reason);
    }

    @Override
    public void m_142036_() {
        // The client drops the entity through this path rather than m_142687_.
        ClientFx.stop(this);
        super.m_142036_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(LIFE_TAG, this.life);
        tag.m_128405_(FACE_TAG, this.face.ordinal());
        tag.m_128379_(PLAYED_FX_TAG, this.playedFx);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads back as 0 or false, so an entity without a saved tag restarts with
        // life 0.
        this.life = tag.m_128451_(LIFE_TAG);
        this.playedFx = tag.m_128471_(PLAYED_FX_TAG);
        // Owner is read only when present; otherwise the current value stays.
        if (tag.m_128403_(OWNER_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(FACE_TAG)) {
            Direction[] values = Direction.values();
            int faceId = tag.m_128451_(FACE_TAG);
            // An ordinal outside the range of Direction values falls back to UP.
            this.face = faceId >= 0 && faceId < values.length ? values[faceId] : Direction.UP;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client builds this entity from its registered type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        return false;
    }

    @Override
    public boolean m_20145_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    private static void clientTickFx(PoisonBogEntity ent) {
        ClientFx.tick(ent);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * Keyed by entity identity, not equals, so each entity instance has at most one effect;
         * stop removes it.
         */
        private static final IdentityHashMap<Entity, FXEffect> FX = new IdentityHashMap<>();

        static void tick(PoisonBogEntity ent) {
            // A null or no-longer-alive entity has its effect stopped and never restarted.
            if (ent == null || !ent.m_6084_()) {
                stop(ent);
                return;
            }
            ensure(ent);
        }

        static void ensure(PoisonBogEntity ent) {
            // Makes ensure run once per entity; when the FX lookup returns null nothing is stored,
            // so the lookup is tried again on the next tick.
            if (FX.containsKey(ent)) {
                return;
            }

            FX fx = FXHelper.getFX(POISON_BOG_FX);
            if (fx == null) {
                return;
            }

            // The effect follows the entity, and AutoRotate.NONE means it does not turn with the
            // entity.
            EntityEffect eff = new EntityEffect(
                    fx,
                    ent.m_9236_(),
                    ent,
                    EntityEffect.AutoRotate.NONE
            );

            eff.start();
            FX.put(ent, eff);
        }

        static void stop(Entity ent) {
            if (ent == null) {
                return;
            }

            FXEffect eff = FX.remove(ent);
            // Destroys the runtime only if the effect was started and still has one.
            if (eff != null && eff.getRuntime() != null) {
                eff.getRuntime().destroy(true);
            }
        }
    }
}
