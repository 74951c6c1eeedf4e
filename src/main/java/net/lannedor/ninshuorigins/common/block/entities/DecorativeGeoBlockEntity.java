/*
 * Backs decorative GeckoLib blocks whose behaviour depends on the block they sit in. The variant
 * is read from the owning DecorativeGeoBlock on every call, and it picks the render box and the
 * animations that may play. Bench-press blocks also hold a weight tier and a racked/unracked flag.
 * setBenchState changes these fields, marks the entity and sends a block update. The update tag
 * built in m_5995_ carries them to handleUpdateTag, where they pick the looping idle animation.
 * Training hits and bench motions are one-shot animations fired through the single "controller"
 * controller.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlockVariant;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DecorativeGeoBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * These keys are shared by m_5995_ and handleUpdateTag; renaming only one side makes the
     * reader get 0 and false.
     */
    private static final String BENCH_WEIGHT_TIER_TAG = "BenchWeightTier";
    private static final String BENCH_UNRACKED_TAG = "BenchUnracked";

    private static final RawAnimation BENCH_RACKED_IDLE = RawAnimation.begin()
            .thenLoop("racked_idle");
    private static final RawAnimation BENCH_UNRACKED_IDLE = RawAnimation.begin()
            .thenLoop("unracked_idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Kept within 0..4 by both setBenchState and handleUpdateTag.
     */
    private int benchWeightTier;
    /**
     * Chooses between the unracked_idle and racked_idle loops in registerControllers.
     */
    private boolean benchUnracked;

    public DecorativeGeoBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DECORATIVE_GEO.get(), pos, state);
    }

    /**
     * Read from the block on each call and never cached, so it always matches the block the
     * current state holds.
     */
    public DecorativeGeoBlockVariant getVariant() {
        if (this.m_58900_().m_60734_() instanceof DecorativeGeoBlock block) {
            return block.getVariant();
        }

        // Fallback when the state's block is some other block; every variant check then treats
        // this entity as BIKOCHU_EGG.
        return DecorativeGeoBlockVariant.BIKOCHU_EGG;
    }

    /**
     * Each variant gets its own box, always starting from the one-block box at the entity position
     * and adjusted by the chained calls below.
     */
    @Override
    public AABB getRenderBoundingBox() {
        if (getVariant() == DecorativeGeoBlockVariant.ARMOR_TABLE) {
            return new AABB(this.f_58858_).m_82400_(2.0);
        }
        if (getVariant() == DecorativeGeoBlockVariant.FRIDGE || getVariant() == DecorativeGeoBlockVariant.BLACK_MARKET) {
            return new AABB(this.f_58858_).m_82363_(0.0, 1.0, 0.0).m_82400_(0.5);
        }
        if (getVariant() == DecorativeGeoBlockVariant.MEDICAL_BED) {
            // The direction comes from the FACING property through m_122424_, and only its x and z
            // steps feed m_82363_, so the box turns with the bed; the y argument is a fixed
            // 0.0625.
            Direction extension = this.m_58900_().m_61143_(DecorativeGeoBlock.FACING).m_122424_();
            return new AABB(this.f_58858_)
                    .m_82363_(extension.m_122429_(), 0.0625, extension.m_122431_())
                    .m_82400_(0.0625);
        }
        if (getVariant() == DecorativeGeoBlockVariant.TAIJUTSU_SPEED_TRAINING) {
            return new AABB(this.f_58858_).m_82363_(0.0, 2.0, 0.0).m_82400_(1.0);
        }
        if (getVariant() == DecorativeGeoBlockVariant.BENCH_PRESS_ENDURANCE_TRAINING) {
            // Uses the three-argument m_82377_ with 2.75 on x and z and 1.5 on y rather than one
            // uniform value.
            return new AABB(this.f_58858_).m_82377_(2.75, 1.5, 2.75);
        }
        // Every other variant, including the BIKOCHU_EGG fallback, gets the one-block box passed
        // through m_82400_(0.5).
        return new AABB(this.f_58858_).m_82400_(0.5);
    }

    /**
     * Fires only for the speed-training variant and only for the four corner names; any other case
     * returns silently, so a bad name or wrong block raises no error.
     */
    public void triggerTrainingHit(String animationName) {
        if (getVariant() != DecorativeGeoBlockVariant.TAIJUTSU_SPEED_TRAINING) {
            return;
        }
        if (!"topleft".equals(animationName) && !"topright".equals(animationName) && !"bottomleft".equals(animationName) && !"bottomright".equals(animationName)) {
            return;
        }
        // The name must match a triggerableAnim registered on "controller" in registerControllers.
        this.triggerAnim("controller", animationName);
    }

    /**
     * Same gate as triggerTrainingHit, limited to the bench-press variant and the pickup, press
     * and putback names.
     */
    public void triggerBenchPressAnimation(String animationName) {
        if (getVariant() != DecorativeGeoBlockVariant.BENCH_PRESS_ENDURANCE_TRAINING) {
            return;
        }
        if (!"pickup".equals(animationName) && !"press".equals(animationName) && !"putback".equals(animationName)) {
            return;
        }
        this.triggerAnim("controller", animationName);
    }

    public int getBenchWeightTier() {
        return benchWeightTier;
    }

    public boolean isBenchUnracked() {
        return benchUnracked;
    }

    /**
     * Clamps the tier into 0..4 before comparing, e.g. 7 becomes 4 and -2 becomes 0, so a call
     * that clamps to the current values changes nothing.
     */
    public void setBenchState(int weightTier, boolean unracked) {
        int clampedTier = Math.max(0, Math.min(4, weightTier));
        // Returning early when nothing changed skips both m_6596_ and the block update.
        if (benchWeightTier == clampedTier && benchUnracked == unracked) return;
        benchWeightTier = clampedTier;
        benchUnracked = unracked;
        this.m_6596_();
        // The update is sent only with a level whose f_46443_ is false; otherwise only the fields
        // and m_6596_ change.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Non-bench variants return STOP and so have no idle loop; the bench loop follows
        // benchUnracked each time the handler runs.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            if (getVariant() == DecorativeGeoBlockVariant.BENCH_PRESS_ENDURANCE_TRAINING) {
                return state.setAndContinue(benchUnracked ? BENCH_UNRACKED_IDLE : BENCH_RACKED_IDLE);
            }
            return PlayState.STOP;
        })
        .triggerableAnim("topleft", RawAnimation.begin().thenPlay("topleft"))
        .triggerableAnim("topright", RawAnimation.begin().thenPlay("topright"))
        .triggerableAnim("bottomleft", RawAnimation.begin().thenPlay("bottomleft"))
        .triggerableAnim("bottomright", RawAnimation.begin().thenPlay("bottomright"))
        .triggerableAnim("pickup", RawAnimation.begin().thenPlay("pickup"))
        .triggerableAnim("press", RawAnimation.begin().thenPlay("press"))
        .triggerableAnim("putback", RawAnimation.begin().thenPlay("putback")));
    }

    /**
     * Adds the bench fields to the parent's update tag; handleUpdateTag reads the same keys back.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_(BENCH_WEIGHT_TIER_TAG, benchWeightTier);
        tag.m_128379_(BENCH_UNRACKED_TAG, benchUnracked);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Clamped again on receipt, so a tag holding 9 still gives tier 4; missing keys read as 0
        // and false.
        benchWeightTier = Math.max(0, Math.min(4, tag.m_128451_(BENCH_WEIGHT_TIER_TAG)));
        benchUnracked = tag.m_128471_(BENCH_UNRACKED_TAG);
    }

    /**
     * Builds the packet from this entity; onDataPacket unwraps its tag on the receiving side.
     */
    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection connection, net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet) {
        // A null tag leaves the bench state as it was.
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            handleUpdateTag(tag);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Delegates to getUpdatePacket so both entry points return the same packet.
     */
    @Override
    public net.minecraft.network.protocol.Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
