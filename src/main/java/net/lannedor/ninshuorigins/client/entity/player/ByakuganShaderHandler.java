/*
 * Keeps the Byakugan post-processing effect on the game renderer in step with the local player's
 * Byakugan state, checked at the end of each client tick. While the dojutsu is active with
 * Byakugan in either eye, the effect is loaded and reloaded whenever the camera type changes or
 * the renderer reports no post effect. Its active flag is switched back on whenever it is off.
 * With no player or level, or with the Byakugan off, the effect is cleared if the flag says this
 * handler loaded it. shaderLoaded and lastCameraType are the state these steps share.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.mixin.client.GameRendererAccessor;

/**
 * Loads the Byakugan post-processing shader while the Byakugan dojutsu is active.
 * When the dojutsu is toggled off, the shader is unloaded.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public final class ByakuganShaderHandler {
    private ByakuganShaderHandler() {}

    private static final ResourceLocation BYAKUGAN_SHADER = new ResourceLocation("ninshuorigins", "shaders/post/byakugan.json");
    // Remember whether we loaded the effect. Its active flag is re-enabled through the GameRendererAccessor.

    private static boolean shaderLoaded = false;
    /**
     * Holds the camera type from the last load or check. Null means none has been recorded yet, so
     * the first active tick sees a mismatch and forces a load.
     */
    private static CameraType lastCameraType = null;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Leaving the world clears the effect and resets the state, so the next world starts with
        // a fresh load.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            unloadShader(mc);
            return;
        }

        GameRendererAccessor renderer = (GameRendererAccessor) mc.f_91063_;

        if (!hasByakuganActive(mc)) {
            unloadShader(mc);
            return;
        }

        CameraType currentCameraType = mc.f_91066_.m_92176_();
        // A camera type change drops the loaded flag, so the effect is loaded again on this same
        // tick, for example after switching to a third-person view.
        if (lastCameraType != currentCameraType) {
            shaderLoaded = false;
            lastCameraType = currentCameraType;
        }

        // A reload also happens when the renderer has no post effect at all, which covers the
        // effect being cleared elsewhere while the flag still says loaded.
        if (!shaderLoaded || renderer.ninshuorigins$getPostEffect() == null) {
            loadShader(mc);
        }

        // Switches the active flag back on when it has been turned off but the effect is still
        // loaded.
        if (shaderLoaded && !renderer.ninshuorigins$isEffectActive()) {
            renderer.ninshuorigins$setEffectActive(true);
        }
    }

    /**
     * Clears any current post effect, loads this one and marks it active. On failure the flag
     * stays false, so the load is tried, and logged, again on every following tick while the
     * Byakugan stays active.
     */
    private static void loadShader(Minecraft mc) {
        try {
            mc.f_91063_.m_109086_();
            mc.f_91063_.m_109128_(BYAKUGAN_SHADER);
            GameRendererAccessor renderer = (GameRendererAccessor) mc.f_91063_;
            renderer.ninshuorigins$setEffectActive(true);
            shaderLoaded = true;
            lastCameraType = mc.f_91066_.m_92176_();
        } catch (Exception exception) {
            shaderLoaded = false;
            NinshuOrigins.LOGGER.error("Failed to load Byakugan shader: {}", BYAKUGAN_SHADER, exception);
        }
    }

    /**
     * Applies the same rule as the chakra renderer: Dojutsu_Active must be exactly TRUE, and
     * either eye tag must have a TYPE equal to the Byakugan ID. A null client, a missing player or
     * missing variables give false.
     */
    public static boolean hasByakuganActive(Minecraft mc) {
        if (mc == null || mc.f_91074_ == null) return false;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(mc.f_91074_);
        if (vars == null) return false;

        boolean dojutsuActive = java.lang.Boolean.TRUE.equals(vars.getData("Dojutsu_Active", java.lang.Boolean.class.getName()));
        if (!dojutsuActive) return false;

        Object leftEye = vars.getData("Left_Eye", CompoundTag.class.getName());
        Object rightEye = vars.getData("Right_Eye", CompoundTag.class.getName());
        return isEyeType(leftEye, Dojutsu.Enum.BYAKUGAN) || isEyeType(rightEye, Dojutsu.Enum.BYAKUGAN);
    }

    private static boolean isEyeType(Object eye, Dojutsu.Enum target) {
        if (eye instanceof CompoundTag tag) {
            return tag.m_128441_("TYPE") && tag.m_128451_("TYPE") == target.getID();
        }
        return false;
    }

    /**
     * The renderer's effect is cleared only when the flag says this handler loaded it. Both fields
     * are reset either way, so the next load starts fresh.
     */
    private static void unloadShader(Minecraft mc) {
        if (shaderLoaded) {
            mc.f_91063_.m_109086_();
        }
        shaderLoaded = false;
        lastCameraType = null;
    }

}
