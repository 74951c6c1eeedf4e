/*
 * Block entity of the Amaterasu flame that holds an optional caster UUID, writes it under "Caster"
 * when saving and reads it back on load. It plays a looping idle animation through a GeckoLib
 * controller. setCasterUuid marks the entity changed, so a caster set after placement is saved
 * with the chunk.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Black flame left by Amaterasu. It remembers who cast it, so AmaterasuBlock can spare that
 * caster's squad.
 */
public class AmaterasuBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null when no caster has been set or the loaded tag had no "Caster"; callers of getCasterUuid
     * must handle null.
     */
    @Nullable
    private UUID casterUuid;

    public AmaterasuBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AMATERASU_BE.get(), pos, state);
    }

    @Nullable
    public UUID getCasterUuid() {
        return casterUuid;
    }

    public void setCasterUuid(@Nullable UUID casterUuid) {
        this.casterUuid = casterUuid;
        // Marks the block entity dirty so the new caster is written on the next save.
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // A null caster writes no key at all, and the load path turns that missing key back into
        // null.
        if (casterUuid != null) {
            tag.m_128362_("Caster", casterUuid);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // When the tag has no "Caster", any caster held before is cleared rather than kept.
        casterUuid = tag.m_128403_("Caster") ? tag.m_128342_("Caster") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The flame loops its idle animation for as long as it burns.
        controllers.add(new AnimationController<>(this, "controller", 0, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("idle"))
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
