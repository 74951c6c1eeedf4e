// Stand-in for Minecraft 1.20.1's NeutralMob, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    /** setPersistentAngerTarget */
    void m_6925_(UUID target);

    /** stopBeingAngry */
    default void m_21662_() { m_6925_(null); }
}
