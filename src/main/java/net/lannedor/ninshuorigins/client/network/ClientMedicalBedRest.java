package net.lannedor.ninshuorigins.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Pose;
import net.lannedor.ninshuorigins.client.gui.screens.MedicalBedRestScreen;

public final class ClientMedicalBedRest {

    private ClientMedicalBedRest() {}

    /**
     * Opens the rest screen when resting; otherwise clears the local sleeping state and closes
     * that screen. Does nothing while there is no local player.
     */
    public static void setResting(boolean resting) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (resting) {
            // Skips reopening when the rest screen is already showing, so repeated "resting"
            // packets keep the same screen instance.
            if (!(mc.f_91080_ instanceof MedicalBedRestScreen)) {
                mc.m_91152_(new MedicalBedRestScreen());
            }
        } else {
            // 1) Deja de "dormir" en cliente (apaga animación/visual de cama localmente)
            mc.f_91074_.m_21258_();

            // 2) Vuelve a la pose de pie si seguía durmiendo
            if (mc.f_91074_.m_20089_() == Pose.SLEEPING) {
                mc.f_91074_.m_20124_(Pose.STANDING);
            }

            // 3) Cierra el Screen si estaba abierto
            if (mc.f_91080_ instanceof MedicalBedRestScreen) {
                // Only closes the screen if it is the rest screen, so any other open screen is
                // left alone.
                mc.m_91152_(null);
            }
        }
    }
}
