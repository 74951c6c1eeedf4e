/*
 * Implements the Dark release item with one technique, Judgment, a flame cone cast from just in
 * front of the player. On the server it first takes 50 JP from the capability, and stops with a
 * message if the balance is short. It then steps through 25 layers out to 10 blocks, with 30
 * random directions per layer within 25 degrees of the look direction. Each sample spawns
 * particles, may place a block, and applies DAMAGE and further effects to living entities near it.
 * A shared set limits each entity to one hit per cast.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class DarkReleaseItem extends Release_Base {

    public DarkReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new Judgment()

        );
    }

    public static class Judgment extends NinshuJutsu {
        /**
         * Delay scheduled for each placed block: 100 ticks, which is five seconds at the standard
         * 20 ticks per second.
         */
        private static final int DURATION_TICKS = 100;
        /**
         * FLAME_RANGE is the distance of the last layer from the origin. FLAME_RADIUS is the
         * half-width of the cube checked around each sample, so that cube is 3 blocks across.
         */
        private static final double FLAME_RANGE = 10.0;
        private static final double FLAME_RADIUS = 1.5;
        /**
         * A fixed amount per hit; unlike the Boil techniques, it does not scale with player stats.
         */
        private static final float DAMAGE = 8.0f;

        @Override
        public ResourceLocation getIconLocation(LivingEntity player){
            return new ResourceLocation("ninshuorigins","textures/release/nature/dark/darkjutsu2.png");
        }

        /**
         * executeJutsu charges this value in JP, not chakra.
         */
        @Override
        public int getCost() {
            return 50;
        }

        @Override
        public boolean isUnlocked(LivingEntity player, Level world){
            return true;
        }

        // Rotate vector to direction
        private Vec3 rotateVectorToDirection(Vec3 vec, Vec3 direction) {
            // This is an axis-angle rotation taking +Z onto direction. The dot product equals the
            // cosine of the angle only because the caller passes a unit direction.
            Vec3 up = new Vec3(0, 0, 1);
            Vec3 axis = up.m_82537_(direction).m_82541_();
            double dot = up.m_82526_(direction);
            double angle = Math.acos(dot);
            // When direction lies along the Z axis there is no rotation axis, and the method
            // returns direction itself in place of vec.
            if (axis.m_82556_() < 1e-8) return direction;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            return vec.m_82490_(cos)
                    .m_82549_(axis.m_82537_(vec).m_82490_(sin))
                    .m_82549_(axis.m_82490_(axis.m_82526_(vec) * (1 - cos)));
        }

        @Override
        public void executeJutsu(LivingEntity player, Level world, float power) {
            if (!(player instanceof Player playerEntity)) return;
            // As in the Crystal techniques, this guard keeps the cast on the server, so JP is
            // charged once.
            if (world.f_46443_) return;

            Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(playerEntity);
            // Without capability data the cast ends before any JP is charged.
            if (cap == null) return;

            // === JP COST ===
            int cost = getCost();
            int jp = (int) cap.getData("JP", Integer.class.getName());
            int newJp = 0;
            // Example: 70 JP leaves 20 and the cast goes on, while 40 JP fails with the 50 JP
            // message. JP is deducted and synced before any effect, so a cast that hits nothing
            // still costs the full amount.
            if (jp >= cost) {
                newJp = jp - cost;
                cap.setData("JP", Integer.class.getName(), newJp);
                cap.sync(playerEntity);
            }else {
                playerEntity.m_5661_(Component.m_237113_("§cNot enough JP! Need " + cost + " JP."), true);
                return;
            }

            // === SOUND: DEEP DRAGON BREATH ===
            world.m_5594_(null, playerEntity.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0f, 1.3f);

            // This check binds serverWorld, which the particle calls and entity queries below use.
            if (world instanceof ServerLevel serverWorld) {
                // === CALCULATE FIRE ORIGIN (low, in front) ===
                Vec3 look = playerEntity.m_20154_().m_82541_();  // Normalized view direction
                Vec3 fireOrigin = playerEntity.m_146892_()
                        .m_82492_(0, 0.3, 0)  // Slightly below eye level
                        .m_82549_(look.m_82490_(0.5)); // Forward 0.5 blocks

                playerEntity.m_5661_(Component.m_237113_("Dark Release: Judgement"), true);


                // Track hit entities
                Set<LivingEntity> hitEntities = new HashSet<>();

                // === 3D FIRE IN A CONE SHAPE (like real dragon breath) ===
                int layers = 25;
                // Example: layer k sits 10/25 * k = 0.4k blocks out, so layer 1 is at 0.4 and
                // layer 25 at 10.0. With 30 samples per layer, a cast makes 750 samples.
                int particlesPerLayer = 30;
                double angleSpread = 25; // Degrees wide at end
                double spreadRad = Math.toRadians(angleSpread);

                for (int layer = 1; layer <= layers; layer++) {
                    double dist = (FLAME_RANGE / layers) * layer; // Travel distance

                    // Particle density along the path
                    for (int p = 0; p < particlesPerLayer; p++) {
                        // Random offset within cone
                        double theta = (Math.random() - 0.5) * 2 * spreadRad;
                        // phi lies in [0, spreadRad), so each sampled direction is less than 25
                        // degrees from +Z before rotation; theta only sets its angle around that
                        // axis.
                        double phi = Math.random() * spreadRad;

                        // Convert spherical to direction
                        double sinPhi = Math.sin(phi);
                        double xDir = sinPhi * Math.cos(theta);
                        double yDir = sinPhi * Math.sin(theta);
                        double zDir = Math.cos(phi);

                        Vec3 dirOffset = new Vec3(xDir, yDir, zDir).m_82541_();
                        // The rotation carries the +Z-centred sample onto the look direction, so
                        // the spread follows wherever the player aims.
                        Vec3 rotated = rotateVectorToDirection(dirOffset, look);

                        // Fire position
                        Vec3 firePos = fireOrigin.m_82549_(rotated.m_82490_(dist));

                        // === SMOOTH FIRE PARTICLES ===
                        serverWorld.m_8767_(ParticleTypes.f_123745_, firePos.f_82479_, firePos.f_82480_, firePos.f_82481_,
                                6, 0.05, 0.05, 0.05, 0.005);

                        // === BLOCK PLACEMENT ===
                        BlockPos airPos = BlockPos.m_274561_(firePos.f_82479_, firePos.f_82480_ - 0.1, firePos.f_82481_);
                        BlockPos belowPos = airPos.m_7495_();
                        // The block is written only when the state checks on airPos and belowPos
                        // both pass. The 0.1 drop means a sample exactly on a block boundary, such
                        // as y = 5.0, resolves to the cell below it (y = 4).
                        if (world.m_8055_(airPos).m_60795_() && world.m_8055_(belowPos).m_60804_(world, belowPos)) {
                            world.m_7731_(airPos, Blocks.f_50084_.m_49966_(), 3);
                            world.m_186460_(airPos, Blocks.f_50084_, DURATION_TICKS);
                        }

                        // === DAMAGE + SUPER KNOCKBACK ===
                        AABB hitBox = new AABB(
                                firePos.f_82479_ - FLAME_RADIUS, firePos.f_82480_ - FLAME_RADIUS, firePos.f_82481_ - FLAME_RADIUS,
                                firePos.f_82479_ + FLAME_RADIUS, firePos.f_82480_ + FLAME_RADIUS, firePos.f_82481_ + FLAME_RADIUS
                        );

                        // The hit cubes of nearby samples overlap heavily, so entities already in
                        // hitEntities are filtered out here.
                        List<LivingEntity> targets = serverWorld.m_6443_(LivingEntity.class, hitBox,
                                e -> e != playerEntity && e.m_6084_() && !hitEntities.contains(e)
                                        && SquadCombatRules.canDamage(playerEntity, e)

                        );

                        for (LivingEntity target : targets) {
                            target.m_6469_(playerEntity.m_269291_().m_269104_(playerEntity, playerEntity), DAMAGE);

                            target.m_147240_(
                                    1.2f,
                                    -look.f_82479_,
                                    -look.f_82481_

                            );

                            target.m_20254_(4);
                            // Recording the target right after its hit keeps every later sample in
                            // this cast from picking it again.
                            hitEntities.add(target);

                            serverWorld.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                                    20, 0.3, 0.4, 0.3, 0.01);
                        }
                    }

                    // === SOUNDS ALONG THE FLAME ===
                    if (layer == 1 || layer == layers / 2) {
                        // The sound plays only at layer 1 and layer 12 (25 / 2 in integer
                        // division), 0.4 and 4.8 blocks out along the look line, with no cone
                        // offset.
                        Vec3 midPos = fireOrigin.m_82549_(look.m_82490_((FLAME_RANGE / layers) * layer));
                        world.m_6263_(null, midPos.f_82479_, midPos.f_82480_, midPos.f_82481_,
                                SoundEvents.f_11874_, SoundSource.PLAYERS, 0.5f, 1.8f);
                    }
                }
            }
        }
    }
}
