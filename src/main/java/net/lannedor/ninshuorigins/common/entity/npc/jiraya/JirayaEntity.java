/*
 * Defines a GeckoLib mob that, on a main-hand interaction on the server, runs a chain of checks
 * and may spawn a GamaEntity tied to the interacting player. The checks run in order: capability
 * data must exist, the "Summoning" integer must reach 100, the player's persistent
 * JirayaSummoningScrollClaimed flag must be unset, and no live, unfinished training Gama owned by
 * that player may be within 24 blocks. If every check passes, it picks a spot near this entity
 * toward the player and tags, owns and adds the Gama. It then marks the player's training as
 * started and sends a particle packet, a sound and a message. Each failed check sends a message
 * and still returns SUCCESS.
 */
package net.lannedor.ninshuorigins.common.entity.npc.jiraya;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class JirayaEntity extends Mob implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    /**
     * Compared with the "Summoning" value; the refusal text writes 100 literally, so changing this
     * constant also needs that message changed.
     */
    private static final int REQUIRED_SUMMONING_STAT = 100;
    /**
     * Effect identifier carried in every S2CPlayPhotonFX packet this class sends.
     */
    private static final ResourceLocation SUMMONING_PHOTON_FX = new ResourceLocation("photon:summoning");

    public JirayaEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22283_, 2D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22277_, 64D)
                .m_22265_();
    }

    @Override
    public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {
        // Only main-hand use runs the training logic; the other hand defers entirely to the
        // superclass.
        if (pHand != InteractionHand.MAIN_HAND) {
            return super.m_6071_(pPlayer, pHand);
        }

        // When f_46443_ is true, nothing happens here; the steps below need a ServerPlayer and a
        // ServerLevel.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!(pPlayer instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(serverPlayer);
        if (vars == null) {
            serverPlayer.m_5661_(Component.m_237113_("§cYour shinobi data could not be found."), true);
            return InteractionResult.SUCCESS;
        }

        // getIntData yields 0 for missing or non-Integer data, so such players fail the check
        // below.
        int summoningStat = getIntData(vars, "Summoning");

        if (summoningStat < REQUIRED_SUMMONING_STAT) {
            serverPlayer.m_5661_(
                    Component.m_237113_("§eJiraya: Your Summoning is too low. Come back when it reaches §6100§e."),
                    true
            );
            return InteractionResult.SUCCESS;
        }

        CompoundTag persistent = serverPlayer.getPersistentData();

        // This class only reads this flag; it sets JirayaSummoningTrainingStarted, not this one,
        // so the block depends on it being set outside this class.
        if (persistent.m_128471_("JirayaSummoningScrollClaimed")) {
            serverPlayer.m_5661_(
                    Component.m_237113_("§eJiraya: You already completed my summoning training."),
                    true
            );
            return InteractionResult.SUCCESS;
        }

        // Stops a second Gama from spawning for the same player while an earlier one is still
        // waiting.
        if (hasNearbyTrainingGama(serverLevel, serverPlayer)) {
            serverPlayer.m_5661_(
                    Component.m_237113_("§eJiraya: Gama is already waiting. Go speak with him."),
                    true
            );
            return InteractionResult.SUCCESS;
        }

        Vec3 spawnPos = findGamaSpawnPos(serverLevel, serverPlayer);

        // Creation can return null, in which case nothing is spawned and no player flag is
        // written.
        GamaEntity gama = ModEntities.GAMA.get().m_20615_(serverLevel);
        if (gama == null) {
            serverPlayer.m_5661_(Component.m_237113_("§cCould not create Gama entity."), true);
            return InteractionResult.SUCCESS;
        }

        // The Gama faces along this entity's m_146908_ value, with 0 for the second angle.
        gama.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.m_146908_(), 0.0F);

        // Gama is tamed by and owned by the interacting player.
        gama.m_21828_(serverPlayer);
        gama.m_21816_(serverPlayer.m_20148_());

        gama.m_6593_(Component.m_237113_("Gama"));
        gama.m_20340_(true);

        // These three tags are exactly what hasNearbyTrainingGama matches, so once
        // JirayaGamaGaveScroll becomes true this Gama stops blocking a new spawn.
        CompoundTag tag = gama.getPersistentData();
        tag.m_128379_("JirayaTrainingGama", true);
        tag.m_128362_("JirayaTrainingOwner", serverPlayer.m_20148_());
        tag.m_128379_("JirayaGamaGaveScroll", false);

        // Written before the Gama is added to the level, on the player's persistent data rather
        // than the Gama's.
        persistent.m_128379_("JirayaSummoningTrainingStarted", true);

        serverLevel.m_7967_(gama);


        // Raised 0.10 above the spawn point; the packet reaches players within 64 blocks of it.
        sendSummoningPhoton(serverLevel, spawnPos.f_82479_, spawnPos.f_82480_ + 0.10D, spawnPos.f_82481_, this.m_146908_());

        // Pitch is 0.75 plus a quarter of a random float, so a draw of 0.4 gives 0.85.
        serverLevel.m_6263_(
                null,
                spawnPos.f_82479_,
                spawnPos.f_82480_,
                spawnPos.f_82481_,
                SoundEvents.f_11887_,
                SoundSource.NEUTRAL,
                1.0F,
                0.75F + serverLevel.f_46441_.m_188501_() * 0.25F
        );

        serverPlayer.m_5661_(
                Component.m_237113_("§6Jiraya: Good. Now speak with Gama and receive the Summoning Scroll."),
                true
        );

        return InteractionResult.SUCCESS;
    }

    /**
     * The box grows by 24 around this entity's bounds, not the player's. A Gama counts only when
     * m_6084_ is true, it carries the training tag and its stored owner UUID equals the player's,
     * and it has not yet given the scroll.
     */
    private boolean hasNearbyTrainingGama(ServerLevel level, ServerPlayer player) {
        AABB box = this.m_20191_().m_82400_(24.0D);

        return !level.m_6443_(GamaEntity.class, box, gama -> {
            if (!gama.m_6084_()) return false;

            CompoundTag tag = gama.getPersistentData();

            return tag.m_128471_("JirayaTrainingGama")
                    && tag.m_128403_("JirayaTrainingOwner")
                    && tag.m_128342_("JirayaTrainingOwner").equals(player.m_20148_())
                    && !tag.m_128471_("JirayaGamaGaveScroll");
        }).isEmpty();
    }

    /**
     * The direction to the player is flattened by zeroing y. If its m_82556_ is below 0.01 it
     * falls back to this entity's flattened m_20154_, then to +Z. The target point is 3.5 blocks
     * along it: with the player 10 blocks east, that is 3.5 east of this entity.
     */
    private Vec3 findGamaSpawnPos(ServerLevel level, Player player) {
        Vec3 toward = player.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);

        if (toward.m_82556_() < 0.01D) {
            toward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        }

        if (toward.m_82556_() < 0.01D) {
            toward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        Vec3 wanted = this.m_20182_().m_82549_(toward.m_82541_().m_82490_(3.5D));
        BlockPos center = BlockPos.m_274446_(wanted);

        // Each radius scans its full square, re-checking inner columns. The first column with
        // three clear blocks from its heightmap top upward wins, in dx-then-dz order. If none of
        // the 9x9 columns qualifies, the unadjusted point is returned.
        for (int radius = 0; radius <= 4; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos base = center.m_7918_(dx, 0, dz);
                    BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);

                    if (level.m_8055_(ground).m_60795_()
                            && level.m_8055_(ground.m_7494_()).m_60795_()
                            && level.m_8055_(ground.m_6630_(2)).m_60795_()) {
                        return Vec3.m_82539_(ground);
                    }
                }
            }
        }

        return wanted;
    }

    /**
     * Reads the value under the Integer class name as the type key; null or any other type becomes
     * 0.
     */
    private static int getIntData(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : 0;
    }

    /**
     * Forge's NEAR distributor sends to players within 64 blocks of the point in this level's
     * dimension; the trailing 0.0F and true are passed through unchanged.
     */
    private static void sendSummoningPhoton(ServerLevel level, double x, double y, double z, float yaw) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        x,
                        y,
                        z,
                        64.0D,
                        level.m_46472_()
                )),
                new S2CPlayPhotonFX(
                        SUMMONING_PHOTON_FX,
                        x,
                        y,
                        z,
                        yaw,
                        0.0F,
                        true
                )
        );
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar animatableManager) {
        // A single controller named "controller" always loops the idle clip, with a 5-tick
        // transition.
        animatableManager.add(
                new AnimationController<JirayaEntity>(this, "controller", 5,
                        state -> state.setAndContinue(IDLE_ANIM))
        );
    }

    /**
     * Returns the per-instance cache created at construction.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
