// Stand-in for Photon's FXHelper, written from this mod's calls. An effect is found when its file assets/NAMESPACE/fx/PATH.fx is on the class path (its content is not read).
package com.lowdragmc.photon.client.fx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class FXHelper {
    private static final Map<ResourceLocation, FX> CACHE = new HashMap<>();

    public static FX getFX(ResourceLocation fxLocation) {
        return CACHE.computeIfAbsent(fxLocation, loc -> FXHelper.class.getClassLoader()
                .getResource("assets/" + loc.m_135827_() + "/fx/" + loc.m_135815_() + ".fx") == null ? null : new FX(loc));
    }
}
