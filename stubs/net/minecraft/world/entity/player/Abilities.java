// Stand-in for Minecraft 1.20.1's Abilities, written from this mod's calls.
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying, mayfly, instabuild (also under its readable name: two plain fields, see Entity) */
    public boolean f_35935_, f_35936_, f_35937_, instabuild;
}
