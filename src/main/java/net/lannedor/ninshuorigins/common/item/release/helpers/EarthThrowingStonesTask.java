/*
 * Fires a short burst of stone projectiles out of the ground in front of a caster after an
 * optional delay. Each tick() call counts delayTicks down. On the first call after the delay, it
 * plays a sound and sends an effect packet at targetBlock, then spawns six plus a random number of
 * EarthThrowingStonesEntity projectiles along the stored horizontal look direction. After that,
 * isDone() stays true. A caster that is null or fails m_6084_ ends the task without firing.
 */
package net.lannedor.ninshuorigins.common.item.release.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthThrowingStonesEntity;

public class EarthThrowingStonesTask {

    private final ServerLevel level;
    private final LivingEntity caster;
    private final BlockPos targetBlock;
    private final float strength;
    private final Vec3 storedLookVec;

    private int delayTicks;
    private boolean done = false;

    public EarthThrowingStonesTask(
            ServerLevel level,
            LivingEntity caster,
            BlockPos targetBlock,
            float strength,
            Vec3 storedLookVec,
            int delayTicks
    ) {
        this.level = level;
        this.caster = caster;
        this.targetBlock = targetBlock.m_7949_();
        this.strength = strength;
        this.storedLookVec = storedLookVec;
        this.delayTicks = delayTicks;
    }

    public void tick() {
        if (done) {
            return;
        }

        if (caster == null || !caster.m_6084_()) {
            done = true;
            return;
        }

        // For example, delayTicks 3 fires on the fourth call.
        if (delayTicks > 0) {
            delayTicks--;
            return;
        }

        spawnGroundFx();
        spawnStoneBurst();

        done = true;
    }

    public boolean isDone() {
        return done;
    }

    private void spawnGroundFx() {
        level.m_5594_(
                null,
                targetBlock,
                SoundEvents.f_12442_,
                SoundSource.PLAYERS,
                1.15F,
                0.85F
        );

        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(targetBlock)),
                new SCPacketSpawnFX(
                        new ResourceLocation("photon:doton_flying_stones"),
                        Vec3.m_82512_(targetBlock),
                        caster.m_20148_()
                )
        );
    }

    private void spawnStoneBurst() {
        Vec3 flatDir = new Vec3(storedLookVec.f_82479_, 0.0D, storedLookVec.f_82481_);

        // A look with no horizontal part falls back to +Z, so normalising always has a direction
        // to work with.
        if (flatDir.m_82556_() < 0.000001D) {
            flatDir = new Vec3(0.0D, 0.0D, 1.0D);
        }

        flatDir = flatDir.m_82541_();

        Vec3 perpendicular = new Vec3(-flatDir.f_82481_, 0.0D, flatDir.f_82479_).m_82541_();

        int stoneCount = 6 + level.f_46441_.m_188503_(3);

        double startForward = 1.4D;
        double forwardStep = 0.35D;
        double maxSideOffset = 0.45D;

        for (int i = 0; i < stoneCount; i++) {
            // Stones are spaced along the line. Six stones sit at 1.4, 1.75, … 3.15 blocks ahead,
            // each shifted sideways by a random amount within ±0.45.
            double forwardOffset = startForward + (i * forwardStep);
            double sideOffset = (level.f_46441_.m_188500_() - 0.5D) * (maxSideOffset * 2.0D);

            Vec3 groundSearch = caster.m_20182_()
                    .m_82549_(flatDir.m_82490_(forwardOffset))
                    .m_82549_(perpendicular.m_82490_(sideOffset));

            // The search column starts at the caster's Y, so the ground is found relative to where
            // the caster stands.
            BlockPos searchPos = BlockPos.m_274561_(
                    groundSearch.f_82479_,
                    caster.m_20186_(),
                    groundSearch.f_82481_
            );

            BlockPos foundGround = findNearestGround(searchPos, 5);

            // A spot with no ground in range is skipped, so fewer stones than stoneCount may be
            // spawned.
            if (foundGround == null) {
                continue;
            }

            // The stone spawns 1.25 above the ground block's lower corner, centred on the block
            // and nudged 0.2 forward.
            Vec3 spawnPos = new Vec3(
                    foundGround.m_123341_() + 0.5D + (flatDir.f_82479_ * 0.20D),
                    foundGround.m_123342_() + 1.25D,
                    foundGround.m_123343_() + 0.5D + (flatDir.f_82481_ * 0.20D)
            );

            level.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, level.m_8055_(foundGround)),
                    spawnPos.f_82479_,
                    spawnPos.f_82480_ - 0.35D,
                    spawnPos.f_82481_,
                    12,
                    0.18D,
                    0.08D,
                    0.18D,
                    0.04D
            );

            // Strength adds at most 0.35. For example, strength 2 gives 1.85, and strength 3.5 or
            // more gives the cap of 2.0. The upward arc varies between 0.38 and 0.46.
            double speed = 1.65D + Math.min(strength * 0.10D, 0.35D);
            double arc = 0.38D + (level.f_46441_.m_188500_() * 0.08D);

            double spreadForward = (level.f_46441_.m_188500_() - 0.5D) * 0.08D;
            double spreadSide = (level.f_46441_.m_188500_() - 0.5D) * 0.10D;
            double spreadY = (level.f_46441_.m_188500_() - 0.5D) * 0.04D;

            Vec3 velocity = flatDir.m_82490_(speed + spreadForward)
                    .m_82549_(perpendicular.m_82490_(spreadSide))
                    .m_82520_(0.0D, arc + spreadY, 0.0D);

            EarthThrowingStonesEntity stone = EarthThrowingStonesEntity.createAndShoot(
                    level,
                    caster,
                    spawnPos,
                    velocity
            );

            level.m_7967_(stone);
        }
    }

    private BlockPos findNearestGround(BlockPos origin, int verticalRange) {
        // Scans from verticalRange above down to verticalRange below, 11 cells for range 5. The
        // first non-m_60795_ cell that has an m_60795_ cell above it wins, so the highest such
        // surface in range is chosen.
        for (int dy = verticalRange; dy >= -verticalRange; dy--) {
            BlockPos check = origin.m_7918_(0, dy, 0);

            if (!level.m_8055_(check).m_60795_()
                    && level.m_8055_(check.m_7494_()).m_60795_()) {
                return check;
            }
        }

        return null;
    }
}
