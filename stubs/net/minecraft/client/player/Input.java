// Stand-in for Minecraft 1.20.1's Input, written from this mod's calls. The movement the player's keys ask for.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108572_;
    public boolean f_108573_;
}
