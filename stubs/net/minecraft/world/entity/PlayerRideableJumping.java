// Stand-in for Minecraft 1.20.1's PlayerRideableJumping, written from this mod's calls.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void m_7888_(int jumpPower);

    boolean m_7132_();

    void m_7199_(int jumpPower);

    void m_8012_();
}
