/*
 * Holds an optional owner UUID for a hive block and keeps it in the block's saved data under the
 * "Owner" key. Its single controller always loops the idle animation.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import java.util.UUID;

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

public class KamizuruHiveBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Null until setOwnerUUID sets it or a load finds an Owner entry.
     */
    private UUID ownerUUID;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public KamizuruHiveBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.KAMIZURU_HIVE_BE.get(), pos, state);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * Marks the entity through m_6596_ so the new owner is saved; passing null means the key is
     * left out on the next save.
     */
    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // With no owner nothing is written, so a reload finds no Owner key.
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // An absent key keeps the current value instead of clearing it.
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A new RawAnimation is built each time the handler runs, and it always continues with the
        // looping idle.
        controllers.add(new AnimationController<>(this, "controller", 0, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("idle"))
        ));
    }

    @Override
    public software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
