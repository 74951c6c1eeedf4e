// Stand-in for Minecraft 1.20.1's TooltipComponent, written from this mod's calls (a type in signatures only).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
