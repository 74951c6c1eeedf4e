/*
 * Implements an eye bandage that, once worn in the accessory mask slot, restores a missing left or
 * right eye over time. Using the item checks that an eye is missing and the mask slot is empty,
 * stores the using hand in the player's persistent data and opens an EyeContainer screen.
 * beginTreatment then moves one bandage from that stored hand into the mask slot, tagged with the
 * side and zero progress. On each server player tick, tickTreatment adds progress, doubled while a
 * window set by markMedicalTreatment is open. At TREATMENT_TICKS, finishTreatment restores the eye
 * data, empties the slot and hands back a used bandage.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.client.item.geo.armor.EyeBandageArmorRenderer;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainerProvider;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.accessory.HeadAccessoryItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EyeParticleEffects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EyeBandageItem extends Item implements GeoItem, HeadAccessoryItem {

    /**
     * Written to the buffer when the screen opens, and required of the open EyeContainer's id by
     * beginTreatment.
     */
    public static final String SCREEN_ID = "EyeBandage";
    /**
     * Progress needed to finish: 6000 ticks at one per tick, or 3000 if the medical boost stays
     * active throughout; 60 ticks of progress equal one percent.
     */
    public static final int TREATMENT_TICKS = 6000;

    /**
     * These three keys live on the worn bandage's NBT, while the two keys below live in the
     * player's persistent data.
     */
    private static final String TAG_APPLIED = "EyeBandageApplied";
    private static final String TAG_SIDE = "EyeBandageSide";
    private static final String TAG_PROGRESS = "EyeBandageHealingTicks";
    /**
     * Game time up to which healing runs at double speed; written by markMedicalTreatment and read
     * in tickTreatment.
     */
    private static final String MEDICAL_TREATMENT_UNTIL = "EyeBandageMedicalTreatmentUntil";
    /**
     * Stores 1 for the off hand and 0 for the main hand; set on use and read once by
     * findPendingFreshBandageHand.
     */
    private static final String PENDING_HAND = "EyeBandagePendingHand";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EyeBandageItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Use consumes nothing: it only validates and opens the screen, and the bandage leaves the
     * hand later in beginTreatment.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // An already applied bandage cannot start a second treatment.
        if (isActive(stack)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        // Side 0 is the left eye and 1 the right, matching the keys checked in needsRestoration.
        boolean leftMissing = needsRestoration(variables, 0);
        boolean rightMissing = needsRestoration(variables, 1);

        if (!leftMissing && !rightMissing) {
            // Refusal messages are sent only where level.f_46443_ is false, so the player sees
            // them once even though both sides run this method.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.ninshuorigins.eye_bandage.no_missing_eye")
                        .m_130940_(ChatFormatting.RED), true);
            }

            return InteractionResultHolder.m_19100_(stack);
        }

        Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
        ItemStack currentMask = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);

        // The bandage occupies the mask slot, so a filled slot blocks it; beginTreatment checks
        // again because the slot can change while the screen is open.
        if (!currentMask.m_41619_()) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.ninshuorigins.eye_bandage.mask_occupied")
                        .m_130940_(ChatFormatting.RED), true);
            }

            return InteractionResultHolder.m_19100_(stack);
        }

        // The hand is stored before the screen opens, because beginTreatment receives only the
        // player and the side and must find the bandage from this value.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.getPersistentData().m_128405_(PENDING_HAND,
                    hand == InteractionHand.OFF_HAND ? 1 : 0);

            NetworkHooks.openScreen(serverPlayer,
                    new EyeContainerProvider(SCREEN_ID),
                    (Consumer<FriendlyByteBuf>) buffer -> buffer.m_130070_(SCREEN_ID));
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Server entry point applying a bandage to side 0 (left) or 1 (right); each failed guard
     * returns false before the inventory is touched, and true means the bandage now sits in the
     * mask slot.
     */
    public static boolean beginTreatment(ServerPlayer player, int side) {
        if (player == null || (side != 0 && side != 1)) {
            return false;
        }

        // Succeeds only while the player's open menu is this bandage's EyeContainer, so stray
        // calls without the screen open are refused.
        if (!(player.f_36096_ instanceof EyeContainer eyeMenu) || !SCREEN_ID.equals(eyeMenu.getEyeId())) {
            return false;
        }

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);

        if (!needsRestoration(variables, side)) {
            player.m_5661_(Component.m_237115_("message.ninshuorigins.eye_bandage.eye_not_missing")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }

        Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
        ItemStack currentMask = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);

        if (!currentMask.m_41619_()) {
            player.m_5661_(Component.m_237115_("message.ninshuorigins.eye_bandage.mask_occupied")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }

        // Null when the stored hand no longer holds an unapplied bandage, for example if items
        // were swapped while the screen was open.
        InteractionHand sourceHand = findPendingFreshBandageHand(player);

        if (sourceHand == null) {
            return false;
        }

        ItemStack sourceStack = player.m_21120_(sourceHand);
        // The worn stack is a copy of the hand stack tagged as applied with the side and zero
        // progress, which makes isActive accept it; the hand stack is then reduced and cleared
        // once nothing remains.
        ItemStack applied = sourceStack.m_41777_();

        applied.m_41764_(1);
        applied.m_41784_().m_128379_(TAG_APPLIED, true);
        applied.m_41784_().m_128405_(TAG_SIDE, side);
        applied.m_41784_().m_128405_(TAG_PROGRESS, 0);

        sourceStack.m_41774_(1);
        if (sourceStack.m_41619_()) {
            player.m_21008_(sourceHand, ItemStack.f_41583_);
        }

        accessories.setStackAtIndex(applied, Accessory_Capability.AccessorySlot.MASK);
        accessories.sync(player);
        player.f_36095_.m_38946_();

        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11678_, SoundSource.PLAYERS, 0.8F, 1.0F);

        player.m_5661_(Component.m_237115_(side == 0
                        ? "message.ninshuorigins.eye_bandage.applied_left"
                        : "message.ninshuorigins.eye_bandage.applied_right")
                .m_130940_(ChatFormatting.GREEN), true);

        return true;
    }

    /**
     * Opens a short double-speed window for a player under treatment; it acts only on the server
     * and only while a bandage is active, and returns whether the window was set.
     */
    public static boolean markMedicalTreatment(LivingEntity target) {
        if (!(target instanceof ServerPlayer player) || target.m_9236_().f_46443_) {
            return false;
        }

        if (!hasActiveTreatment(player)) {
            return false;
        }

        // The window lasts two more game ticks: if marked at time 1000, the boost applies while
        // the time is 1000 to 1002, so callers must repeat the call to keep it.
        player.getPersistentData().m_128356_(
                MEDICAL_TREATMENT_UNTIL,
                player.m_9236_().m_46467_() + 2L
        );

        return true;
    }

    /**
     * True when the mask slot holds a bandage that isActive accepts.
     */
    public static boolean hasActiveTreatment(Player player) {
        if (player == null) {
            return false;
        }

        Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
        ItemStack stack = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);

        return isActive(stack);
    }

    /**
     * A stack is active only if it is this mod's eye bandage, has a tag, carries the applied flag
     * and has side 0 or 1, so an unapplied bandage never counts.
     */
    public static boolean isActive(ItemStack stack) {
        if (stack == null || !stack.m_150930_(ModItems.EYE_BANDAGE.get()) || stack.m_41783_() == null) {
            return false;
        }

        int side = stack.m_41783_().m_128451_(TAG_SIDE);

        return stack.m_41783_().m_128471_(TAG_APPLIED) && (side == 0 || side == 1);
    }

    /**
     * -1 marks any stack that is not an active bandage.
     */
    public static int getEyeSide(ItemStack stack) {
        return isActive(stack) ? stack.m_41783_().m_128451_(TAG_SIDE) : -1;
    }

    public static int getHealingTicks(ItemStack stack) {
        if (!isActive(stack)) {
            return 0;
        }

        // Clamped to 0..TREATMENT_TICKS so an out-of-range stored value cannot push the percent
        // outside 0..100.
        return Math.min(TREATMENT_TICKS,
                Math.max(0, stack.m_41783_().m_128451_(TAG_PROGRESS)));
    }

    /**
     * Integer division rounds down; for example, 4530 ticks gives 453000 / 6000 = 75.
     */
    public static int getHealingPercent(ItemStack stack) {
        return Math.min(100, getHealingTicks(stack) * 100 / TREATMENT_TICKS);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Applied bandages list their side, percent and a locked note, while unapplied ones show
        // usage and duration lines.
        if (isActive(stack)) {
            tooltip.add(Component.m_237115_(getEyeSide(stack) == 0
                            ? "tooltip.ninshuorigins.eye_bandage.left_eye"
                            : "tooltip.ninshuorigins.eye_bandage.right_eye")
                    .m_130940_(ChatFormatting.GRAY));

            tooltip.add(Component.m_237110_("tooltip.ninshuorigins.eye_bandage.healing",
                            getHealingPercent(stack))
                    .m_130940_(ChatFormatting.AQUA));

            tooltip.add(Component.m_237115_("tooltip.ninshuorigins.eye_bandage.locked")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.ninshuorigins.eye_bandage.use")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_("tooltip.ninshuorigins.eye_bandage.duration")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }

        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            private EyeBandageArmorRenderer renderer;

            @Override
            @NotNull
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity,
                                                          ItemStack stack,
                                                          EquipmentSlot equipmentSlot,
                                                          HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new EyeBandageArmorRenderer();
                }

                // The renderer is returned even when an argument is null; only the prepForRender
                // call is skipped.
                if (livingEntity != null && equipmentSlot != null && original != null) {
                    renderer.prepForRender(livingEntity, stack, equipmentSlot, original);
                }

                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations are registered for this item.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Decodes the hand stored on use and returns it only if that hand holds an eye bandage that
     * isActive rejects.
     */
    private static InteractionHand findPendingFreshBandageHand(ServerPlayer player) {
        int pendingHand = player.getPersistentData().m_128451_(PENDING_HAND);
        // The key is removed as soon as it is read, so each lookup uses up the stored hand whether
        // or not the attempt succeeds.
        player.getPersistentData().m_128473_(PENDING_HAND);

        InteractionHand preferredHand = pendingHand == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack preferredStack = player.m_21120_(preferredHand);

        return preferredStack.m_150930_(ModItems.EYE_BANDAGE.get())
                && !isActive(preferredStack) ? preferredHand : null;
    }

    /**
     * True only when the variables hold a Boolean false for that side's flag; a missing or
     * non-Boolean value, null variables, or a side other than 0 or 1 all count as not missing.
     */
    private static boolean needsRestoration(Player_Capability.PlayerVariables variables, int side) {
        if (variables == null || (side != 0 && side != 1)) {
            return false;
        }

        Object value = variables.getData(
                side == 0 ? "Has_Left_Eye" : "Has_Right_Eye",
                Boolean.class.getName());

        return value instanceof Boolean hasEye && !hasEye;
    }

    /**
     * Forge event subscriber that drives treatment progress; the private constructor keeps it from
     * being instantiated.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static final class TreatmentEvents {

        private TreatmentEvents() {
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Filters to the END phase, server-side levels and ServerPlayer instances, so progress
            // is counted once per player per server tick.
            if (event.phase != TickEvent.Phase.END
                    || event.player.m_9236_().f_46443_
                    || !(event.player instanceof ServerPlayer player)) {
                return;
            }

            tickTreatment(player);
        }
    }

    /**
     * Advances one player's treatment; without an active bandage in the mask slot it does nothing.
     */
    private static void tickTreatment(ServerPlayer player) {
        Accessory_Capability.Accessories accessories = CapabilityUtils.getAccessories(player);
        ItemStack stack = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);

        if (!isActive(stack)) {
            return;
        }

        int side = getEyeSide(stack);
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);

        // If the eye came back some other way, the bandage is removed without restoring anything.
        if (!needsRestoration(variables, side)) {
            finishTreatment(player, accessories, side, false);
            return;
        }

        int oldProgress = getHealingTicks(stack);
        int oldPercent = oldProgress * 100 / TREATMENT_TICKS;
        long medicalTreatmentUntil = player.getPersistentData().m_128454_(MEDICAL_TREATMENT_UNTIL);
        // The boost applies while the current game time is at or before the stored time; a stored
        // value of 0 or less never counts.
        boolean medicalJutsuActive = medicalTreatmentUntil > 0L
                && player.m_9236_().m_46467_() <= medicalTreatmentUntil;
        // Adds one tick of progress per server tick, or two under medical treatment, capped at
        // TREATMENT_TICKS; for example, 5999 plus 2 gives 6000.
        int newProgress = Math.min(TREATMENT_TICKS, oldProgress + (medicalJutsuActive ? 2 : 1));

        stack.m_41784_().m_128405_(TAG_PROGRESS, newProgress);
        // The tag was changed in place, and the stack is written back to the mask slot so the
        // accessories hold the new progress.
        accessories.setStackAtIndex(stack, Accessory_Capability.AccessorySlot.MASK);

        if (newProgress >= TREATMENT_TICKS) {
            finishTreatment(player, accessories, side, true);
            return;
        }

        // Syncing only when the whole percent changes limits client updates to about every 60
        // ticks, or 30 with the boost; for example, moving from 59 to 60 turns 0% into 1%.
        int newPercent = newProgress * 100 / TREATMENT_TICKS;
        if (newPercent != oldPercent) {
            accessories.sync(player);
        }
    }

    /**
     * Restores the eye only when asked to and it is still missing, then in every case empties the
     * mask slot, returns a used bandage and notifies the player.
     */
    private static void finishTreatment(ServerPlayer player,
                                        Accessory_Capability.Accessories accessories,
                                        int side,
                                        boolean restoreEye) {
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);

        // Checked again so that an eye restored in the meantime is not overwritten with a natural
        // one.
        if (restoreEye && needsRestoration(variables, side)) {
            // The eye tag is written before the Has flag, and recomputeEmsEligibility sees the
            // updated variables before they are synced; eyeHealed gets true for the right eye.
            variables.setData(side == 0 ? "Left_Eye" : "Right_Eye",
                    CompoundTag.class.getName(),
                    createRestoredNaturalEye(player));

            variables.setData(side == 0 ? "Has_Left_Eye" : "Has_Right_Eye",
                    Boolean.class.getName(),
                    true);

            DojutsuUtils.recomputeEmsEligibility(player, variables);
            variables.sync(player);
            EyeParticleEffects.eyeHealed(player, side == 1);
        }

        // The applied bandage is discarded rather than returned; a USED_EYE_BANDAGE takes its
        // place and is dropped at the player when the inventory add fails.
        accessories.setStackAtIndex(ItemStack.f_41583_, Accessory_Capability.AccessorySlot.MASK);
        accessories.sync(player);

        ItemStack used = new ItemStack(ModItems.USED_EYE_BANDAGE.get());
        if (!player.m_150109_().m_36054_(used)) {
            player.m_36176_(used, false);
        }

        player.f_36095_.m_38946_();

        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.7F, 1.25F);

        // restoreEye is false only when the eye was already back, which selects the removal
        // message.
        player.m_5661_(Component.m_237115_(restoreEye
                        ? "message.ninshuorigins.eye_bandage.complete"
                        : "message.ninshuorigins.eye_bandage.removed_after_restoration")
                .m_130940_(ChatFormatting.GREEN), true);
    }

    /**
     * Starts from the player's base eye tag, removes TYPE, TYPE_ID and TOMOES, and sets IMPLANTED
     * to false, so the restored eye carries none of those entries.
     */
    private static CompoundTag createRestoredNaturalEye(ServerPlayer player) {
        CompoundTag naturalEye = DojutsuUtils.getBaseEyeTag(player);
        naturalEye.m_128473_("TYPE");
        naturalEye.m_128473_("TYPE_ID");
        naturalEye.m_128473_("TOMOES");
        naturalEye.m_128379_("IMPLANTED", false);
        return naturalEye;
    }
}
