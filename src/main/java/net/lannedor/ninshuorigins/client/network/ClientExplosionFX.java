/*
 * Plays one fixed Photon ground-explosion effect, anchored to the block at the given coordinates
 * in the client's current level.
 */
package net.lannedor.ninshuorigins.client.network;

import com.lowdragmc.photon.client.fx.BlockEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientExplosionFX {
    public static void playExplosion(double x, double y, double z) {
        FX fx = FXHelper.getFX(new ResourceLocation("photon:explosionreleaseground"));

        // If that effect id isn't registered, nothing plays.
        if (fx != null) {
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            BlockEffect blockEffect = new BlockEffect(fx, Minecraft.m_91087_().f_91073_, pos);
            blockEffect.start();
        }
    }
}
