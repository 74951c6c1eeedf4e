/*
 * Intercepts handleKeybinds: when the key mapping in f_92092_ reports m_90859_ true, it sends
 * CSPacketOpenReleases to the server and cancels the rest of handleKeybinds for that call. Because
 * the cancel stops the whole vanilla method, any other key handling in that same call is skipped
 * too. Nothing is intercepted while f_91080_ is set or f_91074_ is null.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenReleases;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    /**
     * These shadows must match the Minecraft fields by name and type.
     */
    @Shadow public LocalPlayer f_91074_;
    @Shadow @Final public Options f_91066_;


    @Inject(method = "handleKeybinds", at = @At("HEAD"), cancellable = true)
    private void ninshuorigins$replaceInventoryKey(CallbackInfo ci) {
        Minecraft mc = (Minecraft)(Object)this;

        if (mc.f_91080_ != null || this.f_91074_ == null) return;

        // When m_90859_ is false, vanilla handleKeybinds runs as usual.
        if(this.f_91066_.f_92092_.m_90859_()) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketOpenReleases());
            ci.cancel();
        }
    }
}
