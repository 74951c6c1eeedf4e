/*
 * Runs a three-stage DNA processing machine as a block entity with nine item slots, fuel-driven
 * energy and a progress counter. On each server tick, `tick` recomputes from the slot contents
 * which stage can run and mirrors it into the block's PHASE property. It then burns fuel into
 * energy when needed and spends one energy per tick of progress; when progress reaches maxProg,
 * finishStage turns inputs into outputs. Stage 3 extracts one selected entry (left eye, right eye,
 * release or clan) from an identified DNA bottle, with a success chance that grows with the
 * operator's Medical value. Slot changes and counters reach clients through the update tag, and an
 * open menu reads them through a ContainerData view.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.block.itemtesttube.ItemTestTube;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Sharingan;
import net.lannedor.ninshuorigins.common.gui.dna.DNAContainer;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class ItemTestTubeEntity extends BlockEntity implements GeoBlockEntity, Container, WorldlyContainer, MenuProvider {

    /**
     * Slot indices into items, all within 0..SIZE-1; the sided-access arrays,
     * canPlaceItemThroughFace and canTakeItemThroughFace below depend on these exact values.
     */
    public static final int S_FUEL = 0;     // Input 1
    public static final int S_BOTTLE = 1;   // Input 2 (stage 2)
    public static final int S_RAW = 2;      // Output 1 (stage 1)
    public static final int S_CELLS = 3;    // Input 3 (stage 1)
    public static final int S_ETH = 4;      // Input 4 (stage 1)
    public static final int S_OUT = 5;      // Output 2 (stage 2)
    public static final int S_SECOND_OUT = 6;      // Output 3 (stage 3)
    public static final int S_EMPTY_BOTTLE = 7;      // Input 5 (stage 3)
    public static final int S_IDENTIFIED_BOTTLE = 8;      // Input 6 (stage 3)
    private static final int SIZE = 9;
    /**
     * Tag keys of the identified bottle; "LeftEye", "RightEye" and "Release" are also spelled as
     * literals in several methods, so renaming a key means changing those literals too.
     */
    private static final String TAG_VILLAGE   = "Village";
    private static final String TAG_CLAN      = "Clan";
    private static final String TAG_LEFT_EYE  = "LeftEye";
    private static final String TAG_RIGHT_EYE = "RightEye";
    private static final String TAG_SOURCE = "source_item";
    /**
     * Fixed list of nine stacks; slots are only overwritten, never removed, so slot indices stay
     * stable.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    /**
     * Stage-3 extraction target, set through setSelectedByString or setSelectedById; save does not
     * write it, so after a reload it is NONE until set again.
     */
    private Selected selected = Selected.NONE;
    /**
     * Remaining fuel ticks; each tick of progress costs one unit, and startFuelCycle sets both
     * energy and maxEnergy to the value of the burned item.
     */
    private int energy;

    private int maxEnergy = 1000;
    /**
     * Ticks done in the current stage, cleared when a stage finishes or when no stage can run;
     * with maxProg at 200 a stage takes 200 ticks.
     */
    private int prog;

    private int maxProg = 200;
    private int stage = 0;

    /**
     * UUID of the player who last operated the machine, used by getOperator to find whose Medical
     * value scales stage-3 success.
     */
    private UUID lastUser;

    public int getStage() { return stage; }
    /**
     * True only while a stage is selected and fuel energy remains; a stage with no energy left
     * reports not working.
     */
    public boolean isWorking() { return stage != 0 && energy > 0; }
    public int getEnergyStored() { return energy; }
    public int getProgress() { return prog; }

    public ItemTestTubeEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TEST_TUBE.get(), pos, state);
    }

    /**
     * Slots exposed per face: inputs from above, outputs and the empty-bottle slot from below, and
     * fuel only from the sides.
     */
    private static final int[] SLOTS_UP = new int[]{S_BOTTLE, S_RAW, S_CELLS, S_ETH, S_IDENTIFIED_BOTTLE, S_EMPTY_BOTTLE};
    private static final int[] SLOTS_DOWN = new int[]{S_OUT, S_SECOND_OUT, S_EMPTY_BOTTLE};
    private static final int[] SLOTS_SIDE = new int[]{S_FUEL, S_RAW, S_CELLS, S_BOTTLE, S_ETH, S_IDENTIFIED_BOTTLE};

    /**
     * Server-side only; returns true when the block state was replaced, so tick knows to resync.
     */
    private boolean syncBlockPhase() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return false;
        BlockState state = this.m_58900_();
        if (!state.m_61138_(ItemTestTube.PHASE)) return false;
        // Clamps stage to 0..3 to match the PHASE property range; stage values outside that range
        // map to the nearest end.
        int newPhase = Math.max(0, Math.min(3, this.stage));
        int oldPhase = state.m_61143_(ItemTestTube.PHASE);
        if (oldPhase != newPhase) {
            BlockState newState = state.m_61124_(ItemTestTube.PHASE, newPhase);
            // Flag 3 sends the new state to clients as well as updating neighbours.
            this.f_58857_.m_7731_(this.f_58858_, newState, 3);
            this.f_58857_.m_5518_().m_7174_(this.f_58858_);
            return true;
        }
        return false;
    }

    /**
     * A null player clears the stored operator, so getOperator falls back to a nearby player.
     */
    public void setOperator(Player player) { this.lastUser = (player != null) ? player.m_20148_() : null; }

    /**
     * Prefers the stored operator if that player is in this server level; otherwise it takes a
     * player found within range 6.0 of the block centre, and it may return null.
     */
    private ServerPlayer getOperator() {
        if (this.f_58857_ instanceof ServerLevel server) {
            if (this.lastUser != null) {
                ServerPlayer p = (ServerPlayer) server.m_46003_(this.lastUser);
                if (p != null) return p;
            }
            return (ServerPlayer) server.m_45924_(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5, 6.0, false);
        }
        return null;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("screen.ninshuorigins.dna");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Live eight-value view for the menu: energy, maxEnergy, then a progress/max pair per
        // stage. Only the pair of the active stage carries values; for example, in stage 2,
        // indices 4 and 5 give prog and maxProg while 2, 3, 6 and 7 read 0.
        ContainerData live = new ContainerData() {
            @Override public int m_6499_() { return 8; }
            @Override public int m_6413_(int index) {
                switch (index) {
                    case 0 -> { return ItemTestTubeEntity.this.energy; }
                    case 1 -> { return ItemTestTubeEntity.this.maxEnergy; }
                    case 2 -> { return stage == 1 ? ItemTestTubeEntity.this.prog : 0; }
                    case 3 -> { return stage == 1 ? ItemTestTubeEntity.this.maxProg : 0; }
                    case 4 -> { return stage == 2 ? ItemTestTubeEntity.this.prog : 0; }
                    case 5 -> { return stage == 2 ? ItemTestTubeEntity.this.maxProg : 0; }
                    case 6 -> { return stage == 3 ? ItemTestTubeEntity.this.prog : 0; }
                    case 7 -> { return stage == 3 ?ItemTestTubeEntity.this.maxProg : 0; }
                }
                return 0;
            }
            // Writes follow the same gating, so a progress value sent for an inactive stage's pair
            // is dropped.
            @Override public void m_8050_(int index, int value) {
                if (index == 0) { ItemTestTubeEntity.this.energy = value; return; }
                if (index == 1) { ItemTestTubeEntity.this.maxEnergy = value; return; }
                if (index == 2 && stage == 1) { ItemTestTubeEntity.this.prog = value; return; }
                if (index == 3 && stage == 1) { ItemTestTubeEntity.this.maxProg = value; return; }
                if (index == 4 && stage == 2) { ItemTestTubeEntity.this.prog = value; return; }
                if (index == 5 && stage == 2) { ItemTestTubeEntity.this.maxProg = value; return; }
                if (index == 6 && stage == 3) { ItemTestTubeEntity.this.prog = value; return; }
                if (index == 7 && stage == 3) { ItemTestTubeEntity.this.maxProg = value; return; }
            }
        };
        return new DNAContainer(id, inv, this, live);
    }

    /**
     * Static ticker: recompute the stage, sync the block phase, then either reset progress (no
     * stage) or advance it by burning energy.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ItemTestTubeEntity e) {
        if (level.f_46443_) return;
        boolean changed = false;
        int old = e.stage;
        e.updateStage();
        if (old != e.stage) changed = true;
        if (e.syncBlockPhase()) changed = true;
        if (e.stage == 0) {
            if (e.prog != 0) { e.prog = 0; changed = true; }
        } else {
            // No energy and an empty fuel slot: progress is kept as it is, not reset, and resumes
            // once fuel arrives.
            if (e.energy <= 0 && e.items.get(S_FUEL).m_41619_()) {
            } else {
                // Refuels only when energy is exhausted; if the fuel slot holds a non-fuel item,
                // energy stays 0 and this is retried every tick.
                if (e.energy <= 0) {
                    e.startFuelCycle();
                    changed = true;
                }
                if (e.energy > 0) {
                    e.energy--;
                    e.prog++;
                    changed = true;
                    // Completion check; finishStage may return without producing anything if its
                    // own guards fail, but progress is cleared either way.
                    if (e.prog >= e.maxProg) {
                        e.finishStage();
                        e.prog = 0;
                        changed = true;
                    }
                }
            }
        }
        if (changed) e.syncToClient();
    }

    /**
     * Marks the entity dirty and sends a block update with flag 3, so clients fetch the update tag
     * with the new slots and counters.
     */
    private void syncToClient() {
        m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockState state = m_58900_();
            this.f_58857_.m_7260_(this.f_58858_, state, state, 3);
        }
    }

    /**
     * Fuel values are ticks of energy. An item worth 1600 runs eight 200-tick stages, while one
     * worth 240 covers a single stage with 40 ticks left over; any other item yields 0.
     */
    private int fuelValue(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        if (stack.m_150930_(Items.f_42593_)) return 240;
        if (stack.m_150930_(Items.f_42413_)) return 1600;
        if (stack.m_150930_(Items.f_42414_)) return 1600;
        return 0;
    }

    /**
     * Consumes one fuel item only when it has a positive value. maxEnergy tracks the last burned
     * item so the menu can show energy as a fraction of it.
     */
    private void startFuelCycle() {
        ItemStack fuel = items.get(S_FUEL);
        int val = fuelValue(fuel);
        if (val > 0) {
            fuel.m_41774_(1);
            this.maxEnergy = val;
            this.energy = val;
        }
    }

    /**
     * Stage 1 takes priority over 2, and 2 over 3. For example, with cells and ethidium loaded and
     * the raw slot empty, stage 1 runs even if stage 3 inputs are ready; each stage also needs its
     * output slot empty.
     */
    private void updateStage() {
        boolean canStage1 = isCells(items.get(S_CELLS)) && isEthidium(items.get(S_ETH)) && items.get(S_RAW).m_41619_();
        boolean canStage2 = isRawDNA(items.get(S_RAW)) && isBottle(items.get(S_BOTTLE)) && items.get(S_OUT).m_41619_();
        boolean canStage3 = isIdentifiedDNA(items.get(S_IDENTIFIED_BOTTLE)) && isBottle(items.get(S_EMPTY_BOTTLE)) && items.get(S_SECOND_OUT).m_41619_();
        if (canStage1) stage = 1;
        else if (canStage2) stage = 2;
        else if (canStage3) stage = 3;
        else stage = 0;
    }

    private void finishStage() {
        if (stage == 1) {
            ItemStack cells = items.get(S_CELLS);
            ItemStack eth = items.get(S_ETH);
            // Rechecks inputs at completion because slots may have changed during the 200 ticks;
            // if stage 1 can no longer run, nothing is consumed.
            if (cells.m_41619_() || eth.m_41619_() || !items.get(S_RAW).m_41619_()) return;
            ItemStack raw = new ItemStack(ModItems.RAW_DNA.get());
            // Raw DNA inherits a copy of the cells' tag plus the source item's identifier under
            // "source_item", which stripRoutingTagsForOutput later removes from stage-3 outputs.
            CompoundTag srcTag = cells.m_41782_() ? cells.m_41783_().m_6426_() : new CompoundTag();
            raw.m_41784_().m_128391_(srcTag);
            raw.m_41784_().m_128359_("source_item", cells.m_41720_().toString());
            items.set(S_RAW, raw);
            cells.m_41774_(1);
            eth.m_41774_(1);
        } else if (stage == 2) {
            ItemStack raw = items.get(S_RAW);
            ItemStack bot = items.get(S_BOTTLE);

            if (!isRawDNA(raw) || !isBottle(bot) || !items.get(S_OUT).m_41619_()) return;

            ItemStack vial = new ItemStack(ModItems.DNA_BOTTLE.get());

            // The vial receives a copy of the raw DNA's tag, so data carried from the cells
            // reaches the identified bottle used by stage 3.
            if (raw.m_41782_()) {
                vial.m_41784_().m_128391_(raw.m_41783_().m_6426_());
            }

            items.set(S_OUT, vial);

            raw.m_41774_(1);
            bot.m_41774_(1);
        } else if (stage == 3) {
            ItemStack idBot = items.get(S_IDENTIFIED_BOTTLE);
            ItemStack empty = items.get(S_EMPTY_BOTTLE);
            if (!isIdentifiedDNA(idBot) || !isBottle(empty) || !items.get(S_SECOND_OUT).m_41619_()) return;

            // A DNA bottle without any tag cannot be extracted from; returning here leaves the
            // empty-bottle input unconsumed.
            CompoundTag tag = idBot.m_41783_();
            if (tag == null) return;

            // If the chosen entry is not in the tag, it falls back in the order LeftEye, RightEye,
            // Release, Clan; with none present, nothing happens and no bottle is consumed.
            Selected chosen = selected;
            if (!selectionExistsInTag(tag, chosen)) {
                if (tag.m_128441_(TAG_LEFT_EYE)) chosen = Selected.LEFT_EYE;
                else if (tag.m_128441_(TAG_RIGHT_EYE)) chosen = Selected.RIGHT_EYE;
                else if (tag.m_128441_("Release")) chosen = Selected.RELEASE;
                else if (tag.m_128441_(TAG_CLAN)) chosen = Selected.CLAN;
                else chosen = Selected.NONE;
            }
            if (chosen == Selected.NONE) return;

            ServerPlayer op = this.getOperator();
            // Without a locatable operator, Medical counts as 0, giving the base chances of 0.12
            // for eyes and 0.20 for other entries.
            int medical = op != null ? getMedical(op) : 0;

            RandomSource rng = (this.f_58857_ != null) ? this.f_58857_.m_213780_() : RandomSource.m_216327_();
            double chance;
            if (chosen == Selected.LEFT_EYE || chosen == Selected.RIGHT_EYE) {
                chance = successChanceEye(medical);
            } else {
                chance = successChanceClan(medical);
            }
            // Single roll in [0,1). For example, Medical 1000 gives an eye chance of 0.12 + 0.35 =
            // 0.47 and a clan or release chance of 0.20 + 0.45 = 0.65.
            boolean success = rng.m_188500_() < chance;

            ItemStack result = ItemStack.f_41583_;
            if (success) {
                switch (chosen) {
                    case LEFT_EYE -> result = createEyeFromTag(tag, true);
                    case RIGHT_EYE -> result = createEyeFromTag(tag, false);
                    case RELEASE -> {
                        // Release must be an int tag; its value is matched against Natures.Enum
                        // ids, and an absent or unmatched code leaves the result empty.
                        int code = (tag != null && tag.m_128425_("Release", 3)) ? tag.m_128451_("Release") : -1;
                        ItemStack out = ItemStack.f_41583_;
                        if (code >= 0) {
                            for (var e : Natures.Enum.values()) {
                                if (e.getID() == code) { out = e.getItem(); break; }
                            }
                        }
                        result = out;
                        // If the release code gives no item, the clan entry is used instead and
                        // chosen becomes CLAN, so the Clan key rather than Release is removed from
                        // the bottle.
                        if (result.m_41619_()) {
                            int clanId = tag.m_128441_(TAG_CLAN) ? tag.m_128451_(TAG_CLAN) : -1;
                            result = createClanDNA(clanId);
                            chosen = Selected.CLAN;
                        }
                    }
                    case CLAN -> {
                        int clanId = tag.m_128441_(TAG_CLAN) ? tag.m_128451_(TAG_CLAN) : -1;
                        result = createClanDNA(clanId);
                    }
                }
            } else {
                // A failed roll replaces the whole identified stack with a single empty DNA
                // bottle, discarding every remaining entry, and the output slot is cleared below.
                this.items.set(S_IDENTIFIED_BOTTLE, new ItemStack(ModItems.EMPTY_DNA_BOTTLE.get()));
            }

            // On success, only the extracted key is removed; once no extractable key remains, the
            // bottle becomes an empty DNA bottle that isBottle accepts as input again.
            if (!result.m_41619_()) {
                stripRoutingTagsForOutput(result);
                this.items.set(S_SECOND_OUT, result);
                removeChosenFromBottle(idBot, chosen);
                if (!hasAnyExtractable(idBot)) {
                    this.items.set(S_IDENTIFIED_BOTTLE, new ItemStack(ModItems.EMPTY_DNA_BOTTLE.get()));
                }
            } else {
                this.items.set(S_SECOND_OUT, ItemStack.f_41583_);
            }

            // One empty bottle is consumed whenever the roll happens, whether it succeeds, fails
            // or yields no item.
            empty.m_41774_(1);
        }
    }

    /**
     * The boolean picks the key: true reads LeftEye and false reads RightEye. Each returns empty
     * unless that key holds a compound with an int TYPE that Dojutsu.get resolves.
     */
    private ItemStack createEyeFromTag(CompoundTag src, boolean leftEyeIgnored) {
        if (src == null) return ItemStack.f_41583_;
        String KEY = leftEyeIgnored ? (src.m_128425_("LeftEye", Tag.TAG_COMPOUND) ? "LeftEye" : null) :
                (src.m_128425_("RightEye", Tag.TAG_COMPOUND) ? "RightEye" : null);
        if (KEY == null) return ItemStack.f_41583_;
        CompoundTag eyeTag = src.m_128469_(KEY);
        final String K_TYPE = "TYPE";
        final String K_TYPE_ID = "TYPE_ID";
        final String K_TOMOE = "TOMOES";
        if (!eyeTag.m_128425_(K_TYPE, 3)) return ItemStack.f_41583_;
        int type = eyeTag.m_128451_(K_TYPE);
        int typeId = eyeTag.m_128451_(K_TYPE_ID);
        Dojutsu.Enum dEnum = Dojutsu.get(type);
        if (dEnum == null) return ItemStack.f_41583_;
        ItemStack eyeStack;
        try {
            // Reads the enum's private "eyeItem" field by reflection; any failure, or a value that
            // is not a RegistryObject holding an Item, yields an empty stack.
            Field f = dEnum.getClass().getDeclaredField("eyeItem");
            f.setAccessible(true);
            Object holder = f.get(dEnum);
            if (holder instanceof RegistryObject<?> ro) {
                Object o = ro.get();
                if (o instanceof Item item) eyeStack = new ItemStack(item);
                else eyeStack = ItemStack.f_41583_;
            } else eyeStack = ItemStack.f_41583_;
        } catch (Throwable ignored) { eyeStack = ItemStack.f_41583_; }
        if (eyeStack.m_41619_()) return ItemStack.f_41583_;
        CompoundTag out = eyeStack.m_41784_();
        out.m_128405_(K_TYPE, type);
        out.m_128405_(K_TYPE_ID, typeId);
        if (dEnum == Dojutsu.Enum.SHARINGAN) {
            int t1 = Sharingan.Enum.TOMOE_1.getID();
            int t2 = Sharingan.Enum.TOMOE_2.getID();
            int t3 = Sharingan.Enum.TOMOE_3.getID();
            // Maps the Sharingan TYPE_ID to a tomoe count of 1, 2 or 3, defaulting to 1 for any
            // other id.
            int tomoes = typeId == t1 ? 1 : typeId == t2 ? 2 : typeId == t3 ? 3 : 1;
            out.m_128405_(K_TOMOE, tomoes);
        }
        return eyeStack;
    }

    private boolean selectionExistsInTag(CompoundTag tag, Selected sel) {
        if (tag == null) return false;
        return switch (sel) {
            case LEFT_EYE -> tag.m_128441_("LeftEye");
            case RIGHT_EYE -> tag.m_128441_("RightEye");
            case RELEASE -> tag.m_128441_("Release");
            case CLAN -> tag.m_128441_(TAG_CLAN);
            default -> false;
        };
    }

    /**
     * Removes only the extracted key; if the tag becomes empty, the tag is dropped entirely so the
     * bottle has no tag.
     */
    private void removeChosenFromBottle(ItemStack bottle, Selected chosen) {
        if (bottle.m_41619_() || !bottle.m_41782_()) return;
        CompoundTag t = bottle.m_41783_();
        switch (chosen) {
            case LEFT_EYE -> t.m_128473_("LeftEye");
            case RIGHT_EYE -> t.m_128473_("RightEye");
            case CLAN -> t.m_128473_(TAG_CLAN);
            case RELEASE -> t.m_128473_("Release");
            default -> {}
        }
        if (t.m_128456_()) bottle.m_41751_(null);
    }

    /**
     * Removes the "source_item" key copied in from stage 1 and drops the tag if nothing else
     * remains.
     */
    private void stripRoutingTagsForOutput(ItemStack out) {
        if (out.m_41619_()) return;
        if (!out.m_41782_()) return;
        CompoundTag t = out.m_41783_();
        t.m_128473_(TAG_SOURCE);
        if (t.m_128456_()) out.m_41751_(null);
    }

    private enum Selected { CLAN, LEFT_EYE, RIGHT_EYE, RELEASE, NONE }
    /**
     * Accepts the tag key names; null or any unknown name selects NONE, which makes finishStage
     * use its fallback order.
     */
    public void setSelectedByString(String name) {
        if (name == null) { this.selected = Selected.NONE; return; }
        switch (name) {
            case "Clan" -> this.selected = Selected.CLAN;
            case "LeftEye" -> this.selected = Selected.LEFT_EYE;
            case "RightEye" -> this.selected = Selected.RIGHT_EYE;
            case "Release" -> this.selected = Selected.RELEASE;
            default -> this.selected = Selected.NONE;
        }
    }

    /**
     * Ids 0 to 3 map to Clan, LeftEye, RightEye and Release; any other id clears the selection.
     */
    public void setSelectedById(int id) {
        this.selected = switch (id) {
            case 0 -> Selected.CLAN;
            case 1 -> Selected.LEFT_EYE;
            case 2 -> Selected.RIGHT_EYE;
            case 3 -> Selected.RELEASE;
            default -> Selected.NONE;
        };
    }

    /**
     * An unresolved clan or NONE yields a plain DNA bottle rather than an empty stack, so the clan
     * path always produces an output on success.
     */
    private ItemStack createClanDNA(int clanId) {
        Clan.Enum clan = resolveClan(clanId);
        if (clan == null || clan == Clan.Enum.NONE) return new ItemStack(ModItems.DNA_BOTTLE.get());
        DNA.Enum dna = DNA.getDNAFromClan(clan);
        if (dna == null) return new ItemStack(ModItems.DNA_BOTTLE.get());
        return dna.getDNAItem();
    }

    private boolean hasAnyExtractable(ItemStack bottle) {
        if (bottle.m_41619_() || !bottle.m_41782_()) return false;
        CompoundTag t = bottle.m_41783_();
        return t.m_128441_("LeftEye") || t.m_128441_("RightEye") || t.m_128441_(TAG_CLAN) || t.m_128441_("Release");
    }

    /**
     * Tries three lookups in order: a static get(int) on the enum, then each constant's getID()
     * compared with id, then id as an ordinal. For example, with neither method found, id 2
     * returns the third constant, and a negative or too-large id returns null.
     */
    private Clan.Enum resolveClan(int id) {
        try {
            var m = Clan.Enum.class.getMethod("get", int.class);
            Object res = m.invoke(null, id);
            if (res instanceof Clan.Enum c) return c;
        } catch (Throwable ignored) {}
        for (Clan.Enum c : Clan.Enum.values()) {
            try {
                var mid = c.getClass().getMethod("getID");
                Object v = mid.invoke(c);
                if (v instanceof Integer iv && iv == id) return c;
            } catch (Throwable ignored) {}
        }
        Clan.Enum[] vals = Clan.Enum.values();
        if (id >= 0 && id < vals.length) return vals[id];
        return null;
    }

    /**
     * Any failure reading "Medical" counts as 0, and negative values are raised to 0, so chances
     * never fall below their base.
     */
    private int getMedical(ServerPlayer player) {
        Player_Capability.PlayerVariables pv = CapabilityUtils.getPlayerVariables(player);
        int value;
        try {
            value = (int) pv.getData("Medical", Integer.class.getName());
        } catch (Throwable t) {
            value = 0;
        }
        if (value < 0) value = 0;
        return value;
    }

    /**
     * Keeps chances in [0,1]; clan chance reaches 1 at Medical 1778 and eye chance at Medical
     * 2515.
     */
    private static double clamp01(double v) { return v < 0 ? 0 : (v > 1 ? 1 : v); }

    private double successChanceClan(int medical) {
        return clamp01(0.20 + 0.00045 * (double) medical);
    }

    private double successChanceEye(int medical) {
        return clamp01(0.12 + 0.00035 * (double) medical);
    }

    @Override public int m_6643_() { return SIZE; }
    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Syncs only when something was actually taken.
     */
    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack res = ContainerHelper.m_18969_(items, slot, count);
        if (!res.m_41619_()) syncToClient();
        return res;
    }
    /**
     * Takes the whole stack out of the slot and syncs even if it was empty.
     */
    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        syncToClient();
        return s;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); syncToClient(); }
    /**
     * Squared distance to the block centre must be at most 64, so the player stays within 8
     * blocks.
     */
    @Override public boolean m_6542_(Player player) {
        return player.m_20275_(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5) <= 64;
    }
    /**
     * Empties every slot without calling syncToClient.
     */
    @Override public void m_6211_() { items.replaceAll(i -> ItemStack.f_41583_); }

    @Override public int[] m_7071_(Direction side) {
        if (side == Direction.DOWN) return SLOTS_DOWN;
        if (side == Direction.UP)   return SLOTS_UP;
        return SLOTS_SIDE;
    }

    /**
     * Each input slot accepts only its own item kind; both output slots fall to default and never
     * accept insertion.
     */
    @Override public boolean m_7155_(int slot, ItemStack stack, Direction dir) {
        return switch (slot) {
            case S_FUEL -> isFuel(stack);
            case S_BOTTLE -> isBottle(stack);
            case S_RAW -> isRawDNA(stack);
            case S_CELLS -> isCells(stack);
            case S_ETH -> isEthidium(stack);
            case S_IDENTIFIED_BOTTLE -> isIdentifiedDNA(stack);
            case S_EMPTY_BOTTLE -> isBottle(stack);
            default -> false;
        };
    }

    /**
     * Outputs can be extracted from any face, the empty-bottle slot only from below, and every
     * other slot never.
     */
    @Override public boolean m_7157_(int slot, ItemStack stack, Direction dir) {
        if (slot == S_OUT || slot == S_SECOND_OUT) return true;
        if (slot == S_EMPTY_BOTTLE && dir == Direction.DOWN) return true;
        return false;
    }

    /**
     * Both vanilla bottles and the empty DNA bottles left by stage 3 count as bottles, in stage 2
     * as well as stage 3.
     */
    private boolean isBottle(ItemStack stack)            { return stack.m_150930_(Items.f_42590_) || stack.m_150930_(ModItems.EMPTY_DNA_BOTTLE.get()); }
    private boolean isCells(ItemStack stack)             { return stack.m_150930_(ModItems.CELLS.get()) || stack.m_150930_(ModItems.BLOOD.get()); }
    private boolean isEthidium(ItemStack stack)          { return stack.m_150930_(ModItems.ETHIDIUM_BROMINE.get()); }
    private boolean isRawDNA(ItemStack stack)            { return stack.m_150930_(ModItems.RAW_DNA.get()); }
    private boolean isIdentifiedDNA(ItemStack stack)              { return stack.m_150930_(ModItems.DNA_BOTTLE.get()); }
    private boolean isFuel(ItemStack stack)              { return stack.m_150930_(Items.f_42593_) || stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_); }

    /**
     * Writes slots and all five counters; selected and lastUser are not written.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Energy", energy);
        tag.m_128405_("MaxEnergy", maxEnergy);
        tag.m_128405_("Prog", prog);
        tag.m_128405_("MaxProg", maxProg);
        tag.m_128405_("Stage", stage);
    }

    /**
     * Restores the same keys, reading any absent key as 0.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items);
        this.energy = tag.m_128451_("Energy");
        this.maxEnergy = tag.m_128451_("MaxEnergy");
        this.prog = tag.m_128451_("Prog");
        this.maxProg = tag.m_128451_("MaxProg");
        this.stage = tag.m_128451_("Stage");
    }

    /**
     * Sends the full saved data so clients see slots and counters; handleUpdateTag loads it
     * through the same path as a world load.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Always plays the looping "idle" animation, whatever the stage.
     */
    private PlayState predicate(AnimationState<?> state) {
        state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with no transition ticks, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * Single instance cache for this block entity, as GeoBlockEntity requires.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Returns the same packet as getUpdatePacket, which carries the update tag to clients.
     */
    @Override
    public Packet m_58483_() { return getUpdatePacket(); }
}
