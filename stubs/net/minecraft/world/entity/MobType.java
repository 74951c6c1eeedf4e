// Stand-in for Minecraft 1.20.1's MobType, written from this mod's calls.
package net.minecraft.world.entity;

public class MobType {
    /** UNDEFINED */
    public static final MobType f_21640_ = new MobType();
}
