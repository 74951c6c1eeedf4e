// Stand-in for GeckoLib 4's AnimatableTexture, written from this mod's calls.
package software.bernie.geckolib.cache.texture;

import net.minecraft.resources.ResourceLocation;

/** An animated texture; no textures are loaded here, so nothing is updated. */
public class AnimatableTexture {
    public static void setAndUpdate(ResourceLocation texturePath) {
    }
}
