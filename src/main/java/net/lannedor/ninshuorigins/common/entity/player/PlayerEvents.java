/*
 * Forge event handlers that add ninja mechanics to players through capability variables and the
 * entity's persistent tag. onLivingHurt runs a chain of damage defenses in a fixed order
 * (Endurance resistance, hydrification, impervious armor, blocking, evasion) and then Ketsuryugan
 * infection; onLivingKnockBack shares the evasion roll with it through tick-keyed tags.
 * onPlayerTick runs on each server end-phase tick and handles chakra drains, butterfly flight,
 * Dynamic Entry, walk quest tracking, the downed countdown and movement speed. The downed state
 * links onDeathEvent, onPlayerTick, bleedoutKill and revivePlayer through Downed, Downed_Timer and
 * two stored UUIDs. The eating handlers pass the food level from the last use tick to the finish
 * handler.
 */
package net.lannedor.ninshuorigins.common.entity.player;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.PlayerTickHandler;
import net.lannedor.ninshuorigins.client.network.ClientDodgePacket;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.WeightedBootsItem;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DamageSourcesNO;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

@Mod.EventBusSubscriber
public class PlayerEvents {

    // Melee-only resistance gates (distance + non-sword)

    private static float applyMitejutsuResistance(Player player, float damageAmount, Entity sourceEntity) {
        // Reduction comes from the Endurance capability value in two layers; each layer is capped
        // on its own, then the sum is capped. Example: Endurance 400 gives a base of 0.40, and a
        // bare-handed living attacker within 4.0 adds min(0.20, 0.20), so the total is 0.60 and 10
        // damage becomes 4.0. Endurance 1000 gives 0.60 + 0.20 = 0.80, which the total cap cuts to
        // 0.75.
        var vars = CapabilityUtils.getPlayerVariables(player);

        int endurance = 0;
        Object endObj = vars.getData("Endurance", Integer.class.getName());
        // Negative stored values count as 0, so the reduction never goes negative and this method
        // never raises damage. A missing or non-integer value also leaves endurance at 0.
        if (endObj instanceof Integer e) endurance = Math.max(0, e);

        // Base resistance (ALL damage): 0.1% per Endurance point, cap 60%
        float reduction = endurance * 0.001f;
        reduction = Math.min(reduction, 0.60f);

        // Melee-only extra resistance: only if source is a LivingEntity in "real melee" range AND not using a sword
        if (sourceEntity instanceof LivingEntity attacker) {
            // Both the 4.0 distance test and the non-sword test must pass. A null or non-living
            // source never reaches this block and gets only the base reduction.
            boolean closeRange = attacker.m_20270_(player) <= 4.0f;
            boolean attackerUsingSword = attacker.m_21205_().m_41720_() instanceof SwordItem;

            if (closeRange && !attackerUsingSword) {
                float meleeBonus = endurance * 0.0005f; // 0.05% per point
                meleeBonus = Math.min(meleeBonus, 0.20f); // +20% max
                reduction = Math.min(reduction + meleeBonus, 0.75f); // total cap 75%
            }
        }

        // The reduction stays between 0 and 0.75, so for non-negative input the result is at least
        // a quarter of the incoming damage and never more than it.
        return damageAmount * (1f - reduction);
    }


    /**
     * onPlayerTick restores this step height on every tick when the player is not moving fast on
     * the ground; fast ground movement gets 1.25 instead.
     */
    private static final float BASE_STEP_HEIGHT = 0.6f;
    private static final float DOWNED_SPEED_MULT = 0.25f;

    /**
     * Persistent-tag keys for the UUIDs of the entity credited with downing the player and of the
     * entity that dealt the hit. recordDowner writes them, bleedoutKill reads them and clearDowner
     * removes them.
     */
    private static final String TAG_DOWNER_UUID = "NO_DownerUUID";
    private static final String TAG_DOWNER_DIRECT_UUID = "NO_DownerDirectUUID";

    /**
     * 800 ticks, which is 40 seconds at 20 ticks per second, from entering the downed state until
     * onPlayerTick calls bleedoutKill.
     */
    private static final int DOWNED_TOTAL_TICKS = 20 * 40;

    /**
     * Hunger cap with no StaminaStat bonus; getMaxHungerFromStamina adds the bonus on top of it.
     */
    private static final int VANILLA_MAX_HUNGER = 20;

    /**
     * Capability keys. The active and closing flags gate tickAkimichiButterflyFlight. The wing
     * animation key holds the last animation string, so it is written and synced only when it
     * changes.
     */
    private static final String BUTTERFLY_ACTIVE = "AkimichiButterflyModeActive";
    private static final String BUTTERFLY_CLOSING = "AkimichiButterflyClosing";
    private static final String BUTTERFLY_WING_ANIM = "AkimichiButterflyWingAnim";

    /**
     * Persistent-tag keys for a one-shot food request. applyPendingCustomFood consumes it and
     * removes both keys after reading them.
     */
    private static final String PENDING_CUSTOM_FOOD_TARGET = "NO_PendingCustomFoodTarget";
    private static final String PENDING_AKIMICHI_CALORIES = "NO_PendingAkimichiCalories";
    /**
     * onFoodLastUseTick captures the food level here on the last use tick, and onFoodFinished
     * reads it to measure how much room was left before eating.
     */
    private static final String FOOD_BEFORE_EATING = "NO_FoodBeforeEating";

    private static final String AKIMICHI_CALORIES_KEY = "AkimichiCalories";
    /**
     * Conversion rate for excess nutrition: each hunger point that cannot fit under the max
     * becomes 100 stored calories.
     */
    private static final int CALORIES_PER_HUNGER_POINT = 100;

    /**
     * Persistent-tag keys for jump edge detection and the flap cooldown counter. Both are reset
     * whenever butterfly mode is off or closing.
     */
    private static final String BUTTERFLY_LAST_JUMPING = "AkimichiButterflyLastJumping";
    private static final String BUTTERFLY_FLAP_COOLDOWN = "AkimichiButterflyFlapCooldown";

    /**
     * Chakra costs and timing: a flap takes 2 at once, and gliding takes 1 on every tenth tick
     * while jump is held. A new flap waits for the 7-tick cooldown to count down.
     */
    private static final int BUTTERFLY_FLAP_COST = 2;
    private static final int BUTTERFLY_GLIDE_COST = 1;
    private static final int BUTTERFLY_FLAP_COOLDOWN_TICKS = 7;

    // 5 stamina = +1 max hunger
    private static final int STAMINA_PER_EXTRA_HUNGER = 5;

    /**
     * Quest ids are built by appending a block threshold to this prefix, for example
     * walk_blocks_300.
     */
    private static final String WALK_ID_PREFIX = "walk_blocks_";

    private static final String KET_EXPLODING = "ketsuryugan_black_exploding";
    private static final String KET_EXPLODED = "ketsuryugan_black_exploded";

    /**
     * Persistent-tag flag that onAmaterasuBurnTick checks on every living tick. The optional owner
     * UUID sits under its own literal key.
     */
    private static final String AMATERASU_BURNING = "AmaterasuBurning";

    /**
     * Max hunger rises by one point per 5 StaminaStat, using integer division. StaminaStat 32
     * gives 20 + 6 = 26, StaminaStat 1000 gives 220, and a null player or a missing or negative
     * stat gives 20. onPlayerTick clamps food to this value each tick, and both food handlers use
     * it as the capacity.
     */
    public static int getMaxHungerFromStamina(Player player) {
        if (player == null) return VANILLA_MAX_HUNGER;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        int staminaStat = 0;
        Object obj = vars.getData("StaminaStat", Integer.class.getName());
        if (obj instanceof Integer i) staminaStat = Math.max(0, i);

        return VANILLA_MAX_HUNGER + (staminaStat / STAMINA_PER_EXTRA_HUNGER);
    }


    /**
     * Called when a player is first downed. Each of the source's two entities is stored as a UUID;
     * when one is absent its tag is removed, so a later bleedout cannot credit someone from an
     * earlier downing. A null source clears both tags.
     */
    private static void recordDowner(ServerPlayer victim, DamageSource src) {
        var pd = victim.getPersistentData();
        var attacker = src == null ? null : src.m_7639_();
        var direct = src == null ? null : src.m_7640_();

        if (attacker != null) pd.m_128362_(TAG_DOWNER_UUID, attacker.m_20148_());
        else pd.m_128473_(TAG_DOWNER_UUID);

        if (direct != null) pd.m_128362_(TAG_DOWNER_DIRECT_UUID, direct.m_20148_());
        else pd.m_128473_(TAG_DOWNER_DIRECT_UUID);
    }

    private static void clearDowner(ServerPlayer player) {
        var pd = player.getPersistentData();
        pd.m_128473_(TAG_DOWNER_UUID);
        pd.m_128473_(TAG_DOWNER_DIRECT_UUID);
    }

    /**
     * Kills a downed player whose timer has run out. The stored UUIDs are looked up in the
     * player's current level. An entity that is gone, or a credited entity that is not living, is
     * not used, and the chain below falls back to a less specific bled-out source. Downed is still
     * true at this point, so onDeathEvent lets this death go through instead of downing the player
     * again.
     */
    private static void bleedoutKill(ServerPlayer player) {
        var pd = player.getPersistentData();

        LivingEntity attacker = null;
        Entity direct = null;

        if (pd.m_128403_(TAG_DOWNER_UUID)) {
            Entity e = player.m_284548_().m_8791_(pd.m_128342_(TAG_DOWNER_UUID));
            if (e instanceof LivingEntity le) attacker = le;
        }
        if (pd.m_128403_(TAG_DOWNER_DIRECT_UUID)) {
            direct = player.m_284548_().m_8791_(pd.m_128342_(TAG_DOWNER_DIRECT_UUID));
        }

        // Make the death message credit the killer
        if (attacker != null && direct != null) {
            // 9999 damage stays far above normal health pools; even the 75% maximum Endurance
            // reduction in onLivingHurt leaves 2499.75.
            player.m_6469_(DamageSourcesNO.bledOut(player.m_284548_(), direct, attacker), 9999.0f);
        } else if (attacker != null) {
            player.m_6469_(DamageSourcesNO.bledOut(player.m_284548_(), attacker), 9999.0f);
        } else {
            // No attacker found, fall back to the generic bled-out source
            player.m_6469_(DamageSourcesNO.bledOut(player.m_284548_()), 9999.0f);
        }
    }

