// Stand-in for Minecraft 1.20.1's TooltipFlag, written from this mod's calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    record Default(boolean advanced) implements TooltipFlag {
        /** NORMAL */
        public static final Default f_256752_ = new Default(false);
    }
}
