/*
 * Mixin accessor interface on GameRenderer exposing its effectActive flag for reading and writing
 * and its nullable postEffect chain for reading, under prefixed method names.
 */
package net.lannedor.ninshuorigins.mixin.client;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    @Accessor("effectActive")
    void ninshuorigins$setEffectActive(boolean active);

    @Accessor("effectActive")
    boolean ninshuorigins$isEffectActive();

    @Accessor("postEffect")
    @Nullable
    PostChain ninshuorigins$getPostEffect();
}