    /**
     * Adds one snowman quest step when a player, on the server, places one of two checked blocks
     * and the two blocks directly below it are both a third checked block. Any other placement
     * returns early.
     */
    @SubscribeEvent
    public static void onPlacePumpkin(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        BlockState placed = event.getPlacedBlock();
        if (!placed.m_60713_(Blocks.f_50143_) && !placed.m_60713_(Blocks.f_50144_)) return;

        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();

        BlockState below1 = level.m_8055_(pos.m_7495_());
        BlockState below2 = level.m_8055_(pos.m_6625_(2));

        if (below1.m_60713_(Blocks.f_50127_) && below2.m_60713_(Blocks.f_50127_)) {
            QuestUtil.addProgress(player, "xmas_make_snowman", 1);
        }
    }

    /**
     * Null vars gives false. A missing or non-integer Clan value reads as 0 through getPlayerInt
     * before the id comparison.
     */
    private static boolean isAkimichi(Player_Capability.PlayerVariables vars) {
        if (vars == null) return false;
        int clan = getPlayerInt(vars, "Clan");
        return clan == Clan.Enum.AKIMICHI.getID();
    }

    /**
     * Ignores a null player or vars and any amount of zero or less. The running total is capped at
     * 2,000,000,000 and synced immediately.
     */
    private static void addAkimichiCalories(Player player, Player_Capability.PlayerVariables vars, int amount) {
        if (player == null || vars == null || amount <= 0) return;

        int current = getPlayerInt(vars, AKIMICHI_CALORIES_KEY);
        int next = Math.min(2_000_000_000, current + amount);

        vars.setData(AKIMICHI_CALORIES_KEY, Integer.class.getName(), next);
        vars.sync(player);
    }

    /**
     * Applies a one-shot request from persistent data. Both keys are removed before use, so the
     * request applies on one tick only; a missing key reads as 0. Hunger goes above 20 only when
     * both the stamina max and the target exceed 20: target 30 with max 26 sets food to 26, while
     * target 18 leaves food alone. Calories are stored only for Akimichi players.
     */
    private static void applyPendingCustomFood(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        if (player == null || vars == null) return;

        var tag = player.getPersistentData();
        if (!tag.m_128441_(PENDING_CUSTOM_FOOD_TARGET) && !tag.m_128441_(PENDING_AKIMICHI_CALORIES)) return;

        FoodData foodData = player.m_36324_();
        int maxHunger = getMaxHungerFromStamina(player);

        int targetFood = tag.m_128451_(PENDING_CUSTOM_FOOD_TARGET);
        int caloriesToStore = tag.m_128451_(PENDING_AKIMICHI_CALORIES);

        tag.m_128473_(PENDING_CUSTOM_FOOD_TARGET);
        tag.m_128473_(PENDING_AKIMICHI_CALORIES);

        // Add hunger up to CUSTOM max, but clamped to current max (so we don't exceed 26, 32, etc.)
        if (maxHunger > VANILLA_MAX_HUNGER && targetFood > VANILLA_MAX_HUNGER) {
            foodData.m_38705_(Math.min(targetFood, maxHunger));
        }

        // Store calories if above max hunger (Akimichi Only)
        if (caloriesToStore > 0 && isAkimichi(vars)) {
            addAkimichiCalories(player, vars, caloriesToStore);
            player.m_5661_(Component.m_237113_("§6Stored " + caloriesToStore + " calories."), true);
        }
    }



    /**
     * Cancels every fall event for players and for TaisaTransformation entities, so neither takes
     * fall damage. Other living entities are left untouched.
     */
    @SubscribeEvent
    public static void onFallDamage(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        boolean taisa = entity instanceof TaisaTransformation;

        if (event.getEntity() instanceof Player || taisa) {
            event.setCanceled(true);
        }
    }

    /**
     * True when the capability exists and TaijutsuActive reads true. A player without the
     * capability gets false through orElse.
     */
    private static boolean shouldBlock(Player player) {
        if (player == null) return false;

        // Block interactions while Taijutsu is active
        return player.getCapability(Player_Capability.PLAYER_VARIABLES, null)
                .map(vars -> (boolean) vars.getData("TaijutsuActive", Boolean.class.getName()))
                .orElse(false);
    }


