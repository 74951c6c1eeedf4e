/*
 * Lowers the camera by 0.55 after Camera.setup finishes, but only for the LocalPlayer held in
 * f_91074_ and only when PlayerAnimator.shouldLowerInuzukaCamera approves. It reads the position
 * that vanilla setup just computed and writes the shifted value back through an invoker to
 * Camera's own setPosition. The offset is therefore applied on top of normal placement each time
 * setup runs.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.client.entity.player.PlayerAnimator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class InuzukaCameraMixin {

    /**
     * Mixin generates the body of this invoker, which calls the target's setPosition.
     */
    @Invoker("setPosition")
    protected abstract void ninshuOrigins$setPosition(double x, double y, double z);

    @Inject(method = "setup", at = @At("TAIL"))
    private void ninshuOrigins$lowerInuzukaCamera(
            BlockGetter level,
            Entity cameraEntity,
            boolean detached,
            boolean mirrored,
            float partialTick,
            CallbackInfo ci) {

        // Any camera entity that is not a LocalPlayer keeps the vanilla position.
        if (!(cameraEntity instanceof LocalPlayer player)) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        // The check is by reference, so a LocalPlayer other than the one in f_91074_ is left
        // unchanged.
        if (minecraft.f_91074_ != player) {
            return;
        }

        if (!PlayerAnimator.shouldLowerInuzukaCamera(player)) {
            return;
        }

        // The cast goes through Object because the mixin class is not a Camera at compile time.
        Camera camera = (Camera) (Object) this;
        Vec3 position = camera.m_90583_();

        // Only y moves. For example, y 64.62 becomes 64.07, while x and z stay the same.
        ninshuOrigins$setPosition(
                position.f_82479_,
                position.f_82480_ + -0.55D,
                position.f_82481_
        );
    }
}
