/*
 * Drives a training-dummy block that plays a hit animation and tracks damage for a popup. When the
 * level is set, hitDummy sums damage from hits within a short combo window, resets the popup
 * timer, bumps an id and, where the level's f_46443_ is false, sends a block update. The static
 * tick counts down the popup and combo timers. The same five fields are written to saved data and
 * to the update tag, and read back from both, so the receiving side gets the popup state.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DummyEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation HIT_ANIM =
            RawAnimation.begin().thenPlay("hit");

    /**
     * Damage from the latest hitDummy call, set even when the call returns early because there is
     * no level.
     */
    private float lastDamage = 0f;
    /**
     * Running total shown in the popup; it restarts at the new hit's damage once the combo window
     * has lapsed.
     */
    private float popupDamage = 0f;
    /**
     * Counts down from POPUP_MAX_TICKS to 0.
     */
    private int popupTicks = 0;
    /**
     * Combo window, set to 6 on each hit and counted down only where the level's f_46443_ is
     * false.
     */
    private int comboTicks = 0;
    /**
     * Grows by one on every counted hit, so two hits with equal damage still give different ids.
     */
    private int popupId = 0;

    public static final int POPUP_MAX_TICKS = 28;

    public DummyEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DUMMY_BE.get(), pos, state);
    }

    /**
     * popupTicks falls on every level, comboTicks only where f_46443_ is false; neither goes below
     * 0.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, DummyEntity dummy) {
        if (dummy.popupTicks > 0) {
            dummy.popupTicks--;
        }
        if (!level.f_46443_ && dummy.comboTicks > 0) {
            dummy.comboTicks--;
        }
    }

    /**
     * Example: while the window is open, hits of 3 and then 4 leave popupDamage at 7; a hit after
     * comboTicks reaches 0 restarts the total at its own damage.
     */
    public void hitDummy(float damage, Entity source) {
        lastDamage = damage;
        if (f_58857_ == null) {
            return;
        }
        this.triggerAnim("controller", "hit");

        // Checked before comboTicks is reset below, so this hit sees whether the previous window
        // is still open.
        if (comboTicks > 0) {
            popupDamage += damage;
        } else {
            popupDamage = damage;
        }

        popupTicks = POPUP_MAX_TICKS;
        comboTicks = 6;
        popupId++;
        this.m_6596_();

        // Only the side where f_46443_ is false pushes the new state out.
        if (!f_58857_.f_46443_) {
            syncToClient();
        }
    }

    private void syncToClient() {
        // Sends only from a ServerLevel, passing the current state as both old and new state with
        // flag 2.
        if (f_58857_ instanceof ServerLevel sl) {
            BlockState state = m_58900_();
            sl.m_7260_(f_58858_, state, state, 2);
        }
    }

    public float getLastDamage() {
        return lastDamage;
    }

    public float getPopupDamage() {
        return popupDamage;
    }

    public int getPopupTicks() {
        return popupTicks;
    }

    public int getPopupId() {
        return popupId;
    }

    /**
     * Whole numbers lose the decimal when within 0.05 of an integer: 12.96 gives "13", 12.5 gives
     * "12.5". String.format uses the default locale, so the separator may be a comma.
     */
    public String getPopupDamageText() {
        float d = popupDamage;
        if (Math.abs(d - Math.round(d)) < 0.05f)
            return String.valueOf(Math.round(d));
        return String.format("%.1f", d);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The handler always continues without setting an animation, so the dummy only moves when
        // "hit" is triggered.
        controllers.add(
                new AnimationController<>(this, "controller", 0, state -> PlayState.CONTINUE)
                        .triggerableAnim("hit", HIT_ANIM)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Writes the same five keys as m_5995_; both readers must stay in step with these names.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("LastDamage", lastDamage);
        tag.m_128350_("PopupDamage", popupDamage);
        tag.m_128405_("PopupTicks", popupTicks);
        tag.m_128405_("ComboTicks", comboTicks);
        tag.m_128405_("PopupId", popupId);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        lastDamage = tag.m_128457_("LastDamage");
        popupDamage = tag.m_128457_("PopupDamage");
        popupTicks = tag.m_128451_("PopupTicks");
        comboTicks = tag.m_128451_("ComboTicks");
        popupId = tag.m_128451_("PopupId");
    }

    /**
     * Mirrors m_183515_, so each update carries the full popup and combo state.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128350_("LastDamage", lastDamage);
        tag.m_128350_("PopupDamage", popupDamage);
        tag.m_128405_("PopupTicks", popupTicks);
        tag.m_128405_("ComboTicks", comboTicks);
        tag.m_128405_("PopupId", popupId);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        lastDamage = tag.m_128457_("LastDamage");
        popupDamage = tag.m_128457_("PopupDamage");
        popupTicks = tag.m_128451_("PopupTicks");
        comboTicks = tag.m_128451_("ComboTicks");
        popupId = tag.m_128451_("PopupId");
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
                             net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pkt) {
        // A null tag leaves the current fields unchanged.
        CompoundTag tag = pkt.m_131708_();
        if (tag != null)
            handleUpdateTag(tag);
    }

    @Override
    public net.minecraft.network.protocol.Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
