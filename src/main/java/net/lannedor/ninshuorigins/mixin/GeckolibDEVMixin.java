/*
 * Forces GeckoLibMod.shouldRegisterExamples to return false at its head, so its own checks never
 * decide.
 */
package net.lannedor.ninshuorigins.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.example.GeckoLibMod;

@Mixin(GeckoLibMod.class)
public class GeckolibDEVMixin {
    /**
     * remap is false because the target is a GeckoLib method, not a Minecraft one.
     */
    @Inject(method = "shouldRegisterExamples", at = @At("HEAD"), cancellable = true, remap = false)
    private static void shouldProduction(CallbackInfoReturnable<Boolean> cir){
        cir.setReturnValue(false);
        cir.cancel();
    }
}
