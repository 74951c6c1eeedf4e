/*
 * Mixin interface exposing Camera's move and setPosition, so a Camera cast to it can be shifted
 * along its own axes or placed absolutely.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraAccessorMixin {
    @Invoker("move")
    void ninshuOrigins$move(double forward, double up, double right);

    @Invoker("setPosition")
    void ninshuOrigins$setPosition(double x, double y, double z);
}
