/*
 * Stores up to 25 smoke or poison bombs in a launcher stack's tag and fires them as
 * SmokeBombEntity projectiles. Secondary clicks in inventory slots load and unload bombs.
 * Sneak-use toggles the selected ammo, and a plain use starts a hold whose length picks one of
 * three launch profiles on release. Every ammo read and write goes through readAmmo and writeAmmo,
 * which clamp the counts so that smoke plus poison stays within CAPACITY. On release the server
 * finds a muzzle beside the used hand and an aim point from a block and entity ray, fans the shots
 * out symmetrically, and then consumes ammo and applies recoil and cooldown.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.SmokeBombEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

import org.jetbrains.annotations.Nullable;

public class WristSmokeLauncherItem extends BasicGeoPassiveItem {
    /**
     * Keys in the launcher's tag; the two counts are kept separately and the selection holds
     * SMOKE_AMMO or POISON_AMMO.
     */
    private static final String SMOKE_AMMO_TAG = "LauncherSmokeAmmo";
    private static final String POISON_AMMO_TAG = "LauncherPoisonAmmo";
    private static final String SELECTED_AMMO_TAG = "LauncherSelectedAmmo";

    /**
     * Ammo type codes stored in the tag; getAmmoType uses -1 for stacks that are not ammo.
     */
    private static final int SMOKE_AMMO = 0;
    private static final int POISON_AMMO = 1;
    /**
     * Shared limit for both types together, not for each type.
     */
    private static final int CAPACITY = 25;
    private static final double AIM_DISTANCE = 64.0;

    /**
     * Fields in order: shots, speed, direct damage, recoil, cooldown ticks, spread in degrees,
     * inaccuracy. Short holds fan up to 5 weak, slow bombs over ±9 degrees, while long holds fire
     * one fast bomb.
     */
    private static final LaunchProfile SHORT_RANGE = new LaunchProfile(5, 0.90F, 2.0F, 0.55D, 100, 9.0D, 0.5F);
    private static final LaunchProfile MID_RANGE = new LaunchProfile(2, 1.65F, 4.0F, 0.35D, 60, 2.5D, 0.35F);
    private static final LaunchProfile LONG_RANGE = new LaunchProfile(1, 2.75F, 6.0F, 0.20D, 30, 0.0D, 0.15F);

    public WristSmokeLauncherItem() {
        super(Variant.WRIST_SMOKE_LAUNCHER);
    }

    /**
     * Handles the launcher being secondary-clicked onto a slot that holds bombs. It takes at most
     * the free room out of the slot and loads it, and any leftover goes to the inventory or is
     * dropped. Returning true consumes the click even when the launcher is full; false leaves
     * other clicks and non-ammo slots to default handling.
     */
    @Override
    public boolean m_142207_(ItemStack launcher, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        ItemStack bombs = slot.m_7993_();
        int ammoType = getAmmoType(bombs);
        if (ammoType < 0) {
            return false;
        }

        // Example: with 20 bombs already loaded, room is 5, so at most 5 are taken from the slot.
        int room = CAPACITY - getTotalAmmo(launcher);
        if (room <= 0) {
            return true;
        }

        ItemStack removed = slot.m_150647_(room, room, player);
        int loaded = addAmmo(launcher, ammoType, removed.m_41613_());
        // Any bombs that were taken but not loaded are returned so they are not lost; if the
        // inventory cannot take them they are dropped at the player.
        if (loaded < removed.m_41613_()) {
            ItemStack remainder = removed.m_41777_();
            remainder.m_41764_(removed.m_41613_() - loaded);
            if (!player.m_150109_().m_36054_(remainder)) {
                player.m_36176_(remainder, false);
            }
        }
        if (loaded > 0) {
            playLoadSound(player);
        }
        return true;
    }

    /**
     * Handles a secondary click on the slot holding the launcher. With an empty carried stack it
     * unloads one bomb; with carried bombs it loads as many as fit.
     */
    @Override
    public boolean m_142305_(ItemStack launcher, ItemStack bombs, Slot slot, ClickAction action, Player player,
                             SlotAccess access) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        if (bombs.m_41619_()) {
            if (!slot.m_150651_(player)) {
                return true;
            }
            // Smoke is always unloaded before poison, whatever type is selected.
            int ammoType = getAmmo(launcher, SMOKE_AMMO) > 0 ? SMOKE_AMMO
                    : getAmmo(launcher, POISON_AMMO) > 0 ? POISON_AMMO : -1;
            if (ammoType < 0) {
                return true;
            }

            ItemStack unloaded = new ItemStack(ammoType == POISON_AMMO
                    ? (ItemLike) ModItems.WEAPON_POISONBOMB.get()
                    : (ItemLike) ModItems.WEAPON_SMOKEBOMB.get());
            // Ammo is taken from the launcher only after the bomb was handed out, so a failed
            // hand-out changes nothing.
            if (!giveUnloadedAmmo(player, access, unloaded)) {
                return true;
            }

            consumeAmmo(launcher, ammoType, 1);
            // The launcher is written back to the slot so the tag change is seen there.
            slot.m_5852_(launcher);
            playUnloadSound(player);
            return true;
        }

        int ammoType = getAmmoType(bombs);
        if (ammoType < 0) {
            return false;
        }
        if (!slot.m_150651_(player)) {
            return true;
        }
        // addAmmo loads min(carried count, free room), and the carried stack shrinks by exactly
        // that amount.
        int loaded = addAmmo(launcher, ammoType, bombs.m_41613_());
        if (loaded > 0) {
            bombs.m_41774_(loaded);
            slot.m_5852_(launcher);
            playLoadSound(player);
        }
        return true;
    }

    /**
     * Sneak-use toggles the selected ammo on the server. Otherwise use fails during cooldown or
     * when the selected type is empty, and if neither applies it starts a hold; the shot itself
     * happens on release.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack launcher = player.m_21120_(hand);

        if (player.m_6144_()) {
            if (!level.f_46443_) {
                // Flips between the two types; the sound pitch is lower for poison.
                int selected = getSelectedAmmo(launcher) == SMOKE_AMMO ? POISON_AMMO : SMOKE_AMMO;
                setSelectedAmmo(launcher, selected);
                player.m_5661_(Component.m_237110_(
                        "message.ninshuorigins.wrist_smoke_launcher.selected",
                        Component.m_237115_(ammoNameKey(selected))), true);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12088_, SoundSource.PLAYERS, 0.45F, selected == POISON_AMMO ? 0.8F : 1.1F);
            }
            return InteractionResultHolder.m_19092_(launcher, level.f_46443_);
        }

        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(launcher);
        }

        int selected = getSelectedAmmo(launcher);
        if (getAmmo(launcher, selected) <= 0) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237110_(
                        "message.ninshuorigins.wrist_smoke_launcher.empty",
                        Component.m_237115_(ammoNameKey(selected))), true);
            }
            return InteractionResultHolder.m_19100_(launcher);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(launcher);
    }

    /**
     * This long duration makes the held time on release equal to 72000 minus timeLeft.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Fires on release, on the server only. It is skipped for non-players and during cooldown,
     * because the cooldown may have started after the hold began.
     */
    @Override
    public void m_5551_(ItemStack launcher, Level level, LivingEntity living, int timeLeft) {
        if (level.f_46443_
                || !(living instanceof Player player)
                || player.m_36335_().m_41519_(this)) {
            return;
        }

        // Example: released with timeLeft 71950 gives 50 ticks, which selects MID_RANGE.
        int usedTicks = Math.max(0, m_8105_(launcher) - timeLeft);
        LaunchProfile profile = getProfile(usedTicks);
        int ammoType = getSelectedAmmo(launcher);
        // Shots are capped by the selected type's ammo; for example, a short hold with 3 smoke
        // left fires 3 bombs at offsets -9, 0 and 9 degrees.
        int plannedShots = Math.min(profile.requestedShots(), getAmmo(launcher, ammoType));
        if (plannedShots <= 0) {
            return;
        }

        InteractionHand usedHand = player.m_7655_();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 cameraUp = player.m_20289_(1.0F).m_82541_();
        Vec3 muzzle = getMuzzlePosition(level, player, usedHand, eye, look, cameraUp);
        Vec3 aimPoint = findAimPoint(level, player, eye, look);
        Vec3 aim = aimPoint.m_82546_(muzzle);
        // Because the muzzle is offset from the eye, bombs are aimed from the muzzle at the aim
        // point. It falls back to the look direction when that vector is near zero or points
        // behind the view (dot product not above zero), for example when the target is between the
        // eye and the muzzle.
        Vec3 baseDirection = aim.m_82556_() > 1.0E-6D && aim.m_82526_(look) > 0.0D
                ? aim.m_82541_()
                : look;

        double[] offsets = getSymmetricOffsets(plannedShots, profile.horizontalSpread());
        int fired = 0;
        for (double offset : offsets) {
            Vec3 direction = applySpread(baseDirection, cameraUp, offset);
            ItemStack projectileStack = new ItemStack(ammoType == POISON_AMMO
                    ? (ItemLike) ModItems.WEAPON_POISONBOMB.get()
                    : (ItemLike) ModItems.WEAPON_SMOKEBOMB.get());
            projectileStack.m_41784_().m_128359_("SmokeBombAnim", "flying");

            SmokeBombEntity projectile = new SmokeBombEntity(level, player, projectileStack, ammoType);
            projectile.setDirectHitDamage(profile.directDamage());
            projectile.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            projectile.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_,
                    profile.speed(), profile.inaccuracy());
            // Adds the owner's velocity to each bomb, but drops the vertical part while m_20096_
            // is true.
            Vec3 ownerVelocity = player.m_20184_();
            projectile.m_20256_(projectile.m_20184_().m_82520_(
                    ownerVelocity.f_82479_,
                    player.m_20096_() ? 0.0D : ownerVelocity.f_82480_,
                    ownerVelocity.f_82481_));

            // Only bombs the level accepted are counted, so the ammo consumed matches what
            // actually spawned.
            if (level.m_7967_(projectile)) {
                fired++;
            }
        }

        if (fired <= 0) {
            return;
        }

        // When the player's f_35937_ ability flag is set, the shot costs no ammo.
        if (!player.m_150110_().f_35937_) {
            consumeAmmo(launcher, ammoType, fired);
        }

        // Pushes the player opposite the look direction, for example by 0.55 on a short-range
        // burst.
        Vec3 recoil = look.m_82490_(-profile.recoil());
        player.m_20256_(player.m_20184_().m_82549_(recoil));
        player.f_19812_ = true;
        player.f_19864_ = true;
        // The cooldown blocks both the next use and any release until it ends.
        player.m_36335_().m_41524_(this, profile.cooldownTicks());
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        level.m_6263_(null, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                SoundEvents.f_11847_, SoundSource.PLAYERS, 0.9F,
                profile == SHORT_RANGE ? 1.2F : profile == MID_RANGE ? 1.0F : 0.85F);
    }

    /**
     * The tooltip shows the clamped counts. The selected type is highlighted and the other is
     * greyed out.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        AmmoCounts ammo = readAmmo(stack);
        int selected = getSelectedAmmo(stack);
        tooltip.add(Component.m_237110_("tooltip.ninshuorigins.wrist_smoke_launcher.ammo",
                ammo.total(), CAPACITY).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.ninshuorigins.wrist_smoke_launcher.smoke", ammo.smoke())
                .m_130940_(selected == SMOKE_AMMO ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237110_("tooltip.ninshuorigins.wrist_smoke_launcher.poison", ammo.poison())
                .m_130940_(selected == POISON_AMMO ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237110_("tooltip.ninshuorigins.wrist_smoke_launcher.selected",
                Component.m_237115_(ammoNameKey(selected))).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.wrist_smoke_launcher.load")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.wrist_smoke_launcher.unload")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.wrist_smoke_launcher.toggle")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.ninshuorigins.wrist_smoke_launcher.modes")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return getTotalAmmo(stack) > 0;
    }

    /**
     * Bar width is round(13 * total / 25), clamped to 1..13. For example, 1 bomb gives round(0.52)
     * = 1, 12 bombs give 6, and 25 give 13.
     */
    @Override
    public int m_142158_(ItemStack stack) {
        int total = getTotalAmmo(stack);
        return total <= 0 ? 0 : Mth.m_14045_(Math.round(13.0F * total / CAPACITY), 1, 13);
    }

    /**
     * The bar colour follows the selected type, not which type is loaded.
     */
    @Override
    public int m_142159_(ItemStack stack) {
        return getSelectedAmmo(stack) == POISON_AMMO ? 0x55AA55 : 0xB0B0B0;
    }

    /**
     * Under 30 ticks is short range, 30 to 99 is mid range, and 100 or more is long range.
     */
    private static LaunchProfile getProfile(int usedTicks) {
        if (usedTicks < 30) {
            return SHORT_RANGE;
        }
        if (usedTicks < 100) {
            return MID_RANGE;
        }
        return LONG_RANGE;
    }

    private static int getAmmoType(ItemStack stack) {
        if (stack.m_150930_(ModItems.WEAPON_SMOKEBOMB.get())) {
            return SMOKE_AMMO;
        }
        if (stack.m_150930_(ModItems.WEAPON_POISONBOMB.get())) {
            return POISON_AMMO;
        }
        return -1;
    }

    /**
     * Returns how many bombs fit, min(requested, CAPACITY - total). Loading into an empty launcher
     * also selects that type, so the first type loaded is ready to fire.
     */
    private static int addAmmo(ItemStack launcher, int ammoType, int requested) {
        if (requested <= 0) {
            return 0;
        }

        AmmoCounts current = readAmmo(launcher);
        int loaded = Math.min(requested, CAPACITY - current.total());
        if (loaded <= 0) {
            return 0;
        }

        writeAmmo(launcher, ammoType == SMOKE_AMMO
                ? new AmmoCounts(current.smoke() + loaded, current.poison())
                : new AmmoCounts(current.smoke(), current.poison() + loaded));
        if (current.total() == 0) {
            setSelectedAmmo(launcher, ammoType);
        }
        return loaded;
    }

    /**
     * Counts are floored at zero, so over-consuming cannot go negative.
     */
    private static void consumeAmmo(ItemStack launcher, int ammoType, int amount) {
        AmmoCounts current = readAmmo(launcher);
        writeAmmo(launcher, ammoType == SMOKE_AMMO
                ? new AmmoCounts(Math.max(0, current.smoke() - amount), current.poison())
                : new AmmoCounts(current.smoke(), Math.max(0, current.poison() - amount)));
    }

    private static int getAmmo(ItemStack launcher, int ammoType) {
        AmmoCounts ammo = readAmmo(launcher);
        return ammoType == POISON_AMMO ? ammo.poison() : ammo.smoke();
    }

    private static int getTotalAmmo(ItemStack launcher) {
        return readAmmo(launcher).total();
    }

    /**
     * A missing tag reads as empty. Smoke is clamped first and has priority: a tag holding 20
     * smoke and 10 poison reads as 20 and 5.
     */
    private static AmmoCounts readAmmo(ItemStack launcher) {
        CompoundTag tag = launcher.m_41783_();
        if (tag == null) {
            return new AmmoCounts(0, 0);
        }
        int smoke = Mth.m_14045_(tag.m_128451_(SMOKE_AMMO_TAG), 0, CAPACITY);
        int poison = Mth.m_14045_(tag.m_128451_(POISON_AMMO_TAG), 0, CAPACITY - smoke);
        return new AmmoCounts(smoke, poison);
    }

    /**
     * Creates the tag if it is missing and applies the same clamp as readAmmo, so the stored
     * counts always pass it unchanged.
     */
    private static void writeAmmo(ItemStack launcher, AmmoCounts ammo) {
        int smoke = Mth.m_14045_(ammo.smoke(), 0, CAPACITY);
        int poison = Mth.m_14045_(ammo.poison(), 0, CAPACITY - smoke);
        CompoundTag tag = launcher.m_41784_();
        tag.m_128405_(SMOKE_AMMO_TAG, smoke);
        tag.m_128405_(POISON_AMMO_TAG, poison);
    }

    /**
     * Any stored value other than POISON_AMMO, including a missing tag, reads as smoke.
     */
    private static int getSelectedAmmo(ItemStack launcher) {
        CompoundTag tag = launcher.m_41783_();
        return tag != null && tag.m_128451_(SELECTED_AMMO_TAG) == POISON_AMMO
                ? POISON_AMMO
                : SMOKE_AMMO;
    }

    private static void setSelectedAmmo(ItemStack launcher, int ammoType) {
        launcher.m_41784_().m_128405_(SELECTED_AMMO_TAG, ammoType == POISON_AMMO ? POISON_AMMO : SMOKE_AMMO);
    }

    private static void playLoadSound(Player player) {
        player.m_5496_(SoundEvents.f_184215_, 0.8F, 0.8F + player.m_217043_().m_188501_() * 0.4F);
    }

    private static void playUnloadSound(Player player) {
        player.m_5496_(SoundEvents.f_184216_, 0.8F, 0.8F + player.m_217043_().m_188501_() * 0.4F);
    }

    /**
     * Tries to give the bomb through the slot access first. On the client it then returns false,
     * so the client does not consume ammo for a bomb it cannot hand out. On the server it tries
     * the inventory, then dropping the bomb, and reports failure only when the drop returns null.
     */
    private static boolean giveUnloadedAmmo(Player player, SlotAccess access, ItemStack unloaded) {
        if (access.m_142104_(unloaded)) {
            return true;
        }
        if (player.m_9236_().f_46443_) {
            return false;
        }
        if (player.m_150109_().m_36054_(unloaded) || unloaded.m_41619_()) {
            return true;
        }
        return player.m_36176_(unloaded, false) != null;
    }

    private static String ammoNameKey(int ammoType) {
        return ammoType == POISON_AMMO
                ? "message.ninshuorigins.wrist_smoke_launcher.ammo.poison"
                : "message.ninshuorigins.wrist_smoke_launcher.ammo.smoke";
    }

    /**
     * The muzzle point is 0.35 forward, 0.22 toward the used arm and 0.18 down from the eye. A
     * block ray from the eye to that point stops 0.05 short of any hit so bombs do not spawn
     * inside blocks, and a hit within 0.05 falls back to the eye itself.
     */
    private static Vec3 getMuzzlePosition(Level level, Player player, InteractionHand hand,
                                          Vec3 eye, Vec3 look, Vec3 up) {
        Vec3 right = look.m_82537_(up);
        // Right is the cross product of look and up; if they are parallel, the x axis is used.
        right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        // The off hand uses the side opposite the main arm.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                ? player.m_5737_()
                : player.m_5737_().m_20828_();
        double side = arm == HumanoidArm.RIGHT ? 0.22D : -0.22D;
        Vec3 desired = eye.m_82549_(look.m_82490_(0.35D))
                .m_82549_(right.m_82490_(side))
                .m_82549_(up.m_82490_(-0.18D));
        BlockHitResult obstruction = level.m_45547_(new ClipContext(
                eye,
                desired,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        if (obstruction.m_6662_() == HitResult.Type.MISS) {
            return desired;
        }

        Vec3 toHit = obstruction.m_82450_().m_82546_(eye);
        double distance = toHit.m_82553_();
        if (distance <= 0.05D) {
            return eye;
        }
        return eye.m_82549_(toHit.m_82490_((distance - 0.05D) / distance));
    }

    /**
     * Casts a 64-block ray that is cut short at the first block collider. It then searches for an
     * entity along the shortened ray inside a box grown by 1, limited to the squared ray length.
     * It returns the entity hit point, or else the ray's end.
     */
    private static Vec3 findAimPoint(Level level, Player player, Vec3 eye, Vec3 look) {
        Vec3 rayEnd = eye.m_82549_(look.m_82490_(AIM_DISTANCE));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eye,
                rayEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        Vec3 clippedEnd = blockHit.m_6662_() == HitResult.Type.MISS ? rayEnd : blockHit.m_82450_();
        Vec3 ray = clippedEnd.m_82546_(eye);
        AABB searchBox = player.m_20191_().m_82369_(ray).m_82400_(1.0D);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
                player,
                eye,
                clippedEnd,
                searchBox,
                WristSmokeLauncherItem::isValidAimTarget,
                eye.m_82557_(clippedEnd));
        return entityHit == null ? clippedEnd : entityHit.m_82450_();
    }

    /**
     * Filter used by the entity search in findAimPoint.
     */
    private static boolean isValidAimTarget(Entity entity) {
        return !entity.m_5833_() && entity.m_6087_();
    }

    /**
     * Adding tan(θ) times the unit right vector to the unit base and normalizing turns the base by
     * θ degrees in the plane of the two vectors. For example, 9 degrees adds about 0.158 of right.
     */
    private static Vec3 applySpread(Vec3 base, Vec3 cameraUp, double horizontalDegrees) {
        Vec3 right = base.m_82537_(cameraUp);
        right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        double horizontal = Math.tan(Math.toRadians(horizontalDegrees));
        return base.m_82549_(right.m_82490_(horizontal)).m_82541_();
    }

    /**
     * Spreads evenly between -horizontal and +horizontal. A count of 1, or any count not listed,
     * gives a single straight shot. For example, 5 shots at 9 degrees give -9, -4.5, 0, 4.5 and 9.
     */
    private static double[] getSymmetricOffsets(int count, double horizontal) {
        return switch (count) {
            case 2 -> new double[]{-horizontal, horizontal};
            case 3 -> new double[]{-horizontal, 0.0D, horizontal};
            case 4 -> new double[]{-horizontal, -horizontal / 3.0D, horizontal / 3.0D, horizontal};
            case 5 -> new double[]{-horizontal, -horizontal / 2.0D, 0.0D, horizontal / 2.0D, horizontal};
            default -> new double[]{0.0D};
        };
    }

    /**
     * The parameters of one hold-length tier, read in the release method.
     */
    private record LaunchProfile(int requestedShots, float speed, float directDamage, double recoil,
                                 int cooldownTicks, double horizontalSpread, float inaccuracy) {
    }

    /**
     * A snapshot of the two counts; total is their sum and is compared against CAPACITY.
     */
    private record AmmoCounts(int smoke, int poison) {
        private int total() {
            return smoke + poison;
        }
    }
}
