// Stand-in for Minecraft 1.20.1's Input, written from this mod's calls. The movement the player's keys ask for.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108572_;
    public boolean f_108573_;

    /** tick (KeyboardInput's): forward and back, left and right, jump and sneak, from the held movement keys. */
    public void tick(net.minecraft.client.Options options) {
        f_108567_ = (options.f_92085_.m_90857_() ? 1.0F : 0.0F) - (options.f_92087_.m_90857_() ? 1.0F : 0.0F);
        f_108566_ = (options.f_92086_.m_90857_() ? 1.0F : 0.0F) - (options.f_92088_.m_90857_() ? 1.0F : 0.0F);
        f_108572_ = options.f_92089_.m_90857_();
        f_108573_ = options.f_92090_.m_90857_();
    }
}
