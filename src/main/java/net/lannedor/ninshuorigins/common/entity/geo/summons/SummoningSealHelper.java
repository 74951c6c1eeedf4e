/*
 * Stores summoning seals in a scroll item's NBT and turns a selected seal into a delayed spawn
 * paid for in chakra. tryAddSeal and upsertThreeGiantSnakesSeal write seals as compound entries in
 * a list capped at five. A separate selected index is kept in range by getSelectedSealIndex,
 * setSelectedSealIndex and cycleSelectedSeal. trySummonFromScroll checks the chosen seal, deducts
 * chakra at once, starts an effect and queues a PendingSummon. onServerTick counts that entry down
 * and spawns the entity, calling refundChakra on each path that does not spawn. The pending queue
 * and the set of players with a summon in flight are static state shared by the summon entry
 * points and the tick, logout and server-stopping handlers.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Registered on the Forge event bus so the static tick, logout and server-stopping handlers below
 * receive events for the whole server.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SummoningSealHelper {

    /**
     * NBT key of the scroll's list of seal compounds. Every reader fetches it as a list of
     * compound tags (type 10), which gives an empty list when the key is absent.
     */
    public static final String SEALS_TAG = "SummoningSeals";
    /**
     * NBT key of the selected seal's index into that list. getSelectedSealIndex and
     * setSelectedSealIndex clamp it to the list bounds instead of trusting the stored value.
     */
    public static final String SELECTED_SEAL_TAG = "SelectedSummoningSeal";
    /**
     * Upper bound on seals per scroll, checked before a new entry is appended. Replacing an
     * existing entry in upsertThreeGiantSnakesSeal is allowed even when the scroll is full.
     */
    public static final int MAX_SEALS = 5;
    /**
     * Fixed chakra price for the Three Giant Snakes, which takes priority over any per-entity cost
     * in getAuthoritativeSummonCost.
     */
    public static final int THREE_GIANT_SNAKES_SUMMON_COST = 100;
    /**
     * Number of server ticks between paying for a summon and the entity appearing. onServerTick
     * decrements the countdown once per tick end.
     */
    private static final int SUMMON_DELAY_TICKS = 40;

    /**
     * Effect ids chosen by getSummoningFxForSize from the summon's hitbox, ordered small, medium,
     * large.
     */
    private static final ResourceLocation SUMMON_PHOTON_SMALL = new ResourceLocation("photon:summoning_small");
    private static final ResourceLocation SUMMON_PHOTON_MEDIUM = new ResourceLocation("photon:summoning");
    private static final ResourceLocation SUMMON_PHOTON_LARGE = new ResourceLocation("photon:summoning_large");

    /**
     * Summons that are paid for but not yet spawned. onServerTick removes entries once they are
     * due, while logout and server stop drain them with refunds.
     */
    private static final List<PendingSummon> PENDING_SUMMONS = new ArrayList<>();
    /**
     * UUIDs of players with an entry in PENDING_SUMMONS, used to refuse a second summon until the
     * first resolves. Every path that drops a pending entry also drops the UUID.
     */
    private static final Set<UUID> PLAYERS_SUMMONING = new HashSet<>();

    /**
     * Reads an integer variable and returns 0 when the stored value is missing or not a number, so
     * chakra checks treat absent data as zero.
     */
    private static int getIntData(Player_Capability.PlayerVariables vars, String id) {
        Object value = vars.getData(id, Integer.class.getName());

        if (value instanceof Number n) {
            return n.intValue();
        }

        return 0;
    }

    /**
     * Reads a string variable, falling back to an empty string for anything that is not a String.
     */
    private static String getStringData(Player_Capability.PlayerVariables vars, String id) {
        Object value = vars.getData(id, String.class.getName());

        return value instanceof String s ? s : "";
    }

    /**
     * Seals a living summon into the scroll. Returns true when the seal was added or was already
     * present, and false when the call is rejected.
     */
    public static boolean tryAddSeal(Player player, ItemStack scrollStack, LivingEntity summon, String family) {
        // Client-side calls are rejected, so the tag is only changed on the server.
        if (player == null || player.m_9236_().f_46443_) {
            return false;
        }

        if (scrollStack.m_41619_() || !(scrollStack.m_41720_() instanceof SummoningScrollItem)) {
            return false;
        }

        if (!isSupportedSummon(summon)) {
            return false;
        }

        // Gets or creates the stack's tag. The seal list is read as compound entries and is empty
        // if none exist yet.
        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(summon.m_6095_());

        if (entityId == null) {
            player.m_5661_(
                    Component.m_237113_("This summon cannot be saved to the scroll.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return false;
        }

        String entityIdString = entityId.toString();

        // Duplicates are detected by entity type id alone, so two entities of the same type share
        // one seal. A duplicate reports success without changing anything.
        for (int i = 0; i < seals.size(); i++) {
            CompoundTag existing = seals.m_128728_(i);

            if (existing.m_128461_("EntityId").equals(entityIdString)) {
                player.m_5661_(
                        Component.m_237113_("This summon is already sealed in the scroll.")
                                .m_130940_(ChatFormatting.YELLOW),
                        true
                );
                return true;
            }
        }

        // The capacity check comes after the duplicate check, so re-sealing an existing type on a
        // full scroll still gives the already-sealed message.
        if (seals.size() >= MAX_SEALS) {
            player.m_5661_(
                    Component.m_237113_("This scroll already has " + MAX_SEALS + " summoning seals.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return false;
        }

        // The cost shown to the player is computed the same way createAuthoritativeSeal stores it
        // in the seal.
        int cost = getAuthoritativeSummonCost(summon);
        String summonName = summon.m_5446_().getString();
        CompoundTag seal = createAuthoritativeSeal(summon, family);

        seals.add(seal);
        // Putting the list back is needed when the read created a fresh, detached list because the
        // key was absent.
        tag.m_128365_(SEALS_TAG, seals);

        // The first seal added to a scroll becomes the selected one; an existing selection is left
        // as is.
        if (!tag.m_128441_(SELECTED_SEAL_TAG)) {
            tag.m_128405_(SELECTED_SEAL_TAG, 0);
        }

        player.m_5661_(
                Component.m_237113_("Added " + summonName + " to the Summoning Scroll. Chakra Cost: " + cost)
                        .m_130940_(ChatFormatting.GOLD),
                true
        );

        return true;
    }

    /**
     * Outcome of upsertThreeGiantSnakesSeal: ADDED or UPDATED wrote the seal; FULL and FAILED left
     * the scroll unchanged.
     */
    public enum SealWriteResult {
        ADDED, UPDATED, FULL, FAILED;

        public boolean succeeded() {
            return this == ADDED || this == UPDATED;
        }
    }

    /**
     * Writes the Three Giant Snakes seal onto the scroll, replacing an existing one in place.
     * Sends no messages; the caller reports the result.
     */
    public static SealWriteResult upsertThreeGiantSnakesSeal(ServerPlayer player, ItemStack scrollStack) {
        // Any invalid player or stack yields FAILED without touching the stack.
        if (player == null || scrollStack.m_41619_() || !(scrollStack.m_41720_() instanceof SummoningScrollItem)) {
            return SealWriteResult.FAILED;
        }

        // Creates an unspawned Three Giant Snakes entity in the player's level only to read its
        // id, name, size and health for the seal.
        Entity preview = ModEntities.THREE_GIANT_SNAKES.get().m_20615_(player.m_284548_());

        if (!(preview instanceof ThreeGiantSnakesEntity snakes)) {
            return SealWriteResult.FAILED;
        }

        // The family is forced to snake here rather than inferred from the id.
        CompoundTag seal = createAuthoritativeSeal(snakes, "snake");
        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);

        // Matching by entity id replaces the old seal at the same index, so the selected index
        // still points at it and the capacity limit does not apply.
        for (int i = 0; i < seals.size(); i++) {
            if (seals.m_128728_(i).m_128461_("EntityId").equals(seal.m_128461_("EntityId"))) {
                seals.set(i, seal);
                tag.m_128365_(SEALS_TAG, seals);
                return SealWriteResult.UPDATED;
            }
        }

        if (seals.size() >= MAX_SEALS) {
            return SealWriteResult.FULL;
        }

        seals.add(seal);
        tag.m_128365_(SEALS_TAG, seals);

        if (!tag.m_128441_(SELECTED_SEAL_TAG)) {
            tag.m_128405_(SELECTED_SEAL_TAG, 0);
        }

        return SealWriteResult.ADDED;
    }

    /**
     * Builds the seal compound from the given entity as it is now: family, entity type id, display
     * name, cost, hitbox width and height, and max health.
     */
    private static CompoundTag createAuthoritativeSeal(LivingEntity summon, String family) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(summon.m_6095_());
        CompoundTag seal = new CompoundTag();

        // A null or blank family falls back to the guess from the registry id in
        // getFamilyFromEntity.
        seal.m_128359_(
                "Family",
                family != null && !family.isBlank() ? family : getFamilyFromEntity(summon)
        );

        // An unregistered type is stored with an empty id string rather than null.
        seal.m_128359_(
                "EntityId",
                entityId == null ? "" : entityId.toString()
        );

        seal.m_128359_("Name", summon.m_5446_().getString());
        seal.m_128405_("Cost", getAuthoritativeSummonCost(summon));
        seal.m_128350_("Width", summon.m_20205_());
        seal.m_128350_("Height", summon.m_20206_());
        seal.m_128350_("MaxHealth", summon.m_21233_());

        return seal;
    }

    /**
     * Cost is chosen in priority order: the fixed Three Giant Snakes price, then the entity's own
     * declared seal cost, then the stat-based formula in calculateSummonCost.
     */
    private static int getAuthoritativeSummonCost(LivingEntity summon) {
        if (summon instanceof ThreeGiantSnakesEntity) {
            return THREE_GIANT_SNAKES_SUMMON_COST;
        }

        if (summon instanceof SummonableEntity summonable) {
            return summonable.getSummoningSealCost();
        }

        return calculateSummonCost(summon);
    }

    /**
     * Only summonable entities and the Three Giant Snakes may be sealed or summoned. Both adding
     * and spawning check this again.
     */
    private static boolean isSupportedSummon(LivingEntity summon) {
        return summon instanceof SummonableEntity
                || summon instanceof ThreeGiantSnakesEntity;
    }

    /**
     * Entry point for using a scroll: validates the stack, reports empty scrolls and summons from
     * the currently selected seal.
     */
    public static boolean trySummonFromScrollItem(
            ServerPlayer player,
            ServerLevel level,
            Vec3 entitySummonPos,
            ItemStack scrollStack
    ) {
        if (player == null || level == null) {
            return false;
        }

        if (scrollStack.m_41619_() || !(scrollStack.m_41720_() instanceof SummoningScrollItem)) {
            return false;
        }

        // A stack without any tag cannot hold seals, so this is reported before reading the list,
        // which would otherwise create a tag.
        if (!scrollStack.m_41782_()) {
            player.m_5661_(
                    Component.m_237113_("This Summoning Scroll has no seals yet."),
                    true
            );
            return false;
        }

        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);

        if (seals.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("This Summoning Scroll has no seals yet."),
                    true
            );
            return false;
        }

        // The stored selection is clamped to the list. A copy of the list is then passed on, so
        // the summon path cannot alter the scroll's own tag.
        int selectedIndex = getSelectedSealIndex(scrollStack);

        return trySummonFromScroll(
                player,
                level,
                entitySummonPos,
                seals.m_6426_(),
                selectedIndex
        );
    }

    /**
     * Convenience overload that summons from the first seal.
     */
    public static boolean trySummonFromScroll(
            ServerPlayer player,
            ServerLevel level,
            Vec3 entitySummonPos,
            ListTag seals
    ) {
        return trySummonFromScroll(player, level, entitySummonPos, seals, 0);
    }

    /**
     * Checks the player, the seal and the chakra, pays the cost immediately and queues the spawn.
     * Returns true only when a summon was queued.
     */
    public static boolean trySummonFromScroll(
            ServerPlayer player,
            ServerLevel level,
            Vec3 entitySummonPos,
            ListTag seals,
            int selectedIndex
    ) {
        if (player == null || level == null) return false;
        // The player must be in the level that was passed, because the pending summon records that
        // level's dimension and the anchor is found there.
        if (player.m_284548_() != level) return false;
        if (!player.m_6084_() || player.m_5833_()) return false;

        if (seals == null || seals.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("This Summoning Scroll has no seals yet."),
                    true
            );
            return false;
        }

        // One summon at a time per player: the UUID stays in the set until the pending entry is
        // resolved or dropped.
        if (PLAYERS_SUMMONING.contains(player.m_20148_())) {
            player.m_5661_(
                    Component.m_237113_("A summoning is already in progress.")
                            .m_130940_(ChatFormatting.YELLOW),
                    true
            );
            return false;
        }

        // Out-of-range indices are clamped. For example, index 9 with three seals summons the
        // third seal, and -1 summons the first.
        selectedIndex = Mth.m_14045_(selectedIndex, 0, seals.size() - 1);

        CompoundTag seal = seals.m_128728_(selectedIndex);
        String entityIdString = seal.m_128461_("EntityId");
        // A malformed id string parses to null and is reported as a broken seal. A well-formed id
        // with no registered type is reported separately below.
        ResourceLocation entityId = ResourceLocation.m_135820_(entityIdString);

        if (entityId == null) {
            player.m_5661_(
                    Component.m_237113_("This summoning seal is broken."),
                    true
            );
            return false;
        }

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(entityId);

        if (type == null) {
            player.m_5661_(
                    Component.m_237113_("Could not find summon: " + entityIdString),
                    true
            );
            return false;
        }

        // A throwaway instance of the stored type supplies the name, family, cost and hitbox, so
        // these come from the current type rather than from values saved in the seal.
        Entity previewEntity = type.m_20615_(level);

        if (!(previewEntity instanceof LivingEntity previewLiving)) {
            player.m_5661_(
                    Component.m_237113_("This seal cannot summon that entity."),
                    true
            );
            return false;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (vars == null) {
            player.m_5661_(
                    Component.m_237113_("Your shinobi data could not be found."),
                    true
            );
            return false;
        }

        if (!isSupportedSummon(previewLiving)) {
            player.m_5661_(
                    Component.m_237113_("This seal is not authorized for summoning.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return false;
        }

        String summonName = previewLiving.m_5446_().getString();
        String family = getFamilyFromEntity(previewLiving);
        // The cost is recomputed here; the seal's stored Cost is only read for display when
        // cycling seals.
        int cost = getAuthoritativeSummonCost(previewLiving);
        ResourceLocation summonFx = getSummoningFxForSize(
                previewLiving.m_20205_(),
                previewLiving.m_20206_()
        );
        int current = getIntData(vars, "Chakra");

        // Example: with 80 chakra and a cost of 100, the summon is refused and nothing is
        // deducted.
        if (current < cost) {
            player.m_5661_(
                    Component.m_237113_("Not enough Chakra. Need " + cost + " Chakra."),
                    true
            );
            return false;
        }

        // The anchor is fixed now, at the player's ground level. It is reused for both the effect
        // and the later spawn, even if the player moves.
        Vec3 summonAnchor = findPlayerSummonAnchor(level, player);

        // Chakra is taken and synced before queuing. Every later failure in onServerTick hands it
        // back through refundChakra.
        vars.setData("Chakra", Integer.class.getName(), current - cost);
        vars.sync(player);

        PLAYERS_SUMMONING.add(player.m_20148_());
        PENDING_SUMMONS.add(new PendingSummon(
                level.m_46472_(),
                player.m_20148_(),
                entityId,
                summonName,
                family,
                summonAnchor,
                player.m_146908_(),
                cost,
                SUMMON_DELAY_TICKS
        ));

        // The effect starts at queue time, so it plays during the delay before the entity appears.
        spawnSummoningFx(level, summonFx, summonAnchor, Direction.UP);

        player.m_5661_(
                Component.m_237113_("Summoning " + summonName + "...")
                        .m_130940_(ChatFormatting.GOLD),
                true
        );

        return true;
    }

    /**
     * Stat-based fallback cost: 25, plus 0.35 per max health point, 10 per attack damage point and
     * 22 per unit of hitbox width times height, truncated and clamped to 25..500. Example: health
     * 20, attack 3 and a 0.6 by 1.8 hitbox give 25 + 7 + 30 + 23.76 = 85.76, so the cost is 85.
     */
    public static int calculateSummonCost(LivingEntity entity) {
        if (entity == null) {
            return 25;
        }

        double maxHealth = entity.m_21233_();

        double attackDamage = 0.0D;

        // Entities without an attack damage attribute count as dealing 0 damage instead of failing
        // the lookup.
        if (entity.m_21051_(Attributes.f_22281_) != null) {
            attackDamage = entity.m_21133_(Attributes.f_22281_);
        }

        double size = entity.m_20205_() * entity.m_20206_();

        int cost = (int) (
                25D
                        + maxHealth * 0.35D
                        + attackDamage * 10D
                        + size * 22D
        );

        return Mth.m_14045_(cost, 25, 500);
    }

    /**
     * Guesses a family by substring matching on the lowercased full registry id. Frog words are
     * checked first, then snake, then slug; an unregistered type or no match gives other.
     */
    public static String getFamilyFromEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());

        if (key == null) {
            return "other";
        }

        String id = key.toString().toLowerCase();

        // Order matters: an id containing both toad and snake is classed as frog.
        if (id.contains("frog") || id.contains("gama") || id.contains("toad")) {
            return "frog";
        }

        if (id.contains("snake") || id.contains("manda")) {
            return "snake";
        }

        if (id.contains("slug") || id.contains("katsuya")) {
            return "slug";
        }

        return "other";
    }

    /**
     * Returns the stored selection clamped to the seal list, or 0 for an empty stack, a missing
     * tag or an empty list. A missing index key reads as 0. Example: a stored 7 with three seals
     * returns 2.
     */
    public static int getSelectedSealIndex(ItemStack scrollStack) {
        if (scrollStack.m_41619_() || !scrollStack.m_41782_()) {
            return 0;
        }

        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);

        if (seals.isEmpty()) {
            return 0;
        }

        return Mth.m_14045_(tag.m_128451_(SELECTED_SEAL_TAG), 0, seals.size() - 1);
    }

    /**
     * Stores the index clamped to the current seal list, and resets it to 0 when the scroll has no
     * seals.
     */
    public static void setSelectedSealIndex(ItemStack scrollStack, int index) {
        if (scrollStack.m_41619_()) {
            return;
        }

        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);

        if (seals.isEmpty()) {
            tag.m_128405_(SELECTED_SEAL_TAG, 0);
            return;
        }

        tag.m_128405_(SELECTED_SEAL_TAG, Mth.m_14045_(index, 0, seals.size() - 1));
    }

    /**
     * Advances the selection by one, wrapping to the first seal, then shows the player the new
     * seal's stored name and cost. Example: with three seals and 2 selected, the index becomes 3,
     * which wraps to 0.
     */
    public static void cycleSelectedSeal(ItemStack scrollStack, Player player) {
        if (scrollStack.m_41619_()) {
            return;
        }

        CompoundTag tag = scrollStack.m_41784_();
        ListTag seals = tag.m_128437_(SEALS_TAG, 10);

        if (seals.isEmpty()) {
            if (player != null) {
                player.m_5661_(
                        Component.m_237113_("This Summoning Scroll has no seals yet."),
                        true
                );
            }

            return;
        }

        int selected = tag.m_128451_(SELECTED_SEAL_TAG);
        selected++;

        if (selected >= seals.size()) {
            selected = 0;
        }

        tag.m_128405_(SELECTED_SEAL_TAG, selected);

        if (player != null) {
            CompoundTag selectedSeal = seals.m_128728_(selected);

            player.m_5661_(
                    Component.m_237113_("Selected Summon: " +
                                    selectedSeal.m_128461_("Name") +
                                    " - Cost: " +
                                    selectedSeal.m_128451_("Cost"))
                            .m_130940_(ChatFormatting.GOLD),
                    true
            );
        }
    }

    // Searches outward from the wanted position for a free spot, also trying one block higher.
    private static Vec3 findSafeSummonPos(ServerLevel level, Vec3 wanted, LivingEntity e) {
        // A null target falls back to the world origin.
        if (wanted == null) wanted = Vec3.f_82478_;

        // Squares grow from radius 0 to 4 around the target at its own height. If nothing in that
        // 9 by 9 area is free at either height, the original target is returned even though it
        // collides.
        for (int radius = 0; radius <= 4; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    Vec3 pos = wanted.m_82520_(x, 0.0D, z);

                    // The entity itself is moved to each candidate because its bounding box
                    // follows its position. The caller repositions it afterwards with the final
                    // rotation.
                    e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, e.m_146908_(), e.m_146909_());

                    AABB box = e.m_20191_();

                    boolean emptySpace = level.m_45756_(e, box);

                    if (emptySpace) {
                        return pos;
                    }

                    Vec3 up = pos.m_82520_(0.0D, 1.0D, 0.0D);

                    e.m_7678_(up.f_82479_, up.f_82480_, up.f_82481_, e.m_146908_(), e.m_146909_());

                    if (level.m_45756_(e, e.m_20191_())) {
                        return up;
                    }
                }
            }
        }

        return wanted;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, at its end, so each pending summon loses exactly one tick per
        // server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (PENDING_SUMMONS.isEmpty()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        // The explicit iterator lets due entries be removed during the loop.
        Iterator<PendingSummon> iterator = PENDING_SUMMONS.iterator();

        while (iterator.hasNext()) {
            PendingSummon pending = iterator.next();
            // With the 40-tick delay, an entry becomes due on the 40th tick after queuing.
            pending.ticksRemaining--;

            if (pending.ticksRemaining > 0) {
                continue;
            }

            // The entry and the player's in-progress flag are cleared before any checks. Every
            // outcome below, spawn or refund, therefore ends this summon and frees the player to
            // summon again.
            iterator.remove();
            PLAYERS_SUMMONING.remove(pending.playerUUID);

            ServerPlayer player = server.m_6846_().m_11259_(pending.playerUUID);
            ServerLevel level = server.m_129880_(pending.dimension);

            // A missing dimension triggers a synced refund. The player may be null here, in which
            // case the refund does nothing.
            if (level == null) {
                refundChakra(player, pending.cost, true);
                continue;
            }

            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(pending.entityId);

            if (type == null) {
                refundChakra(player, pending.cost);
                continue;
            }

            // The summon is cancelled if the player went offline, died or changed dimension after
            // paying.
            if (player == null || !player.m_6084_() || player.m_284548_() != level) {
                refundChakra(player, pending.cost);

                if (player != null) {
                    player.m_5661_(
                            Component.m_237113_("The summoning was cancelled because you left its location.")
                                    .m_130940_(ChatFormatting.RED),
                            true
                    );
                }

                continue;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            if (vars == null) {
                refundChakra(player, pending.cost);
                continue;
            }

            // A fresh entity is created and checked again, because the registry entry could now
            // produce something that is not a supported living summon.
            Entity created = type.m_20615_(level);

            if (!(created instanceof LivingEntity livingEntity)) {
                refundChakra(player, pending.cost);
                continue;
            }

            if (!isSupportedSummon(livingEntity)) {
                refundChakra(player, pending.cost);
                continue;
            }

            // The spawn uses the searched position with the yaw recorded at queue time and a level
            // pitch.
            Vec3 safePos = findSafeSummonPos(level, pending.summonAnchor, livingEntity);

            livingEntity.m_7678_(
                    safePos.f_82479_,
                    safePos.f_82480_,
                    safePos.f_82481_,
                    pending.yRot,
                    0.0F
            );

            // Tamable summons are tamed by, and owned by, the summoner.
            if (livingEntity instanceof TamableAnimal tamable) {
                tamable.m_21828_(player);
                tamable.m_21816_(pending.playerUUID);
            }

            // Holds the previously active snake id so it can be written back if spawning fails. It
            // stays null for other summons, which is how the rollback below is skipped.
            String previousActiveSnakeUUID = null;

            // The new snake's id is recorded as active before the entity is added to the level.
            // getStringData turns a missing previous value into an empty string, which is what
            // gets restored on failure.
            if (livingEntity instanceof ThreeGiantSnakesEntity giantSnakes) {
                giantSnakes.setContractOwner(pending.playerUUID);

                previousActiveSnakeUUID =
                        getStringData(vars, "Three_Giant_Snakes_Active_UUID");

                vars.setData(
                        "Three_Giant_Snakes_Active_UUID",
                        String.class.getName(),
                        giantSnakes.m_20148_().toString()
                );

                vars.sync(player);
            }

            // Persistent data marks the entity as scroll-summoned and records the summoner, cost
            // and family for code that reads these keys.
            livingEntity.getPersistentData().m_128379_("SummonedFromScroll", true);
            livingEntity.getPersistentData().m_128362_("SummonedBy", pending.playerUUID);
            livingEntity.getPersistentData().m_128405_("SummoningSealCost", pending.cost);
            livingEntity.getPersistentData().m_128359_("SummoningSealFamily", pending.family);

            // If the level refuses the entity, the active snake id is restored, chakra is refunded
            // and the player is told.
            boolean spawned = level.m_7967_(livingEntity);

            if (!spawned) {
                if (previousActiveSnakeUUID != null) {
                    vars.setData(
                            "Three_Giant_Snakes_Active_UUID",
                            String.class.getName(),
                            previousActiveSnakeUUID
                    );

                    vars.sync(player);
                }

                refundChakra(player, pending.cost);

                if (player != null) {
                    player.m_5661_(
                            Component.m_237113_("The summon could not be spawned.")
                                    .m_130940_(ChatFormatting.RED),
                            true
                    );
                }

                continue;
            }

            // Only after a successful spawn are the player's other Three Giant Snakes removed,
            // keeping the new one.
            if (livingEntity instanceof ThreeGiantSnakesEntity) {
                dismissOtherThreeGiantSnakes(server, pending.playerUUID, livingEntity);
            }

            // The player is non-null here because the null case was handled earlier.
            player.m_5661_(
                    Component.m_237113_("Summoned " + pending.summonName +
                                    ". Chakra Cost: " +
                                    pending.cost)
                            .m_130940_(ChatFormatting.GOLD),
                    true
            );
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // On logout, every pending summon of that player is dropped and refunded without a sync,
        // since the player is leaving. The in-progress flag is then cleared.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID playerUUID = player.m_20148_();

        Iterator<PendingSummon> iterator = PENDING_SUMMONS.iterator();

        while (iterator.hasNext()) {
            PendingSummon pending = iterator.next();

            if (!pending.playerUUID.equals(playerUUID)) {
                continue;
            }

            refundChakra(player, pending.cost, false);
            iterator.remove();
        }

        PLAYERS_SUMMONING.remove(playerUUID);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // On shutdown, all pending summons are refunded to players still online, without a sync.
        // Both collections are then emptied so no queued state outlives the server.
        for (PendingSummon pending : PENDING_SUMMONS) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(pending.playerUUID);
            refundChakra(player, pending.cost, false);
        }

        PENDING_SUMMONS.clear();
        PLAYERS_SUMMONING.clear();
    }

    /**
     * Searches every loaded level for Three Giant Snakes contracted to the player, apart from
     * keepEntity, and discards them.
     */
    private static void dismissOtherThreeGiantSnakes(
            MinecraftServer server,
            UUID playerUUID,
            LivingEntity keepEntity
    ) {
        List<ThreeGiantSnakesEntity> toRemove = new ArrayList<>();

        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity == keepEntity) {
                    continue;
                }

                if (!(entity instanceof ThreeGiantSnakesEntity snakes)) {
                    continue;
                }

                if (snakes.getContractOwnerUUID().filter(playerUUID::equals).isPresent()) {
                    toRemove.add(snakes);
                }
            }
        }

        // Discarding happens after the scans, so no entity is removed from a level while its
        // entity list is being iterated.
        toRemove.forEach(Entity::m_146870_);
    }

    /**
     * Finds the ground under the player by casting from 0.75 above the feet to 8 below, against
     * block outlines and ignoring fluids. The anchor keeps the player's x and z and sits 0.01
     * above the hit; standing on a block top at y 64 gives 64.01.
     */
    private static Vec3 findPlayerSummonAnchor(ServerLevel level, ServerPlayer player) {
        Vec3 playerPos = player.m_20182_();

        Vec3 start = playerPos.m_82520_(0.0D, 0.75D, 0.0D);
        Vec3 end = playerPos.m_82492_(0.0D, 8.0D, 0.0D);

        BlockHitResult hit = level.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 hitPos = hit.m_82450_();

            return new Vec3(
                    player.m_20185_(),
                    hitPos.f_82480_ + 0.01D,
                    player.m_20189_()
            );
        }

        // With no block within 8 below, the anchor uses the floor of the player's y instead; for
        // example, y 70.6 gives 70.01.
        BlockPos feet = BlockPos.m_274446_(playerPos);

        return new Vec3(
                player.m_20185_(),
                feet.m_123342_() + 0.01D,
                player.m_20189_()
        );
    }

    /**
     * Effective size is the larger of the width and half the height. Up to 1.5 picks small, up to
     * 3.5 medium, and anything above that large. Example: width 2 and height 5 give 2.5, the
     * medium effect.
     */
    private static ResourceLocation getSummoningFxForSize(float width, float height) {
        float effectiveSize = Math.max(width, height * 0.5F);

        if (effectiveSize <= 1.5F) {
            return SUMMON_PHOTON_SMALL;
        }

        if (effectiveSize <= 3.5F) {
            return SUMMON_PHOTON_MEDIUM;
        }

        return SUMMON_PHOTON_LARGE;
    }

    private static void spawnSummoningFx(
            ServerLevel level,
            ResourceLocation photonId,
            Vec3 pos,
            Direction direction
    ) {
        // Sent to every client tracking the chunk that contains the position, so only nearby
        // players receive the effect.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() ->
                        level.m_46745_(BlockPos.m_274446_(pos))
                ),
                new S2CPlayPhotonFX(
                        photonId,
                        pos.f_82479_,
                        pos.f_82480_,
                        pos.f_82481_,
                        0.0F,
                        0.0F,
                        false,
                        direction.ordinal()
                )
        );
    }

    /**
     * Refunds with a client sync; used by the tick handler.
     */
    private static void refundChakra(ServerPlayer player, int amount) {
        refundChakra(player, amount, true);
    }

    /**
     * Adds the amount to the player's chakra. Does nothing for a null player, missing data or a
     * non-positive amount.
     */
    private static void refundChakra(ServerPlayer player, int amount, boolean sync) {
        if (player == null || amount <= 0) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (vars == null) {
            return;
        }

        int current = getIntData(vars, "Chakra");
        // The sum is computed as a long and clamped to 0..Integer.MAX_VALUE. For example,
        // 2147483600 plus 100 stays at 2147483647 instead of wrapping negative.
        long newValue = (long) current + amount;

        int finalValue = (int) Math.max(
                0L,
                Math.min(Integer.MAX_VALUE, newValue)
        );

        vars.setData(
                "Chakra",
                Integer.class.getName(),
                finalValue
        );

        // Callers skip the sync during logout and shutdown.
        if (sync) {
            vars.sync(player);
        }
    }

    /**
     * Snapshot of a paid summon: where and for whom to spawn it, what to spawn, the name and cost
     * for messages and refunds, and a countdown, which is the only field that changes.
     */
    private static final class PendingSummon {
        private final ResourceKey<Level> dimension;
        private final UUID playerUUID;
        private final ResourceLocation entityId;
        private final String summonName;
        private final String family;
        /**
         * The anchor and yaw are captured at queue time, so the player moving during the delay
         * changes neither where the summon appears nor which way it faces.
         */
        private final Vec3 summonAnchor;
        private final float yRot;
        private final int cost;
        private int ticksRemaining;

        private PendingSummon(
                ResourceKey<Level> dimension,
                UUID playerUUID,
                ResourceLocation entityId,
                String summonName,
                String family,
                Vec3 summonAnchor,
                float yRot,
                int cost,
                int ticksRemaining
        ) {
            this.dimension = dimension;
            this.playerUUID = playerUUID;
            this.entityId = entityId;
            this.summonName = summonName;
            this.family = family;
            this.summonAnchor = summonAnchor;
            this.yRot = yRot;
            this.cost = cost;
            this.ticksRemaining = ticksRemaining;
        }
    }
}
