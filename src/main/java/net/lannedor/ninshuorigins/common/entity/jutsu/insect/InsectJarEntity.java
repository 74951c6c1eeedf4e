/*
 * Runs a dome-shaped barrier that sits on its owner for up to 120 ticks, with all logic on the
 * server. setOwner records the owner and exempts living entities already inside the dome at that
 * moment. Each tick then re-centres the entity on the owner and plays the start and loop effects.
 * It also drains chakra every 10 ticks after startup, and strikes and knocks back other damageable
 * entities whose mid-point lies in a band around the dome surface. breakJar is the single exit:
 * losing the owner, running short of chakra, eight forced hits or the life limit all end there,
 * and its ending flag keeps the burst and discard from running twice.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.insect;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class InsectJarEntity extends Entity {

    private static final ResourceLocation START_FX = new ResourceLocation("photon:insect_jar_start");
    private static final ResourceLocation LOOP_FX  = new ResourceLocation("photon:insect_jar");
    private static final ResourceLocation END_FX   = new ResourceLocation("photon:insect_jar_end");

    private static final int MAX_LIFE = 120; // 6 segundos totales
    /**
     * The dome only becomes active once life reaches 16; before that only the opening effect and
     * sound play.
     */
    private static final int STARTUP_TICKS = 16;
    /**
     * With an interval of 10 and a startup of 16, drains fall on ticks 20, 30 … 120, eleven in
     * all, so a full-length jar costs 44 chakra.
     */
    private static final int CHAKRA_DRAIN_INTERVAL = 10;
    private static final int CHAKRA_DRAIN_AMOUNT = 4;

    /**
     * RADIUS is the dome's widest horizontal radius, reached at half of HEIGHT; see isInsideJar.
     */
    private static final double RADIUS = 3.2;
    private static final double HEIGHT = 3.1;

    // Impacto contra enemigos que intenten entrar/romper la barrera.
    private static final float TOUCH_DAMAGE = 4.0F;
    private static final double KNOCKBACK = 1.35D;
    /**
     * Total barrier hits, counted over all targets and ticks, after which the jar breaks.
     */
    private static final int MAX_FORCED_HITS = 8;

    private UUID ownerUUID;
    private int life;
    private int forcedHits;
    private boolean loopFxStarted = false;
    /**
     * Set by breakJar on its first call so that any later call does nothing.
     */
    private boolean ending = false;

    /**
     * UUIDs of living entities that were inside the dome when setOwner ran; the barrier never
     * strikes them.
     */
    private final Set<UUID> startedInside = new HashSet<>();
    /**
     * Emptied at the start of every handleBarrierHits, so it only guards within one scan; the same
     * target can be struck again on the next tick.
     */
    private final Set<UUID> recentlyHit = new HashSet<>();

    public InsectJarEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Its position comes only from setPos in tick, so the entity ignores block collision.
        this.noPhysics = true;
        this.blocksBuilding = false;
    }

    /**
     * Call after the jar has been placed at the owner, because the inside scan uses this entity's
     * current position; ownerUUID is set first so the scan leaves the owner out.
     */
    public void setOwner(Player player) {
        this.ownerUUID = player.getUUID();

        if (!this.level().isClientSide) {
            markEntitiesAlreadyInside();
        }
    }

    /**
     * Returns null on the client, when the UUID is unset, or when the entity is missing or is not
     * a player.
     */
    private Player getOwner() {
        if (this.level() instanceof ServerLevel serverLevel && ownerUUID != null) {
            Entity entity = serverLevel.getEntity(ownerUUID);
            return entity instanceof Player player ? player : null;
        }

        return null;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) return;

        Player owner = getOwner();

        // A missing or dead owner ends the jar at once, before life advances.
        if (owner == null || !owner.isAlive()) {
            breakJar();
            return;
        }

        life++;

        // El jar nace pegado al usuario y nunca se mueve del jugador.
        this.setPos(owner.getX(), owner.getY(), owner.getZ());

        // life is incremented before this check, so the opening effect and sound fire on the first
        // server tick only.
        if (life == 1) {
            playPositionFx(START_FX, this.position().add(0.0, 1.35, 0.0));
            this.level().playSound(null, this.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 0.65F);
        }

        if (life < STARTUP_TICKS) {
            return;
        }

        // The loop effect is sent once, on tick 16, tagged with this entity's UUID.
        if (!loopFxStarted) {
            loopFxStarted = true;
            playEntityFx(LOOP_FX);
        }

        // Tick 16 itself is excluded, so the first drain happens at tick 20.
        if (life > STARTUP_TICKS && life % CHAKRA_DRAIN_INTERVAL == 0) {
            if (!drainChakra(owner)) {
                owner.displayClientMessage(Component.literal("§cInsect Jar broke. Not enough Chakra."), true);
                breakJar();
                return;
            }
        }

        spawnDomeShell((ServerLevel) this.level(), owner, life);
        handleBarrierHits((ServerLevel) this.level(), owner);

        // On tick 120 the jar still drains and strikes before breaking; if handleBarrierHits
        // already broke it, the ending flag makes this call a no-op.
        if (life >= MAX_LIFE) {
            breakJar();
        }
    }

    /**
     * Returns false and leaves chakra unchanged when the capability is absent or holds less than
     * 4; a missing or non-Integer value counts as 0. On success it writes back the reduced value
     * and syncs it to the owner.
     */
    private boolean drainChakra(Player owner) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(owner);

        if (vars == null) return false;

        Object value = vars.getData("Chakra", Integer.class.getName());
        int chakra = value instanceof Integer i ? i : 0;

        if (chakra < CHAKRA_DRAIN_AMOUNT) {
            return false;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
        vars.sync(owner);
        return true;
    }

    private void markEntitiesAlreadyInside() {
        AABB box = getJarBox();
        List<LivingEntity> inside = this.level().getEntitiesOfClass(
                LivingEntity.class,
                box,
                e -> e.isAlive() && !e.getUUID().equals(ownerUUID)
        );

        for (LivingEntity entity : inside) {
            // Tests the entity's vertical mid-point against the dome shape, since the search box
            // is wider than the dome.
            if (isInsideJar(entity.position().add(0.0, entity.getBbHeight() * 0.5D, 0.0))) {
                startedInside.add(entity.getUUID());
            }
        }
    }

    /**
     * Strikes every qualifying entity whose mid-point sits in the shell band. The owner,
     * spectators, entities the squad rules protect and those exempted in startedInside are
     * filtered out first.
     */
    private void handleBarrierHits(ServerLevel level, Player owner) {
        recentlyHit.clear();

        AABB box = getJarBox();
        List<LivingEntity> targets = level.getEntitiesOfClass(
                LivingEntity.class,
                box,
                e -> e.isAlive()
                        && e != owner
                        && SquadCombatRules.canDamage(owner, e)
                        && !e.isSpectator()
                        && !startedInside.contains(e.getUUID())
        );

        for (LivingEntity target : targets) {
            Vec3 center = target.position().add(0.0, target.getBbHeight() * 0.5D, 0.0);

            if (!isOnOrEnteringShell(center)) continue;
            if (!recentlyHit.add(target.getUUID())) continue;

            // Permite pegar el hit inmediatamente, sin invuln frames.
            target.invulnerableTime = 0;
            target.hurtTime = 0;

            // The damage is credited to the owner as a player attack.
            target.hurt(level.damageSources().playerAttack(owner), TOUCH_DAMAGE);

            // Knockback points from the owner to the target. When they are within 0.1 blocks of
            // each other, the reverse of the owner's look direction is used instead, so normalize
            // gets a non-zero vector.
            Vec3 away = target.position().subtract(owner.position());
            if (away.lengthSqr() < 0.01D) away = owner.getLookAngle().reverse();
            away = away.normalize();

            // The normalized vector includes any height difference, so a target well above or
            // below the owner gets less horizontal push; vertical speed is always 0.35.
            target.setDeltaMovement(away.x * KNOCKBACK, 0.35D, away.z * KNOCKBACK);
            target.hasImpulse = true;
            target.hurtMarked = true;
            target.fallDistance = 0.0F;

            spawnImpactBurst(level, target.position().add(0.0, target.getBbHeight() * 0.5D, 0.0));

            // forcedHits persists across ticks and saves, so one enemy struck on eight ticks
            // breaks the jar, and so do eight enemies struck in a single scan.
            forcedHits++;
            if (forcedHits >= MAX_FORCED_HITS) {
                breakJar();
                return;
            }
        }
    }

    /**
     * The dome radius follows sin(progress·π) × 3.2 over a height of 3.1. For example, a point
     * 1.55 above the base has progress 0.5 and radius 3.2; at the base or the top the radius is 0,
     * so only points on the axis count.
     */
    private boolean isInsideJar(Vec3 pos) {
        double dx = pos.x - this.getX();
        double dz = pos.z - this.getZ();
        double yMin = this.getY();
        double yMax = this.getY() + HEIGHT;

        if (pos.y < yMin || pos.y > yMax) return false;

        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double heightProgress = (pos.y - yMin) / HEIGHT;
        double domeRadius = Math.sin(heightProgress * Math.PI) * RADIUS;

        return horizontal <= domeRadius;
    }

    /**
     * Uses the same profile as isInsideJar but accepts a band from 0.55 inside to 0.75 outside the
     * surface. At mid-height that is 2.65 to 3.95 blocks from the axis; near the base and top,
     * where the radius drops below 0.55, the band reaches the axis.
     */
    private boolean isOnOrEnteringShell(Vec3 pos) {
        double dx = pos.x - this.getX();
        double dz = pos.z - this.getZ();
        double yMin = this.getY();
        double yMax = this.getY() + HEIGHT;

        if (pos.y < yMin || pos.y > yMax) return false;

        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double heightProgress = (pos.y - yMin) / HEIGHT;
        double domeRadius = Math.sin(heightProgress * Math.PI) * RADIUS;

        return horizontal >= domeRadius - 0.55D && horizontal <= domeRadius + 0.75D;
    }

    /**
     * Broad search box reaching 1 block beyond the dome radius on each horizontal side, from 0.25
     * below the base to 0.5 above the top; the shape tests then narrow the result.
     */
    private AABB getJarBox() {
        return new AABB(
                this.getX() - RADIUS - 1.0,
                this.getY() - 0.25,
                this.getZ() - RADIUS - 1.0,
                this.getX() + RADIUS + 1.0,
                this.getY() + HEIGHT + 0.5,
                this.getZ() + RADIUS + 1.0
        );
    }

    /**
     * Plays the ambient hum on every 18th tick of life.
     */
    private void spawnDomeShell(ServerLevel level, Player owner, int tick) {
        if (tick % 18 == 0) {
            level.playSound(null, this.blockPosition(), SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 0.55F, 0.85F);
        }
    }

    private void spawnImpactBurst(ServerLevel level, Vec3 pos) {
        level.playSound(null, this.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8F, 0.7F);
    }

    /**
     * Sent to players tracking this entity, anchored 1.55 above its feet.
     */
    private void playEntityFx(ResourceLocation fx) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
                new SCPacketSpawnFX(fx, this.position().add(0.0, 1.55, 0.0), this.getUUID())
        );
    }

    /**
     * Sent to players tracking the chunk that contains pos; does nothing off a server level.
     */
    private void playPositionFx(ResourceLocation fx, Vec3 pos) {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() ->
                        serverLevel.getChunkAt(BlockPos.containing(pos))),
                new S2CPlayPhotonFX(fx, pos.x, pos.y, pos.z, 0.0F, 0.0F, false, 1)
        );
    }

    /**
     * Plays the end effect at 55% of the dome height, then 90 radial particle pairs and a break
     * sound on the server, and discards the entity on either side.
     */
    private void breakJar() {
        if (ending) return;
        ending = true;

        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            Vec3 center = this.position().add(0.0, HEIGHT * 0.55D, 0.0);
            playPositionFx(END_FX, center);

            // Cristales saliendo disparados en todas las direcciones.
            for (int i = 0; i < 90; i++) {
                double angle = this.random.nextDouble() * Math.PI * 2.0D;
                // Horizontal speed ranges from 0.12 to 0.30.
                double speed = 0.12D + this.random.nextDouble() * 0.18D;
                double mx = Math.cos(angle) * speed;
                double mz = Math.sin(angle) * speed;
                // Vertical speed ranges from -0.032 to 0.128, so most crystals drift upward.
                double my = (this.random.nextDouble() - 0.2D) * 0.16D;

                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        center.x,
                        center.y,
                        center.z,
                        1,
                        mx,
                        my,
                        mz,
                        0.04D
                );
                serverLevel.sendParticles(
                        ParticleTypes.WITCH,
                        center.x,
                        center.y,
                        center.z,
                        1,
                        mx * 0.7D,
                        my * 0.7D,
                        mz * 0.7D,
                        0.035D
                );
            }

            serverLevel.playSound(null, this.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 1.0F, 0.55F);
        }

        this.discard();
    }

    @Override
    protected void defineSynchedData() {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
        }

        life = tag.getInt("Life");
        forcedHits = tag.getInt("ForcedHits");
        loopFxStarted = tag.getBoolean("LoopFxStarted");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }

        tag.putInt("Life", life);
        tag.putInt("ForcedHits", forcedHits);
        tag.putBoolean("LoopFxStarted", loopFxStarted);
    }

    /**
     * These four overrides keep the dome out of picking, pushing and collisions, so other entities
     * neither select it nor bump into it.
     */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }
}
