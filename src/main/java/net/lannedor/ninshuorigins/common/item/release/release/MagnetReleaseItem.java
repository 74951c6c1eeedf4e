/*
 * Defines the magnet-release item, its seven jutsu and the server hooks that keep magnet flight
 * running. The constructor passes the jutsu instances to Release_Base, and the overridden index
 * getter and setter keep the selected slot valid across a change in slot layout. Every jutsu
 * shares one unlock path: a cast by a locked player checks the kekkei requirement, spends JP and
 * records the jutsu's id in the capability's unlocked set. The implemented jutsu set a cooldown
 * tag, sync it to the client and queue sand particle phases with NinshuOrigins.queueServerWork.
 * Black Iron Wings only flips a stored flag; the tick hook then keeps flight granted, drains
 * chakra and turns flight off when a condition fails.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Item whose selectable jutsu are the seven instances passed to Release_Base, in the constructor's
 * argument order.
 */
public class MagnetReleaseItem extends Release_Base {
    /**
     * Tag key recording the slot layout a stack was saved under. A stack that has never been
     * through the getter or setter reads below CURRENT_LAYOUT_VERSION and is treated as an older
     * layout.
     */
    private static final String LAYOUT_VERSION_TAG = "MagnetJutsuLayoutVersion";
    private static final int CURRENT_LAYOUT_VERSION = 1;

