// Stand-in for Photon's FX, written from this mod's calls. An effect description; running it shows nothing.
package com.lowdragmc.photon.client.fx;

import net.minecraft.resources.ResourceLocation;

public class FX {
    private final ResourceLocation fxLocation;

    public FX(ResourceLocation fxLocation) { this.fxLocation = fxLocation; }

    public ResourceLocation getFxLocation() { return fxLocation; }

    public FXRuntime createRuntime() { return createRuntime(false); }

    public FXRuntime createRuntime(boolean force) { return new FXRuntime(this); }
}
