// Stand-in for Photon's FXHelper, written from this mod's calls. No effect files are loaded, so no effect is found.
package com.lowdragmc.photon.client.fx;

import net.minecraft.resources.ResourceLocation;

public class FXHelper {
    public static FX getFX(ResourceLocation fxLocation) { return null; }
}
