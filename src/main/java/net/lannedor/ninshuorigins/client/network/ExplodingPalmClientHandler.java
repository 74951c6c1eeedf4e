/*
 * Mirrors the server-synced Exploding Palm state on the client by writing the active flag and
 * cooldown into the local player's persistent data, doing nothing while no local player exists.
 */
package net.lannedor.ninshuorigins.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class ExplodingPalmClientHandler {

    public static void handle(boolean isActive, int cooldown) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Escribimos directamente en los datos persistentes del jugador.
            CompoundTag data = player.getPersistentData();
            data.m_128379_("ExplodingPalmActive", isActive);
            data.m_128405_("ExplodingPalmCooldown", cooldown);
        }
    }
}