    /**
     * The order of these instances is the order the base class stores, so moving one changes which
     * stored index selects it. The remap in getCurrentJutsuIndexFromStack assumes this order.
     */
    public MagnetReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.MAGNET,
                new IronDustDrizzleJutsu(),
                new IronSandFuneralJutsu(),
                new ScatteredShowersJutsu(),
                new SuccessiveShotsJutsu(),
                new IronSandGatheringAssaultJutsu(),
                new BlackIronWingsJutsu(),
                new GoldDustImperialFuneralJutsu());
    }

    @Override
    public int getCurrentJutsuIndexFromStack(ItemStack stack) {
        // Reads the stack's tag so the layout version can be checked and stamped on the same tag
        // the base index lives in.
        CompoundTag tag = stack.m_41784_();
        int currentIndex = super.getCurrentJutsuIndexFromStack(stack);

        // Runs only for stacks saved under an older layout. An unversioned tag reads as 0 here,
        // which is below 1.
        if (tag.m_128451_(LAYOUT_VERSION_TAG) < CURRENT_LAYOUT_VERSION) {
            // Under the older layout, a stored index of 2 selected a jutsu that now sits at 5. For
            // example, an old stack holding index 2 returns 5 and the 5 is written back. Any other
            // index passes through unchanged.
            if (currentIndex == 2) {
                currentIndex = 5;
                super.setCurrentJutsuIndexFromStack(stack, currentIndex);
            }
            // Stamping the version after the remap makes the migration run once per stack. Without
            // it, a later legitimate selection of index 2 would be rewritten to 5 on every read.
            tag.m_128405_(LAYOUT_VERSION_TAG, CURRENT_LAYOUT_VERSION);
        }

        return currentIndex;
    }

    @Override
    public void setCurrentJutsuIndexFromStack(ItemStack stack, int currentJutsuIndex) {
        // The version is stamped before the index is stored. Otherwise a freshly chosen index 2 on
        // an unversioned stack would be remapped to 5 by the next get.
        stack.m_41784_().m_128405_(LAYOUT_VERSION_TAG, CURRENT_LAYOUT_VERSION);
        super.setCurrentJutsuIndexFromStack(stack, currentJutsuIndex);
    }

    // ===================== Progression System =====================

    public static abstract class UnlockableMagnetJutsu extends NinshuJutsu {
        /**
         * Capability key of the unlocked set shared by all magnet jutsu, so each subclass needs a
         * distinct getId value for its own entry.
         */
        protected static final String CAP_FIELD = "Unlocked_Magnet_Jutsu";

        protected abstract int getId(); // index in unlocked map
        protected abstract int unlockCost(); // JP needed to unlock

        /**
         * Unlock state lives in player capability variables, so any non-player caster always
         * counts as locked.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }

        /**
         * Gate used by every magnet jutsu on a locked cast. It returns true only when the jutsu
         * was unlocked during this call, and the caller then continues with the same cast.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            var vars = CapabilityUtils.getPlayerVariables(player);
            var kg = (String) vars.getData("KG", String.class.getName());
            // The kekkei check comes before the JP check, so a player without Magnet Release is
            // refused without spending JP.
            if (!EntityUtils.hasKG(kg, Kekkai.Enum.MAGNET_RELEASE)) {
                player.m_5661_(Component.m_237113_("§cYou lack the Magnet Release proficiency."), true);
                return false;
            }
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            // An exact balance is enough. For example, 35 JP against a cost of 35 unlocks the
            // jutsu and leaves 0.
            if (jp >= cost) {
                vars.setData("JP", Integer.class.getName(), jp - cost);
                EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
                // Placeholder jutsu can be unlocked like the others, but the message tells the
                // player the jutsu has no effect yet.
                String suffix = this instanceof PlaceholderMagnetJutsu ? ". Its effect is not implemented yet." : "!";
                player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + suffix), true);
                // Sync runs after both the JP deduction and the unlock entry, so the client
                // receives both changes in one update.
                vars.sync(player);
                return true;
            } else {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }
        }
    }

    /**
     * Jutsu that can be bought and shown with an icon but has no in-world effect. The id keys the
     * unlocked set and iconIndex picks the texture. The two are stored separately, even though
     * every subclass here passes the same value for both.
     */
    public static abstract class PlaceholderMagnetJutsu extends UnlockableMagnetJutsu {
        private final int id;
        private final int iconIndex;
        private final String jutsuName;
        private final int jpUnlockCost;
        private final int chakraCost;

        protected PlaceholderMagnetJutsu(int id, int iconIndex, String jutsuName, int jpUnlockCost, int chakraCost) {
            this.id = id;
            this.iconIndex = iconIndex;
            this.jutsuName = jutsuName;
            this.jpUnlockCost = jpUnlockCost;
            this.chakraCost = chakraCost;
        }

        public String getJutsuName() {
            return jutsuName;
        }

        @Override protected int getId() { return id; }
        @Override protected int unlockCost() { return jpUnlockCost; }
        @Override public int getCost() { return chakraCost; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/magnet/magnetjutsu" + this.iconIndex + ".png");
        }

        /**
         * Reports success with no further checks.
         */
        @Override
        public boolean executeCost(LivingEntity entity, Level world) {
            return true;
        }

        /**
         * Server-side only. The only thing a cast does is attempt an unlock, so after the jutsu is
         * unlocked a cast returns immediately.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return;
            if (isUnlocked(player, world)) return;
            tryUnlock(player, jutsuName);
        }
    }

    // ===================== Gourd VFX helpers =====================
    private static final BlockParticleOption SAND_FALL =
            new BlockParticleOption(ParticleTypes.f_123814_, Blocks.f_49992_.m_49966_());
    /**
     * Both particle options use the same block state. SAND_FALL and SAND_CHUNK use different
     * particle types and are mixed by every helper below.
     */
    private static final BlockParticleOption SAND_CHUNK =
            new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_49992_.m_49966_());

    /** Compute an approximate socket for the gourd, behind and to the right of the player's eye. */
    private static Vec3 gourdSocket(Player player) {
        // The socket is rebuilt from the current eye position and look vector on each call, so
        // queued effects follow the player as they move.
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        // Swapping x and z with one sign flipped gives a horizontal vector perpendicular to the
        // look. When the player looks straight up or down, x and z are near zero and this vector
        // collapses, so there is no sideways offset.
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
        // Final offset from the eye: 0.45 back along the look, 0.35 along the side vector, then
        // 0.4 down.
        return eye.m_82549_(look.m_82490_(-0.45)).m_82549_(right.m_82490_(0.35)).m_82520_(0, -0.4, 0);
    }

    /** Draw a curly stream of sand from 'from' -> 'to'. */
    private static void sendSandRibbon(ServerLevel level, Vec3 from, Vec3 to, int grains, double wobble, double thickness) {
        RandomSource random = level.f_46441_;
        // Each grain is one sample on a quadratic curve from 'from' to 'to', pushed off the curve
        // by a random radial and vertical offset.
        for (int i = 0; i < grains; i++) {
            // Stratified sampling keeps the grains evenly spread along the curve. With 4 grains,
            // grain 1 gets t in [0.25, 0.5).
            double t = (i + random.m_188500_()) / grains;
            // The control point is the midpoint raised by 0.8, so the stream arcs upward between
            // the endpoints.
            Vec3 mid = from.m_82549_(to).m_82490_(0.5).m_82520_(0, 0.8, 0);
            Vec3 firstHalf = from.m_165921_(mid, t);
            Vec3 secondHalf = mid.m_165921_(to, t);
            // Interpolating between the two partial interpolations gives the quadratic Bezier
            // point at t.
            Vec3 point = firstHalf.m_165921_(secondHalf, t);

            double ang = random.m_188500_() * 6.2831855F;
            // Radial offset ranges from 0.25 up to (but not including) the full thickness. The
            // 0.25 floor keeps grains from bunching on the centre line.
            double rad = thickness * (0.25 + random.m_188500_() * 0.75);
            point = point.m_82520_(Math.cos(ang) * rad, (random.m_188500_() - 0.5) * wobble, Math.sin(ang) * rad);

            // About 35% of grains send a double SAND_FALL, and about 45% also send a chunk, so
            // density varies along the ribbon.
            int dust = random.m_188501_() < 0.35f ? 2 : 1;
            level.m_8767_(SAND_FALL, point.f_82479_, point.f_82480_, point.f_82481_, dust, 0, 0, 0, 0);
            if (random.m_188501_() < 0.45f) {
                level.m_8767_(SAND_CHUNK, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.02, 0.02, 0.02, 0.02);
            }
        }
    }

    /** A spiral of sand around a center. */
    private static void sendSandSpiral(ServerLevel level, Vec3 center, double baseRadius, int rings, int dotsPerRing) {
        RandomSource rnd = level.f_46441_;
        for (int ring = 0; ring < rings; ring++) {
            // Each ring is 0.25 smaller, with a floor of 0.35. With base 2.2 and 8 rings, ring 7
            // has radius 2.2 - 1.75 = 0.45, while an 11th ring would stay at 0.35.
            double radius = Math.max(0.35, baseRadius - ring * 0.25);
            double y = 0.05 * ring;
            for (int i = 0; i < dotsPerRing; i++) {
                // Each ring is rotated by 0.35 radians relative to the previous one, so the dots
                // form a twisting coil rather than stacked circles.
                double angle = (6.2831855F * i / dotsPerRing) + ring * 0.35;
                Vec3 p = center.m_82520_(radius * Math.cos(angle), y, radius * Math.sin(angle));
                level.m_8767_(SAND_FALL, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
                if (rnd.m_188501_() < 0.30f) {
                    level.m_8767_(SAND_CHUNK, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.01, 0.01, 0.01, 0.01);
                }
            }
        }
    }

    /** Burst of dust around a point (used for splashes and pull-in). */
    private static void sendDustBurst(ServerLevel level, Vec3 c, int amount, double spread, double speed) {
        level.m_8767_(ParticleTypes.f_123759_, c.f_82479_, c.f_82480_, c.f_82481_, amount, spread, spread, spread, speed);
        // The sand count is truncated to an int. For example, an amount of 18 gives 16 sand
        // particles next to 18 of the other type.
        level.m_8767_(SAND_FALL, c.f_82479_, c.f_82480_, c.f_82481_, (int)(amount * 0.9), spread * 0.7, spread * 0.5, spread * 0.7, 0.0);
    }

    /** Sand wrapping from head to toe on an entity. */
    private static void sendSandCloak(ServerLevel level, LivingEntity target, int verticalLayers, int perLayerGrains) {
        // The hitbox is widened by 0.2 on x and z only, so grains sit slightly outside the body
        // instead of inside it.
        AABB box = target.m_20191_().m_82377_(0.2, 0, 0.2);
        double minY = box.f_82289_ + 0.1;
        double maxY = box.f_82292_ + 0.3;
        double height = Math.max(0.3, maxY - minY);
        RandomSource random = level.f_46441_;
        for (int layer = 0; layer < verticalLayers; layer++) {
            // Layers are spaced evenly from minY to maxY inclusive. A single layer goes to the
            // middle, which also avoids dividing by zero.
            double t = (verticalLayers <= 1) ? 0.5 : (double) layer / (verticalLayers - 1);
            double y = minY + height * t;
            // Math.max keeps the random bound at least 1 for small counts. With 26 grains per
            // layer, a layer gets 26 to 31 grains.
            int grains = perLayerGrains + random.m_188503_(Math.max(1, perLayerGrains / 4));
            for (int i = 0; i < grains; i++) {
                // Each grain takes an independent random x and z inside the widened box, so grains
                // fill the box area rather than tracing its outline.
                double ax = Mth.m_14139_(random.m_188500_(), box.f_82288_, box.f_82291_);
                double az = Mth.m_14139_(random.m_188500_(), box.f_82290_, box.f_82293_);
                level.m_8767_(SAND_CHUNK, ax, y, az, 1, 0.05, 0.02, 0.05, 0.02);
                if (random.m_188501_() < 0.8f) {
                    level.m_8767_(SAND_FALL, ax, y, az, 1, 0.05, 0.02, 0.05, 0.0);
                }
            }
        }
    }

    /** Retract sand back into the gourd from a given point. */
    private static void recallSandToGourd(ServerLevel level, Player player, Vec3 from, int ribbons, int grains) {
        Vec3 gourd = gourdSocket(player);
        RandomSource random = level.f_46441_;
        for (int i = 0; i < ribbons; i++) {
            // Each ribbon starts from a slightly shifted point, so several ribbons from the same
            // point do not overlap exactly.
            Vec3 jitterFrom = from.m_82520_(
                    (random.m_188500_() - 0.5) * 0.25,
                    (random.m_188500_() - 0.5) * 0.15,
                    (random.m_188500_() - 0.5) * 0.25
            );
            sendSandRibbon(level, jitterFrom, gourd, grains, 0.05, 0.09);
        }
        // A small burst at the socket marks the sand arriving.
        sendDustBurst(level, gourd.m_82520_(0, 0.1, 0), 12, 0.14, 0.01);
    }

    /** Gourd 'idle breath' animation near the socket. */
    private static void gourdIdleBreath(ServerLevel level, Player player) {
        Vec3 gourd = gourdSocket(player).m_82520_(0, 0.05, 0);
        level.m_8767_(SAND_FALL, gourd.f_82479_, gourd.f_82480_, gourd.f_82481_, 12, 0.18, 0.10, 0.18, 0.0);
        level.m_8767_(SAND_CHUNK, gourd.f_82479_, gourd.f_82480_, gourd.f_82481_, 2, 0.05, 0.03, 0.05, 0.01);
    }

    /** Gourd suck effect: little ribbons streaming into the gourd from 'center'. */
    private static void ambientSandSuck(ServerLevel level, Player player, Vec3 center, double radius, int sparks) {
        RandomSource random = level.f_46441_;
        for (int i = 0; i < sparks; i++) {
            // Start points are picked in a disc of the given radius around center, up to 0.25
            // above or below it.
            double ang = random.m_188500_() * 6.2831855F;
            double rad = random.m_188500_() * radius;
            Vec3 from = center.m_82520_(Math.cos(ang) * rad, (random.m_188500_() - 0.5) * 0.5, Math.sin(ang) * rad);
            // The socket is recomputed for each ribbon, so every ribbon ends at the player's
            // current position.
            sendSandRibbon(level, from, gourdSocket(player), 22, 0.04, 0.06);
        }
    }

    // ===================== IMPLEMENTED JUTSUS =====================

    public static class IronDustDrizzleJutsu extends UnlockableMagnetJutsu {
        /**
         * Persistent-data key holding the remaining cooldown ticks. It is also the key sent in the
         * sync packet.
         */
        private static final String COOLDOWN_TAG = "Magnet_IronDustDrizzleCD";
        /**
         * 60 ticks, which at 20 ticks per second is three seconds.
         */
        private static final int COOLDOWN_TICKS = 60;

        @Override public int getCost() { return 20; }
        @Override public int getId() { return 1; }
        @Override public int unlockCost() { return 20; }
        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) return;

            CompoundTag tag = player.getPersistentData();

            // The cooldown is checked before unlocking. On the first cast, unlocking happens
            // inside this call and the jutsu then fires right away.
            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Iron Dust Drizzle")) return;
            }

            // --- Cast message & CD sync
            player.m_5661_(Component.m_237113_("§6Magnet Style: Iron Dust Drizzle!"), true);
            // The cooldown is written to server data and then sent to this player, so the
            // client-side value matches the server.
            tag.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
            );

            // We start from the GOURD (as the emitter)
            Vec3 origin = gourdSocket(player);

            // Raycast "barrage"
            Vec3 eye = player.m_20299_(1f);
            Vec3 look = player.m_20154_().m_82541_();

            // Eight rays, each up to 26 blocks, with random spread of up to 12 degrees in yaw and
            // about 6.6 degrees in pitch.
            final int threads = 8;
            final double maxDist = 26.0;
            final float spreadDeg = 12f;

            // Recall points and hit targets are filled during the ray loop and read later by the
            // queued tasks, so both lists must be complete before the queueing below.
            RandomSource rnd = world.m_213780_();

            // For nicer feedback: gather end points if miss; gather impact points if hits
            List<Vec3> recallPts = new ArrayList<>();
            List<LivingEntity> hitTargets = new ArrayList<>();

            for (int t = 0; t < threads; t++) {
                // Each ray gets its own random yaw and pitch offset in [-spread, spread). The
                // pitch range is scaled by 0.55, so the barrage spreads wider horizontally than
                // vertically.
                float yawJitter = (rnd.m_188501_() * 2f - 1f) * spreadDeg;
                float pitchJitter = (rnd.m_188501_() * 2f - 1f) * (spreadDeg * 0.55f);
                Vec3 dir = jitterDirection(look, yawJitter, pitchJitter).m_82541_();
                // Hit tests start from the eye, while the visible stream starts from the gourd
                // socket, so the stream and the ray that hits are not the same line.
                Vec3 end = eye.m_82549_(dir.m_82490_(maxDist));

                // Outgoing stream from GOURD -> end (fat iron-sand stream)
                sendSandRibbon(serverLevel, origin, end, 72, 0.10, 0.12);

                // Hit test
                AABB reach = player.m_20191_()
                        .m_82363_(dir.f_82479_ * maxDist, dir.f_82480_ * maxDist, dir.f_82481_ * maxDist)
                        .m_82400_(0.75);
                // The search box is the player's box stretched along the ray and padded by 0.75.
                // The filter skips the caster and anyone SquadCombatRules protects. The last
                // argument is the squared reach.
                EntityHitResult hit = ProjectileUtil.m_37287_(
                        player, eye, end, reach,
                        e -> e instanceof LivingEntity le && (e != player && SquadCombatRules.canDamage(player, le)),
                        maxDist * maxDist
                );

                // Each ray hits at most one entity. The same entity can be hit by several rays,
                // and is then damaged and listed once per hit.
                if (hit != null && hit.m_82443_() instanceof LivingEntity target) {
                    // Hit effects
                    target.m_6469_(world.m_269111_().m_269075_(player), 3f);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0));
                    sendSandCloak(serverLevel, target, 8, 26); // extra wrapping on contact

                    // Impact dust burst at impact point
                    sendDustBurst(serverLevel, hit.m_82450_(), 18, 0.22, 0.02);

                    // Save hit for recall wave (we'll wrap later)
                    hitTargets.add(target);
                    // A hit adds three recall points: the impact point and points 45% and 70% of
                    // the way from the gourd to the impact. A miss adds two.
                    recallPts.add(hit.m_82450_());
                    // Also add a couple of mid points for a nice "pull" path hint
                    recallPts.add(origin.m_165921_(hit.m_82450_(), 0.45));
                    recallPts.add(origin.m_165921_(hit.m_82450_(), 0.70));
                } else {
                    // On a miss, recall starts from the far end of the ray and from the point 55%
                    // of the way out.
                    recallPts.add(end);
                    recallPts.add(origin.m_165921_(end, 0.55));
                }
            }

            // Schedule: gourd "sucks" sand back (stream from far -> gourd)
            int recallDelay = 10;
            // Ten ticks after the cast, every recall point streams sand back to the gourd,
            // followed by a swirl around the player and a puff at the socket.
            NinshuOrigins.queueServerWork(recallDelay, () -> {
                for (Vec3 p : recallPts) {
                    recallSandToGourd(serverLevel, player, p, 2, 42);
                }
                // tiny flourish around player
                ambientSandSuck(serverLevel, player, player.m_20182_(), 3.2, 12);
                gourdIdleBreath(serverLevel, player);
            });

            // Follow-up: wrap any hit targets again (especially if they panic-knockback)
            NinshuOrigins.queueServerWork(recallDelay + 6, () -> {
                // Runs six ticks after the recall, at tick 16. Only targets still passing the
                // alive check are wrapped again.
                for (LivingEntity tgt : hitTargets) {
                    if (tgt.m_6084_()) sendSandCloak(serverLevel, tgt, 4, 12);
                }
            });
        }

        private static Vec3 jitterDirection(Vec3 base, float yawDeg, float pitchDeg) {
            // Converts the look vector to yaw in degrees using the game's convention. For (0,0,1),
            // atan2(1,0) is 90 degrees, and subtracting 90 gives yaw 0.
            float baseYaw = (float)(Mth.m_14136_(base.f_82481_, base.f_82479_) * (180F / (float)Math.PI)) - 90F;
            // Pitch is the negated elevation angle, so looking up gives a negative pitch. A
            // horizontal vector gives 0.
            float basePitch = (float)(-Mth.m_14136_(base.f_82480_, Math.sqrt(base.f_82479_ * base.f_82479_ + base.f_82481_ * base.f_82481_)) * (180F / (float)Math.PI));
            float yaw = baseYaw + yawDeg;
            float pitch = basePitch + pitchDeg;
            float cy = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
            float sy = Mth.m_14031_(yaw * ((float)Math.PI / 180F));
            float cp = Mth.m_14089_(pitch * ((float)Math.PI / 180F));
            float sp = Mth.m_14031_(pitch * ((float)Math.PI / 180F));
            // Converts back with the same convention. Yaw 0 and pitch 0 give (0,0,1), so zero
            // offsets return the original direction.
            double x = -sy * cp, y = -sp, z = cy * cp;
            return new Vec3(x, y, z);
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/magnet/magnetjutsu1.png");
        }
    }

    public static class IronSandFuneralJutsu extends UnlockableMagnetJutsu {
        private static final String COOLDOWN_TAG = "Magnet_IronSandFuneralCD";
        private static final int COOLDOWN_TICKS = 120;

        @Override public int getCost() { return 35; }
        @Override public int getId() { return 3; }
        @Override public int unlockCost() { return 35; }
        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) return;

            CompoundTag tag = player.getPersistentData();

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Iron Sand Funeral")) return;
            }

            // The target is found before the cooldown is set, so a cast with nothing in range
            // costs no cooldown.
            LivingEntity target = raytraceTarget(player, 40.0);
            if (target == null) {
                player.m_5661_(Component.m_237113_("§7No target in range."), true);
                return;
            }

            // CD & cast
            tag.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            // Same cooldown write-and-sync as Iron Dust Drizzle, but with 120 ticks.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
            );
            player.m_5661_(Component.m_237113_("§6Magnet Style: Iron Sand Funeral!"), true);

            Vec3 gourd = gourdSocket(player);
            // The centre is fixed at cast time, 0.9 above the target's feet. Every later phase
            // aims there even if the target moves, while cloak effects follow the target itself.
            Vec3 tc = target.m_20182_().m_82520_(0, 0.9, 0);

            // === Phase 1: Launch sand from GOURD -> target (seven quick waves) ===
            for (int delay = 0; delay <= 12; delay += 2) {
                // The loop variable changes, so the lambda needs this copy. Delays 0, 2, ..., 12
                // give seven waves.
                int d = delay;
                NinshuOrigins.queueServerWork(d, () ->
                        sendSandRibbon(serverLevel, gourd, tc, 96, 0.10, 0.13)
                );
            }

            // === Phase 2: At the target, sand forms a spiral and begins wrapping ===
            NinshuOrigins.queueServerWork(14, () -> {
                // Phase tasks check again when they run, because by then the target may have died
                // or become protected by squad rules. A failed check skips only that task.
                if (!target.m_6084_() || !SquadCombatRules.canDamage(player, target)) return;

                sendSandSpiral(serverLevel, tc, 2.2, 8, 42);          // base coil
                sendSandSpiral(serverLevel, tc.m_82520_(0,-0.6,0), 1.25, 5, 32); // lower coil
                sendSandCloak(serverLevel, target, 10, 28);           // immediate wrap

                // Restraint & shock
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 6)); // slow hard
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1)); // weakness
                target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0)); // brief stun look
            });

            // === Phase 3: Crush steps every half second with visible sand pressure ===
            int tick = 22;
            // Five crush steps at ticks 22, 32, 42, 52 and 62, ten ticks apart.
            for (int stage = 1; stage <= 5; stage++, tick += 10) {
                // Copied so the lambda sees this stage's value rather than the loop variable.
                int stageValue = stage;
                NinshuOrigins.queueServerWork(tick, () -> {
                    if (!target.m_6084_() || !SquadCombatRules.canDamage(player, target)) return;
                    // Damage grows by 1.75 per stage: 4.25, 6.0, 7.75, 9.5, then 11.25, for 38.75
                    // total if all five land.
                    float dmg = 2.5f + 1.75f * stageValue; // escalates
                    target.m_6469_(world.m_269111_().m_269075_(player), dmg);

                    // Keep feeding the wrap from the gourd a bit higher each time
                    Vec3 toward = tc.m_82520_(0, 0.15 * stageValue, 0);
                    // The feed point rises by 0.15 each stage, and the burst grows by 5 particles
                    // per stage, from 23 to 43.
                    sendSandRibbon(serverLevel, gourd, toward, 76, 0.07, 0.11);
                    sendDustBurst(serverLevel, toward, 18 + stageValue * 5, 0.22, 0.02);
                    sendSandCloak(serverLevel, target, 5, 18); // layered wrap over time
                });
            }

            // === Phase 4: Reel sand back to the GOURD and idle the gourd ===
            NinshuOrigins.queueServerWork(72, () -> {
                // At tick 72, ten ticks after the last crush, sand is pulled back to the gourd
                // from three heights around the fixed centre.
                ambientSandSuck(serverLevel, player, tc, 3.3, 14);
                recallSandToGourd(serverLevel, player, tc, 3, 68);
                recallSandToGourd(serverLevel, player, tc.m_82520_(0,  0.6, 0), 2, 56);
                recallSandToGourd(serverLevel, player, tc.m_82520_(0, -0.5, 0), 2, 56);
            });
            // At tick 88, a last, smaller recall runs, then the gourd puff.
            NinshuOrigins.queueServerWork(88, () -> {
                recallSandToGourd(serverLevel, player, tc, 2, 44);
                gourdIdleBreath(serverLevel, player);
            });
        }

        /**
         * Single-ray version of the Drizzle hit test, along the exact look direction with no
         * jitter. It returns null when nothing matching the filter is on the ray.
         */
        private LivingEntity raytraceTarget(Player player, double maxDist) {
            Vec3 eye = player.m_20299_(1f);
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 end = eye.m_82549_(look.m_82490_(maxDist));
            // The search box is the player's box stretched along the look and padded by 0.75, so
            // only entities near the ray are considered.
            AABB reach = player.m_20191_()
                    .m_82363_(look.f_82479_ * maxDist, look.f_82480_ * maxDist, look.f_82481_ * maxDist)
                    .m_82400_(0.75);
            EntityHitResult hit = ProjectileUtil.m_37287_(
                    player, eye, end, reach,
                    e -> e instanceof LivingEntity le && (e != player && SquadCombatRules.canDamage(player, le)),
                    maxDist * maxDist
            );
            // Only living entities are returned. The filter already requires that, and the pattern
            // match narrows the type.
            if (hit != null && hit.m_82443_() instanceof LivingEntity e) return e;
            return null;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/magnet/magnetjutsu2.png");
        }
    }

    /**
     * Placeholder with id 2, icon 3, 30 JP to unlock and chakra cost 20.
     */
    public static final class ScatteredShowersJutsu extends PlaceholderMagnetJutsu {
        public ScatteredShowersJutsu() {
            // Constructor arguments in order: unlock id, icon index, display name, JP unlock cost,
            // chakra cost.
            super(2, 3, "Scattered Showers", 30, 20);
        }
    }

    public static final class SuccessiveShotsJutsu extends PlaceholderMagnetJutsu {
        public SuccessiveShotsJutsu() {
            super(4, 4, "Successive Shots", 40, 25);
        }
    }

    public static final class IronSandGatheringAssaultJutsu extends PlaceholderMagnetJutsu {
        public IronSandGatheringAssaultJutsu() {
            super(5, 5, "Iron Sand Gathering Assault", 55, 40);
        }
    }

    /**
     * Toggle jutsu. A cast only flips a stored flag and applies flight once, while
     * MagnetFlightServerHooks keeps flight active and charges for it every second.
     */
    public static class BlackIronWingsJutsu extends UnlockableMagnetJutsu {
        /**
         * Short ten-tick cooldown that limits how fast the toggle can be flipped.
         */
        private static final String COOLDOWN_TAG = "Magnet_FlightToggleCD";
        private static final int COOLDOWN_TICKS = 10;

        @Override public int getCost() { return 25; }
        /**
         * Unlock id 8 in the shared unlocked set, so it does not collide with the other ids (1, 2,
         * 3, 4, 5, 7).
         */
        @Override public int getId() { return 8; }
        @Override public int unlockCost() { return 25; }

        @Override public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public boolean executeCost(LivingEntity entity, Level world) {
            // The client side always reports success. The real decision is made on the server.
            if (world.f_46443_) return true;
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // While flight is on, the cast turns it off, so it returns success before the
                // parent charge and switching off costs nothing. Only switching on goes through
                // the parent cost.
                if ((boolean) vars.getData("Magnet_Flight_On", Boolean.class.getName())) {
                    return true;
                }
            }
            // Flight off, or the caster is not a player: the normal cost logic of the parent
            // applies.
            return super.executeCost(entity, world);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player) || !(world instanceof ServerLevel serverLevel)) return;

            CompoundTag tag = player.getPersistentData();

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }
            if (!isUnlocked(player, world)) {
                if (!tryUnlock(player, "Black Iron Wings")) return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // The new state is the stored flag inverted, then forced to false by the checks below.
            boolean on = (boolean) vars.getData("Magnet_Flight_On", Boolean.class.getName());
            on = !on;

            // If either player state check holds, flight stays off, so the flag is never stored as
            // on in those states.
            if (player.m_7500_() || player.m_5833_()) on = false;
            String kg = (String) vars.getData("KG", String.class.getName());
            // Losing Magnet Release since unlocking also forces flight off.
            if (!EntityUtils.hasKG(kg, Kekkai.Enum.MAGNET_RELEASE)) on = false;

            // The flag is stored and synced before abilities change, so the tick hook sees the
            // same state on its next run.
            vars.setData("Magnet_Flight_On", Boolean.class.getName(), on);
            vars.sync(player);

            // Flight is granted or revoked right away, without waiting for the next tick hook.
            applyFlightAbilities(player, on);

            // The cooldown is set even when the checks forced flight off, so repeated casts in
            // those states are also throttled.
            tag.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
            );

            player.m_5661_(Component.m_237113_(on ? "§bBlack Iron Wings: §aON" : "§bBlack Iron Wings: §cOFF"), true);

            // Particle puff at the player's feet on toggle
            Vec3 p = player.m_20182_().m_82520_(0, 0.1, 0);
            serverLevel.m_8767_(ParticleTypes.f_123809_, p.f_82479_, p.f_82480_, p.f_82481_,
                    12, 0.25, 0.05, 0.25, 0.01);

            // shortly re-idle the breath
            NinshuOrigins.queueServerWork(6, () -> gourdIdleBreath(serverLevel, player));
        }

        /**
         * Sets or clears both flight flags. When switching off, the flags are left alone if either
         * state check holds, so those states keep the flight they grant.
         */
        private static void applyFlightAbilities(Player p, boolean on) {
            if (!(p instanceof ServerPlayer sp)) return;
            // Ability flags only apply to server players. For any other Player this method does
            // nothing.
            Abilities a = sp.m_150110_();
            if (on) {
                a.f_35936_ = true;
                a.f_35935_ = true;
            } else {
                // Same two state checks as in executeJutsu. In those states turning off leaves the
                // flags untouched.
                if (!sp.m_7500_() && !sp.m_5833_()) {
                    a.f_35935_ = false;
                    a.f_35936_ = false;
                }
            }
            // The update call runs in both branches, then f_19789_ is zeroed.
            sp.m_6885_();
            sp.f_19789_ = 0f;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/magnet/magnetjutsu6.png");
        }
    }

    /**
     * Placeholder with id 7, icon 7, 75 JP to unlock and chakra cost 55.
     */
    public static final class GoldDustImperialFuneralJutsu extends PlaceholderMagnetJutsu {
        public GoldDustImperialFuneralJutsu() {
            // Highest JP and chakra costs of the placeholders.
            super(7, 7, "Gold Dust Imperial Funeral", 75, 55);
        }
    }

    /**
     * Forge subscriber for the mod's event bus. It enforces and charges for the flight flag that
     * Black Iron Wings toggles.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static class MagnetFlightServerHooks {
        private static final int CHAKRA_DRAIN_PER_SEC = 2;
        private static final boolean DISALLOW_IN_WATER = false;

        /**
         * Same logic as the method in BlackIronWingsJutsu. The hook calls its own copy.
         */
        private static void applyFlightAbilities(Player p, boolean on) {
            if (!(p instanceof ServerPlayer sp)) return;

            Abilities a = sp.m_150110_();
            if (on) {
                a.f_35936_ = true;
                a.f_35935_ = true;
            } else {
                if (!sp.m_7500_() && !sp.m_5833_()) {
                    a.f_35935_ = false;
                    a.f_35936_ = false;
                }
            }

            sp.m_6885_();
            sp.f_19789_ = 0f;
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
            // Only the END phase is handled, so the work runs once per player tick rather than
            // twice.
            if (e.phase != TickEvent.Phase.END) return;
            // Only server players are handled, so the flag, the chakra and the abilities change
            // only on the server.
            if (!(e.player instanceof ServerPlayer sp)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sp);

            boolean on = (boolean) vars.getData("Magnet_Flight_On", Boolean.class.getName());
            // With the flag off the hook does nothing, so players who never cast Black Iron Wings
            // are not affected.
            if (!on) return;

            String kg = (String) vars.getData("KG", String.class.getName());
            // Flight is revoked if either state check holds or Magnet Release is gone. The flag is
            // cleared and synced before the abilities change.
            if (sp.m_7500_() || sp.m_5833_() || !EntityUtils.hasKG(kg, Kekkai.Enum.MAGNET_RELEASE)) {
                vars.setData("Magnet_Flight_On", Boolean.class.getName(), false);
                vars.sync(sp);
                applyFlightAbilities(sp, false);
                return;
            }

            // Drain chakra once per second while flying
            if (sp.f_19797_ % 20 == 0) {
                // Runs once every 20 ticks of the player's own tick counter and takes 2 chakra.
                // For example, 3 chakra becomes 1, and one second later 1 is below 2, so flight
                // turns off.
                int chakra = (int) vars.getData("Chakra", Integer.class.getName());
                // A player who cannot pay the full drain loses flight with a message. The
                // remaining chakra is left as is.
                if (chakra < CHAKRA_DRAIN_PER_SEC) {
                    vars.setData("Magnet_Flight_On", Boolean.class.getName(), false);
                    vars.sync(sp);
                    applyFlightAbilities(sp, false);
                    sp.m_5661_(Component.m_237113_("§cBlack Iron Wings disabled (out of chakra)."), true);
                    return;
                }
                // The deduction is synced right away, so the client shows the drained chakra each
                // second.
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_PER_SEC);
                vars.sync(sp);
            }

            // Flight is granted again every tick while the flag is on, so a flag reset elsewhere
            // during the second is overwritten.
            applyFlightAbilities(sp, true);

            // While not on the ground, f_19789_ is zeroed every tick, in addition to the reset
            // inside applyFlightAbilities.
            if (!sp.m_20096_()) {
                sp.f_19789_ = 0f;
            }
        }
    }
}
