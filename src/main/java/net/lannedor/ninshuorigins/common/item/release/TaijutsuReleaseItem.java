/*
 * Provides a taijutsu release item with three techniques, Leaf Whirlwind, Dynamic Entry and
 * Thousand Years of Death, each gated by the player's stored Taijutsu level, its own cooldown and
 * a stamina cost. Each technique's executeJutsu runs on the server, spends stamina and writes its
 * state as flags, tick counters and cooldowns into the player's persistent NBT data. The static
 * onPlayerTick handler reads that same data every server tick, counts the cooldowns down and
 * advances the Leaf Whirlwind and Thousand Years of Death timelines, calling doLeafWhirlwindKick
 * and doThousandYearsOfDeathHit on fixed ticks. Stamina, the Taijutsu level and the Gates value
 * live in the player capability variables, and each write to them is followed by a sync.
 */
package net.lannedor.ninshuorigins.common.item.release;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class TaijutsuReleaseItem extends Release_Base {

    public TaijutsuReleaseItem() {
        // Hands the item properties, the TAIJUTSU release type and the three technique instances
        // to the parent in this order.
        super(new Item.Properties(),
                Jutsu.Enum.TAIJUTSU,
                new LeafWhirlwind(),
                new DynamicEntry(),
                new ThousandYearsOfDeath()
        );
    }

    /**
     * Reads the "Taijutsu" integer from the capability variables. Non-player entities, and players
     * whose stored value is missing or not an Integer, count as level 0, so they fail every unlock
     * check.
     */
    private static int getTaijutsuLevel(LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return 0;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object value = vars.getData("Taijutsu", Integer.class.getName());
        return value instanceof Integer taijutsu ? taijutsu : 0;
    }

    /**
     * Inclusive threshold check: a stored level of exactly 15 unlocks Dynamic Entry, which
     * requires 15.
     */
    private static boolean hasTaijutsuLevel(LivingEntity entity, int requiredLevel) {
        return getTaijutsuLevel(entity) >= requiredLevel;
    }

    /**
     * A missing or non-Integer "Stamina" entry reads as 0, which makes any positive cost fail in
     * tryUseStamina.
     */
    private static int getStamina(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object value = vars.getData("Stamina", Integer.class.getName());
        return value instanceof Integer stamina ? stamina : 0;
    }

    /**
     * Adds without any upper cap, then syncs. Thousand Years of Death uses it to refund a cost
     * already taken by canStartJutsu.
     */
    private static void addStamina(Player player, int amount) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        int stamina = getStamina(player);
        vars.setData("Stamina", Integer.class.getName(), stamina + amount);
        vars.sync(player);
    }

    /**
     * Deducts only when the full cost is available and tells the player the required amount
     * otherwise. For example, stamina 50 against cost 55 leaves 50 and returns false, while
     * stamina 100 becomes 45 and is synced.
     */
    private static boolean tryUseStamina(Player player, int cost) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        int stamina = getStamina(player);

        if (stamina < cost) {
            player.m_5661_(Component.m_237113_("Not enough stamina. Need " + cost + " stamina."), true);
            return false;
        }

        vars.setData("Stamina", Integer.class.getName(), stamina - cost);
        vars.sync(player);
        return true;
    }

    /**
     * The checks run in order: player, unlocked, off cooldown, then stamina. Stamina comes last
     * because tryUseStamina already deducts it, so a locked or cooling-down technique never costs
     * anything. Because every cooldown is longer than its technique's run time, this check also
     * blocks restarting a technique while it is still running.
     */
    private static boolean canStartJutsu(NinshuJutsu jutsu, LivingEntity entity, Level level, int staminaCost) {
        if (!(entity instanceof Player player)) {
            return false;
        }

        if (!jutsu.isUnlocked(entity, level)) {
            player.m_5661_(Component.m_237113_("You have not unlocked this taijutsu yet."), true);
            return false;
        }

        if (jutsu.onCooldown(entity, level)) {
            player.m_5661_(Component.m_237113_("This taijutsu is on cooldown."), true);
            return false;
        }

        return tryUseStamina(player, staminaCost);
    }

    /**
     * Using the item only returns a result holding the held stack, with the client-side flag
     * passed in. The techniques themselves start through executeJutsu, not here.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // ------------------------------------------------
    // LEAF WHIRLWIND
    // ------------------------------------------------
    public static class LeafWhirlwind extends NinshuJutsu {

        /**
         * These tag names are the keys in the player's persistent data that onPlayerTick reads;
         * the hit flags keep each kick from firing more than once per activation.
         */
        private static final String TAG_ACTIVE = "LeafWhirlwindActive";
        private static final String TAG_TICKS = "LeafWhirlwindTicks";
        private static final String TAG_COOLDOWN = "LeafWhirlwindCooldown";

        private static final String TAG_HIT1 = "LeafWhirlwindHit1";
        private static final String TAG_HIT2 = "LeafWhirlwindHit2";
        private static final String TAG_HIT3 = "LeafWhirlwindHit3";

        /**
         * Tick positions on the counter that onPlayerTick increments once per server tick after
         * activation: kicks land on ticks 2, 12 and 16, and the move ends on tick 18.
         */
        private static final int HIT_1_TICK = 2;
        private static final int HIT_2_TICK = 12;
        private static final int HIT_3_TICK = 16;
        private static final int END_TICK = 18;

        /**
         * The cooldown is set when the move starts and counts down in parallel with it, so after
         * the 18-tick move 32 ticks of cooldown remain.
         */
        private static final int COOLDOWN_TICKS = 50;
        private static final int START_STAMINA_COST = 55;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity){
            return new ResourceLocation("ninshuorigins", "textures/release/taijutsu/taijutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world){
            return hasTaijutsuLevel(entity, 30);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float charge) {
            // Only players on the server side proceed; the client call does nothing.
            if (!(entity instanceof Player player) || level.f_46443_) {
                return;
            }

            if (!canStartJutsu(this, entity, level, START_STAMINA_COST)) {
                return;
            }

            // Resets the tick counter and all three hit flags so a new activation replays the full
            // kick sequence from tick 0.
            CompoundTag data = player.getPersistentData();
            data.m_128379_(TAG_ACTIVE, true);
            data.m_128405_(TAG_TICKS, 0);
            data.m_128405_(TAG_COOLDOWN, COOLDOWN_TICKS);

            data.m_128379_(TAG_HIT1, false);
            data.m_128379_(TAG_HIT2, false);
            data.m_128379_(TAG_HIT3, false);

            // The animation packet goes to the caster and to every client tracking the caster,
            // keyed by the caster's entity id.
            if (player instanceof ServerPlayer serverPlayer) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                        new SCAnimationPacket("leafhurricane", player.m_19879_())
                );
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("Leaf Whirlwind"), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world){
            return entity.getPersistentData().m_128451_(TAG_COOLDOWN) > 0;
        }
    }

    // ------------------------------------------------
    // DYNAMIC ENTRY
    // ------------------------------------------------
    public static class DynamicEntry extends NinshuJutsu {

        /**
         * Unlike the other two techniques, this one stores its launch direction as three double
         * components besides the flags and cooldown.
         */
        private static final String TAG_ACTIVE = "DynamicEntryActive";
        private static final String TAG_TICKS = "DynamicEntryTicks";
        private static final String TAG_HIT = "DynamicEntryHit";
        private static final String TAG_DIR_X = "DynamicEntryDirX";
        private static final String TAG_DIR_Y = "DynamicEntryDirY";
        private static final String TAG_DIR_Z = "DynamicEntryDirZ";
        private static final String TAG_COOLDOWN = "DynamicEntryCooldown";

        /**
         * 200 ticks of cooldown against a start cost of 80 stamina, the highest cost of the three
         * techniques.
         */
        private static final int COOLDOWN_TICKS = 200;
        private static final int START_STAMINA_COST = 80;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity){
            return new ResourceLocation("ninshuorigins", "textures/release/taijutsu/taijutsu2.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world){
            return hasTaijutsuLevel(entity, 15);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float charge) {
            if (!(entity instanceof Player player) || level.f_46443_) {
                return;
            }

            // The airborne check comes before canStartJutsu, so a grounded attempt is refused
            // without spending stamina or starting the cooldown.
            if (player.m_20096_()) {
                player.m_5661_(Component.m_237113_("Dynamic Entry must be used while airborne."), true);
                return;
            }

            if (!canStartJutsu(this, entity, level, START_STAMINA_COST)) {
                return;
            }

            // The active flag is written both to the synced capability variables and, further
            // down, to the persistent NBT data.
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            vars.setData("DynamicEntryActive", Boolean.class.getName(), true);
            vars.sync(player);

            CompoundTag data = player.getPersistentData();

            // Clamps the look direction's vertical part to no lower than -0.35 and renormalizes
            // it. This limits how steeply the dash can point down but does not pin it to -0.35: a
            // look of (0.6, -0.8, 0) becomes (0.6, -0.35, 0), which normalizes to about (0.864,
            // -0.504, 0).
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 forward = new Vec3(look.f_82479_, Math.max(-0.35D, look.f_82480_), look.f_82481_).m_82541_();

            // Speed grows with charge: charge 0 gives 1.35 and charge 1 gives 1.5. The fixed 0.18
            // upward term is added after scaling, so it does not grow with charge.
            double forwardBoost = 1.35D + charge * 0.15D;
            double upwardBoost = 0.18D;

            Vec3 launch = forward.m_82490_(forwardBoost)
                    .m_82520_(0.0D, upwardBoost, 0.0D);

            // The launch velocity replaces the current motion rather than adding to it, and both
            // motion flags are raised as at every other velocity change in this file.
            player.m_20256_(launch);
            player.f_19864_ = true;
            player.f_19812_ = true;

            data.m_128379_(TAG_ACTIVE, true);
            data.m_128405_(TAG_TICKS, 0);
            data.m_128379_(TAG_HIT, false);
            // Stores the clamped, normalized direction (not the launch vector with its upward
            // boost), so the direction has length 1.
            data.m_128347_(TAG_DIR_X, forward.f_82479_);
            data.m_128347_(TAG_DIR_Y, forward.f_82480_);
            data.m_128347_(TAG_DIR_Z, forward.f_82481_);
            data.m_128405_(TAG_COOLDOWN, COOLDOWN_TICKS);

            // Turns the direction into a facing with atan2 in degrees, minus 90 for yaw. Forward
            // (0, 0, 1) gives 90 - 90 = 0 yaw. A downward y gives a positive pitch, for example
            // about 30 degrees for the (0.864, -0.504, 0) case above.
            float yaw = (float)(Mth.m_14136_(forward.f_82481_, forward.f_82479_) * (180D / Math.PI)) - 90.0F;
            float pitch = (float)-(Mth.m_14136_(
                    forward.f_82480_,
                    Math.sqrt(forward.f_82479_ * forward.f_82479_ + forward.f_82481_ * forward.f_82481_)
            ) * (180D / Math.PI));

            // The rotation is set and the two extra fields receive the same yaw and pitch, so the
            // player faces along the dash.
            player.m_146922_(yaw);
            player.m_146926_(pitch);
            player.f_19859_ = yaw;
            player.f_19860_ = pitch;

            player.m_5661_(Component.m_237113_("Dynamic Entry"), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.9F);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world){
            return entity.getPersistentData().m_128451_(TAG_COOLDOWN) > 0;
        }
    }

    // ------------------------------------------------
    // THOUSAND YEARS OF DEATH
    // ------------------------------------------------
    public static class ThousandYearsOfDeath extends NinshuJutsu {

        /**
         * TAG_TARGET_ID holds the entity id chosen at start, so the later hit strikes that same
         * entity rather than searching again.
         */
        private static final String TAG_ACTIVE = "ThousandYearsOfDeathActive";
        private static final String TAG_TICKS = "ThousandYearsOfDeathTicks";
        private static final String TAG_COOLDOWN = "ThousandYearsOfDeathCooldown";
        private static final String TAG_HIT = "ThousandYearsOfDeathHit";
        private static final String TAG_TARGET_ID = "ThousandYearsOfDeathTargetId";

        private static final int COOLDOWN_TICKS = 180;
        /**
         * The hit lands on tick 26 and the move lasts 70 ticks, and onPlayerTick holds the player
         * still for all of them.
         */
        private static final int HIT_TICK = 26;
        private static final int END_TICK = 70;
        private static final int START_STAMINA_COST = 45;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity){
            return new ResourceLocation("ninshuorigins", "textures/release/taijutsu/taijutsu3.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world){
            return hasTaijutsuLevel(entity, 5);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float charge) {
            if (!(entity instanceof Player player) || level.f_46443_) {
                return;
            }

            // Stamina is deducted inside canStartJutsu before the target search, so a failed
            // search has to refund it.
            if (!canStartJutsu(this, entity, level, START_STAMINA_COST)) {
                return;
            }

            LivingEntity target = findRearTarget(player);

            // No valid rear target means a refund of the 45 stamina, no cooldown and no stored
            // state, so the player can try again at once.
            if (target == null) {
                addStamina(player, START_STAMINA_COST);
                player.m_5661_(Component.m_237113_("You must be behind a target"), true);
                return;
            }

            CompoundTag data = player.getPersistentData();
            data.m_128379_(TAG_ACTIVE, true);
            data.m_128405_(TAG_TICKS, 0);
            data.m_128405_(TAG_COOLDOWN, COOLDOWN_TICKS);
            data.m_128379_(TAG_HIT, false);
            // Stores the numeric entity id. doThousandYearsOfDeathHit treats 0 as no target, which
            // is also what a missing key reads as.
            data.m_128405_(TAG_TARGET_ID, target.m_19879_());

            // Stops the caster and copies the target's yaw, so the caster faces the same way as
            // the target.
            player.m_20256_(Vec3.f_82478_);
            player.f_19812_ = true;
            player.f_19864_ = true;
            player.m_146922_(target.m_146908_());
            player.f_19859_ = target.m_146908_();

            if (player instanceof ServerPlayer serverPlayer) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                        new SCAnimationPacket("thousandyearsofdeath", player.m_19879_())
                );
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 1.1F);
            player.m_5661_(Component.m_237113_("Thousand Years of Death"), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world){
            return entity.getPersistentData().m_128451_(TAG_COOLDOWN) > 0;
        }

        /**
         * Searches a box grown by 1.8 horizontally and 1.0 vertically around the player for live,
         * damageable entities other than the player, then applies three tests. Among the entities
         * that pass, the closest one wins; null comes back when none pass.
         */
        private static LivingEntity findRearTarget(Player player) {
            Level level = player.m_9236_();
            AABB box = player.m_20191_().m_82377_(1.8D, 1.0D, 1.8D);

            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    box,
                    e -> e != player
                            && e.m_6084_()
                            && SquadCombatRules.canDamage(player, e)
            );

            LivingEntity best = null;
            double bestDist = Double.MAX_VALUE;

            for (LivingEntity target : targets) {
                Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
                double distSqr = toTarget.m_82556_();

                // 5.0625 is 2.25 squared, so anything farther than 2.25 blocks is skipped even
                // though the box reaches further.
                if (distSqr > 5.0625D) {
                    continue;
                }

                Vec3 targetLook = target.m_20154_().m_82541_();
                Vec3 targetToPlayer = player.m_20182_().m_82546_(target.m_20182_()).m_82541_();
                double behindDot = targetLook.m_82526_(targetToPlayer);

                // The target's facing dotted with the direction from target to player must be at
                // most -0.25, which means the player stands more than about 104 degrees away from
                // where the target looks.
                if (behindDot > -0.25D) {
                    continue;
                }

                Vec3 playerLook = player.m_20154_().m_82541_();
                Vec3 towardTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                double alignedDot = playerLook.m_82526_(towardTarget);

                // The player must also roughly face the target: a dot of at least 0.20 allows up
                // to about 78 degrees off the target's direction.
                if (alignedDot < 0.20D) {
                    continue;
                }

                if (distSqr < bestDist) {
                    bestDist = distSqr;
                    best = target;
                }
            }

            return best;
        }
    }

    /**
     * Runs once on the hit tick and checks the stored target again before striking, because it may
     * have moved, turned or died since the start.
     */
    private static void doThousandYearsOfDeathHit(Player player) {
        Level level = player.m_9236_();
        int targetId = player.getPersistentData().m_128451_(ThousandYearsOfDeath.TAG_TARGET_ID);

        // 0 is the value read when the id was never stored or has already been cleared at the end
        // of the move.
        if (targetId == 0) {
            return;
        }

        if (!(level.m_6815_(targetId) instanceof LivingEntity target)) {
            return;
        }

        if (!target.m_6084_()) {
            return;
        }

        if (!SquadCombatRules.canDamage(player, target)) {
            return;
        }

        // Allows 2.6 blocks here, slightly more than the 2.25 used at selection, to leave room for
        // movement during the 26-tick wind-up.
        if (player.m_20270_(target) > 2.6F) {
            return;
        }

        Vec3 targetLook = target.m_20154_().m_82541_();
        Vec3 targetToPlayer = player.m_20182_().m_82546_(target.m_20182_()).m_82541_();
        double behindDot = targetLook.m_82526_(targetToPlayer);

        // The rear test is looser than at selection (-0.15 against -0.25), so a target that turned
        // a little still gets hit.
        if (behindDot > -0.15D) {
            return;
        }

        // Deals 10 damage as a player attack from the caster, more than any single whirlwind kick.
        target.m_6469_(player.m_269291_().m_269333_(player), 10.0F);

        // Keeps 15 percent of the target's horizontal motion and sets a fixed upward speed of
        // 1.75, and fall distance is reset so the launch starts from a clean fall state.
        Vec3 current = target.m_20184_();
        target.m_20334_(
                current.f_82479_ * 0.15D,
                1.75D,
                current.f_82481_ * 0.15D
        );
        target.f_19812_ = true;
        target.f_19864_ = true;
        target.f_19789_ = 0.0F;

        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 1.0F, 0.85F);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, so each player's state advances once per tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        Level level = player.m_9236_();

        if (level.f_46443_) {
            return;
        }

        CompoundTag data = player.getPersistentData();

        // All three cooldowns count down every server tick, whether or not a technique is active.
        // A value of 50 reaches 0 after 50 ticks and then stays there.
        int leafCooldown = data.m_128451_(LeafWhirlwind.TAG_COOLDOWN);
        if (leafCooldown > 0) {
            data.m_128405_(LeafWhirlwind.TAG_COOLDOWN, leafCooldown - 1);
        }

        // These literal keys must stay equal to the matching TAG constants in DynamicEntry and
        // ThousandYearsOfDeath, or the cooldown set at start would never count down and the
        // technique would stay locked.
        int dynamicCooldown = data.m_128451_("DynamicEntryCooldown");
        if (dynamicCooldown > 0) {
            data.m_128405_("DynamicEntryCooldown", dynamicCooldown - 1);
        }

        int tysodCooldown = data.m_128451_("ThousandYearsOfDeathCooldown");
        if (tysodCooldown > 0) {
            data.m_128405_("ThousandYearsOfDeathCooldown", tysodCooldown - 1);
        }

        if (data.m_128471_(LeafWhirlwind.TAG_ACTIVE)) {
            // The counter increments before the checks, so the first tick after activation is tick
            // 1 and the first kick lands on the second tick.
            int ticks = data.m_128451_(LeafWhirlwind.TAG_TICKS) + 1;
            data.m_128405_(LeafWhirlwind.TAG_TICKS, ticks);

            // Each kick needs both the exact tick and a clear hit flag. The three kicks grow
            // stronger: 4 damage with 0.55 knockback, 4 with 0.75, then 5 with 1.0.
            if (ticks == LeafWhirlwind.HIT_1_TICK && !data.m_128471_(LeafWhirlwind.TAG_HIT1)) {
                doLeafWhirlwindKick(player, 4.0F, 0.55D);
                data.m_128379_(LeafWhirlwind.TAG_HIT1, true);
            }

            if (ticks == LeafWhirlwind.HIT_2_TICK && !data.m_128471_(LeafWhirlwind.TAG_HIT2)) {
                doLeafWhirlwindKick(player, 4.0F, 0.75D);
                data.m_128379_(LeafWhirlwind.TAG_HIT2, true);
            }

            if (ticks == LeafWhirlwind.HIT_3_TICK && !data.m_128471_(LeafWhirlwind.TAG_HIT3)) {
                doLeafWhirlwindKick(player, 5.0F, 1.0D);
                data.m_128379_(LeafWhirlwind.TAG_HIT3, true);
            }

            // On ending, the counter and hit flags are reset along with the active flag, so stale
            // values cannot trigger kicks later.
            if (ticks >= LeafWhirlwind.END_TICK) {
                data.m_128379_(LeafWhirlwind.TAG_ACTIVE, false);
                data.m_128405_(LeafWhirlwind.TAG_TICKS, 0);
                data.m_128379_(LeafWhirlwind.TAG_HIT1, false);
                data.m_128379_(LeafWhirlwind.TAG_HIT2, false);
                data.m_128379_(LeafWhirlwind.TAG_HIT3, false);
            }
        }

        if (data.m_128471_("ThousandYearsOfDeathActive")) {
            int ticks = data.m_128451_("ThousandYearsOfDeathTicks") + 1;
            data.m_128405_("ThousandYearsOfDeathTicks", ticks);

            // For as long as the move is active, the caster's velocity is zeroed and fall distance
            // cleared every tick, which pins the caster in place for up to 70 ticks.
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
            player.f_19864_ = true;

            if (ticks == ThousandYearsOfDeath.HIT_TICK && !data.m_128471_("ThousandYearsOfDeathHit")) {
                doThousandYearsOfDeathHit(player);
                data.m_128379_("ThousandYearsOfDeathHit", true);
            }

            // Removing the target id at the end makes any later stray hit call return at its id
            // check.
            if (ticks >= ThousandYearsOfDeath.END_TICK) {
                data.m_128379_("ThousandYearsOfDeathActive", false);
                data.m_128405_("ThousandYearsOfDeathTicks", 0);
                data.m_128379_("ThousandYearsOfDeathHit", false);
                data.m_128473_("ThousandYearsOfDeathTargetId");
            }
        }
    }

    /**
     * Hits every live, damageable entity other than the caster inside a 2.4 by 2.0 by 2.4 box
     * centred 1.4 blocks ahead along the look direction and 1 block up. It then nudges the caster
     * forward and turns the caster to face that way.
     */
    private static void doLeafWhirlwindKick(Player player, float damage, double knockbackStrength) {
        Level level = player.m_9236_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 center = player.m_20182_()
                .m_82520_(0.0D, 1.0D, 0.0D)
                .m_82549_(look.m_82490_(1.4D));

        AABB hitBox = new AABB(
                center.f_82479_ - 1.2D, center.f_82480_ - 1.0D, center.f_82481_ - 1.2D,
                center.f_82479_ + 1.2D, center.f_82480_ + 1.0D, center.f_82481_ + 1.2D
        );

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                hitBox,
                target -> target != player
                        && target.m_6084_()
                        && SquadCombatRules.canDamage(player, target)
        );

        for (LivingEntity target : targets) {
            target.m_6469_(player.m_269291_().m_269333_(player), damage);

            // Knockback follows the look direction horizontally with a fixed 0.2 lift before
            // normalizing. For a look of (1, 0, 0) at strength 0.55, (1, 0.2, 0) becomes about
            // (0.539, 0.108, 0).
            Vec3 kbDir = new Vec3(look.f_82479_, 0.20D, look.f_82481_);
            if (kbDir.m_82556_() > 1.0E-6D) {
                kbDir = kbDir.m_82541_().m_82490_(knockbackStrength);
                target.m_5997_(kbDir.f_82479_, kbDir.f_82480_, kbDir.f_82481_);
                target.f_19864_ = true;
            }
        }

        // The forward dash adds 0.35 of horizontal look to the current velocity and keeps vertical
        // speed at 0.08 or more. It is skipped when looking straight up or down, where the
        // horizontal part is zero.
        Vec3 dash = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (dash.m_82556_() > 1.0E-6D) {
            dash = dash.m_82541_().m_82490_(0.35D);
            player.m_20334_(
                    player.m_20184_().f_82479_ + dash.f_82479_,
                    Math.max(player.m_20184_().f_82480_, 0.08D),
                    player.m_20184_().f_82481_ + dash.f_82481_
            );
            player.f_19812_ = true;
            player.f_19864_ = true;
        }

        // Only yaw is updated from the look direction; pitch is left as it was.
        float yaw = (float)(Mth.m_14136_(look.f_82481_, look.f_82479_) * (180D / Math.PI)) - 90.0F;
        player.m_146922_(yaw);
        player.f_19859_ = yaw;

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 1.0F, 1.05F);
    }

    public static class Taijutsu extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity){
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world){
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float charge) {
            if (!(entity instanceof Player player)) {
                return;
            }

            if (!level.f_46443_) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // Toggles the Gates value: 1 becomes 0, anything below 1 becomes 1, and values
                // above 1 stay unchanged. The second check reads the original local value, so a 1
                // is not turned back into 1 on the same call.
                int gates = (Integer) vars.getData("Gates", Integer.class.getName());

                if (gates == 1) {
                    vars.setData("Gates", Integer.class.getName(), 0);
                    vars.sync(player);
                }

                if (gates < 1) {
                    vars.setData("Gates", Integer.class.getName(), 1);
                    vars.sync(player);
                }
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world){
            return false;
        }
    }
}
