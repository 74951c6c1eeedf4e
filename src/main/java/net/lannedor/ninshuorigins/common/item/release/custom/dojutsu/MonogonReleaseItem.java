/*
 * Groups three player abilities under one release item. The first puts the WEAPON_MARROW_REAVER
 * item into the main hand or takes it out. The second spawns a travel portal ahead of the player
 * behind a game-time cooldown. The third is a spear barrage: its jutsu only switches it on or off,
 * and a per-player tick handler does the firing. Cooldown and barrage state live in each entity's
 * persistent NBT under Monogon_ keys, so the jutsu and the tick handler share state through those
 * tags. While the barrage is on, each processed tick refreshes Resistance and drains chakra per
 * spear. Spears go at the nearest monster or, in the pocket dimension, at every non-ally nearby.
 */
package net.lannedor.ninshuorigins.common.item.release.custom.dojutsu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalSwordEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class MonogonReleaseItem extends Release_Base {

    public MonogonReleaseItem () {
        // Hands Release_Base the three jutsu instances in the order toggle, portal, barrage,
        // together with Jutsu.Enum.CUSTOM.
        super(new Item.Properties(), Jutsu.Enum.CUSTOM, new MarrowReaverToggle(), new DimensionTravel(),
                new MonogonSpearBarrage()
        );
    }

    /**
     * Costs 40, is always unlocked and never reports a cooldown, so each use acts at once on
     * whatever the main hand holds.
     */
    public static class MarrowReaverToggle extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/custom/preston/marrowreaver.png");
        }

        @Override
        public int getCost() { return 40; }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) { return true; }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity living_entity, Level world, float damage_modifier) {

            // Only players are handled; any other living entity makes the call a no-op.
            if (!(living_entity instanceof Player player)) return;

            ItemStack itemStack = player.m_21205_();
            boolean mainHandFree = itemStack.m_41619_();
            // space is true when m_36062_ on the inventory gives anything but -1; with
            // mainHandFree it decides whether the equip branch runs.
            boolean space = player.m_150109_().m_36062_() != -1;

            if (mainHandFree && space) { // equip the blade in the main hand

                ItemStack blade = new ItemStack(ModItems.WEAPON_MARROW_REAVER.get());

                player.m_5661_(Component.m_237113_("Marrow Reaver"), true);
                player.m_21008_(InteractionHand.MAIN_HAND, blade);

            } else if (itemStack.m_150930_(ModItems.WEAPON_MARROW_REAVER.get())) { // return the held blade

                // Taken when the held stack is already the blade, whatever the value of space.
                player.m_5661_(Component.m_237113_("Returned"), true);

                // On a server-side call with a server present, the slot is cleared through execute
                // instead of at once; otherwise, client calls included, it is cleared directly.
                if (!world.f_46443_ && player.m_20194_() != null) {
                    player.m_20194_().execute(() ->
                            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_));
                } else {
                    player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                }

            } else { // cant add!

                // Reached when the hand holds some other item, or when the hand is empty but space
                // is false.
                player.m_5661_(Component.m_237113_("You need an empty hand and space in your inventory!"), true);

            }

        }

        /**
         * Clears the slot at once with no execute deferral and shows the same Returned message as
         * the toggle; a blade held anywhere else is left as it is.
         */
        public static void removeMarrowReaverIfPresent(Player player) {
            // NOTE: This only removes the blade when it's actually in the main hand.
            ItemStack inMainHand = player.m_21205_();
            if (inMainHand.m_150930_(ModItems.WEAPON_MARROW_REAVER.get())) {
                player.m_5661_(Component.m_237113_("Returned"), true);
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                return;
            }

        }

    }

    /**
     * Spawns a PortalEntity a few blocks ahead of the player, then stamps the game time under
     * CD_KEY. The static helpers load chunks, lay a landing pad and move a ServerPlayer to a Vec3
     * in a destination level.
     */
    public static class DimensionTravel extends NinshuJutsu {
        /* ── Constants ───────────────────────────────────────────────────── */
        private static final ResourceKey<Level> POCKET_KEY =
                ResourceKey.m_135785_(Registries.f_256858_,
                        new ResourceLocation("ninshuorigins", "pocket"));

        // Build schematic (template) & where it goes + where we spawn
        private static final ResourceLocation POCKET_SCHEM =
                new ResourceLocation("ninshuorigins", "mono_island.schem");
        private static final BlockPos POCKET_BUILD_ORIGIN  = new BlockPos(-272, 64, 240);
        private static final BlockPos POCKET_SPAWN_BLOCK   = new BlockPos(-256, 90, 256);

        private static final boolean IGNORE_AIR = true;
        private static final int BLOCKS_PER_TICK = 1000;

        // Persistent data keys
        private static final String RET_DIM = "Monogon_ReturnDim";
        private static final String RET_X   = "Monogon_ReturnX";
        private static final String RET_Y   = "Monogon_ReturnY";
        private static final String RET_Z   = "Monogon_ReturnZ";
        /**
         * Holds the game time of the last cast; isOnCooldown measures it against COOLDOWN_TICKS,
         * which is 60 ticks.
         */
        private static final String CD_KEY  = "Monogon_Pocket_Cooldown";

        // Portal cooldown in ticks
        private static final int COOLDOWN_TICKS = 1 * 60;
        /* ── Jutsu wiring ────────────────────────────────────────────────── */
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/custom/preston/portal.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Uses the outer isOnCooldown. A cast at game time 1000 stays blocked through 1059 and
            // is free again at 1060.
            return MonogonReleaseItem.isOnCooldown(entity, world, CD_KEY, COOLDOWN_TICKS);
        }

        @Override
        public void executeJutsu(LivingEntity living_entity, Level world, float damage_modifier) {
            // Client calls stop here, so the portal spawn and the cooldown write happen only on
            // the server.
            if (world.f_46443_) return;
            if (!(living_entity instanceof ServerPlayer sp)) return;

            // executeJutsu checks the cooldown itself; a cast inside the 60-tick window returns
            // before anything spawns.
            if (onCooldown(living_entity, world)) return;

            // Where the player is looking (horizontal)
            ServerLevel lvl = sp.m_284548_();
            Vec3 look = sp.m_20154_();
            // Dropping the vertical part keeps the portal level with the player even when looking
            // up or down.
            Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
            // Looking almost straight up or down leaves a near-zero flat vector (squared length
            // under 1.0e-6), so +Z is used instead and the scaling below still has a direction.
            if (flat.m_82556_() < 1.0e-6) flat = new Vec3(0, 0, 1);
            Vec3 eye = sp.m_20182_();
            // Offsets 3 blocks along the flattened look direction and raises the point 1 block.
            // Facing +X from (10, 64, 5) gives (13, 65, 5).
            Vec3 spawnPos = eye.m_82549_(flat.m_82541_().m_82490_(3.0)).m_82520_(0, 1.0, 0);

            float yaw   = sp.m_146908_();
            float pitch = sp.m_146909_();

            // Spawn 3s travel portal entity
            PortalEntity portal = PortalEntity.create3s(lvl, spawnPos, 1.5f);
            // Copies the player's yaw and pitch through m_7678_, the two setters and the
            // f_19859_/f_19860_ fields before the portal is added, so all its rotation values
            // agree when it first appears.
            portal.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, pitch);
            portal.m_146922_(yaw);
            portal.m_146926_(pitch);
            portal.f_19859_ = yaw;
            portal.f_19860_ = pitch;

            // The cooldown is stamped only after this spawn call; every early return above leaves
            // the stored time untouched.
            lvl.m_7967_(portal);

            MonogonReleaseItem.setCooldown(sp, world, CD_KEY, COOLDOWN_TICKS);
        }

        /** Loads a small square of chunks around a point. */
        private static void preloadAround(ServerLevel level, BlockPos center, int radiusChunks) {
            // Covers a (2r+1) by (2r+1) square of chunk columns around the chunk holding center.
            // Radius 1 requests 9 chunks; radius 0 requests only that one.
            ServerChunkCache src = level.m_7726_();
            ChunkPos c = new ChunkPos(center);
            for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
                for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                    src.m_7587_(c.f_45578_ + dx, c.f_45579_ + dz, ChunkStatus.f_62326_, true);
                }
            }
        }

        /**
         * Requests the single chunk containing pos, with the same status and flag as
         * preloadAround.
         */
        private static void preloadSingle(ServerLevel level, BlockPos pos) {
            ChunkPos cp = new ChunkPos(pos);
            level.m_7726_().m_7587_(cp.f_45578_, cp.f_45579_, ChunkStatus.f_62326_, true);
        }

        /**
         * Lays a 3 by 3 of f_50080_ centred on base at base's own height, only when base passes
         * the m_46859_ check; otherwise nothing is placed.
         */
        private static void placePadIfAir(ServerLevel level, BlockPos base) {
            // optional tiny safety pad
            if (level.m_46859_(base)) {
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        level.m_7731_(base.m_7918_(dx, 0, dz), Blocks.f_50080_.m_49966_(), 3);
            }
        }

        /**
         * Order matters: the landing chunk is loaded before the block under it is tested and
         * padded, and only then is the player moved, keeping the current yaw and pitch.
         */
        private static void safeTeleport(ServerPlayer sp, ServerLevel dest, Vec3 pos) {
            // m_8127_ runs only when m_20159_ holds, and it runs before any chunk or block work.
            if (sp.m_20159_()) sp.m_8127_();
            BlockPos landing = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            preloadSingle(dest, landing);
            placePadIfAir(dest, landing.m_7495_());
            sp.m_8999_(dest, pos.f_82479_, pos.f_82480_, pos.f_82481_, sp.m_146908_(), sp.m_146909_());
        }
    }

    /**
     * True while fewer than cooldownTicks game ticks have passed since the time stored under key.
     * With 60 ticks and a stored 500, game times 500 to 559 give true and 560 gives false.
     */
    private static boolean isOnCooldown(LivingEntity entity, Level world, String key, int cooldownTicks) {
        long now = world.m_46467_();
        long last = entity.getPersistentData().m_128454_(key);
        return now - last < cooldownTicks;
    }

    /**
     * Stamps the current game time under key, overwriting any earlier stamp; the window length is
     * applied only when isOnCooldown reads it back.
     */
    private static void setCooldown(LivingEntity entity, Level world, String key, int cooldownTicks) {
        long now = world.m_46467_();
        entity.getPersistentData().m_128356_(key, now);

        if (entity instanceof Player p && !p.m_21205_().m_41619_()) {
        }
    }

    /**
     * executeJutsu only flips an on/off flag and resets the counters; the firing happens in
     * Runtime.onPlayerTick, which reads the same persistent tags.
     */
    public static class MonogonSpearBarrage extends NinshuJutsu {

        /**
         * Persisted flag that Runtime checks each tick; stop clears it when chakra fails.
         */
        private static final String KEY_ACTIVE = "Monogon_Spear_Active";
        /**
         * Ticks counted since the last spear; reset to 0 on each toggle and after each shot.
         */
        private static final String KEY_ACCUM = "Monogon_Spear_FireAcc";
        /**
         * Game time of the last processed tick, used to skip a second pass within one tick.
         */
        private static final String KEY_LAST_TICK = "Monogon_Spear_LastGameTime";

        private static final float COST_PER_SEC_FRACTION = 0.025f; // 2.5% of MaxChakra per second
        private static final int SPEARS_PER_SEC = 3;
        /**
         * Integer division gives 20 / 3 = 6, so a spear fires every 6 ticks, about 3.33 per second
         * rather than exactly 3.
         */
        private static final int TICKS_PER_SPEAR = 20 / SPEARS_PER_SEC;

        /**
         * Search radius outside the pocket dimension; findBestHostile compares it as a squared
         * distance, 62500.
         */
        private static final double MAX_RANGE = 250.0;
        private static final int RESISTANCE_AMPLIFIER = 1; // Resistance II (0-based)
        private static final int STUN_TICKS = 20;

        /**
         * Same key as in DimensionTravel; in that dimension the barrage strikes every non-ally
         * instead of one target.
         */
        private static final ResourceKey<Level> POCKET_KEY =
                ResourceKey.m_135785_(Registries.f_256858_,
                        new ResourceLocation("ninshuorigins", "pocket"));

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/custom/preston/portalspear.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity living_entity, Level world, float power) {
            // The toggle runs only on the server, so the flag lands in the server-side persistent
            // data that Runtime reads.
            if (world.f_46443_) return;
            if (!(living_entity instanceof ServerPlayer sp)) return;

            CompoundTag tag = sp.getPersistentData();
            // Flips the stored flag, so ON becomes OFF and OFF becomes ON.
            boolean nowActive = !tag.m_128471_(KEY_ACTIVE);
            tag.m_128379_(KEY_ACTIVE, nowActive);
            // With the accumulator reset, the first spear after switching on comes a full 6
            // processed ticks later.
            tag.m_128405_(KEY_ACCUM, 0);
            // Stamping the current game time makes this tick's onPlayerTick return at the
            // same-tick guard, so the toggle tick does no chakra or firing work.
            tag.m_128356_(KEY_LAST_TICK, world.m_46467_());

            // The § codes are Minecraft formatting colours for the action-bar text.
            sp.m_5661_(
                    Component.m_237113_(nowActive
                            ? "§bSpear Barrage: §aON"
                            : "§bSpear Barrage: §cOFF"),
                    true
            );
        }

        /**
         * Registered on the Forge event bus for this mod id, so onPlayerTick runs for every player
         * without any call from the jutsu.
         */
        @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
        public static final class Runtime {

            @SubscribeEvent
            public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
                // Player ticks fire in both START and END phases; handling only END processes each
                // tick once.
                if (e.phase != TickEvent.Phase.END) return;
                // Client-side players are ignored; chakra and targeting run on the server.
                if (!(e.player instanceof ServerPlayer sp)) return;

                ServerLevel level = sp.m_284548_();
                CompoundTag tag = sp.getPersistentData();
                // Nothing below runs unless the barrage flag is set.
                if (!tag.m_128471_(KEY_ACTIVE)) return;

                // Keep Resistance rolling while active
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 10,
                        RESISTANCE_AMPLIFIER, true, false, true));

                // Only do work once per game tick
                long now = level.m_46467_();
                // Resistance is applied above this guard, so it is refreshed even on a skipped
                // pass. With a 10-tick duration, it runs out shortly after the flag is cleared.
                long last = tag.m_128454_(KEY_LAST_TICK);
                // Returns when this tick was already processed or when the toggle happened this
                // tick.
                if (now == last) return;
                tag.m_128356_(KEY_LAST_TICK, now);

                // Chakra costing: drain slowly over time
                int maxChakra = getMaxChakra(sp);
                int currChakra = getChakra(sp);
                // A zero or negative maximum switches the barrage off before any cost is worked
                // out.
                if (maxChakra <= 0) { stop(sp, "§cNo chakra reserve."); return; }

                // Per-spear cost is a third of 2.5% of max chakra: a max of 1200 gives 30 / 3 =
                // 10.0 per spear.
                float costPerSpear = (maxChakra * COST_PER_SEC_FRACTION) / SPEARS_PER_SEC;
                // A max of 100 gives about 0.83, which is raised to 1, so every spear costs at
                // least 1.
                if (costPerSpear < 1f) costPerSpear = 1f; // guard tiny maxChakra

                // Accumulate fire ticks
                int acc = tag.m_128451_(KEY_ACCUM) + 1;
                // acc reaches 6 on the sixth processed tick, which fires and resets it to 0; other
                // ticks only store the count.
                boolean shouldFire = acc >= TICKS_PER_SPEAR;
                if (shouldFire) acc = 0;
                tag.m_128405_(KEY_ACCUM, acc);

                if (shouldFire) {
                    // Stops without firing when the current pool cannot cover one spear.
                    if (currChakra < costPerSpear) { stop(sp, "§cOut of chakra."); return; }
                    // The subtraction happens in float and is then truncated. 47 - 10.0 leaves 37;
                    // with a cost of 10.4, 47 leaves 36.6, stored as 36.
                    setChakra(sp, (int) (currChakra - costPerSpear));

                    // Spear damage scales with spend but is clamped
                    float dmg = Math.max(1.0f, Math.min(150.0f, costPerSpear / 5.0f));

                    // Picks the targeting mode from the player's current dimension.
                    boolean inPocket = level.m_46472_().equals(POCKET_KEY);
                    if (inPocket) {
                        // Multi-target: every living non-ally in a large box around the player
                        for (LivingEntity target :
                                level.m_45976_(LivingEntity.class,
                                        sp.m_20191_().m_82377_(512, 256, 512))) {
                            // Each living non-ally other than the shooter gets its own spear at
                            // the same damage, while chakra was taken once for the whole round.
                            if (target != sp && target.m_6084_() && !isAlly(sp, target)) {
                                spearStrike(level, sp, target, dmg);
                            }
                        }
                    } else {
                        // Normal dimension: fire at best hostile within MAX_RANGE
                        LivingEntity target = findBestHostile(level, sp, MAX_RANGE);
                        // With no monster in range nothing fires, though the chakra for this shot
                        // has already been taken.
                        if (target != null) {
                            spearStrike(level, sp, target, dmg);
                        }
                    }
                }
            }

            // --- helpers ---

            private static void spearStrike(ServerLevel level, ServerPlayer shooter, LivingEntity target, float damage) {
                // A dead target gets no packet and no spear.
                if (!target.m_6084_()) return;

                // ---- Tunables ----
                final double R_MIN = 2.5;   // nearest spawn radius
                final double R_MAX = 3.5;   // farthest spawn radius
                final float ANG_SPREAD_DEG = 40f; // width of cone behind the player
                final double Y_BASE = 1.0;   // ~at head height
                final double Y_JIT = 0.6;   // vertical jitter

                // 1) Randomized spawn point behind the player, within the cone
                double baseYawRad = Math.toRadians(shooter.m_6080_());
                double behindRad = baseYawRad + Math.PI; // head yaw + 180°
                // The angle offset is (draw - 0.5) * 2 * 40 degrees around directly behind. A draw
                // of 0.75 adds 20°, and draws between 0 and 1 stay within ±40°.
                double jitterRad = Math.toRadians((level.f_46441_.m_188501_() - 0.5f) * 2f * ANG_SPREAD_DEG);
                double ang = behindRad + jitterRad;
                // The radius is taken between R_MIN and R_MAX according to a second draw.
                double r = Mth.m_14139_(level.f_46441_.m_188500_(), R_MIN, R_MAX);

                // With this -sin/cos pairing, angle 0 points to +Z and 90° to -X, the same
                // convention as Minecraft yaw, so behindRad points opposite the head's facing.
                double ox = -Math.sin(ang) * r;
                double oz = Math.cos(ang) * r;
                // The height above the player's position spans 0.4 to 1.6 for draws from 0 to 1.
                double oy = Y_BASE + (level.f_46441_.m_188500_() - 0.5) * Y_JIT * 2.0;

                Vec3 portalPos = shooter.m_20182_().m_82520_(ox, oy, oz);

                // 2) Aim at target’s eye
                Vec3 targetEye = target.m_146892_();
                // Direction from the portal point to the target's eye; both the effect rotation
                // and the spear use it.
                Vec3 dir = targetEye.m_82546_(portalPos).m_82541_();

                // 3) Rotation for VFX and spear
                float yawDeg = (float) (Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0);
                // yaw = atan2(z, x) - 90°, so a +Z direction gives 0° and -X gives 90°. The pitch
                // is the negated elevation angle, so aiming upward gives a negative pitch.
                float pitchDeg = (float) -Math.toDegrees(Math.atan2(
                        dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));

                // 4) VFX
                ResourceLocation fxId = new ResourceLocation("photon:smallportalpreston");
                // The effect packet carries the portal point, the rotation and a true flag. It
                // goes to clients within 64 blocks of that point in the shooter's dimension.
                S2CPlayPhotonFX pkt = new S2CPlayPhotonFX(
                        fxId,
                        portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_,
                        yawDeg, pitchDeg,
                        true
                );
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.NEAR.with(() ->
                                new PacketDistributor.TargetPoint(
                                        portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_,
                                        64.0,
                                        level.m_46472_()
                                )),
                        pkt
                );

                // 5) Spawn the spear
                PortalSwordEntity.spawnAt(level, shooter, portalPos, dir);

            }

            /**
             * Sends count spears at one target from separate random points in a wider ±70° cone,
             * 2.8 to 4.2 blocks out. A count of zero or less, or a dead target, does nothing.
             */
            private static void spearVolley(ServerLevel level, ServerPlayer shooter, LivingEntity target, int count) {
                if (!target.m_6084_() || count <= 0) return;

                // ---- Tunables you can tweak ----
                final double R_MIN = 2.8;    // nearest spawn radius (blocks)
                final double R_MAX = 4.2;    // farthest spawn radius (blocks)
                final float ANG_SPREAD = 70f; // degrees of cone behind the player
                final double Y_BASE = 1.2;    // base vertical offset (≈ head height)
                final double Y_JIT = 0.9;    // vertical jitter amplitude

                // Shooter’s head yaw (degrees) → radians
                double baseYawRad = Math.toRadians(shooter.m_6080_());
                // Backstab origin: directly behind the player along head yaw + 180°
                double behindRad = baseYawRad + Math.PI;

                // The cone centre is fixed once from the head yaw before the loop, so every spear
                // in one call shares it; only the angle jitter, radius and height change per
                // spear.
                for (int i = 0; i < count; i++) {
                    // 1) Random angle within cone around "behind"
                    double jitterRad = Math.toRadians((level.f_46441_.m_188501_() - 0.5f) * 2f * ANG_SPREAD);
                    double ang = behindRad + jitterRad;

                    // 2) Random radius between min/max
                    double r = Mth.m_14139_(level.f_46441_.m_188500_(), R_MIN, R_MAX);

                    // 3) Horizontal offset from player
                    double ox = Math.cos(ang) * r;
                    double oz = Math.sin(ang) * r;

                    // 4) Vertical jitter
                    double oy = Y_BASE + (level.f_46441_.m_188500_() - 0.5) * Y_JIT * 2.0;

                    // The height above the player's position spans 0.3 to 2.1 for draws from 0 to
                    // 1.
                    Vec3 portalPos = shooter.m_20182_().m_82520_(ox, oy, oz);

                    // ---- Aim at target’s eye ----
                    Vec3 targetEye = target.m_146892_();
                    Vec3 dir = targetEye.m_82546_(portalPos).m_82541_();

                    // ---- FX rotation: spear points toward target ----
                    float yawDeg = (float) (Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0);
                    float pitchDeg = (float) -Math.toDegrees(
                            Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_))
                    );

                    // ---- Bloom FX ----
                    ResourceLocation fxId = new ResourceLocation("photon:smallportalpreston");
                    S2CPlayPhotonFX pkt = new S2CPlayPhotonFX(
                            fxId,
                            portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_,
                            yawDeg, pitchDeg,
                            true
                    );
                    NinshuOrigins.PACKET_HANDLER.send(
                            PacketDistributor.NEAR.with(() ->
                                    new PacketDistributor.TargetPoint(
                                            portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_,
                                            64.0,
                                            level.m_46472_()
                                    )),
                            pkt
                    );

                    // ---- Spawn + aim PortalSwordEntity ----
                    PortalSwordEntity spear = PortalSwordEntity.shoot(level, shooter, dir);
                    // Repositioning happens only for a non-null spear; the effect packet above is
                    // sent either way.
                    if (spear != null) {
                        // Moves the spear from shoot to the portal point and sets all its rotation
                        // values to the computed yaw and pitch.
                        spear.m_7678_(portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_, yawDeg, pitchDeg);
                        spear.m_146922_(yawDeg);
                        spear.f_19859_ = yawDeg;
                        spear.m_146926_(pitchDeg);
                        spear.f_19860_ = pitchDeg;
                    }
                }
            }

            /**
             * Returns the nearest qualifying entity, or null. The cube query only pre-filters, and
             * the squared-distance test drops its corners: with range 250, an entity offset (200,
             * 0, 200) is inside the cube, but 80000 > 62500, so it is skipped.
             */
            private static LivingEntity findBestHostile(ServerLevel level, ServerPlayer sp, double range) {
                double r2 = range * range;
                LivingEntity best = null;
                double bestD2 = Double.MAX_VALUE;

                AABB bb = sp.m_20191_().m_82377_(range, range, range);
                // isHostileLike runs inside the level query, so only MONSTER-category non-players
                // reach the loop.
                for (LivingEntity e : level.m_6443_(LivingEntity.class, bb, Runtime::isHostileLike)) {
                    if (e == sp || !e.m_6084_()) continue;
                    double d2 = e.m_20280_(sp);
                    // The strict < keeps the first of two equally near candidates.
                    if (d2 <= r2 && d2 < bestD2) { bestD2 = d2; best = e; }
                }
                return best;
            }

            /**
             * Spares players on the same non-null team and tamable animals for which m_21830_
             * holds with the shooter. A player with no team is never an ally.
             */
            private static boolean isAlly(ServerPlayer sp, LivingEntity other) {
                // 1) Other players: same team via scoreboard
                if (other instanceof ServerPlayer op) {
                    Team t1 = sp.m_5647_();
                    Team t2 = op.m_5647_();
                    // The null check keeps two players without a team from counting as allies.
                    if (t1 != null && t1 == t2) return true; // same team → ally
                }

                // 2) Tamed animals
                if (other instanceof TamableAnimal tam &&
                        tam.m_21830_(sp)) return true;

                return false; // default: treat as enemy if not allied
            }

            /**
             * Filter for findBestHostile. Server players and non-living entities are rejected, and
             * the rest pass only when their type's category is MONSTER.
             */
            private static boolean isHostileLike(Entity e) {
                if (e instanceof LivingEntity le) {
                    // Skip players
                    if (le instanceof ServerPlayer) return false;

                    // Anything considered a hostile mob category counts
                    if (e.m_6095_().m_20674_() == MobCategory.MONSTER) return true;

                    return false;
                }
                return false;
            }

            /**
             * Clears only the flag; the accumulator and stored tick stay until the next toggle
             * resets them. A null msg sends no message.
             */
            private static void stop(ServerPlayer sp, String msg) {
                sp.getPersistentData().m_128379_(KEY_ACTIVE, false);
                if (msg != null) sp.m_5661_(Component.m_237113_(msg), true);
            }

            // --- chakra adapters ---
            private static int getMaxChakra(ServerPlayer sp) {
                // Reads the MaxChakra entry of the player variables, passing the Integer class
                // name as the type, and casts the result to int.
                return (int) CapabilityUtils.getPlayerVariables(sp)
                        .getData("MaxChakra", Integer.class.getName());
            }
            private static int getChakra(ServerPlayer sp) {
                return (int) CapabilityUtils.getPlayerVariables(sp)
                        .getData("Chakra", Integer.class.getName());
            }
            /**
             * Writes the new value back under the same Chakra key that getChakra reads.
             */
            private static void setChakra(ServerPlayer sp, int v) {
                CapabilityUtils.getPlayerVariables(sp)
                        .setData("Chakra", Integer.class.getName(), v);
            }
        }
    }
}