    /**
     * While taijutsu is active, ordinary entity interaction is cancelled, so right-clicking a
     * villager or animal does nothing. The kick itself is launched from onEntityInteractSpecific
     * and onRightClickBlock.
     */
    @SubscribeEvent
    public static void onEntityRightClick(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();


        // Only cancel if the event supports it
        if (!event.isCancelable()) return;

        // While Taijutsu is active, cancel normal interaction (villagers/animals/etc.)
        if (shouldBlock(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Applies the same cancel rule to the entity-specific interaction event.
     * onEntityInteractSpecific listens to this event as well and also launches the attack.
     */
    @SubscribeEvent
    public static void onEntityRightClickSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();


        if (!event.isCancelable()) return;

        if (shouldBlock(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Turns a right click on a block into a taijutsu kick. The handler runs on both sides. Each
     * gate cancels the event and returns, and only the client copy picks an animation and sends
     * TaijutsuAttackPacket. Once taijutsu is active and the player is neither downed nor stunned,
     * every path cancels the vanilla interaction, so a rejected click still opens no doors or
     * chests.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();

        var vars = CapabilityUtils.getPlayerVariables(player);
        boolean taijutsuActive = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());
        boolean down = (boolean) vars.getData("Downed", Boolean.class.getName());

        // 1) Only care if Taijutsu is active
        if (!taijutsuActive) return;
        if (down || CapabilityUtils.isStunned(player)) return;

        // ✅ 2) Taijutsu R cooldown (uses game time)
        long last = (long) vars.getData("LastTaijutsuUseR", Long.class.getName());
        long now = player.m_9236_().m_46467_();
        // Compares the game-time difference with the right-click cooldown. With last 1000, now
        // 1030 and a 40-tick cooldown, 30 < 40, so the click is swallowed without attacking.
        if (now - last < getTaijutsuCooldown(player, true)) {
            event.setCanceled(true);
            return;
        }

        // 3) Only allow when main hand is empty
        if (!player.m_21205_().m_41619_()) {
            event.setCanceled(true);
            return;
        }

        // 4) Spam lock: 10-tick item cooldown (0.5s)
        if (player.m_36335_().m_41519_(Items.f_41852_)) {
            event.setCanceled(true);
            return;
        }
        // An item cooldown on one fixed item serves as a 10-tick lock. It is tested before being
        // set, so a second click within 10 ticks is cancelled; both sides set it because the
        // handler runs on each.
        player.m_36335_().m_41524_(Items.f_41852_, 10);

        // 5) Cancel vanilla interaction (prevents door open/lever/chest/anvil/etc.)
        event.setCanceled(true);

        // 6) Trigger Taijutsu Right attack
        if (player.m_9236_().m_5776_()) {
            // Animation priority: the perfect toad sage frog kumite first, then the gentle fist
            // kick, otherwise one of three kicks picked uniformly at random.
            String selected;

            if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
                selected = TaijutsuAttackPacket.getFrogKumiteRightAnim(player);
            } else if (isGentleFist(player)) {
                selected = getGentleFistKickAnim(player);
            } else {
                String[] kicks = {"kick_left", "kick_left1", "kick_right1"};
                selected = kicks[new Random().nextInt(kicks.length)];
            }

            NinshuOrigins.PACKET_HANDLER.sendToServer(
                    new TaijutsuAttackPacket(true, false, selected)
            );
        }
    }



    /**
     * Entity version of onRightClickBlock with the same gate order, plus an early return while
     * isBlocking is true. Like the block version, it launches the attack only on the client.
     */
    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();

        var vars = CapabilityUtils.getPlayerVariables(player);
        boolean taijutsuActive = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());
        boolean down = (boolean) vars.getData("Downed", Boolean.class.getName());
        boolean blocking = (boolean) vars.getData("isBlocking", Boolean.class.getName());

        // 1) Only care if Taijutsu is active
        if (!taijutsuActive) return;
        if (down || blocking || CapabilityUtils.isStunned(player)) return;

        // ✅ 2) Taijutsu R cooldown (uses game time)
        long last = (long) vars.getData("LastTaijutsuUseR", Long.class.getName());
        long now = player.m_9236_().m_46467_();
        if (now - last < getTaijutsuCooldown(player, true)) {
            event.setCanceled(true);
            return;
        }

        // 3) Only allow when main hand is empty
        if (!player.m_21205_().m_41619_()) {
            event.setCanceled(true);
            return;
        }

        // 4) Spam lock: 10-tick item cooldown (0.5s)
        if (player.m_36335_().m_41519_(Items.f_41852_)) {
            event.setCanceled(true);
            return;
        }
        player.m_36335_().m_41524_(Items.f_41852_, 10);

        // 5) Cancel vanilla interaction (prevents villagers, armor stands, shearing, etc.)
        event.setCanceled(true);

        // 6) Trigger Taijutsu Right attack
        if (player.m_9236_().m_5776_()) {
            String selected;

            if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
                selected = TaijutsuAttackPacket.getFrogKumiteRightAnim(player);
            } else if (isGentleFist(player)) {
                selected = getGentleFistKickAnim(player);
            } else {
                String[] kicks = {"kick_left", "kick_left1", "kick_right1"};
                selected = kicks[new Random().nextInt(kicks.length)];
            }

            NinshuOrigins.PACKET_HANDLER.sendToServer(
                    new TaijutsuAttackPacket(true, false, selected)
            );
        }
    }

    /**
     * Crouching always gives the uppercut; otherwise the player's random source picks one of two
     * punches with equal chance.
     */
    public static String getGentleFistPunchAnim(Player player, boolean crouch) {
        if (crouch) return "gentlefist_uppercut";

        boolean pick1 = player.m_217043_().m_188499_();
        return pick1 ? "gentlefist_punch1" : "gentlefist_punch2";
    }

    /**
     * Returns one fixed kick animation for every player.
     */
    public static String getGentleFistKickAnim(Player player) {
        return "gentlefist_kick1";
    }

    public static String getGentleFistIdleAnim() {
        return "gentlefist_idle";
    }

    /**
     * False for a null player, missing vars, or a GentleFistActive value that is not a true
     * Boolean. The result drives both the animation choice and the shorter cooldowns.
     */
    public static boolean isGentleFist(Player player) {
        if (player == null) return false;

        var vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        Object obj = vars.getData("GentleFistActive", Boolean.class.getName());
        return obj instanceof Boolean b && b;
    }


    /**
     * Cooldown in game ticks, with a base of 45 for right click and 20 for left click. Example:
     * Taijutsu 200 on right click gives 45 - 10 = 35 ticks, and with gentle fist 35 x 0.85 =
     * 29.75, which rounds to 30. Taijutsu 400 on left click hits the 3-tick floor; gentle fist
     * then gives 1.35, which rounds to 1.
     */
    public static long getTaijutsuCooldown(Player player, boolean isRightClick) {

        var vars = CapabilityUtils.getPlayerVariables(player);
        int taijutsu = (int) vars.getData("Taijutsu", Integer.class.getName());

        double base = isRightClick ? 45.0D : 20.0D;

        // 0.05 ticks less cooldown per Taijutsu point, floored at 3 ticks
        double reduction = taijutsu * 0.05D;
        double cooldown = Math.max(3.0D, base - reduction);

        if (isGentleFist(player)) {
            // Gentle Fist punches hit much faster
            cooldown *= isRightClick ? 0.85D : 0.45D;
        }


        // The final floor keeps the cooldown at one tick or more after gentle fist scaling and
        // rounding.
        return Math.max(1L, Math.round(cooldown));
    }




    /**
     * Cancels knockback for a player whose EvasionActive is above 0 when the shared dodge roll
     * succeeds, which happens 90% of the time. The roll is cached in persistent data by game tick
     * under the same keys onLivingHurt uses, so a hurt and its knockback in the same tick reuse
     * one result instead of rolling twice.
     */
    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            int ticks = data.m_128451_("EvasionActive");
            if (ticks <= 0) return; // No active yome effect! Don't roll, don't give immunity.

            // Robust re-roll prevention
            int tick = (int)player.m_9236_().m_46467_();
            // Game time is truncated to int for storage. A stored tick equal to the current one
            // means a roll has already happened this tick.
            boolean wasRolled = data.m_128451_("LastDodgeResultTick") == tick;
            boolean dodged;
            if (wasRolled) {
                dodged = data.m_128471_("LastDodgeResult");
            } else {
                dodged = player.m_217043_().m_188501_() < 0.9f;
                data.m_128405_("LastDodgeResultTick", tick);
                data.m_128379_("LastDodgeResult", dodged);
            }
            if (dodged) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Server-only effect: a sound, two particle bursts centred at half the entity's height, and an
     * explosion of power 4.5 using ExplosionInteraction.NONE, which does not break blocks.
     */
    private static void triggerBlackExplosion(LivingEntity entity) {
        Level level = entity.m_9236_();
        if (level.f_46443_) return;

        CompoundTag tag = entity.getPersistentData();

        // prevent double trigger same death cycle
        if (tag.m_128471_("ketsuryugan_black_exploding") || tag.m_128471_("ketsuryugan_black_exploded")) {
            // This method never clears the exploded flag, so after the first trigger every later
            // call for the same entity returns here.
            return;
        }

        tag.m_128379_("ketsuryugan_black_exploding", true);
        tag.m_128379_("ketsuryugan_black_exploded", true);

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(
                    null,
                    entity.m_20183_(),
                    SoundEvents.f_12556_,
                    SoundSource.HOSTILE,
                    2.0f,
                    0.8f
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123755_,
                    entity.m_20185_(),
                    entity.m_20186_() + (entity.m_20206_() * 0.5D),
                    entity.m_20189_(),
                    120,
                    1.7D,
                    1.3D,
                    1.7D,
                    0.08D
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123762_,
                    entity.m_20185_(),
                    entity.m_20186_() + (entity.m_20206_() * 0.5D),
                    entity.m_20189_(),
                    180,
                    2.0D,
                    1.5D,
                    2.0D,
                    0.12D
            );

            serverLevel.m_255391_(
                    null,
                    entity.m_20185_(),
                    entity.m_20186_() + 0.5D,
                    entity.m_20189_(),
                    4.5f,
                    false,
                    Level.ExplosionInteraction.NONE
            );
        }

        // clear transient flag
        tag.m_128473_("ketsuryugan_black_exploding");
    }

    /**
     * Charges hydrification once per second while isHydrated is true and water replacement is off.
     * The once-per-second test uses the player's own tick count, not game time.
     */
    private static void tickHydrificationChakraDrain(Player player, Player_Capability.PlayerVariables vars) {
        boolean hydrated = Boolean.TRUE.equals(vars.getData("isHydrated", Boolean.class.getName()));
        boolean waterReplaced = Boolean.TRUE.equals(vars.getData("isWaterReplaced", Boolean.class.getName()));
        if (!hydrated || waterReplaced) return;

        if (player.f_19797_ % 20 != 0) return; // once per second

        int chakra = (int) vars.getData("Chakra", Integer.class.getName());
        // This line is reached only when isWaterReplaced is false, so this drain takes 8 chakra
        // each second. The 15-per-second water replacement cost is taken in
        // tickWaterReplacementChakraDrain.
        int drain = waterReplaced ? 15 : 8;

        // Chakra at or below the cost ends the mode instead of leaving it running at zero: with
        // exactly 8 chakra, hydrification ends and chakra becomes 0. Ending it also clears water
        // replacement and gentle fist.
        if (chakra <= drain) {
            vars.setData("Chakra", Integer.class.getName(), 0);
            vars.setData("isHydrated", Boolean.class.getName(), false);
            vars.setData("isWaterReplaced", Boolean.class.getName(), false);
            vars.setData("GentleFistActive", Boolean.class.getName(), false);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cNot enough chakra. Hydrification ended."), true);
            return;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - drain);
        vars.sync(player);
    }

    /**
     * Gentle fist costs 5 chakra per second on the player's tick count. With 5 or fewer chakra
     * left it ends and chakra is zeroed; isGentleFist then returns cooldowns and animations to
     * normal.
     */
    private static void tickGentleFistChakraDrain(Player player, Player_Capability.PlayerVariables vars) {
        boolean gentleFistActive = Boolean.TRUE.equals(vars.getData("GentleFistActive", Boolean.class.getName()));
        if (!gentleFistActive) return;

        if (player.f_19797_ % 20 != 0) return;

        int chakra = (int) vars.getData("Chakra", Integer.class.getName());
        int drain = 5; // tune this

        if (chakra <= drain) {
            vars.setData("Chakra", Integer.class.getName(), 0);
            vars.setData("GentleFistActive", Boolean.class.getName(), false);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cNot enough chakra. Gentle Fist ended."), true);
            return;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - drain);
        vars.sync(player);
    }

    /**
     * Water replacement costs 15 chakra per second. Unlike the other drains, this one uses a
     * strict less-than: exactly 15 chakra is spent down to 0 and the mode stays on until the next
     * second, when 0 < 15 ends it. A null Chakra value counts as 0.
     */
    private static void tickWaterReplacementChakraDrain(Player player, Player_Capability.PlayerVariables vars) {
        if (player == null || vars == null) return;
        if (player.m_9236_().f_46443_) return; // ✅ server only

        boolean waterReplaced = Boolean.TRUE.equals(vars.getData("isWaterReplaced", Boolean.class.getName()));
        if (!waterReplaced) return;

        // once per second
        if (player.f_19797_ % 20 != 0) return;

        Integer chakraObj = (Integer) vars.getData("Chakra", Integer.class.getName());
        int chakra = chakraObj == null ? 0 : chakraObj;

        int drain = 15;

        if (chakra < drain) {
            vars.setData("Chakra", Integer.class.getName(), 0);
            vars.setData("isWaterReplaced", Boolean.class.getName(), false);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cNot enough chakra. Water Replacement ended."), true);
            return;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - drain);
        vars.sync(player);
    }

    /**
     * Same pattern for SexyNoJutsuActive: 5 chakra per second, and the mode ends with chakra
     * zeroed once 5 or fewer remain.
     */
    private static void tickSexyJutsuChakraDrain(Player player, Player_Capability.PlayerVariables vars) {
        boolean sexyJutsuActive = Boolean.TRUE.equals(vars.getData("SexyNoJutsuActive", Boolean.class.getName()));
        if (!sexyJutsuActive) return;

        if (player.f_19797_ % 20 != 0) return;

        int chakra = (int) vars.getData("Chakra", Integer.class.getName());
        int drain = 5; // tune this

        if (chakra <= drain) {
            vars.setData("Chakra", Integer.class.getName(), 0);
            vars.setData("SexyNoJutsuActive", Boolean.class.getName(), false);
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§cNot enough chakra. Sexy Jutsu ended."), true);
            return;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - drain);
        vars.sync(player);
    }



    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Checks run in a fixed order, and every branch that cancels also returns, so at most one
        // melee defense applies. Endurance resistance rewrites the amount first; then come
        // hydrification or water replacement, impervious armor, blocking and the evasion roll for
        // player victims; the Ketsuryugan infection follows for every target. Later amounts, such
        // as the chakra cost and the lethal check, use the reduced value.
        if (event.getEntity() == null) return;

        LivingEntity target = event.getEntity();
        // The causing entity of the damage source sets both the attacker and the projectile test
        // below. It is null for sourceless damage, and then every attacker-based branch is
        // skipped.
        Entity sourceEntity = event.getSource().m_7639_();
        LivingEntity attacker = sourceEntity instanceof LivingEntity entityAttacker ? entityAttacker : null;

        // --- Mitejutsu Resistance (players only) ---
        if (target instanceof Player playerVictim) {
            float newDamage = applyMitejutsuResistance(playerVictim, event.getAmount(), sourceEntity);
            event.setAmount(newDamage);
        }

        // ---- Melee defenses (non-projectile) ----
        if (!(sourceEntity instanceof Projectile) && target instanceof Player player) {
            // Runs only when the causing entity is not a Projectile and the victim is a player.
            var vars = CapabilityUtils.getPlayerVariables(player); // victim capability vars
            var attackerVars = (attacker != null) ? CapabilityUtils.getPlayerVariables(attacker) : null; // optional attacker vars

            CompoundTag data = player.getPersistentData();

            // Hydrification or water replacement with any chakra left cancels the hit outright.
            // The chakra cost is 50 per damage point with water replacement and 30 otherwise.
            // Example: 4 reduced damage under water replacement costs 200, so 150 chakra drops to
            // 0, and the next water replacement drain then ends the mode.
            if (vars != null && (Boolean.TRUE.equals(vars.getData("isHydrated", Boolean.class.getName()))
                    || Boolean.TRUE.equals(vars.getData("isWaterReplaced", Boolean.class.getName())))) {

                int chakraDefender = (int) vars.getData("Chakra", Integer.class.getName());              if (chakraDefender > 0) {
                    event.setCanceled(true);
                    player.f_20916_ = 0;
                    player.f_20917_ = 0;
                    player.m_6703_(null);

                    // --- Photon hit VFX ---
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                                ParticleTypes.f_123769_,
                                player.m_20185_(),
                                player.m_20186_() + 0.9,
                                player.m_20189_(),
                                10,
                                0.5,
                                1.0,
                                0.5,
                                0.1
                        );

                        serverLevel.m_8767_(
                                ParticleTypes.f_123795_,
                                player.m_20185_(),
                                player.m_20186_() + 0.9,
                                player.m_20189_(),
                                8,
                                0.35,
                                0.6,
                                0.35,
                                0.03
                        );

                        // Besides the server particles, a photon effect id is sent to the player
                        // and everyone tracking them, placed 1.0 above the feet.
                        NinshuOrigins.PACKET_HANDLER.send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                                new SCPacketSpawnFX(
                                        new ResourceLocation("photon", "water_replacement_hit"),
                                        player.m_20182_().m_82520_(0, 1.0, 0),
                                        player.m_20148_()
                                )
                        );
                    }

                    // stop movement and play the dodge on clients
                    if (player instanceof ServerPlayer sp) {
                        // The zero-motion packet goes only to the victim's own connection, while
                        // the dodge animation packet goes to the player and everyone tracking
                        // them.
                        sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player.m_19879_(), Vec3.f_82478_));
                        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                                new ClientDodgePacket(sp.m_20148_()));
                    }

                    if (Boolean.TRUE.equals(vars.getData("isWaterReplaced", Boolean.class.getName()))) {
                        vars.setData("Chakra", Integer.class.getName(), (int) Math.max(chakraDefender - (50f * event.getAmount()), 0));
                    } else {
                        vars.setData("Chakra", Integer.class.getName(), (int) Math.max(chakraDefender - (30f * event.getAmount()), 0));
                    }
                    vars.sync(player);
                    return;
                } else {
                    // With no chakra left, only isHydrated is cleared. The hit is not cancelled
                    // and continues through the armor, block and dodge checks below.
                    vars.setData("isHydrated", Boolean.class.getName(), false);
                }
            }

            // ---- IMPERVIOUS ARMOR ----
            Boolean hasArmor = vars != null
                    ? (Boolean) vars.getData("ImperviousArmor", Boolean.class.getName())
                    : false;
            // Impervious armor reacts only to a living attacker holding a sword or nothing in the
            // main hand. Those hits are cancelled with a sound and no knockback handling; any
            // other held item deals normal damage.
            if (Boolean.TRUE.equals(hasArmor) && attacker != null) {
                var weapon = attacker.m_21205_();
                // Only block sword hits OR bare-hand fists
                if (weapon.m_41720_() instanceof SwordItem || weapon.m_41619_()) {
                    // No damage, just play sound
                    event.setCanceled(true);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    // No knockback or feedback here!
                    return;
                }
                // Any other attack = normal damage
            }



            // BLOCKING (melee only)
            boolean blocking = vars != null && Boolean.TRUE.equals(vars.getData("isBlocking", Boolean.class.getName()));
            // A block needs isBlocking, a living attacker, and the same sneak state on attacker
            // and defender. If both hold swords they clash: each sword loses 1 durability, the two
            // are pushed apart, and the hit is still blocked. An attacker's sword against a
            // defender without one needs a perfect block, meaning BlockTicks under 5. Without an
            // attacker sword, the sneak match alone blocks. Example: BlockTicks 3 against a sword
            // blocks; BlockTicks 7 falls through to the evasion roll.
            if (blocking && attacker != null) {
                boolean attackerHasSword = attacker.m_21205_().m_41720_() instanceof SwordItem;
                boolean defenderHasSword = player.m_21205_().m_41720_() instanceof SwordItem;
                boolean sneakMatch = attacker.m_6047_() == player.m_6047_();
                long blockTicks = (long) vars.getData("BlockTicks", Long.class.getName());
                boolean perfectBlock = blockTicks < 5;

                boolean canBlock = sneakMatch;

                if (canBlock) {
                    // === CLASH if both have a sword ===
                    if (attackerHasSword && defenderHasSword) {
                        attacker.m_21205_().m_41622_(1, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
                        player.m_21205_().m_41622_(1, player, e -> e.m_21190_(InteractionHand.MAIN_HAND));
                        // Pushback both
                        Vec3 away = player.m_20182_().m_82546_(attacker.m_20182_()).m_82541_().m_82490_(0.4D);
                        // Only the x and z parts of the 0.4-long direction from attacker to
                        // defender are applied, in opposite signs for each side, plus 0.1 upward
                        // for both.
                        player.m_5997_(away.f_82479_, 0.1D, away.f_82481_);
                        attacker.m_5997_(-away.f_82479_, 0.1D, -away.f_82481_);
                        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.7f, 1.5f);
                    } else {
                        // If not both have swords, sneak/perfect block
                        canBlock = attackerHasSword ? (perfectBlock && sneakMatch) : sneakMatch;
                    }
                    if (canBlock) {
                        // BLOCKED the hit
                        event.setCanceled(true);
                        if (player instanceof ServerPlayer sp) {
                            NinshuOrigins.PACKET_HANDLER.send(
                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                                    new ClientDodgePacket(sp.m_20148_())
                            );
                        }
                        player.f_20916_ = 0;
                        player.f_20917_ = 0;
                        player.m_6703_(null);
                        return;
                    }
                }
            }

            // ---- YOME DODGE ----
            int ticks = data.m_128451_("EvasionActive");
            // Uses the same cached 90% roll as onLivingKnockBack under the same keys, so this hit
            // and any knockback in the same tick agree. JustDodgedYome is set to 1 on a dodge and
            // 0 on a miss, and synced either way.
            if (ticks > 0) {
                int tick = (int)player.m_9236_().m_46467_();
                boolean wasRolled = data.m_128451_("LastDodgeResultTick") == tick;
                boolean dodged;
                if (wasRolled) {
                    dodged = data.m_128471_("LastDodgeResult");
                } else {
                    dodged = player.m_217043_().m_188501_() < 0.9f;
                    data.m_128405_("LastDodgeResultTick", tick);
                    data.m_128379_("LastDodgeResult", dodged);
                }
                if (dodged) {
                    player.m_5661_(Component.m_237113_("§bDodged!"), true);
                    event.setCanceled(true);
                    if (player instanceof ServerPlayer sp) {
                        NinshuOrigins.PACKET_HANDLER.send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                                new ClientDodgePacket(sp.m_20148_())
                        );
                    }
                    player.f_20916_ = 0;
                    player.f_20917_ = 0;
                    player.m_6703_(null);
                    // Yome Yome No Mi counter: just mark last dodge, nothing else.
                    if (vars != null) {
                        vars.setData("JustDodgedYome", Integer.class.getName(), 1);
                        vars.sync(player);
                    }
                    return;
                } else {
                    if (vars != null) {
                        vars.setData("JustDodgedYome", Integer.class.getName(), 0);
                        vars.sync(player);
                    }
                }
            }
        }

        // --- Ketsuryugan: Black explosion on death-threshold ---

        CompoundTag tag = target.getPersistentData();

        // Infect on being hit by Ketsuryugan attacker
        if (attacker != null) {
            // A charged attacker infects the target on one hit and loses its charge.
            // chakra_blocked is reset to false, so an earlier block does not stop a new explosion.
            CompoundTag attackerTag = attacker.getPersistentData();
            if (attackerTag.m_128471_("ketsuryugan_charged")) {
                tag.m_128379_("ketsuryugan_infected", true);
                tag.m_128379_("chakra_blocked", false);

                // consume charge after one hit
                attackerTag.m_128379_("ketsuryugan_charged", false);
            }
        }

        // If infected and this hit drops health below 20%, explode and block chakra
        if (tag.m_128471_("ketsuryugan_infected")
                && !tag.m_128471_("chakra_blocked")
                && !target.m_5803_()) {

            // If health after this hit falls below 20% of max, the explosion triggers. Example:
            // max 20, health 8 and 5 damage leave 3 < 4, so the amount becomes 8 + 100 = 108. The
            // Endurance reduction has already run at this point, and any earlier returning branch
            // skips this check entirely.
            float postDamageHealth = target.m_21223_() - event.getAmount();
            if (postDamageHealth < (target.m_21233_() * 0.20f)) {
                triggerBlackExplosion(target);

                // Remove infection and block chakra
                tag.m_128473_("ketsuryugan_infected");
                tag.m_128379_("chakra_blocked", true);

                // make this hit lethal
                event.setAmount(target.m_21223_() + 100.0f);
            }
        }
    }


    /**
     * Adds the same block count to three threshold quest ids (300, 1000 and 5000) and to the
     * general walk_blocks id.
     */
    private static void applyWalkProgress(ServerPlayer player, int blocks) {
        QuestUtil.addProgress(player, WALK_ID_PREFIX + 300, blocks);
        QuestUtil.addProgress(player, WALK_ID_PREFIX + 1000, blocks);
        QuestUtil.addProgress(player, WALK_ID_PREFIX + 5000, blocks);

        // general quest id that just adds progress overall
        QuestUtil.addProgress(player, "walk_blocks", blocks);
    }

    /**
     * Counts horizontal blocks walked by server players, using positions kept in persistent data.
     * The first call only records the position. Later calls store the new position before any
     * filter, so jitter below 0.01 and excluded movement are dropped rather than counted later.
     * Fractions carry over: a carry of 0.7 plus 0.45 moved is 1.15, which gives 1 block and a
     * carry of 0.15.
     */
    private static void trackWalkQuests(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;

        CompoundTag tag = sp.getPersistentData();

        double curX = sp.m_20185_();
        double curZ = sp.m_20189_();

        // First tick initialization
        if (!tag.m_128471_("walk_has_last")) {
            tag.m_128379_("walk_has_last", true);
            tag.m_128347_("walk_last_x", curX);
            tag.m_128347_("walk_last_y", sp.m_20186_());
            tag.m_128347_("walk_last_z", curZ);
            tag.m_128347_("walk_carry", 0.0D);
            return;
        }

        double lastX = tag.m_128459_("walk_last_x");
        double lastZ = tag.m_128459_("walk_last_z");

        double dx = curX - lastX;
        double dz = curZ - lastZ;
        double dist = Math.sqrt(dx * dx + dz * dz);

        // Store current position
        tag.m_128347_("walk_last_x", curX);
        tag.m_128347_("walk_last_y", sp.m_20186_());
        tag.m_128347_("walk_last_z", curZ);

        // Ignore tiny jitter
        if (dist < 0.01D) return;

        // Ignore riding, elytra, spectator and flying movement
        if (sp.m_20159_() || sp.m_21255_() || sp.m_5833_() || sp.m_150110_().f_35935_) return;

        // Carry leftover distance
        double carried = tag.m_128459_("walk_carry");
        double total = carried + dist;

        int wholeBlocks = (int) Math.floor(total);
        double remainder = total - wholeBlocks;
        tag.m_128347_("walk_carry", remainder);

        if (wholeBlocks <= 0) return;

        applyWalkProgress(sp, wholeBlocks);
    }


    /**
     * Runs each server tick while DynamicEntryActive is set, and DynamicEntryTicks counts the
     * ticks of the current flight starting from 1. Flight ends once the count passes 30, so the
     * 20-stamina charge at tick 20 is taken at most once per flight; a player with under 20
     * stamina at that point stops early.
     */
    private static void tickDynamicEntry(Player player, Level world, Player_Capability.PlayerVariables vars) {
        var data = player.getPersistentData();
        int ticks = data.m_128451_("DynamicEntryTicks") + 1;
        data.m_128405_("DynamicEntryTicks", ticks);

        // Every 1 second (20 ticks): drain stamina and check if we can continue
        if (ticks % 20 == 0) {
            int stamina = (int) vars.getData("Stamina", Integer.class.getName());
            if (stamina < 20) {
                stopDynamicEntry(player, vars);
                player.m_5661_(Component.m_237113_("§cDynamic Entry ended. Not enough stamina."), true);
                return;
            }
            vars.setData("Stamina", Integer.class.getName(), stamina - 20);
            vars.sync(player);
        }

        // --- Movement boost (server authoritative) ---
        // Direction locked when activated
        double dirX = data.m_128459_("DynamicEntryDirX");
        double dirY = data.m_128459_("DynamicEntryDirY");
        double dirZ = data.m_128459_("DynamicEntryDirZ");
        Vec3 dir = new Vec3(dirX, dirY, dirZ);

        // The launch direction comes from persistent tags. A missing or zero direction reads as
        // all zeros and stops the flight at once.
        if (dir.m_82556_() < 1.0e-6) {
            stopDynamicEntry(player, vars);
            return;
        }
        dir = dir.m_82541_();

        Vec3 motion = player.m_20184_();

        // Tunables
        double launchBoost = 0.14D;
        double verticalCurve = 0.04D;
        double maxHorizontal = 2.5D;

        // Each tick adds 0.14 along the locked direction and 0.04 downward. From rest with
        // direction (1, 0, 0) this gives (0.14, -0.04, 0). The horizontal part is scaled down to
        // 2.5 once it goes above that.
        Vec3 newMotion = motion.m_82549_(dir.m_82490_(launchBoost));
        newMotion = new Vec3(newMotion.f_82479_, newMotion.f_82480_ - verticalCurve, newMotion.f_82481_); // slight vertical curve

        // Cap horizontal speed
        double horiz = Math.sqrt(newMotion.f_82479_ * newMotion.f_82479_ + newMotion.f_82481_ * newMotion.f_82481_);
        if (horiz > maxHorizontal) {
            double scale = maxHorizontal / horiz;
            newMotion = new Vec3(newMotion.f_82479_ * scale, newMotion.f_82480_, newMotion.f_82481_ * scale);
        }

        player.m_20256_(newMotion);
        player.f_19864_ = true;
        player.f_19812_ = true;

        // Convert deltaMovement -> yaw/pitch (radians to degrees)
        Vec3 look = player.m_20184_();
        // Turns the player to face along its velocity. Subtracting 90 turns atan2's angle,
        // measured from +X, into the game's yaw. Skipped when velocity is near zero.
        if (look.m_82556_() > 1.0e-6) {
            // Minecraft yaw uses degrees; atan2 returns radians
            float yawDeg   = (float)(Mth.m_14136_(look.f_82481_, look.f_82479_) * 57.29577951308232) - 90.0f;
            float pitchDeg = (float)(-(Mth.m_14136_(look.f_82480_, Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_)) * 57.29577951308232));

            player.m_146922_(yawDeg);
            player.m_146926_(pitchDeg);

            // keep “old” values synced to avoid weirdness
            player.f_19859_ = yawDeg;
            player.f_19860_ = pitchDeg;
        }

        // --- Hitbox damage / knockback (server) ---
        Vec3 flight = player.m_20184_();
        // The hit box is the player's box stretched 1.8 along the flight direction horizontally
        // and 0.6 vertically, then grown by 1.0, 0.6 and 1.0.
        Vec3 hitDir = (flight.m_82556_() > 1.0e-6) ? flight.m_82541_() : dir;

        AABB hitbox = player.m_20191_()
                .m_82363_(hitDir.f_82479_ * 1.8D, hitDir.f_82480_ * 0.6D, hitDir.f_82481_ * 1.8D )
                .m_82377_(1.0D, 0.6D, 1.0D);

        boolean hit = false;

        // Only the first target that accepts the damage counts; if a target's hurt call returns
        // false, the next target is tried. Damage is 6 + min(10, ticks x 0.25) + speed x 4.5, so
        // tick 12 at 1.0 blocks per tick gives 6 + 3 + 4.5 = 13.5. Knockback is 1.3 along the
        // flight plus 0.35 upward.
        for (LivingEntity target : world.m_6443_(LivingEntity.class, hitbox, e -> e != player && e.m_6084_() && !e.m_20147_())) {
            if (data.m_128471_("DynamicEntryHit")) break; // safety

            // speed scaling + time in air scaling
            double speed = player.m_20184_().m_82553_(); // blocks/tick
            float time = ticks;

            float baseDamage = 6.0f;

            // more time in air = stronger (tune)
            float airBonus = Math.min(10.0f, time * 0.25f);

            // speed bonus (tune)
            float speedBonus = (float)(speed * 4.5);

            float damage = baseDamage + airBonus + speedBonus;

            boolean ok = target.m_6469_(world.m_269111_().m_269075_(player), damage);
            if (!ok) continue;

            Vec3 kb = hitDir.m_82490_(1.3D);
            target.m_5997_(kb.f_82479_, 0.35D, kb.f_82481_);

            data.m_128379_("DynamicEntryHit", true);
            hit = true;
            break; // one target for now
        }

        // --- End condition ---
        // stop immediately if we hit something, landed, or hit a wall (approx: collision)
        if (player.m_20096_() || player.f_19862_ || player.f_19863_ || hit) {
            // Ends the flight on landing, on either collision flag, or after a hit; more than 30
            // ticks ends it in any case.
            stopDynamicEntry(player, vars);
            return;
        }

        // Hard cap on flight time
        if (ticks > 30) {
            stopDynamicEntry(player, vars);
            return;
        }
    }

    /**
     * Clears the active flag and syncs it, then resets the counter and hit flag so the next
     * activation starts again at tick 1, and removes the stored direction.
     */
    private static void stopDynamicEntry(Player player, Player_Capability.PlayerVariables vars) {
        vars.setData("DynamicEntryActive", Boolean.class.getName(), false);
        vars.sync(player);

        CompoundTag data = player.getPersistentData();
        data.m_128405_("DynamicEntryTicks", 0);
        data.m_128379_("DynamicEntryHit", false);

        // optional cleanup (not required)
        data.m_128473_("DynamicEntryDirX");
        data.m_128473_("DynamicEntryDirY");
        data.m_128473_("DynamicEntryDirZ");
    }



    /**
     * Server-side burning for any living entity flagged AmaterasuBurning. The owner check through
     * SquadCombatRules.canDamage runs every tick, so a target the owner may no longer damage is
     * put out and unflagged at once. Otherwise fire is refreshed to 999999 each tick, 4 damage
     * lands on every tenth tick of the entity's own count (8 per second), and particles spawn
     * every fifth tick.
     */
    @SubscribeEvent
    public static void onAmaterasuBurnTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) return;

        CompoundTag tag = living.getPersistentData();
        if (!tag.m_128471_(AMATERASU_BURNING)) return;

        // owner safety (never burn allies)
        if (tag.m_128403_("AmaterasuBurningOwner")) {
            UUID owner = tag.m_128342_("AmaterasuBurningOwner");
            if (!SquadCombatRules.canDamage(owner, living)) {
                // stop the fire

                tag.m_128473_(AMATERASU_BURNING);
                tag.m_128473_("AmaterasuBurningOwner");
                living.m_20095_();
                return;
            }
        }

        // keep it burning
        living.m_20254_(999999);

        // damage pulse (every 10 ticks = 0.5s)
        if (living.f_19797_ % 10 == 0) {
            living.m_6469_(living.m_9236_().m_269111_().m_269387_(), 4.0f);
        }

        if (living.m_9236_() instanceof ServerLevel server && living.f_19797_ % 5 == 0) {
            server.m_8767_(ParticleTypes.f_123762_,
                    living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5D, living.m_20189_(),
                    8, 0.35D, 0.45D, 0.35D, 0.02D);
        }

        // cleanup
        if (!living.m_6084_()) {
            tag.m_128473_(AMATERASU_BURNING);
            tag.m_128473_("AmaterasuBurningOwner");
        }
    }





    /**
     * Finish comes after the food is eaten, so the food level is kept on the last tick of use, just
     * before eating.
     */
    @SubscribeEvent
    public static void onFoodLastUseTick(LivingEntityUseItemEvent.Tick event) {
        // A duration of 1 marks the final use tick. The food level is stored for any item a server
        // player uses to the end; onFoodFinished then filters for food.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getDuration() != 1) return;
        player.getPersistentData().m_128405_(FOOD_BEFORE_EATING, player.m_36324_().m_38702_());
    }

    /**
     * Measures the nutrition that does not fit under the stamina-based max, using the level
     * recorded by onFoodLastUseTick. Example: food 18 before eating, max 20 and nutrition 6 leave
     * room for 2 and an excess of 4, which an Akimichi player stores as 400 calories. A missing
     * recorded level reads as 0.
     */
    @SubscribeEvent
    public static void onFoodFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getItem().m_41614_()) return;
        if (event.getItem().getFoodProperties(player) == null) return;

        var vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        int currentFood = player.getPersistentData().m_128451_(FOOD_BEFORE_EATING);
        int maxHunger = getMaxHungerFromStamina(player);

        int nutrition = event.getItem().getFoodProperties(player).m_38744_();

        // Hunger capacity left BEFORE eating
        int vanillaRoom = Math.max(0, maxHunger - currentFood);

        // Excess nutrition that would be wasted
        int excess = Math.max(0, nutrition - vanillaRoom);

        // Akimichi-only calories
        if (isAkimichi(vars) && excess > 0) {
            // 1 excess hunger = 100 calories
            addAkimichiCalories(player, vars, excess * CALORIES_PER_HUNGER_POINT);
            vars.sync(player);
        }
    }



    // READS THE DATA IN THE CAPABILITY AND MAKES OTHER COMPLEX STUFF HAPPEN
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server runs. The pending food request is applied before the
        // clamp further down, so its raised level is checked against the same max.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        Level world = player.m_9236_();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (player instanceof ServerPlayer sp) applyPendingCustomFood(sp, vars);
        tickAkimichiButterflyFlight(player, vars);
        var pd = player.getPersistentData();
        tickHydrificationChakraDrain(player, vars);
        tickGentleFistChakraDrain(player, vars);
        tickSexyJutsuChakraDrain(player, vars);
        tickWaterReplacementChakraDrain(player, vars);

        FoodData foodData = player.m_36324_();
        int maxHunger = getMaxHungerFromStamina(player);

        // Food above the stamina-based max is cut back every tick; with StaminaStat 0 the max is
        // 20.
        if (foodData.m_38702_() > maxHunger) {
            foodData.m_38705_(maxHunger);
        }


        // --- Dynamic Entry movement/hit logic ---
        boolean dynamicEntryActive = (boolean) vars.getData("DynamicEntryActive", Boolean.class.getName());
        if (dynamicEntryActive) {
            tickDynamicEntry(player, world, vars);
        }
        trackWalkQuests(player);

        // Auto-expire Chakra_Blocked after timer
        boolean chakraBlocked = Boolean.TRUE.equals(vars.getData("Chakra_Blocked", Boolean.class.getName()));
        // Chakra_Blocked, a capability variable, expires when game time reaches
        // Chakra_Block_EndTick. It is separate from the lower-case chakra_blocked persistent tag
        // that Ketsuryugan uses.
        if (chakraBlocked) {
            long endTick = (long) vars.getData("Chakra_Block_EndTick", Long.class.getName());
            if (player.m_9236_().m_46467_() >= endTick) {
                vars.setData("Chakra_Blocked", Boolean.class.getName(), false);
                vars.setData("Chakra_Block_EndTick", Long.class.getName(), 0L);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§aYour chakra network recovered."), true);
            }
        }

        // Open-air low-profile control (must be in the air)
        boolean canAirControl = !player.m_20096_()
                && !player.m_21255_()
                && !player.m_20069_()
                && !player.m_20077_()
                && !player.m_20159_();

        // Steering in the air: movement input is rotated by yaw and added at 0.06 per unit. At yaw
        // 0 with forward 1, sin 0 and cos 1 give addX 0 and addZ 0.06. Horizontal speed is then
        // capped at 1.0, so faster motion is scaled down whenever input is held in the air.
        if (canAirControl) {
            float forward = player.f_20902_; // W/S
            float strafe = player.f_20900_;  // A/D

            if (forward != 0.0f || strafe != 0.0f) {
                net.minecraft.world.phys.Vec3 motion = player.m_20184_();

                float airControl = 0.06f; // how "steerable" you feel
                // 0.017453292 converts degrees to radians.
                float yawRad = player.m_146908_() * 0.017453292f;

                float sin = (float) Math.sin(yawRad);
                float cos = (float) Math.cos(yawRad);

                double addX = (strafe * cos - forward * sin) * airControl;
                double addZ = (forward * cos + strafe * sin) * airControl;

                double newX = motion.f_82479_ + addX;
                double newZ = motion.f_82481_ + addZ;

                // Cap horizontal speed while controlling
                double maxHorizontal = 1.00D; // tighter than normal for "open-air low-profile"
                double currentHorizontal = Math.sqrt(newX * newX + newZ * newZ);
                if (currentHorizontal > maxHorizontal) {
                    double scale = maxHorizontal / currentHorizontal;
                    newX *= scale;
                    newZ *= scale;
                }

                player.m_20334_(newX, motion.f_82480_, newZ);
            }
        }

        net.minecraft.world.phys.Vec3 vel = player.m_20184_();
        double horizontalSpeed = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);

        // blocks/tick threshold (0.20 = fairly brisk walk/sprint)
        double fastSpeed = 0.20D;

        // On the ground, at 0.20 blocks per tick or more horizontally and not in the checked
        // state, step height becomes 1.25, so the player runs up full blocks. Otherwise it goes
        // back to 0.6 on every tick.
        if (player.m_20096_() && horizontalSpeed >= fastSpeed && !player.m_6144_()) {
            player.m_274367_(1.25f);
        } else {
            player.m_274367_(BASE_STEP_HEIGHT);
        }


        // Per-tick countdown kept in persistent data; it stops at 0.
        int cooldown = pd.m_128451_("WaterTrackingCooldown");
        if (cooldown > 0) pd.m_128405_("WaterTrackingCooldown", cooldown - 1);

        int time = (int) vars.getData("WaterTrackingTime", Integer.class.getName());
        int drunkenness = (int) vars.getData("Drunkenness", Integer.class.getName());
        double px = player.m_20185_();
        double pz = player.m_20189_();

        // Apply decay to drunkenness
        if (drunkenness > 0 && (player.f_19797_ % 5) == 0) {
            // Drunkenness drops by 1 on every fifth tick, which is 4 per second.
            vars.setData("Drunkenness", Integer.class.getName(), drunkenness - 1);
        }

        if (time > 0) {
            vars.setData("WaterTrackingTime", Integer.class.getName(), time - 1);
            // During tracking, having the checked effect ends tracking and returns from the whole
            // handler for this tick. The evasion countdown, downed timer, boots training and speed
            // update below are skipped for that tick.
            if (player.m_21023_(MobEffects.f_19610_)) {
                vars.setData("WaterTrackingTime", Integer.class.getName(), 0);
                player.m_5661_(Component.m_237113_("§cYour vision was disrupted by a flash!"), true);
                return; // Stop all tracking logic this tick
            }
            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82400_(100),
                    e -> e != player && e.m_6084_()
            );

            for (LivingEntity target : targets) {
            }
        }

        // EvasionActive counts down by one per tick; the dodge and knockback rolls happen only
        // while it is above 0.
        int evasionTime = pd.m_128451_("EvasionActive");
        if (evasionTime > 0) {
            pd.m_128405_("EvasionActive", evasionTime - 1);
        }
        // Grants 2 kenjutsu XP once per swing: the counter equals 1 on just one tick of each
        // swing, and the item in the swinging hand must be a sword.
        if (player.f_20911_ && player.f_20913_ == 1) {
            ItemStack swung = player.f_20912_ == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_();
            if (swung.m_41720_() instanceof SwordItem) {
                CapabilityUtils.handleKenjutsuXpGain(player, 2);
            }
        }

        // === DOWNED MODE ===
        boolean down = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));
        // The downed timer runs from -1 (not downed) through 0 (set at downing) upward, and -1 is
        // clamped to 0 before counting. Horizontal motion is multiplied by 0.85 on every tick. At
        // 800 ticks bleedoutKill runs and the handler returns, skipping the boots and speed logic.
        if (down) {
            player.m_6858_(false);

            int t = (int) vars.getData("Downed_Timer", Integer.class.getName());
            if (t < 0) t = 0;
            t++;
            vars.setData("Downed_Timer", Integer.class.getName(), t);

            // slow horizontal movement to 85% every tick
            Vec3 m = player.m_20184_();
            player.m_20334_(
                    m.f_82479_ * 0.85,
                    m.f_82480_,
                    m.f_82481_ * 0.85
            );

            // sync motion to the client
            player.f_19864_ = true;

            if (t >= DOWNED_TOTAL_TICKS) {
                if (player instanceof ServerPlayer sp) {
                    bleedoutKill(sp);
                }
                return;
            }

        } else {
            // reset timer when not downed
            int t = (int) vars.getData("Downed_Timer", Integer.class.getName());
            // Writes -1 only when the stored value differs, so there is no write on every tick.
            if (t != -1) vars.setData("Downed_Timer", Integer.class.getName(), -1);
        }

        // === Weighted Boots Stat Logic ===
        Double progressObj = (Double) vars.getData("WeightedBootsProgress", Double.class.getName());
        if (progressObj == null) progressObj = 0.0;
        double weightedProgress = progressObj;

        Integer staminaStatObj = (Integer) vars.getData("StaminaStat", Integer.class.getName());
        if (staminaStatObj == null) staminaStatObj = 0;
        int staminaStat = staminaStatObj;

        // Get equipped weighted boots weight (if any)
        ItemStack feetStack = player.m_6844_(EquipmentSlot.FEET);
        boolean wearingBoots = feetStack.m_41720_() instanceof WeightedBootsItem;
        int weight = wearingBoots ? WeightedBootsItem.getWeight(feetStack) : 0;

        // Weighted Boots training (only while wearing boots)
        if (wearingBoots && weight > 0 && weightedProgress < 2000) {
            // Training happens only with boots of positive weight while progress is under 2000.
            // The gain per tick is (10 / weight) / 72: weight 5 gives about 0.0278 per tick or
            // 0.556 per second, so reaching 1000 takes 36000 ticks, which is 30 minutes.
            double xpPerSecond = 10.0;
            double xpRate = (xpPerSecond / weight) * (1.0 / 72.0);
            weightedProgress += xpRate;
            if (weightedProgress > 2000) weightedProgress = 2000;
            vars.setData("WeightedBootsProgress", Double.class.getName(), weightedProgress);
        }

        // ---------- Weighted Boots / Stamina Stat Logic (Your Progression System) ----------
        double rawBaseSpeed = 0.13;

        // 1–1000: +60% max walking speed
        if (weightedProgress > 0) {
            // Progress up to 1000 raises base speed linearly by up to 60%: progress 500 gives 0.13
            // x 1.3 = 0.169.
            double speedProgress = Math.min(weightedProgress, 1000.0) / 1000.0;
            rawBaseSpeed *= 1.0 + (0.60 * speedProgress); // up to +60%
        }

        // 1001–2000: +1 Stamina Stat per every +1 progress (starting from 0 at 1001)
        if (weightedProgress > 1000.0) {
            // Progress past 1000 maps one-to-one onto StaminaStat, which this code only ever
            // raises: progress 1250.4 gives 250. At 2000 progress it reaches 1000, which
            // getMaxHungerFromStamina turns into a max hunger of 220.
            double stamProgress = (weightedProgress - 1000.0) / 1000.0;
            int newStamina = (int) Math.floor(stamProgress * 1000.0);
            if (newStamina > staminaStat) {
                staminaStat = Math.min(newStamina, 1000);
                vars.setData("StaminaStat", Integer.class.getName(), staminaStat);
            }
        }

        // Apply weight penalty like your boots system
        double effectiveSpeed = rawBaseSpeed;
        // Boots cost 0.005 speed per weight point, with a floor of 0.02. Weight 5 with progress
        // 500 gives 0.169 - 0.025 = 0.144, before PlayerSpeedCalculator.calculate is applied.
        if (wearingBoots && weight > 0) {
            double weightPenalty = 0.005 * weight;
            effectiveSpeed -= weightPenalty;
            if (effectiveSpeed < 0.02) effectiveSpeed = 0.02;
        }

        // ---------- Global Multipliers (Punch Effect / Black Acid / Ghost / etc) ----------
        double finalSpeed = PlayerSpeedCalculator.calculate(player, effectiveSpeed);

        // ---------- Apply vanilla movement speed attribute ----------
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        // The base value is recomputed and written on every tick, so any other change to it is
        // replaced on the next tick. The write is skipped when the difference is under 1.0E-6.
        if (speedAttr != null) {
            double currentBase = speedAttr.m_22115_();
            if (Math.abs(currentBase - finalSpeed) > 1.0E-6) {
                speedAttr.m_22100_(finalSpeed);
            }
        }
    }

    /**
     * Butterfly flight on the server. Jump state comes from AkimichiButterflyJumpHeld in
     * persistent data and is compared with last tick's value to detect a tap. Several player
     * states end the tick early without touching the tags.
     */
    private static void tickAkimichiButterflyFlight(Player player, Player_Capability.PlayerVariables vars) {
        if (player == null || vars == null) return;
        if (player.m_9236_().f_46443_) return;

        boolean active = Boolean.TRUE.equals(vars.getData(BUTTERFLY_ACTIVE, Boolean.class.getName()));
        boolean closing = Boolean.TRUE.equals(vars.getData(BUTTERFLY_CLOSING, Boolean.class.getName()));

        CompoundTag tag = player.getPersistentData();

        if (!active || closing) {
            tag.m_128379_(BUTTERFLY_LAST_JUMPING, false);
            tag.m_128379_("AkimichiButterflyJumpHeld", false);
            tag.m_128405_(BUTTERFLY_FLAP_COOLDOWN, 0);
            return;
        }

        if (player.m_5833_()) return;
        if (player.m_20159_()) return;
        if (player.m_20072_() || player.m_20077_()) return;
        if (player.m_21255_()) return;

        // The cooldown value read before the decrement is what gates a flap. After a flap sets 7,
        // the next flap becomes possible 8 ticks later, and only on a fresh tap.
        int cooldown = tag.m_128451_(BUTTERFLY_FLAP_COOLDOWN);
        if (cooldown > 0) tag.m_128405_(BUTTERFLY_FLAP_COOLDOWN, cooldown - 1);

        boolean jumpingNow = tag.m_128471_("AkimichiButterflyJumpHeld");
        boolean jumpingLastTick = tag.m_128471_(BUTTERFLY_LAST_JUMPING);
        boolean tappedJump = jumpingNow && !jumpingLastTick;
        tag.m_128379_(BUTTERFLY_LAST_JUMPING, jumpingNow);

        // On the ground the wings show idle and no chakra is spent.
        if (player.m_20096_()) {
            setButterflyWingAnim(player, vars, "idle");
            return;
        }

        // Flap: costs 2 chakra and gives a small controlled boost.
        if (tappedJump && cooldown <= 0) {
            // A flap with fewer than 2 chakra returns without any change to motion or animation.
            int chakra = getPlayerInt(vars, "Chakra");
            if (chakra < BUTTERFLY_FLAP_COST) return;

            vars.setData("Chakra", Integer.class.getName(), chakra - BUTTERFLY_FLAP_COST);
            vars.sync(player);

            Vec3 motion = player.m_20184_();
            Vec3 look = player.m_20154_();

            double upward = 0.50D;
            double forward = 0.60D;
            double maxHorizontal = 1.80D;

            double newX = motion.f_82479_ + look.f_82479_ * forward;
            double newZ = motion.f_82481_ + look.f_82481_ * forward;

            double horizontal = Math.sqrt(newX * newX + newZ * newZ);
            if (horizontal > maxHorizontal) {
                double scale = maxHorizontal / horizontal;
                newX *= scale;
                newZ *= scale;
            }

            // Vertical speed becomes at least 0.5, and the look direction adds 0.6 horizontally,
            // capped at 1.8. The motion packet keeps the client's velocity in step with this
            // change made on the server.
            player.m_20334_(newX, Math.max(motion.f_82480_, upward), newZ);
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
            player.f_19864_ = true;

            if (player instanceof ServerPlayer sp) {
                sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(sp));
            }

            tag.m_128405_(BUTTERFLY_FLAP_COOLDOWN, BUTTERFLY_FLAP_COOLDOWN_TICKS);
            setButterflyWingAnim(player, vars, "fly");

            if (player.m_9236_() instanceof ServerLevel server) {
                server.m_5594_(null, player.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 0.35F, 1.55F);
                server.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 10, 0.6D, 0.35D, 0.6D, 0.025D);
            }
            return;
        }

        // Glide: while holding jump, costs 1 chakra every 10 ticks and preserves controlled descent.
        if (jumpingNow) {
            int chakra = getPlayerInt(vars, "Chakra");

            // Chakra is charged only on ticks of the player's count that divide by 10. On other
            // ticks the glide continues even at 0 chakra; with too little chakra on a charging
            // tick, only that tick's glide is skipped.
            if (player.f_19797_ % 10 == 0) {
                if (chakra < BUTTERFLY_GLIDE_COST) {
                    setButterflyWingAnim(player, vars, "idle");
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - BUTTERFLY_GLIDE_COST);
                vars.sync(player);
            }

            Vec3 motion = player.m_20184_();
            Vec3 look = player.m_20154_();

            // Falling speed is held to at most 0.10 per tick, and the look direction adds 0.075
            // per tick, capped at 1.25 horizontally.
            double glideFall = Math.max(motion.f_82480_, -0.10D);
            double forward = 0.075D;
            double maxHorizontal = 1.25D;

            double newX = motion.f_82479_ + look.f_82479_ * forward;
            double newZ = motion.f_82481_ + look.f_82481_ * forward;

            double horizontal = Math.sqrt(newX * newX + newZ * newZ);
            if (horizontal > maxHorizontal) {
                double scale = maxHorizontal / horizontal;
                newX *= scale;
                newZ *= scale;
            }

            player.m_20334_(newX, glideFall, newZ);
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
            player.f_19864_ = true;

            if (player instanceof ServerPlayer sp) {
                sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(sp));
            }

            setButterflyWingAnim(player, vars, "fly");
            return;
        }

        setButterflyWingAnim(player, vars, "idle");
    }

    /**
     * Missing or non-integer values read as 0.
     */
    private static int getPlayerInt(Player_Capability.PlayerVariables vars, String key) {
        Object obj = vars.getData(key, Integer.class.getName());
        return obj instanceof Integer i ? i : 0;
    }

    /**
     * Syncs only when the animation string changes, so holding one state sends no sync on each
     * tick.
     */
    private static void setButterflyWingAnim(Player player, Player_Capability.PlayerVariables vars, String anim) {
        Object obj = vars.getData(BUTTERFLY_WING_ANIM, String.class.getName());
        String current = obj instanceof String s ? s : "";
        if (anim.equals(current)) return;
        vars.setData(BUTTERFLY_WING_ANIM, String.class.getName(), anim);
        vars.sync(player);
    }


    /**
     * Login bookkeeping on the server, ending in a single sync. A LastSubTime stored as an Integer
     * is widened to a long, and any other non-Long value becomes 0. The daily reset compares the
     * server's local date string with LastActivityReset; a different or missing value clears
     * ActivityXP and RewardsClaimed.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        var player = event.getEntity();
        var playerVariables = CapabilityUtils.getPlayerVariables(player);


        Object lastSubObj = playerVariables.getData("LastSubTime", Long.class.getName());
        if (lastSubObj instanceof Integer i) {
            playerVariables.setData("LastSubTime", Long.class.getName(), (long) i);
        } else if (!(lastSubObj instanceof Long)) {
            playerVariables.setData("LastSubTime", Long.class.getName(), 0L);
        }

        String lastReset = (String) playerVariables.getData("LastActivityReset", String.class.getName());

        String today = LocalDate.now().toString();
        if (!today.equals(lastReset)) {
            playerVariables.setData("ActivityXP", Integer.class.getName(), 0);
            playerVariables.setData("RewardsClaimed", String.class.getName(), "");
            playerVariables.setData("LastActivityReset", String.class.getName(), today);
        }

        boolean firstJoin = Boolean.TRUE.equals(playerVariables.getData("FirstJoin", Boolean.class.getName()));

        int currentVillage = ((Number) playerVariables.getData("Village", Integer.class.getName())).intValue();
        int currentClan = ((Number) playerVariables.getData("Clan", Integer.class.getName())).intValue();
        boolean proficiencyChosen = Boolean.TRUE.equals(playerVariables.getData("Proficiency_Chosen", Boolean.class.getName()));
        String currentNatures = String.valueOf(playerVariables.getData("Nature_Proficiencies", String.class.getName()));
        // A character counts as already set up if any one of four signs is present. A FirstJoin
        // flag on such a character is only cleared, with no data reset and no items given.
        boolean characterAlreadyRolled = proficiencyChosen
                || currentVillage != Village.Enum.NONE.getID()
                || currentClan != Clan.Enum.NONE.getID()
                || !currentNatures.isBlank();

        if (firstJoin) {
            playerVariables.setData("FirstJoin", Boolean.class.getName(), false);

            if (!characterAlreadyRolled) {
                playerVariables.setData("Village", Integer.class.getName(), Village.Enum.NONE.getID());
                playerVariables.setData("Clan", Integer.class.getName(), Clan.Enum.NONE.getID());
                playerVariables.setData("Hair_Type_1_Color", Integer.class.getName(), 0xFF010101);
                playerVariables.setData("Affiliation", Integer.class.getName(), Affiliation.Enum.NONE.getID());
                playerVariables.setData("Nature_Proficiencies", String.class.getName(), "");
                playerVariables.setData("KG", String.class.getName(), "");
                playerVariables.setData("Has_Left_Eye", Boolean.class.getName(), true);
                playerVariables.setData("Has_Right_Eye", Boolean.class.getName(), true);
                ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.STARTER_ITEM.get()));
                ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.NINJA_GUIDE.get()));
                ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.SCISSORS.get()));

            }
        }

        playerVariables.sync(player);
    }

    /**
     * Ends the downed state: the timer goes back to -1, the downer tags are cleared, health is set
     * to half of max (10 of 20), effects are cleared, and one sync follows.
     */
    public static void revivePlayer(ServerPlayer player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // 1. Reset downed state
        vars.setData("Downed", Boolean.class.getName(), false);
        vars.setData("Downed_Timer", Integer.class.getName(), -1);

        clearDowner(player);

        // 2. Restore health (50%)
        player.m_21153_(player.m_21233_() / 2f);
        player.m_21219_();
        player.m_5661_(Component.m_237113_("§aYou have been revived!"), true);
        vars.sync(player);
    }


    /**
     * Server only. A player who is not yet downed is kept at 1 HP and downed instead of dying, the
     * killer is recorded for a later bleedout, and the handler returns before any kill reward. A
     * player who dies while downed has downed and Jin state cleared and the death goes ahead, so
     * rewards come only from that second death.
     */
    @SubscribeEvent
    public static void onDeathEvent(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity killed = event.getEntity();

        // === Downed system ===
        if (killed instanceof ServerPlayer player) {
            var vars = CapabilityUtils.getPlayerVariables(player);

            boolean isDown = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));

            if (!isDown) {
                // First time reaching 0 HP => cancel death and enter Downed
                event.setCanceled(true);
                recordDowner(player, event.getSource());

                vars.setData("Downed", Boolean.class.getName(), true);
                vars.setData("Downed_Timer", Integer.class.getName(), 0);

                // keep them alive at 1 HP, extinguish and clear effects
                player.m_21153_(1.0f);
                player.m_20095_();
                player.m_21219_();

                // stop sprinting (feels “downed”)
                player.m_6858_(false);

                // slow initial momentum
                Vec3 m = player.m_20184_();
                // Horizontal momentum is cut to 35% once here; onPlayerTick then keeps multiplying
                // it by 0.85 on each downed tick.
                player.m_20334_(m.f_82479_ * 0.35, m.f_82480_, m.f_82481_ * 0.35);

                vars.sync(player);
                return; // stop here so we don't run kills/xp/stats while dying for real
            }

            // If they die WHILE downed, clear downed state and immediately allow full death to proceed
            vars.setData("Downed", Boolean.class.getName(), false);
            vars.setData("Downed_Timer", Integer.class.getName(), -1);
            clearDowner(player);

            // --- Jin cleanup on REAL death ---
            vars.setData("JinActive", Boolean.class.getName(), false);
            vars.setData("JinChakraMode_Active", Boolean.class.getName(), false);
            vars.setData("JinChakraMode_Type", Integer.class.getName(), -1);
            vars.setData("JinRageTimeLeft", Integer.class.getName(), -1);
            vars.setData("JinAppliedStage", Integer.class.getName(), -1);
            vars.setData("JinRage", Integer.class.getName(), 0);
            vars.setData("JinRageStage", Integer.class.getName(), 0);
            vars.setData("JinAuraCD", Integer.class.getName(), 0);
            vars.setData("JinHealCD", Integer.class.getName(), 0);

            // Remove attribute buffs now
            PlayerTickHandler.removeJinBuffs(player);

            vars.sync(player);

            // No return here, so the killer rewards below still run
        }


        // === KILLER REWARDS ===
        Entity source = event.getSource().m_7639_();
        ServerPlayer rewardReceiver = null;

        // Rewards go to a player killer, or to the ServerPlayer owner of a tamed animal that made
        // the kill; any other source gets nothing.
        if (source instanceof ServerPlayer playerKiller) {
            rewardReceiver = playerKiller;
        } else if (source instanceof TamableAnimal tamed && tamed.m_269323_() instanceof ServerPlayer owner) {
            rewardReceiver = owner;
        }

        if (rewardReceiver == null) return;

        var vars = CapabilityUtils.getPlayerVariables(rewardReceiver);

        // === PVP Kill Reward ===
        if (killed instanceof Player killedPlayer && rewardReceiver != killedPlayer) {
            // Kills of other players (not oneself) and kills of a NinjaEntity both add one Kill
            // and try a Sharingan upgrade, but give no XP.
            int kills = (int) vars.getData("Kills", Integer.class.getName());
            vars.setData("Kills", Integer.class.getName(), kills + 1);
            DojutsuUtils.tryUpgradeSharinganProgress(rewardReceiver, vars);
            return; // No XP reward for PvP
        }

        // === Ninja Kill Reward ===
        if (killed instanceof NinjaEntity) {
            int kills = (int) vars.getData("Kills", Integer.class.getName());
            vars.setData("Kills", Integer.class.getName(), kills + 1);
            DojutsuUtils.tryUpgradeSharinganProgress(rewardReceiver, vars);
            return;
        }


        if (killed instanceof NinjaEntity) {
            return;
        }

        // Skip if it's a tamed or passive animal you don't want to reward
        if (isExcludedPassive(killed)) return;

        // === General Mob XP ===
        int reward = 0;
        // Monsters give 1 to 3 ninja XP, since nextInt's upper bound of 4 is exclusive. Creatures
        // give 1 with a 25% chance, and other categories give none.
        RandomSource random = rewardReceiver.m_217043_();

        if (killed.m_6095_().m_20674_() == MobCategory.MONSTER) {
            reward = new Random().nextInt(1, 4); // 1 to 3 for monsters
        } else if (killed.m_6095_().m_20674_() == MobCategory.CREATURE && random.m_188501_() < 0.25f) {
            reward = 1; // 25% chance for animals
        }

        if (reward > 0) {
            CapabilityUtils.handleNinjaXpGain(rewardReceiver, reward);
        }
    }

    /**
     * Lower-cased substring match on the entity type's string form, so any type whose text
     * contains cat, wolf, bee or villager is excluded.
     */
    private static boolean isExcludedPassive(LivingEntity entity) {
        String type = entity.m_6095_().toString().toLowerCase();
        return type.contains("cat") || type.contains("wolf") || type.contains("bee") || type.contains("villager");
    }


}
