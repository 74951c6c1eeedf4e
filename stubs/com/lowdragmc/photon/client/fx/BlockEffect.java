// Stand-in for Photon's BlockEffect, written from this mod's calls. An effect at a block; it shows nothing.
package com.lowdragmc.photon.client.fx;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEffect extends FXEffect {
    public final BlockPos pos;

    public BlockEffect(FX fx, Level level, BlockPos pos) {
        super(fx, level);
        this.pos = pos;
    }

    @Override
    public void start() {
        this.runtime = fx.createRuntime();
        this.runtime.emmit(this);
    }
}
