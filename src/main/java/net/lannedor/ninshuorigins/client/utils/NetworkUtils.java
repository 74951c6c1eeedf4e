/*
 * Applies capability NBT received for an entity id to that player's client-side capability data.
 */
package net.lannedor.ninshuorigins.client.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class NetworkUtils {
    /**
     * Captured once, when the class is first loaded.
     */
    public static final Minecraft minecraft = Minecraft.m_91087_();

    /**
     * Ignores the tag when there is no client world or when the id does not resolve to a Player. A
     * matching player gets the tag merged through readNBT.
     */
    public static void updatePlayerCapability(int entityID, CompoundTag tag) {
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityID);
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables data = CapabilityUtils.getPlayerVariables(player);
            data.readNBT(tag);
        }
    }

    /**
     * Same guards as updatePlayerCapability, written as an early return. The tag goes to the
     * releases capability.
     */
    public static void updateReleaseCapability(int entityID, CompoundTag tag) {
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityID);
        if (!(entity instanceof Player player)) return;
        Release_Capability.Releases data = CapabilityUtils.getReleases(player);
        data.readNBT(tag);
    }

    /**
     * Same flow again. The tag goes to the accessories capability from CapabilityUtils.
     */
    public static void updateAccessoryCapability(int entityID, CompoundTag tag) {
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityID);
        if (!(entity instanceof Player player)) return;
        Accessory_Capability.Accessories data = CapabilityUtils.getAccessories(player);
        data.readNBT(tag);
    }

}
